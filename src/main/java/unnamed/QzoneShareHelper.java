package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shares to Qzone (QQ app id appId). QQ is not part of this build, so every share is
 * answered as the QQ SDK answers when QQ is not installed: an error.
 */
public class QzoneShareHelper {
    private WeakReference<Activity> activity;

    public QzoneShareHelper(WeakReference<Activity> activity, String appId) {
        this.activity = activity;
    }

    public void share(ShareContent content, ShareListener listener) {
        listener.onError(new Exception("未安装QQ"));
    }

    public void releaseResource() {
        activity = null;
    }
}
