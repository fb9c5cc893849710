package com.mm.michat.liveroom.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.NoLiveAnchorViewBinder;

/**
 * ButterKnife binder of NoLiveAnchorActivity: binds its views through NoLiveAnchorViewBinder.
 */
public final class NoLiveAnchorActivity_ViewBinder implements ViewBinder<NoLiveAnchorActivity> {
    @Override
    public Unbinder bind(Finder finder, NoLiveAnchorActivity target, Object source) {
        return new NoLiveAnchorViewBinder<>(target, finder, source);
    }
}
