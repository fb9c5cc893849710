/*
 * Forwards each choice that ChoiceDialog reports through onChoice to the listener, together with
 * this dialog and whether the choice was to confirm.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Asks the anchor to confirm ending the live. */
public class EndLiveDialog extends ChoiceDialog<EndLiveDialog> {
    private final DialogClickListener listener;

    public interface DialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public EndLiveDialog(Context context, int style, String message, DialogClickListener listener) {
        super(context, style, message);
        // onChoice calls this listener with no null check.
        this.listener = listener;
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }
}
