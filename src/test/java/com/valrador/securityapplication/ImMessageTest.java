/*
 * Robolectric tests drive the message screens, the group conversation screen, LoopService and the
 * request classes under Mode against the backend reached through AppTestBase helpers. Each test
 * builds its own data, with groups made by newGroup, then acts through views and polls with
 * waitFor until an asynchronous reply shows up. Checks are made on screen text, the RongIM group
 * and user caches, the RongCallKit log tag and records read back from the backend. Failure paths
 * use offline(true), and apiCalls turns the network back on before its last request.
 */
package com.valrador.securityapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrador.securityapplication.Mode.IM.GroupCreate;
import com.valrador.securityapplication.Mode.IM.GroupDismiss;
import com.valrador.securityapplication.Mode.IM.GroupQuit;
import com.valrador.securityapplication.Mode.IM.UserInfo;
import com.valrador.securityapplication.Mode.OrderList;
import com.valrador.securityapplication.Utils.LoopService;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.IM.ConversationActivity;
import com.valrador.securityapplication.View.Message.DdMessageActivity;
import com.valrador.securityapplication.View.Message.MessageActivity;
import com.valrador.securityapplication.View.Message.XtDataActivity;
import com.valrador.securityapplication.View.Message.XtMessageActivity;
import com.valrador.securityapplication.View.Order.MyOrderActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ImMessageTest extends AppTestBase {
    /**
     * Suffixes "grp" with System.nanoTime so each call gets a new group id, posts the name and
     * member list to groupCreate, and returns the id; the reply is ignored, so a failed create
     * only shows later as a missing cache entry or call log.
     */
    static String newGroup(String name, String... members) {
        String id = "grp" + System.nanoTime();
        post("api/rongyun/groupCreate", "id", id, "name", name, "members", asList(members));
        return id;
    }

    /** The home bell opens messages: system notices list and detail, link to orders, group names for the conversation list. */
    @Test
    public void messages() throws Exception {
        loggedIn(1001, "u1001", 1001);
        click(start(HomeActivity.class), R.id.xx_HomeActivity);
        MessageActivity m = open(MessageActivity.class);
        String group = newGroup("巡逻一组", "g11", "u1001");
        // The first lookup of a new group must return null; the name is fetched in the background
        // and lands in groupInfoCache, which waitFor polls until the entry appears.
        assertNull(RongIM.groupInfoProvider.getGroupInfo(group));
        waitFor("group name", () -> RongIM.getInstance().groupInfoCache.containsKey(group));
        assertEquals("巡逻一组", RongIM.getInstance().groupInfoCache.get(group).name);
        // The order-messages entry must start MyOrderActivity, and the system-notice entry must
        // open XtMessageActivity.
        click(m, R.id.ddxx_MessageActivity);
        assertStarted(MyOrderActivity.class);
        click(m, R.id.xttz_MessageActivity);
        XtMessageActivity list = open(XtMessageActivity.class);
        // Row 0 and row 1 come from the notice list the backend serves; row 1 carries both a title
        // and its send time.
        assertTrue(texts(row(list, R.id.rv_XtMessageActivity, 0)).contains("春节服务安排"));
        View r = row(list, R.id.rv_XtMessageActivity, 1);
        assertTrue(texts(r).containsAll(asList("系统升级通知", "2024-01-10 10:00:00")));
        // Tapping the row opens the detail screen for that notice, found by the title it shows.
        r.performClick();
        XtDataActivity d = open(XtDataActivity.class);
        View screen = screenShowing(d, "系统升级通知");
        assertTrue(texts(screen).contains("2024-01-10 10:00:00"));
        assertEquals("系统将于本周六凌晨升级，期间下单可能延迟。",
                texts(d.findViewById(R.id.content_XtDataActivity)).get(0).trim());
    }

    /** A rong:// address opens ConversationActivity: title, members cached, plugin bar; voice call rings every member. */
    @Test
    public void conversation() throws Exception {
        String group = newGroup("car9", "g21", "g22", "u1001");
        // The deep link uses the package name as host, path /conversation/group, the group as
        // targetId and a URL-encoded title; the manifest must resolve it to ConversationActivity
        // before it is started.
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/conversation/group?targetId=" + group + "&title=" + Uri.encode("护卫群")));
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity c = start(ConversationActivity.class, chat);
        assertTrue(texts(c.findViewById(R.id.title_ConversationActivity)).contains("护卫群"));
        // Member names are fetched in the background; g22 being cached is the signal that all
        // members have arrived.
        waitFor("members cached", () -> RongIM.getInstance().userInfoCache.containsKey("g22"));
        assertEquals("陈刚", RongIM.getInstance().userInfoCache.get("g22").name);
        assertEquals("张伟", RongIM.getInstance().userInfoCache.get("u1001").name);
        View screen = c.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(asList("图片", "文件", "语音通话")));
        // Exactly one voice-call entry must exist, so the click below cannot hit a duplicate.
        assertEquals(1, texts(screen).stream().filter("语音通话"::equals).count());
        byText(screen, "语音通话").performClick();
        // The expected log line holds the media type, conversation type, group id and all three
        // members in the order the group was created, including the logged-in user.
        String call = "startMultiCall CALL_MEDIA_TYPE_AUDIO GROUP " + group + " [g21, g22, u1001]";
        waitFor("call", () -> ShadowLog.getLogsForTag("RongCallKit").stream().anyMatch(l -> call.equals(l.msg)));
    }

    /** With no network the notice list and a notice's detail close their dialogs. */
    @Test
    public void offlineNoticesEnd() {
        loggedIn(1001, "u1001", 1001);
        offline(true);
        start(XtMessageActivity.class);
        waitLoaded();
        // Notice id 1 is passed as the "id" extra; the test passes once both screens finish
        // loading while offline.
        start(XtDataActivity.class, new Intent(RuntimeEnvironment.getApplication(), XtDataActivity.class).putExtra("id", 1));
        waitLoaded();
    }

    /** A voice call asked for just before the chat is left starts nothing and ends nothing else. */
    @Test
    public void callAskedThenChatLeft() throws Exception {
        String group = newGroup("car8", "g31", "u1001");
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/conversation/group?targetId=" + group + "&title=x"));
        // The activity is built through a controller so it can be taken down right after the
        // click.
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, chat).setup();
        List<Throwable> crashed = crashes();
        byText(c.get().getWindow().getDecorView(), "语音通话").performClick();
        // The chat is destroyed straight after the call request; the real sleep lets background
        // work finish, and idling the main looper runs any callbacks it posted.
        c.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), crashed);
        // Neither a crash nor a call log entry naming this group may follow.
        assertFalse(ShadowLog.getLogsForTag("RongCallKit").stream().anyMatch(l -> l.msg.contains(group)));
    }

    /** Without an address the conversation screen closes at once. */
    @Test
    public void conversationWithoutAddressCloses() {
        // With no intent data the screen must already be finishing when start returns.
        assertTrue(start(ConversationActivity.class).isFinishing());
    }

    /** LoopService reports the stored phone online and uploads the device position, only while logged in. */
    @Test
    public void loop() {
        int out = newUser(1);
        // Writing login=false and userId=-1 before the first service start means that start must
        // report nothing for the first user.
        prefs().edit().putBoolean("login", false).putInt("userId", -1).commit();// as 退出登录 leaves it
        Robolectric.buildService(LoopService.class).create();
        int u = newUser(1);
        // This second start follows newUser for u and is expected to report u.
        Robolectric.buildService(LoopService.class).create();
        waitFor("heartbeat and position", () -> {
            JsonObject user = user(u);
            // The serialized match requires lat stored as a quoted string followed by another
            // field.
            return user.has("lastOnline") && user.toString().contains("\"lat\":\"" + LAT + "\",");
        });
        assertEquals(String.valueOf(LNG), user(u).getAsJsonObject("position").get("lng").getAsString());
        assertFalse(user(out).has("lastOnline"));
    }

    /** The order message screen opens. */
    @Test
    public void orderMessages() {
        DdMessageActivity d = start(DdMessageActivity.class);
        assertTrue(d.findViewById(R.id.rv_DdMessageActivity).isShown());
    }

    /** GroupCreate, GroupQuit, UserInfo, OrderList and GroupDismiss post their requests and hand back the replies (OrderList code -1 with no network). */
    @Test
    public void apiCalls() {
        // Each request class takes a callback of code and payload; replies are collected in got
        // and each waitFor looks for its own entry, so arrival order does not matter.
        String id = "api" + System.nanoTime();
        List<Object> got = new ArrayList<>();
        new GroupCreate((code, msg) -> got.add(msg)).groupCreate(id, "测试群", new ArrayList<>(asList("g11", "g12")));
        waitFor("create", () -> got.contains("群组已创建"));
        // groupGet returns the member list: 2 after create, 1 after g12 quits.
        assertEquals(2, post("api/rongyun/groupGet", "id", id).getAsJsonArray("data").size());
        new GroupQuit((code, msg) -> got.add(msg)).groupQuit(id, "g12");
        waitFor("quit", () -> got.contains("已退出群组"));
        assertEquals(1, post("api/rongyun/groupGet", "id", id).getAsJsonArray("data").size());
        // Records the code and whether data was non-null, so "200 true" means a good reply with a
        // payload.
        new UserInfo((code, data) -> got.add(code + " " + (data != null))).userInfo("g11");
        waitFor("user info", () -> got.contains("200 true"));
        int u = newUser(1);
        post("api/user/postOrder", "uid", u, "groupId", 1, "content", "巡逻", "level", 1);
        // One order was posted for u, so the reply should read "200 1".
        new OrderList((code, data) -> got.add(code + " " + data.size())).orderList(u);
        waitFor("orders", () -> got.contains("200 1"));
        offline(true);
        // Offline, the callback gets code -1 and null data, which formats as "-1 null".
        new OrderList((code, data) -> got.add(code + " " + data)).orderList(u);
        waitFor("orders failed", () -> got.contains("-1 null"));
        // The network must be back before GroupDismiss, which needs a real reply.
        offline(false);
        new GroupDismiss((code, msg) -> got.add(msg)).groupDismiss(id, "g11");
        waitFor("dismiss", () -> got.contains("群组已解散"));
        // Once dismissed, groupGet answers code 400 for the id.
        assertEquals(400, post("api/rongyun/groupGet", "id", id).get("code").getAsInt());
    }
}
