/*
 * Robolectric tests drive the settings, FAQ, feedback and forced-update screens of MainActivity
 * against the test server, checking both what the screens show and what SettingsRoutes reads back
 * from the server. They use the activity, controller and server fields inherited from AppTest.
 * Screen changes and server replies land asynchronously, so each tap is followed by waitUntil on a
 * visible condition rather than an immediate assertion. The helpers chain: openFeedback logs in
 * and then calls openSettings, and attachPicture expects the tapped picture slot to have started
 * an activity for result.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.yuedashi.view.AboutFragment;
import com.obnelia.yuedashi.view.FeedbackFragment;
import com.obnelia.yuedashi.view.FragFAQ;
import com.obnelia.yuedashi.view.FragMustUpdate;
import com.obnelia.yuedashi.view.FragMy;
import com.obnelia.yuedashi.view.FragQuestionDetail;
import com.obnelia.yuedashi.view.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.SettingsRoutes;

/** Settings, FAQ, feedback and the forced update. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsSwitchClearCacheAndAbout() throws Exception {
        loginAsDemo();
        // The file is written before the settings page opens so that its cache-size label counts
        // these 8192 bytes and cannot read "0KB".
        Files.write(new File(activity.getCacheDir(), "old.tmp").toPath(), new byte[8192]);
        View page = openSettings();

        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.btn_toggle);
        // The switch starts on; one tap turns it off, and both the server's stored switch for the
        // demo phone and the local push_status preference must then be off. The preference read
        // passes true as its default, so a missing key would fail the check.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        waitUntil("the switch reply", () -> "设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(Integer.valueOf(0), SettingsRoutes.messageSwitch(server, server.demoPhone()));
        assertFalse(PreferencesUtil.getBooleanValue("push_status", true));

        TextView size = (TextView) page.findViewById(R.id.tv_cache_size);
        assertNotEquals("0KB", size.getText().toString());
        page.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing the cache first asks for confirmation in a popup; the assertions that follow
        // show that bt_first is the button that goes ahead with the clearing.
        PopupWindow confirm = shadowOf(activity.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.bt_first).performClick();
        // No looper idle comes before this check, so the label must already show "0KB" and the
        // file must already be gone when the click returns.
        assertEquals("0KB", size.getText().toString());
        assertFalse(new File(activity.getCacheDir(), "old.tmp").exists());

        // Runs pending main-thread work so the about tap lands on a settled page.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ll_about_us).performClick();
        waitUntil("the about page", () -> topFragment() instanceof AboutFragment && topFragment().isResumed());
        List<String> texts = shownTexts(topFragment().getView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("关于我们", "约大师", "V1.0")));
    }

    @Test
    public void faqListsQuestionsByTypeAndVotes() {
        loginAsDemo();
        openSettings().findViewById(R.id.ll_advice).performClick();
        waitUntil("the FAQ", () -> topFragment() instanceof FragFAQ && topFragment().isResumed());
        final View faq = topFragment().getView();
        // The FAQ first shows three common questions; the exact list order is asserted next.
        waitUntil("the common questions", () -> titles(faq).size() == 3);
        assertEquals(Arrays.asList("如何修改登录密码？", "认证需要多长时间？", "如何设置服务价格？"), titles(faq));

        faq.findViewById(R.id.tv_type_of_question).performClick();
        waitUntil("the question types", () -> shownTexts(faq).contains("订单与服务"));
        final ViewPager pager = (ViewPager) faq.findViewById(R.id.viewpager);
        final View first = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The pager page's view may not exist yet, so the null check stays inside the wait.
        waitUntil("the first type's questions", () -> first != null && titles(first).size() == 2);
        assertTrue(shownTexts(faq).contains("账号与认证"));
        assertEquals(Arrays.asList("如何修改登录密码？", "认证需要多长时间？"), titles(first));

        ListView list = ((PullToRefreshListView) first.findViewById(R.id.lv_questions)).getRefreshableView();
        // The position is offset by the header count because the pull-to-refresh list adds header
        // rows ahead of the questions; position 1 with one header opens the first question.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        waitUntil("the question", () -> topFragment() instanceof FragQuestionDetail && topFragment().isResumed());
        View detail = topFragment().getView();
        assertEquals("如何修改登录密码？", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        TextView solved = (TextView) detail.findViewById(R.id.tv_solved_num);
        assertEquals("12", solved.getText().toString());
        detail.findViewById(R.id.ll_solved).performClick();
        // One tap on "solved" moves the count from 12 to 13. The server's counts for question 1
        // must then be {13, 1}, and the first value matches the label.
        waitUntil("the vote", () -> "13".equals(solved.getText().toString()));
        assertArrayEquals(new int[]{13, 1}, SettingsRoutes.questionCounts(server, 1));
    }

    @Test
    public void feedbackSendsTextAndPicture() throws Exception {
        View page = openFeedback();
        ((EditText) page.findViewById(R.id.feedback_et)).setText("  预约页面加载太慢  ");
        attachPicture(page);
        // Filling the first slot reveals the second slot for another picture.
        assertEquals(View.VISIBLE, page.findViewById(R.id.feedback_picture_two).getVisibility());

        page.findViewById(R.id.feedback).performClick();
        waitUntil("the FAQ again", () -> topFragment() instanceof FragFAQ && topFragment().isResumed());
        assertEquals(activity.getString(R.string.successful_feedback), String.valueOf(ShadowToast.getTextOfLatestToast()));
        JsonArray held = SettingsRoutes.feedbacks(server);
        assertEquals(1, held.size());
        JsonObject feedback = held.get(0).getAsJsonObject();
        assertEquals("预约页面加载太慢", feedback.get("content").getAsString());
        // Exactly one picture arrives, with a positive size.
        assertEquals(1, feedback.getAsJsonArray("imageSizes").size());
        assertTrue(feedback.getAsJsonArray("imageSizes").get(0).getAsInt() > 0);
    }

    @Test
    public void feedbackWithAPictureThatFailsToSendCanBeSentAgain() throws Exception {
        View page = openFeedback();
        ((EditText) page.findViewById(R.id.feedback_et)).setText("预约页面加载太慢");
        attachPicture(page);
        // Stopping the server before the send makes the upload fail.
        server.stop();
        page.findViewById(R.id.feedback).performClick();
        waitUntil("the failure", () -> !activity.dialog.isShowing());
        // After the progress dialog closes, the send button must be clickable again so the user
        // can retry.
        assertTrue(page.findViewById(R.id.feedback).isClickable());
    }

    @Test
    public void emptyFeedbackIsCaughtByTheScreen() {
        View page = openFeedback();
        // Nothing is typed, so the screen itself rejects the send: it shows the introduce toast,
        // stays on FeedbackFragment, and the server receives nothing.
        page.findViewById(R.id.feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.introduce), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(topFragment() instanceof FeedbackFragment);
        assertEquals(0, SettingsRoutes.feedbacks(server).size());
    }

    @Test
    public void forcedUpdateHoldsTheSplashAndDownloadsThePackage() {
        // The version is registered before the activity is built so that the start-up check
        // already sees it.
        SettingsRoutes.addVersion(server, 2, "2.0", "修复若干问题", 1);
        // A new activity replaces the one set up by AppTest, because the update page appears only
        // during start-up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil("the update page", () -> topFragment() instanceof FragMustUpdate && topFragment().isResumed());
        assertTrue(activity.findViewById(R.id.main_container) != null);
        View page = topFragment().getView();
        assertEquals("修复若干问题", ((TextView) page.findViewById(R.id.tv_info)).getText().toString());

        page.findViewById(R.id.tv_update).performClick();
        final PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(shownTexts(popup.getContentView()).contains(activity.getString(R.string.str_downloading_newapk)));
        assertTrue(popup.getContentView().findViewById(R.id.progress).isShown());

        waitUntil("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package must be exactly 200 × 1024 = 204800 bytes at the path the install
        // intent points to.
        assertEquals(200 * 1024, new File(install.getData().getPath()).length());
        // The progress popup is dismissed once the installer has been started.
        assertFalse(popup.isShowing());
    }

    /**
     * From the main page: the "my" tab, then its settings row, once the my page's answer has come
     * (its counters shown): a later answer would write back its push_status over the switch's.
     */
    private View openSettings() {
        activity.findViewById(R.id.tab_more_container).performClick();
        waitUntil("the my tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof FragMy);
        // Runs pending main-thread work so the my fragment has a view before getView is called.
        shadowOf(Looper.getMainLooper()).idle();
        View my = activity.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
        waitUntil("the my page's counters", () -> "3".equals(((TextView) my.findViewById(R.id.tv_activity_num)).getText().toString()));
        my.findViewById(R.id.ll_setting).performClick();
        waitUntil("the settings", () -> topFragment() instanceof SettingsFragment && topFragment().isResumed());
        return topFragment().getView();
    }

    /**
     * Logs in itself, so callers must not log in first. The route is settings, then the advice row
     * to the FAQ, then the report-a-problem row.
     */
    private View openFeedback() {
        loginAsDemo();
        openSettings().findViewById(R.id.ll_advice).performClick();
        waitUntil("the FAQ", () -> topFragment() instanceof FragFAQ && topFragment().isResumed());
        topFragment().getView().findViewById(R.id.ll_report_a_problem).performClick();
        waitUntil("the feedback page", () -> topFragment() instanceof FeedbackFragment && topFragment().isResumed());
        return topFragment().getView();
    }

    /** Taps the first picture slot and picks a picture from the gallery. */
    private void attachPicture(View page) throws IOException {
        page.findViewById(R.id.feedback_picture_one).performClick();
        // A real 40×30 PNG is written so the feedback screen has a decodable image; PNG is
        // lossless, so the quality argument of 100 has no effect.
        File picture = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        // Answers the activity started by the slot tap with RESULT_OK and the file's Uri, standing
        // in for the gallery. Reading the next started activity for result also consumes it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The result is handled on the main looper, so it must be idled before the slot's
        // visibility can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The question titles a list under root shows. */
    private static List<String> titles(View root) {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.lv_questions)).getRefreshableView();
        List<String> titles = new ArrayList<>();
        // Header and footer rows are skipped; for example, with one header, three questions and
        // one footer, the count is 5 and i runs from 1 to 3. Each row is built fresh from the
        // adapter with no recycled view.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
