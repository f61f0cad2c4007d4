package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.obnelia.yuedashi.view.FragFaceSchedule;
import com.obnelia.yuedashi.view.FragScheduleTimeEdit;
import com.obnelia.yuedashi.view.FragServiceInfo;
import com.obnelia.yuedashi.view.FragSetServicePrice;
import com.obnelia.yuedashi.view.FragUserSchedule;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.InviteDetailFragment;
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
import org.robolectric.shadows.ShadowToast;

import server.ProfileRoutes;
import server.ServiceRoutes;

/** Consulting services, schedules and service addresses of a second seeded account (a dietitian). */
public class ServiceTest extends AppTest {

    private static final String PHONE = "13800000005", PASSWORD = "123456";

    @Test
    public void firstSetupOpensTheServiceForAChosenTimeSetsItsPriceAndClosesIt() {
        View page = loginToServiceInfo().getView();
        assertEquals("服务未开通", text(page, R.id.tv_remind));
        assertEquals("未设置", text(page, R.id.tv_service_price));

        // Opening offers the open times; 2 hours it is.
        page.findViewById(R.id.tv_open_service).performClick();
        View pop = popup();
        AdapterView<?> times = (AdapterView<?>) pop.findViewById(R.id.gv_times);
        assertEquals("4小时", text(times.getAdapter().getView(2, null, times), R.id.tv_time));
        times.performItemClick(null, 1, 0);
        pop.findViewById(R.id.tv_ok).performClick();
        waitUntil("the open service", () -> "服务已开通，剩余120分钟".equals(text(page, R.id.tv_remind)));
        assertEquals("关闭服务", text(page, R.id.tv_open_service));
        assertEquals(1, ServiceRoutes.service(server, PHONE, 1).get("isOpenService").getAsInt());

        page.findViewById(R.id.ll_service_price).performClick();
        waitUntil("the price page", () -> topFragment() instanceof FragSetServicePrice && topFragment().isResumed());
        ((EditText) topFragment().getView().findViewById(R.id.et_service_charge)).setText("80");
        topFragment().getView().findViewById(R.id.submit).performClick();
        waitUntil("the price on the service", () -> topFragment() instanceof FragServiceInfo
                && "80元/次".equals(text(page, R.id.tv_service_price)));
        assertEquals("80", ServiceRoutes.service(server, PHONE, 1).get("price").getAsString());
        assertEquals(1, ProfileRoutes.profile(server, PHONE).get("priceSet").getAsInt());
        waitUntil("the prices set in the user info", () -> activity.getUserInfo().getPriceSet() == 1);

        page.findViewById(R.id.tv_open_service).performClick();
        popup().findViewById(R.id.bt_first).performClick();
        waitUntil("the closed service", () -> "开通服务".equals(text(page, R.id.tv_open_service)));
        assertEquals("服务未开通", text(page, R.id.tv_remind));
        assertEquals(0, ServiceRoutes.service(server, PHONE, 1).get("isOpenService").getAsInt());
    }

    @Test
    public void noOpenTimeChosenOrAPriceOutOfBoundsIsRefused() {
        View page = loginToServiceInfo().getView();
        page.findViewById(R.id.tv_open_service).performClick();
        View pop = popup();
        pop.findViewById(R.id.tv_ok).performClick();
        turn();
        assertEquals("请选择时间", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pop.findViewById(R.id.tv_cancle).performClick();

        page.findViewById(R.id.ll_service_price).performClick();
        waitUntil("the price page", () -> topFragment() instanceof FragSetServicePrice && topFragment().isResumed());
        ((EditText) topFragment().getView().findViewById(R.id.et_service_charge)).setText("501");
        topFragment().getView().findViewById(R.id.submit).performClick();
        turn();
        assertTrue(topFragment() instanceof FragSetServicePrice);
        assertEquals("", ServiceRoutes.service(server, PHONE, 1).get("price").getAsString());
        assertEquals(0, ServiceRoutes.service(server, PHONE, 1).get("isOpenService").getAsInt());
    }

    @Test
    public void anInvitationLeadsToTheScheduleWhereADayGetsNewTimesAtAPickedAddress() {
        openInvitation(1);
        waitUntil("the schedule", () -> topFragment() instanceof FragUserSchedule && topFragment().isResumed());
        ViewPager tabs = (ViewPager) topFragment().getView().findViewById(R.id.viewpager);
        assertEquals(Arrays.asList("团队", "见面"), Arrays.asList(tabs.getAdapter().getPageTitle(0), tabs.getAdapter().getPageTitle(1)));

        // The team's times of today.
        View team = ((Fragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0)).getView();
        waitUntil("the team's times", () -> gridTexts(team, R.id.gv_times).equals(Arrays.asList("08:00", "16:00")));

        tabs.setCurrentItem(1);
        FragFaceSchedule face = (FragFaceSchedule) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1);
        waitUntil("today's times", () -> groups(face).equals(Arrays.asList("广东省广州市天河区天河路100号健康管理中心3楼: 09:00-10:00 10:30-11:30")));
        assertEquals("可约1", dayAmount(face, LocalDate.now()));
        assertEquals("未排班", dayAmount(face, LocalDate.now().plusDays(1)));

        // In two days: 14:00 at Haizhu; a new time at Tianhe from 08:00 to 09:00.
        LocalDate day = LocalDate.now().plusDays(2);
        dayView(face, day).performClick();
        waitUntil("the day's times", () -> groups(face).equals(Arrays.asList("广东省广州市海珠区新港中路20号营养门诊: 14:00-15:00")));
        face.getView().findViewById(R.id.add_schedule).performClick();
        waitUntil("the addresses", () -> topFragment() instanceof SelectAddressFragment && addressRows().size() == 3);
        addressList().performItemClick(null, 1, 0);
        waitUntil("the time editor", () -> topFragment() instanceof FragScheduleTimeEdit && topFragment().isResumed());
        View edit = topFragment().getView();
        edit.findViewById(R.id.btn_add).performClick();
        pickerButton("下一步").performClick();
        pickerButton("确定").performClick();
        assertEquals(Arrays.asList("14:00-15:00", "08:00-09:00"), gridTexts(edit, R.id.time_list));
        turn();
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil("the day's new times", () -> topFragment() instanceof FragUserSchedule && "可约2".equals(dayAmount(face, day))
                && groups(face).size() == 2);
        assertEquals(Arrays.asList("广东省广州市天河区天河路100号健康管理中心3楼: 08:00-09:00", "广东省广州市海珠区新港中路20号营养门诊: 14:00-15:00"),
                groups(face));
        JsonObject saved = ServiceRoutes.schedules(server, PHONE, 2).get(2);
        assertEquals(day.toString(), saved.get("scheduleDate").getAsString());
        assertEquals(901, saved.get("servicePointsId").getAsInt());
        assertEquals("[{\"startTime\":\"08:00\",\"endTime\":\"09:00\"}]", saved.get("times").toString());
    }

