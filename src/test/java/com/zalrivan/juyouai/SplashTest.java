/*
 * Checks the launcher's splash ad against the stub server, which is started before each test. The
 * splash helper builds the launcher activity and advances the clock in 100 ms steps until the
 * countdown view is shown. Each test then advances time, clicks the countdown, presses back or
 * taps the ad, and counts main-screen intents with mainsStarted. That helper drains the
 * application's queue of started activities, so each call counts only the starts since the
 * previous call. The ad test runs three rounds and checks that all three kinds of target screen
 * were reached.
 */
package com.zalrivan.juyouai;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.RandomAdActivity_;
import com.zalrivan.juyouai.user.BaseWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** J1: the splash ad's countdown, skip and ad targets. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void server() {
        AppDriver.startServer();
    }

    /** The launcher with its ad loaded and the countdown showing. */
    private static Activity splash() {
        // setup() takes the activity through create, start and resume; the countdown shows only
        // after the ad loads, which is why it is polled.
        Activity splash = Robolectric.buildActivity(RandomAdActivity_.class).setup().get();
        TextView time = splash.findViewById(R.id.tvTime);
        until("the ad's countdown", () -> {
            advance(100);
            return time.isShown();
        });
        return splash;
    }

    /** How many main screens were started since the last look (other started intents are dropped). */
    private static int mainsStarted() {
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue; an
        // intent with no component does not count as a main screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            n += MainActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void countdownRunsFromFiveToOneThenOpensTheMainScreenOnce() {
        Activity splash = splash();
        TextView time = splash.findViewById(R.id.tvTime);
        // The label drops by one for each second of clock: 5, 4, 3, 2, 1. One more second after
        // showing 1 opens the main screen.
        for (int n = 5; n >= 1; n--) {
            assertEquals(n + "跳过", time.getText().toString());
            // A null peek means nothing has been started yet while the countdown runs.
            assertNull(peekStarted());
            advance(1000);
        }
        assertEquals(1, mainsStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnceAndTheCountdownDoesNotOpenItAgain() {
        Activity splash = splash();
        splash.findViewById(R.id.tvTime).performClick();
        MainActivity main = launchStarted();
        assertTrue(splash.isFinishing());
        // 7000 ms is longer than the whole five-second countdown, so a timer still running would
        // have started a second main screen by now.
        advance(7000);
        assertEquals("a second main screen", 0, mainsStarted());
        until("the home tab", () -> visibleTexts(main).contains("今日必买"));
    }

    @Test
    public void backDuringTheCountdownLeavesAndTheCountdownOpensNothing() {
        Activity splash = splash();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        advance(7000);
        assertEquals("a main screen after leaving", 0, mainsStarted());
    }

    @Test
    public void tappingTheAdOpensItsTargetAndBackFromThereReturnsHome() {
        Set<Class<?>> targets = new HashSet<>();
        for (int i = 0; i < 3; i++) { // the server takes its ads in turn
            Activity splash = splash();
            splash.findViewById(R.id.imgRand).performClick();
            assertTrue(splash.isFinishing());
            Activity target = launchStarted();
            // Drops the intents the tap queued, so the counts below see only the starts that come
            // after this point.
            mainsStarted();
            targets.add(target.getClass());
            if (target instanceof GoodsListActivity) {
                until("the ad's goods list", () -> visibleTexts(target).contains("热销榜"));
            }
            advance(7000);
            assertEquals("the countdown went on", 0, mainsStarted());
            // another key (volume) leaves the target as it is
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals("volume on " + target.getClass().getSimpleName(), 0, mainsStarted());
            assertFalse(target.isFinishing());
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Back from the ad's target must start exactly one main screen, while the volume key
            // above started none.
            assertEquals("back from " + target.getClass().getSimpleName(), 1, mainsStarted());
        }
        assertTrue(targets.toString(), targets.contains(GoodsListActivity.class) && targets.contains(GoodsDetailActivity.class)
                && targets.contains(BaseWebViewActivity.class));
    }
}
