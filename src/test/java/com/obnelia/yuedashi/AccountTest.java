/*
 * Drives the real app through its account flows against StubServer: registration with picture and
 * SMS codes, password reset from login and from change-password, password change, logout, and two
 * forced logouts. Each test starts from AppTest's launch or loginAsDemo and acts on the top
 * fragment's view through page() and fill(). It waits for a fragment type, a toast text or a
 * dialog message with waitUntil. It then checks the server's side through AccountRoutes and the
 * local side through PreferencesUtil, MainActivity and ImAccounts. Passwords are compared as md5
 * of the plain text, because that is the form AccountRoutes.password returns.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.ImAccounts;
import com.obnelia.base.data.codec.EndecodeUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.yuedashi.view.AgreementFragment;
import com.obnelia.yuedashi.view.ChangePasswordFragment;
import com.obnelia.yuedashi.view.ForgetPasswordFragment;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.RegisterFragment;
import com.obnelia.yuedashi.view.SettingsFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.StubServer;

/** Register, reset and change the password, log out, and the two kick-outs. */
public class AccountTest extends AppTest {

    /**
     * The phone that the registration tests register; after a refused registration the server must
     * still hold no password for it.
     */
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void registerWithPictureAndSmsCodesCreatesAnAccountAndLogsIn() {
        openRegister();
        // Visits the agreement and comes back. The register page must be resumed again before the
        // code is requested, or later clicks would reach a page that is not live.
        page().findViewById(R.id.agreement_url).performClick();
        waitUntil("the agreement", () -> topFragment() instanceof AgreementFragment);
        activity.onBackPressed();
        waitUntil("the register page", () -> topFragment() instanceof RegisterFragment && topFragment().isResumed());

        // sendSmsCode returns the code that the server issued for this phone, so this registration
        // uses a valid code.
        String code = sendSmsCode(NEW_PHONE);
        fill(R.id.verification_code, code);
        fill(R.id.password, "abc123");
        fill(R.id.confirm_password, "abc123");
        page().findViewById(R.id.agreement).performClick();
        page().findViewById(R.id.tv_next).performClick();

        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
        // Only a completed registration stores this phone's password on the server, so the
        // lowercase md5 of "abc123" proves the account was created.
        assertEquals(md5("abc123"), AccountRoutes.password(server, NEW_PHONE));
        assertEquals(NEW_PHONE, activity.getUserInfo().getPhone());
        // The persisted isLogin flag shows that the login survives as stored state and not only as
        // the page now shown.
        assertTrue(PreferencesUtil.getBooleanValue("isLogin", false));
    }

