/*
 * Covers chatting with a patient from an accepted order: the IM chat for order 501, the
 * HTTP-polled chat for order 601, and the quick-reply list. acceptOrder logs in, opens
 * FragOrderDetail, presses the action button tagged 7, and returns the chat page's view. The tests
 * then type and send, feed in patient messages through ImMessages or ChatRoutes, and check both
 * the screen and what the IM store or the server recorded. Each sent IM message carries a JSON
 * suffix after the "&#$#&" marker, which suffixless and suffix split apart.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.ImMessages;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obnelia.base.PhotoViewFragment;
import com.obnelia.yuedashi.view.ChatFragment;
import com.obnelia.yuedashi.view.EditQuickReplyFragment;
import com.obnelia.yuedashi.view.FragHttpChat;
import com.obnelia.yuedashi.view.FragOrderDetail;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.QuickReplyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ChatRoutes;
import server.OrderRoutes;

/** The chat with a patient: over IM (order 501), over HTTP (order 601), and the quick replies. */
public class ChatTest extends AppTest {

    @Test
    public void imChatSendsWithOrderSuffixShowsReplyEndsAndMarksRead() {
        // Counts the messages already stored for patient501, so that sent() returns only those
        // added during this test.
        final int kept = ImMessages.messages("patient501").size();
        final View chat = acceptOrder(501, 3, ChatFragment.class);
        // Accepting sends the greeting without using up a reply.
        waitUntil("the greeting", () -> sent(kept).size() == 1);
        // The greeting is stored first, so it is entry 0 of the messages this test sent.
        assertEquals("您好，我是本次为您服务的张三专家", suffixless(sent(kept).get(0)));

        sendText(chat, "水肿是从什么时候开始的？");
        // Waits both for the IM store to hold the text and for the chat view to show it.
        waitUntil("the first text", () -> sent(kept).size() == 2 && shownTexts(chat).contains("水肿是从什么时候开始的？"));
        sendText(chat, "早上起床时也肿吗？");
        waitUntil("the second text", () -> sent(kept).size() == 3);
        List<IMMessage> sent = sent(kept);
        assertEquals("水肿是从什么时候开始的？", suffixless(sent.get(1)));
        // The suffix JSON names the order and a running index; the first typed text has index 1
        // because the greeting takes none.
        assertEquals(501, suffix(sent.get(1)).get("orderId").getAsInt());
        assertEquals(1, suffix(sent.get(1)).get("currentIndex").getAsInt());
        assertEquals(2, suffix(sent.get(2)).get("currentIndex").getAsInt());

        // deliverIncoming returns the delivered message, whose uuid is later expected as the
        // server's read mark.
        final IMMessage reply = ImMessages.deliverIncoming("patient501", "三天前开始的，早上轻一些");
        waitUntil("the reply", () -> shownTexts(chat).contains("三天前开始的，早上轻一些"));
        assertTrue(shownTexts(chat).contains("水肿是从什么时候开始的？"));

        // Back and in again: the chat shows its earlier messages.
        activity.onBackPressed();
        // Besides the page and its button 9, waits until ChatFragment is removed and touch is
        // enabled again, because a click before that would not be accepted.
        waitUntil("the order detail", () -> topFragment() instanceof FragOrderDetail && button(9) != null
                && activity.getSupportFragmentManager().findFragmentByTag("ChatFragment") == null && activity.isTouchEnable());
        // The button tagged 9 reopens the chat of this order, whose earlier messages must show
        // again.
        button(9).performClick();
        waitUntil("the chat again", () -> topFragment() instanceof ChatFragment && topFragment().isResumed()
                && shownTexts(topFragment().getView()).contains("三天前开始的，早上轻一些"));
        final View again = topFragment().getView();
        assertTrue(shownTexts(again).contains("水肿是从什么时候开始的？"));

        again.findViewById(R.id.tv_next).performClick();
        // tv_next opens a popup, and its bt_first button ends the consultation.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_first).performClick();
        waitUntil("the order detail", () -> topFragment() instanceof FragOrderDetail);
        final TextView status = (TextView) topFragment().getView().findViewById(R.id.tv_order_status);
        waitUntil("the ended order", () -> "待确认".equals(status.getText().toString()));
        // Ending the consultation moves order 501 to orderState 3 on the server.
        assertEquals(3, OrderRoutes.order(server, 501).get("orderState").getAsInt());
        // The read mark reported to the server is the uuid of the patient's reply, which was the
        // newest incoming message.
        waitUntil("the read mark", () -> reply.getUuid().equals(ChatRoutes.imRead(server, 501)));
    }

