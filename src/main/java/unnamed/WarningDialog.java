package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A violation warning styled by the server: title, description and one button, each with its own
 * colour. The button hands the dialog to the listener.
 */
public class WarningDialog extends Dialog {
    private final TextView titleView;
    private final TextView describeView;
    private final TextView button;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public WarningDialog(Context context, int style, final OnClickListener listener) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        describeView = new TextView(context);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(24, 16, 24, 16);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(WarningDialog.this, true);
            }
        });
        layout.addView(titleView);
        layout.addView(describeView);
        layout.addView(button);
        setContentView(layout);
    }

    public WarningDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public WarningDialog setTitleTextColor(String color) {
        setColor(titleView, color);
        return this;
    }

    public WarningDialog setDescribe(String text) {
        describeView.setText(text);
        return this;
    }

    public WarningDialog setDescribeColor(String color) {
        setColor(describeView, color);
        return this;
    }

    public WarningDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public WarningDialog setButtonTextColor(String color) {
        setColor(button, color);
        return this;
    }

    public WarningDialog setButtonBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            button.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    private static void setColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }
}
