/*
 * ButterKnife view binder for the list holder: bind passes the holder, finder and source object to
 * LiveListInfoViewHolder_ViewBinding and returns that object as the Unbinder that later releases
 * them.
 */
package com.mm.michat.liveroom.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LiveListInfoViewHolder_ViewBinding;

public final class LiveListFragment$LiveListInfoViewHolder_ViewBinder
implements ViewBinder<LiveListFragment.LiveListInfoViewHolder> {
    @Override
    public Unbinder bind(Finder finder, LiveListFragment.LiveListInfoViewHolder liveListInfoViewHolder, Object object) {
        return new LiveListInfoViewHolder_ViewBinding<>(liveListInfoViewHolder, finder, object);
    }
}
