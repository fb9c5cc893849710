// Stand-in for Tencent QQ open SDK (Tencent): a share goes to QQ's share screen when this device has QQ installed
// and completes; without QQ it comes back with the not-installed error. Answers on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** Request codes of the QQ and Qzone share screens. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** The error a request gets when the QQ app is missing. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Keys of a share's Bundle: its title, summary, the page's link and its picture. */
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_SUMMARY = "summary";
    public static final String SHARE_TARGET_URL = "targetUrl";
    public static final String SHARE_IMAGE_URL = "imageUrl";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    /** Opens QQ's share screen for requestCode with params and this app's id; the share completes once QQ has it. */
    private void share(final Activity activity, final Bundle params, final IUiListener listener, final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", null));
                    return;
                }
                activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                        .putExtras(params).putExtra("appid", appId), requestCode);
                listener.onComplete(params);
            }
        });
    }

    /**
     * Whether an activity result answers one of QQ's share requests. Each share was answered to its own
     * listener when QQ took it, so the result brings listener nothing more.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_QZONE_SHARE;
    }
}
