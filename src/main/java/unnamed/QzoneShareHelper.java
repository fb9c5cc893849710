package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

/**
 * Shares a web page to Qzone through QQ's SDK (QQ app id appId).
 */
public class QzoneShareHelper extends QqShareHelper {

    public QzoneShareHelper(WeakReference<Activity> activity, String appId) {
        super(activity, appId);
    }

    @Override
    protected void send(Tencent tencent, Activity activity, Bundle params, IUiListener listener) {
        tencent.shareToQzone(activity, params, listener);
    }
}
