/*
 * Checks the app's start on Robolectric: first launch with the guide, a successful login, refused
 * logins, resuming, and a later start with the login stored. Each test launches or logs in through
 * AppTest, then reads the fragment back stack, preferences, toasts and the ImAccounts state. The
 * asynchronous outcomes are awaited with waitUntil, while the refusals made by the screen itself
 * only need the main looper idled.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.auth.ImAccounts;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.yuedashi.view.FragMsgCenter;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.HomeFragment;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: first launch, login, its refusals, and a later start with the stored login. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsGuideOverLoginAndCachesDepartments() {
        launch();
        assertTrue(topFragment() instanceof GuideFragment);
        // The guide is on top while the bottom back-stack entry, named after LoginFragment, stays
        // under it.
        assertEquals(LoginFragment.class.getSimpleName(),
                activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());

        // The department data arrive asynchronously, so the version and the activity's list are
        // checked only once the cached string exists.
        waitUntil("the departments", () -> PreferencesUtil.getStringValue(MainActivity.SP_DEPARTMENT_DATA, null) != null);
        assertEquals(1, PreferencesUtil.getIntValue(MainActivity.SP_DEPARTMENT_VERSION, 0));
        assertEquals(4, activity.getDepartments().size());
        assertEquals("妇产科", activity.getDepartments().get(0).getName());
    }

    @Test
    public void loginReachesHomeTabWithBannerUnreadCountAndMessageCenter() {
        loginAsDemo();
        assertTrue(activity.getLocalModel().isLogin());
        assertEquals("doctor1001", ImAccounts.account());
        // After a fresh login the mask view is attached. On a later start with the stored login it
        // is null, as the last test shows.
        assertNotNull(activity.maskWalletView.getParent());

        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        final ViewPager banner = (ViewPager) home.getView().findViewById(R.id.vp_banner);
        final TextView unread = (TextView) home.getView().findViewById(R.id.tv_unread_count);
        // Both conditions are awaited together, since the banner and the unread count come from
        // separate answers; only then is the count read as 4.
        waitUntil("the banner and the unread count", () -> banner.getAdapter().getCount() == 3 && unread.isShown());
        assertEquals("4", unread.getText().toString());

        home.getView().findViewById(R.id.rl_msg_center).performClick();
        waitUntil("the message center", () -> topFragment() instanceof FragMsgCenter
                && ((ListView) topFragment().getView().findViewById(R.id.lv_msg_center)).getAdapter().getCount() == 4);
        ListView rows = (ListView) topFragment().getView().findViewById(R.id.lv_msg_center);
        List<String> shown = new ArrayList<>();
        // Each row gives its title, plus a space and the badge text when its remind badge is
        // visible. A row with a hidden badge, such as the account row, gives its title alone.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView remind = (TextView) row.findViewById(R.id.tv_remind);
            shown.add(((TextView) row.findViewById(R.id.tv_title)).getText()
                    + (remind.getVisibility() == View.VISIBLE ? " " + remind.getText() : ""));
        }
        assertEquals(Arrays.asList("系统消息 1", "订单消息 1", "我的账号", "胎心咨询记录 2"), shown);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        launch();
        skipGuide();
        // A wrong password reaches the server, and the toast carries the server's own refusal text
        // while isLogin stays false.
        login(server.demoPhone(), "654321");
        waitUntil("the refusal", () -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(topFragment() instanceof LoginFragment);
        assertFalse(PreferencesUtil.getBooleanValue("isLogin", false));
    }

    @Test
    public void emptyPasswordIsCaughtByTheScreen() {
        launch();
        skipGuide();
        // An empty password is refused before any request: the enter_password toast appears and no
        // dialog was opened.
        login(server.demoPhone(), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.enter_password), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(topFragment() instanceof LoginFragment);
    }

    @Test
    public void comingBackToTheAppRegistersNoFurtherReceivers() {
        launch();
        // The receivers are counted after launch. Two pause and resume cycles must leave that
        // count unchanged.
        int receivers = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
        controller.pause().resume().pause().resume();
        assertEquals(receivers, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void laterStartWithStoredLoginGoesStraightToHomeTab() {
        loginAsDemo();
        // The login kept in preferences outlives closeApp, so the next launch starts already
        // logged in.
        closeApp();

        launch();
        assertTrue(topFragment() instanceof UMainFragment);
        // The main fragment is the only back-stack entry, with no guide or login page under it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
        // The activity's user id comes to match the stored uid only after the token refresh
        // answers, hence the wait.
        waitUntil("the token refresh", () -> activity.getUserId() == PreferencesUtil.getIntValue("uid", 0));
        assertNull(activity.maskWalletView);
    }
}
