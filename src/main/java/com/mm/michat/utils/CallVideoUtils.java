package com.mm.michat.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.service.FloatVideoWindowService;
import com.tencent.callsdk.ILVIncomingNotification;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallStateEvent;
import unnamed.CallTimeEvent;
import unnamed.FloatWindowClosedEvent;
import unnamed.VoiceCallRecorder;

/**
 * The running call's state shared by the call screens, the float window and the launcher, and the
 * call timer: once a second it posts a CallTimeEvent (type 3) with the call time, and type 2 when a
 * caller reaches the maximum call time.
 */
public class CallVideoUtils {
    /** Extra of FloatVideoWindowService: 1000 video window, 1001 voice window. */
    public static final String CALL_TYPE_KEY = "callType";

    /** 1 caller, 0 callee, -1 no call. */
    public static int isCall = -1;
    public static String otherUserId = "";
    public static int callId;
    public static long callDurationMs;
    /** Longest call in seconds for the caller; 0 for no limit. */
    public static int callMaxTimeSeconds;
    /** 1 earpiece, 0 speaker (HeadsetReceiver). */
    public static int speakerMode;
    public static boolean speakerOn = true;
    public static boolean muteOn;
    public static int cameraId;
    public static boolean floatWindowShowing;
    public static boolean remoteCameraClosed;
    public static int callViewState;
    public static ILVIncomingNotification incomingNotification;
    /** What the launcher started the call with, to reopen the call screen from the float window. */
    public static String userInfo;
    public static String calledMode;
    public static String calledTips;
    public static String callPrice;
    public static String callFrom;
    /** Last screen position of the float window (x, y). */
    public static int floatWindowX;
    public static int floatWindowY;

    private static CallVideoUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean timerRunning;
    private long timerStart;
    private int timerCallType;
    private boolean audioUploading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timerRunning) {
                return;
            }
            callDurationMs = SystemClock.elapsedRealtime() - timerStart;
            EventBus.getDefault().post(new CallTimeEvent(CallTimeEvent.TYPE_TICK, callDurationMs, timerCallType));
            if (!timerRunning) {
                return;
            }
            if (isCall == 1 && callMaxTimeSeconds > 0 && callDurationMs / 1000 >= callMaxTimeSeconds) {
                stopCallTimer();
                EventBus.getDefault().post(new CallTimeEvent(CallTimeEvent.TYPE_MAX_TIME_REACHED, callDurationMs, timerCallType));
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    private CallVideoUtils() {
        EventBus.getDefault().register(this);
    }

    public static synchronized CallVideoUtils getInstance() {
        if (instance == null) {
            instance = new CallVideoUtils();
        }
        return instance;
    }

    public void startCallTimer(int callType) {
        handler.removeCallbacks(tick);
        timerCallType = callType;
        timerStart = SystemClock.elapsedRealtime();
        callDurationMs = 0;
        timerRunning = true;
        handler.postDelayed(tick, 1000);
    }

    public void stopCallTimer() {
        timerRunning = false;
        audioUploading = false;
        handler.removeCallbacks(tick);
    }

    /** Marks the established call's audio for upload to moderation while the call lasts. */
    public void startAudioUpload() {
        audioUploading = VoiceCallRecorder.callId != 0;
    }

    /** A call state seen while only the float window shows: its end stops the timer and the window. */
    public void onCallStateEvent(CallStateEvent event) {
        if ((event.status == CallStateEvent.STATUS_END || event.status == CallStateEvent.STATUS_EXCEPTION)
                && event.callid == callId) {
            stopCallTimer();
            MiChatApplication.getInstance().stopService(new Intent(MiChatApplication.getInstance(), FloatVideoWindowService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(FloatWindowClosedEvent event) {
        floatWindowShowing = false;
    }
}