    // ---------------------------------------------------------------- screens

    /** From a fresh launch logged in as the dietitian, whose prices are not set: the start shows the service. */
    private FragServiceInfo loginToServiceInfo() {
        launch();
        if (topFragment() instanceof GuideFragment) {
            skipGuide();
        }
        login(PHONE, PASSWORD);
        waitUntil("the service page", () -> topFragment() instanceof FragServiceInfo && topFragment().isResumed()
                && "服务未开通".equals(text(topFragment().getView(), R.id.tv_remind)));
        return (FragServiceInfo) topFragment();
    }

    /** From the main page (after the first-setup page), the push of an invitation notice opened; then its deal button. */
    private void openInvitation(int messageId) {
        loginToServiceInfo();
        activity.onBackPressed();
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"3uol://invitationNotice\",\"messageId\":" + messageId + "}");
        new JPushReceiver().onReceive(activity, opened);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        waitUntil("the invitation", () -> topFragment() instanceof InviteDetailFragment
                && topFragment().getView().findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        topFragment().getView().findViewById(R.id.bt_deal).performClick();
    }

    private static List<String> gridTexts(View root, int id) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(text(grid.getAdapter().getView(i, null, grid), R.id.tv_time));
        }
        return texts;
    }

    /** The face tab's rows: "address: time time". */
    private static List<String> groups(FragFaceSchedule face) {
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

    private static final int[] DAYS = {R.id.monday_date, R.id.tuesday_date, R.id.wednesday_date, R.id.thursday_date,
            R.id.friday_date, R.id.saturday_date, R.id.sunday_date};
    private static final int[] AMOUNTS = {R.id.monday_amount, R.id.tuesday_amount, R.id.wednesday_amount, R.id.thursday_amount,
            R.id.friday_amount, R.id.saturday_amount, R.id.sunday_amount};

    /** The week strip's page of the day (two weeks from this Monday). */
    private static View weekPage(FragFaceSchedule face, LocalDate day) {
        ViewPager weeks = (ViewPager) face.getView().findViewById(R.id.vp_scheduleInfo);
        int offset = (int) (day.toEpochDay() - LocalDate.now().with(DayOfWeek.MONDAY).toEpochDay());
        return ((Fragment) ((FragmentStatePagerAdapter) weeks.getAdapter()).getItem(offset / 7)).getView();
    }

    private static View dayView(FragFaceSchedule face, LocalDate day) {
        return weekPage(face, day).findViewById(DAYS[day.getDayOfWeek().getValue() - 1]);
    }

    private static String dayAmount(FragFaceSchedule face, LocalDate day) {
        View page = weekPage(face, day);
        return page == null ? "" : text(page, AMOUNTS[day.getDayOfWeek().getValue() - 1]);
    }

    private ListView addressList() {
        return ((PullToRefreshListView) topFragment().getView().findViewById(R.id.Stores_listView)).getRefreshableView();
    }

    private List<String> addressRows() {
        ListView list = addressList();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(text(rows.getView(i, null, list), R.id.tv_address));
        }
        return texts;
    }

    /** A button of the time picker on top of the screen. */
    private View pickerButton(String label) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View found = find(content.getChildAt(content.getChildCount() - 1), label);
        assertTrue("no " + label, found != null);
        return found;
    }

    private static View find(View root, String label) {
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

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
