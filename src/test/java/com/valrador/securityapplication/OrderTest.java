/*
 * Robolectric tests of the order flows. They cover placing car and service orders, the four-tab
 * order list with cancel and refresh, an order's detail with its guards and group chat, and the
 * offline and early-exit paths. Most tests create a user, drive the screens through the
 * AppTestBase helpers, then read the backend's records through post(), so what a screen did is
 * checked against what the server stored. The static helpers wrap the order-list and place-order
 * requests, so tests can seed orders and read statuses without the UI.
 */
package com.valrador.securityapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrador.securityapplication.View.Order.MyOrderActivity;
import com.valrador.securityapplication.View.Order.OrderXqActivity;
import com.valrador.securityapplication.View.UpOrder.KeFuActivity;
import com.valrador.securityapplication.View.UserData.LiJiActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTestBase {
    /**
     * Order-list RecyclerView ids in tab order, so LISTS[i] is the list under tab i: pending, in
     * progress, done, cancelled.
     */
    static final int[] LISTS = {R.id.rv_DjdFragment, R.id.rv_JxzFragment, R.id.rv_YwcFragment, R.id.rv_YqxFragment};

    /**
     * All of the user's orders, as the data array of the order-list reply. A fresh user has none,
     * so after one order element 0 is that order.
     */
    static JsonArray orders(int uid) {
        return post("api/common/orderList", "id", uid).getAsJsonArray("data");
    }

    /**
     * Gives the status of one order, or -1 when the list has no order with that id. Each loop pass
     * requests the list twice, once for size and once for the element. So a missing order among n
     * orders costs 2n+1 requests.
     */
    static int status(int uid, int order) {
        for (int i = 0; i < orders(uid).size(); i++) {
            JsonObject o = orders(uid).get(i).getAsJsonObject();
            if (o.get("id").getAsInt() == order) return o.get("status").getAsInt();
        }
        return -1;
    }

    /**
     * Places a car order straight through the API, skipping the form, with car (groupId) 1 and
     * urgency level 1, and returns the new order id. Tests use it to seed the lists before a
     * screen opens.
     */
    static int order(int uid, String content) {
        return post("api/user/postOrder", "uid", uid, "content", content, "groupId", 1, "level", 1)
                .getAsJsonObject("data").get("orderId").getAsInt();
    }

    /**
     * Intent with an int extra "id". LiJiActivity reads it as a car id (car 3 here gives groupId 3
     * below), and OrderXqActivity reads it as an order id.
     */
    static Intent to(Class<?> screen, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    /** Order a car (from its detail) with content and urgency; the backend holds it in status 1; its detail opens. */
    @Test
    public void orderCar() throws Exception {
        int u = newUser(1);
        LiJiActivity a = start(LiJiActivity.class, to(LiJiActivity.class, 3));
        ((RatingBar) a.findViewById(R.id.bar_LiJiActivity)).setRating(4);
        // The spaces are typed on purpose: the stored content is expected without them, so the
        // form must trim before sending.
        type(a, R.id.nr_LiJiActivity, "  夜间护送  ");
        click(a, R.id.tj_LiJiActivity);
        // The detail screen is started with the new order's id, and the form itself finishes.
        Intent detail = assertStarted(OrderXqActivity.class);
        assertEquals("下单成功", toast());
        assertTrue(a.isFinishing());
        JsonObject o = orders(u).get(0).getAsJsonObject();
        assertEquals(o.get("id").getAsInt(), detail.getIntExtra("id", -1));
        // Expected: the trimmed content, car 3 from the intent, urgency 4 from the RatingBar, and
        // status 1 (pending).
        assertEquals(asList("夜间护送", 3, 4, 1), asList(o.get("content").getAsString(), o.get("groupId").getAsInt(),
                o.get("level").getAsInt(), o.get("status").getAsInt()));
        // Starting the detail with the same intent must show the pending label, the car number,
        // the urgency and the car's guards.
        View screen = screenShowing(start(OrderXqActivity.class, detail), "夜间护送");
        assertTrue(texts(screen).containsAll(asList("待接单", "车辆编号：3", "紧急程度：4", "孙丽", "周杰")));
    }

    /** Service order with content and urgency; then its detail (no car yet, so no guards). */
    @Test
    public void serviceOrder() throws Exception {
        int u = newUser(1);
        // Started with no id. The order is then stored with groupId 0, that is with no car.
        KeFuActivity a = start(KeFuActivity.class);
        ((RatingBar) a.findViewById(R.id.bar_KeFuActivity)).setRating(2);
        type(a, R.id.nr_KeFuActivity, "家中老人需要陪护");
        click(a, R.id.tjtv_KeFuActivity);
        Intent detail = assertStarted(OrderXqActivity.class);
        assertEquals("下单成功", toast());
        JsonObject o = orders(u).get(0).getAsJsonObject();
        assertEquals(asList(o.get("id").getAsInt(), 0, 2, 1), asList(detail.getIntExtra("id", -1),
                o.get("groupId").getAsInt(), o.get("level").getAsInt(), o.get("status").getAsInt()));
        Activity d = start(OrderXqActivity.class, detail);
        View screen = screenShowing(d, "家中老人需要陪护");
        assertTrue(texts(screen).containsAll(asList("待接单", "紧急程度：2", "订单编号：" + o.get("orderNo").getAsString())));
        // With groupId 0 there are no guards, so the guard section must be GONE.
        assertEquals(View.GONE, d.findViewById(R.id.abry_OrderXqActivity).getVisibility());
    }

    /** My orders: pending tab lists them; cancel moves one to the cancelled tab; refresh; open one. */
    @Test
    public void myOrders() throws Exception {
        int u = newUser(1);
        // Two pending orders, so cancelling one leaves exactly the one row that the reload wait
        // counts.
        int a = order(u, "订单A");
        order(u, "订单B");
        MyOrderActivity m = start(MyOrderActivity.class);
        View rowA = row(m, R.id.rv_DjdFragment, 0);
        assertTrue(texts(rowA).containsAll(asList("车辆编号：1", "待接单", "订单A")));
        // The cancel request is asynchronous, hence the toast wait and the reload wait instead of
        // direct asserts.
        rowA.findViewById(R.id.qx_orderlist2).performClick();
        waitToast("订单已取消");
        RecyclerView pending = m.findViewById(R.id.rv_DjdFragment);
        waitFor("reload", () -> pending.getAdapter().getItemCount() == 1);
        // Status 4 is the cancelled state, the one tab 3 lists.
        assertEquals(4, status(u, a));
        order(u, "订单C");
        SwipeRefreshLayout swipe = m.findViewById(R.id.swipe_DjdFragment);
        // SwipeRefreshLayout has no public way to fire its listener. So the private mListener
        // field is read by reflection and onRefresh is called as a pull gesture would. This
        // depends on that field name inside SwipeRefreshLayout.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the refresh, order C follows B as the second pending row.
        assertTrue(texts(row(m, R.id.rv_DjdFragment, 1)).contains("订单C"));
        ((TabLayout) m.findViewById(R.id.tab_MyOrderActivity)).getTabAt(3).select();
        View cancelled = row(m, R.id.rv_YqxFragment, 0);
        assertTrue(texts(cancelled).containsAll(asList("已取消", "订单A")));
        // Tapping a row opens the detail of that order's id.
        cancelled.performClick();
        Intent detail = assertStarted(OrderXqActivity.class);
        assertEquals(a, detail.getIntExtra("id", -1));
        screenShowing(start(OrderXqActivity.class, detail), "订单A");
    }

    /** An order's detail once it has a car (admin/acceptOrder): its guards; contact opens their group chat. */
    @Test
    public void orderDetailChat() throws Exception {
        int u = newUser(1);
        // A service order starts with no car. Accepting it with groupId 2 assigns car 2 and moves
        // it to in progress, so the detail has guards.
        int id = post("api/user/serviceOrder", "uid", u, "content", "上门护送", "level", 5)
                .getAsJsonObject("data").get("orderId").getAsInt();
        post("admin/acceptOrder", "orderId", id, "groupId", 2);
        Activity d = start(OrderXqActivity.class, to(OrderXqActivity.class, id));
        View screen = screenShowing(d, "进行中");
        assertTrue(texts(screen).containsAll(asList("车辆编号：2", "刘洋", "男   No：A2021", "陈刚", "上门护送", "紧急程度：5")));
        // The contact button must create or find the group chat for car 2 and this user, then
        // start the chat screen.
        click(d, R.id.lxabry_OrderXqActivity);
        Intent chat = waitStarted("chat");
        // The chat target is built from the car and the user's IM id, so car 2 and user 7 would
        // give car2_u7.
        assertEquals("car2_u" + u, chat.getData().getQueryParameter("targetId"));
        // The members are two guard IM ids and then the user's own.
        assertEquals(asList("g21", "g22", "u" + u), members(chat));
    }

    /** The urgency label follows the RatingBar on both forms: 0-2 一般, 3-4 紧急, 5 非常紧急. */
    @Test
    public void urgencyLabelFollowsRating() {
        int[][] ids = {{R.id.bar_LiJiActivity, R.id.jjcd_LiJiActivity}, {R.id.bar_KeFuActivity, R.id.jjcd_KeFuActivity}};
        Activity[] forms = {start(LiJiActivity.class), start(KeFuActivity.class)};
        // Ratings jump both ways and revisit 5, so every change must reset the label. For example,
        // 3 then 1 must drop 紧急 back to 一般.
        int[] ratings = {5, 3, 1, 4, 0, 5, 2};
        String[] labels = {"非常紧急", "紧急", "一般", "紧急", "一般", "非常紧急", "一般"};
        for (int f = 0; f < 2; f++) {
            for (int i = 0; i < ratings.length; i++) {
                ((RatingBar) forms[f].findViewById(ids[f][0])).setRating(ratings[i]);
                assertEquals(labels[i], text(forms[f], ids[f][1]));
            }
        }
    }

    /** Blank content (spaces only) gives the toast and stops before any request or dialog. */
    @Test
    public void blankContentSendsNothing() {
        int u = newUser(1);
        LiJiActivity car = start(LiJiActivity.class, to(LiJiActivity.class, 1));
        type(car, R.id.nr_LiJiActivity, "   ");
        // The button ids are the other submit views than those orderCar and serviceOrder press:
        // tjtv on the car form, tj on the service form.
        click(car, R.id.tjtv_LiJiActivity);
        assertEquals("请输入下单内容", toast());
        KeFuActivity service = start(KeFuActivity.class);
        type(service, R.id.nr_KeFuActivity, "   ");
        click(service, R.id.tj_KeFuActivity);
        assertEquals("请输入服务内容", toast());
        // No dialog was ever shown, so validation stops the flow before any request starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, orders(u).size());
        assertNull(nextStarted());
    }

    /** Each tab asks for its own status with its own label (cancel only on 1-2); cancel refreshes the in-progress tab. */
    @Test
    public void eachTabShowsItsOwnStatus() {
        int u = newUser(1);
        String[] labels = {"待接单", "进行中", "已完成", "已取消"};
        // After the calls below, ids[i] has status i+1 for i 0 to 3, and ids[4] is a second
        // in-progress order. That is why tab 1 expects two rows.
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) ids[i] = order(u, "单" + i);
        for (int i : new int[]{1, 2, 4}) post("admin/acceptOrder", "orderId", ids[i]);
        post("admin/finishOrder", "orderId", ids[2]);
        post("api/user/cancelOrder", "orderId", ids[3]);
        MyOrderActivity m = start(MyOrderActivity.class);
        TabLayout tabs = m.findViewById(R.id.tab_MyOrderActivity);
        // Row 0 of tab i is order 单i, since each list keeps creation order (tab 1 holds 单1, then
        // 单4).
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            assertEquals(labels[i], tabs.getTabAt(i).getText().toString());
            View r = row(m, LISTS[i], 0);
            assertEquals(i == 1 ? 2 : 1, ((RecyclerView) m.findViewById(LISTS[i])).getAdapter().getItemCount());
            assertTrue(texts(r).containsAll(asList(labels[i], "单" + i)));
            // The cancel view exists only in rows of the first two tabs; in the others
            // findViewById gives null.
            assertEquals(i < 2, r.findViewById(R.id.qx_orderlist2) != null);
        }
        tabs.getTabAt(1).select();
        // Cancelling 单1 on the in-progress tab must reload that tab, leaving only 单4.
        row(m, R.id.rv_JxzFragment, 0).findViewById(R.id.qx_orderlist2).performClick();
        RecyclerView busy = m.findViewById(R.id.rv_JxzFragment);
        waitFor("reload", () -> busy.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(m, R.id.rv_JxzFragment, 0)).contains("单4"));
        assertEquals(4, status(u, ids[1]));
    }

    /** Cancelling an order finished meanwhile: the backend refuses, its message shows, the list stays. */
    @Test
    public void cancelRefusedForFinishedOrder() {
        int u = newUser(1);
        int id = order(u, "已结束");
        MyOrderActivity m = start(MyOrderActivity.class);
        // The row is read while the order is pending, then the order is accepted and finished
        // behind the screen. So the stale row still offers cancel.
        View r = row(m, R.id.rv_DjdFragment, 0);
        post("admin/acceptOrder", "orderId", id);
        post("admin/finishOrder", "orderId", id);
        r.findViewById(R.id.qx_orderlist2).performClick();
        waitToast("该订单不能取消");
        waitLoaded();
        // The order stays finished (3) and the pending list keeps its stale row. A reload would
        // have emptied it, so a refused cancel must not reload.
        assertEquals(3, status(u, id));
        assertEquals(1, ((RecyclerView) m.findViewById(R.id.rv_DjdFragment)).getAdapter().getItemCount());
        // The same check on the in-progress tab: the order is accepted before the tab opens and
        // finished after its row is read.
        int busy = order(u, "进行中结束");
        post("admin/acceptOrder", "orderId", busy);
        ((TabLayout) m.findViewById(R.id.tab_MyOrderActivity)).getTabAt(1).select();
        r = row(m, R.id.rv_JxzFragment, 0);
        post("admin/finishOrder", "orderId", busy);
        r.findViewById(R.id.qx_orderlist2).performClick();
        waitToast("该订单不能取消");
        waitLoaded();
    }

    /** Cancelling the last order of the pending and the in-progress tab tells each list it is now empty. */
    @Test
    public void lastOrderCancelledEmptiesTab() {
        int u = newUser(1);
        // One in-progress and one pending order, so each of the first two tabs has exactly one row
        // to cancel.
        post("admin/acceptOrder", "orderId", order(u, "进行单"));
        order(u, "待接单");
        MyOrderActivity m = start(MyOrderActivity.class);
        for (int i = 0; i < 2; i++) {
            ((TabLayout) m.findViewById(R.id.tab_MyOrderActivity)).getTabAt(i).select();
            View r = row(m, LISTS[i], 0);
            RecyclerView.Adapter<?> rows = ((RecyclerView) m.findViewById(LISTS[i])).getAdapter();
            // A one-element array, so the anonymous observer can set a flag the lambda below
            // reads.
            boolean[] told = {false};
            rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    told[0] = true;
                }
            });
            r.findViewById(R.id.qx_orderlist2).performClick();
            // Both are required: the adapter must be notified, and the count must be zero. An
            // empty reply must still refresh the list, not leave stale rows.
            waitFor("rows emptied", () -> told[0] && rows.getItemCount() == 0);
        }
    }

    /** With no network, ordering, the order lists, an order's detail and cancelling all close their dialogs. */
    @Test
    public void offlineRequestsEnd() {
        int u = newUser(1);
        int id = order(u, "离线取消");
        MyOrderActivity m = start(MyOrderActivity.class);
        View r = row(m, R.id.rv_DjdFragment, 0);
        // The network is cut after the row is shown, so the cancel request fails.
        offline(true);
        r.findViewById(R.id.qx_orderlist2).performClick();
        waitLoaded();
        assertEquals(1, status(u, id));
        // Each start or submit below is followed by waitLoaded; its loading dialog must close
        // after the failure.
        start(MyOrderActivity.class);
        waitLoaded();
        start(OrderXqActivity.class, to(OrderXqActivity.class, id));
        waitLoaded();
        LiJiActivity car = start(LiJiActivity.class, to(LiJiActivity.class, 1));
        type(car, R.id.nr_LiJiActivity, "离线下单");
        click(car, R.id.tj_LiJiActivity);
        waitLoaded();
        KeFuActivity service = start(KeFuActivity.class);
        type(service, R.id.nr_KeFuActivity, "离线服务");
        click(service, R.id.tjtv_KeFuActivity);
        waitLoaded();
        assertFalse(car.isFinishing() || service.isFinishing());
        // Only the seeded order exists: neither offline submit created one.
        assertEquals(1, orders(u).size());
    }

    /** Leaving the orders screen before its four lists arrive ends nothing else. */
    @Test
    public void leavingBeforeListsArrive() throws Exception {
        newUser(1);
        List<Throwable> crashed = crashes();
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tab_MyOrderActivity)).getTabAt(3).select();
        // The activity is torn down right after setup, before its four list requests can answer.
        c.pause().stop().destroy();
        // The real-time sleep lets the late replies arrive. Idling the main looper then runs their
        // callbacks against the destroyed screen, and none may throw.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), crashed);
    }

    /** When making the order's chat group fails, the dialog closes and no chat opens. */
    @Test
    public void chatGroupNotMadeClosesDialog() {
        int u = newUser(1);
        int id = post("api/user/serviceOrder", "uid", u, "content", "联系护卫", "level", 1)
                .getAsJsonObject("data").get("orderId").getAsInt();
        post("admin/acceptOrder", "orderId", id, "groupId", 3);
        Activity d = start(OrderXqActivity.class, to(OrderXqActivity.class, id));
        screenShowing(d, "进行中");
        // The network is cut right after the contact click, so the chat-group request fails.
        click(d, R.id.lxabry_OrderXqActivity);
        offline(true);
        waitLoaded();
        assertNull(nextStarted());
    }
}
