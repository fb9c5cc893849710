package com.mm.michat.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's pages: inflates getContentView and binds it, runs initView once the view is
 * created, and lazyFetchData the first time the page is both created and visible to the user.
 */
public abstract class MichatBaseFragment extends Fragment {
    private boolean viewCreated;
    private boolean lazyFetched;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    /** Loads what the page shows only once it is seen (pages of a pager). */
    protected abstract void lazyFetchData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView();
        lazyFetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyFetchIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        lazyFetched = false;
    }

    private void lazyFetchIfVisible() {
        if (viewCreated && !lazyFetched && getUserVisibleHint()) {
            lazyFetched = true;
            lazyFetchData();
        }
    }
}
