/*
 * The dialog builds its view in code from the arguments, which must be set because getArguments is
 * read without a null check. The listener must be set before the view is created for the cancel
 * button to appear. Every tap dismisses the dialog first and only then reports the choice.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred tip: a title and a content from the arguments, and a confirm button (text under
 * BUTTON_KEY, "确定" by default). With a listener it also offers cancel and reports the choice.
 */
public class CenterTipsDialog extends LiveDialogFragment {
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";
    public static final String BUTTON_KEY = "button";

    private OnTipsClickListener listener;

    public interface OnTipsClickListener {
        void onConfirm();

        void onCancel();
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        LinearLayout layout = column();
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A missing title or content becomes an empty string rather than null.
        addText(layout, bundle.getString(TITLE_KEY, ""));
        addText(layout, bundle.getString(CONTENT_KEY, ""));
        LinearLayout buttons = new LinearLayout(getContext());
        // Both buttons have zero width and weight 1, so with cancel present they split the row
        // evenly, and otherwise confirm fills it.
        if (listener != null) buttons.addView(button("取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(bundle.getString(BUTTON_KEY, "确定"), true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        return layout;
    }

    private TextView button(String text, final boolean confirm) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed keeps a tap that comes after
                // onSaveInstanceState from throwing; the callback then runs after the dismiss.
                dismissAllowingStateLoss();
                // Without a listener only the confirm button exists, and a tap just closes the
                // dialog.
                if (listener == null) return;
                if (confirm) listener.onConfirm();
                else listener.onCancel();
            }
        });
        return button;
    }
}
