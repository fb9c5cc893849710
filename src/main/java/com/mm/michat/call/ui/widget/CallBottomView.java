/*
 * Inflates the call bar layout and sends the clicks of eleven buttons to onClick, which maps each
 * view id to an OperationType for the OnControlListener. The show*View methods choose the rows
 * visible in each phase: dialing, ringing, in call or invite. layoutMode and callState decide
 * whether the camera and beauty buttons appear. After a speaker or mute press the control panel
 * redraws its icons from the CallControl, so setCallControl must be called first for the icons to
 * follow the call state. The gift button starts hidden and is toggled on its own.
 */
package com.mm.michat.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.mm.michat.R;
import com.mm.michat.call.entity.OperationType;

import unnamed.CallControl;
import unnamed.OnControlListener;

/**
 * The call screens' button bar: the dialing, ringing (answer / reject / quick reply), in-call and
 * invite layouts. A press goes to the OnControlListener as an OperationType.
 */
public class CallBottomView extends LinearLayout implements View.OnClickListener {
    public ImageView speakerButton;
    public ImageView muteButton;
    public ImageView cameraButton;
    public CallControlView controlPanel;
    public MyBeautyControlView mybeautyview;

    private final View answerLayout;
    private final View inviteLayout;
    private final View quickReplyView;
    private final View giftView;
    private final View packupView;
    private final View beautyView;
    private final View hangupView;
    private final TextView inviteCalledTips;
    private OnControlListener controlListener;
    /** 1 video (default), 2 voice: the voice bar has no camera or beauty buttons. */
    private int layoutMode = 1;
    /** 1 calling or in call, 2 ringing at the callee. */
    private int callState = 1;

    public CallBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_call_bottom, this, true);
        speakerButton = (ImageView) findViewById(R.id.iv_speaker);
        muteButton = (ImageView) findViewById(R.id.iv_mute);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        controlPanel = (CallControlView) findViewById(R.id.ll_control_layout);
        mybeautyview = (MyBeautyControlView) findViewById(R.id.mybeautyview);
        answerLayout = findViewById(R.id.ll_answer_layout);
        inviteLayout = findViewById(R.id.ll_dialingsimulater_call);
        quickReplyView = findViewById(R.id.tv_quick_reply);
        giftView = findViewById(R.id.tv_gift);
        packupView = findViewById(R.id.tv_packup);
        beautyView = findViewById(R.id.tv_beauty);
        hangupView = findViewById(R.id.tv_hangup);
        inviteCalledTips = (TextView) findViewById(R.id.tv_invite_called_tips);
        // Every id must exist in view_call_bottom, otherwise findViewById returns null and the
        // loop throws.
        int[] buttons = {R.id.iv_speaker, R.id.iv_mute, R.id.iv_camera, R.id.tv_beauty, R.id.tv_gift, R.id.tv_packup,
                R.id.tv_reject, R.id.tv_quick_reply, R.id.tv_accept, R.id.tv_finish_invite, R.id.tv_hangup};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The gift button stays hidden until showGiftButton is called.
        giftView.setVisibility(GONE);
    }

    public void setCallControl(CallControl callControl) {
        controlPanel.setCallControl(callControl);
    }

    public void setOnControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        OperationType operation;
        // Maps the clicked view's id to an operation by comparing it with each registered button
        // id in turn.
        if (id == R.id.iv_speaker) {
            operation = OperationType.LoudSpeaker;
        } else if (id == R.id.iv_mute) {
            operation = OperationType.Muted;
        } else if (id == R.id.iv_camera) {
            operation = OperationType.CloseCamear;
        } else if (id == R.id.tv_beauty) {
            operation = OperationType.Beauty;
        } else if (id == R.id.tv_gift) {
            operation = OperationType.SendGift;
        } else if (id == R.id.tv_packup) {
            operation = OperationType.Packup;
        } else if (id == R.id.tv_reject) {
            operation = OperationType.Reject;
        } else if (id == R.id.tv_quick_reply) {
            operation = OperationType.QuickReply;
        } else if (id == R.id.tv_accept) {
            operation = OperationType.Accept;
        } else if (id == R.id.tv_finish_invite) {
            operation = OperationType.FinishInvite;
        } else {
            // The only registered button that reaches this branch is tv_hangup.
            operation = OperationType.Hangup;
        }
        if (controlListener != null) {
            controlListener.onControlOperation(operation);
        }
        // The refresh runs after the listener, so the icons read the CallControl state as the
        // listener left it.
        if (operation == OperationType.LoudSpeaker || operation == OperationType.Muted) {
            controlPanel.refreshIcons();
        }
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
        // Mode 2 (voice) hides the camera and beauty buttons; any other value shows them.
        setVideoButtonsVisible(mode != 2);
    }

    private void setVideoButtonsVisible(boolean visible) {
        cameraButton.setVisibility(visible ? VISIBLE : GONE);
        beautyView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the visibility of the four rows only; packup and quick reply are set separately by each
     * caller.
     */
    private void showRows(boolean control, boolean answer, boolean invite, boolean hangup) {
        controlPanel.setVisibility(control ? VISIBLE : GONE);
        answerLayout.setVisibility(answer ? VISIBLE : GONE);
        inviteLayout.setVisibility(invite ? VISIBLE : GONE);
        hangupView.setVisibility(hangup ? VISIBLE : GONE);
    }

    /** Dialing: speaker, mute and hang up. */
    public void showCallerView() {
        showRows(true, false, false, true);
        // Packup is hidden while dialing and shown by showInCallView once connected.
        packupView.setVisibility(GONE);
    }

    /** Ringing at the callee: reject, quick reply, accept. */
    public void showCalledView() {
        showRows(false, true, false, false);
        quickReplyView.setVisibility(VISIBLE);
    }

    /** Connected: the whole in-call row, minimising included. */
    public void showInCallView() {
        showRows(true, false, false, true);
        packupView.setVisibility(VISIBLE);
    }

    /** An invite (match) caller waits: only ending the invite. */
    public void showInviteCallerView() {
        // Only the row visibility changes; quick reply and packup keep whatever state they had.
        showRows(false, false, true, false);
    }

    /** An invited callee: accept or reject, no quick reply. */
    public void showInviteCalledView() {
        showRows(false, true, false, false);
        quickReplyView.setVisibility(GONE);
    }

    public void setInviteCalledTips(String tips) {
        inviteCalledTips.setText(tips);
        // The first call makes the tips visible, and nothing in this class hides them again.
        inviteCalledTips.setVisibility(VISIBLE);
    }

    public void setCallState(int state) {
        callState = state;
        // State 2 hides hang-up and any other state shows it; showRows also writes hangupView, so
        // whichever call runs last decides.
        hangupView.setVisibility(state == 2 ? GONE : VISIBLE);
    }

    /** The caller may switch the camera and the beauty before the call connects. */
    public void showCallerControls() {
        setVideoButtonsVisible(layoutMode != 2);
    }

    /** The callee gets the camera buttons once in the call. */
    public void showCalledControls() {
        // Example: video mode with callState 2 hides the buttons, and after setCallState(1)
        // another call here shows them.
        setVideoButtonsVisible(layoutMode != 2 && callState != 2);
    }

    public void showGiftButton() {
        giftView.setVisibility(VISIBLE);
    }

    public void hideGiftButton() {
        giftView.setVisibility(GONE);
    }
}
