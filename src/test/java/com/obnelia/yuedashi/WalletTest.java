/*
 * Drives the wallet, withdrawal, invitation, fans and home-banner screens under Robolectric
 * against the server field from AppTest, and checks both what the screens show and what the server
 * stored. Each test logs in as the demo user and opens a page from the my tab or the home banner.
 * It then waits for data before asserting, because the pages fill in only after their server
 * answers come. The helpers share one navigation rule: a page counts as open once its fragment is
 * on top and resumed, and the main looper is idled for 500 ms around each page change. List
 * contents are read through rows(), which rebuilds every adapter row and collects its visible
 * texts in layout order.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.framework.widget.recipientEditor.RecipientEditor;
import com.obnelia.yuedashi.view.AllRewardsFragment;
import com.obnelia.yuedashi.view.CashOutFragment;
import com.obnelia.yuedashi.view.FragMy;
import com.obnelia.yuedashi.view.IdCardFragment;
import com.obnelia.yuedashi.view.InviteDataFragment;
import com.obnelia.yuedashi.view.InviteFragment;
import com.obnelia.yuedashi.view.MyFansFragment;
import com.obnelia.yuedashi.view.RuleDescriptionFragment;
import com.obnelia.yuedashi.view.SimpleWebViewFragment;
import com.obnelia.yuedashi.view.UMainFragment;
import com.obnelia.yuedashi.view.WalletFragment;
import com.obnelia.yuedashi.view.WhoWanttoConsultFragment;
import com.obnelia.yuedashi.view.WithdrawIntroFragment;
import com.obnelia.yuedashi.view.widget.dialog.CommonOneOptionDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ProfileRoutes;
import server.WalletRoutes;

/** The wallet and withdrawals, invitations and their rewards, fans. */
public class WalletTest extends AppTest {

    /**
     * Walks a whole withdrawal: pick May 2024, read its records and the rules page, then withdraw
     * 1000 to a bank card and check the stored request and the balances. The demo account starts
     * at 2680.5, so 2680.5 − 1000 = 1680.5 is left afterwards: the full amount leaves drawBalance,
     * not the 960 that arrives.
     */
    @Test
    public void walletShowsAMonthAndWithdrawsToABankCard() {
        loginAsDemo();
        View wallet = openWallet();
        wallet.findViewById(R.id.tv_year_and_month).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May, which is why the label then reads
        // 2024/5.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView records = ((PullToRefreshListView) wallet.findViewById(R.id.ptfl_wallet)).getRefreshableView();
        waitUntil("May's records", () -> rows(records).size() == 3);
        assertEquals("2024/5", text(wallet, R.id.tv_year_and_month));
        assertEquals("260.0", text(wallet, R.id.tv_month_balance));
        // Row 0 is the 2024-05-20 record, and its texts come in the layout order that rows()
        // collects.
        assertEquals(Arrays.asList("2024-05-20 10:30", "图文咨询", "+50.00", "何女士"), rows(records).get(0));

        wallet.findViewById(R.id.tv_next).performClick();
        View intro = waitFor(WithdrawIntroFragment.class);
        waitUntil("the rules", () -> shadowOf((WebView) intro.findViewById(R.id.info)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.info)).getLastLoadDataWithBaseURL().data.contains("按20%代扣个人所得税"));
        back(WalletFragment.class);

