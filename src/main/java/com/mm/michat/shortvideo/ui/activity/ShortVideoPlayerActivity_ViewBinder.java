package com.mm.michat.shortvideo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.PlayerActivityUnbinder;

/**
 * Binding for the player activity is handed entirely to PlayerActivityUnbinder, and its result is
 * the Unbinder.
 */
public final class ShortVideoPlayerActivity_ViewBinder implements ViewBinder<ShortVideoPlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, ShortVideoPlayerActivity target, Object source) {
    return new PlayerActivityUnbinder<>(target, finder, source);
  }
}
