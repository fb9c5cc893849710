package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks the anchor whether to agree to the other anchor's request to end the PK.
 */
public class CancelLinkConfirmDialog extends ChoiceDialog<CancelLinkConfirmDialog> {
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CancelLinkConfirmDialog(Context context, int style, String message, OnClickListener listener) {
        super(context, style, message);
        this.listener = listener;
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }
}
