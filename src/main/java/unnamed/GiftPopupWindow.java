/*
 * Shows a content view in a PopupWindow while fading the whole activity window, and undoes the
 * fade however the popup closes. The Builder gathers content, size, focus, fade level and an
 * optional dismiss listener, and build() creates the popup from them. showAtLocation applies the
 * fade before showing; the wrapped dismiss listener restores full opacity before passing the event
 * on.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** The gift panel's popup: the content at the bottom while the screen behind is dimmed. */
public class GiftPopupWindow {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final float backgroundAlpha;

    private GiftPopupWindow(Builder builder) {
        activity = builder.activity;
        backgroundAlpha = builder.backgroundAlpha;
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height, builder.focusable);
        // The transparent background, with outside touch enabled, lets a tap outside the content
        // close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        final PopupWindow.OnDismissListener listener = builder.dismissListener;
        // Every close, whether from an outside tap, back or dismiss(), reaches this listener, so
        // the window alpha returns to 1 before the caller's listener runs.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private void setWindowAlpha(float alpha) {
        // Window alpha applies to the activity's whole window, not to the popup, which is its own
        // window; 0.5 makes everything behind the popup half transparent.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public GiftPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(backgroundAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        // Only an open popup is dismissed, so calling dismiss twice is harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;
        private int width;
        private int height;
        private boolean focusable;
        /**
         * Defaults to 1, so without setBackgroundAlpha the window is not faded.
         */
        private float backgroundAlpha = 1f;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setContentView(View contentView) {
            // A view can have only one parent, so a view still attached elsewhere is detached
            // before the popup takes it.
            if (contentView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
            }
            this.contentView = contentView;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.backgroundAlpha = alpha;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public GiftPopupWindow build() {
            return new GiftPopupWindow(this);
        }
    }
}
