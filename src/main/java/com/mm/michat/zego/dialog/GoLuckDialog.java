package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "You have N lucky draws": the count from the "count" argument, and a go button that hands over
 * to the listener (the luck wheel).
 */
public class GoLuckDialog extends DialogFragment {
    private OnLuckListener listener;

    public interface OnLuckListener {
        void onGoLuck();
    }

    public void setOnLuckListener(OnLuckListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setText("你有" + getArguments().getString("count") + "次抽奖机会");
        TextView go = new TextView(getContext());
        go.setText("去抽奖");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) listener.onGoLuck();
            }
        });
        layout.addView(text);
        layout.addView(go);
        return layout;
    }
}
