package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A link/PK notice (title and text) with one button that hands the dialog to its listener.
 */
public class LinkNoticeDialog extends Dialog {
    private final TextView button;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public LinkNoticeDialog(Context context, int style, String title, String text, final OnClickListener listener) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        button = new TextView(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(LinkNoticeDialog.this, true);
            }
        });
        layout.addView(titleView);
        layout.addView(textView);
        layout.addView(button);
        setContentView(layout);
    }

    /** Whether a tap outside or back closes the notice. */
    public LinkNoticeDialog setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
        return this;
    }

    public LinkNoticeDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public LinkNoticeDialog setButtonColor(String color) {
        button.setTextColor(Color.parseColor(color));
        return this;
    }
}
