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

    /** A strip's sender and gift, count so far and pending removal. */
    private static class Strip {
        final String key;
        int count;
        Runnable remove;

        Strip(String key) {
            this.key = key;
        }
    }

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addGift(GiftBean gift) {
        String key = gift.getUserName() + "\n" + gift.getGiftName();
        TextView view = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (((Strip) getChildAt(i).getTag()).key.equals(key)) {
                view = (TextView) getChildAt(i);
            }
        }
        if (view == null) {
            if (getChildCount() >= MAX_STRIPS) {
                removeStrip((TextView) getChildAt(0));
            }
            view = new TextView(getContext());
            view.setTag(new Strip(key));
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#80000000"));
            addView(view);
        }
        final TextView shown = view;
        Strip strip = (Strip) view.getTag();
        removeCallbacks(strip.remove);
        strip.count += parseCount(gift.getGroup());
        view.setText(gift.getUserName() + " " + gift.getGiftName() + " x" + strip.count);
        strip.remove = new Runnable() {
            @Override
            public void run() {
                removeStrip(shown);
            }
        };
        postDelayed(strip.remove, SHOW_MS);
    }

    /** Removes every strip. */
    public void clearGifts() {
        while (getChildCount() > 0) {
            removeStrip((TextView) getChildAt(0));
        }
    }

    private void removeStrip(TextView view) {
        removeCallbacks(((Strip) view.getTag()).remove);
        removeView(view);
    }

    private static int parseCount(String group) {
        try {
            return Integer.parseInt(group);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
