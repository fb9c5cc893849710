package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shares to a QQ friend (QQ app id appId). QQ is not part of this build, so every share is
 * answered as the QQ SDK answers when QQ is not installed: an error.
 */
public class QqShareHelper {
    private WeakReference<Activity> activity;

    public QqShareHelper(WeakReference<Activity> activity, String appId) {
        this.activity = activity;
    }

    public void share(ShareContent content, ShareListener listener) {
        listener.onError(new Exception("未安装QQ"));
    }

    public void releaseResource() {
        activity = null;
    }
}
