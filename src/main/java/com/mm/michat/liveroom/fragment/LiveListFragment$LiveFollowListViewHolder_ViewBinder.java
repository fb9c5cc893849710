/*
 * ButterKnife view binder for the grid holder: bind passes the holder, finder and source object to
 * LiveFollowListViewHolder_ViewBinding and returns that object as the Unbinder that later releases
 * the bindings.
 */
package com.mm.michat.liveroom.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import unnamed.LiveFollowListViewHolder_ViewBinding;

public final class LiveListFragment$LiveFollowListViewHolder_ViewBinder
implements ViewBinder<LiveListFragment.LiveFollowListViewHolder> {
    @Override
    public Unbinder bind(Finder finder, LiveListFragment.LiveFollowListViewHolder liveFollowListViewHolder, Object object) {
        return new LiveFollowListViewHolder_ViewBinding<>(liveFollowListViewHolder, finder, object);
    }
}
