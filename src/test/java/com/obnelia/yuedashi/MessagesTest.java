/*
 * Drives the app, logged in as the demo account, through the message center's kinds and the pushes
 * that lead to them, checking each screen against the server's own records. Every step taps,
 * pushes or changes the server, then polls with waitUntil until the asynchronous answer shows on
 * screen. Rows are read through the wrapped adapter, so the pull-to-refresh header and footer are
 * never counted, and message() reads the server's copy so a UI change can be matched with what was
 * stored. Navigation back goes through back(), which presses back inside the wait until the wanted
 * page is resumed.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.view.FragHttpChat;
import com.obnelia.yuedashi.view.FragMsgCenter;
import com.obnelia.yuedashi.view.FragMsgofType;
import com.obnelia.yuedashi.view.HomeFragment;
import com.obnelia.yuedashi.view.MessageDetailFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessageRoutes;

/** The messages by kind from the message center, and the pushes that lead to them. */
public class MessagesTest extends AppTest {

    @Test
    public void kindListPagesOpensRefreshesMarksAllReadAndDeletes() {
        loginAsDemo();
        final TextView homeCount = (TextView) home().getView().findViewById(R.id.tv_unread_count);
        // The demo account starts with 4 unread on the home tab. The last step expects 3 once the
        // system kind has been read, refreshed and trimmed, with the order kind still holding 1.
        waitUntil("the home tab's count", () -> "4".equals(homeCount.getText().toString()));
        home().getView().findViewById(R.id.rl_msg_center).performClick();
        openKind("系统消息");
        final ListView list = kindList();
        // The first page holds 10 messages. The second page adds 2, which gives the 12 that the
        // later wait expects.
        waitUntil("the first page", () -> rows(list) == 10);
        assertEquals("欢迎使用，请完善您的服务设置", rowText(list, 0));
        assertEquals(View.VISIBLE, unreadDot(list, 0));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.radiobtn).getVisibility());

        // At the last row the next page follows.
        list.setSelection(list.getCount() - 2);
        // Lets the selection take effect before the idle state is reported. setSelection on its
        // own never calls the scroll listener, so the test calls it directly. The position count-2
        // is the last message: with 10 messages plus header and footer, count is 12, and position
        // 10 is the tenth message.
        AppTest.turn();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("the second page", () -> rows(list) == 12);

        list.performItemClick(null, 1, 0);
        // The detail fragment is on top before its request answers, so the wait also requires the
        // title to be filled.
        waitUntil("the message", () -> topFragment() instanceof MessageDetailFragment
                && ((TextView) topFragment().getView().findViewById(R.id.tv_msg_title)).length() > 0);
        View detail = topFragment().getView();
        // The expected text starts with two ideographic spaces that the detail page puts ahead of
        // the content shown in the row.
        assertEquals("　　欢迎使用，请完善您的服务设置", ((TextView) detail.findViewById(R.id.tv_msg_info)).getText().toString());
        assertEquals("2024-05-06 09:00", ((TextView) detail.findViewById(R.id.tv_msg_time)).getText().toString());
        // Opening the message marks it read on the server, not only in the list.
        assertTrue(message(2).get("isRead").getAsBoolean());
        back(FragMsgofType.class);
        // The dot becomes INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, unreadDot(list, 0));

        // A notice sent meanwhile shows on top after a pull, which starts again from the first page.
        int notice = MessageRoutes.notice(server, server.demoPhone(), "系统通知", "六月义诊活动开始报名");
        // The refresh reloads from the first page, so the count drops back from 12 to 10 while the
        // new notice takes row 0.
        pull((PullToRefreshListView) topFragment().getView().findViewById(R.id.messages));
        waitUntil("the refreshed page", () -> rows(list) == 10 && "六月义诊活动开始报名".equals(rowText(list, 0)));
        assertEquals(View.VISIBLE, unreadDot(list, 0));

        // The kind page's action button marks every message of the kind read. The server's flag on
        // the new notice proves it.
        topFragment().getView().findViewById(R.id.tv_next).performClick();
        waitUntil("all read", () -> unreadDot(list, 0) == View.INVISIBLE);
        assertTrue(message(notice).get("isRead").getAsBoolean());

        // Long-click position 2 is wrapped row 1, behind the header and the new notice. That row
        // is message 2, which the next asserts show is gone from both the list and the server.
        // Dialog item 0 is the delete choice.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Deleting removes one row from the 10 and does not load a replacement, leaving 9.
        waitUntil("the deleted row", () -> rows(list) == 9);
        assertNull(message(2));
        // The message that followed the deleted one moves up into row 1.
        assertEquals("五月义诊活动开始报名", rowText(list, 1));

        back(FragMsgCenter.class);
        // "" means the badge is hidden. The order kind keeps its own count of 1.
        assertEquals("", centerBadge("系统消息"));
        assertEquals("1", centerBadge("订单消息"));
        back(UMainFragment.class);
        // homeCount was captured at the start of the test, so this wait relies on the home
        // fragment keeping the same view across the navigation.
        waitUntil("the home tab's lower count", () -> "3".equals(homeCount.getText().toString()));
    }

    @Test
    public void pushesRelaunchToTheirPagePopToRootAndRefreshTheLists() {
        loginAsDemo();
        int notice = MessageRoutes.notice(server, server.demoPhone(), "系统通知", "六月义诊活动开始报名");
        // An opened notification makes the receiver start MainActivity rather than navigate in
        // place. The test takes that started intent and delivers it to the running activity
        // through controller.newIntent.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"pro://systemMessage\",\"id\":" + notice + "}");
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        controller.newIntent(relaunch);
        waitUntil("the notice", () -> topFragment() instanceof MessageDetailFragment
                && ((TextView) topFragment().getView().findViewById(R.id.tv_msg_title)).length() > 0);
        assertEquals("　　六月义诊活动开始报名", ((TextView) topFragment().getView().findViewById(R.id.tv_msg_info)).getText().toString());
        // Opening the notice from the push marks it read on the server, just as a tap in the list
        // does.
        assertTrue(message(notice).get("isRead").getAsBoolean());

        // A received push for the home url pops the stack back to the root. A back-stack count of
        // 1 means only the main page is left.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"3uol://home\"}");
        assertTrue(topFragment() instanceof UMainFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A patient writes in the HTTP chat of order 601 while its record is open in the list.
        home().getView().findViewById(R.id.rl_msg_center).performClick();
        openKind("胎心咨询记录");
        final ListView list = kindList();
        waitUntil("the chat record", () -> rows(list) == 1);
        // The record of order 601 shows 2 unread lines before the patient writes.
        assertEquals("2", badge(list, 0));
        MessageRoutes.chatLine(server, server.demoPhone(), 601, "胎动比昨天少一些");
        // The new line exists only on the server until this push. The push makes the open list
        // refetch, so the badge rises to 3 and the row text shows the newest line.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"url\":\"3uol://httpchat\",\"orderId\":601}");
        waitUntil("the refreshed record", () -> "3".equals(badge(list, 0)));
        assertEquals("胎动比昨天少一些", rowText(list, 0));
        back(FragMsgCenter.class);
        // The center refetches when it is shown again, so its badge also reads 3.
        waitUntil("the refreshed center", () -> "3".equals(centerBadge("胎心咨询记录")));
    }

    @Test
    public void chatRecordOpensItsChatAndIsDeletedByItsOrder() {
        loginAsDemo();
        home().getView().findViewById(R.id.rl_msg_center).performClick();
        openKind("胎心咨询记录");
        final ListView list = kindList();
        waitUntil("the chat record", () -> rows(list) == 1);
        // Position 1 is the single record, just behind the pull list's header.
        list.performItemClick(null, 1, 0);
        waitUntil("the chat", () -> topFragment() instanceof FragHttpChat && topFragment().isResumed());
        // Message 5 is the chat record. Opening its chat sets the server's unRead count to 0,
        // which the hidden badge then reflects.
        waitUntil("the record read", () -> message(5).get("unRead").getAsInt() == 0);
        back(FragMsgofType.class);
        assertEquals("", badge(list, 0));

        // Long-click position 1 targets that same record, and dialog item 0 deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitUntil("the deleted record", () -> rows(list) == 0);
        assertNull(message(5));
        back(FragMsgCenter.class);
        assertEquals("", centerBadge("胎心咨询记录"));
        back(UMainFragment.class);
        final TextView homeCount = (TextView) home().getView().findViewById(R.id.tv_unread_count);
        // With the chat record gone, the home count falls to 2.
        waitUntil("the home tab's lower count", () -> "2".equals(homeCount.getText().toString()));
    }

    @Test
    public void openedNoticeOfAMessageNoLongerHeldShowsTheRefusal() {
        loginAsDemo();
        // The server holds no message with id 99. The detail page still opens, shows the refusal
        // toast and leaves the content empty.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"pro://systemMessage\",\"id\":99}");
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // String.valueOf turns "no toast yet" into the text "null", so the comparison keeps
        // polling instead of failing on null.
        waitUntil("the refusal", () -> "消息不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(topFragment() instanceof MessageDetailFragment);
        assertEquals("", ((TextView) topFragment().getView().findViewById(R.id.tv_msg_info)).getText().toString());
    }

    // ---------------------------------------------------------------- screens

    private HomeFragment home() {
        // The cast holds only while the home tab's fragment fills home_container.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private ListView centerList() {
        // Valid only while the message center is the top fragment.
        return (ListView) topFragment().getView().findViewById(R.id.lv_msg_center);
    }

    /** Taps the message center's row of the kind once the rows are in. */
    private void openKind(final String title) {
        // The center's rows come from the server, so the wait also requires the kind's row to be
        // present before the tap.
        waitUntil("the message center", () -> topFragment() instanceof FragMsgCenter && centerRow(title) >= 0);
        centerList().performItemClick(null, centerRow(title), 0);
        waitUntil("the kind's list", () -> topFragment() instanceof FragMsgofType && topFragment().isResumed());
    }

    private int centerRow(String title) {
        ListView rows = centerList();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each index gets a fresh view from getView with no view to reuse. This reads what the
            // adapter would draw, even for rows that are off screen. The method returns -1 when no
            // row has the title, which the wait in openKind treats as not ready.
            if (title.equals(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_title)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The unread badge of the center's row, "" while hidden. */
    private String centerBadge(String title) {
        ListView rows = centerList();
        // Expects the row to be present; callers reach here only after the center has loaded.
        TextView remind = (TextView) rows.getAdapter().getView(centerRow(title), null, rows).findViewById(R.id.tv_remind);
        return remind.getVisibility() == View.VISIBLE ? remind.getText().toString() : "";
    }

    private ListView kindList() {
        return ((PullToRefreshListView) topFragment().getView().findViewById(R.id.messages)).getRefreshableView();
    }

    /** The messages shown, without the pull-to-refresh list's own header and footer. */
    private static int rows(ListView list) {
        // The pull list wraps its adapter in a HeaderViewListAdapter for its header and footer, so
        // the wrapped count is the messages alone. For example, 10 messages give getCount 12 but
        // rows 10.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int i) {
        // i indexes the wrapped adapter, so 0 is the first message. performItemClick positions, in
        // contrast, are shifted by one for the header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    private static String rowText(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_des)).getText().toString();
    }

    private static int unreadDot(ListView list, int i) {
        return row(list, i).findViewById(R.id.unread_tip).getVisibility();
    }

    /** The unread-lines badge of a chat record row, "" while hidden. */
    private static String badge(ListView list, int i) {
        TextView remind = (TextView) row(list, i).findViewById(R.id.tv_remind);
        return remind.getVisibility() == View.VISIBLE ? remind.getText().toString() : "";
    }

    /**
     * Delivers the push service's broadcast to the app's receiver, the way the service does: to the
     * app's package as category, under the push permission. The system reports the app's task as running.
     */
    private void push(String action, String extras) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, MainActivity.class);
        // Replaces the shadow's task list with this single task, based on MainActivity.
        shadowOf(am).setTasks(Collections.singletonList(task));
        Intent intent = new Intent(action).addCategory(activity.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // The category is the app's package, and the broadcast requires the push permission, so
        // only a receiver holding it gets the intent. Idling the main looper afterwards runs the
        // receiver and anything it posts before the test reads state.
        RuntimeEnvironment.getApplication().sendBroadcast(intent, activity.getPackageName() + ".permission.JPUSH_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses back until the page is on top. */
    private void back(final Class<?> page) {
        // Each poll presses back at most once, so several pages are popped one poll apart. The
        // wait ends only when the page is on top and resumed.
        waitUntil("back to " + page.getSimpleName(), () -> {
            if (!page.isInstance(topFragment())) {
                activity.onBackPressed();
            }
            return page.isInstance(topFragment()) && topFragment().isResumed();
        });
    }

    /** Scrolls the list to its top, drags it down far enough to refresh, and lets go. */
    private static void pull(PullToRefreshListView view) {
        // Selecting position 1, the first message after the header, places the list at its top.
        // The pull library starts a refresh only from there, and turn() lets the selection settle
        // first.
        view.getRefreshableView().setSelection(1);
        AppTest.turn();
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down at y 10, then moves every 30 px up to 600, then up at 600. This gives a 590 px drag
        // whose event times grow with y.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    // ---------------------------------------------------------------- server

    /** The demo account's message of the id as the server holds it, null when it holds none. */
    private JsonObject message(int id) {
        // Scans the demo account's full list on the server by messageId. A null result is how the
        // tests confirm a deletion.
        JsonArray all = MessageRoutes.messages(server, server.demoPhone());
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("messageId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
