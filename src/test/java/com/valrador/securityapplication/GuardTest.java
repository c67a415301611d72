/*
 * Robolectric tests of the guard screens, driving real activities against the shared backend
 * through AppTestBase helpers. A test either stores the fixed user 1001 as logged in or registers
 * a fresh user with newUser(1). It then starts a screen, waits for a list row or text built from
 * backend data, and checks the intents the screen starts, such as detail screens, LiJiActivity
 * orders and group chats. Chat checks read the group id from the intent's targetId and ask the
 * backend for the group's members. Offline tests swap the default ProxySelector so requests fail,
 * then verify that the loading dialog still closes.
 */
package com.valrador.securityapplication;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.View.MyAqy.AqyDataActivity;
import com.valrador.securityapplication.View.MyAqy.AqyListActivity;
import com.valrador.securityapplication.View.MyAqy.GzJiLuActivity;
import com.valrador.securityapplication.View.MyAqy.MyAqyListActivity;
import com.valrador.securityapplication.View.MyAqy.MyAqyXqActivity;
import com.valrador.securityapplication.View.UserData.LiJiActivity;
import com.valrador.securityapplication.View.XunLuo.XunLuoDataActivity;
import com.valrador.securityapplication.View.XunLuo.XunLuoListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuardTest extends AppTestBase {
    /** The stored user's patrol records; a row opens the record's detail. */
    @Test
    public void patrolRecords() throws Exception {
        // The expected rows below belong to the stored user 1001, so no registration is needed.
        loggedIn(1001, "u1001", 1001);
        // Row index 1 is the second record, and its detail id is checked as 2 below.
        View r = row(start(XunLuoListActivity.class), R.id.rv_XunLuoListActivity, 1);
        assertTrue(texts(r).containsAll(asList("2024-01-07 22:05:00", "刘洋   (No:A2021)", "停车场巡查，发现一辆车未关窗，已通知车主。")));
        r.performClick();
        Intent detail = assertStarted(XunLuoDataActivity.class);
        assertEquals(2, detail.getIntExtra("id", -1));
        View screen = screenShowing(start(XunLuoDataActivity.class, detail), "安保人员：刘洋   (No：A2021)");
        assertTrue(texts(screen).contains("停车场巡查，发现一辆车未关窗，已通知车主。"));
    }

    /** The guard car list; a row opens its detail; its contact icon opens the car's group chat. */
    @Test
    public void guardCarList() throws Exception {
        // A freshly registered user makes the group id unique within the run, e.g. car1_u<id>.
        int u = newUser(1);
        View r = row(start(AqyListActivity.class), R.id.rv_AqyListActivity, 0);
        assertTrue(texts(r).containsAll(asList("车辆编号：1", "丰田 海狮", "王强", "赵敏", "男     No：A1011", "女     No：A1012")));
        r.performClick();
        Intent detail = assertStarted(AqyDataActivity.class);
        assertEquals(1, detail.getIntExtra("id", -1));
        // The contact icon is a separate click target from the row itself.
        r.findViewById(R.id.lx_aqyListItem).performClick();
        Intent chat = waitStarted("chat");
        assertEquals("car1_u" + u, chat.getData().getQueryParameter("targetId"));
        // The expected members are the car's two guards' IM ids followed by the user's IM id
        // "u"+id.
        assertEquals(asList("g11", "g12", "u" + u), members(chat));
    }

    /** A row bound again to a car without two guards shows none of the guards it showed before. */
    @Test
    public void reusedRowDropsOldGuards() {
        newUser(1);
        AqyListActivity a = start(AqyListActivity.class);
        // Waiting for row 3 ensures the adapter holds at least four cars before the rebinding
        // below.
        row(a, R.id.rv_AqyListActivity, 3);
        RecyclerView list = a.findViewById(R.id.rv_AqyListActivity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertTrue(texts(holder.itemView).contains("王强"));
        // Binding position 3 into row 0's holder imitates recycling. Car 4 lacks two guards, so
        // row 0's old guard texts must disappear.
        list.getAdapter().bindViewHolder(holder, 3);
        assertTrue(texts(holder.itemView).contains("车辆编号：4"));
        assertFalse(texts(holder.itemView).contains("王强") || texts(holder.itemView).contains("女     No：A1012"));
    }

    /** When making the car's chat group fails, the dialog closes and no chat opens. */
    @Test
    public void carChatNotMadeClosesDialog() {
        newUser(1);
        AqyListActivity a = start(AqyListActivity.class);
        row(a, R.id.rv_AqyListActivity, 1).findViewById(R.id.lx_aqyListItem).performClick();
        // Cutting the network after the tap makes the car's group request fail.
        offline(true);
        waitLoaded();
        // No screen at all may start after the failure.
        assertNull(nextStarted());
    }

    /** With no network my guards and a guard's detail still close their dialogs. */
    @Test
    public void offlineGuardsEnd() {
        offline(true);
        loggedIn(1001, "u1001", 1001);
        start(MyAqyListActivity.class);
        waitLoaded();
        // With no network, only the closing of the dialog is checked, so the detail id is passed
        // directly.
        start(MyAqyXqActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyAqyXqActivity.class).putExtra("id", 1));
        waitLoaded();
    }

    /** A car's detail (guards, car line, photos); order now opens LiJiActivity for it; group chat. */
    @Test
    public void guardCarDetail() throws Exception {
        int u = newUser(1);
        AqyDataActivity a = start(AqyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AqyDataActivity.class).putExtra("id", 2));
        View screen = screenShowing(a, "车辆编号：2     大众 途安");
        assertTrue(texts(screen).containsAll(asList("刘洋", "陈刚", "No：A2021", "No：A2022", "男     No：A2021", "熟悉辖区道路。")));
        assertEquals(View.GONE, a.findViewById(R.id.cltp2_AqyDataActivity).getVisibility());
        click(a, R.id.ljxd_AqyDataActivity);
        Intent order = assertStarted(LiJiActivity.class);
        // The order screen receives the same car id the detail screen was opened with.
        assertEquals(2, order.getIntExtra("id", -1));
        click(a, R.id.xx_AqyDataActivity);
        Intent chat = waitStarted("chat");
        assertEquals("car2_u" + u, chat.getData().getQueryParameter("targetId"));
        assertEquals(asList("g21", "g22", "u" + u), members(chat));
    }

    /** My guards, one guard's detail with the renewal notice, then the work (clock-in) records. */
    @Test
    public void myGuards() throws Exception {
        loggedIn(1001, "u1001", 1001);
        MyAqyListActivity list = start(MyAqyListActivity.class);
        View r = row(list, R.id.rv_MyAqyListActivity, 1);
        assertTrue(texts(r).containsAll(asList("孙丽", "女     No：A3031", "护卫日期：2024-02-01-2024-02-29",
                "护卫时间：20:00-06:00", "工作时长：10小时/天")));
        r.performClick();
        // open() checks that the tap started MyAqyXqActivity and starts it with that intent. The
        // price text shows that the detail has loaded.
        View screen = screenShowing(open(MyAqyXqActivity.class), "¥ 9500/月");
        assertTrue(texts(screen).containsAll(asList("孙丽", "女     No：A3031", "护理专业毕业。", "2024-02-01-2024-02-29", "20:00-06:00")));
        // The renew button shows a notice dialog rather than starting a screen.
        assertTrue(screen.findViewById(R.id.btn_MyAqyXqActivity).performClick());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("如需申请续期，请联系客服办理", shadowOf(notice).getMessage().toString());
        // The work records are opened from the list screen, which is still usable after the detail
        // was started.
        click(list, R.id.gzjl_MyAqyListActivity);
        View day = row(open(GzJiLuActivity.class), R.id.rv_GzJiLuActivity, 0);
        assertTrue(texts(day).containsAll(asList("2024-01-06", "王强", "(No:A1011)", "赵敏", "(No:A1012)",
                "上班时间：08:00", "下班时间：18:00", "上班打卡：07:52", "下班打卡：18:03")));
    }
}
