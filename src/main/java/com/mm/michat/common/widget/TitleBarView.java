/*
 * Builds the whole bar in code as a vertical stack: a status strip of zero height, then a 48 dp
 * frame with a left image, a centred title and a right image. Both images start gone and become
 * visible only when an image is set, so a bar with just a title has no tap targets. A tap on an
 * image goes to whatever TitleBarCall is set at that moment; with none set, it does nothing. The
 * strip gets a height only through setStatusBarEnabled.
 */
package com.mm.michat.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: an optional status bar strip, a left image (back), a centre title and a
 * right image, whose taps go to the TitleBarCall.
 */
public class TitleBarView extends LinearLayout {
    private final View statusBar;
    private final ImageView leftImage;
    private final TextView centerText;
    private final ImageView rightImage;
    /**
     * May be null; each click listener checks it on every tap.
     */
    private TitleBarCall titleBarCall;

    public interface TitleBarCall {
        void left_1_click();

        void right_1_click();
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusBar = new View(context);
        // Height 0 keeps the strip invisible until setStatusBarEnabled sizes it.
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        FrameLayout bar = new FrameLayout(context);
        // 48 dp in pixels, used for the bar's height and for both sides of each square image slot;
        // for example, density 2 gives 96 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        leftImage = new ImageView(context);
        bar.addView(leftImage, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Centred in the whole frame rather than between the images, so a long title can run under
        // them.
        bar.addView(centerText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightImage = new ImageView(context);
        bar.addView(rightImage, new FrameLayout.LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
        leftImage.setVisibility(GONE);
        rightImage.setVisibility(GONE);
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarCall != null) titleBarCall.left_1_click();
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarCall != null) titleBarCall.right_1_click();
            }
        });
    }

    /** Draws the window under a translucent status bar and gives the strip the status bar's height. */
    public void setStatusBarEnabled(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Looks up the platform's status bar height resource by name. If it is not found the id is
        // 0, and the strip stays at 0 height.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBar.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Needed because changing the params object in place does not by itself start a new layout
        // pass.
        statusBar.requestLayout();
    }

    public void setStatusBarResource(Activity activity, int drawableRes) {
        statusBar.setBackgroundResource(drawableRes);
    }

    public void setCenterText(String text, int colorRes) {
        centerText.setText(text);
        // colorRes is a colour resource id, not a colour value.
        centerText.setTextColor(getResources().getColor(colorRes));
    }

    public void setLeftImage(int drawableRes) {
        leftImage.setImageResource(drawableRes);
        leftImage.setVisibility(VISIBLE);
    }

    public void setRightImage(int drawableRes) {
        rightImage.setImageResource(drawableRes);
        rightImage.setVisibility(VISIBLE);
    }

    public void setTitleBarCall(TitleBarCall call) {
        titleBarCall = call;
    }
}
