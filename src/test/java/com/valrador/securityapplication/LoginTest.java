/*
 * Robolectric tests cover app start-up, login, registration, password reset and the country picker
 * through the real screens, checking toasts, started intents, shared preferences and backend
 * records. The helpers ask, pickCountry, login and checks build on the base class's type, click
 * and waitFor so each test reads as one user flow. A form that needs a code must call ask before
 * submitting, since it returns the SMS code the backend just issued. Accounts come from
 * registerUser with a fresh newPhoneNumber, and admin/review posts set their review status before
 * login is tried.
 */
package com.valrador.securityapplication;

import static com.valrador.securityapplication.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valrador.securityapplication.SelectGuoJia.CountryActivity;
import com.valrador.securityapplication.Utils.LoopService;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.LogIn.*;
import com.valrador.securityapplication.View.Setting.SetMiMaActivity;
import com.valrador.securityapplication.View.UserData.*;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /** Types the phone, taps the screen's code button, waits for the screen to show the reply; returns the new code the backend made. */
    static String ask(Activity a, int telId, int btnId, String tel) {
        // The current code is read first so waitFor can tell a newly issued code from an older one
        // for the same phone; a null or unchanged code keeps it waiting.
        String old = smsCode(tel);
        type(a, telId, tel);
        click(a, btnId);
        waitFor("sms code", () -> {
            String c = smsCode(tel);
            return c != null && !c.equals(old);
        });
        // The screen must also show the sent toast, so the request is known to be handled on
        // screen and not only by the backend.
        waitToast("验证码已发送");
        return smsCode(tel);
    }

    /** Picks row pos in CountryActivity opened by the screen's button and hands back its result. */
    static void pickCountry(Activity a, int btnId, int labelId, int pos, String name) {
        click(a, btnId);
        // The button must start CountryActivity for a result; the test runs that intent itself and
        // passes the result back by hand.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CountryActivity.class.getName(), req.intent.getComponent().getClassName());
        CountryActivity c = start(CountryActivity.class, req.intent);
        ListView list = c.findViewById(list_CountryActivity);
        // getChildAt only returns laid-out rows, so pos must be a row visible on the list's first
        // screen.
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        assertTrue(c.isFinishing());
        // Hands the picker's result code and intent to the calling screen, whose label must then
        // show the name.
        shadowOf(a).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(name, text(a, labelId));
        while (nextStarted() != null) ;
    }

    /** Logs in through the login screen and returns it once the reply has been handled. */
    static LoginActivity login(String tel, String pw) {
        LoginActivity a = start(LoginActivity.class);
        String c = ask(a, userCode_LoginActivity, getYz_LoginActivity, tel);
        type(a, yzCode_LoginActivity, c);
        type(a, password_LoginActivity, pw);
        // ask leaves "验证码已发送" as the latest toast; without this reset toast() would be non-null at
        // once and the wait below would return before the login reply.
        ShadowToast.reset();
        click(a, logBtn_LoginActivity);
        waitFor("login reply", () -> toast() != null);
        return a;
    }

    /** MyApp's start-up and the launcher login screen; a refused permission gives a toast. */
    @Test
    public void startsAtLogin() {
        // Start-up must register this application instance, start LoopService, set OkGo to a 60000
        // ms read timeout and 10 retries, log under the RongIM tag, and list LoginActivity first
        // among launcher activities.
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());
        assertEquals(LoopService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(60000, OkGo.getInstance().getOkHttpClient().readTimeoutMillis());
        assertEquals(10, OkGo.getInstance().getRetryCount());
        assertFalse(ShadowLog.getLogsForTag("RongIM").isEmpty());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String first = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), first);

        // Location is denied, LoginActivity must ask for exactly fine location, and the denied
        // result is delivered by hand to trigger the warning toast.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity a = start(LoginActivity.class);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, req.requestedPermissions);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您有权限未通过，将影响程序运行", toast());
    }

    /** The picked country shows on all four screens; register sends its dialing code. */
    @Test
    public void countryPicker() {
        // Four screens share the picker; rows 1, 2, 5 and 3 map to the names given, and
        // registering after picking row 3 must store "+852".
        pickCountry(start(LoginActivity.class), select_btn_LoginActivity, select_tv_LoginActivity, 1, "美国");
        pickCountry(start(SetMiMaActivity.class), select_btn_SetMiMaActivity, select_tv_SetMiMaActivity, 2, "加拿大");
        pickCountry(start(Register2Activity.class), select_btn_Register2Activity, select_tv_Register2Activity, 5, "中国台湾");
        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("type", 1));
        pickCountry(r, select_btn_RegisterActivity, select_tv_RegisterActivity, 3, "中国香港");
        String tel = newPhoneNumber();
        type(r, yzCdoe_RegisterActivity, ask(r, userCode_RegisterActivity, getYz_RegisterActivity, tel));
        type(r, password1_RegisterActivity, "pw1234");
        type(r, password2_RegisterActivity, "pw1234");
        click(r, zcBtn_RegisterActivity);
        waitFor("registered", r::isFinishing);
        assertEquals("+852", user(userIdOf(tel, "pw1234")).get("region").getAsString());
    }

    /** The code button: empty phone toasts; a code is made; 60 s countdown, then usable again. */
    @Test
    public void codeButton() {
        LoginActivity a = start(LoginActivity.class);
        TextView btn = a.findViewById(getYz_LoginActivity);
        // The original label is kept to check both that an empty phone leaves it alone and that it
        // comes back after the countdown.
        String label = btn.getText().toString();
        click(a, getYz_LoginActivity);
        assertEquals("请输入手机号", toast());
        assertEquals(label, btn.getText().toString());
        String tel = newPhoneNumber();
        assertNotNull(ask(a, userCode_LoginActivity, getYz_LoginActivity, tel));
        assertEquals("60秒", btn.getText().toString());
        assertFalse(btn.isClickable());
        // Worked through: after the request the label reads 60秒; 30 s later it reads 30秒; 31 s
        // more (61 in all) passes the end, restoring the label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", btn.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(label, btn.getText().toString());
        assertTrue(btn.isClickable());
    }

    /** Register as a person (type 1) or a shop (type 3) from the account-type picker. */
    @Test
    public void registerPersonOrShop() {
        // Each pair is the picker button and the account type expected in the stored user: gr
        // gives 1, dp gives 3.
        int[][] cases = {{gr_SelectSfActivity, 1}, {dp_SelectSfActivity, 3}};
        for (int[] c : cases) {
            // The whole flow repeats per case from the login screen with a new phone number.
            click(start(LoginActivity.class), toZc_LoginActivity);
            SelectSfActivity s = open(SelectSfActivity.class);
            click(s, c[0]);
            assertTrue(s.isFinishing());
            RegisterActivity r = open(RegisterActivity.class);
            String tel = newPhoneNumber();
            type(r, yzCdoe_RegisterActivity, ask(r, userCode_RegisterActivity, getYz_RegisterActivity, tel));
            type(r, password1_RegisterActivity, "pw1234");
            type(r, password2_RegisterActivity, "pw1234");
            click(r, zcBtn_RegisterActivity);
            waitToast("注册成功");
            assertTrue(r.isFinishing());
            JsonObject u = user(userIdOf(tel, "pw1234"));
            assertEquals(c[1], u.get("type").getAsInt());
            // No country is picked in this flow, and "+1" is expected as the stored region.
            assertEquals("+1", u.get("region").getAsString());
        }
    }

    /** Register as a family member (type 2) with a family code. */
    @Test
    public void registerFamily() {
        SelectSfActivity s = start(SelectSfActivity.class);
        click(s, jt_SelectSfActivity);
        Register2Activity r = open(Register2Activity.class);
        // Row 4 picks 中国澳门, which must be stored as "+853" alongside the family code.
        pickCountry(r, select_btn_Register2Activity, select_tv_Register2Activity, 4, "中国澳门");
        String tel = newPhoneNumber();
        type(r, yzCode_Register2Activity, ask(r, userCode_Register2Activity, getYz_Register2Activity, tel));
        type(r, password1_Register2Activity, "pw1234");
        type(r, password2_Register2Activity, "pw1234");
        type(r, jtCode_Register2Activity, "JT8888");
        click(r, zcBtn_Register2Activity);
        waitToast("注册成功");
        assertTrue(r.isFinishing());
        JsonObject u = user(userIdOf(tel, "pw1234"));
        assertEquals(2, u.get("type").getAsInt());
        assertEquals("JT8888", u.get("familyCode").getAsString());
        assertEquals("+853", u.get("region").getAsString());
    }

    /** A crash is logged, then handed to the handler there before the app (the system's, which ends the process). */
    @Test
    public void crashReachesSystemHandler() {
        // The list returned by crashes() must receive the exception after MyApp installs its
        // handler, so that handler has to pass crashes on to the one in place before it.
        List<Throwable> system = crashes();
        new MyApp().attachBaseContext(RuntimeEnvironment.getApplication());
        RuntimeException boom = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals(Collections.singletonList(boom), system);
    }

    /** With no network the code request shows its failure, and login and register close their dialogs. */
    @Test
    public void offlineRequestsEnd() {
        // Offline, the code request must end in some toast, login must start no screen, and
        // register must stay open.
        offline(true);
        LoginActivity a = start(LoginActivity.class);
        type(a, userCode_LoginActivity, newPhoneNumber());
        ShadowToast.reset();
        click(a, getYz_LoginActivity);
        waitFor("code request failure", () -> toast() != null);
        type(a, yzCode_LoginActivity, "123456");
        type(a, password_LoginActivity, "pw1234");
        click(a, logBtn_LoginActivity);
        waitLoaded();
        assertNull(nextStarted());
        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("type", 1));
        for (int id : new int[]{userCode_RegisterActivity, yzCdoe_RegisterActivity, password1_RegisterActivity, password2_RegisterActivity}) {
            // The same value in all four fields makes both passwords equal, so the form checks
            // pass and a request is actually attempted.
            type(r, id, "13900000000");
        }
        click(r, zcBtn_RegisterActivity);
        waitLoaded();
        assertFalse(r.isFinishing());
    }

    /** An approved user logs in: home opens and userId, imId, phoneId, login=true are stored. */
    @Test
    public void approvedUserLogsIn() {
        String tel = newPhoneNumber();
        // The last argument is the account type; review status 3 marks the user approved.
        int id = registerUser(tel, "pw1234", 1);
        post("admin/review", "id", id, "status", 3);
        LoginActivity a = login(tel, "pw1234");
        assertEquals("登录成功", toast());
        assertStarted(HomeActivity.class);
        assertTrue(a.isFinishing());
        assertTrue(prefs().getBoolean("login", false));
        assertEquals(id, prefs().getInt("userId", -1));
        // Approval stores imId as "u" plus the user id and phoneId equal to it.
        assertEquals("u" + id, prefs().getString("imId", null));
        assertEquals(id, prefs().getInt("phoneId", -1));
    }

    /** Forgot password from login: reset with phone and code, back to login, new password works. */
    @Test
    public void resetPassword() {
        String tel = newPhoneNumber();
        registerUser(tel, "old123", 1);
        click(start(LoginActivity.class), toWjmm_LoginActivity);
        SetMiMaActivity s = open(SetMiMaActivity.class);
        type(s, yzCdoe_SetMiMaActivity, ask(s, userCode_SetMiMaActivity, getYz_SetMiMaActivity, tel));
        type(s, password_SetMiMaActivity, "new456");
        // A reset must toast, go back to LoginActivity and close itself; the new password then
        // logs in to the type-1, status-1 screen.
        click(s, xg_SetMiMaActivity);
        waitToast("密码已修改");
        assertStarted(LoginActivity.class);
        assertTrue(s.isFinishing());
        login(tel, "new456");
        assertStarted(NoShopDataActivity.class);
    }

    /** Status 1/2/4 and type 3 vs other pick the screen; only status 3 stores login=true. */
    @Test
    public void loginRouting() {
        // Each case is account type, review status and expected screen; status 3 with type 3 goes
        // home, type 3 otherwise picks the Shop screens, and other types pick the NoShop ones,
        // with status 1 giving the Data variants.
        Object[][] cases = {{1, 1, NoShopDataActivity.class}, {3, 1, ShopDataActivity.class},
                {1, 2, NoShopActivity.class}, {3, 2, ShopActivity.class},
                {1, 4, NoShopActivity.class}, {3, 4, ShopActivity.class}, {3, 3, HomeActivity.class}};
        for (Object[] c : cases) {
            String tel = newPhoneNumber();
            int id = registerUser(tel, "pw1234", (Integer) c[0]);
            int status = (Integer) c[1];
            // Posting user info moves the account to status 2; a review then sets status 3 or 4
            // with a message.
            if (status > 1) post("user/postUserInfo", "id", id, "username", "王五");
            if (status > 2) post("admin/review", "id", id, "status", status, "msg", "照片不清楚");
            login(tel, "pw1234");
            Intent next = assertStarted((Class<?>) c[2]);
            // The default is true, so for every status but 3 the screen must actually write
            // login=false.
            assertEquals(status == 3, prefs().getBoolean("login", true));
            assertEquals(id, prefs().getInt("userId", -1));
            // Status 4 shows the review message; type 1 screens also get a "type" extra, boolean
            // true at status 2 and int 1 at status 1.
            if (status == 4) assertEquals("照片不清楚", toast());
            if (status == 2 && (Integer) c[0] == 1) assertTrue(next.getBooleanExtra("type", false));
            if (status == 1 && (Integer) c[0] == 1) assertEquals(1, next.getIntExtra("type", -1));
        }
    }

    /** Each empty field and unequal passwords toast, and no request is sent. */
    @Test
    public void formChecksStopBeforeRequest() {
        String tel = "请输入手机号", yz = "请输入验证码", pw = "请输入密码";
        checks(start(LoginActivity.class), logBtn_LoginActivity,
                new int[]{userCode_LoginActivity, yzCode_LoginActivity, password_LoginActivity}, tel, yz, pw);
        checks(start(SetMiMaActivity.class), xg_SetMiMaActivity,
                new int[]{userCode_SetMiMaActivity, yzCdoe_SetMiMaActivity, password_SetMiMaActivity}, tel, yz, "请输入新密码");
        checks(start(RegisterActivity.class, new Intent().putExtra("type", 1)), zcBtn_RegisterActivity,
                new int[]{userCode_RegisterActivity, yzCdoe_RegisterActivity, password1_RegisterActivity, password2_RegisterActivity},
                tel, yz, pw, "请再次输入密码", "两次输入的密码不一致");
        checks(start(Register2Activity.class), zcBtn_Register2Activity,
                new int[]{userCode_Register2Activity, yzCode_Register2Activity, password1_Register2Activity, password2_Register2Activity},
                tel, yz, pw, "请再次输入密码", "两次输入的密码不一致");
        // No dialog appears on any of the four screens, which the test takes as no request sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * For toast i, fields before i get " 1" plus their index and the rest get two spaces, so blank
     * text must count as empty; for register at i = 4 all four fields read " 10" to " 13",
     * passwords differ and the mismatch toast is expected.
     */
    static void checks(Activity a, int submit, int[] ids, String... toasts) {
        for (int i = 0; i < toasts.length; i++) {
            for (int j = 0; j < ids.length; j++) type(a, ids[j], j < i ? " 1" + j : "  ");
            click(a, submit);
            assertEquals(toasts[i], toast());
        }
        assertFalse(a.isFinishing());
    }

    /** Backend refusals shown as the server's message: wrong code/password, taken phone, unknown family code. */
    @Test
    public void backendRefusalsReachScreen() {
        String tel = newPhoneNumber();
        registerUser(tel, "pw1234", 1);
        LoginActivity a = start(LoginActivity.class);
        ask(a, userCode_LoginActivity, getYz_LoginActivity, tel);
        // The made-up code must be refused with the backend's message; login with a wrong password
        // after a fresh code must show "密码错误".
        type(a, yzCode_LoginActivity, "000000x");
        type(a, password_LoginActivity, "pw1234");
        click(a, logBtn_LoginActivity);
        waitToast("验证码错误");
        login(tel, "wrong");
        assertEquals("密码错误", toast());

        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("type", 1));
        // The phone registered above must be refused as already taken.
        type(r, yzCdoe_RegisterActivity, ask(r, userCode_RegisterActivity, getYz_RegisterActivity, tel));
        type(r, password1_RegisterActivity, "pw1234");
        type(r, password2_RegisterActivity, "pw1234");
        click(r, zcBtn_RegisterActivity);
        waitToast("该手机号已注册");

        Register2Activity r2 = start(Register2Activity.class);
        String tel2 = newPhoneNumber();
        type(r2, yzCode_Register2Activity, ask(r2, userCode_Register2Activity, getYz_Register2Activity, tel2));
        type(r2, password1_Register2Activity, "pw1234");
        type(r2, password2_Register2Activity, "pw1234");
        // An unknown family code must be refused by the backend.
        type(r2, jtCode_Register2Activity, "NOPE00");
        click(r2, zcBtn_Register2Activity);
        waitToast("家庭码不存在");

        SetMiMaActivity s = start(SetMiMaActivity.class);
        ask(s, userCode_SetMiMaActivity, getYz_SetMiMaActivity, tel);
        type(s, yzCdoe_SetMiMaActivity, "000000x");
        type(s, password_SetMiMaActivity, "new456");
        click(s, xg_SetMiMaActivity);
        waitToast("验证码错误");
        // No refused screen may close and none may start another.
        assertFalse(a.isFinishing() || r.isFinishing() || r2.isFinishing() || s.isFinishing());
        assertNull(nextStarted());
    }
}
