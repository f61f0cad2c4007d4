/*
 * Robolectric tests of the doctor's own pages: the my tab, the profile page, the expert info
 * editor with its pickers, the picture and certificate uploads, and the introduction and signature
 * editors. Each test logs in, walks to the page through the views, and checks both the screen and
 * the profile the test server keeps, read back with ProfileRoutes; some tests change that profile
 * first with ProfileRoutes.setProfile. Pages are awaited with waitFor, which also idles half a
 * second. Pictures come from small PNG files written by the test, handed over by answering the
 * activity's started-for-result requests while the activity is stopped and restarted.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.view.BriefUserInfo;
import com.obnelia.yuedashi.view.CertificateFragment;
import com.obnelia.yuedashi.view.DailyLifePhotoFragment;
import com.obnelia.yuedashi.view.FragCitySelect;
import com.obnelia.yuedashi.view.FragDepartmentSelect;
import com.obnelia.yuedashi.view.FragEditExpertInfo;
import com.obnelia.yuedashi.view.FragJobSelect;
import com.obnelia.yuedashi.view.FragMy;
import com.obnelia.yuedashi.view.FragServiceInfo;
import com.obnelia.yuedashi.view.GoodAtFragment;
import com.obnelia.yuedashi.view.GoodAtOrderFragment;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.HospitalAddFragment;
import com.obnelia.yuedashi.view.HospitalSelectFragment;
import com.obnelia.yuedashi.view.IdCardFragment;
import com.obnelia.yuedashi.view.IntroductionPreviewFragment;
import com.obnelia.yuedashi.view.PersonalSignatureFragment;
import com.obnelia.yuedashi.view.ProfileEditFragment;
import com.obnelia.yuedashi.view.SinatureEditFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ProfileRoutes;

/** My page, the profile and its verification: expert info, pictures, introduction, signature. */
public class ProfileTest extends AppTest {

    @Test
    public void myPageShowsTheProfileAndItsVerificationState() {
        // authStatus is set before login, so the my page loads the profile with it. The last
        // assertion shows that opening these pages leaves it unchanged.
        ProfileRoutes.setProfile(server, server.demoPhone(), "authStatus", 2);
        loginAsDemo();
        View my = openMy();
        // The counters arrive with a later reply. Waiting for an activity count of 3 makes sure
        // the profile has loaded before the name is read.
        waitUntil("the counters", () -> "3".equals(text(my, R.id.tv_activity_num)));
        assertEquals("张三", text(my, R.id.tv_username));
        // isShown is true only when the tip view and all its ancestors are visible.
        assertTrue(my.findViewById(R.id.rl_auth_tips).isShown());
        assertEquals(activity.getString(R.string.str_auth_failed_tips), text(my, R.id.tv_oauth_tips));

        // Tapping the tip opens the profile page.
        my.findViewById(R.id.rl_auth_tips).performClick();
        View info = waitFor(BriefUserInfo.class);
        assertEquals(activity.getString(R.string.auth_failed), text(info, R.id.tv_personal_status));
        assertEquals("广州第一医院", text(info, R.id.tv_institution));
        assertEquals(activity.getString(R.string.str_intro_has_written), text(info, R.id.tv_intro));
        assertEquals(activity.getString(R.string.str_signature_hint), text(info, R.id.tv_signature));
        assertEquals(2, ProfileRoutes.profile(server, server.demoPhone()).get("authStatus").getAsInt());
    }

    /** The second seeded doctor, past the service setup the start shows: no fans yet, one activity. */
    @Test
    public void theSecondDoctorsMyPageRefreshes() {
        launch();
        // The first-run guide is skipped only if launch put it on top.
        if (topFragment() instanceof GuideFragment) {
            skipGuide();
        }
        // This is another seeded account. Its login opens the service setup page first, which the
        // back press below leaves.
        login("13800000005", "123456");
        waitFor(FragServiceInfo.class);
        activity.onBackPressed();
        // isResumed makes sure the main page is active again before the tab is tapped.
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
        View my = openMy();
        waitUntil("the counters", () -> "1".equals(text(my, R.id.tv_activity_num)));
        assertEquals("0", text(my, R.id.tv_fans_num));
    }

