package gg.branoza.mobile.av;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A white rounded frame drawn 6 px around an unscaled ad.
 */
class AdBorderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int adWidth;
	private final int adHeight;

	AdBorderView(ShowFullScreenDialog owner, Activity activity, int adWidth, int adHeight) {
		super(activity);
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(new RectF(3, 3, adWidth + 9, adHeight + 9), 8, 8, paint);
	}
}
