/*
 * Passes ButterKnife's bind call for an OtherUserInfoActivity to
 * OtherUserInfoActivity_ViewBinding. That object is built from the target, finder and source, and
 * is itself the Unbinder the caller later uses.
 */
package com.mm.michat.home.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.OtherUserInfoActivity_ViewBinding;

/**
 * ButterKnife binder of OtherUserInfoActivity: binds its views through OtherUserInfoActivity_ViewBinding.
 */
public final class OtherUserInfoActivity_ViewBinder implements ViewBinder<OtherUserInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, OtherUserInfoActivity target, Object source) {
        return new OtherUserInfoActivity_ViewBinding<>(target, finder, source);
    }
}