    @Test
    public void editExpertInfoAndSubmitItForVerification() throws IOException {
        View edit = openEditExpertInfo();
        ((EditText) edit.findViewById(R.id.et_name)).setText("张三丰");

        edit.findViewById(R.id.img_head).performClick();
        // This is the camera path. The result comes back with no data, so the picture exists only
        // as image.jpg in external storage, written here before the return.
        choose(R.id.open_camera);
        picture(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        returnFromPicker(null);
        // A crop step follows the pick, and returnFromCrop answers it.
        returnFromCrop();

        edit.findViewById(R.id.address_container).performClick();
        View city = waitFor(FragCitySelect.class);
        // The province list loads asynchronously; two provinces mean it is filled.
        waitUntil("the provinces", () -> list(city, R.id.lv_province).getCount() == 2);
        // Province 0, city 0 and area 1 together give the address checked below.
        click(list(city, R.id.lv_province), 0);
        click(list(city, R.id.lv_city), 0);
        click(list(city, R.id.lv_area), 1);
        waitFor(FragEditExpertInfo.class);
        assertEquals("广东省广州市天河区", text(edit, R.id.address));
        // The hospital field reads empty after the area is chosen, so a hospital must be set
        // again.
        assertEquals("", text(edit, R.id.hospital));

        // The new area has no hospital in the list: the doctor adds one.
        edit.findViewById(R.id.hospital_container).performClick();
        View hospitals = waitFor(HospitalSelectFragment.class);
        // The hospital lists are loaded once the progress dialog closes. An empty list after that
        // is a real result and not one still loading.
        waitUntil("the hospital lists", () -> !progressShown());
        assertEquals(0, list(hospitals, R.id.hospital_name).getCount());
        // With no hospital to pick, tv_next leads to the page for adding one.
        hospitals.findViewById(R.id.tv_next).performClick();
        View add = waitFor(HospitalAddFragment.class);
        ((EditText) add.findViewById(R.id.et_hospital_name)).setText("天河妇幼保健院");
        add.findViewById(R.id.tv_next).performClick();
        waitFor(FragEditExpertInfo.class);
        assertEquals("天河妇幼保健院", text(edit, R.id.hospital));

        edit.findViewById(R.id.department_container).performClick();
        click(list(waitFor(FragDepartmentSelect.class), R.id.list), 1);
        waitFor(FragEditExpertInfo.class);
        assertEquals("妇科", text(edit, R.id.department));
        assertEquals("", text(edit, R.id.job));

        edit.findViewById(R.id.job_container).performClick();
        ListView jobs = ((PullToRefreshListView) waitFor(FragJobSelect.class).findViewById(R.id.messages)).getRefreshableView();
        // More than four rows means the first load has arrived.
        waitUntil("the job titles", () -> jobs.getAdapter().getCount() > 4);
        // A scroll that stops with the last row shown loads nothing more: the rows stay as they are.
        Object shown = jobs.getAdapter();
        // The list's own scroll listener is called directly. It gets a touch scroll, then a scroll
        // where the visible rows run from 0 to the last one, then idle.
        AbsListView.OnScrollListener scrolls = shadowOf(jobs).getOnScrollListener();
        scrolls.onScrollStateChanged(jobs, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scrolls.onScroll(jobs, 0, jobs.getChildCount(), jobs.getCount());
        scrolls.onScrollStateChanged(jobs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        turn();
        // The same adapter object, compared by identity, and no progress dialog together show that
        // no reload was started.
        assertTrue(shown == jobs.getAdapter() && !progressShown());
        // Position headerViewsCount is the first row after any headers, so this picks the first
        // job title.
        click(jobs, jobs.getHeaderViewsCount());
        waitFor(FragEditExpertInfo.class);
        assertEquals("主任医生", text(edit, R.id.job));

        edit.findViewById(R.id.goodAt_container).performClick();
        View goodAt = waitFor(GoodAtFragment.class);
        // Rows 0 and 1 of the specialty list are both chosen; their order is then set on a
        // separate page.
        click(list(goodAt, R.id.list), 0);
        click(list(goodAt, R.id.list), 1);
        goodAt.findViewById(R.id.tv_set_order).performClick();
        View order = waitFor(GoodAtOrderFragment.class);
        // Row 1 is dragged onto row 0. The saved goodAt list below comes back in the dragged
        // order.
        drag(list(order, R.id.list), 1, 0);
        order.findViewById(R.id.tv_next).performClick();
        // Leaving the order page returns to the specialty page, whose own next button confirms the
        // choice.
        waitFor(GoodAtFragment.class).findViewById(R.id.tv_next).performClick();
        waitFor(FragEditExpertInfo.class);
        assertEquals("妇科炎症,月经不调", text(edit, R.id.goodAt));

        edit.findViewById(R.id.submit).performClick();
        // The positive button confirms the submission.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        View info = waitFor(BriefUserInfo.class);
        assertEquals(activity.getString(R.string.submitted_certification), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.authing), text(info, R.id.tv_personal_status));
        assertEquals("张三丰", text(info, R.id.tv_name));
        assertEquals("天河妇幼保健院", text(info, R.id.tv_institution));

        JsonObject held = ProfileRoutes.profile(server, server.demoPhone());
        assertEquals(1, held.get("authStatus").getAsInt());
        assertEquals("张三丰", held.get("name").getAsString());
        assertEquals(7, held.get("cityId").getAsInt());
        assertEquals("广东省广州市天河区", held.get("cityName").getAsString());
        // organId stays 0 for the hospital added by name, while its name is kept.
        assertEquals(0, held.get("organId").getAsInt());
        assertEquals("天河妇幼保健院", held.get("organName").getAsString());
        assertEquals("妇科", held.get("departmentName").getAsString());
        assertEquals("主任医生", held.get("jobName").getAsString());
        assertEquals(104, held.getAsJsonArray("goodAt").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(103, held.getAsJsonArray("goodAt").get(1).getAsJsonObject().get("id").getAsInt());
        // The head photo was uploaded, so its URL points at the test server.
        assertTrue(held.get("headUrl").getAsString().startsWith(server.baseUrl()));
    }

    @Test
    public void expertInfoWithoutAHeadPhotoIsCaughtByTheScreen() {
        View edit = openEditExpertInfo();
        ((EditText) edit.findViewById(R.id.et_name)).setText("张三丰");
        edit.findViewById(R.id.submit).performClick();
        // A single idle is enough, because the refusal comes from the screen and no server reply
        // is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_setting_image), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(topFragment() instanceof FragEditExpertInfo);
        // The server still has the old name, so nothing was sent.
        assertEquals("张三", ProfileRoutes.profile(server, server.demoPhone()).get("name").getAsString());
    }

    @Test
    public void lifePhotoIdCardAndCertificateGoToReview() throws IOException {
        // A nutritionist: the life photo is asked of non-doctors only.
        ProfileRoutes.setProfile(server, server.demoPhone(), "jobType", 2);
        // jobType is set before the profile page opens, so the page shows the life photo entry for
        // this profile.
        View info = openBriefUserInfo();

        info.findViewById(R.id.ll_life_photo).performClick();
        View life = waitFor(DailyLifePhotoFragment.class);
        life.findViewById(R.id.image_life_photo).performClick();
        choose(R.id.pick_picture);
        // This is the gallery path. The picker returns an intent whose data is the file's URI, and
        // a crop step follows.
        returnFromPicker(new Intent().setData(Uri.fromFile(picture(File.createTempFile("life", ".png")))));
        returnFromCrop();
        life.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(BriefUserInfo.class);
        assertEquals(activity.getString(R.string.str_upload_success), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.authing), text(info, R.id.tv_life_photo_status));

        info.findViewById(R.id.ll_id_card).performClick();
        View idCard = waitFor(IdCardFragment.class);
        idCard.findViewById(R.id.image_idcard_positive).performClick();
        choose(R.id.pick_picture);
        returnFromPicker(new Intent().setData(Uri.fromFile(picture(File.createTempFile("front", ".png")))));
        // The back of the ID card comes from the camera path. Neither ID card side goes through a
        // crop.
        idCard.findViewById(R.id.image_idcard_inverse).performClick();
        choose(R.id.open_camera);
        picture(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        returnFromPicker(null);
        idCard.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(BriefUserInfo.class);
        assertEquals(activity.getString(R.string.authing), text(info, R.id.tv_idcard_status));

        // Nothing changed yet: the expert info page lets the doctor leave without asking.
        info.findViewById(R.id.rl_top_personal).performClick();
        waitFor(FragEditExpertInfo.class);
        // Back is pressed only after the editor's profile refresh has ended.
        waitUntil("the profile refresh", () -> !progressShown());
        activity.onBackPressed();
        waitFor(BriefUserInfo.class);
        info.findViewById(R.id.rl_top_personal).performClick();
        View edit = waitFor(FragEditExpertInfo.class);
        waitUntil("the profile refresh", () -> !progressShown());
        // A head photo is required before submitting, as the test without one shows, so one is
        // picked here.
        edit.findViewById(R.id.img_head).performClick();
        choose(R.id.pick_picture);
        returnFromPicker(new Intent().setData(Uri.fromFile(picture(File.createTempFile("head", ".png")))));
        returnFromCrop();
        edit.findViewById(R.id.ll_certificate).performClick();
        View cert = waitFor(CertificateFragment.class);
        cert.findViewById(R.id.img_first).performClick();
        choose(R.id.pick_picture);
        returnFromPicker(new Intent().setData(Uri.fromFile(picture(File.createTempFile("cert", ".png")))));
        // tv_next on the certificate page returns to the editor, which then marks the certificate
        // as submitted.
        cert.findViewById(R.id.tv_next).performClick();
        waitFor(FragEditExpertInfo.class);
        assertEquals(activity.getString(R.string.str_has_submit), text(edit, R.id.tv_certificate));
        edit.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(BriefUserInfo.class);

        JsonObject held = ProfileRoutes.profile(server, server.demoPhone());
        // photoStatus, idcardStatus and licenseState each read 1 after the uploads, the same value
        // authStatus has after submitting.
        assertEquals(1, held.get("photoStatus").getAsInt());
        assertTrue(held.get("photoUrl").getAsString().startsWith(server.baseUrl()));
        assertEquals(1, held.get("idcardStatus").getAsInt());
        assertTrue(held.get("idcardFrontUrl").getAsString().startsWith(server.baseUrl()));
        assertTrue(held.get("IdCardBackUrl").getAsString().startsWith(server.baseUrl()));
        assertEquals(1, held.get("licenseState").getAsInt());
        assertTrue(held.get("licenseUrlFirst").getAsString().startsWith(server.baseUrl()));
        assertEquals(1, held.get("authStatus").getAsInt());
    }

    @Test
    public void editTheIntroductionAndTheSignature() {
        View info = openBriefUserInfo();
        info.findViewById(R.id.ll_personal_intro).performClick();
        // The preview page stays under the editor. The view captured here shows the new text once
        // the editor closes.
        View preview = waitFor(IntroductionPreviewFragment.class);
        preview.findViewById(R.id.tv_next).performClick();
        View intro = waitFor(ProfileEditFragment.class);
        ((EditText) intro.findViewById(R.id.feedback_et)).setText("从事产科工作十五年，擅长高危妊娠管理。");
        intro.findViewById(R.id.tv_next).performClick();
        waitFor(IntroductionPreviewFragment.class);
        // The typed introduction is shown on the preview page.
        assertEquals("从事产科工作十五年，擅长高危妊娠管理。", text(preview, R.id.personal_introduction));
        activity.onBackPressed();
        waitFor(BriefUserInfo.class);

        // No signature yet: its page opens the editor at once.
        info.findViewById(R.id.ll_personal_signature).performClick();
        View sign = waitFor(SinatureEditFragment.class);
        ((EditText) sign.findViewById(R.id.feedback_et)).setText("用心守护每一位妈妈");
        sign.findViewById(R.id.tv_next).performClick();
        View signature = waitFor(PersonalSignatureFragment.class);
        assertEquals(activity.getString(R.string.submitted_successfully), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("用心守护每一位妈妈", text(signature, R.id.personal_signature));
        activity.onBackPressed();
        waitFor(BriefUserInfo.class);
        // Back on the profile page, the signature line now says it has been written.
        assertEquals(activity.getString(R.string.str_signature_has_written), text(info, R.id.tv_signature));

        JsonObject held = ProfileRoutes.profile(server, server.demoPhone());
        assertEquals("从事产科工作十五年，擅长高危妊娠管理。", held.get("intro").getAsString());
        assertEquals("用心守护每一位妈妈", held.get("sign").getAsString());
    }

    @Test
    public void aSignatureUnderFiveCharactersIsCaughtByTheScreen() {
        openBriefUserInfo().findViewById(R.id.ll_personal_signature).performClick();
        View sign = waitFor(SinatureEditFragment.class);
        ((EditText) sign.findViewById(R.id.feedback_et)).setText("你好");
        sign.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.introduce_twenty), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(topFragment() instanceof SinatureEditFragment);
        // The signature on the server is still empty, so nothing was sent.
        assertEquals("", ProfileRoutes.profile(server, server.demoPhone()).get("sign").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** From the main page: the "my" tab. */
    private View openMy() {
        activity.findViewById(R.id.tab_more_container).performClick();
        waitUntil("the my tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof FragMy);
        // Once the tab fragment is in home_container, an idle lets its views be set up before the
        // view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
    }

    /** Logged in, the profile page through the "my" tab's header. */
    private View openBriefUserInfo() {
        loginAsDemo();
        // The header of the my tab opens the profile page.
        openMy().findViewById(R.id.ll_header).performClick();
        return waitFor(BriefUserInfo.class);
    }

    private View openEditExpertInfo() {
        openBriefUserInfo().findViewById(R.id.rl_top_personal).performClick();
        View edit = waitFor(FragEditExpertInfo.class);
        // The caller gets the editor only after the loading dialog of its profile refresh has
        // closed.
        waitUntil("the profile refresh", () -> !progressShown());
        return edit;
    }

    /**
     * Waits until a page of this class is on top and resumed, and gives its view; then half a
     * second more, after which MainActivity takes a back press again.
     */
    private View waitFor(Class<?> page) {
        waitUntil(page.getSimpleName(), () -> page.isInstance(topFragment()) && topFragment().isResumed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return topFragment().getView();
    }

    private boolean progressShown() {
        // A null dialog counts as not shown.
        return activity.dialog != null && activity.dialog.isShowing();
    }

    /** A button of the picture chooser that is showing. */
    private void choose(int button) {
        // The chooser is a PopupWindow, recorded by Robolectric on the application's shadow. It
        // must be showing before the tap and closed after it.
        PopupWindow chooser = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        chooser.getContentView().findViewById(button).performClick();
        assertFalse(chooser.isShowing());
    }

    /** A picture as a gallery or camera leaves it. */
    private static File picture(File file) throws IOException {
        // Parent folders are created first; mkdirs does nothing if they exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 40 ARGB bitmap is written as PNG at quality 100, whatever the file's
            // extension.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** MainActivity leaves for the activity it started for a result and comes back with it. */
    private void returnFromPicker(Intent result) {
        ShadowActivity shadow = shadowOf(activity);
        // The request is peeked before the stop and then taken off the queue, so the next call
        // sees the next request. Pause, stop and restart come before the result and resume after
        // it, as when the app returns from another activity.
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadow.getNextStartedActivityForResult();
        controller.restart();
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The crop screen writes its picture where it was asked to and comes back. */
    private void returnFromCrop() throws IOException {
        // The crop request names its output URI in EXTRA_OUTPUT. The picture is written at that
        // path, and the same URI goes back in the result.
        Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        returnFromPicker(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    /** A tap on the row at this list position. */
    private static void click(ListView list, int position) {
        // A fresh row for the position is passed as the clicked view, and idle runs what the click
        // posts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a row by its handle onto another row and lets go. */
    private static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        int[] at = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(at);
        handle.getLocationInWindow(handleAt);
        // Coordinates are relative to the list: the handle's window position minus the list's,
        // plus half the handle's size. For example, a list at y 100 and a handle at y 180 of
        // height 40 give y 100.
        float x = handleAt[0] - at[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - at[1] + handle.getHeight() / 2f;
        // The drop point is a quarter of the target row's height below its top. from and to are
        // child indexes, so both rows must be on screen.
        float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the tree.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