        wallet.findViewById(R.id.btn_withdraw).performClick();
        View cash = waitFor(CashOutFragment.class);
        // The dialog must be showing, not only created, because ShadowDialog keeps returning the
        // latest dialog even after it is dismissed.
        waitUntil("the first withdrawal's notice", () -> ShadowDialog.getLatestDialog() instanceof CommonOneOptionDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提现须知", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_option).performClick();
        ((EditText) cash.findViewById(R.id.name)).setText("张三");
        pickBank(cash, 1);
        ((EditText) cash.findViewById(R.id.account)).setText("6217000010012345678");
        ((EditText) cash.findViewById(R.id.amount)).setText("1000");
        cash.findViewById(R.id.tv_calc_tax).performClick();
        // 960.00 is 1000 minus the 40.00 tax; the wait compares the whole sentence because the
        // text only takes these numbers once the tax answer has come.
        waitUntil("the tax", () -> "个人所得税40.00元，实际到账960.00元".equals(text(cash, R.id.tv_amount_info)));

        cash.findViewById(R.id.btnOk).performClick();
        // The confirm dialog is a plain AlertDialog, so dialogMessage() reads it by
        // android.R.id.message and button1 is its positive button.
        assertEquals("确定提现1000.00元吗？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the answer", () -> "提现申请已提交，预计3个工作日内到账".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(WalletFragment.class);
        // Index 0 is this request, the only one stored; bank 1 of the dialog is stored as 中国建设银行,
        // and CanGetAmount holds the 960 that arrives.
        JsonObject paid = WalletRoutes.withdrawals(server).get(0).getAsJsonObject();
        assertEquals("中国建设银行 张三 6217000010012345678 1000.0 960.0", paid.get("bankName").getAsString() + " "
                + paid.get("accountName").getAsString() + " " + paid.get("accountNo").getAsString() + " "
                + paid.get("amount").getAsDouble() + " " + paid.get("CanGetAmount").getAsDouble());
        assertEquals(1680.5, WalletRoutes.balance(server, server.demoPhone()).get("drawBalance").getAsDouble(), 0);

        back(null);
        waitUntil("the lower balance on my page", () -> "1680.5".equals(text(my(), R.id.tv_wallet_num)));
    }

    /**
     * 3000 is over the 2680.5 balance, so a toast refuses it and the server stores no withdrawal;
     * leaving and coming back then shows which fields the page kept.
     */
    @Test
    public void withdrawOverTheBalanceIsRefusedAndOnlyAValidCardIsKept() {
        loginAsDemo();
        openWallet().findViewById(R.id.btn_withdraw).performClick();
        View cash = openCashOut();
        ((EditText) cash.findViewById(R.id.name)).setText("张三");
        pickBank(cash, 0);
        ((EditText) cash.findViewById(R.id.account)).setText("6217000010012345670");
        ((EditText) cash.findViewById(R.id.amount)).setText("3000");
        cash.findViewById(R.id.btnOk).performClick();
        waitForToast(activity.getString(R.string.introduce_fourty));
        assertEquals(0, WalletRoutes.withdrawals(server).size());

        // The card number fails its check digit, so leaving keeps the name and bank but not the card.
        back(WalletFragment.class);
        topFragment().getView().findViewById(R.id.btn_withdraw).performClick();
        View again = openCashOut();
        assertEquals("张三", text(again, R.id.name));
        assertEquals("中国工商银行", text(again, R.id.selectedTextView));
        assertEquals("", text(again, R.id.account));
    }

    /**
     * The flag is set before login, so the profile the app receives already has idcardStatus 0,
     * and the withdraw tap answers with the ID-card notice.
     */
    @Test
    public void withdrawWithoutTheIdCardLeadsToItsUpload() {
        ProfileRoutes.setProfile(server, server.demoPhone(), "idcardStatus", 0);
        loginAsDemo();
        openWallet().findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.withdraw_idcard_noti), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(1, waitForFragment(IdCardFragment.class).getArguments().getInt("BUNDLE_FROM"));
    }

    /**
     * Covers the peer invitation path: the activity page from the my tab, the WeChat share, the
     * rules, the invited peers and one peer's rewards. 2680.5 on the my tab serves as the sign
     * that the counters have come.
     */
    @Test
    public void invitePeersShareSeeTheRulesResultsAndRewards() throws Exception {
        loginAsDemo();
        View my = openMy();
        waitUntil("the counters", () -> "2680.5".equals(text(my, R.id.tv_wallet_num)));
        my.findViewById(R.id.rl_activity).performClick();
        View activityPage = waitFor(SimpleWebViewFragment.class);
        assertEquals(server.baseUrl() + "pages/activity.html", loadedUrl(activityPage, R.id.agreement_webView));
        back(null);

        View invite = openFromMy(R.id.ll_invite_experts, InviteFragment.class);
        waitUntil("the invited count", () -> "2".equals(text(invite, R.id.reward_amount)));
        invite.findViewById(R.id.wechat_container).performClick();
        // Every share made so far is kept here, so the last entry is taken as the share that this
        // tap made.
        List<ShareAction> shared = ShareAction.shared();
        ShareAction share = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("邀请同行加入约大师", share.getTitle());
        assertEquals(server.baseUrl() + "pages/invite/2/1001.html", share.getTargetUrl());

        invite.findViewById(R.id.tv_next).performClick();
        View rules = waitFor(RuleDescriptionFragment.class);
        assertEquals(server.baseUrl() + "pages/rule/2.html", loadedUrl(rules, R.id.wv_rule_description));
        back(InviteFragment.class);

        invite.findViewById(R.id.btn_examine).performClick();
        View data = waitFor(InviteDataFragment.class);
        ListView peers = ((PullToRefreshListView) data.findViewById(R.id.invite_data)).getRefreshableView();
        waitUntil("the invited peers", () -> rows(peers).size() == 2);
        assertEquals("30.00", text(data, R.id.tv_rewards_money));
        assertEquals(Arrays.asList("李医生", "20.00", "成功登录"), rows(peers).get(0));
        // The position counts from the adapter's start, header views included; the page it opens
        // belongs to 李医生, who is row 0 of rows(), which leaves the headers out.
        peers.performItemClick(null, 2, 0);

        View rewards = waitFor(AllRewardsFragment.class);
        ListView paid = ((PullToRefreshListView) rewards.findViewById(R.id.all_rewards_refresh)).getRefreshableView();
        waitUntil("the peer's rewards", () -> rows(paid).size() == 2);
        assertEquals("李医生", text(rewards, R.id.tv_name));
        assertEquals("20.00", text(rewards, R.id.tv_Allrewards));
        assertEquals(Arrays.asList("成功登录奖励", "2024-05-03 09:20", "10.00"), rows(paid).get(0));
    }

