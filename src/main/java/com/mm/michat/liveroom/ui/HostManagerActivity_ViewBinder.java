/*
 * Each call to bind creates a fresh HostManagerActivity_ViewBinding from the target, finder and
 * source, and returns it as the Unbinder; nothing is kept here between calls.
 */
package com.mm.michat.liveroom.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.HostManagerActivity_ViewBinding;

/**
 * ButterKnife binder of HostManagerActivity: binds its views through HostManagerActivity_ViewBinding.
 */
public final class HostManagerActivity_ViewBinder implements ViewBinder<HostManagerActivity> {
    @Override
    public Unbinder bind(Finder finder, HostManagerActivity target, Object source) {
        return new HostManagerActivity_ViewBinding<>(target, finder, source);
    }
}
