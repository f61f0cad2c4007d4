/*
 * Robolectric UI tests that drive the app as a second seeded account through opening and pricing a
 * consulting service, invitation notices, editing a day's schedule, and managing service addresses
 * and reward orders. Each test starts from a fresh launch and login, and most then go through
 * openInvitation, which replays a notification-opened broadcast to reach a screen. After each step
 * the tests wait for the screen and then check the fake server's stored state through
 * ServiceRoutes and ProfileRoutes. The helpers read the screens by building adapter rows
 * off-screen and reading their text views, and waitUntil and turn from AppTest step the app until
 * a condition holds.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.yuedashi.view.AddServiceAddressFragment;
import com.obnelia.yuedashi.view.ChangeAddressInfo;
import com.obnelia.yuedashi.view.FragCitySelect;
import com.obnelia.yuedashi.view.FragFaceSchedule;
import com.obnelia.yuedashi.view.FragScheduleTimeEdit;
import com.obnelia.yuedashi.view.FragServiceInfo;
import com.obnelia.yuedashi.view.FragSetServicePrice;
import com.obnelia.yuedashi.view.FragUserSchedule;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.InviteDetailFragment;
import com.obnelia.yuedashi.view.OrderListFragment;
import com.obnelia.yuedashi.view.RewardOrderDetail;
import com.obnelia.yuedashi.view.SelectAddressFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ProfileRoutes;
import server.ServiceRoutes;

/** Consulting services, schedules and service addresses of a second seeded account (a dietitian). */
public class ServiceTest extends AppTest {

    /**
     * Login credentials of the seeded account; the phone is also the key that every ServiceRoutes
     * and ProfileRoutes lookup uses to find this account's stored data.
     */
    private static final String PHONE = "13800000005", PASSWORD = "123456";

    /** The IM stand-in's login outlives the test: later tests log in as the demo doctor. */
    @Test
    public void firstSetupOpensTheServiceForAChosenTimeSetsItsPriceAndClosesIt() {
        // The seeded account starts with the service closed and no price, so these two asserts fix
        // the starting state that every later step changes.
        View page = loginToServiceInfo().getView();
        assertEquals("服务未开通", text(page, R.id.tv_remind));
        assertEquals("未设置", text(page, R.id.tv_service_price));

        // Opening offers the open times; 2 hours it is.
        page.findViewById(R.id.tv_open_service).performClick();
        // popup() returns the content of the latest popup window the application shadow
        // registered, which here is the time chooser that the click just opened.
        View pop = popup();
        AdapterView<?> times = (AdapterView<?>) pop.findViewById(R.id.gv_times);
        // Checks the label at grid position 2 but clicks position 1; the remind text later reports
        // 120 minutes, so position 1 is the two-hour option.
        assertEquals("4小时", text(times.getAdapter().getView(2, null, times), R.id.tv_time));
        // A null view and id 0 still run the grid's item click listener for position 1, which is
        // all the chooser needs to record the choice.
        times.performItemClick(null, 1, 0);
        pop.findViewById(R.id.tv_ok).performClick();
        // The open request goes to the server, and the remind text changes only after the reply,
        // so the test polls instead of asserting at once.
        waitUntil("the open service", () -> "服务已开通，剩余120分钟".equals(text(page, R.id.tv_remind)));
        assertEquals("关闭服务", text(page, R.id.tv_open_service));
        // Service type 1 is the one this page shows; checking the server proves the open was
        // stored, not only drawn.
        assertEquals(1, ServiceRoutes.service(server, PHONE, 1).get("isOpenService").getAsInt());

        page.findViewById(R.id.ll_service_price).performClick();
        // Both the type and isResumed are checked so the price page's views exist before the text
        // is typed into them.
        waitUntil("the price page", () -> topFragment() instanceof FragSetServicePrice && topFragment().isResumed());
        ((EditText) topFragment().getView().findViewById(R.id.et_service_charge)).setText("80");
        topFragment().getView().findViewById(R.id.submit).performClick();
        // The price page must pop back to the service page and show the typed 80 formatted as a
        // per-visit price before the server checks below can pass.
        waitUntil("the price on the service", () -> topFragment() instanceof FragServiceInfo
                && "80元/次".equals(text(page, R.id.tv_service_price)));
        assertEquals("80", ServiceRoutes.service(server, PHONE, 1).get("price").getAsString());
        // Setting a price also marks priceSet on the profile, and the app's cached user info
        // catches up only later, hence the separate wait.
        assertEquals(1, ProfileRoutes.profile(server, PHONE).get("priceSet").getAsInt());
        waitUntil("the prices set in the user info", () -> activity.getUserInfo().getPriceSet() == 1);

        // The same button, now labelled close, opens a confirm popup whose bt_first button
        // confirms the closing.
        page.findViewById(R.id.tv_open_service).performClick();
        popup().findViewById(R.id.bt_first).performClick();
        waitUntil("the closed service", () -> "开通服务".equals(text(page, R.id.tv_open_service)));
        assertEquals("服务未开通", text(page, R.id.tv_remind));
        assertEquals(0, ServiceRoutes.service(server, PHONE, 1).get("isOpenService").getAsInt());
    }

