/*
 * Inflates a fixed layout into itself and keeps references to its head, name, status, price and
 * tips views. setCallParam fills only the name and head from the call's custom parameter. Status,
 * price and tips come through their own setters, so the parameter's calledTips and callPrice are
 * not read here.
 */
package com.mm.michat.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.michat.R;
import com.mm.michat.call.entity.SendCallCustomParam;

import unnamed.StringUtils;

/** The other user's card in the middle of the call screen: head, name, call status, price and tips. */
public class CallAudioCenterView extends LinearLayout {
    private final ImageView headView;
    private final TextView nicknameView;
    private final TextView statusView;
    private final TextView priceView;
    private final TextView tipsView;

    public CallAudioCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // attachToRoot true adds the layout's children to this LinearLayout directly, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_call_audio_center, this, true);
        headView = (ImageView) findViewById(R.id.iv_center_headpho);
        nicknameView = (TextView) findViewById(R.id.tv_center_nickname);
        statusView = (TextView) findViewById(R.id.tv_center_status);
        priceView = (TextView) findViewById(R.id.tv_center_price);
        tipsView = (TextView) findViewById(R.id.tv_center_tips);
    }

    public void setCallStatus(CharSequence status) {
        statusView.setText(status);
    }

    public void setCallPrice(CharSequence price) {
        priceView.setText(price);
    }

    public void setCallTips(String tips) {
        tipsView.setText(tips);
    }

    public void setCallParam(SendCallCustomParam param) {
        // A null parameter leaves the card as it was.
        if (param == null) {
            return;
        }
        nicknameView.setText(param.nickname);
        // An empty URL skips loading and keeps the current image; otherwise Glide shows
        // callvideo_headpho while loading and on failure.
        if (!StringUtils.isEmpty(param.headpho)) {
            Glide.with(getContext()).load(param.headpho).placeholder(R.drawable.callvideo_headpho)
                    .error(R.drawable.callvideo_headpho).into(headView);
        }
    }
}
