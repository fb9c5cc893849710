/*
 * Each call to bind creates a fresh HostExitActivity_ViewBinding from the target, finder and
 * source, and returns it as the Unbinder; nothing is kept here between calls.
 */
package com.mm.michat.liveroom.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.HostExitActivity_ViewBinding;

/**
 * ButterKnife binder of HostExitActivity: binds its views through HostExitActivity_ViewBinding.
 */
public final class HostExitActivity_ViewBinder implements ViewBinder<HostExitActivity> {
    @Override
    public Unbinder bind(Finder finder, HostExitActivity target, Object source) {
        return new HostExitActivity_ViewBinding<>(target, finder, source);
    }
}
