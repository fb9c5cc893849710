/*
 * A chained alert built in code: builder() creates the views and the Dialog, the setters fill
 * them, and show() displays it. builder() must run first, because every other method uses fields
 * that stay null until then. Buttons stay hidden until a setter binds them. A click dismisses the
 * dialog before calling the caller's listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An alert with a title, a message and up to two buttons; builder() makes its dialog. */
public class CommonDialog {
    private final Context context;
    /**
     * Null until builder() runs; show(), dismiss() and button clicks all go through it.
     */
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new TextView(context);
        positiveButton = new TextView(context);
        // Hidden at first, so an alert given only setPositiveButton shows a single button.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(buttons);
        // Uses the default dialog theme of context, since no style is passed.
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        return this;
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    /**
     * Calling a setter again replaces the text and listener on the same button.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener can open another dialog; with a null listener
                // the button only closes this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
