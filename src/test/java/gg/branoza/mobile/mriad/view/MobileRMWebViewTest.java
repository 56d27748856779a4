package gg.branoza.mobile.mriad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import gg.branoza.mobile.mriad.controller.MobileController$Dimensions;
import gg.branoza.mobile.mriad.controller.MobileController$Properties;
import gg.branoza.mobile.mriad.util.MobilePlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileRMWebViewTest {

	private final List<String> events = new ArrayList<>();
	private FrameLayout slot;
	private MobileRMWebView view;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		slot = new FrameLayout(activity);
		slot.addView(new View(activity));
		activity.setContentView(slot);
		view = new MobileRMWebView(activity, new MobileRMWebView$MobileRmViewListener() {
			@Override public void handleRequest(String request) { events.add("request " + request); }
			@Override public void onAdFailure() { events.add("failure"); }
			@Override public void onAdStart() { events.add("start"); }
			@Override public void onAdStop() { events.add("stop"); }
			@Override public void onAdSucceed() { events.add("succeed"); }
			@Override public boolean onDefaultClose() { events.add("default close"); return false; }
			@Override public boolean onExpand() { events.add("expand"); return false; }
			@Override public boolean onExpandClose() { events.add("expand close"); return false; }
			@Override public boolean onResize() { events.add("resize"); return false; }
			@Override public boolean onResizeClose() { events.add("resize close"); return false; }
		}, false);
		slot.addView(view, new FrameLayout.LayoutParams(320, 50));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bridgeExpandsResizesAndClosesTheAd() {
		view.mobileUtilityController.expand("");
		idle();
		assertEquals("expanded", view.getState());
		assertEquals(101, ((View) view.getParent()).getId());
		assertEquals(100, slot.getChildAt(1).getId());

		view.mobileUtilityController.close();
		idle();
		assertEquals("default", view.getState());
		assertSame(view, slot.getChildAt(1));

		view.mobileUtilityController.resize(100, 40);
		idle();
		assertEquals("resized", view.getState());
		assertEquals(100, view.getLayoutParams().width);
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("state: 'resized', size: { width: 100, height: 40}"));

		view.mobileUtilityController.close();
		idle();
		assertEquals("default", view.getState());
		assertEquals(320, view.getLayoutParams().width);

		view.mobileUtilityController.close();
		idle();
		assertEquals("hidden", view.getState());
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertEquals(Arrays.asList("stop", "expand", "expand close", "start", "resize", "resize close",
				"default close"), events);
	}

	@Test
	public void expandedAdSitsAtItsOffsetOnce() {
		view.expand(new MobileController$Dimensions(10, 20, 200, 100), "", new MobileController$Properties());
		idle();
		ViewGroup expansion = (ViewGroup) view.getParent();
		assertTrue(expansion instanceof RelativeLayout);
		assertEquals(10, expansion.getPaddingLeft());
		assertEquals(20, expansion.getPaddingTop());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(0, params.leftMargin);
		assertEquals(0, params.topMargin);
		assertEquals(200, params.width);
	}

	@Test
	public void aSecondVideoLeavesNoFrameOverTheAppWhenItEnds() {
		ViewGroup content = (ViewGroup) slot.getParent();
		view.mobileUtilityController.playVideo("http://127.0.0.1/first.mp4", 0, 0, 100, 50);
		idle();
		view.mobileUtilityController.playVideo("http://127.0.0.1/second.mp4", 0, 0, 100, 50);
		idle();
		ViewGroup videoLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		MobilePlayer player = (MobilePlayer) ((ViewGroup) videoLayout.getChildAt(0)).getChildAt(0);
		player.onCompletion(null);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getId() == 102) {
				assertEquals(View.GONE, content.getChildAt(i).getVisibility());
			}
		}
	}
}
