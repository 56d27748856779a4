package net.branoza.mobile.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.R;

/**
 * An entry row: icon, the android:text label, and a "more" arrow.
 */
public class IconTextMoreView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mText;

    public IconTextMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_icon_text_more, this);
        mIcon = (ImageView) findViewById(R.id.itm_icon);
        mText = (TextView) findViewById(R.id.itm_text);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mText.setText(a.getText(0));
        a.recycle();
    }

    public void setImageViewBackGround(int drawableRes) {
        mIcon.setBackgroundResource(drawableRes);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
