/*
 * Drives TweenRunner with Robolectric's clock, calling run() by hand. Each onAnimate call is
 * recorded as elapsed:delta:position:end, with " last" added on the final step.
 */
package com.priravan.usercenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ease-out tween. */
@RunWith(RobolectricTestRunner.class)
public class TweenRunnerTest {
	private final List<String> steps = new ArrayList<String>();
	private final TweenRunner tween = new TweenRunner(null) {
		@Override
		public void onAnimate(long elapsed, int delta, int position, int start, int end, boolean isLast) {
			steps.add(elapsed + ":" + delta + ":" + position + ":" + end + (isLast ? " last" : ""));
		}
	};

	@Test
	public void easesOutToTheExactEnd() {
		// At 150 of 300 ms the position is already 75 of 100, which is the ease-out. After 350 ms
		// in all, elapsed is held at 300 and the step lands exactly on 100 with delta 25.
		tween.startWithDuration(0, 100, 300);
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		tween.run();
		ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		tween.run();
		assertEquals("[150:75:75:100, 300:25:100:100 last]", steps.toString());
		assertFalse(tween.isRunning());
	}

	@Test
	public void zeroDistanceAndNegativeDuration() {
		// Equal start and end points never start the tween.
		tween.start(5, 5);
		assertFalse(tween.isRunning());
		// A negative duration finishes in a single run: elapsed 0, moving straight from 10 to 0
		// with delta -10.
		tween.startWithDuration(10, 0, -1);
		tween.run();
		assertEquals("[0:-10:0:0 last]", steps.toString());
	}
}
