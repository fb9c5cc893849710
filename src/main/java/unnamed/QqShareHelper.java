/*
 * Sends a ShareContent to QQ through the Tencent SDK. share builds the SDK's bundle from the
 * title, summary, link and image, and passes the SDK's complete, error and cancel callbacks on to
 * a ShareListener. Sending is a separate overridable step, so a subclass can target another QQ
 * share screen with the same bundle and callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

/**
 * Shares a web page to a QQ friend through QQ's SDK (QQ app id appId).
 */
public class QqShareHelper {
    /**
     * Held weakly so the helper does not keep the activity alive; get() returns null once the
     * activity is collected or after releaseResource clears the field.
     */
    private WeakReference<Activity> activity;
    private final Tencent tencent;

    public QqShareHelper(WeakReference<Activity> activity, String appId) {
        this.activity = activity;
        tencent = Tencent.createInstance(appId, activity.get());
    }

    public void share(ShareContent content, final ShareListener listener) {
        Bundle params = new Bundle();
        params.putString(Tencent.SHARE_TITLE, content.title);
        params.putString(Tencent.SHARE_SUMMARY, content.content);
        params.putString(Tencent.SHARE_TARGET_URL, content.url);
        params.putString(Tencent.SHARE_IMAGE_URL, content.imageUrl);
        send(tencent, activity.get(), params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onComplete(response);
            }

            @Override
            public void onError(UiError error) {
                // Only the UiError's message is carried into the Exception; its code is not passed
                // on.
                listener.onError(new Exception(error.errorMessage));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /** Hands the share to QQ's share-to-friend screen. */
    protected void send(Tencent tencent, Activity activity, Bundle params, IUiListener listener) {
        tencent.shareToQQ(activity, params, listener);
    }

    public void releaseResource() {
        activity = null;
    }
}
