/*
 * Creates one equal-width TextView per title and keeps the selected index in currentTab.
 * setCurrentTab recolours every child, so the colours always follow that index. A tab's click
 * compares its position with currentTab before updating it, which lets the listener tell a new
 * selection from a repeat tap. setTabData replaces all tabs and keeps the previous selection when
 * it still fits.
 */
package com.mm.framework.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs of equal width; the current tab is shown in the accent colour and a tap on a
 * tab selects it and tells the listener.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#FF4081");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    /**
     * Starts at 0; setCurrentTab stores any value without a range check, and an index past the
     * last tab leaves every tab in the normal colour.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be read before setCurrentTab overwrites currentTab, or every tap would
                    // count as a reselect.
                    boolean reselect = position == currentTab;
                    setCurrentTab(position);
                    if (listener != null) {
                        if (reselect) listener.onTabReselect(position);
                        else listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. three tabs take a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the old selection to the new tab count: currentTab 4 with 3 titles gives min(4,
        // 2) = 2, and an empty array gives 0.
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        // The cast relies on every child being a TextView, which holds as long as children are
        // added only through setTabData.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
