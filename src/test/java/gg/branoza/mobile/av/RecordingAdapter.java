package gg.branoza.mobile.av;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.itl.MobileInterstitialCloseedListener;
import gg.branoza.mobile.model.obj.Ration;
import java.util.ArrayList;
import java.util.List;

/** An adapter that records what the views tell it; its app never takes a close over. */
class RecordingAdapter extends MobileAdapter implements MobileInterstitialCloseedListener {
	final List<String> events = new ArrayList<>();

	RecordingAdapter() {
		super(null, new Ration());
		setMobileInterstitialCloseedListener(this);
	}

	@Override public void finish() {}
	@Override public void handle() {}
	@Override public Ration click() { return getRation(); }
	@Override public boolean onClickCloseButton() { return false; }
	@Override public void onInterstitialCloseed() { events.add("closed"); }
	@Override public void onInterstitialAutomaticClosingCloseed() { events.add("closed automatically"); }
	@Override public void onInterstitialEnd() {}
	@Override public void openMogoBrowser() { events.add("browser open"); }
	@Override public void onPageComplete() { events.add("page complete"); }
	@Override public void mogoBrowserFinish() { events.add("browser finish"); }
	@Override public void mogoBrowserClose() { events.add("browser close"); }
}
