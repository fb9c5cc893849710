package com.mm.michat.liveroom.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.HostExitViewBinder;

/**
 * ButterKnife binder of HostExitActivity: binds its views through HostExitViewBinder.
 */
public final class HostExitActivity_ViewBinder implements ViewBinder<HostExitActivity> {
    @Override
    public Unbinder bind(Finder finder, HostExitActivity target, Object source) {
        return new HostExitViewBinder<>(target, finder, source);
    }
}
