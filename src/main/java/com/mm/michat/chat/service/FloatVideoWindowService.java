/*
 * Shows an ongoing call in a draggable overlay window. For video calls the window holds the call's
 * video view and a beauty-filter control; for audio calls it holds a call-time label.
 * onStartCommand reads the call type from the intent, builds the matching window and attaches the
 * call's video view through initAvView. Touches on the title strip either drag the window, with
 * FloatTouchListener moving the shared layoutParams, or, when tapped, stop the service and reopen
 * the call screen. The last drop position is kept in CallVideoUtils' static fields, so the next
 * window opens at the same spot. While alive the service takes call state and time events from
 * EventBus; onDestroy unregisters, releases the video and renderer, removes the window and posts
 * FloatWindowClosedEvent.
 */
package com.mm.michat.chat.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.faceunity.nama.FURenderer;
import com.mm.michat.R;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.call.ui.activity.CallAudioActivity;
import com.mm.michat.home.ui.activity.HomeActivity;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.utils.CallVideoUtils;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLogger;
import unnamed.AppForegroundTracker;
import unnamed.CallActivityLauncher;
import unnamed.CallSessionManager;
import unnamed.CallStateEvent;
import unnamed.CallTimeEvent;
import unnamed.FloatWindowClosedEvent;
import unnamed.UserSession;
import unnamed.NotificationHelper;
import unnamed.RomUtils;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.AnalyticsTracker;
import unnamed.FileLogger;
import unnamed.CallDurationHolder;

public class FloatVideoWindowService extends Service {

    private static final String TAG = FloatVideoWindowService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 888;
    private View floatView;
    private WindowManager.LayoutParams layoutParams;
    private TextView titleView;
    private TextView callTimeView;
    /**
     * Static and filled lazily by obtainWindowManager, so it outlives any single service instance;
     * the setup methods, the touch listener and removeFloatView all reach the same manager.
     */
    private static WindowManager mWindowManager;
    private AVRootView avRootView;
    private LinearLayout rootLayout;
    // 1000: 视频通话, 1001: 语音通话
    int callType = -1;
    /**
     * Stays -1 when the setup methods cannot find the platform's status_bar_height dimension
     * resource.
     */
    int statusBarHeight = -1;


    /**
     * Last raw pointer position seen during a drag. Each ACTION_MOVE moves it forward, so the
     * window moves by the change since the previous event, not by the total offset since
     * ACTION_DOWN.
     */
    private int touchStartX, touchStartY;
    private int touchMoveX, touchMoveY;
    /**
     * Raw positions at press and release, compared on ACTION_UP to tell a tap from a drag.
     */
    private int touchDownRawX, touchDownRawY;
    private int touchUpRawX, touchUpRawY;

    /**
     * Returned by the touch listener for every event. It is true only on the release of a drag,
     * which consumes the release so the title view's click listener does not fire.
     */
    private boolean isMoved;


