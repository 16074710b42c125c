/*
 * Robolectric tests for the splash screen's timed hand-off. Each test advances the main looper's
 * clock by hand, so delayed work runs only when the test lets time pass. One test checks that
 * nothing has started at 1100 ms, and that by 1200 ms MainActivity has started and the splash is
 * finishing. The other presses back at 500 ms and destroys the splash, then checks that no
 * activity starts once the delay has passed.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.ui;

import android.content.Intent;
import android.os.Looper;

import com.belvodex.fastproduct.fastproduct.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from reset shared test state.
        TestSupport.reset();
    }

    @Test
    public void splashOpensMainAfterItsTimeAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the paused main looper by 1100 ms stays short of the splash delay, so nothing
        // may have started yet and the splash must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 100 ms brings the clock to 1200 ms, past the delay, so MainActivity must be
        // started now and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    //启动页时按返回：离开后不再打开首页
    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        c.get().onBackPressed();
        // After the splash is fully destroyed, another 1000 ms passes (1500 ms in all, beyond the
        // 1200 ms the first test needs), so any start that was still queued would have fired.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }
}
