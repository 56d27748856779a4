package net.branoza.mobile.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTools {
    /**
     * The drawable tinted with a colour state list, so it follows its view's state.
     */
    public static Drawable getTinyDrawable(Context context, int drawableRes, int colorStateListRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorStateListRes));
        return drawable;
    }
}
