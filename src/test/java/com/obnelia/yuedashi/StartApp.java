/*
 * Launches the app against the local test server and advances the main looper so the start-up
 * requests can return. It then prints every back-stack page, top first, with the texts each shows,
 * and renders the top fragment's view into target/start-screen.png.
 */
package com.obnelia.yuedashi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, run with `mvn -B test -Dtest=StartApp`: the stand-in server on 127.0.0.1,
 * api.base.url set to it, MainActivity launched on Robolectric as the host. Once the splash has
 * passed and the requests are back it prints the pages shown, top first, with their texts, and
 * saves the top page's own view as target/start-screen.png (the window's decor view stays painted over
 * by the splash, whose fade never ends here).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        System.out.println("Stand-in server at " + server.baseUrl());
        launch();
        // Let the requests of the start come back: 2 s on the looper's clock.
        for (int i = 0; i < 40; i++) {
            turn();
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // Back-stack indexes count up from the bottom, so walking down from the last entry prints
        // the top page first. Each entry's name doubles as the tag used to find its fragment.
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            Fragment page = fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName());
            System.out.println((i == fm.getBackStackEntryCount() - 1 ? "On top: " : "Under it: ")
                    + page.getClass().getName());
            for (String text : shownTexts(page.getView())) {
                System.out.println("    " + text);
            }
        }

        View top = topFragment().getView();
        // The bitmap takes the top view's laid-out size, and draw paints that view alone, without
        // the window's decor.
        Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        // mkdirs creates the target directory when it is absent, before the stream is opened.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
