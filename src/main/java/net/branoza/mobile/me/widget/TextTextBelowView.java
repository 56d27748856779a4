package net.branoza.mobile.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.R;

/**
 * A value over its android:text label.
 */
public class TextTextBelowView extends LinearLayout {
    private final TextView mValue;

    public TextTextBelowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_text_text_below, this);
        mValue = (TextView) findViewById(R.id.ttb_value);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.ttb_label)).setText(a.getText(0));
        a.recycle();
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
