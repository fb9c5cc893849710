/*
 * Keeps the emoticon pager and its listener in step. Pager positions run through every page set in
 * turn. Whether the page changes by a swipe, by setCurrentPageSet or by the first adapter,
 * showPage uses the adapter's getPageSet and getFirstPosition to turn the position into a set and
 * a page within it. It remembers the last set and page to choose between a new set (select and
 * init) and a move inside the same set.
 */
package com.mm.michat.chat.ui.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;

import unnamed.EmoticonsAdapter;

/**
 * Pager of the emoticon panel. Its pages run over all page sets of the adapter; the listener is
 * told which set is shown and which page of that set.
 */
public class EmoticonsFuncView extends ViewPager {

    public interface OnEmoticonsPageViewListener {
        void onPageSetSelected(PageSetEntity pageSetEntity);

        void onPageIndicatorInit(int groupPosition, PageSetEntity pageSetEntity);

        void onPageIndicatorChanged(int position, int groupPosition, PageSetEntity pageSetEntity);
    }

    private EmoticonsAdapter emoticonsAdapter;
    private OnEmoticonsPageViewListener listener;
    /**
     * The set and the page within it that showPage last reported, used to tell a set change from a
     * page change.
     */
    private PageSetEntity currentPageSet;
    private int currentPageInSet;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(EmoticonsAdapter adapter) {
        emoticonsAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            // Reports the page already showing when the adapter is set, so the listener starts
            // with a set and its indicator.
            showPage(getCurrentItem());
        }
    }

    /** Shows the first page of the given set. */
    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (emoticonsAdapter == null) {
            return;
        }
        int first = emoticonsAdapter.getFirstPosition(pageSetEntity);
        // A negative first position means the adapter does not hold that set, and the pager is
        // left where it is.
        if (first >= 0) {
            setCurrentItem(first);
        }
    }

    private void showPage(int position) {
        PageSetEntity pageSet = emoticonsAdapter.getPageSet(position);
        // With sets of 3 and 2 pages, position 4 falls in the second set, whose first position is
        // 3, so pageInSet is 1.
        int pageInSet = position - emoticonsAdapter.getFirstPosition(pageSet);
        if (listener == null) {
            // Returning here also skips the update below, so the first page shown after a listener
            // is set counts as a new set.
            return;
        }
        if (pageSet != currentPageSet) {
            listener.onPageSetSelected(pageSet);
            listener.onPageIndicatorInit(pageInSet, pageSet);
        } else {
            // The arguments are the previous page and then the new page, both within the same set.
            listener.onPageIndicatorChanged(currentPageInSet, pageInSet, pageSet);
        }
        currentPageSet = pageSet;
        currentPageInSet = pageInSet;
    }
}
