package com.mm.michat.app;

import android.app.Application;
import android.content.Context;

/** The app's Application: the process-wide context and the login and call state that screens read. */
public class MiChatApplication extends Application {
    private static MiChatApplication instance;

    /** Whether the IM session may log itself in again when it finds no login user. */
    public static boolean autoLogin = true;
    /** Non-zero while a call is in progress. */
    public static int callState = 0;

    public static MiChatApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
