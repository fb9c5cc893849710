/*
 * Replaces a plain colour background from XML with a GradientDrawable of the same colour and
 * rounded corners. Any other background, such as a drawable, a selector or none, is left
 * unchanged.
 */
package com.mm.framework.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose background colour is drawn as a rounded rectangle.
 */
public class RoundButton extends TextView {
    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) background).getColor());
            // 20 dp in pixels, e.g. density 2.0 gives 40 px. The rounding happens only in the
            // constructor, so a background colour set later is not rounded.
            rounded.setCornerRadius(getResources().getDisplayMetrics().density * 20);
            setBackground(rounded);
        }
    }
}
