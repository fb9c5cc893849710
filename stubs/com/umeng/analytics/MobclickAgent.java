// Stand-in for Umeng analytics: page starts and ends are accepted and kept in memory, nothing is sent.
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Long> openPages = new LinkedHashMap<>();

    public static synchronized void onPageStart(String page) {
        openPages.put(page, SystemClock.elapsedRealtime());
    }

    /** Ends a started page and logs how long it was shown; an unstarted page is ignored. */
    public static synchronized void onPageEnd(String page) {
        Long start = openPages.remove(page);
        if (start != null) Log.d("MobclickAgent", page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