    @Test
    public void imChatUnderAnotherImAccountLogsOutWithTheDialog() {
        View chat = acceptOrder(501, 3, ChatFragment.class);
        // Logs IM in as another doctor's account while the app's own chat is open; the next send
        // then forces the app back to login with the str_oauth_delay dialog.
        ImAccounts.register("doctor1005", "t1005");
        ImAccounts.SERVICE.login(new LoginInfo("doctor1005", "t1005"));
        waitUntil("the other IM login", () -> "doctor1005".equals(ImAccounts.account()));
        sendText(chat, "您好");
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.str_oauth_delay),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void httpChatPagesSendsTextAndPictureEndsAndOpensPicture() throws Exception {
        final View chat = acceptOrder(601, 11, FragHttpChat.class);
        final ListView list = (ListView) chat.findViewById(R.id.lv);
        // The first load shows the newest page of ten rows, indexed 0 to 9.
        waitUntil("the newest page", () -> list.getCount() == 10);
        assertEquals("谢谢医生", rowText(list, 9));
        // The seeded consultation ends in 4 minutes.
        TextView tip = (TextView) chat.findViewById(R.id.tv_remindtips);
        assertTrue(tip.isShown());
        assertEquals("时间还剩3分钟,抓紧时间咨询", tip.getText().toString());

        // At the top, the older page comes before the first row.
        list.setSelection(0);
        scrollIdle(list);
        waitUntil("the older page", () -> list.getCount() == 12);
        assertEquals("胎心监护数据已上传，请医生看看", rowText(list, 0));

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("截图已收到，一切正常");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // Each send appends one row, so 12 becomes 13 with the text at index 12.
        waitUntil("the sent text", () -> list.getCount() == 13);
        assertEquals("截图已收到，一切正常", rowText(list, 12));

        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        final ViewPager actions = (ViewPager) chat.findViewById(R.id.viewPager);
        waitUntil("the actions", () -> actions.getChildCount() == 1);
        ((ViewGroup) actions.getChildAt(0)).getChildAt(0).performClick();
        // A 40 × 30 PNG file stands as the picked picture that the app will send.
        File picture = File.createTempFile("chat", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // The app starts a GET_CONTENT request for a result; receiveResult answers it with the
        // file's URI as the chosen picture.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("the sent picture", () -> list.getCount() == 14);
        JsonArray held = ChatRoutes.consultMessages(server, 601);
        JsonObject last = held.get(held.size() - 1).getAsJsonObject();
        // The server recorded the picture's attachment path on the newest message of this
        // consultation.
        assertEquals("chatimage/601-14.jpg", last.get("attach_image").getAsString());
        assertEquals(18, OrderRoutes.order(server, 601).get("remainingNumber").getAsInt());

        // A patient's message arrives with the next poll.
        ChatRoutes.patientSays(server, 601, "好的，谢谢");
        // The patient's message is picked up by polling, not pushed, so the wait spans several
        // turns; 14 rows become 15.
        waitUntil("the newer message", () -> list.getCount() == 15);

        // A fresh row view for position 9 is built from the adapter, and clicking its img_attach
        // opens the picture page.
        list.getAdapter().getView(9, null, list).findViewById(R.id.img_attach).performClick();
        waitUntil("the picture", () -> topFragment() instanceof PhotoViewFragment && topFragment().isResumed());
        // The title "1/1" shows that the viewer opened with a single picture.
        assertEquals("1/1", ((TextView) topFragment().getView().findViewById(R.id.title)).getText().toString());
        activity.onBackPressed();
        // Waits until the photo page is removed and touch is enabled again, so the next click
        // reaches the chat.
        waitUntil("the chat", () -> topFragment() instanceof FragHttpChat
                && activity.getSupportFragmentManager().findFragmentByTag("PhotoViewFragment") == null && activity.isTouchEnable());

        chat.findViewById(R.id.tv_next).performClick();
        // As in the IM chat, bt_first of the popup ends the consultation, which sets orderState 3.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_first).performClick();
        waitUntil("the order detail", () -> topFragment() instanceof FragOrderDetail);
        assertEquals(3, OrderRoutes.order(server, 601).get("orderState").getAsInt());
    }

    @Test
    public void quickRepliesAreEditedSavedAndSent() {
        final int kept = ImMessages.messages("patient501").size();
        View chat = acceptOrder(501, 3, ChatFragment.class);
        chat.findViewById(R.id.img_add_qucik_reply).performClick();
        waitUntil("the quick replies", () -> topFragment() instanceof QuickReplyFragment && topFragment().isResumed());
        View page = topFragment().getView();
        final ListView list = (ListView) page.findViewById(R.id.list);
        // The demo doctor starts with three quick replies, and delete-all is hidden outside edit
        // mode.
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, page.findViewById(R.id.tv_delete_all).getVisibility());

        page.findViewById(R.id.tv_add_quick_reply).performClick();
        editReply("请注意休息，少吃盐。");
        // The added reply goes to the top of the list, so the count is 4 and the former first
        // reply moves to row 1.
        waitUntil("the added reply", () -> list.getCount() == 4);
        // Clicking row 1 opens the editor on the former first reply; the test never uses the view
        // argument, so null is passed.
        list.performItemClick(null, 1, 0);
        editReply("您好，请描述一下症状。");
        // Only the first two saved tags change; the rest are unchanged, so startsWith is enough.
        waitUntil("the saved edit", () -> ChatRoutes.quickReplyTags(server, 1001).startsWith("请注意休息，少吃盐。|您好，请描述一下症状。|"));

        // tv_next toggles edit mode, and delete-all becomes visible.
        page.findViewById(R.id.tv_next).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_delete_all).getVisibility());
        // With rows A (added), B (edited), C and D, dragging row 0 onto row 2 gives B, C, A, D.
        // Deleting row 3 then leaves B, C, A, which is the saved list checked below.
        drag(list, 0, 2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        // The delete item of the dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Pressing tv_next again leaves edit mode and saves the list to the server.
        page.findViewById(R.id.tv_next).performClick();
        waitUntil("the saved list", () -> ChatRoutes.quickReplyTags(server, 1001)
                .equals("您好，请描述一下症状。|请按时复查，有问题随时联系。|请注意休息，少吃盐。"));

        activity.onBackPressed();
        waitUntil("the chat", () -> topFragment() instanceof ChatFragment);
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(0).performClick();
        ListView replies = (ListView) chat.findViewById(R.id.lv_quick_reply);
        // The chat's quick-reply list shows the saved three rows; row 2 is the reply added above.
        assertEquals(3, replies.getCount());
        replies.performItemClick(null, 2, 0);
        // Two sent messages means the greeting plus the quick reply.
        waitUntil("the quick reply sent", () -> sent(kept).size() == 2);
        assertEquals("请注意休息，少吃盐。", suffixless(sent(kept).get(1)));
    }

    @Test
    public void blankQuickReplyIsNotSaved() {
        acceptOrder(501, 3, ChatFragment.class).findViewById(R.id.img_add_qucik_reply).performClick();
        waitUntil("the quick replies", () -> topFragment() instanceof QuickReplyFragment && topFragment().isResumed());
        View page = topFragment().getView();
        page.findViewById(R.id.tv_add_quick_reply).performClick();
        editReply("   ");
        // A text of blanks adds no row and leaves the server's three original tags untouched.
        assertEquals(3, ((ListView) page.findViewById(R.id.list)).getCount());
        assertEquals("您好，请问有什么可以帮您？|请按时复查，有问题随时联系。|请上传相关检查报告。", ChatRoutes.quickReplyTags(server, 1001));
    }

    /** Logs in, opens the order as its list row does, accepts it and waits for the chat page. */
    private View acceptOrder(int orderId, int consultingType, final Class<?> chatPage) {
        loginAsDemo();
        Bundle b = new Bundle();
        // These are the extras the order list row passes, so the detail page loads as if opened
        // from the list.
        b.putInt("orderId", orderId);
        b.putInt("from", 0);
        b.putInt("consultingId", consultingType);
        BaseFragment.showFragment(FragOrderDetail.class, b);
        // The detail page is ready once the action button tagged 7 is shown; that button accepts
        // the order.
        waitUntil("the order detail", () -> topFragment() instanceof FragOrderDetail && button(7) != null);
        button(7).performClick();
        waitUntil("the chat", () -> chatPage.isInstance(topFragment()) && topFragment().isResumed());
        return topFragment().getView();
    }

    /** The order detail's action button of the type, null while not shown. */
    private View button(int type) {
        // Buttons are matched by their tag; boxing type lets equals compare it with the Integer
        // tag, and a null tag never matches.
        ViewGroup buttons = (ViewGroup) topFragment().getView().findViewById(R.id.ll_morebtn);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (Integer.valueOf(type).equals(buttons.getChildAt(i).getTag())) {
                return buttons.getChildAt(i);
            }
        }
        return null;
    }

    private static void sendText(View chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    /** The messages sent to the patient of order 501 after the first kept ones. */
    private static List<IMMessage> sent(int kept) {
        // Re-read on every call, so each wait sees the messages added since the last turn.
        List<IMMessage> all = ImMessages.messages("patient501");
        return all.subList(kept, all.size());
    }

    private static String suffixless(IMMessage message) {
        return message.getContent().substring(0, message.getContent().indexOf("&#$#&"));
    }

    private static JsonObject suffix(IMMessage message) {
        // Skips the five characters of the "&#$#&" marker and parses the rest as a JSON object.
        return JsonParser.parseString(message.getContent().substring(message.getContent().indexOf("&#$#&") + 5)).getAsJsonObject();
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row view from the adapter, so rows scrolled out of view can still be
        // read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Types the text into the quick-reply editor over what it holds and presses 完成. */
    private void editReply(String text) {
        waitUntil("the editor", () -> topFragment() instanceof EditQuickReplyFragment && topFragment().isResumed());
        View editor = topFragment().getView();
        ((EditText) editor.findViewById(R.id.et_quick_reply)).setText(text);
        editor.findViewById(R.id.tv_next).performClick();
        // The editor's fragment must be removed, not just covered, before the list page is used
        // again.
        waitUntil("the editor to leave", () -> activity.getSupportFragmentManager().findFragmentByTag("EditQuickReplyFragment") == null);
    }

    /** Drags the row at from by its handle onto the row at to. */
    private static void drag(ListView list, int from, int to) {
        // One turn lets the list lay out its rows, so that their positions and sizes are real.
        turn();
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        int x = handle.getLeft() + handle.getWidth() / 2;
        // Converts the handle's centre into list coordinates; for example, a row top of 0, a
        // handle top of 10 and a handle height of 40 give y 30.
        int y = list.getChildAt(from).getTop() + handle.getTop() + handle.getHeight() / 2;
        // Aims at the vertical centre of the target row.
        int toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // DOWN on the handle, MOVE to the target row, then UP there, with event times 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** The list stops scrolling at its top, as after a fling up. */
    private static void scrollIdle(ListView list) {
        turn();
        // Calls the list's scroll listener directly with the idle state, since setSelection alone
        // reports no scroll state.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
