/*
 * Starts the stub server and the splash activity, then moves the main looper's clock forward in
 * 500 ms steps until the splash starts another activity. That activity is launched and cast to
 * MainActivity. The test waits for a known hot-goods title, then checks that the category names
 * and the home heading appear among the visible texts.
 */
package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertTrue;

import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.RandomAdActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app as it joins itself: launcher, splash ad run out, main screen on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherRunsThroughTheSplashToTheHomeTabWithTheServersCategoriesAndGoods() {
        AppDriver.startServer();
        Robolectric.buildActivity(RandomAdActivity_.class).setup();
        until("the splash to open the main screen", () -> {
            // Each check moves the looper's clock 500 ms, so the splash's delayed work fires
            // without waiting in real time; until still gives up after 30 s of real time.
            advance(500);
            return peekStarted() != null;
        });
        MainActivity main = launchStarted();
        until("the home tab's hot goods", () -> visibleTexts(main).contains("SJ纯棉短袖T恤 女 宽松"));
        List<String> texts = visibleTexts(main);
        // The texts are put in the failure message so a missing name shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("精选", "女装", "美食", "数码", "居家")));
        assertTrue(texts.toString(), texts.contains("今日必买"));
    }
}
