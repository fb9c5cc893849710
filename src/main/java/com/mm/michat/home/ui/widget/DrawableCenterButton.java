/*
 * Centers the drawable-plus-text group by shifting the whole canvas before TextView draws. With no
 * left drawable, nothing is shifted and it draws exactly as a plain TextView.
 */
package com.mm.michat.home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button whose left drawable and text are drawn together in the middle of the button.
 */
public class DrawableCenterButton extends TextView {

    public DrawableCenterButton(Context context) {
        this(context, null);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The group width is the whole text measured as one run, plus the drawable and the
            // gap. For example, text 100, drawable 40 and padding 10 give 150.
            float contentWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // The left padding is subtracted because TextView already starts the drawable there.
            // For example, width 300, group 150 and paddingLeft 20 give a shift of 55, so the
            // group starts at 20 + 55 = 75, which is (300 - 150) / 2.
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
