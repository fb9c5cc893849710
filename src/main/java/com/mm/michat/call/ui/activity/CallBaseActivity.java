package com.mm.michat.call.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.michat.chat.view.ChatGiftAnimation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.CallControl;
import unnamed.GiftAnimationEvent;

/**
 * Base of the voice and video call screens: reads the extras common to both and runs the hooks
 * in order (beforeCreate, layout, getIntentData, initView, initData). It does not register with
 * the EventBus itself; the screens do.
 */
public abstract class CallBaseActivity extends FragmentActivity {
    /** The call's id in the call SDK (0 until dialled or when none was passed). */
    protected static int callId;
    /** 1 voice, 2 video. */
    protected int mCallType;
    protected CallControl callControl;
    /** The other party: the callee for a caller, the sponsor for a callee. */
    protected String hostId = "";
    protected String friendId = "";
    /** Numbers to dial; the first one is called. */
    protected ArrayList<String> callNumbers = new ArrayList<>();
    /** The custom parameter JSON of an outgoing call (caller side). */
    protected String makeUserInfo = "";
    /** The custom parameter JSON of an incoming call (callee side). */
    protected String acceptUserInfo = "";
    protected ChatGiftAnimation giftAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        getIntentData();
        initView();
        initData();
    }

    protected void beforeCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutResId();

    protected void getIntentData() {
        Intent intent = getIntent();
        friendId = intent.getStringExtra("FriendID");
        hostId = intent.getStringExtra("HostId");
        callId = intent.getIntExtra("CallId", 0);
        makeUserInfo = intent.getStringExtra("MakeUserInfo");
        acceptUserInfo = intent.getStringExtra("AcceptUserInfo");
        ArrayList<String> numbers = intent.getStringArrayListExtra("CallNumbers");
        callNumbers = numbers != null ? numbers : new ArrayList<String>();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** A gift received during the call plays its animation over the screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GiftAnimationEvent.Payload payload) {
        if (giftAnimationView == null) {
            return;
        }
        if (giftAnimationView.getParent() == null) {
            addContentView(giftAnimationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        giftAnimationView.setGiftResource(payload.getBitmap());
        giftAnimationView.animate(true);
    }
}
