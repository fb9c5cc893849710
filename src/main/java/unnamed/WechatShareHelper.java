package unnamed;

import android.app.Activity;

/**
 * Shares through WeChat (app id appId). WeChat is not part of this build, so every share is
 * answered as WeChat answers when it is not installed: an error.
 */
public class WechatShareHelper {
    private Activity activity;

    public WechatShareHelper(Activity activity, String appId) {
        this.activity = activity;
    }

    public void share(ShareContent content, ShareListener listener) {
        listener.onError(new Exception("未安装微信"));
    }

    public void releaseResource() {
        activity = null;
    }
}
