package com.mm.michat.zego.widgets.giftAnimal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.zego.bean.GiftBean;

/**
 * Column of gift strips ("sender gift xN"). A gift from the same sender of the same gift adds to
 * its strip's count; at most MAX_STRIPS strips show, the oldest goes first, and each strip leaves
 * SHOW_MS after its last gift.
 */
public class GiftRootLayout extends LinearLayout {
    private static final int MAX_STRIPS = 2;
    private static final long SHOW_MS = 3000;

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGift(GiftBean gift) {
        String key = gift.getUserName() + "\n" + gift.getGiftName();
        TextView strip = (TextView) findViewWithTag(key);
        int count = parseCount(gift.getGroup());
        if (strip != null) {
            count += (Integer) strip.getTag(android.R.id.text1);
            removeCallbacks((Runnable) strip.getTag(android.R.id.icon));
        } else {
            if (getChildCount() >= MAX_STRIPS) {
                removeStrip((TextView) getChildAt(0));
            }
            strip = new TextView(getContext());
            strip.setTag(key);
            strip.setTextColor(Color.WHITE);
            strip.setBackgroundColor(Color.parseColor("#80000000"));
            addView(strip);
        }
        strip.setTag(android.R.id.text1, count);
        strip.setText(gift.getUserName() + " " + gift.getGiftName() + " x" + count);
        final TextView shown = strip;
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                removeStrip(shown);
            }
        };
        strip.setTag(android.R.id.icon, remove);
        postDelayed(remove, SHOW_MS);
    }

    /** Removes every strip. */
    public void clearGifts() {
        while (getChildCount() > 0) {
            removeStrip((TextView) getChildAt(0));
        }
    }

    private void removeStrip(TextView strip) {
        removeCallbacks((Runnable) strip.getTag(android.R.id.icon));
        removeView(strip);
    }

    private static int parseCount(String group) {
        try {
            return Integer.parseInt(group);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
