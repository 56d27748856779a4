package gg.branoza.mobile.model.obj;

import android.view.ViewGroup;

/**
 * An ad that arrived while rotation was paused, kept with its size and type until it is shown.
 */
public class CachedAdModel {
	private final int width;
	private final int height;
	private ViewGroup adView;
	private int type;

	public CachedAdModel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ViewGroup getAdView() {
		return adView;
	}

	public void setAdView(ViewGroup adView) {
		this.adView = adView;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
