package gg.branoza.mobile.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowFullScreenDialogTest {

	private Activity activity;
	private RecordingAdapter adapter;
	private TextView ad;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new RecordingAdapter();
		ad = new TextView(activity);
		ad.setText("ad");
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheAdAndClosesOnItsButtonAsAUserClose() {
		ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, true, 0, 0);
		dialog.setMobileAdapter(adapter);
		dialog.showFullAdDialog(ad, true);
		assertTrue(dialog.getDialogIsOpened());
		assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ad.getRootView());

		find(ad.getRootView(), ImageButton.class).performClick();
		assertFalse(dialog.getDialogIsOpened());
		assertEquals(Arrays.asList("closed"), adapter.events);
	}

	@Test
	public void countdownCountsDownOnItsLabelThenClosesAsAnAutomaticClose() throws Exception {
		ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, true, 2000, 0);
		dialog.setMobileAdapter(adapter);
		dialog.showFullAdDialog(ad, false);
		assertTrue(dialog.countdownText.getText().toString().contains("2"));
		String twoSeconds = dialog.countdownText.getText().toString();
		dialog.startThread();
		boolean oneSecondShown = false;
		for (int i = 0; i < 100 && dialog.getDialogIsOpened(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			oneSecondShown |= dialog.countdownText.getText().toString().equals(twoSeconds.replace("2", "1"));
		}
		assertTrue(oneSecondShown);
		assertFalse(dialog.getDialogIsOpened());
		assertEquals(Arrays.asList("closed automatically"), adapter.events);
	}
}
