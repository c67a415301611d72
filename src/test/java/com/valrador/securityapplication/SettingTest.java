/*
 * Robolectric tests of the home drawer's family screens and of the settings screen. They cover
 * joining a family by code, feedback, avatar upload, the links to other screens, logging out, and
 * the offline paths. Results are checked on screen and in the stored user record read through
 * user().
 */
package com.valrador.securityapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.LogIn.LoginActivity;
import com.valrador.securityapplication.View.MyFamily.MyFamily1Activity;
import com.valrador.securityapplication.View.MyFamily.MyFamily2Activity;
import com.valrador.securityapplication.View.Setting.GuanYuWoMenActivity;
import com.valrador.securityapplication.View.Setting.SetMiMaActivity;
import com.valrador.securityapplication.View.Setting.SettingActivity;
import com.valrador.securityapplication.View.Setting.YiJianFanKuiActivity;
import com.valrador.securityapplication.View.UserData.NoShopActivity;

import org.junit.Test;

public class SettingTest extends AppTestBase {
    /** From the home drawer a user without a family joins with a code, then sees the family code. */
    @Test
    public void myFamily() {
        int id = newUser(1);
        HomeActivity home = start(HomeActivity.class);
        while (nextStarted() != null) ;
        click(home, R.id.wdjt_HomeActivity);
        MyFamily1Activity join = open(MyFamily1Activity.class);
        // The spaces are typed on purpose; the stored familyCode is expected trimmed.
        type(join, R.id.srk_MyFamily1Activity, " JT8888 ");
        click(join, R.id.tj_MyFamily1Activity);
        waitFor("joined", join::isFinishing);
        assertEquals("JT8888", user(id).get("familyCode").getAsString());
        // Once joined, the same drawer item must open MyFamily2Activity, which shows the code,
        // instead of the join screen.
        click(home, R.id.wdjt_HomeActivity);
        MyFamily2Activity show = open(MyFamily2Activity.class);
        waitFor("family code", () -> "JT8888".equals(text(show, R.id.jtm_MyFamily2Activity)));
    }

    /** With no network the family screens and feedback close their dialogs and stay open. */
    @Test
    public void offlineRequestsEnd() {
        newUser(1);
        offline(true);
        start(MyFamily2Activity.class);
        waitLoaded();
        MyFamily1Activity join = start(MyFamily1Activity.class);
        type(join, R.id.srk_MyFamily1Activity, "JT8888");
        click(join, R.id.tj_MyFamily1Activity);
        waitLoaded();
        YiJianFanKuiActivity f = start(YiJianFanKuiActivity.class);
        type(f, R.id.srk_YiJianFanKuiActivity, "离线反馈");
        click(f, R.id.tj_YiJianFanKuiActivity);
        waitLoaded();
        assertFalse(join.isFinishing() || f.isFinishing());
    }

    /** Settings change the avatar, open personal data, password, feedback (empty gives a toast) and about, and log out. */
    @Test
    public void settings() throws Exception {
        int id = newUser(1);
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.sz_HomeActivity);
        assertStarted(SettingActivity.class);
        // assertStarted checks only the intent, so the settings screen is then started for real to
        // drive it.
        SettingActivity s = start(SettingActivity.class);
        waitLoaded();
        pickPhoto(s, R.id.tx_SettingActivity, false);
        waitFor("avatar stored", () -> user(id).get("avatar").getAsString().contains("/uploads/"));

        click(s, R.id.grzl_SettingActivity);
        Intent i = assertStarted(NoShopActivity.class);
        // The default given is true, so this passes only if the screen sends type false.
        assertFalse(i.getBooleanExtra("type", true));
        click(s, R.id.dlmm_SettingActivity);
        assertStarted(SetMiMaActivity.class);

        click(s, R.id.yjfk_SettingActivity);
        YiJianFanKuiActivity f = open(YiJianFanKuiActivity.class);
        // Submitting with the box empty must only toast.
        click(f, R.id.tj_YiJianFanKuiActivity);
        assertEquals("请输入您的意见或建议", toast());
        type(f, R.id.srk_YiJianFanKuiActivity, "希望增加夜间巡逻");
        click(f, R.id.tj_YiJianFanKuiActivity);
        waitFor("feedback sent", f::isFinishing);
        // suggestions is an array, and one send adds exactly one entry.
        assertEquals("[\"希望增加夜间巡逻\"]", user(id).get("suggestions").toString());

        click(s, R.id.gywm_SettingActivity);
        GuanYuWoMenActivity about = open(GuanYuWoMenActivity.class);
        waitFor("about", () -> text(about, R.id.tv_GuanYuWoMenActivity).contains("客服电话：400-000-0000"));

        click(s, R.id.tcdl_SettingActivity);
        assertStarted(LoginActivity.class);
        // The defaults passed, true and 0, make both checks fail if logout left the keys unset.
        assertFalse(prefs().getBoolean("login", true));
        assertEquals(-1, prefs().getInt("userId", 0));
        assertTrue(s.isFinishing());
    }
}
