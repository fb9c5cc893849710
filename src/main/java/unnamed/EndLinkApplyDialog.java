package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks the anchor whether to request the other anchor's consent to end the PK, with a notice of
 * what ending early costs.
 */
public class EndLinkApplyDialog extends ChoiceDialog<EndLinkApplyDialog> {
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public EndLinkApplyDialog(Context context, int style, String message, OnClickListener listener) {
        super(context, style, message);
        this.listener = listener;
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }
}
