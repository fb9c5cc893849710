/*
 * Implements ButterKnife's ViewBinder for CustomDialogSytle4: bind delegates to
 * bindCustomDialogSytle4, which returns a new CustomDialogSytle4_ViewBinding built from the
 * target, finder and source as the Unbinder.
 */
package com.mm.michat.liveroom.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.CustomDialogSytle4_ViewBinding;

public final class CustomDialogSytle4_ViewBinder implements ViewBinder<CustomDialogSytle4> {
    @Override
    public Unbinder bind(Finder finder, CustomDialogSytle4 target, Object source) {
        return bindCustomDialogSytle4(finder, target, source);
    }

    public Unbinder bindCustomDialogSytle4(Finder finder, final CustomDialogSytle4 target, Object source) {
        return new CustomDialogSytle4_ViewBinding<>(target, finder, source);
    }
}
