/*
 * Holds the CallControl and redraws the speaker and mute icons from its state whenever
 * refreshIcons runs. setCallControl draws them once straight away. CallBottomView calls
 * refreshIcons after each speaker or mute press. The icons are found by id inside this view, so
 * iv_speaker and iv_mute must be its descendants.
 */
package com.mm.michat.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.michat.R;

import unnamed.CallControl;

/** The in-call button row of CallBottomView; its speaker and mute icons show the CallControl's state. */
public class CallControlView extends LinearLayout {
    private CallControl callControl;

    public CallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallControl(CallControl callControl) {
        this.callControl = callControl;
        refreshIcons();
    }

    /**
     * Package-private, so only classes in this package such as CallBottomView can trigger a
     * redraw.
     */
    void refreshIcons() {
        // Before setCallControl the icons keep the images from the layout.
        if (callControl == null) {
            return;
        }
        ((ImageView) findViewById(R.id.iv_speaker)).setImageResource(callControl.isSpeakerOn()
                ? R.drawable.ic_call_speaker_selected : R.drawable.ic_call_speaker_nomal);
        ((ImageView) findViewById(R.id.iv_mute)).setImageResource(callControl.isMuted
                ? R.drawable.ic_call_mute_selected : R.drawable.ic_call_mute_nomal);
    }
}
