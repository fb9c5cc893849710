package com.mm.michat.zego.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazy-loading base of the room fragment: the layout of getLayoutId() is inflated and handed to
 * initView, and initData runs once the view exists and the fragment is visible to the user.
 */
public abstract class RoomBaseFragment extends Fragment {

    /** The host activity, set when the fragment is attached. */
    protected Context mContext;
    private boolean viewPrepared;
    private boolean dataFetched;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyFetchDataIfPrepared();
    }

    private void lazyFetchDataIfPrepared() {
        if (viewPrepared && !dataFetched && getUserVisibleHint()) {
            dataFetched = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        viewPrepared = false;
        dataFetched = false;
        super.onDestroyView();
    }
}
