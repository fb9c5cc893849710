package com.mm.michat.app;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppForegroundTracker;
import unnamed.AppHolder;
import unnamed.CallManager;
import unnamed.IMInitHelper;
import unnamed.LoginHelper;
import unnamed.StringUtils;
import unnamed.UserSession;

/** The app's Application: the process-wide context and the login and call state that screens read. */
public class MiChatApplication extends Application {
    private static MiChatApplication instance;

    /** Whether the IM session may log itself in again when it finds no login user. */
    public static boolean autoLogin = true;
    /** Non-zero while a call is in progress. */
    public static int callState = 0;
    /** True once the IM (and call SDK) login is up. */
    public static boolean isImLoginOk = false;
    /** Call orders (bills) the server reported as settled: call id to call id, and call id to the other user. */
    public Map<Integer, Integer> callOrders = new HashMap<>();
    public Map<Integer, String> callOrderUsers = new HashMap<>();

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
        FlowManager.init(this);
        registerActivityLifecycleCallbacks(AppHolder.getInstance());
        registerActivityLifecycleCallbacks(AppForegroundTracker.getInstance());
        initIM();
        if (!StringUtils.isEmpty(UserSession.getUserid())) {
            LoginHelper.login(this);
        }
        CallManager.getInstance();
    }

    /** Sets up IM: messages reaching the user are posted as ChatMessageEvents. */
    public void initIM() {
        IMInitHelper.init(this);
    }
}
