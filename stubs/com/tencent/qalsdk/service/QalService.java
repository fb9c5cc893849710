// Stand-in for Tencent QAL SDK (QalService): the IM connection service; it marks itself started.
package com.tencent.qalsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QalService extends Service {
    /** True once the service has been created in this process. */
    public static boolean inited;
    /** Set by the starter when the start comes soon after the device booted. */
    public static boolean sIsCreatedByAutoBoot;

    @Override
    public void onCreate() {
        super.onCreate();
        inited = true;
    }

    @Override
    public void onDestroy() {
        inited = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
