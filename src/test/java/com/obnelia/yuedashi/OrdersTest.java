/*
 * Robolectric tests that drive the orders tab through its views as a user would: tapping rows and
 * buttons, scrolling, pulling down and answering dialogs. Each test checks both the screen and the
 * order records the test server keeps, which it reads back through OrderRoutes. Most tests start
 * from openOrders, which logs in as the demo doctor and waits for the first page of ten orders.
 * The helpers find a tab's list among the ViewPager's children and locate rows by order id in the
 * adapter. Asynchronous replies are awaited with waitUntil, which is inherited from AppTest
 * together with activity, server and topFragment.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.obnelia.base.PhotoViewFragment;
import com.obnelia.yuedashi.model.data.OrderSubData;
import com.obnelia.yuedashi.view.CancelOrderFragment;
import com.obnelia.yuedashi.view.ChatFragment;
import com.obnelia.yuedashi.view.EvaluationFragment;
import com.obnelia.yuedashi.view.FragJobSelect;
import com.obnelia.yuedashi.view.FragOrderDetail;
import com.obnelia.yuedashi.view.FragPayQro;
import com.obnelia.yuedashi.view.HospitalSelectFragment;
import com.obnelia.yuedashi.view.OrderSubFragment;
import com.obnelia.yuedashi.view.OrderSuredDialog;
import com.obnelia.yuedashi.view.TransExpertFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OrderRoutes;

/** The orders tab, one order and what the doctor does with it, against the stand-in server. */
public class OrdersTest extends AppTest {

    /**
     * These are tab indexes in pager order. page(tab) uses them as child indexes of the pager, so
     * they must match the titles checked in the first test.
     */
    private static final int ALL = 0, UNPAID = 1, CONSULTING = 2, UNCONFIRMED = 3;

    /** The IM stand-in's login outlives the test; later tests start logged out of it. */
    @After
    public void logOutOfIm() {
        ImAccounts.SERVICE.logout();
    }

    @Test
    public void orderListHasFourTabsPagesOnScrollRefreshesOnPullAndOpensRows() {
        OrderSubFragment orders = openOrders();
        ViewPager pager = (ViewPager) orders.getView().findViewById(R.id.viewpager);
        // Exactly four pages are expected, titled in the order the constants above assume.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("全部", "待付款", "咨询中", "待确认"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));

        // Scrolling to the end loads the second page; a row of a new month gets its header.
        scrollToEnd(page(ALL));
        // The first page brought ten rows (see openOrders) and the second adds three. Waiting for
        // thirteen therefore means the second reply has been applied.
        waitUntil("the second page", () -> ids(page(ALL)).size() == 13);
        // The rows keep the server's order and not id order: 601 sits between 503 and 501.
        assertEquals(Arrays.asList(502, 503, 601, 501, 504, 505, 506, 507, 508, 509, 510, 511, 512), ids(page(ALL)));
        // Row 501 shares its month with the row before it, so its header stays hidden; 504 starts
        // a new month and shows one.
        assertEquals(View.GONE, row(page(ALL), 501).findViewById(R.id.month_index_txt).getVisibility());
        assertEquals(View.VISIBLE, row(page(ALL), 504).findViewById(R.id.month_index_txt).getVisibility());
        assertEquals("2024年4月", text(row(page(ALL), 504), R.id.month_index_txt));
        assertEquals("待确认", text(row(page(ALL), 504), R.id.status));
        // The badge takes two forms: a number for 511 and "..." for 512.
        assertEquals("3", text(row(page(ALL), 511), R.id.tv_notice));
        assertEquals("...", text(row(page(ALL), 512), R.id.tv_notice));

        // Selecting a tab makes it load its own list; 504, 505 and 506 are the orders this tab
        // shows.
        pager.setCurrentItem(UNCONFIRMED);
        waitUntil("the unconfirmed tab", () -> ids(page(UNCONFIRMED)).equals(Arrays.asList(504, 505, 506)));
        // The patient of 506 confirms in the meantime; a pull shows the tab without it.
        OrderRoutes.patientConfirms(server, 506);
        // The gesture is sent to the pull-to-refresh wrapper and not its inner list, so the
        // library's pull handling sees it.
        pullToRefresh(UNCONFIRMED);
        waitUntil("the refreshed tab", () -> ids(page(UNCONFIRMED)).equals(Arrays.asList(504, 505)));

        // The unpaid team order opens its pay page with the team, and its badge is cleared.
        pager.setCurrentItem(UNPAID);
        // Only 511 is in the unpaid tab.
        waitUntil("the unpaid tab", () -> ids(page(UNPAID)).equals(Arrays.asList(511)));
        click(page(UNPAID), 511);
        waitUntil("the pay page", () -> topFragment() instanceof FragPayQro
                && shownTexts(topFragment().getView().findViewById(R.id.ll_experts)).equals(Arrays.asList("刘医生", "黄医生")));
        // The row is built afresh from the adapter, so this checks that the order's data changed,
        // not just an old view.
        assertEquals(View.GONE, row(page(UNPAID), 511).findViewById(R.id.tv_notice).getVisibility());
    }

