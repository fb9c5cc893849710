/*
 * Each call to bind creates a fresh LivePlaybackActivity_ViewBinding from the target, finder and
 * source, and returns it as the Unbinder; nothing is kept between calls.
 */
package com.mm.michat.liveroom.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LivePlaybackActivity_ViewBinding;

/**
 * ButterKnife binder of LivePlaybackActivity: binds its views through LivePlaybackActivity_ViewBinding.
 */
public final class LivePlaybackActivity_ViewBinder implements ViewBinder<LivePlaybackActivity> {
    @Override
    public Unbinder bind(Finder finder, LivePlaybackActivity target, Object source) {
        return new LivePlaybackActivity_ViewBinding<>(target, finder, source);
    }
}