    @Test
    public void anInvitationOpensItsServiceWhereNoOpenTimeChosenOrAPriceOutOfBoundsIsRefused() {
        // Message 2 is an invitation whose deal button opens a service page; the server checks at
        // the end of this test read service type 3.
        openInvitation(2, "去开通");
        waitUntil("the image and text service", () -> topFragment() instanceof FragServiceInfo && topFragment().isResumed()
                && "服务未开通".equals(text(topFragment().getView(), R.id.tv_remind)));
        View page = topFragment().getView();
        assertEquals("用户以文字和图片向您咨询，48小时内有效。", text(page, R.id.tv_service_description));
        page.findViewById(R.id.tv_open_service).performClick();
        View pop = popup();
        // OK is pressed with no time chosen; turn() lets the refusal toast post before it is read.
        pop.findViewById(R.id.tv_ok).performClick();
        turn();
        assertEquals("请选择时间", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // After the refusal the chooser stays open, so it is closed with cancel before going on to
        // the price.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pop.findViewById(R.id.tv_cancle).performClick();

        page.findViewById(R.id.ll_service_price).performClick();
        waitUntil("the price page", () -> topFragment() instanceof FragSetServicePrice && topFragment().isResumed());
        ((EditText) topFragment().getView().findViewById(R.id.et_service_charge)).setText("201");
        topFragment().getView().findViewById(R.id.submit).performClick();
        turn();
        assertTrue(topFragment() instanceof FragSetServicePrice);
        // The empty price and the closed flag on service type 3 show that neither refused step
        // wrote anything to the server.
        assertEquals("", ServiceRoutes.service(server, PHONE, 3).get("price").getAsString());
        assertEquals(0, ServiceRoutes.service(server, PHONE, 3).get("isOpenService").getAsInt());
    }

    @Test
    public void anInvitationLeadsToTheScheduleWhereADayGetsNewTimesAtAPickedAddress() {
        // Message 1 is the invitation whose deal button leads to the schedule screen.
        openInvitation(1, "去排班");
        waitUntil("the schedule", () -> topFragment() instanceof FragUserSchedule && topFragment().isResumed());
        ViewPager tabs = (ViewPager) topFragment().getView().findViewById(R.id.viewpager);
        // The schedule has two tabs, team and face; the later steps use tab 1, the face schedule.
        assertEquals(Arrays.asList("团队", "见面"), Arrays.asList(tabs.getAdapter().getPageTitle(0), tabs.getAdapter().getPageTitle(1)));

        // The team's times of today.
        View team = ((Fragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0)).getView();
        waitUntil("the team's times", () -> gridTexts(team, R.id.gv_times).equals(Arrays.asList("08:00", "16:00")));

        tabs.setCurrentItem(1);
        FragFaceSchedule face = (FragFaceSchedule) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1);
        // groups() sorts the rows and the times within each row, so the comparison does not depend
        // on the order in which the list builds them.
        waitUntil("today's times", () -> groups(face).equals(Arrays.asList("广东省广州市天河区天河路100号健康管理中心3楼: 09:00-10:00 10:30-11:30")));
        // Today shows one bookable time and tomorrow shows none, as seeded; dayAmount finds the
        // cell through the week strip.
        assertEquals("可约1", dayAmount(face, LocalDate.now()));
        assertEquals("未排班", dayAmount(face, LocalDate.now().plusDays(1)));

        // In two days: 14:00 at Haizhu; a new time at Tianhe from 08:00 to 09:00.
        LocalDate day = LocalDate.now().plusDays(2);
        // Clicking a day cell in the week strip loads that day's times into the list below it.
        dayView(face, day).performClick();
        waitUntil("the day's times", () -> groups(face).equals(Arrays.asList("广东省广州市海珠区新港中路20号营养门诊: 14:00-15:00")));
        // The add button opens the address choice, which is ready once all three seeded addresses
        // are listed.
        face.getView().findViewById(R.id.add_schedule).performClick();
        waitUntil("the addresses", () -> topFragment() instanceof SelectAddressFragment && addressRows().size() == 3);
        // Clicks the row at list position 1; the saved schedule below shows it as service point
        // 901.
        addressList().performItemClick(null, 1, 0);
        waitUntil("the time editor", () -> topFragment() instanceof FragScheduleTimeEdit && topFragment().isResumed());
        View edit = topFragment().getView();
        // Add opens the time picker, and pressing next and then confirm keeps its defaults, which
        // gives 08:00-09:00 after the existing 14:00-15:00.
        edit.findViewById(R.id.btn_add).performClick();
        pickerButton("下一步").performClick();
        pickerButton("确定").performClick();
        assertEquals(Arrays.asList("14:00-15:00", "08:00-09:00"), gridTexts(edit, R.id.time_list));
        // Runs pending main-thread work once so the picker has finished before save is clicked.
        turn();
        edit.findViewById(R.id.btn_save).performClick();
        // Waits for three things: the schedule is back on top, the day's count has risen to two,
        // and the list shows one row per address.
        waitUntil("the day's new times", () -> topFragment() instanceof FragUserSchedule && "可约2".equals(dayAmount(face, day))
                && groups(face).size() == 2);
        assertEquals(Arrays.asList("广东省广州市天河区天河路100号健康管理中心3楼: 08:00-09:00", "广东省广州市海珠区新港中路20号营养门诊: 14:00-15:00"),
                groups(face));
        // The third schedule entry of type 2 is the new one, and its times hold only the added
        // slot, because each entry belongs to one address.
        JsonObject saved = ServiceRoutes.schedules(server, PHONE, 2).get(2);
        assertEquals(day.toString(), saved.get("scheduleDate").getAsString());
        assertEquals(901, saved.get("servicePointsId").getAsInt());
        assertEquals("[{\"startTime\":\"08:00\",\"endTime\":\"09:00\"}]", saved.get("times").toString());
    }

