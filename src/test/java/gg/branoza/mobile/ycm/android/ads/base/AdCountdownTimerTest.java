package gg.branoza.mobile.ycm.android.ads.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCountdownTimerTest {

	private final List<String> events = new ArrayList<>();
	private final AdCountdownTimer timer = new AdCountdownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			events.add(String.valueOf((millisUntilFinished + 999) / 1000));
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}
	};

	private static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void ticksEverySecondAndFinishesWhenTheTimeIsUp() {
		timer.start();
		advance(2900);
		assertEquals("[3, 2, 1]", events.toString());
		advance(100);
		assertEquals("[3, 2, 1, finish]", events.toString());
	}

	@Test
	public void aPauseKeepsTheTimeLeftUntilResume() {
		timer.start();
		advance(1500);
		timer.pause();
		advance(10000);
		assertEquals("[3, 2]", events.toString());
		timer.resume();
		advance(1400);
		assertEquals("[3, 2, 2, 1]", events.toString());
		advance(100);
		assertEquals("[3, 2, 2, 1, finish]", events.toString());
	}

	@Test
	public void aCancelledTimerNeverFinishesAndResumeDoesNotRestartIt() {
		timer.start();
		advance(500);
		timer.cancel();
		timer.resume();
		advance(5000);
		assertEquals("[3]", events.toString());
	}
}
