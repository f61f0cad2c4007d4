/*
 * Base for the app tests. Before each test a StubServer starts with api.base.url pointing at it;
 * after each test the main looper is drained, the activity is closed, IM is logged out and the
 * server is stopped. Tests poll with waitUntil, whose turns let background threads run and advance
 * the main looper's clock, and they read the screen through topFragment, shownView and shownTexts.
 * launch, skipGuide and login build the usual path to the main page and must run in that order,
 * because each reads the fragment that the previous one left on top.
 */
package com.obnelia.yuedashi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.auth.ImAccounts;
import com.obnelia.yuedashi.view.GuideFragment;
import com.obnelia.yuedashi.view.LoginFragment;
import com.obnelia.yuedashi.view.UMainFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * Base of the tests that drive the real MainActivity against the stand-in server, started on
 * 127.0.0.1 for each test with api.base.url pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Tests may replace this with a new server; stopServer stops whichever one is current at the
     * end.
     */
    protected StubServer server;
    /**
     * Null while no activity is open, so closeApp can run twice without harm.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        server = StubServer.start();
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Also after a failed test: what it left on the main looper runs first (ButterKnife's click
     * listeners take further clicks only once their posted re-enable has run, for every later test).
     */
    @After
    public void stopServer() {
        try {
            // The error is printed instead of thrown, so the closing and stopping below always
            // run.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            closeApp();
        } finally {
            ImAccounts.SERVICE.logout();
            server.stop();
            System.clearProperty("api.base.url");
        }
    }

    /** Launches MainActivity and waits until the splash is gone and a page is up. */
    protected MainActivity launch() {
        // setup() drives the activity through create, start and resume, so its first fragments are
        // already being added when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The splash counts as gone once main_container is no longer found and a resumed page sits
        // on the back stack.
        waitUntil("the splash to pass", () -> activity.findViewById(R.id.main_container) == null
                && topFragment() != null && topFragment().isResumed());
        return activity;
    }

    /** Closes the app as leaving it does; the next launch is a later start. */
    protected void closeApp() {
        if (controller != null) {
            // Goes through pause, stop and destroy in the order that leaving the app would;
            // clearing the controller makes the next launch build a new activity.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Until the condition holds, at most 1000 turns. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked before each turn, so one that already holds returns without
        // advancing anything. Failing takes 1000 turns: at least 10 s of real sleep and 50 s of
        // looper clock.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            turn();
        }
        fail("timed out waiting for " + what);
    }

    /** One turn: 10 ms for the network's own threads, then the main looper runs 50 ms of its clock. */
    protected static void turn() {
        try {
            // Real sleep lets the network's background threads finish and post results. An
            // interrupt becomes an AssertionError, which fails the test.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The page on top: the fragment tagged with the newest back stack entry's name. */
    protected Fragment topFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        int cnt = fm.getBackStackEntryCount();
        // Relies on pages being added with a tag equal to their back stack entry's name; an empty
        // stack gives null.
        return cnt == 0 ? null : fm.findFragmentByTag(fm.getBackStackEntryAt(cnt - 1).getName());
    }

    /** The first view with this id under root that is shown. */
    protected static View shownView(View root, int id) {
        // Searches depth first, the root before its children. isShown() requires the view and all
        // its ancestors to be visible and attached, so views in hidden containers are skipped.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The non-empty texts shown under root, in layout order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        // Any TextView subclass counts, such as Button or EditText. Texts are collected parent
        // first, then children in order.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Leaves the guide through the skip button of its last page. */
    protected void skipGuide() {
        final GuideFragment guide = (GuideFragment) topFragment();
        // Jumps straight to the last guide page, then waits until its skip button is actually
        // shown before clicking it.
        guide.setCurrentItem(guide.getCount() - 1);
        waitUntil("the guide's last page", () -> shownView(guide.getView(), R.id.guide_page_skip_btn) != null);
        shownView(guide.getView(), R.id.guide_page_skip_btn).performClick();
        // Waits only for the type, not for the page to be resumed; callers that click next must
        // allow for that.
        waitUntil("the login page", () -> topFragment() instanceof LoginFragment);
    }

    /** Types the phone and password into the login page and presses its login button. */
    protected void login(String phone, String password) {
        View page = topFragment().getView();
        ((EditText) page.findViewById(R.id.phone)).setText(phone);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.login).performClick();
    }

    /** From a fresh launch: past the guide, logged in with the server's demo account, on the main page. */
    protected void loginAsDemo() {
        launch();
        // Skips the guide only when it is shown, so this works on a first start and on later ones.
        if (topFragment() instanceof GuideFragment) {
            skipGuide();
        }
        login(server.demoPhone(), server.demoPassword());
        waitUntil("the main page", () -> topFragment() instanceof UMainFragment && topFragment().isResumed());
    }
}
