package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * "You have N lucky draws": the count from the "count" argument, and a go button that hands over
 * to the listener (the luck wheel).
 */
public class GoLuckDialog extends LiveDialogFragment {
    private OnLuckListener listener;

    public interface OnLuckListener {
        void onGoLuck();
    }

    public void setOnLuckListener(OnLuckListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column();
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        addText(layout, "你有" + getArguments().getString("count") + "次抽奖机会");
        addText(layout, "去抽奖").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) listener.onGoLuck();
            }
        });
        return layout;
    }
}