    @Test
    public void eachTabKeepsItsOwnOrdersAndPages() {
        // Visiting the unconfirmed tab first must not disturb the all tab. Its paging still
        // reaches thirteen rows, so each tab keeps its own rows and paging.
        OrderSubFragment orders = openOrders();
        ViewPager pager = (ViewPager) orders.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(UNCONFIRMED);
        waitUntil("the unconfirmed tab", () -> ids(page(UNCONFIRMED)).equals(Arrays.asList(504, 505, 506)));
        pager.setCurrentItem(ALL);
        scrollToEnd(page(ALL));
        waitUntil("the second page", () -> ids(page(ALL)).size() == 13);
    }

    @Test
    public void acceptAnOrderSeeItsPicturesAndStartTheChat() {
        openOrders();
        View detail = openDetail(ALL, 501);
        assertEquals("李女士", text(detail, R.id.tv_uname));

        AdapterView<?> pictures = (AdapterView<?>) detail.findViewById(R.id.gv_pictures);
        // performItemClick needs a row view. One is built with getView for position 1, the second
        // picture.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 0);
        waitUntil("the picture", () -> topFragment() instanceof PhotoViewFragment);
        // The photo viewer gets the tapped position as pos and every picture URL, in order, as
        // data.
        assertEquals(1, topFragment().getArguments().getInt("pos"));
        assertEquals(Arrays.asList(server.baseUrl() + "illness/501-0.png", server.baseUrl() + "illness/501-1.png"),
                topFragment().getArguments().getStringArrayList("data"));
        back();
        waitUntil("the order again", () -> topFragment() instanceof FragOrderDetail);

        // Accepting fetches the patient's IM account, keeps it on the order and opens the IM chat.
        tapButton("接单");
        waitUntil("the chat", () -> topFragment() instanceof ChatFragment);
        // Acceptance is checked on the server's record as well, through its orderState.
        assertEquals(9, OrderRoutes.order(server, 501).get("orderState").getAsInt());
        assertEquals("doctor1001", activity.getUserInfo().getNimId());
        assertEquals("doctor1001", ImAccounts.account());
    }

