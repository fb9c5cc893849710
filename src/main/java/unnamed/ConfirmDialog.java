package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A notice with a title, a message and one button that hands the dialog to its listener. */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    /** The two-button form: the choice goes to the listener with the dialog. */
    public interface OnConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private TextView cancelButton;
    private TextView confirmButton;

    public ConfirmDialog(Context context, int style, String message, final OnConfirmListener listener) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        messageView.setText(message);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        confirmButton = new TextView(context);
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this, false);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this, true);
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(buttons);
        setContentView(layout);
    }

    public ConfirmDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelColor(String color) {
        cancelButton.setTextColor(android.graphics.Color.parseColor(color));
        return this;
    }

    public ConfirmDialog setConfirmColor(String color) {
        confirmButton.setTextColor(android.graphics.Color.parseColor(color));
        return this;
    }

    public ConfirmDialog(Context context, int style, String message, final DialogClickListener listener) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        messageView.setText(message);
        TextView button = new TextView(context);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this);
            }
        });
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(button);
        setContentView(layout);
        setCancelable(false);
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
