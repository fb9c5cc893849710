package com.mm.michat.zego.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.HttpCallback;
import unnamed.ToastUtils;

/** A room dialog built in code: shown by showDialog, laid out as columns of texts, filled from the server. */
public class LiveDialogFragment extends DialogFragment {

    public interface Shower<T> {
        void show(T result);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    protected LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    protected TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        parent.addView(view);
        return view;
    }

    /** Hands the server's answer to shower while the dialog is still added; a failure shows the server's message. */
    protected <T> HttpCallback<T> whileAdded(final Shower<T> shower) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (isAdded()) shower.show(result);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        };
    }
}
