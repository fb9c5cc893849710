package com.mm.michat.shortvideo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ShortVideoPlayerActivity_ViewBinding;

/**
 * Binding for the player activity is handed entirely to ShortVideoPlayerActivity_ViewBinding, and its result is
 * the Unbinder.
 */
public final class ShortVideoPlayerActivity_ViewBinder implements ViewBinder<ShortVideoPlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, ShortVideoPlayerActivity target, Object source) {
    return new ShortVideoPlayerActivity_ViewBinding<>(target, finder, source);
  }
}
