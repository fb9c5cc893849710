/*
 * Shows the emoticon panel's tab bar. addToolItem appends one text tab per set and tags it with
 * the set's uuid. A tap passes that set to the listener. setToolBtnSelect highlights the tab whose
 * tag matches a uuid, which lets the set shown in the pager be marked from outside. The first tab
 * added is marked at once, so the bar never starts without a selection.
 */
package com.mm.michat.chat.ui.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;

/**
 * Tab bar of the emoticon panel, one tab per emoticon set. A tap tells the listener which set to
 * show; setToolBtnSelect marks the tab of the shown set.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface OnToolBarItemClickListener {
        void onFuncPageSetChanged(PageSetEntity pageSetEntity);
    }

    private final LinearLayout items;
    private OnToolBarItemClickListener listener;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        addView(items);
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.listener = listener;
    }

    public void addToolItem(final PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        item.setText(pageSetEntity.getIconText());
        item.setGravity(Gravity.CENTER);
        // The uuid is random for each PageSetEntity, so two sets with the same icon text still get
        // distinct tabs.
        item.setTag(pageSetEntity.getUuid());
        // Padding of 12 dp sideways and 6 dp vertically: at density 3 that is 36 px and 18 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFuncPageSetChanged(pageSetEntity);
                }
            }
        });
        items.addView(item);
        if (items.getChildCount() == 1) {
            setToolBtnSelect(pageSetEntity.getUuid());
        }
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // A uuid that matches no tag clears every tab; a null uuid throws
            // NullPointerException.
            item.setBackgroundColor(uuid.equals(item.getTag()) ? Color.parseColor("#D9D9D9") : Color.TRANSPARENT);
        }
    }
}
