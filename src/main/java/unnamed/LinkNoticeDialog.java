package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A link/PK notice (title and text) with one button that hands the dialog to its listener.
 */
public class LinkNoticeDialog extends ChoiceDialog<LinkNoticeDialog> {
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public LinkNoticeDialog(Context context, int style, String title, String text, OnClickListener listener) {
        super(context, style, title);
        this.listener = listener;
        setSingleButton(true);
        if (text != null && !text.isEmpty()) {
            setNoticeText(text);
        }
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, true);
    }

    /** Whether a tap outside or back closes the notice. */
    public LinkNoticeDialog setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
        return this;
    }

    public LinkNoticeDialog setButtonText(String text) {
        return setConfirmText(text);
    }

    public LinkNoticeDialog setButtonColor(String color) {
        return setConfirmColor(color);
    }
}
