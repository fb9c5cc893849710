package com.mm.michat.ad_notice.widets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The list header's ad area: flips through its ad views, only while the user can see it.
 */
public class NewAdLayout extends ViewFlipper {
    public NewAdLayout(Context context) {
        this(context, null);
    }

    public NewAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleToUser(boolean visibleToUser) {
        if (visibleToUser && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }
}
