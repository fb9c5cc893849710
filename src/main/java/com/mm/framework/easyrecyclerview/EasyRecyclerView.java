/*
 * Stacks a SwipeRefreshLayout holding a RecyclerView, a centred ProgressBar, and inflated empty
 * and error layouts in one FrameLayout. show() makes exactly one of these four visible at a time.
 * The adapter, layout manager, decoration and scroll methods forward directly to the RecyclerView.
 * setAdapter switches to the list and setAdapterWithProgress to the progress view. Each state
 * switch also stops a running refresh animation, so callers need only pick the state that follows
 * a load.
 */
package com.mm.framework.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mm.michat.R;

/**
 * A RecyclerView inside a pull-to-refresh layout, with a progress, an empty and an error view that
 * take its place. Pull-to-refresh stays off until a refresh listener is set.
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final View progressView;
    private final View emptyView;
    private final View errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // Disabled so that a pull does nothing until setRefreshListener turns it on.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Inflated with this as parent but not attached, so the layout's own params are built for
        // a FrameLayout; the view is then added explicitly.
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, this, false);
        addView(emptyView);
        errorView = LayoutInflater.from(context).inflate(R.layout.view_error, this, false);
        addView(errorView);
        // The view starts in the list state, so the progress, empty and error views begin GONE.
        showRecycler();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setRefreshingColorResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Enabling happens here only; no method in this class turns pull-to-refresh off again.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        showRecycler();
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The adapter is set, but the list stays hidden behind the spinner until a later
        // showRecycler, showEmpty or showError.
        showProgress();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showRecycler() {
        show(swipeRefreshLayout);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Shows one of the four views and ends a running pull-to-refresh. The hidden list stays laid
     * out (invisible), so its header views exist while the progress view shows.
     */
    private void show(View shown) {
        // Ending the refresh on every switch means a pull that ends in showEmpty or showError
        // doesn't keep spinning.
        swipeRefreshLayout.setRefreshing(false);
        for (View view : new View[]{progressView, emptyView, errorView}) {
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
        // Example: show(emptyView) leaves progress GONE, empty VISIBLE, error GONE and the list
        // INVISIBLE.
        swipeRefreshLayout.setVisibility(swipeRefreshLayout == shown ? VISIBLE : INVISIBLE);
    }
}
