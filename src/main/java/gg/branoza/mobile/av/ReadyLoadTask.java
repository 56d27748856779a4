package gg.branoza.mobile.av;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileUtilTool;

import java.io.InputStream;

/**
 * Work after the config has arrived: loads the icon of the banner's close button.
 */
class ReadyLoadTask implements Runnable {
	private final MobileLayout layout;
	private final MobileConfigInterface configInterface;

	ReadyLoadTask(MobileLayout layout, MobileConfigInterface configInterface) {
		this.layout = layout;
		this.configInterface = configInterface;
	}

	@Override
	public void run() {
		Activity activity = configInterface.getActivityReference().get();
		if (activity == null) {
			return;
		}
		if (layout.closeIcon == null) {
			try {
				InputStream stream = getClass().getResourceAsStream("/gg/branoza/mobile/assets/mg_fullad_close.png");
				if (stream == null) {
					stream = MobileUtilTool.openAssetStream(activity, "mg_fullad_close.png");
				}
				layout.closeIcon = new BitmapDrawable(activity.getResources(), stream);
				stream.close();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "close icon load err:" + e);
			}
		}
	}
}
