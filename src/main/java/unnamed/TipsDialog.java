package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A notice (title and text) with a confirm button and, unless single-button, a cancel button; the
 * choice goes to the listener with the dialog.
 */
public class TipsDialog extends ChoiceDialog<TipsDialog> {
    private final OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public TipsDialog(Context context, int style, String title, String text, OnDialogClickListener listener) {
        super(context, style, title);
        this.listener = listener;
        if (text != null && !text.isEmpty()) {
            setNoticeText(text);
        }
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }

    public TipsDialog setButtonText(String text) {
        return setConfirmText(text);
    }

    public TipsDialog setButtonTextColor(String color) {
        return setConfirmColor(color);
    }
}
