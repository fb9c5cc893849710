/*
 * Builds a vertical dialog in code: a hidden title, the message, a hidden notice line and a row of
 * two equal-width buttons. A button click only calls onChoice with its flag, so dismissing the
 * dialog is left to the subclass or its listener. Each subclass passes itself as D, which lets
 * every setter return the concrete type for chaining. For example, new
 * CancelLinkConfirmDialog(...).setTitle(t).setConfirmText(s) still has the subclass type.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a cancel and a confirm button (and an optional title above and notice line below);
 * each button hands its choice to onChoice. The setters chain on the concrete type D.
 */
public abstract class ChoiceDialog<D extends ChoiceDialog<D>> extends Dialog {
    protected final TextView titleView;
    protected final TextView messageView;
    private final TextView noticeView;
    private final TextView cancelButton;
    protected final TextView confirmButton;

    public ChoiceDialog(Context context, int style, String message) {
        super(context, style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        // Stays GONE until setTitle gives it text, so an untitled dialog leaves no empty gap.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setText(message);
        noticeView = new TextView(context);
        // Hidden until setNoticeText, for the same reason as the title.
        noticeView.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, "取消", false);
        confirmButton = button(context, "确定", true);
        // Zero width with weight 1 splits the row evenly; when setSingleButton hides cancel,
        // confirm takes the whole row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(noticeView);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * The listener captures confirm, so one helper serves both buttons.
     */
    private TextView button(Context context, String text, final boolean confirm) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoice(confirm);
            }
        });
        return button;
    }

    /** Called with true for the confirm button, false for cancel. */
    protected abstract void onChoice(boolean confirm);

    /**
     * The cast holds only when D is the subclass itself, as CancelLinkConfirmDialog,
     * ConfirmActionDialog and ConfirmDialog declare.
     */
    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D setCancelText(String text) {
        cancelButton.setText(text);
        return self();
    }

    public D setConfirmText(String text) {
        confirmButton.setText(text);
        return self();
    }

    /**
     * parseColor takes strings like "#ff7a21" and throws IllegalArgumentException on one it cannot
     * read.
     */
    public D setCancelColor(String color) {
        cancelButton.setTextColor(Color.parseColor(color));
        return self();
    }

    public D setConfirmColor(String color) {
        confirmButton.setTextColor(Color.parseColor(color));
        return self();
    }

    /**
     * This is a String overload beside Dialog.setTitle(CharSequence). It fills the title view in
     * the layout and shows it, not the window title.
     */
    public D setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return self();
    }

    public D setMessage(String message) {
        messageView.setText(message);
        return self();
    }

    /** True leaves only the confirm button. */
    public D setSingleButton(boolean single) {
        // GONE rather than INVISIBLE, so the hidden button gives up its share of the row.
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
        return self();
    }

    public D setNoticeText(String text) {
        noticeView.setText(text);
        noticeView.setVisibility(View.VISIBLE);
        return self();
    }
}
