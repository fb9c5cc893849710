/*
 * Combines a full-size ViewPager with a row of dots pinned at the bottom centre. setPages rebuilds
 * both from one list: one dot per page, and an adapter that asks the creator for a fresh holder
 * for each page it instantiates. The page-change listener brightens the dot at the selected index.
 * Auto-play is a single Runnable on a main-thread handler that reposts itself while playing is
 * true. start, pause and the window attach and detach hooks add or remove that post, so at most
 * one is pending.
 */
package com.mm.michat.common.widget.MZbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerHolderCreator;
import unnamed.BannerViewHolder;

/**
 * A banner: a pager of pages made by a BannerHolderCreator, page dots, taps reported with the
 * page's position, and auto-play that turns to the next page every delayed time once started.
 */
public class MZBannerView extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Uses the main looper so turnPage runs on the UI thread, where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Outside setPages, only its size is read: it bounds the auto-play wrap.
     */
    private List<?> pages = new ArrayList<>();
    private BannerPageClickListener pageClickListener;
    /**
     * Milliseconds between turns; a change takes effect at the next post, not on one already
     * waiting.
     */
    private int delayedTime = 3000;
    /**
     * True between start and pause. Detaching removes the post but keeps this flag, so reattaching
     * can resume play.
     */
    private boolean playing;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the runnable stops without reposting. It does not come back
            // until start or a reattach posts it again.
            if (playing && pages.size() > 1) {
                // The modulo wraps the last page back to the first: with 3 pages, index 2 goes to
                // (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    // Assumes one dot per page in the same order, which is how setPages builds
                    // them.
                    indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows these pages from the first one, each made by a holder of creator. */
    public <T> void setPages(final List<T> pages, final BannerHolderCreator creator) {
        // Stored so the auto-play bound matches the adapter's count.
        this.pages = pages;
        indicator.removeAllViews();
        // 6 dp in pixels. For example, density 3 gives 18 px dots with 9 px side margins and 18 px
        // top and bottom margins.
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            View view = new View(getContext());
            view.setBackground(shape);
            // The first dot starts bright because the pager shows page 0 first.
            view.setAlpha(i == 0 ? 1f : 0.4f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.setMargins(dot / 2, dot, dot / 2, dot);
            indicator.addView(view, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, which is why instantiateItem returns the
                // view it added.
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new holder is made each time, since the pager destroys pages and recreates
                // them as they leave and re-enter its range.
                BannerViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after setPages still
                        // receives taps.
                        if (pageClickListener != null) pageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Starts auto-play: the next page every delayed time. */
    public void start() {
        // Clearing first keeps repeated start calls from queuing two runnables, which would turn
        // pages twice as fast.
        pause();
        playing = true;
        handler.postDelayed(turnPage, delayedTime);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    /** Auto-play stops while the banner is off screen and goes on when it is back. */
    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from firing while the view is detached; playing keeps its value.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts only if start was called and pause has not followed; removing first avoids a
        // duplicate post.
        if (playing) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, delayedTime);
        }
    }
}
