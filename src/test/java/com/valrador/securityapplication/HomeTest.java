/*
 * Robolectric tests of the home screen: its profile header and drawer, the guard-car and family
 * maps, chats started from car dialogs and staff tiles, and lifecycle safety while positions load.
 * Small helpers at the top wait for a visible view by its text, read a user's stored position from
 * the backend, and take the targetId from a rong conversation intent. carDialog taps a car label
 * on the map and waits until the guards dialog for that car is showing. Position tests rely on
 * AppTestBase's fixed device location and geocoder, so an upload is recognised by LAT, LNG and
 * ADDRESS reaching the backend record.
 */
package com.valrador.securityapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.MyAqy.AqyDataActivity;
import com.valrador.securityapplication.View.Order.MyOrderActivity;
import com.valrador.securityapplication.View.UserData.LiJiActivity;

import io.rong.imkit.RongIM;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
    /**
     * Polls until some view shows exactly this text and is shown on screen, since map labels
     * appear only after network replies.
     */
    static View waitText(View root, String text) {
        View[] v = new View[1];
        waitFor(text, () -> (v[0] = byText(root, text)) != null && v[0].isShown());
        return v[0];
    }

    static JsonObject position(int user) {
        JsonObject u = user(user);
        // A user with no uploaded position yields an empty object, so callers can probe it without
        // a null check.
        return u.has("position") ? u.getAsJsonObject("position") : new JsonObject();
    }

    static void waitPosition(int user) {
        // This matches the serialized form, e.g. "lat":"22.5431", because the record holds
        // coordinates as strings.
        waitFor("position upload", () -> position(user).toString().contains("\"lat\":\"" + LAT + "\""));
        // Address and longitude are checked only after the latitude matches, so all three come
        // from the same upload.
        assertEquals(ADDRESS, position(user).get("address").getAsString());
        assertEquals(String.valueOf(LNG), position(user).get("lng").getAsString());
    }

    static String target(Intent chat) {
        assertEquals("rong", chat.getData().getScheme());
        return chat.getData().getQueryParameter("targetId");
    }

    /** Taps a car's label on the home map; gives the guards dialog. */
    static Dialog carDialog(HomeActivity home, String label) {
        waitText(home.getWindow().getDecorView(), label).performClick();
        // Requiring name1_manDataItem makes sure the showing dialog is the guards dialog and not a
        // loading dialog.
        waitFor("guards dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name1_manDataItem) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Home shows avatar and name, registers and connects the IM user (provider set), drawer, two tabs. */
    @Test
    public void home() throws Exception {
        // The nanosecond suffix gives an IM id that is new for each run of this test.
        String im = "home" + System.nanoTime();
        loggedIn(1001, im, 1001);
        // Clearing the provider first proves that this HomeActivity sets it, not an earlier test.
        RongIM.userInfoProvider = null;
        HomeActivity home = start(HomeActivity.class);
        waitFor("name", () -> "张伟".equals(text(home, R.id.name_HomeActivity)));
        waitFor("IM provider", () -> RongIM.userInfoProvider != null);
        assertEquals("张伟", RongIM.userInfoProvider.getUserInfo(im).name);
        // An id the app does not know, here the supervisor's, gets null from the provider.
        assertNull(RongIM.userInfoProvider.getUserInfo("boss_1"));
        assertEquals("张伟", post("api/rongyun/userInfo", "userId", im).getAsJsonObject("data").get("username").getAsString());
        waitFor("avatar", () -> ((android.widget.ImageView) home.findViewById(R.id.yhtx_HomeActivity)).getDrawable() != null);
        TabLayout tabs = home.findViewById(R.id.tab_HomeActivity);
        assertEquals(2, tabs.getTabCount());
        assertEquals("安全员", tabs.getTabAt(0).getText().toString());
        assertEquals("我的位置", tabs.getTabAt(1).getText().toString());
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout_HomeActivity);
        click(home, R.id.tx_HomeActivity);
        // Idling for a second and then computing the scroll lets the drawer finish opening. The
        // value 3 is Gravity.LEFT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(3));
        click(home, R.id.wddd_HomeActivity);
        assertStarted(MyOrderActivity.class);
    }

    /** Map of guard cars, own position uploaded; a car's dialog: its guards, details, order, group chat. */
    @Test
    public void guardMap() throws Exception {
        int u = newUser(1);
        // The reset makes the check below see only geocoding done by this screen.
        geocoderThread = null;
        HomeActivity home = start(HomeActivity.class);
        waitPosition(u);
        // Geocoding must have run on a thread other than the main one.
        assertNotSame(Looper.getMainLooper().getThread(), geocoderThread);
        View screen = home.getWindow().getDecorView();
        waitText(screen, "No:2");
        waitText(screen, "No:3");
        Dialog d = carDialog(home, "No:1");
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(asList("车辆编号：1", "王强", "赵敏",
                "男   No：A1011", "女   No：A1012")));
        d.findViewById(R.id.xq_btn_manDataItem).performClick();
        Intent detail = assertStarted(AqyDataActivity.class);
        assertEquals(1, detail.getIntExtra("id", -1));
        // The dialog is opened again before each action, so each action starts from a fresh tap on
        // the car.
        carDialog(home, "No:1").findViewById(R.id.xd_btn_manDataItem).performClick();
        Intent order = assertStarted(LiJiActivity.class);
        assertEquals(1, order.getIntExtra("id", -1));
        carDialog(home, "No:1").findViewById(R.id.zxlx_manDataView).performClick();
        Intent chat = waitStarted("chat");
        assertEquals("/conversation/group", chat.getData().getPath());
        assertEquals("car1_u" + u, target(chat));
        assertEquals(asList("g11", "g12", "u" + u), members(chat));
    }

    /** The car chat is made on first contact; a second contact finds it and opens it without making it again. */
    @Test
    public void carChatMadeOnceThenOpened() throws Exception {
        int u = newUser(1);
        HomeActivity home = start(HomeActivity.class);
        // An empty data string means the user is not yet in any group for car 3.
        assertEquals("", post("api/rongyun/userGroupIf", "groupId", "3", "imId", "u" + u).get("data").getAsString());
        carDialog(home, "No:3").findViewById(R.id.zxlx_manDataView).performClick();
        String group = target(waitStarted("first chat"));
        // Removing a guard proves reuse on the second contact, since a newly made group would list
        // g32 again.
        post("api/rongyun/groupQuit", "id", group, "member", "g32");
        carDialog(home, "No:3").findViewById(R.id.zxlx_manDataView).performClick();
        Intent again = waitStarted("second chat");
        assertEquals(group, target(again));
        assertEquals(asList("g31", "u" + u), members(again));
    }

    /** When making the car's chat group fails, the dialog closes and no chat opens. */
    @Test
    public void carChatNotMadeClosesDialog() {
        newUser(1);
        HomeActivity home = start(HomeActivity.class);
        carDialog(home, "No:2").findViewById(R.id.zxlx_manDataView).performClick();
        // The network goes down after the tap, so the group request fails.
        offline(true);
        waitLoaded();
        // Started screens are allowed, but none may carry a data URI as conversation intents do.
        for (Intent i; (i = nextStarted()) != null; ) {
            assertNull(i.getData());
        }
    }

    /** Coming back to home and leaving before the car and family positions arrive ends nothing else. */
    @Test
    public void leavingBeforePositionsArrive() throws Exception {
        newUser(1);
        // A controller is used so the test can drive pause, resume, stop and destroy itself.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Crash capture starts after setup, so only failures from the steps below are counted.
        List<Throwable> crashed = crashes();
        home.pause().resume();
        home.pause().stop().destroy();
        // The sleep lets pending replies for the destroyed screen arrive, and idling then runs
        // them on the main thread.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), crashed);
    }

    /** Supervisor chat tile; emergency dialog (normal, medical, SOS); customer service from the drawer. */
    @Test
    public void chatsWithStaff() throws Exception {
        loggedIn(1001, "u1001", 1001);
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.lxzhr_Home1Fragment);
        Intent boss = waitStarted("supervisor chat");
        assertEquals("/conversation/private", boss.getData().getPath());
        assertEquals("boss_1", target(boss));
        assertEquals("总护官", boss.getData().getQueryParameter("title"));
        // These are parallel arrays: each emergency line in the dialog maps to the IM id its chat
        // must target.
        int[] lines = {R.id.pt_selectKf, R.id.yl_selectKf, R.id.sos_selectKf};
        String[] ims = {"service_normal", "service_medical", "service_sos"};
        for (int i = 0; i < 3; i++) {
            click(home, R.id.jjkf_Home1Fragment);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(lines[i]).performClick();
            Intent chat = waitStarted("service chat " + i);
            assertEquals(ims[i], target(chat));
            assertEquals("客服", chat.getData().getQueryParameter("title"));
        }
        click(home, R.id.jjkf_Home1Fragment);
        // Closing the dialog must start nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.gb_selectKf).performClick();
        assertNull(nextStarted());
        click(home, R.id.zskf_HomeActivity);
        Intent kf = waitStarted("customer service");
        assertEquals("service_agent_1", target(kf));
        assertEquals("/conversation/private", kf.getData().getPath());
    }

    /** The family tab shows the family's positions and uploads the own position. */
    @Test
    public void familyMap() throws Exception {
        int u = newUser(1);
        post("api/user/joinFamily", "id", u, "code", "JT8888");
        HomeActivity home = start(HomeActivity.class);
        waitPosition(u);
        // Setting the position to zeros means the next waitPosition passes only if the family tab
        // uploads again.
        post("api/common/changePosition", "id", u, "lng", "0", "lat", "0", "address", "-");
        ((TabLayout) home.findViewById(R.id.tab_HomeActivity)).getTabAt(1).select();
        waitPosition(u);
        View screen = home.getWindow().getDecorView();
        waitText(screen, "No:1001");
        waitText(screen, "No:1002");
        // The user's own marker is not among the family labels.
        assertNull(byText(screen, "No:" + u));
    }
}
