/*
 * Inflates the config's layout into itself and makes itself clickable so that taps do not reach
 * the screen below. When the config is cancelable, a tap that no clickable child takes removes the
 * guide.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A guide layer over the screen: the config's layout; it swallows taps and goes on remove(). */
public class MaskGuideView extends FrameLayout {
    private final MaskGuideListener listener;

    MaskGuideView(Context context, MaskGuideConfig config, MaskGuideListener listener) {
        super(context);
        this.listener = listener;
        setClickable(true);
        View content = LayoutInflater.from(context).inflate(config.layoutId, this, true);
        // Each click id must be in the inflated layout, or findViewById returns null and this line
        // throws. A clickable child keeps its taps from the cancel listener.
        for (int id : config.clickIds) findViewById(id).setClickable(true);
        if (config.cancelable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
        if (config.inflateListener != null) config.inflateListener.onInflate(content, this);
    }

    /**
     * Does nothing when the view is not attached, so a second remove() does not call onRemoved
     * again.
     */
    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        if (listener != null) listener.onRemoved(this);
    }
}
