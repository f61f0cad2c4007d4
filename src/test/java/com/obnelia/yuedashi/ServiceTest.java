package com.obnelia.yuedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obnelia.yuedashi.view.FragServiceInfo;
import com.obnelia.yuedashi.view.FragSetServicePrice;
import com.obnelia.yuedashi.view.GuideFragment;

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

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
