// Stand-in for Tencent QQ open SDK (Tencent): QQ is not installed here, so QQ requests come back as errors.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    /** Request codes of the QQ and Qzone share screens. */
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** The error a request gets when the QQ app is missing. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    /**
     * Hands an activity result to listener when it answers one of QQ's requests and returns true;
     * other results are not QQ's and give false. With QQ missing no share screen ever opened, so a
     * QQ result is always the not-installed error.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) return false;
        if (listener != null) listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        return true;
    }
}
