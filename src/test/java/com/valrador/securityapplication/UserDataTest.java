/*
 * Robolectric tests of the identity forms for a person (NoShopDataActivity) and a shop
 * (ShopDataActivity), their review screens, and when start using shows. The forms get a place from
 * SelectWzActivity through pickPlace and photos through pickPhoto, then submit. Each test checks
 * the toast or the stored user record. There a submitted profile takes status 2, from the 1 it
 * starts with, and admin/review sets 3 or 4.
 */
package com.valrador.securityapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.SelectWzActivity;
import com.valrador.securityapplication.View.Setting.SettingActivity;
import com.valrador.securityapplication.View.UserData.NoShopActivity;
import com.valrador.securityapplication.View.UserData.NoShopDataActivity;
import com.valrador.securityapplication.View.UserData.ShopActivity;
import com.valrador.securityapplication.View.UserData.ShopDataActivity;
import com.valrador.securityapplication.View.UserData.TiJiaoDataActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class UserDataTest extends AppTestBase {
    /** Taps the place view, on SelectWzActivity taps the map (or not) and confirms; hands the result back; gives the place shown. */
    static String pickPlace(Activity form, int id, boolean tapMap) {
        // The click asks for SelectWzActivity with startActivityForResult; the shadow records the
        // request.
        click(form, id);
        ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
        // The map screen is started from the recorded intent, and the looper is idled so its setup
        // finishes before any tap.
        SelectWzActivity wz = start(SelectWzActivity.class, req.intent);
        shadowOf(Looper.getMainLooper()).idle();
        if (tapMap) {
            ((ViewGroup) wz.findViewById(R.id.map_SelectWzActivity)).getChildAt(0).performClick();
        }
        click(wz, R.id.ok_SelectWzActivity);
        // Robolectric does not pass results back on its own. So the map screen's result code and
        // intent are handed to the form for the same request intent, which runs the form's
        // onActivityResult.
        shadowOf(form).receiveResult(req.intent, shadowOf(wz).getResultCode(), shadowOf(wz).getResultIntent());
        // Returns the map screen's address text, for comparison with the form and the stored
        // record.
        return text(wz, R.id.dizhi_SelectWzActivity);
    }

    /** Person's form with a map place and two uploaded ID photos is stored for review (with no network, its dialog closes and it stays for another try). */
    @Test
    public void personForm() throws Exception {
        int id = newUser(1);
        NoShopDataActivity a = start(NoShopDataActivity.class);
        type(a, R.id.name_NoShopDataActivity, "王五");
        type(a, R.id.xxdz_NoShopDataActivity, "2号楼301");
        String place = pickPlace(a, R.id.zsdz_NoShopDataActivity, true);
        // A real place must have been chosen, not the prompt text.
        assertNotEquals("请点击地图选择位置", place);
        assertEquals(place, text(a, R.id.zsdz_NoShopDataActivity));
        pickPhoto(a, R.id.sfzz_NoShopDataActivity, true);
        pickPhoto(a, R.id.sfzf_NoShopDataActivity, true);
        // The first submit is offline: the form must stay, and the user's status must stay 1.
        offline(true);
        click(a, R.id.tj_NoShopDataActivity);
        waitLoaded();
        assertEquals(1, user(id).get("status").getAsInt());
        // With the network back, the same filled form submits without refilling.
        offline(false);
        click(a, R.id.tj_NoShopDataActivity);
        waitFor("submit", a::isFinishing);
        assertStarted(TiJiaoDataActivity.class);
        JsonObject u = user(id);
        assertEquals(2, u.get("status").getAsInt());
        // Gender 1 is stored though no gender was chosen here, so 1 is the form's default.
        assertEquals(1, u.get("gender").getAsInt());
        assertEquals("王五", u.get("username").getAsString());
        assertEquals("2号楼301", u.get("fullAddress").getAsString());
        assertEquals(place, u.get("address").getAsString());
        // The coordinates stored are the LNG and LAT that the map pick supplied.
        assertEquals(String.valueOf(LNG), u.get("lng").getAsString());
        assertEquals(String.valueOf(LAT), u.get("lat").getAsString());
        assertTrue(u.get("idCardFront").getAsString().contains("/uploads/"));
        // The two ID photos must be stored at different addresses.
        assertNotEquals(u.get("idCardFront"), u.get("idCardBehind"));
    }

    /** Shop's form adds phone, shop name and licence photo. */
    @Test
    public void shopForm() throws Exception {
        int id = newUser(3);
        ShopDataActivity a = start(ShopDataActivity.class);
        type(a, R.id.name_ShopDataActivity, "钱七");
        type(a, R.id.sjh_ShopDataActivity, "13912345678");
        type(a, R.id.spmc_ShopDataActivity, "七号便利店");
        type(a, R.id.xxdz_ShopDataActivity, "临街一层");
        // Choosing nv sets gender 2, which is checked below.
        a.findViewById(R.id.nv_ShopDataActivity).performClick();
        String place = pickPlace(a, R.id.dpdz_ShopDataActivity, true);
        pickPhoto(a, R.id.sfzz_ShopDataActivity, true);
        pickPhoto(a, R.id.sfzf_ShopDataActivity, true);
        pickPhoto(a, R.id.yyzgz_ShopDataActivity, true);
        click(a, R.id.tj_ShopDataActivity);
        waitFor("submit", a::isFinishing);
        assertStarted(TiJiaoDataActivity.class);
        JsonObject u = user(id);
        assertEquals(2, u.get("status").getAsInt());
        assertEquals(2, u.get("gender").getAsInt());
        assertEquals("13912345678", u.get("contact").getAsString());
        assertEquals("七号便利店", u.get("shopName").getAsString());
        assertEquals(place, u.get("address").getAsString());
        assertTrue(u.get("licenseImg").getAsString().contains("/uploads/"));
    }

    /** A place left unchosen on the map and missing photos stop both forms before any request. */
    @Test
    public void formsStopWithoutPlaceOrPhotos() throws Exception {
        int id = newUser(3);
        NoShopDataActivity n = start(NoShopDataActivity.class);
        type(n, R.id.name_NoShopDataActivity, "孙八");
        type(n, R.id.xxdz_NoShopDataActivity, "1号");
        // Confirming without a map tap leaves the place field empty, so the submit asks for it.
        pickPlace(n, R.id.zsdz_NoShopDataActivity, false);
        assertEquals("", text(n, R.id.zsdz_NoShopDataActivity));
        click(n, R.id.tj_NoShopDataActivity);
        assertEquals("请选择住所地址", toast());
        // With the place chosen, the missing ID photos are the next check.
        pickPlace(n, R.id.zsdz_NoShopDataActivity, true);
        click(n, R.id.tj_NoShopDataActivity);
        assertEquals("请上传全部图片", toast());

        ShopDataActivity s = start(ShopDataActivity.class);
        type(s, R.id.name_ShopDataActivity, "孙八");
        type(s, R.id.sjh_ShopDataActivity, "13900000000");
        type(s, R.id.spmc_ShopDataActivity, "八号店");
        type(s, R.id.xxdz_ShopDataActivity, "1号");
        pickPhoto(s, R.id.sfzz_ShopDataActivity, true);
        pickPhoto(s, R.id.sfzf_ShopDataActivity, true);
        // The shop form checks photos before the place, the reverse of the person form. So the
        // missing licence toasts first.
        click(s, R.id.tj_ShopDataActivity);
        assertEquals("请上传全部图片", toast());
        pickPhoto(s, R.id.yyzgz_ShopDataActivity, true);
        pickPlace(s, R.id.dpdz_ShopDataActivity, false);
        click(s, R.id.tj_ShopDataActivity);
        assertEquals("请点击地图选择位置", toast());
        assertFalse(n.isFinishing() || s.isFinishing());
        // Status stays 1: neither form sent anything.
        assertEquals(1, user(id).get("status").getAsInt());
    }

    /** The review screen shows the submitted data; refresh shows the approval; edit; start using opens home. */
    @Test
    public void reviewScreen() {
        int id = newUser(1);
        // The profile is posted directly, so the review screen has data and status 2 (in review).
        post("api/user/postUserInfo", "id", id, "username", "赵六", "gender", 2, "idCardFront", "", "idCardBehind", "",
                "fullAddress", "8号", "address", "深圳市南山区");
        // login is set false so the start-using click can be seen setting it true again.
        prefs().edit().putBoolean("login", false).commit();
        NoShopActivity a = start(NoShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoShopActivity.class).putExtra("type", true));
        waitFor("data", () -> "赵六".equals(text(a, R.id.name_NoShopActivity)));
        // Gender 2 is shown as 女.
        assertEquals("女", text(a, R.id.sex_NoShopActivity));
        assertEquals("深圳市南山区", text(a, R.id.zsdz_NoShopActivity));
        assertEquals("8号", text(a, R.id.xxdz_NoShopActivity));
        assertEquals("审核中", text(a, R.id.zt_NoShopActivity));
        View kssy = a.findViewById(R.id.kssy_NoShopActivity);
        assertEquals(View.GONE, kssy.getVisibility());
        // Approval with an empty msg; after refresh the expected label is 审核通过.
        post("admin/review", "id", id, "status", 3, "msg", "");
        // The screen does not reload on its own; only the refresh click brings the new status.
        click(a, R.id.sx_NoShopActivity);
        waitFor("approval", () -> kssy.getVisibility() == View.VISIBLE);
        assertEquals("审核通过", text(a, R.id.zt_NoShopActivity));
        click(a, R.id.xg_NoShopActivity);
        assertStarted(NoShopDataActivity.class);
        click(a, R.id.kssy_NoShopActivity);
        assertStarted(HomeActivity.class);
        assertTrue(prefs().getBoolean("login", false));
        assertTrue(a.isFinishing());
    }

    /** Start using shows only for status 3 when opened with type true; rejected hides it; from settings (type false) never. */
    @Test
    public void startUsingFollowsStatusAndType() {
        int id = newUser(3);
        post("api/user/postUserInfo", "id", id, "username", "周九", "gender", 1, "idCardFront", "", "idCardBehind", "",
                "licenseImg", "", "shopName", "九号店");
        post("admin/review", "id", id, "status", 3, "msg", "");
        ShopActivity a = start(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("type", true));
        View kssy = a.findViewById(R.id.kssy_ShopActivity);
        waitFor("approved", () -> kssy.getVisibility() == View.VISIBLE);
        assertEquals("九号店", text(a, R.id.spmc_ShopActivity));
        // A rejection with a message: after refresh the message itself is the status text, and
        // start using hides again.
        post("admin/review", "id", id, "status", 4, "msg", "执照不清晰");
        click(a, R.id.sx_ShopActivity);
        waitFor("rejected", () -> kssy.getVisibility() == View.GONE);
        assertEquals("执照不清晰", text(a, R.id.zt_ShopActivity));

        // Approved again, then opened from settings, which passes type false, so start using must
        // stay hidden even at status 3.
        post("admin/review", "id", id, "status", 3, "msg", "");
        SettingActivity s = start(SettingActivity.class);
        waitLoaded();
        click(s, R.id.grzl_SettingActivity);
        ShopActivity b = open(ShopActivity.class);
        waitFor("data", () -> "审核通过".equals(text(b, R.id.zt_ShopActivity)));
        // The extra waitLoaded lets every pending reply land before the visibility check.
        waitLoaded();
        assertEquals(View.GONE, b.findViewById(R.id.kssy_ShopActivity).getVisibility());
    }
}