    @Test
    public void addressesAreEditedAddedAndDeletedAndADatedOneLeadsToTheRewardOrders() {
        // openAddresses ends on the address choice with the three seeded rows listed.
        openAddresses();
        // Edit the Futian address: a new district and street.
        longPress(addressList(), 2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitUntil("the address editor", () -> topFragment() instanceof ChangeAddressInfo && topFragment().isResumed());
        // District index 1 under the same province and city; the server check below confirms the
        // cityId it stored.
        pickCity(1);
        ((EditText) topFragment().getView().findViewById(R.id.et_address)).setText("体育西路1号");
        topFragment().getView().findViewById(R.id.add_Stores_save).performClick();
        waitUntil("the edited address", () -> topFragment() instanceof SelectAddressFragment
                && addressRows().get(2).equals("广东省广州市天河区体育西路1号"));
        // Row 2 on the server is the edited address, so the list order matches the server's order.
        assertEquals(7, ServiceRoutes.addresses(server, PHONE).get(2).getAsJsonObject().get("cityId").getAsInt());

        // Add one: a street is needed, then it is the fourth.
        topFragment().getView().findViewById(R.id.btn_add).performClick();
        waitUntil("the new address page", () -> topFragment() instanceof AddServiceAddressFragment && topFragment().isResumed());
        pickCity(0);
        // Saving with no street entered is refused with a toast, and the page stays open for the
        // retry.
        topFragment().getView().findViewById(R.id.add_Stores_save).performClick();
        turn();
        assertEquals("请输入详细地址", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) topFragment().getView().findViewById(R.id.et_address)).setText("江南大道100号");
        topFragment().getView().findViewById(R.id.add_Stores_save).performClick();
        waitUntil("the added address", () -> topFragment() instanceof SelectAddressFragment && addressRows().size() == 4);
        // The new address is added at the end of the list, as the fourth row.
        assertEquals("广东省广州市海珠区江南大道100号", addressRows().get(3));

        // Delete it again.
        longPress(addressList(), 3);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // button1 is the dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the deleted address", () -> addressRows().size() == 3);
        assertEquals(3, ServiceRoutes.addresses(server, PHONE).size());

        // Tianhe has a booked time today: deleting it is refused and leads to the orders.
        longPress(addressList(), 0);
        // Row 0 has a time booked today, so the delete is refused; the app opens the order list
        // instead and the server still holds three addresses.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("the orders", () -> topFragment() instanceof OrderListFragment && topFragment().isResumed());
        assertEquals(3, ServiceRoutes.addresses(server, PHONE).size());
        // Switches the order list to its reward tab; rewardRows returns empty until that list has
        // an adapter.
        topFragment().getView().findViewById(R.id.reward_tab_container).performClick();
        waitUntil("the reward orders", () -> rewardRows().size() == 2);
        assertEquals(Arrays.asList("何女士", "吕女士"), rewardRows());
        ListAdapter rows = ((HeaderViewListAdapter) rewardList().getAdapter()).getWrappedAdapter();
        // The second row carries a month heading, read from its index text.
        assertEquals("2024年4月", text(rows.getView(1, null, rewardList()), R.id.income_item_index_txt));
        // clickRow adds the list's header count, so index 0 means the first data row.
        clickRow(rewardList(), 0);
        waitUntil("the reward order", () -> topFragment() instanceof RewardOrderDetail
                && "+20".equals(text(topFragment().getView(), R.id.amount)));
        assertEquals("WX20240505201500001", text(topFragment().getView(), R.id.order_num));
        topFragment().getView().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Deleting the order pops its detail page, and the wait ends when the reward list is back
        // with one row.
        waitUntil("the reward orders without it", () -> activity.mCurrentFragment instanceof OrderListFragment
                && rewardRows().equals(Arrays.asList("吕女士")));
        // Checks that the server no longer holds reward 71, the order that was just deleted.
        assertFalse(ServiceRoutes.hasReward(server, 71));
    }