    @Test
    public void confirmAnOrderDoneCallThePatientAndDeleteAnOrder() {
        openOrders();
        View detail = openDetail(ALL, 504);
        tapButton("确认服务完成");
        // button1 is the platform id of a dialog's positive button, so this answers yes to the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The detail view captured before the action is updated in place, so that same view is
        // read while waiting.
        waitUntil("the confirmed order", () -> "等待用户确认".equals(text(detail, R.id.tv_order_status)));
        // String.valueOf turns a missing toast into "null", so the comparison fails with a message
        // instead of a NullPointerException.
        assertEquals("已确认服务完成，等待用户确认", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, OrderRoutes.order(server, 504).get("confirmType").getAsInt());

        // Each detail is left before the next is opened, so the next row is tapped on the main
        // page's list again.
        backToList();
        openDetail(ALL, 508);
        tapButton("呼叫此用户");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the call", () -> "本次剩余通话时长：15分0秒".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // calls counts the calls the server has placed for this order.
        assertEquals(1, OrderRoutes.order(server, 508).get("calls").getAsInt());

        backToList();
        View done = openDetail(ALL, 509);
        done.findViewById(R.id.tv_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Deleting closes the detail and the list loads again from its first page. That gives ten
        // rows, with 510 moving up in place of 509.
        waitUntil("the list without the order", () -> topFragment() instanceof UMainFragment
                && ids(page(ALL)).equals(Arrays.asList(502, 503, 601, 501, 504, 505, 506, 507, 508, 510)));
        assertTrue(OrderRoutes.order(server, 509).get("deleted").getAsBoolean());
    }

    @Test
    public void withdrawAnAppointmentWithAReason() {
        View detail = openConsultingOrder(502);
        tapButton("撤单");
        waitUntil("the withdraw page", () -> topFragment() instanceof CancelOrderFragment);
        ((EditText) topFragment().getView().findViewById(R.id.feedback_et)).setText("当天需外出会诊，无法出诊");
        // The feedback view is the withdraw page's submit button; the reason typed above goes with
        // it.
        topFragment().getView().findViewById(R.id.feedback).performClick();

        // The detail page under the closed withdraw page shows the new status in the same view
        // captured at the start.
        waitUntil("the order withdrawn", () -> topFragment() instanceof FragOrderDetail
                && "专家已取消".equals(text(detail, R.id.tv_order_status)));
        assertEquals("当天需外出会诊，无法出诊", OrderRoutes.order(server, 502).get("cancelReason").getAsString());
        backToList();
        // 502 has left the consulting tab, and the other five orders keep their places.
        waitUntil("the tab without the order", () -> ids(page(CONSULTING)).equals(Arrays.asList(503, 601, 501, 508, 512)));
    }

    @Test
    public void referAnAppointmentToAnotherDoctor() {
        View detail = openConsultingOrder(503);
        // The visit is less than an hour away (here: past), so withdrawing leads to the referral.
        tapButton("撤单");
        // The positive button of the dialog leads on to the referral form.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the referral form", () -> topFragment() instanceof TransExpertFragment);
        View form = topFragment().getView();
        ((EditText) form.findViewById(R.id.name)).setText("林医生");
        ((EditText) form.findViewById(R.id.phone)).setText("13700000001");

        // The job and the hospital are picked on their own pages. pick returns false until its
        // list holds the label, and waitUntil calls it again each time.
        form.findViewById(R.id.job_container).performClick();
        waitUntil("the jobs", () -> topFragment() instanceof FragJobSelect && pick(R.id.messages, "副主任医生"));
        waitUntil("the job", () -> "副主任医生".equals(text(form, R.id.job)));
        // idle moves the main looper on by 500 ms, so the pick page has fully closed before the
        // next field is tapped.
        idle();
        form.findViewById(R.id.hospital_container).performClick();
        waitUntil("the hospitals", () -> topFragment() instanceof HospitalSelectFragment && pick(R.id.hospital_name, "广州妇幼保健院"));
        waitUntil("the hospital", () -> "广州妇幼保健院".equals(text(form, R.id.hospital)));
        idle();
        form.findViewById(R.id.ok).performClick();

        waitUntil("the referred order", () -> topFragment() instanceof FragOrderDetail
                && "已转诊".equals(text(detail, R.id.tv_order_status)) && "林医生".equals(text(detail, R.id.tv_transfer_doc)));
        // The referred doctor's job is the doctor's own here; the own record keeps its job.
        assertEquals(36, activity.getUserInfo().getJobId());
        // transExpert is the referral as the server stored it on the order.
        JsonObject referred = OrderRoutes.order(server, 503).getAsJsonObject("transExpert");
        assertEquals(Arrays.asList("13700000001", "副主任医生", "广州妇幼保健院"), Arrays.asList(referred.get("phone").getAsString(),
                referred.get("jobName").getAsString(), referred.get("organName").getAsString()));
        backToList();
        waitUntil("the tab without the order", () -> ids(page(CONSULTING)).equals(Arrays.asList(502, 601, 501, 508, 512)));
    }

    @Test
    public void readAndReplyToAnEvaluation() {
        openOrders();
        openDetail(ALL, 507);
        tapButton("评价服务项目");
        // evaluation(1) stays null until the list holds a second evaluation row, so this waits for
        // at least two.
        waitUntil("the evaluations", () -> topFragment() instanceof EvaluationFragment && evaluation(1) != null);
        View page = topFragment().getView();
        // The total reads 2, matching the two rows waited for above.
        assertEquals("2", text(page, R.id.tv_totalAmount));
        RatingBar stars = (RatingBar) evaluation(0).findViewById(R.id.rating_bar);
        // An indicator RatingBar only shows the patient's rating; the doctor cannot change it.
        assertTrue(stars.isIndicator());
        assertEquals(5, stars.getNumStars());
        // Half stars are kept: 4.5 of 5, compared with no tolerance.
        assertEquals(4.5f, stars.getRating(), 0f);
        assertEquals("谢谢您的认可，按时产检。", text(evaluation(1), R.id.tv_replyContent));

        // The reply is tied to the first evaluation by tapping its reply button before the text is
        // typed.
        evaluation(0).findViewById(R.id.ll_btn_reply).performClick();
        ((EditText) page.findViewById(R.id.et_reply_evaluate)).setText("感谢评价，祝您孕期顺利。");
        page.findViewById(R.id.btn_reply_evaluate).performClick();
        waitUntil("the reply", () -> "回复成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The row is drawn again after the reply, so it reflects the updated data.
        View replied = evaluation(0);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.ll_mine_reply).getVisibility());
        assertEquals("感谢评价，祝您孕期顺利。", text(replied, R.id.tv_replyContent));
        // On the server the reply is stored under subDataList of evaluation 71.
        assertEquals("感谢评价，祝您孕期顺利。",
                OrderRoutes.evaluation(server, 71).getAsJsonObject("subDataList").get("replyContent").getAsString());
    }