    @Test
    public void registerRefusesAWrongCodeAndARegisteredPhone() {
        openRegister();
        // Picks a code that always differs from the one issued: if the server sent "000000" the
        // test types "111111", otherwise it types "000000".
        String wrong = sendSmsCode(NEW_PHONE).equals("000000") ? "111111" : "000000";
        fill(R.id.verification_code, wrong);
        fill(R.id.password, "abc123");
        fill(R.id.confirm_password, "abc123");
        page().findViewById(R.id.agreement).performClick();
        page().findViewById(R.id.tv_next).performClick();
        waitUntil("the wrong code's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A null password means the refused attempt created no account.
        assertNull(AccountRoutes.password(server, NEW_PHONE));

        // Only the phone field changes; the code and the two passwords typed above stay as they
        // are.
        fill(R.id.phone, server.demoPhone());
        page().findViewById(R.id.tv_next).performClick();
        waitUntil("the registered phone's refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The demo account's password is still the md5 of its original value, so the refused
        // registration overwrote nothing.
        assertEquals(md5(server.demoPassword()), AccountRoutes.password(server, server.demoPhone()));
        assertTrue(topFragment() instanceof RegisterFragment);
    }

    @Test
    public void picturesTappedInTheWrongOrderAreOfferedAgain() {
        openRegister();
        fill(R.id.phone, NEW_PHONE);
        page().findViewById(R.id.btn_send_code).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_imgs);
        // Four items in the grid mean that the picture codes have loaded from the server.
        waitUntil("the picture codes", () -> grid.getAdapter().getCount() == 4);
        List<Integer> taps = AccountRoutes.pictureTaps(server, NEW_PHONE);
        // Reverses the taps that pictureTaps gives as the correct order, so the grid gets them
        // backwards; for example, taps 2, 0, 3 become 3, 0, 2.
        Collections.reverse(taps);
        for (int position : taps) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        }
        waitUntil("the refusal", () -> "图片验证码错误，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // The popup stays open after the refusal, so the user can pick again.
        assertTrue(popup.isShowing());
    }

    @Test
    public void resetFromLoginReplacesThePassword() {
        // skipGuide casts the top fragment to GuideFragment without checking, so this test expects
        // a fresh launch to land on the guide.
        launch();
        skipGuide();
        page().findViewById(R.id.forget_password).performClick();
        waitUntil("the reset page", () -> topFragment() instanceof ForgetPasswordFragment && topFragment().isResumed());
        resetPassword(server.demoPhone(), "newpass1");
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && topFragment().isResumed());
        // The success toast is the password_to_Ok string resource, and the app has already
        // returned to login.
        assertEquals(activity.getString(R.string.password_to_Ok), ShadowToast.getTextOfLatestToast());
        assertEquals(md5("newpass1"), AccountRoutes.password(server, server.demoPhone()));

        // The old password must now fail and the new one succeed, which proves the reset replaced
        // the password on the server for login purposes.
        login(server.demoPhone(), server.demoPassword());
        waitUntil("the old password's refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(server.demoPhone(), "newpass1");
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
    }

    @Test
    public void resetFromChangePasswordGoesBackToSettingsWithTheNewToken() {
        loginAsDemo();
        openSettings();
        page().findViewById(R.id.change_password).performClick();
        waitUntil("the change page", () -> topFragment() instanceof ChangePasswordFragment && topFragment().isResumed());
        // Read before the reset, so that the asserts below can prove the reset issued a new token.
        String oldToken = activity.getToken();
        page().findViewById(R.id.forget_the_password).performClick();
        waitUntil("the reset page", () -> topFragment() instanceof ForgetPasswordFragment && topFragment().isResumed());
        resetPassword(server.demoPhone(), "newpass1");

        // Reached from change-password, the reset returns to settings and not to login, so the
        // user stays logged in.
        waitUntil("the settings page", () -> topFragment() instanceof SettingsFragment && topFragment().isResumed());
        assertEquals(md5("newpass1"), AccountRoutes.password(server, server.demoPhone()));
        assertFalse(oldToken.equals(activity.getToken()));
        // The stored token must equal the new in-memory token; otherwise a relaunch would use the
        // stale one.
        assertEquals(activity.getToken(), PreferencesUtil.getStringValue("token", null));
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordLogsIn() {
        loginAsDemo();
        // changePassword opens settings itself, so it is called straight from the main page.
        changePassword(server.demoPassword(), "abc12345");
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && topFragment().isResumed());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("abc12345"), AccountRoutes.password(server, server.demoPhone()));
        // The read defaults to true, so a missing key would fail this assert; only an explicitly
        // stored false passes.
        assertFalse(PreferencesUtil.getBooleanValue("isLogin", true));

        login(server.demoPhone(), "abc12345");
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() {
        loginAsDemo();
        changePassword("wrong1", "abc12345");
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a wrong old password the app stays on the change page instead of logging out.
        assertTrue(topFragment() instanceof ChangePasswordFragment);
        assertEquals(md5(server.demoPassword()), AccountRoutes.password(server, server.demoPhone()));
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        loginAsDemo();
        openSettings();
        // the profile refreshes that logging in and the my tab started come back first
        for (int i = 0; i < 30; i++) {
            // Thirty turns advance the main looper 1.5 s in total (30 × 50 ms) and sleep at least
            // 300 ms; no condition is checked, so the full count always runs.
            turn();
        }
        page().findViewById(R.id.log_out).performClick();
        // button1, the positive button of the confirm dialog, confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && topFragment().isResumed());
        // A single back stack entry means the login page stands alone, with nothing left to go
        // back to.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Logging out also leaves no account logged in to IM.
        assertNull(ImAccounts.account());

        // Closing and relaunching proves that the stored login was cleared: the new start lands
        // directly on the login page, not on the main page.
        closeApp();
        launch();
        assertTrue(topFragment() instanceof LoginFragment);
    }

    @Test
    public void imKickoutLogsOutWithTheDialog() {
        loginAsDemo();
        // Makes the IM layer report KICKOUT, as a login of the same account elsewhere would; the
        // app must react without any user action.
        ImAccounts.raiseStatus(StatusCode.KICKOUT);
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && topFragment().isResumed());
        assertEquals(activity.getString(R.string.mandatory_referrals), dialogMessage());
        // As above, only an explicitly stored false passes this read, whose default is true.
        assertFalse(PreferencesUtil.getBooleanValue("isLogin", true));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutWithTheDialog() throws IOException {
        loginAsDemo();
        // Replaces the server with a new one, which has issued none of the earlier tokens, and
        // points api.base.url at the new URL before relaunching, so the saved token is sent to a
        // server that does not know it.
        closeApp();
        server.stop();
        server = StubServer.start();
        System.setProperty("api.base.url", server.baseUrl());

        launch();
        waitUntil("the dialog", () -> "登录已失效，请重新登录".equals(dialogMessage()));
        // The dialog's positive button acknowledges the expired login, and only then is the login
        // page expected.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment && topFragment().isResumed());
        assertFalse(PreferencesUtil.getBooleanValue("isLogin", true));
    }

    // ---------------------------------------------------------------- steps

    private View page() {
        // Valid only while a page is on the back stack, since it reads the view of topFragment().
        return topFragment().getView();
    }

    /**
     * Sets the text directly, without key events, so only listeners that observe text changes see
     * it.
     */
    private void fill(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    private static String md5(String password) {
        // Hashes the bytes in the platform default charset and lowercases the result to match the
        // form AccountRoutes.password returns.
        return EndecodeUtil.MD5(password.getBytes()).toLowerCase();
    }

    private static String dialogMessage() {
        // Returns null while no dialog exists or the latest one is dismissed, so a waitUntil on a
        // message keeps polling until a dialog is up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void openRegister() {
        launch();
        skipGuide();
        // On the login page tv_next leads to registration; the wait confirms that RegisterFragment
        // is on top and resumed.
        page().findViewById(R.id.tv_next).performClick();
        waitUntil("the register page", () -> topFragment() instanceof RegisterFragment && topFragment().isResumed());
    }

    /** Types the phone, opens the picture codes, taps them in the order their text names, returns the SMS code. */
    private String sendSmsCode(String phone) {
        fill(R.id.phone, phone);
        // Kept so that the countdown wait below can read the button's text after the click.
        final Button send = (Button) page().findViewById(R.id.btn_send_code);
        send.performClick();
        // The picture grid lives in a popup window, which the application's shadow reports as the
        // latest popup.
        final GridView grid = (GridView) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_imgs);
        waitUntil("the picture codes", () -> grid.getAdapter().getCount() == 4);
        // Taps the positions in the order the server gives for this phone; a wrong order is
        // refused, as picturesTappedInTheWrongOrderAreOfferedAgain shows.
        for (int position : AccountRoutes.pictureTaps(server, phone)) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        }
        // The countdown text on the send button shows that the SMS request succeeded, so the
        // server has issued a code before smsCode reads it.
        waitUntil("the countdown", () -> send.getText().toString()
                .endsWith(activity.getString(R.string.seconds_after_sending_again)));
        return AccountRoutes.smsCode(server, phone);
    }

