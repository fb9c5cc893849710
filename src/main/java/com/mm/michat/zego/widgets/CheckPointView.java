package com.mm.michat.zego.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The room's check point (treasure chest level) badge: "第N关" and the progress to the next level.
 * switchHost marks that the room changed anchor, so the next level it gets is not a level-up.
 */
public class CheckPointView extends LinearLayout {
    private final TextView countText;
    private final ProgressBar progressBar;
    private String currentCheckPoint = "0";
    private boolean switchHost;

    public CheckPointView(Context context) {
        this(context, null);
    }

    public CheckPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        countText = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(countText);
        addView(progressBar);
        setVisibility(GONE);
    }

    /** Back to level 0, hidden (the room was left). */
    public void reset() {
        setCheckPointCount("0");
        setCheckPointProgress(0);
        showCheckPoint(false);
    }

    public void setSwitchHost(boolean switchHost) {
        this.switchHost = switchHost;
    }

    public boolean isSwitchHost() {
        return switchHost;
    }

    /** The level shown now ("0" before any). */
    public String getCurrentCheckPoint() {
        return currentCheckPoint;
    }

    public void showCheckPoint(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCheckPointCount(String count) {
        currentCheckPoint = count;
        countText.setText("第" + count + "关");
    }

    /** Progress to the next level, in percent. */
    public void setCheckPointProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
