/*
 * The gift panel is built in code: onCreateView packs the balance and the tab map into a
 * GiftsListsInfo and hands it, with the receiver, mode and room, to a SendGiftsViewPager that
 * becomes the whole content. onStart then pins the window to the bottom at full width. Later
 * balance and backpack updates are forwarded to that same view.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.ui.emoticons.SendGiftsViewPager;

import java.util.HashMap;
import java.util.List;

/**
 * The room's gift panel at the bottom of the screen. Arguments: "balance", "gif_list" (tab name →
 * gifts), "anchor_id" (who receives), "git_mode" (gift list mode) and "room_id".
 */
public class GivingGifDialog extends LiveDialogFragment {
    private SendGiftsViewPager giftsView;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        GiftsListsInfo giftsInfo = new GiftsListsInfo();
        giftsInfo.money = args.getString("balance");
        // The map must have been stored as a serializable HashMap; another type fails this cast,
        // and a missing key gives null.
        giftsInfo.allgifts = (HashMap<String, List<GiftsListsInfo.GiftBean>>) args.getSerializable("gif_list");
        // The child fragment manager ties the pager's fragments to this dialog's lifecycle.
        giftsView = new SendGiftsViewPager(getActivity(), getChildFragmentManager());
        giftsView.setRoomId(args.getString("room_id"));
        giftsView.setGiftsData(giftsInfo, args.getString("anchor_id"), args.getString("git_mode"));
        return giftsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then the window is
        // left alone.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setBackpackGifts(List<GiftsListsInfo.GiftBean> backpack) {
        // A call made before onCreateView finds no view and is dropped, not queued; the same holds
        // for setMoneyData.
        if (giftsView != null) {
            giftsView.setBackpackGifts(backpack);
        }
    }

    public void setMoneyData(String money) {
        if (giftsView != null) {
            giftsView.setMoneyData(money);
        }
    }
}