    @Test
    public void confirmTheOrdersAwaitingConfirmationInTheDialog() {
        // This test does not open the orders tab, because the dialog appears on the home tab.
        loginAsDemo();
        // The push that orders await confirmation (the app running) raises the flag the app then checks.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The push carries its target as a url field inside the JSON extra.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"3uol://HaveOrderEnd\"}");
        // The activity manager is given one task whose base activity is MainActivity, which is
        // what lets the receiver treat the app as running.
        RunningTaskInfo task = new RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        // The receiver is called directly with the intent and not through a broadcast.
        new JPushReceiver().onReceive(activity, push);
        activity.findViewById(R.id.tab_home_container).performClick(); // the main page's first tab again
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof OrderSuredDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.lv_sured_orders);
        // Two orders await confirmation, with one row each.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("周女士", text(rows.getAdapter().getView(0, null, rows), R.id.tv_sured_name));

        // Each confirm button is tapped on a freshly built row. The rows shrink from two to one,
        // and the last confirm closes the dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_sured_confirm).performClick();
        waitUntil("one left", () -> rows.getAdapter().getCount() == 1);
        assertEquals("吴女士", text(rows.getAdapter().getView(0, null, rows), R.id.tv_sured_name));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_sured_confirm).performClick();
        waitUntil("the dialog closed", () -> !dialog.isShowing());
        // Both orders end up confirmed on the server.
        assertEquals(1, OrderRoutes.order(server, 504).get("confirmType").getAsInt());
        assertEquals(1, OrderRoutes.order(server, 505).get("confirmType").getAsInt());
    }

    @Test
    public void aWithdrawReasonUnderFiveCharactersIsRefused() {
        openConsultingOrder(502);
        tapButton("撤单");
        waitUntil("the withdraw page", () -> topFragment() instanceof CancelOrderFragment);
        ((EditText) topFragment().getView().findViewById(R.id.feedback_et)).setText("没空");
        topFragment().getView().findViewById(R.id.feedback).performClick();
        // One idle is enough here, because the refusal comes from the screen without a server
        // reply.
        idle();
        assertEquals("反馈内容需在5到500字之间", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(topFragment() instanceof CancelOrderFragment);
        // The order's state on the server is unchanged, so the short reason was never sent.
        assertEquals(2, OrderRoutes.order(server, 502).get("orderState").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    /** Logged in, on the orders tab, its first page shown. */
    private OrderSubFragment openOrders() {
        loginAsDemo();
        // On a phone the list's first answer comes after the page's first layout, which the list
        // needs; here the server is held until the page is laid out.
        synchronized (server) {
            // tab_message_container is the main page's tab that shows the orders.
            topFragment().getView().findViewById(R.id.tab_message_container).performClick();
            // The main looper runs 100 ms of layout while this test still holds the server's lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The wait also covers the moments when the tab fragment or its view does not exist yet,
        // since orders() then gives null.
        waitUntil("the order list", () -> orders() != null && orders().getView() != null && ids(page(ALL)).size() == 10);
        return orders();
    }

    /** The order opened from the "in consultation" tab. */
    private View openConsultingOrder(int orderId) {
        openOrders();
        ((ViewPager) orders().getView().findViewById(R.id.viewpager)).setCurrentItem(CONSULTING);
        // These are the consulting tab's rows before any test changes them.
        waitUntil("the tab", () -> ids(page(CONSULTING)).equals(Arrays.asList(502, 503, 601, 501, 508, 512)));
        return openDetail(CONSULTING, orderId);
    }

    /** Taps the order's row and waits for its detail. */
    private View openDetail(int tab, int orderId) {
        click(page(tab), orderId);
        // An earlier detail may still be on top. The right one is known by its order number
        // matching the server's orderNo for this id.
        waitUntil("the order " + orderId, () -> topFragment() instanceof FragOrderDetail
                && text(topFragment().getView(), R.id.tv_order_id).equals(OrderRoutes.order(server, orderId).get("orderNo").getAsString()));
        return topFragment().getView();
    }

    /** Taps the detail's action button with the label. */
    private void tapButton(String label) {
        // The action buttons are the children of ll_morebtn, each labelled in its tv_name. The
        // first equal label is tapped, and if none matches an AssertionError names the label.
        ViewGroup buttons = (ViewGroup) topFragment().getView().findViewById(R.id.ll_morebtn);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (label.equals(text(buttons.getChildAt(i), R.id.tv_name))) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Taps the row with the text in the top page's list, if it is there yet. */
    private boolean pick(int listId, String label) {
        View view = topFragment().getView().findViewById(listId);
        // The list may be a PullToRefreshListView wrapper or a plain ListView; either way the
        // inner ListView is used.
        ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
        // A list with no adapter yet counts as having no rows, so pick returns false and the
        // caller's wait tries again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows built here are not attached to a window, so shownTextsOf walks their tree
            // instead of using shownTexts.
            View row = list.getAdapter().getView(i, null, list);
            if (shownTextsOf(row).contains(label)) {
                list.performItemClick(row, i, 0);
                return true;
            }
        }
        return false;
    }

    /** Back, once the app takes a back press again (it ignores them for 400 ms after one). */
    private void back() {
        // idle moves 500 ms on, more than the 400 ms the app waits between back presses.
        idle();
        activity.onBackPressed();
    }

    /** Back to the list, once the closing page's slide has ended. */
    private void backToList() {
        back();
        waitUntil("the order list", () -> topFragment() instanceof UMainFragment);
        // The extra idle lets the list page settle before the next row is tapped.
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs everything that falls due in that
        // time, including delayed posts and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The user scrolls the list to its end: it moves there, then a slow drag ends with the finger lifted. */
    private void scrollToEnd(ListView list) {
        // The scroll in code only brings the last row into view. A touch drag follows so the list
        // also sees a scroll made by a finger.
        list.smoothScrollToPosition(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // The finger starts at 80% of the height and moves up 30 px every 100 ms, five times. It
        // is lifted 150 px higher at 600 ms.
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 150, 0));
    }

    private OrderSubFragment orders() {
        // The main page's current tab lives in home_container, and this gives null while another
        // tab is there.
        Object tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        return tab instanceof OrderSubFragment ? (OrderSubFragment) tab : null;
    }

    /** The list of one tab (the pager holds every tab's page, in order). */
    private ListView page(int tab) {
        return ptr(tab).getRefreshableView();
    }

    private PullToRefreshListView ptr(int tab) {
        // Each pager child is a PullToRefreshListView wrapper, whose inner list page() returns.
        return (PullToRefreshListView) ((ViewPager) orders().getView().findViewById(R.id.viewpager)).getChildAt(tab);
    }

    /** The user pulls the tab's list down from its top and lets go. */
    private void pullToRefresh(int tab) {
        PullToRefreshListView ptr = ptr(tab);
        long t = SystemClock.uptimeMillis();
        // The finger starts 20 px below the top and moves down 40 px every 50 ms, ten times,
        // reaching 420 px. It lets go at 600 ms after a 400 px pull.
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 420, 0));
    }

    private ListView evaluations() {
        // The evaluation page's list sits inside a pull-to-refresh wrapper.
        return ((PullToRefreshListView) topFragment().getView().findViewById(R.id.list)).getRefreshableView();
    }

    /** The row the evaluation list draws for its i-th evaluation, null while there is none. */
    private View evaluation(int i) {
        ListView list = evaluations();
        // Header rows come before the evaluations and footer rows after them. For example, with
        // one header and one footer in a count of four, i = 1 gives position 2, and 2 < 3 makes it
        // a row; i = 2 gives 3, which is not below 3, so null.
        int pos = list.getHeaderViewsCount() + i;
        return pos < list.getAdapter().getCount() - list.getFooterViewsCount() ? list.getAdapter().getView(pos, null, list) : null;
    }


    private static List<Integer> ids(ListView list) {
        // Items that are not OrderSubData are skipped, so only order ids come back, in list order.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof OrderSubData) {
                ids.add(((OrderSubData) list.getAdapter().getItem(i)).getOrderId());
            }
        }
        return ids;
    }

    /** The row the list draws for the order. */
    private static View row(ListView list, int orderId) {
        // The row is built with getView and no recycled view. It shows the adapter's current data
        // even when it is scrolled off screen.
        return list.getAdapter().getView(position(list, orderId), null, list);
    }

    private static void click(ListView list, int orderId) {
        int pos = position(list, orderId);
        // A freshly built row is passed as the clicked view. The adapter position chooses the
        // order, so the row need not be on screen.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
    }

    private static int position(ListView list, int orderId) {
        // The first position whose item is an order with this id wins. If there is none, an
        // AssertionError names the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderSubData && ((OrderSubData) item).getOrderId() == orderId) {
                return i;
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the tree.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a row not attached to a window (shownTexts needs attached views). */
    private static List<String> shownTextsOf(View root) {
        List<String> texts = new ArrayList<>();
        // A TextView's own text comes first, then its children's, depth first, so texts come in
        // layout order. Buttons count, since they are TextViews.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTextsOf(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