    private void resetPassword(String phone, String password) {
        // sendSmsCode runs first as the argument, typing the phone and fetching the code, before
        // the code is placed in its field.
        fill(R.id.verification_code, sendSmsCode(phone));
        fill(R.id.password, password);
        fill(R.id.confirm_password, password);
        page().findViewById(R.id.ok).performClick();
    }

    private void openSettings() {
        page().findViewById(R.id.tab_more_container).performClick();
        // Uses shownView rather than findViewById so that only a visible ll_setting counts; a
        // hidden copy in another tab would not.
        waitUntil("the my tab", () -> shownView(page(), R.id.ll_setting) != null);
        shownView(page(), R.id.ll_setting).performClick();
        waitUntil("the settings page", () -> topFragment() instanceof SettingsFragment && topFragment().isResumed());
    }

    private void changePassword(String oldPassword, String newPassword) {
        openSettings();
        page().findViewById(R.id.change_password).performClick();
        waitUntil("the change page", () -> topFragment() instanceof ChangePasswordFragment && topFragment().isResumed());
        // Typing the new password twice keeps the confirmation equal, so only the old password
        // decides success.
        fill(R.id.import_old_password, oldPassword);
        fill(R.id.import_new_password, newPassword);
        fill(R.id.recomfirm_new_password, newPassword);
        page().findViewById(R.id.update_acknowledge).performClick();
    }
}