    /**
     * A Service is constructed on the main thread, so this handler posts to the main looper;
     * releaseVideoView uses it to tear down the renderer.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * Returns the cached WindowManager. The context is used only on the first call; later calls
     * ignore their argument.
     */
    private static WindowManager obtainWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "MainService Created");

        // Marks the float window as shown for the life of this service; onDestroy sets it back to
        // false.
        LiveConstants.isFloatWindowShown = true;

        // Paired with the unregister in onDestroy, so this instance gets CallStateEvent and
        // CallTimeEvent on the main thread for as long as it lives.
        EventBusRegister();

    }



    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A null intent carries no call type, which is what happens when the system restarts a
            // sticky service after its process died. Nothing is shown and the service ends itself.
            if (intent == null){
                stopSelf();
                return super.onStartCommand(intent, flags, startId);

            }

            if (intent != null) {
                // A missing extra yields -1, which matches neither branch below, so no window is
                // built and the service keeps running without UI.
                callType = intent.getIntExtra(CallVideoUtils.CALL_TYPE_KEY, -1);
            }
            // The window has to be built first: setupVideoWindow looks up mybeautyview from the
            // inflated layout, and initBeautyRenderer then configures that view.
            if (callType == 1000) {
                setupVideoWindow();
                initBeautyRenderer();
            } else if (callType == 1001) {
                // Audio windows get no beauty renderer; their video view is attached with the
                // camera off.
                setupAudioWindow();
            }
        }catch (Exception e){
           AppLogger.logError(e.getMessage());
           // No window could be shown (e.g. no overlay permission): the service stops, and its
           // onDestroy clears the shown flag.
           stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    //构建通话中的通知
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification buildNotification() {
        // The title starts as the package name and the content as a generic running text. Each
        // call-type branch below overrides both, and only a non-call type keeps them and routes
        // the tap to the home screen.
        NotificationHelper.initChannel();
        String content = "运行中";
        PendingIntent pendingIntent;

        Notification.Builder builder = new Notification.Builder(MiChatApplication.getContext());
        String title = getApplicationContext().getPackageName();
        if (callType == 1000) {
            title = "";
            content = "视频通话中,点击继续";
            //点击通知时回到视频通话界面
            Intent intent;
            // When isCall is 0, the tap intent is rebuilt from the stored call id and incoming
            // notification through the answer-intent builder. Any other value rebuilds it from the
            // stored peer id, user info, limits and price through the call-intent builder.
            if (CallVideoUtils.isCall == 0) {
                intent = CallActivityLauncher.buildVideoAnswerIntent(MiChatApplication.getContext(), CallVideoUtils.callId,
                        CallVideoUtils.incomingNotification, 0);
            } else {
                intent = CallActivityLauncher.buildVideoCallIntent(MiChatApplication.getContext(), CallVideoUtils.otherUserId,
                        CallVideoUtils.userInfo, CallVideoUtils.callMaxTimeSeconds, CallVideoUtils.calledMode,
                        CallVideoUtils.calledTips, 0, CallVideoUtils.callPrice, CallVideoUtils.callFrom);
            }
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the call activity and
            // delivers the intent to it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every branch uses request code 0 with FLAG_CANCEL_CURRENT, so building a new
            // notification cancels the previous pending intent and only the newest extras can
            // launch.
            pendingIntent = PendingIntent.getActivity(MiChatApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else if (callType == 1001) {
            title = "";
            content = "语音通话中,点击继续";
            //点击通知时回到语音通话界面
            Intent intent = new Intent(MiChatApplication.getContext(), CallAudioActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(MiChatApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            //点击通知时回到首页
            Intent intent = new Intent(MiChatApplication.getContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(MiChatApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // Priority and defaults govern behaviour before Android O; from O on, the channel set
        // below decides importance.
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.app_logo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("yonghuxiaoxi");
        }

        return builder.build();

    }

    /**
     * 美颜渲染
     */
    private FURenderer fuRenderer;
    /**
     * Assigned only in setupVideoWindow. If initBeautyRenderer runs without it, the null access is
     * caught by that method's catch and no frame callback is installed.
     */
    MyBeautyControlView mybeautyview;
    /**
     * Starts at 0. The first frame only lowers it to -1, so filtering begins with the second
     * frame.
     */
    private int skipFrames;

    private void initBeautyRenderer() {
        try {
            // The renderer takes the back camera's orientation as its input image orientation.
            fuRenderer = new FURenderer.Builder(this)
                    .setInputTextureType(0)
                    .setInputImageOrientation(FURenderer.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_BACK))
                    .build();

            mybeautyview.setShowToast(false);
            mybeautyview.HideBottomRadio();
            // Adjustments made in the control view are sent to this renderer.
            mybeautyview.setOnFaceUnityControlListener(fuRenderer);

            mybeautyview.updateUserParmeter();


            // If the SDK has no video control yet, no callback is installed and local frames go
            // out unfiltered.
            if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(new AVVideoCtrl.LocalVideoPreProcessCallback() {
                    // Per-callback flag. The renderer surface is created on the first frame, on
                    // the thread that delivers frames, rather than when the callback is installed.
                    private boolean firstFrame = true;
                    //本地视频预处理回调
                    @Override
                    public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                        if (fuRenderer != null) {

                            if (firstFrame) {
                                fuRenderer.onSurfaceCreated();
                                firstFrame = false;
                            }
                            // Trace with skipFrames 0: frame 1 creates the surface and lowers
                            // skipFrames to -1; frames 2 and later pass the check and are
                            // filtered.
                            if (skipFrames < 0) {
                                fuRenderer.onDrawFrameSingleInput(videoFrame.data,videoFrame.width,videoFrame.height,13);
                            } else {
                                skipFrames--;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are written both to the log file and to the app logger. The window stays up
            // without filtering.
            FileLogger.writeLogToFile(TAG, "error" + e.getMessage());
            AppLogger.logError(e.getMessage());
        }
    }

    /**
     * Builds the audio overlay: layout params by platform and ROM, the inflated view, tap-or-drag
     * handling on the title, then the attached video view.
     */
    private void setupAudioWindow() {
        layoutParams = new WindowManager.LayoutParams();
        mWindowManager = obtainWindowManager(getApplicationContext());
        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, TYPE_APPLICATION_OVERLAY is the only overlay type an app may
            // use.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (RomUtils.getRomType().equals("sys_miui")) {
            // For this ROM type, the UI version property decides the window type: "V9" and "V10"
            // get TYPE_PHONE, and any other or empty version gets TYPE_TOAST.
            String miuiVERSION = RomUtils.getSystemProperty("ro.miui.ui.version.name");
            AppLogger.d("TIPVIEWCONTROLLER", "miuiVERSION" + miuiVERSION);
            if (!StringUtils.isEmpty(miuiVERSION)) {
                if ("V9".equals(miuiVERSION) || "V10".equals(miuiVERSION)) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // RGBA_8888 gives the window an alpha channel.
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置flags.不可聚焦.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Restores the spot saved on the last release, but only when both coordinates are nonzero;
        // otherwise the default 16, 280 is used. The saved y comes from getLocationOnScreen, so
        // the status bar height is subtracted to turn it back into a window y. For example, a
        // saved y of 400 with a 60 px bar gives 340.
        if (CallVideoUtils.floatWindowX != 0 && CallVideoUtils.floatWindowY != 0) {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = CallVideoUtils.floatWindowX;
            layoutParams.y = CallVideoUtils.floatWindowY - ScreenUtils.getStatusBarHeight();
        } else {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 16;
            layoutParams.y = 280;
        }

        //设置悬浮窗口长宽数据.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //获取layout
        floatView = LayoutInflater.from(getApplication()).inflate(R.layout.alert_float_audio_layout, null);

        avRootView = (AVRootView) floatView.findViewById(R.id.av_root_view);
        callTimeView = (TextView) floatView.findViewById(R.id.txt_call_time);
        titleView = (TextView) floatView.findViewById(R.id.txt_top);

        // If addView throws, the exception leaves this method before any listener is set and lands
        // in onStartCommand's catch.
        mWindowManager.addView(floatView, layoutParams);

        floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the dimension was not found, and statusBarHeight keeps -1.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Log.i(TAG, "状态栏高度为:" + statusBarHeight);

        // The touch listener returns false for a tap, so the click listener below still runs; on a
        // drag's release it returns true, and the click is suppressed.
        titleView.setOnTouchListener(new FloatTouchListener());

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CallVideoUtils.isCall = " + CallVideoUtils.isCall);
                // A tap reopens the call screen only while the app is in the foreground; otherwise
                // nothing happens and the window stays. With isCall 0, the stored incoming
                // notification must also be present. stopSelf leads to onDestroy, which removes
                // this window.
                if (CallVideoUtils.isCall == 0) {
                    if (CallVideoUtils.incomingNotification != null && AppForegroundTracker.getInstance().isForeground()) {
                        stopSelf();
                        CallActivityLauncher.startAudioAnswer(MiChatApplication.getContext(), CallVideoUtils.callId,
                                CallVideoUtils.incomingNotification, 0);
                    }

                } else {
                    if (AppForegroundTracker.getInstance().isForeground()) {
                        stopSelf();
                        CallActivityLauncher.startAudioCall(MiChatApplication.getContext(), CallVideoUtils.otherUserId, CallVideoUtils.userInfo, CallVideoUtils.callMaxTimeSeconds, CallVideoUtils.calledMode,
                                CallVideoUtils.calledTips, 0, CallVideoUtils.callPrice, CallVideoUtils.callFrom);
                    }
                }
            }
        });


        // Attached even for audio calls; initAvView turns the camera off for any type other than
        // 1000.
        initAvView();
    }

    /**
     * Builds the video overlay in the same steps as setupAudioWindow, using the video layout. It
     * also fetches the beauty control view that initBeautyRenderer needs. It never sets
     * callTimeView, and tick events skip the label for type 1000 anyway.
     */
    private void setupVideoWindow() {
        layoutParams = new WindowManager.LayoutParams();
        mWindowManager = obtainWindowManager(getApplicationContext());
        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (RomUtils.getRomType().equals("sys_miui")) {
            String miuiVERSION = RomUtils.getSystemProperty("ro.miui.ui.version.name");
            AppLogger.d("TIPVIEWCONTROLLER", "miuiVERSION" + miuiVERSION);
            if (!StringUtils.isEmpty(miuiVERSION)) {
                if ("V9".equals(miuiVERSION) || "V10".equals(miuiVERSION)) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }else{
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置flags.不可聚焦.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        if (CallVideoUtils.floatWindowX != 0 && CallVideoUtils.floatWindowY != 0) {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = CallVideoUtils.floatWindowX;
            layoutParams.y = CallVideoUtils.floatWindowY - ScreenUtils.getStatusBarHeight();
        } else {
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = 16;
            layoutParams.y = 280;
        }

        //设置悬浮窗口长宽数据.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //获取layout
        floatView = LayoutInflater.from(getApplication()).inflate(R.layout.alert_float_video_layout, null);

        avRootView = (AVRootView) floatView.findViewById(R.id.av_root_view);
        rootLayout = (LinearLayout) floatView.findViewById(R.id.root_layout);
        titleView = (TextView) floatView.findViewById(R.id.txt_top);
        mybeautyview = (MyBeautyControlView) floatView.findViewById(R.id.mybeautyview);
        mWindowManager.addView(floatView, layoutParams);

        // Logged right after addView, before any layout pass has set these bounds.
        Log.i(TAG, "toucherlayout-->left:" + floatView.getLeft());
        Log.i(TAG, "toucherlayout-->right:" + floatView.getRight());
        Log.i(TAG, "toucherlayout-->top:" + floatView.getTop());
        Log.i(TAG, "toucherlayout-->bottom:" + floatView.getBottom());

        //measure.根据父类指定规则计算长宽.
        floatView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Log.i(TAG, "状态栏高度为:" + statusBarHeight);

        titleView.setOnTouchListener(new FloatTouchListener());

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "CallVideoUtils.isCall = " + CallVideoUtils.isCall);
                // With isCall 0, "acceptCallVideo" is logged whenever the incoming notification is
                // present, even if the app is in the background and nothing is launched.
                if (CallVideoUtils.isCall == 0) {
                    if (CallVideoUtils.incomingNotification != null) {
                        AppLogger.log("acceptCallVideo");
                        if (AppForegroundTracker.getInstance().isForeground()) {
                            stopSelf();
                            CallActivityLauncher.startVideoAnswer(MiChatApplication.getContext(), CallVideoUtils.callId,
                                    CallVideoUtils.incomingNotification, 0);
                        }
                    }
                } else {
                    if (AppForegroundTracker.getInstance().isForeground()) {
                        stopSelf();
                        CallActivityLauncher.startVideoCall(MiChatApplication.getContext(), CallVideoUtils.otherUserId, CallVideoUtils.userInfo, CallVideoUtils.callMaxTimeSeconds, CallVideoUtils.calledMode,
                                CallVideoUtils.calledTips, 0, CallVideoUtils.callPrice, CallVideoUtils.callFrom);
                    }

                }
            }
        });


        initAvView();
    }


    /**
     * Binds the overlay's AVRootView to the call manager, makes the local video fill it, and
     * enables the current camera only for type 1000. It then resumes the room manager and lays out
     * the video. Exceptions are printed and swallowed, which leaves the window without video.
     */
    void initAvView() {
        try {
            if (avRootView != null) {
                avRootView.setAutoOrientation(true);
                avRootView.setLocalFullScreen(true);//设置本地自己的视频为全局
                ILVCallManager.getInstance().initAvView(avRootView);
                if(callType == 1000){
                    ILVCallManager.getInstance().enableCamera(ILVCallManager.getInstance().getCurCameraId(), true);
                }else{
                    ILVCallManager.getInstance().enableCamera(ILVCallManager.getInstance().getCurCameraId(), false);
                }
                ILiveRoomManager.getInstance().onResume();
                avRootView.layoutVideo(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drags the window by changing the service's layoutParams and tells drags from taps. It relies
     * on layoutParams, floatView and titleView, so it only works once a setup method has filled
     * them.
     */
    class FloatTouchListener implements View.OnTouchListener {

        private FloatTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cleared on each press, so a drag in an earlier gesture cannot swallow
                        // this tap.
                        isMoved = false;

                        touchStartX = (int) event.getRawX();
                        touchStartY = (int) event.getRawY();

                        touchDownRawX = (int) event.getRawX();
                        touchDownRawY = (int) event.getRawY();

                        Log.i(TAG, "MotionEvent.ACTION_DOWN  x = " + touchDownRawX + " y = " + touchDownRawY);
                        Log.i(TAG, "MotionEvent.ACTION_DOWN  mTouchStartX = " + touchStartX + " mTouchStartY = " + touchStartY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "MotionEvent.ACTION_MOVE");

                        // Trace: start 100, 200 and move to 130, 190 gives x += 30 and y -= 10.
                        // The window is updated, and 130, 190 becomes the new start for the next
                        // move.
                        touchMoveX = (int) event.getRawX();
                        touchMoveY = (int) event.getRawY();

                        // 更新浮动窗口位置参数
                        layoutParams.x += (touchMoveX - touchStartX);
                        layoutParams.y += (touchMoveY - touchStartY);

                        //设置layout所在位置.
                        mWindowManager.updateViewLayout(floatView, layoutParams);

                        touchStartX = touchMoveX;
                        touchStartY = touchMoveY;
                        break;
                    case MotionEvent.ACTION_UP:


                        touchUpRawX = (int) event.getRawX();
                        touchUpRawY = (int) event.getRawY();

                        Log.i(TAG, "MotionEvent.ACTION_UP  x = " + touchDownRawX + " y = " + touchDownRawY);

                        // Saves the title view's on-screen position on every release, taps
                        // included, so the next window opens here. The setup methods subtract the
                        // status bar height again.
                        int[] location = new int[2];
                        titleView.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];

                        CallVideoUtils.floatWindowX = x;
                        CallVideoUtils.floatWindowY = y;

                        Log.i(TAG, "x:" + x + "y:" + y);

                        // Coordinates are ints, so < 1 means the pointer returned to exactly the
                        // same pixel. Down at 50, 80 and up at 51, 80 gives a difference of 1,
                        // which sets isMoved and suppresses the click.
                        if (Math.abs(touchUpRawX - touchDownRawX) < 1 && Math.abs(touchUpRawY - touchDownRawY) < 1) {
                            //handling click event
                            Log.i(TAG, "MotionEvent.ACTION_UP FALSE");
                        } else {
                            //releasing the button after move or drag
                            isMoved = true;
                            Log.i(TAG, "MotionEvent.ACTION_UP TRUE");
                        }
                        break;
                }
            } catch (Exception e) {
                // On failure the current isMoved is still returned below.
                AppLogger.log(e.getMessage());
            }
            return isMoved; //拖动后返回true，拦截点击事件
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the flag set in onCreate.
        LiveConstants.isFloatWindowShown = false;

        // Unregistered first so no CallTimeEvent can update callTimeView while the window is being
        // torn down.
        EventBusUnRegisger();

        // The video view and renderer are released while the window still exists, and then the
        // window is removed.
        releaseVideoView();
        removeFloatView();

        // Posted after teardown, when this instance is no longer a subscriber, so it does not
        // receive its own event.
        EventBus.getDefault().post(new FloatWindowClosedEvent());
    }

    /**
     * Clears and destroys the video view, detaches the frame callback from the SDK and schedules
     * renderer teardown. Each released reference is set to null, so a repeated call skips the view
     * teardown.
     */
    void releaseVideoView() {
        try {
            if (avRootView != null) {
                avRootView.clearUserView(false);
                avRootView.onDestory();
                avRootView = null;
            }
            // The frames of the call no longer come to this window's renderer.
            if (fuRenderer != null && ILiveSDK.getInstance().getAvVideoCtrl() != null) {
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
            }
            if (mainHandler != null) {
                // The renderer surface is destroyed in a posted task that runs on the main thread
                // after onDestroy returns. The task checks for null again, since an earlier task
                // may already have cleared it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fuRenderer != null) {
                            fuRenderer.onSurfaceDestroyed();
                            fuRenderer = null;
                        }
                    }
                });
            }

            if (mybeautyview != null) {
                mybeautyview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay if one was added; failures from removeView are printed and ignored.
     */
    void removeFloatView() {

        try {

            if (floatView != null) {
                obtainWindowManager(getApplicationContext()).removeView(floatView);//删除悬浮窗口
                floatView = null;
            }
            layoutParams = null;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice; here it is called only from
     * onCreate.
     */
    public void EventBusRegister() {
        EventBus.getDefault().register(this);
    }

    public void EventBusUnRegisger() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call state changes go to CallVideoUtils on the main thread while this window is alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallStateEvent callStateEvent) {

        CallVideoUtils.getInstance().onCallStateEvent(callStateEvent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallTimeEvent callEvent) {

        Log.i(TAG, "CallTimeEvent " + callEvent.type);

        // When the maximum call time is reached, the call is torn down from here: the timer stops,
        // the session entry for the call id is removed, the call manager is destroyed, the end is
        // reported and logged, and the service stops.
        if (callEvent.type == CallTimeEvent.TYPE_MAX_TIME_REACHED) {
            CallVideoUtils.getInstance().stopCallTimer();
            CallSessionManager.getInstance().removeCall(CallVideoUtils.callId);

            ILVCallManager.getInstance().onDestory();
            // isCall 1 reports this user first and the peer second, 0 reverses the order, and any
            // other value reports nothing.
            if (CallVideoUtils.isCall == 1) {
                AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), CallVideoUtils.otherUserId, String.valueOf(CallVideoUtils.callId), "超过最大时间挂断", "5");
            } else if (CallVideoUtils.isCall == 0) {
                AnalyticsTracker.getInstance().reportCallEnd(CallVideoUtils.otherUserId, UserSession.getUserid(), String.valueOf(CallVideoUtils.callId), "超过最大时间挂断", "5");
            }
            FileLogger.writeLogToFile(TAG, "超过最大时间挂断");
            FloatVideoWindowService.this.stopSelf();
        } else if (callEvent.type == CallTimeEvent.TYPE_TICK) {
            //通话计时更新
            if (callEvent.time >= 60 * 60 * 1000) {
                CallDurationHolder.durationText = StringUtils.formatHourMinuteSecond((int) callEvent.time);
            } else {
                CallDurationHolder.durationText = StringUtils.formatMinuteSecond((int) callEvent.time);
            }
            // The shared duration text is updated for every call type, but the label is written
            // only in non-video windows, and only once an audio window has set it.
            if (callTimeView != null && callType != 1000) {
                callTimeView.setText(CallDurationHolder.durationText);
            }
        }
    }
}