    // ---------------------------------------------------------------- screens

    /** From a fresh launch logged in as the dietitian, whose prices are not set: the start shows the service. */
    private FragServiceInfo loginToServiceInfo() {
        // The guide page appears only on some launches, so it is skipped only when it is the top
        // fragment.
        launch();
        if (topFragment() instanceof GuideFragment) {
            skipGuide();
        }
        login(PHONE, PASSWORD);
        // An account with no prices set lands on the service page after login, and it counts as
        // ready only once the closed-service text shows.
        waitUntil("the service page", () -> topFragment() instanceof FragServiceInfo && topFragment().isResumed()
                && "服务未开通".equals(text(topFragment().getView(), R.id.tv_remind)));
        return (FragServiceInfo) topFragment();
    }

    /** From the main page (after the first-setup page), the push of an invitation notice opened; then its deal button. */
    private void openInvitation(int messageId, String deal) {
        loginToServiceInfo();
        // Backing out of the first-setup page leads to the main page, where the notice can be
        // handled.
        activity.onBackPressed();
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The extra is JSON with the notice URL and the message id; for messageId 1 it ends with
        // "messageId":1}.
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"3uol://invitationNotice\",\"messageId\":" + messageId + "}");
        // The receiver is called directly and starts an activity; the next line hands that started
        // intent back to the running activity, as a notification tap would.
        new JPushReceiver().onReceive(activity, opened);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        // The wait checks the deal button's label, which confirms that the notice for this message
        // id has loaded.
        waitUntil("the invitation", () -> topFragment() instanceof InviteDetailFragment
                && deal.equals(text(topFragment().getView(), R.id.bt_deal)));
        topFragment().getView().findViewById(R.id.bt_deal).performClick();
    }

    private static List<String> gridTexts(View root, int id) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is built off-screen with getView(i, null, grid), so every item is read,
            // not only the ones laid out; each item must have a tv_time view.
            texts.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_time));
        }
        return texts;
    }

    /** The face tab's rows: "address: time time". */
    private static List<String> groups(FragFaceSchedule face) {
        // Unwraps the pull-to-refresh list and its HeaderViewListAdapter to reach only the data
        // rows, without the header views.
        ListView list = ((PullToRefreshListView) face.getView().findViewById(R.id.schedule_area_list)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            List<String> times = gridTexts(row, R.id.time_grid);
            Collections.sort(times);
            texts.add(text(row, R.id.address) + ": " + String.join(" ", times));
        }
        Collections.sort(texts);
        return texts;
    }

    /**
     * Indexed Monday to Sunday, so DayOfWeek values 1 to 7 minus one select the cell; DAYS holds
     * the date cells and AMOUNTS the count cells.
     */
    private static final int[] DAYS = {R.id.monday_date, R.id.tuesday_date, R.id.wednesday_date, R.id.thursday_date,
            R.id.friday_date, R.id.saturday_date, R.id.sunday_date};
    private static final int[] AMOUNTS = {R.id.monday_amount, R.id.tuesday_amount, R.id.wednesday_amount, R.id.thursday_amount,
            R.id.friday_amount, R.id.saturday_amount, R.id.sunday_amount};

    /** The week strip's page of the day (two weeks from this Monday). */
    private static View weekPage(FragFaceSchedule face, LocalDate day) {
        ViewPager weeks = (ViewPager) face.getView().findViewById(R.id.vp_scheduleInfo);
        // Counts the days from this week's Monday; when today is a Wednesday and the day is next
        // Friday, the offset is 11 and 11 / 7 picks page 1.
        int offset = (int) (day.toEpochDay() - LocalDate.now().with(DayOfWeek.MONDAY).toEpochDay());
        return ((Fragment) ((FragmentStatePagerAdapter) weeks.getAdapter()).getItem(offset / 7)).getView();
    }

    private static View dayView(FragFaceSchedule face, LocalDate day) {
        // For a Friday, getValue() is 5, so index 4 selects friday_date.
        return weekPage(face, day).findViewById(DAYS[day.getDayOfWeek().getValue() - 1]);
    }

    private static String dayAmount(FragFaceSchedule face, LocalDate day) {
        View page = weekPage(face, day);
        // Returns an empty string while the week page has no view yet, so waitUntil can keep
        // polling without failing.
        return page == null ? "" : text(page, AMOUNTS[day.getDayOfWeek().getValue() - 1]);
    }

    private ListView addressList() {
        // Reads the top fragment's list, so this works only while the address page is on top.
        return ((PullToRefreshListView) topFragment().getView().findViewById(R.id.Stores_listView)).getRefreshableView();
    }

    private List<String> addressRows() {
        ListView list = addressList();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Builds every data row off-screen and reads its address text, skipping the
            // pull-to-refresh header.
            texts.add(text(rows.getView(i, null, list), R.id.tv_address));
        }
        return texts;
    }

    /** A button of the time picker on top of the screen. */
    private View pickerButton(String label) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The picker is searched only in the last child of the content view, which is the most
        // recently added overlay.
        View found = find(content.getChildAt(content.getChildCount() - 1), label);
        assertTrue("no " + label, found != null);
        return found;
    }

    private static View find(View root, String label) {
        // Searches depth-first in child order and returns the first view whose text matches
        // exactly.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The schedule's face tab, and from its add button the addresses to pick from. */
    private void openAddresses() {
        openInvitation(1, "去排班");
        waitUntil("the schedule", () -> topFragment() instanceof FragUserSchedule && topFragment().isResumed());
        ViewPager tabs = (ViewPager) topFragment().getView().findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        FragFaceSchedule face = (FragFaceSchedule) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1);
        // Waits for today's single row before pressing add, so the face tab has loaded its data.
        waitUntil("today's times", () -> groups(face).size() == 1);
        face.getView().findViewById(R.id.add_schedule).performClick();
        waitUntil("the addresses", () -> topFragment() instanceof SelectAddressFragment && addressRows().size() == 3);
    }

    /** Guangdong, Guangzhou and the district of the index, in the city picker the page's city row opens. */
    private void pickCity(int district) {
        topFragment().getView().findViewById(R.id.ll_city).performClick();
        // The picker is ready only once its province list holds both rows.
        waitUntil("the city picker", () -> topFragment() instanceof FragCitySelect
                && ((ListView) topFragment().getView().findViewById(R.id.lv_province)).getCount() == 2);
        Fragment picker = topFragment();
        // Province row 0 and city row 0 are always chosen; only the district row changes.
        clickRow((ListView) picker.getView().findViewById(R.id.lv_province), 0);
        clickRow((ListView) picker.getView().findViewById(R.id.lv_city), 0);
        clickRow((ListView) picker.getView().findViewById(R.id.lv_area), district);
        // Waits until the picker has popped and the returned page shows the chosen province and
        // city.
        waitUntil("the city", () -> !(topFragment() instanceof FragCitySelect)
                && text(topFragment().getView(), R.id.tv_city).startsWith("广东省广州市"));
        // The back press of the picker holds off the next one for 400 ms, as long as typing takes at least.
        for (int i = 0; i < 10; i++) {
            turn();
        }
    }

    private ListView rewardList() {
        return ((PullToRefreshListView) topFragment().getView().findViewById(R.id.reward_list)).getRefreshableView();
    }

    private List<String> rewardRows() {
        List<String> names = new ArrayList<>();
        // Returns an empty list while the reward list or its adapter does not exist yet, so
        // waitUntil can poll during navigation.
        if (topFragment().getView().findViewById(R.id.reward_list) == null || rewardList().getAdapter() == null) {
            return names;
        }
        ListView list = rewardList();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            names.add(text(rows.getView(i, null, list), R.id.name));
        }
        return names;
    }

    private static void clickRow(ListView list, int index) {
        // With one header view, index 0 becomes position 1, the first data row.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static void longPress(ListView list, int index) {
        // Calls the listener directly with a null view; a list with no long-click listener fails
        // here with a NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, null, index + list.getHeaderViewsCount(), 0);
    }

    private static View popup() {
        // Always the latest popup window, so it must be read right after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        // The cast fails if the id is missing or is not a TextView, which makes a wrong screen
        // fail the test at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
