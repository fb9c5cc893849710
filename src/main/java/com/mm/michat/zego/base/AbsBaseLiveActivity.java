package com.mm.michat.zego.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import unnamed.FileLogger;

/**
 * The live screens' skeleton: onCreate sets the layout and runs the steps in order, reading the
 * intent, making and binding the views, wiring listeners, loading data, then the screen's work.
 */
public abstract class AbsBaseLiveActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        readLiveInfoFromIntent(savedInstanceState);
        initViews(savedInstanceState);
        bindViews(savedInstanceState);
        initListeners(savedInstanceState);
        onInitData(savedInstanceState);
        onDoBusiness(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void readLiveInfoFromIntent(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void bindViews(Bundle savedInstanceState);

    protected abstract void initListeners(Bundle savedInstanceState);

    protected abstract void onInitData(Bundle savedInstanceState);

    /** The screen's work once its views are ready. */
    protected void onDoBusiness(Bundle savedInstanceState) {
        printLog("onDoBusiness " + (savedInstanceState == null ? "new" : "restored"));
    }

    /** A line of the live log (logcat and the app's log file). */
    protected void printLog(String msg) {
        Log.i(getClass().getSimpleName(), msg);
        FileLogger.writeLogToFile(getClass().getSimpleName(), msg);
    }
}
