package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.savePng;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;

import android.app.Activity;

import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.RandomAdActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the stub server, launches the launcher,
 * lets the splash ad run out to the main screen, and shows each screen reached: its visible texts
 * on stdout and a PNG under target/screens/. Clicks nothing; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        AppDriver.startServer();
        Activity splash = Robolectric.buildActivity(RandomAdActivity_.class).setup().get();
        until("the splash ad's countdown", () -> {
            advance(100);
            return visibleTexts(splash).toString().contains("跳过");
        });
        show(splash, "1-splash");
        until("the main screen", () -> {
            advance(500);
            return peekStarted() != null;
        });
        MainActivity main = launchStarted();
        until("the home tab's goods", () -> visibleTexts(main).size() > 20);
        advance(500);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) {
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("  -> " + savePng(activity, name).getPath());
    }
}
