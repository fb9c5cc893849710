package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice (title and text) with a confirm button and, unless single-button, a cancel button; the
 * choice goes to the listener with the dialog.
 */
public class TipsDialog extends Dialog {
    private final TextView cancelButton;
    private final TextView confirmButton;

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public TipsDialog(Context context, int style, String title, String text, final OnDialogClickListener listener) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new TextView(context);
        cancelButton.setText("取消");
        confirmButton = new TextView(context);
        confirmButton.setText("确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(TipsDialog.this, false);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(TipsDialog.this, true);
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);
        layout.addView(textView);
        layout.addView(buttons);
        setContentView(layout);
    }

    /** True leaves only the confirm button. */
    public TipsDialog setSingleButton(boolean single) {
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    public TipsDialog setButtonText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public TipsDialog setButtonTextColor(String color) {
        confirmButton.setTextColor(Color.parseColor(color));
        return this;
    }
}
