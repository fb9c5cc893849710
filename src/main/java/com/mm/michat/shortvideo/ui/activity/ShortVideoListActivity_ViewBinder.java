package com.mm.michat.shortvideo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.ShortVideoListActivity_ViewBinding;

/**
 * Binding for the list activity is handed entirely to ShortVideoListActivity_ViewBinding, and its result is the
 * Unbinder.
 */
public final class ShortVideoListActivity_ViewBinder implements ViewBinder<ShortVideoListActivity> {
  @Override
  public Unbinder bind(Finder finder, ShortVideoListActivity target, Object source) {
    return new ShortVideoListActivity_ViewBinding<>(target, finder, source);
  }
}
