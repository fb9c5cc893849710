package com.mm.michat.chat.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.OnCallModeListener;

/** Sends call audio to the earpiece (mode 1) when a wired headset is plugged in, to the speaker (0) when it is pulled out. */
public class HeadsetReceiver extends BroadcastReceiver {
    private final OnCallModeListener listener;

    public HeadsetReceiver(OnCallModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
            listener.setMode(intent.getIntExtra("state", 0) == 1 ? 1 : 0);
        }
    }
}
