/*
 * Single callback receiving a selected platform id and returning a boolean result.
 */
package gg.branoza.mobile.ycm.android.ads.listener;

public interface OnPaltformListener {
	public boolean OnPaltformSelected(int id);
}
