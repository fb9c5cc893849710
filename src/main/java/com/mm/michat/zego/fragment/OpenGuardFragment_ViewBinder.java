/*
 * Butter Knife view binder: on bind it returns a new OpenGuardFragment_ViewBinding built from the
 * target fragment, the finder and the source.
 */
package com.mm.michat.zego.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.OpenGuardFragment_ViewBinding;

public final class OpenGuardFragment_ViewBinder implements ViewBinder<OpenGuardFragment> {
  @Override
  public Unbinder bind(Finder finder, OpenGuardFragment target, Object source) {
    return new OpenGuardFragment_ViewBinding<>(target, finder, source);
  }
}