    /**
     * Page 1 of the pager is the SMS form; each number is appended and completed as typing in the
     * recipient editor would do, and the server keeps one entry per invited phone.
     */
    @Test
    public void invitePatientsBySms() {
        loginAsDemo();
        View invite = openFromMy(R.id.ll_invite_patients, InviteFragment.class);
        waitUntil("the invited count", () -> "2".equals(text(invite, R.id.reward_amount)));
        ((ViewPager) invite.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecipientEditor contacts = (RecipientEditor) invite.findViewById(R.id.contacts);

        contacts.append("13912345678");
        contacts.performCompletion();
        invite.findViewById(R.id.ok).performClick();
        waitForToast("已向1位联系人发送邀请短信");
        assertEquals(1, WalletRoutes.smsInvitations(server).size());
        assertEquals("13912345678", WalletRoutes.smsInvitations(server).get(0).getAsJsonObject().get("phone").getAsString());

        // One wrong number refuses the whole send.
        contacts.append("1391234");
        contacts.performCompletion();
        invite.findViewById(R.id.ok).performClick();
        waitForToast(activity.getString(R.string.please_fill_in_the_correct_phone_number));
        assertEquals(1, WalletRoutes.smsInvitations(server).size());
    }

    /**
     * The first load shows 10 rows, and a scroll to the end brings the other 2. A refresh after a
     * new fan returns to 10 rows headed by that fan. The my tab then counts 13 fans: the 12 before
     * plus 杨女士.
     */
    @Test
    public void fansPageAndRefreshAndWhoWantsToConsult() {
        loginAsDemo();
        View fans = openFromMy(R.id.rl_fans, MyFansFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) fans.findViewById(R.id.toVisit);
        ListView list = pull.getRefreshableView();
        waitUntil("the first page", () -> rows(list).size() == 10);
        assertEquals("2个新用户", text(fans, R.id.tv_new_user_num));
        assertEquals(Arrays.asList("何女士", "孕28周", "2024-05-20 10:12", "孕期保健"), rows(list).get(0));
        scrollToTheEnd(list);
        waitUntil("the second page", () -> rows(list).size() == 12);

        // The new fan is added on the server, so only the pull to refresh can bring her onto the
        // list.
        WalletRoutes.addFan(server, server.demoPhone(), "fans", "杨女士");
        pullToRefresh(pull);
        waitUntil("the refreshed list", () -> rows(list).size() == 10 && rows(list).get(0).get(0).equals("杨女士"));

        fans.findViewById(R.id.rl_wantto_consult).performClick();
        View wish = waitFor(WhoWanttoConsultFragment.class);
        PullToRefreshListView wishPull = (PullToRefreshListView) wish.findViewById(R.id.toVisit);
        waitUntil("who wants to consult", () -> rows(wishPull.getRefreshableView()).size() == 2);
        WalletRoutes.addFan(server, server.demoPhone(), "consultWishes", "秦女士");
        pullToRefresh(wishPull);
        waitUntil("the refreshed list", () -> rows(wishPull.getRefreshableView()).size() == 3
                && rows(wishPull.getRefreshableView()).get(0).get(0).equals("秦女士"));

        back(MyFansFragment.class);
        back(null);
        waitUntil("the fans counted on my page", () -> "13".equals(text(my(), R.id.tv_fans_num)));
    }

    /**
     * Banner pages 0, 1 and 2 open the patient invitation, the peer invitation and the activity
     * page, told apart by the title text and the loaded URL.
     */
    @Test
    public void homeBannerPagesOpenTheInvitationsAndTheActivityPage() {
        loginAsDemo();
        tapBanner(0);
        assertEquals(activity.getString(R.string.invite_patients), text(waitFor(InviteFragment.class), R.id.title));
        back(null);
        tapBanner(1);
        assertEquals(activity.getString(R.string.invite_peer), text(waitFor(InviteFragment.class), R.id.title));
        back(null);
        tapBanner(2);
        assertEquals(server.baseUrl() + "pages/activity.html", loadedUrl(waitFor(SimpleWebViewFragment.class), R.id.agreement_webView));
    }

    // ---------------------------------------------------------------- helpers

    private View my() {
        // Gives the view of whatever fragment fills home_container, not only FragMy; tapBanner
        // reads the home banner through it right after login.
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
    }

    /** Shows the home banner's page, once the adverts have come, and taps it. */
    private void tapBanner(int position) {
        ViewPager banner = (ViewPager) my().findViewById(R.id.vp_banner);
        waitUntil("the adverts", () -> banner.getAdapter().getCount() == 3);
        // With no smooth scroll, the pager jumps straight to the page instead of animating there.
        banner.setCurrentItem(position, false);
        turn();
        // ViewPager keeps its child views in no page order, so the shown page is the child whose
        // left edge equals the scroll offset. With 1080 px pages and no margin, page 2 has left
        // 2160 and scrollX is 2160.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
                return;
            }
        }
        fail("no banner page " + position + " shown");
    }

    private View openMy() {
        activity.findViewById(R.id.tab_more_container).performClick();
        waitUntil("the my tab", () -> activity.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof FragMy);
        // Runs the tasks now queued on the main looper before the caller reads the tab.
        shadowOf(Looper.getMainLooper()).idle();
        return my();
    }

    private View openFromMy(int id, Class<?> page) {
        openMy().findViewById(id).performClick();
        return waitFor(page);
    }

    /** The wallet, once its balance and the verification flags it sends have come. */
    private View openWallet() {
        View wallet = openFromMy(R.id.rl_wallet, WalletFragment.class);
        waitUntil("the balance", () -> "2680.5".equals(text(wallet, R.id.tv_total_balance))
                && activity.getUserInfo().getLicenseState() == 1);
        return wallet;
    }

    /** As a scroll to the list's end does. */
    private static void scrollToTheEnd(ListView list) {
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports the adapter's last three items as visible (with 12 items: first visible 9, 3
        // visible, total 12) and then the idle state, the pair that a real scroll ending at the
        // bottom delivers.
        scroll.onScroll(list, list.getCount() - 3, 3, list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pullToRefresh(PullToRefreshListView pull) {
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // All events share one down time t: a down at y 20, then ten moves 40 px and 50 ms apart
        // reaching y 420 at t+500, then an up at t+600. The list is thus dragged 400 px down at
        // its horizontal centre.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 420, 0));
    }

    /** Taps the bank field (until the banks have come) and picks one. */
    private void pickBank(View cash, int index) {
        // The click sits inside the condition, so the field is tapped again on every check until a
        // showing AlertDialog holds the banks. clickOnItem then picks by index; in these tests 0
        // gave 中国工商银行 and 1 gave 中国建设银行.
        waitUntil("the banks", () -> {
            cash.findViewById(R.id.selectedTextView).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    private void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null", so the check just fails until a toast
        // with this text appears.
        waitUntil(text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private View openCashOut() {
        View cash = waitFor(CashOutFragment.class);
        // The amount hint starts with 最多可提现 only once the balance has come.
        waitUntil("the balance", () -> ((EditText) cash.findViewById(R.id.amount)).getHint().toString().startsWith("最多可提现"));
        // The withdrawal notice shows on some visits only, so its option button is pressed only
        // when the latest dialog is showing.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(R.id.btn_option).performClick();
        }
        return cash;
    }

    private View waitFor(Class<?> page) {
        return waitForFragment(page).getView();
    }

    private Fragment waitForFragment(Class<?> page) {
        // The page counts as open only once it is on top and resumed; the 500 ms of main-looper
        // time that follow run its delayed posts before callers read the view.
        waitUntil(page.getSimpleName(), () -> page.isInstance(topFragment()) && topFragment().isResumed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return topFragment();
    }

    /** Back, once the app takes a back press again; null: back on the main page. */
    private void back(Class<?> to) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.onBackPressed();
        waitUntil("the page before", () -> to == null ? topFragment() instanceof UMainFragment
                : to.isInstance(topFragment()));
        // Idling again lets the page returned to run its delayed posts before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(View root, int id) {
        // EditText is a TextView, so this also reads the cash-out form's inputs.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(View root, int webView) {
        // The shadow records the last URL passed to loadUrl. Pages filled with
        // loadDataWithBaseURL, like the withdrawal rules, are read through
        // getLastLoadDataWithBaseURL instead.
        return shadowOf((WebView) root.findViewById(webView)).getLastLoadedUrl();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog is showing, so waits compare with
        // "text".equals(dialogMessage()), and a dismissed dialog never counts.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The shown texts of each list row (headers left out). */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        if (list.getAdapter() == null) {
            return rows;
        }
        // The adapter of a ListView with headers also counts the headers and footers, so the loop
        // skips both ends: with 2 headers, 10 items and 1 footer, getCount is 13 and i runs from 2
        // to 11.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // getView with no convertView builds a fresh row for every position, so rows off
            // screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(texts(row));
        }
        return rows;
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth-first, a view's own text before its children's, so a row's list
        // follows its layout order; hidden or empty TextViews add nothing.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }
}
