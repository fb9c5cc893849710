/*
 * Runs one video call screen on the live SDK. It sets up the screen for the calling or called
 * side, in either a normal call or an invite-matching mode, then places or accepts the call. On
 * connection it lays out the video views, starts the shared call timer and routes audio through
 * CallManager. Call progress arrives as EventBus events (state, timer ticks, chat, peer and server
 * camera messages), and button presses arrive through callControlListener; both feed
 * onCallEstablish, onRemoteCallEnd and endCall. State is split between this instance and static
 * fields on CallVideoUtils, CallSwitchManager, MiChatApplication and CallSystemTipsBean.
 * java.util.Timer countdowns tick once a second off the UI thread and reach it through mHandler or
 * runOnUiThread.
 */
package com.mm.michat.call.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.faceunity.nama.FURenderer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mm.framework.actionsheet.ActionSheetDialog;
import com.mm.michat.R;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.call.entity.OperationType;
import com.mm.michat.call.entity.SendCallCustomParam;
import com.mm.michat.call.model.InviteCalledUserInfo;
import com.mm.michat.call.ui.widget.CallAudioCenterView;
import com.mm.michat.call.ui.widget.CallBottomView;
import com.mm.michat.call.ui.widget.CallVideoTopView;
import com.mm.michat.chat.bean.CallSystemTipsBean;
import com.mm.michat.chat.boardcast.HeadsetReceiver;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.model.CallVideoCamera;
import com.mm.michat.chat.service.FloatVideoWindowService;
import com.mm.michat.chat.ui.activity.MiChatActivity;
import com.mm.michat.chat.ui.emoticons.SendGiftsViewPager;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.utils.CallVideoUtils;
import com.mm.michat.utils.FileUtil;
import com.mm.michat.videoplayer.view.ShanaiShortVideoView;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AcceptEvent;
import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.AppLogger;
import unnamed.FileLogger;
import unnamed.FollowRequest;
import unnamed.AudioFocusManager;
import unnamed.BlurTransformation;
import unnamed.BrightnessUtils;
import unnamed.CallBeforeCheckInfo;
import unnamed.CallConstants;
import unnamed.CallControl;
import unnamed.CallDestroyEvent;
import unnamed.CallDurationHolder;
import unnamed.CallEndEvent;
import unnamed.CallFinishEvent;
import unnamed.CallManager;
import unnamed.CallPrepareEvent;
import unnamed.CallRecordManager;
import unnamed.CallSessionManager;
import unnamed.CallStarter;
import unnamed.CallStateEvent;
import unnamed.CallSwitchManager;
import unnamed.CallTimeEvent;
import unnamed.CallVideoCameraEvent;
import unnamed.CameraCommand;
import unnamed.CameraOnOffEvent;
import unnamed.ChatConversation;
import unnamed.ChatMessageEvent;
import unnamed.CommonDialog;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.FloatWindowPermission;
import unnamed.GiftListRequest;
import unnamed.GiftPopupWindow;
import unnamed.HttpCallback;
import unnamed.LiveCloseEvent;
import unnamed.LoginHelper;
import unnamed.MessageParser;
import unnamed.NewCallInEvent;
import unnamed.OnCallModeListener;
import unnamed.OnControlListener;
import unnamed.PermissionCallback;
import unnamed.PrefsNames;
import unnamed.QuitInviteCallEvent;
import unnamed.SchemeRouter;
import unnamed.SharedPrefs;
import unnamed.StringUtils;
import unnamed.TalentVideoCache;
import unnamed.TextMessage;
import unnamed.ToastUtils;
import unnamed.UserCache;
import unnamed.UserSession;
import unnamed.VideoStatsHelper;
import unnamed.VoiceCallRecorder;
import unnamed.VolumeController;

/**
 * 视频通话页面
 */
public class CallVideoActivity extends CallBaseActivity implements SensorEventListener, OnCallModeListener{
    /**
     * Public and static, so other classes can reach the same AudioManager. initAudioManager fills
     * it before onCreate, and it is handed to CallManager.setSpeaker, makeCall and
     * VolumeController. onDestroy uses it last, to restore originalAudioMode.
     */
    public static AudioManager audioManager = null;
    /**
     * Set true by showInCallView and onCallEstablish, and cleared by resetCallState and onDestroy.
     * It is passed as the third argument of every CallManager.setSpeaker call here. It also
     * decides whether Packup may minimize and which touch branch dispatchTouchEvent takes.
     */
    boolean callConnected = false;
    private static final String TAG = CallVideoActivity.class.getSimpleName();
    /**
     * mHandler message code sent by the CallTimeEvent tick handler once a caller's elapsed seconds
     * reach maxCallTime; mHandler then ends the call and reports reason "5".
     */
    private static final int END_CALL_BY_CALL_TIMEOUT = 2;

    /**
     * Read from the intent with a default of -1. Value 0 makes initView skip the ringing screen,
     * show the in-call view, attach the sub-view listener and restore saved speaker, mute and
     * camera state. Value -1 lets updateCallView place an outgoing call, and makes CallStateEvent
     * end handling compare against this.callId instead of CallVideoUtils.callId.
     */
    private int entryStatus = -1;
    /**
     * Set from the "inmode" extra, or overwritten by parseModeFlag from the "isMode" JSON field.
     * startCall compares it with CallSwitchManager.INVITE_IN_MODE to choose the room id, and
     * onNewIntent compares it with CallConstants.IN_MODE_2 to accept at once. makeCall also
     * receives it.
     */
    private String inMode = "";
    /**
     * -1 before a direction is known, 0 when this side is called, 1 when this side calls. Most
     * branches here compare against 0 and 1 only, so -1 falls through them; resetCallState puts it
     * back to -1.
     */
    private int callDirection = -1;//-1：未通话，0：被拨，1：主拨
    /**
     * Only the strings "normalModeCall" and "inviteModecall" are compared anywhere in this class.
     * getIntentData overwrites the default from the "CallMode" extra, and onNewIntent,
     * checkBeforeCall and the invite-return paths switch it at runtime.
     */
    String callMode = "normalModeCall";
    private String callPrice = "";
    private String callFrom = "";
    /**
     * Raw "calledTips" extra, passed on to makeCall. The text shown to the called side comes from
     * calledTipsText instead, which only parseCallTipsJson fills.
     */
    private String calledTips = "";
    private String calledTipsText = "";
    /**
     * Maximum single-call length in seconds. It comes from the intent, or from the pre-call check
     * result in checkBeforeCall. The tick handler compares it with elapsed milliseconds divided by
     * 1000, for the calling side only.
     */
    int maxCallTime;

    /**
     * Set to 1 by the floating-window permission callback. onResume then starts the floating
     * window if permission is now held, and puts the flag back to 0 either way.
     */
    private int floatWindowPending = 0;

    private ImageView backgroundHead;
    private TextView cameraStatusTips;
    private ShanaiShortVideoView shortVideoView;
    private AVRootView avRootView;
    private LinearLayout beautyDetailLayout;
    private LinearLayout controlLayout;
    private LinearLayout inviteControlLayout;
    private RelativeLayout callLayout;
    private TextView serverHintText;


    private SensorManager sensorManager;
    private CallVideoTopView topView;
    private CallAudioCenterView audioCenterView;
    private CallBottomView bottomView;
    private SendCallCustomParam callParam;
    private MyBeautyControlView beautyView;
    private FURenderer faceRenderer;
    private GiftPopupWindow giftPopup;
    private SendGiftsViewPager giftsViewPager;
    private GiftsListsInfo giftsInfo;
    /**
     * Bound to the looper of the thread that builds the activity. It queues each renderer reset
     * (destroy, create, camera change) as a later message rather than running it inside the click
     * or restore call.
     */
    private Handler postHandler = new Handler(Looper.myLooper());
    /**
     * Camera frames the pre-process callback drops before it resumes beauty rendering. Frames are
     * rendered only while the value is negative; otherwise the value is decremented and the frame
     * is dropped. Worked example: it is set to 3 after a camera change, so frames see 3, 2, 1 and
     * 0 and are dropped, and the fifth frame renders. The starting 0 drops only the very first
     * frame.
     */
    private int frameSkipCount;

    private boolean beautyPanelShown = false;
    /**
     * Mirrors the last setPanelsHidden call (false when hidden). dispatchTouchEvent reads it to
     * decide whether a tap should hide the panels or bring them back.
     */
    private boolean bottomPanelVisible = true;
    /**
     * Holds the last mode passed to setMode, or the value chosen by restoreCallAudioState. setMode
     * also copies it into the static CallVideoUtils.speakerMode.
     */
    private int speakerMode = 0;
    /**
     * Idle time before the panels hide, in seconds. idleCountdown starts from it, cancelIdleTimer
     * resets to it, and each CallSystemTipsBean event adds it again to the running countdown.
     */
    int idleTimeoutSeconds = 5;//秒
    int idleCountdown = idleTimeoutSeconds;
    Timer idleTimer = null;
    Timer loginWaitTimer = null;
    /**
     * Number of one-second ticks startLoginWait allows for the IM login. cancelLoginWait sets it
     * back to 8 whenever a wait timer existed.
     */
    int loginWaitCount = 8;
    CallSystemTipsBean systemTips = null;
    /**
     * Cap on the shared CallSystemTipsBean.tips list, and the size of tipViews. showSystemTips
     * trims the list to this length, so every index it uses stays within the three views.
     */
    int maxSystemTips = 3;
    TextView[] tipViews = new TextView[maxSystemTips];
    private LinearLayout systemTipsLayout;
    /**
     * The three request codes below are matched in onRequestPermissionsResult. Code 3 re-checks
     * the microphone, 4 the camera, and 5 both, in that order.
     */
    private final int requestCodeAudio = 3;
    private final int requestCodeCamera = 4;
    private final int requestCodeAudioCamera = 5;
    /**
     * Non-null only after the invite-called branch has created the "callvideo" cache for the promo
     * video. stopTalentVideo releases that key only when this field is set.
     */
    TalentVideoCache talentVideoCache;
    /**
     * True only when the call JSON carries "isMode" equal to "1" (see parseModeFlag). Accept reads
     * it solely to report ACCEPT_IN_LIVE when a live session is open.
     */
    private boolean modeOneFlag = false;
    /**
     * Counts onResume calls. Only the first two re-enable the active camera and relayout the
     * video, so later resumes do not restart the camera.
     */
    private int resumeCount = 0;
    MessageChangeReceiver messageChangeReceiver;
    private HeadsetReceiver headsetReceiver;
    /**
     * Seconds left of a server-imposed black screen on the peer's video. It is set from the
     * command countdown, decremented once per run of blackScreenRunnable, and forced to 0 when the
     * server lifts it.
     */
    private int blackScreenCountdown = 0;
    /**
     * Receiver for the "callStateAction131" broadcast. It is registered in beforeCreate
     * (non-exported on Android 13 and up) and unregistered in onDestroy. It only acts when the
     * "userId" extra equals hostId.
     */
    public class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.writeLogToSdcard(TAG, "MessageChangeReceiver");

            String userId = intent.getStringExtra("userId");
            intent.getStringExtra("callId");
            // Only a broadcast for the current hostId ends the call. It hangs up callId, stops the
            // shared call timer and closes the page.
            if(userId!=null && userId.equals(hostId)){
                FileLogger.writeLogToSdcard(TAG, "MessageChangeReceiver mHostId = " + hostId);
                CallManager.getInstance().hangUp(callId);
                CallVideoUtils.getInstance().stopCallTimer();
                finish();
            }
            Log.i(TAG,"onReceive boardcast");
        }
    }

    /**
     * Runs before onCreate. Window flags and the no-title feature are set first, because the
     * platform honours requestWindowFeature only before content is added. Brightness control,
     * receivers, audio mode, the proximity sensor and audio focus are then set up, and onDestroy
     * undoes each of them.
     */
    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.beforeCreate(savedInstanceState);
        BrightnessUtils.takeBrightnessControl(this);
        // The observer re-reads the system brightness whenever it changes and applies it to this
        // window. The initial value is applied just after, because registration alone does not
        // fire onChange.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
        screenBrightness = getScreenBrightness();
        BrightnessUtils.setScreenBrightness(this, screenBrightness);
        BrightnessUtils.initBrightness();
        registerReceivers();
        initAudioManager();
        registerProximitySensor();
        AudioFocusManager.getInstance().setFocusListener(audioFocusListener);
        // Focus is requested on the ring stream while the call is set up. The registered
        // audioFocusListener only logs focus changes.
        AudioFocusManager.getInstance().requestFocus(AudioManager.STREAM_RING);
    }

    /**
     * Two receivers: a HeadsetReceiver built with this activity, which may call back through the
     * OnCallModeListener setMode, and the call-state receiver. Both must stay registered until
     * unregisterReceivers runs from onDestroy.
     */
    void registerReceivers(){
        headsetReceiver = new HeadsetReceiver(this);
        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetIntentFilter);

        messageChangeReceiver =  new MessageChangeReceiver();
        IntentFilter messageChangeReceiverIntentFilter = new IntentFilter();
        messageChangeReceiverIntentFilter.addAction("callStateAction131");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 仅接收本应用发出的广播
            registerReceiver(messageChangeReceiver, messageChangeReceiverIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageChangeReceiver, messageChangeReceiverIntentFilter);
        }
    }
    /**
     * Both unregister calls share one try block and each is guarded by a null check. Exceptions
     * are printed, not rethrown, so onDestroy carries on.
     */
    void unregisterReceivers(){
        try{
            if(headsetReceiver!=null){
                unregisterReceiver(headsetReceiver);
            }
            if(messageChangeReceiver !=null){
                unregisterReceiver(messageChangeReceiver);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void setMode(int mode) {
        Log.i(TAG,"callback = "+mode);
        speakerMode = mode;
        CallVideoUtils.speakerMode = speakerMode;
        if (speakerMode == 1) {
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, callConnected);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        } else {
            callControl.setSpeakerOn(true);
            CallManager.getInstance().setSpeaker(audioManager, true, callConnected);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        }
    }
    //保存系统原来的模式
    private int originalAudioMode = AudioManager.MODE_NORMAL;
    /**
     * Called from beforeCreate, so audioManager is ready before initView's restoreCallAudioState
     * and any setSpeaker call. On Honeycomb and later it uses MODE_IN_COMMUNICATION, otherwise
     * MODE_IN_CALL.
     */
    private void initAudioManager() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        originalAudioMode = audioManager.getMode();
        AppLogger.d("AudioManagerOndestoryMode", "AudioManagerOndestoryMode-----" + audioManager.getMode());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        // Ties the hardware volume stream to voice-call audio while this window is in front.
        // onKeyDown also consumes the volume keys and adjusts through VolumeController.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }


    /**
     * Registers this activity for proximity readings at normal rate; onSensorChanged dims or
     * restores the screen from them. Any exception, for example from a device with no such sensor,
     * is printed and the page goes on without it. onDestroy unregisters.
     */
    void registerProximitySensor() {
        try {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes the normal-mode Accept path run only once per call, however often Accept is tapped.
     * resetCallState and onDestroy clear it.
     */
    private boolean acceptHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.e("ILiveSDKManager", "video  onCreate   start ok");
        super.onCreate(savedInstanceState);
        // Registration must come after super.onCreate so that every @Subscribe method below is
        // live for the whole visible life of the page. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        AppLogger.e("ILiveSDKManager", "video  onCreate   start end");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_video;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        callMode = intent.getStringExtra("CallMode");
        inviteUserInfo = (InviteCalledUserInfo) intent.getSerializableExtra("InviteCalledUserInfo");
        // CallType defaults to 2, the same value checkBeforeCall forces and startCall passes to
        // makeCall.
        mCallType = intent.getIntExtra("CallType", 2);
        callDirection = intent.getIntExtra("isCall", -1);
        // A missing extra falls back to MiChatActivity.DEFAULT_MAX_CALL_TIME, the same fallback
        // checkBeforeCall uses when the pre-call check cannot be parsed.
        maxCallTime = intent.getIntExtra("maxCallTime", MiChatActivity.DEFAULT_MAX_CALL_TIME);
        entryStatus = intent.getIntExtra("entryStatus", -1);
        inMode = intent.getStringExtra("inmode");
        calledTips = intent.getStringExtra("calledTips");
        callPrice = intent.getStringExtra("callPrice");
        callFrom = intent.getStringExtra("callFrom");

        CallVideoUtils.isCall = callDirection;
        CallVideoUtils.callMaxTimeSeconds = maxCallTime;
        CallVideoUtils.otherUserId = friendId;

        FileLogger.writeLogToSdcard(TAG, "getIntentData");
        AppLogger.log("getIntentData--AcceptUserInfo"+acceptUserInfo);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        AppLogger.log("initView");
        cameraStatusTips = findViewById(R.id.txt_dst_camear_status_tips);
        avRootView = findViewById(R.id.av_root_view);
        backgroundHead = findViewById(R.id.iv_bgheadpho);
        shortVideoView = findViewById(R.id.shortvideo_view);

        topView = findViewById(R.id.callVideoTopView);
        audioCenterView = findViewById(R.id.callVideoCenterView);
        bottomView = findViewById(R.id.callBottomView);
        beautyDetailLayout = bottomView.findViewById(R.id.ll_beautifuldetail);
        controlLayout = bottomView.findViewById(R.id.ll_control_layout);
        inviteControlLayout = bottomView.findViewById(R.id.ll_dialingsimulater_call);
        callLayout = topView.findViewById(R.id.ll_call_layout);
        serverHintText = findViewById(R.id.tv_serverhint);

        // Order matters. callControl must exist before restoreCallAudioState and the widget
        // bindings. parseCallParam must run before updateCallView, which reads callParam, callFrom
        // and callPrice. The whole block shares one try, so a failure logs and skips every later
        // step.
        try {
            initGifts();
            callControl = new CallControl(avRootView);
            parseCallParam();
            resetAVRootView();
            initFaceUnity();
            initSystemTipViews();


            bottomView.setCallControl(callControl);
            topView.setCallControl(callControl);
            bottomView.controlPanel.setCallControl(callControl);
            bottomView.setOnControlListener(callControlListener);
            topView.setOnControlListener(callControlListener);
            restoreCallAudioState();

            updateCallView();
            // entryStatus 0 goes straight to the in-call layout and restores saved audio and
            // camera state, after updateCallView has drawn whatever the mode asked for.
            if(entryStatus==0){
                showInCallView();
                setupSubViewListener();
                restoreCallAudioStateAfterCall();
            }
            AppLogger.e("ILiveSDKManager", "video activity start ok");
        }catch (Exception e){
            AppLogger.e("ILiveSDKManager", "initview error "+e.getMessage());
        }
    }
    /**
     * Four branches: invite and calling, invite and called, normal and calling, normal and called;
     * any other combination leaves the views as they are. The normal calling branch also places
     * the call when entryStatus is -1. It is called again after pre-call checks, new intents and
     * the return to invite matching.
     */
    private void updateCallView(){
        if (callMode.equals("inviteModecall")) {
            if (callDirection == 1) {
                AppLogger.d("CallBottomView", "邀请呼叫模式 主叫女方 主叫等待页面");
                backgroundHead.setVisibility(View.GONE);
                shortVideoView.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                topView.showInviteMatching();
                topView.setCallStatus("视频邀请匹配中...");
                topView.setInviteCallTopHeadPho();
                audioCenterView.setVisibility(View.INVISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.showInviteCallerView();
                bottomView.showCallerControls();
                // The calling side of invite mode asks for the camera, then starts matching
                // through CallSwitchManager with invite on and status 1. endCall and
                // onRemoteCallEnd test isInviteOn to return here rather than close.
                requestCameraPermission();
                CallSwitchManager.getInstance().startInvite();
                CallSwitchManager.getInstance().setInviteOn(true);
                CallSwitchManager.getInstance().setInviteStatus(1);

            } else if (callDirection == 0) {
                AppLogger.d("CallBottomView", "邀请呼叫模式 被叫方男方 被叫拉起页面");
                backgroundHead.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
                topView.showStatusView();
                topView.setCallStatus("邀请您进行视频呼叫...");
                topView.setCamearImageVisiable(false);
                audioCenterView.setVisibility(View.INVISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.showInviteCalledView();
                bottomView.showCalledControls();
                AppLogger.log("邀请呼叫主叫资料"+inviteUserInfo);
                // Without invite info the page cannot show the inviter, so it finishes. Otherwise
                // inviteCallShowing is set and a 45-second simulated ring starts, which
                // onAcceptTimeout ends by reporting result "2".
                if (inviteUserInfo != null) {
                    CallSwitchManager.inviteCallShowing = true;
                    startSimulateTimer();//模拟呼叫开始
                    if(!StringUtils.isEmpty(inviteUserInfo.call_tips)){
                        bottomView.setInviteCalledTips(inviteUserInfo.getCall_tips());//显示邀请呼叫的提示
                    }
                    // A talent video URL plays on loop through the short video view under the
                    // "callvideo" key. With no URL the video view is hidden instead.
                    if(!StringUtils.isEmpty(inviteUserInfo.getTalent_video_url())) {
                        talentVideoCache = TalentVideoCache.create("callvideo");
                        playTalentVideo(inviteUserInfo.getTalent_video_url());//播放邀请呼叫视频
                    }else{
                        shortVideoView.setVisibility(View.GONE);
                    }
                    if(inviteUserInfo!=null&&topView!=null) {
                        topView.setInviteUserInfo(inviteUserInfo);
                    }
                    // The inviter's head image is loaded blurred into the full-screen background,
                    // behind the call controls.
                    if(!StringUtils.isEmpty(inviteUserInfo.getHeadUrl())) {
                        Glide.with(this)
                                .load(inviteUserInfo.getHeadUrl())
                                .dontAnimate()
                                .bitmapTransform(new BlurTransformation(this, 8, 3))
                                .into(backgroundHead);
                    }
                    AppLogger.log("邀请呼叫主叫资料 结束");
                } else {
                    AppLogger.log("邀请呼叫主叫资料为空 退出页面");
                    FileLogger.writeLogToFile(TAG, "邀请呼叫主叫资料为空，退出页面");
                    finish();
                }
            }
        } else if (callMode.equals("normalModeCall")) {
            if (callDirection == 1) {
                AppLogger.d("CallBottomView", "正常呼叫模式 主叫 拉起页面");
                backgroundHead.setVisibility(View.GONE);
                shortVideoView.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                topView.showStatusView();
                topView.showUserInfoView();
                topView.setCallStatus("正在接通中，请耐心等待...");
                if(callParam!=null&&topView!=null) {
                    topView.setCallParam(callParam);//显示对方的资料
                }
                audioCenterView.setVisibility(View.INVISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.showCallerView();
                bottomView.setCallState(1);
                bottomView.showCallerControls();
                requestCameraPermission();

                // Only a fresh outgoing entry places a call. The room id is inviteUserInfo.callid
                // when inMode is the invite in-mode, and 0 otherwise. When the IM login is not
                // ready yet, startLoginWait polls once a second and posts message 5 with that room
                // id once it is.
                if (entryStatus == -1) {
                    if (MiChatApplication.isImLoginOk) {
                        if (inMode.equals(CallSwitchManager.INVITE_IN_MODE)) {
                            startCall(inviteUserInfo.callid);
                        } else {
                            startCall(0);
                        }
                    } else {
                        if (inMode.equals(CallSwitchManager.INVITE_IN_MODE)) {
                            startLoginWait(inviteUserInfo.callid);
                        } else {
                            startLoginWait(0);
                        }
                    }
                }
            } else if (callDirection == 0) {
                AppLogger.d("CallBottomView", "正常呼叫模式 被叫方 被叫拉起页面");
                // The called side in normal mode hides the top view and shows the audio-style
                // centre view with the caller's text, price, tips and profile over a blurred
                // background.
                backgroundHead.setVisibility(View.VISIBLE);
                shortVideoView.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                topView.showStatusView();
                topView.setCallStatus("对方正视频呼叫您...");
                audioCenterView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                bottomView.showCalledView();
                bottomView.setCallState(2);
                bottomView.showCalledControls();

                //显示音频通话使用的数据和提示
                if (!StringUtils.isEmpty(callFrom)) {
                    audioCenterView.setCallStatus(Html.fromHtml(callFrom));
                } else {
                    audioCenterView.setCallStatus("正在邀请您进行视频聊天~");
                }
                if (!StringUtils.isEmpty(callPrice)) {
                    audioCenterView.setCallPrice(Html.fromHtml(callPrice));
                } else {
                    audioCenterView.setCallPrice("");
                }

                if (!StringUtils.isEmpty(calledTipsText)) {
                    audioCenterView.setCallTips(calledTipsText);
                } else {
                    audioCenterView.setCallTips("");
                }

                if (callParam != null && audioCenterView!=null) {//呼叫者资料
                    audioCenterView.setCallParam(callParam);
                }


                // A beauty panel left open from an earlier state is closed, so the called controls
                // are visible when the ringing screen appears.
                if (beautyPanelShown) {
                    beautyDetailLayout.setVisibility(View.GONE);
                    beautyPanelShown = false;
                }
                // The caller's head photo is used when callParam has one; otherwise the bundled
                // login background is blurred in its place. The same drawable is the error image
                // for a failed load.
                if (callParam != null && !StringUtils.isEmpty(callParam.headpho)) {
                    Glide.with(this)
                            .load(callParam.headpho)
                            .error(R.drawable.login_bg2)
                            .dontAnimate()
                            .bitmapTransform(new BlurTransformation(this, 8, 3))
                            .into(backgroundHead);
                } else {
                    Glide.with(this)
                            .load(R.drawable.login_bg2)
                            .dontAnimate()
                            .bitmapTransform(new BlurTransformation(this, 8, 3))
                            .into(backgroundHead);
                }

            }
        }
    }
    /**
     * Chooses the starting audio route. With no wired headset the speaker goes on and speakerMode
     * becomes 1; with a headset the speaker goes off and speakerMode becomes 0. Both callControl
     * and CallManager are updated, along with the speaker button icon.
     */
    public void restoreCallAudioState(){
        if (!audioManager.isWiredHeadsetOn()) {
            callControl.setSpeakerOn(true);
            speakerMode = 1;
            CallManager.getInstance().setSpeaker(audioManager, true, callConnected);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        } else {
            speakerMode = 0;
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, callConnected);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        }
    }

    /**
     * Binds the SDK to this root view with auto orientation off and the local view full screen,
     * turns on camera 0 and lays out. rebuildAvRootView does the same after rebuilding the beauty
     * renderer and clearing the user views.
     */
    void resetAVRootView() {
        AppLogger.log("resetAVRootView");
        if (avRootView == null) {
            avRootView = findViewById(R.id.av_root_view);
        }
        avRootView.setAutoOrientation(false);
        avRootView.setLocalFullScreen(true);
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
        ILiveRoomManager.getInstance().enableCamera(0, true);
        ILiveRoomManager.getInstance().onResume();
        avRootView.layoutVideo(true);

    }

    /**
     * Builds a new renderer on every call, so rebuildAvRootView replaces the previous renderer and
     * frame callback.
     */
    private void initFaceUnity() {
        try {
            // Input texture type 0 and the orientation of camera 0 match the camera that
            // resetAVRootView enables.
            faceRenderer = new FURenderer
                    .Builder(this)
                    .setInputTextureType(0)
                    .setInputImageOrientation(FURenderer.getCameraOrientation(0))
                    .build();
            beautyView = bottomView.mybeautyview;
            beautyView.setShowToast(false);
            beautyView.setOnFaceUnityControlListener(faceRenderer);
            beautyView.updateUserParmeter();
            // The pre-process callback is installed only when the SDK has a video controller;
            // without one, frames pass through with no beauty filter.
            if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(new AVVideoCtrl.LocalVideoPreProcessCallback() {
                    // Per-callback flag, so each renderer built here gets onSurfaceCreated once,
                    // on the first frame the callback receives.
                    private boolean firstFrame = true;

                    @Override
                    public void onFrameReceive(AVVideoCtrl.VideoFrame videoFrame) {
                        if (faceRenderer != null) {
                            if (firstFrame) {
                                faceRenderer.onSurfaceCreated();
                                firstFrame = false;
                            }
                            // Frames are passed to the renderer only once frameSkipCount has gone
                            // below zero; camera switches set it to 3 to drop the first frames
                            // after the change. The constant 13 is passed through to
                            // onDrawFrameSingleInput as is.
                            if (frameSkipCount < 0) {
                                faceRenderer.onDrawFrameSingleInput(videoFrame.data, videoFrame.width, videoFrame.height, 13);
                            } else {
                                frameSkipCount--;
                            }
                        }
                    }
                });
            }
        }  catch (Exception e1) {
            FileLogger.writeLogToFile("CallVideoActivity", "error" +e1.getMessage());
            AppLogger.logError(e1.getMessage());
        }
    }

    /**
     * makeUserInfo takes precedence over acceptUserInfo. When both are empty, callParam keeps its
     * earlier value. A parse failure sets callParam to null, which the view code checks before
     * use. The two helper parsers may overwrite inMode, callFrom and callPrice.
     */
    private void parseCallParam() {
        try {
            Gson gson = new Gson();
            if (!StringUtils.isEmpty(makeUserInfo)) {
                callParam = gson.fromJson(makeUserInfo, SendCallCustomParam.class);
                modeOneFlag = parseModeFlag(makeUserInfo);
                parseCallTipsJson(makeUserInfo);
            }else if(!StringUtils.isEmpty(acceptUserInfo)){
                callParam = gson.fromJson(acceptUserInfo, SendCallCustomParam.class);
                modeOneFlag = parseModeFlag(acceptUserInfo);
                parseCallTipsJson(acceptUserInfo);
                // Only the accepting side calls UserCache.getUser for friendId here.
                UserCache.getUser(friendId);
            }
        } catch (Exception e) {
            callParam = null;
        }
    }


    /**
     * Turns an accepted invite into a normal outgoing call. On a result it forces CallType 2,
     * takes maxCallTime from the check, and makes sure callNumbers holds the peer. It then
     * switches to normal mode, calling side, with the invite in-mode, so updateCallView calls
     * startCall with the invite's callid. A failure clears inviteCallShowing and closes the page.
     */
    void checkBeforeCall(int roomId) {
        CallSwitchManager.getInstance().checkBeforeCall(this, 1000, CallVideoUtils.otherUserId, CallSwitchManager.INVITE_IN_MODE, roomId, new CallSwitchManager.BeforeCallCheckListener() {
            @Override
            public void onResult(String data) {
                // The check answers asynchronously, so a page that is already closing ignores the
                // result instead of touching its views.
                if (isDestroyed() || isFinishing()) return;
                Log.i(TAG, " remote getBeforCallCheck data = " + data);
                CallBeforeCheckInfo info = MessageParser.parseBeforeCallCheck(data);
                mCallType = 2;
                if (info != null) {
                    maxCallTime = info.getMaxCallTime();
                } else {
                    maxCallTime = MiChatActivity.DEFAULT_MAX_CALL_TIME;
                }
                // Covers both a null list and an empty one, so startCall's callNumbers.get(0)
                // finds the peer from CallVideoUtils.otherUserId.
                if (callNumbers == null) {
                    callNumbers = new ArrayList<>();
                    callNumbers.add(CallVideoUtils.otherUserId);
                } else if (callNumbers.size() == 0) {
                    callNumbers.add(CallVideoUtils.otherUserId);
                }
                inMode = CallSwitchManager.INVITE_IN_MODE;
                callMode = "normalModeCall";
                callDirection = 1;
                updateCallView();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                CallSwitchManager.inviteCallShowing = false;
                finish();
            }
        });
    }

    /**
     * Reached through mHandler message 8 when the simulated ring runs out. It acts only on the
     * called side of invite mode with invite info present: it reports result "2" for the invite
     * callid and the peer, then finishes. In any other state it does nothing.
     */
    void onAcceptTimeout() {
        if (callMode.equals("inviteModecall")&&callDirection==0) {
            if(inviteUserInfo!=null) {
                CallSwitchManager.getInstance().reportInviteResult(inviteUserInfo.callid, CallVideoUtils.otherUserId, "2");
                finish();
            }
        }
    }

    private InviteCalledUserInfo inviteUserInfo = null;

    /**
     * An empty URL only hides the view. Otherwise VideoStatsHelper state 4 is set and the URL is
     * played on loop, with files going to FileUtil's short-video directory under the "callvideo"
     * key.
     */
    void playTalentVideo(String url) {
        AppLogger.log("playVideo" + url);
        if (shortVideoView == null) {
            shortVideoView = findViewById(R.id.shortvideo_view);
        }

        if (StringUtils.isEmpty(url)) {
            shortVideoView.setVisibility(View.GONE);
        } else {
            VideoStatsHelper.setState(4);
            shortVideoView.setKey("callvideo");
            shortVideoView.setLooping(true);
            shortVideoView.setUp(url, true, FileUtil.getDirPath(FileUtil.SHORT_VIDEO_DIR), "");
            shortVideoView.startPlay();
        }
    }

    /**
     * Also clears the static inviteCallShowing flag, so every path that stops the invite video
     * also marks the invite screen as gone. It runs from Accept, onNewIntent and onDestroy.
     */
    void stopTalentVideo() {
        try {
            CallSwitchManager.inviteCallShowing = false;
            if (shortVideoView != null) {
                shortVideoView.setVisibility(View.GONE);
                shortVideoView.release();
            }
            if (talentVideoCache != null) {
                TalentVideoCache.release("callvideo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a peer id the gift button is hidden. A cached list is used when present; otherwise
     * the list is fetched, with the same cache read again on failure. onNewIntent runs
     * this again with the new peer.
     */
    private void initGifts() {
        try {
            giftsViewPager = new SendGiftsViewPager(this, getSupportFragmentManager());
            giftAnimationView = new ChatGiftAnimation(this);
            // Gifts need a recipient, so the button appears only when friendId is set.
            if (!StringUtils.isEmpty(friendId)) {
                bottomView.showGiftButton();
                SharedPrefs sharedPrefs = new SharedPrefs(PrefsNames.GIFT_LIST);
                String json = sharedPrefs.getString(AppConstants.SpKeys.GIFT_LIST + CallConstants.GIFT_LIST_TYPE, "");
                giftsInfo = GiftsListsInfo.PaseJsonData(json);
                if (giftsInfo != null) {
                    giftsViewPager.setGiftsData(giftsInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                } else {
                    GiftListRequest giftListRequest = new GiftListRequest();
                    giftListRequest.getGiftsListByMode("0", CallConstants.GIFT_LIST_TYPE, friendId, new HttpCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            giftsInfo = (GiftsListsInfo) o;
                            giftsViewPager.setGiftsData(giftsInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            giftsInfo = GiftsListsInfo.PaseJsonData(new SharedPrefs(PrefsNames.GIFT_LIST).getString(AppConstants.SpKeys.GIFT_LIST + CallConstants.GIFT_LIST_TYPE, ""));
                            if (giftsInfo != null) {
                                giftsViewPager.setGiftsData(giftsInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                            }
                        }
                    });
                }
            }else{
                bottomView.hideGiftButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String newCallMode = intent.getStringExtra("CallMode");
        AppLogger.info(TAG, "onNewIntent---currCallMode= " + callMode + "---newCallMode= " + newCallMode);
        if (callMode.equals("inviteModecall")) {
            if (newCallMode.equals("normalModeCall")) {//邀请呼叫模式切换正常通话模式
                // If this side was being invited, the server is told result "3" for the old invite
                // before the fields are replaced, and the promo video and simulated ring stop.
                if (callDirection == 0 && inviteUserInfo != null) {
                    CallSwitchManager.getInstance().reportInviteResult(inviteUserInfo.callid, inviteUserInfo.userId, "3");
                    stopTalentVideo();
                    cancelSimulateTimer();
                }
                //更新callMode
                callMode = newCallMode;
                callDirection = intent.getIntExtra("isCall", -1);
                friendId = intent.getStringExtra("FriendID");
                hostId = intent.getStringExtra("HostId");
                mCallType = intent.getIntExtra("CallType", 2);
                entryStatus = intent.getIntExtra("entryStatus", -1);
                maxCallTime = intent.getIntExtra("maxCallTime", MiChatActivity.DEFAULT_MAX_CALL_TIME);
                inMode = intent.getStringExtra("inmode");
                callId = intent.getIntExtra("CallId", 0);
                calledTips = intent.getStringExtra("calledTips");
                callPrice = intent.getStringExtra("callPrice");
                callFrom = intent.getStringExtra("callFrom");
                makeUserInfo = intent.getStringExtra("MakeUserInfo");
                callNumbers = intent.getStringArrayListExtra("CallNumbers");
                acceptUserInfo = intent.getStringExtra("AcceptUserInfo");
                // Call params and gifts are rebuilt for the new peer, because both depend on the
                // fields just read from the new intent.
                parseCallParam();
                initGifts();

                if (inMode.equals(CallConstants.IN_MODE_2)) {
                    startCallFromIntent();
                } else {
                    updateCallView();
                }
            } else if (newCallMode.equals("inviteModecall")) {//保持原有模式不变
                callMode = intent.getStringExtra("CallMode");
                inviteUserInfo = (InviteCalledUserInfo) intent.getSerializableExtra("InviteCalledUserInfo");
                friendId = intent.getStringExtra("FriendID");
                CallVideoUtils.otherUserId = friendId;
                callDirection = intent.getIntExtra("isCall", -1);
                updateCallView();
            }
        } else if (callMode.equals("normalModeCall")) {//保持原有模式不变:忽略
            AppLogger.info(TAG, "正常通话模式下，不能更改模式" + newCallMode);
        }
    }

    /**
     * The same accept steps as the normal Accept button, used when IN_MODE_2 arrives by new
     * intent. The ring starts only if VolumeController is not already playing. acceptTime is
     * stamped so a hang-up within 2000 ms is ignored.
     */
    private void startCallFromIntent() {
        if(!VolumeController.isPlaying()){
            VolumeController.play(VolumeController.CALL_RING);
        }
        acceptTime = System.currentTimeMillis();
        showInCallView();
        acceptCall();
        CallStarter.cleanAcceptCallList();
        refreshSystemTips();
        EventBus.getDefault().post(new AcceptEvent());
    }


    /**
     * Runs when a CallStateEvent reports the call established. It cancels the simulated ring,
     * resets CallSessionManager and posts CallPrepareEvent, then asks for permissions and
     * reapplies the audio mode and speaker route. It records the room id in three places and lays
     * out the small video views. Finally it shows the in-call controls and starts the shared call
     * timer that endCall, rejectCall, hangUpLocally and onRemoteCallEnd stop.
     */
    public void onCallEstablish(int roomid) {
        try {
            FileLogger.writeLogToSdcard(TAG, "onCallEstablish callId = " + roomid);
            cancelSimulateTimer();//有接通 则不超时
            CallSessionManager.reset();
            EventBus.getDefault().post(new CallPrepareEvent());
            callConnected = true;
            // The calling side asked for the camera in updateCallView, so it now needs only the
            // microphone; the called side asks for whatever camera and microphone access is still
            // missing.
            if(callDirection==1){
                requestAudioPermission();
            }else{
                requestCallPermissions();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // The SDK audio output mode follows callControl: 1 when the speaker is on, 0
            // otherwise. The SDK call is skipped when it has no audio controller, but CallManager
            // and the button icon are still updated.
            if (callControl.isSpeakerOn()) {
                if (ILiveSDK.getInstance().getAvAudioCtrl() !=null ) {
                    ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(1);
                }
                CallManager.getInstance().setSpeaker(audioManager, true, callConnected);
                bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
                AppLogger.log("callControl免提");
            } else {
                if (ILiveSDK.getInstance().getAvAudioCtrl() !=null ) {
                    ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(0);
                }
                CallManager.getInstance().setSpeaker(audioManager, false, callConnected);
                bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
                AppLogger.log("callControl听筒");
            }
            // The room id is stored here, in VoiceCallRecorder and in CallVideoUtils.
            // checkSameOrderCallEnded compares this.callId, and an end event for a page with
            // entryStatus other than -1 compares CallVideoUtils.callId.
            callId = roomid;
            VoiceCallRecorder.callId = roomid;
            CallVideoUtils.callId = roomid;

            // Views 0 and 1 are swapped first. Each of the nine small views is then moved to the
            // right edge, 20 px in. Example: screen width 1080 and view width 300 give a left
            // position of 760. The view carrying this user's id is mirrored, and tapping any small
            // view swaps it into slot 0.
            avRootView.swapVideoView(0, 1);
            for (int i = 1; i < 10; i++) {
                final int index = i;
                AVVideoView minorView = avRootView.getViewByIndex(i);
                Log.i(TAG, "minorView11  = " + minorView + " index = " + index);
                minorView.setPosLeft(DensityUtil.getScreenWidth(this)-minorView.getWidth()-20);
                minorView.autoLayout();
                Log.i(TAG,"getMyUserId = " +ILiveLoginManager.getInstance().getMyUserId()+" getIdentifier="+minorView.getIdentifier());
                if(ILiveLoginManager.getInstance().getMyUserId().equals(minorView.getIdentifier())){
                    minorView.setMirror(true);
                }

                minorView.setDragable(true);
                minorView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        avRootView.swapVideoView(0, index);
                        Log.i(TAG, "index = " + index);
                        return false;
                    }
                });

            }
            bottomView.showInCallView();
            CallVideoUtils.getInstance().startCallTimer(mCallType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through mHandler message 7 after Accept, while a live session is open, has posted
     * LiveCloseEvent. It re-initialises the video root, blocks the main thread for 100 ms, then
     * accepts. isPaused is cleared afterwards, undoing the flag Accept set.
     */
    void acceptCallInLiving() {
        try {
            resetAVRootView();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showInCallView();
            acceptCall();
            acceptTime = System.currentTimeMillis();
            AppLogger.d("TokenListener", "acceptCallInLiving +cleanAcceptCallList");
            CallStarter.cleanAcceptCallList();
            refreshSystemTips();
            LiveConstants.isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the call connected and stops the ring before redrawing, so dispatchTouchEvent and the
     * speaker calls treat the page as in-call. The direction picks which control set appears. The
     * idle timer starts here, so the panels hide after idleTimeoutSeconds without touches.
     */
    protected void showInCallView() {
        try {
            callConnected = true;
            CallManager.getInstance().stopRing();
            backgroundHead.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
            topView.showStatusView();
            topView.showUserInfoView();
            topView.setCallStatus("正在接通中，请耐心等待...");
            audioCenterView.setVisibility(View.INVISIBLE);
            if(callParam != null){
                topView.setCallParam(callParam);//显示对方的资料
            }
            bottomView.setVisibility(View.VISIBLE);
            bottomView.showInCallView();
            bottomView.setCallState(1);
            if(callDirection==1){
                bottomView.showCallerControls();
            }else{
                bottomView.showCalledControls();
            }
            startIdleTimer();
        }catch (Exception e){
            AppLogger.log("showInCallView-error= "+e.getMessage());
        }
    }

    /**
     * If the SDK is already in a room with a different id, the live page is paused and closed and
     * that room is quit; the call is accepted from either quit callback, success or error. In the
     * same room nothing is accepted here. When no room is entered, the call is accepted at once.
     */
    protected void acceptCall() {
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            AppLogger.d("ILiveSDKManager", "ILiveRoomManager在房间中 当前正在房间号= " + ILiveRoomManager.getInstance().getRoomId() + "\n房间HostId= " + ILiveRoomManager.getInstance().getHostId());
            if (callId == ILiveRoomManager.getInstance().getRoomId()) {
                AppLogger.d("ILiveSDKManager", "ILiveRoomManager在房间中=房间号一致");
            } else {
                AppLogger.d("ILiveSDKManager", "ILiveRoomManager在房间中=房间号不一致");
                LiveConstants.isPaused = true;
                EventBus.getDefault().post(new LiveCloseEvent(null,  LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.NORMAL));
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        AppLogger.d("ILiveSDKManager", "ILiveRoomManager在房间中调用退出房间=退出成功然后接听" + data.toString());
                        CallManager.getInstance().acceptCall(callId, hostId, mCallType);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        AppLogger.d("ILiveSDKManager", "ILiveRoomManager在房间中调用退出房间=退出失败 s=" + module + "---i=" + errCode + "---s1=" + errMsg);
                        CallManager.getInstance().acceptCall(callId, hostId, mCallType);
                    }
                });
            }

        } else {
            AppLogger.d("ILiveSDKManager", "ILiveRoomManager没有在房间中=" + ILiveRoomManager.getInstance().isEnterRoom());
            CallManager.getInstance().acceptCall(callId, hostId, mCallType);
            FileLogger.writeLogToFile(TAG, "acceptCall mHostId = " + hostId + " mCallId = " + callId);
        }
    }

    /**
     * Ends the call from this side. A call longer than 3 minutes with an unfollowed peer is saved
     * first; for example 200000 ms is over the 180000 ms limit. It then hangs up callId and stops
     * the timer. If UserSession.getSex() is "2" and invite is on, fields reset and the page
     * returns to invite matching, telling CallSwitchManager "layDown"; otherwise the page closes.
     */
    protected void endCall() {
        try {
            AppLogger.e(TAG, "endcall " + callId);
            if(CallVideoUtils.callDurationMs>3*60*1000&&!UserCache.isFollowed(friendId)){
                CallRecordManager.saveRecord(friendId);
            }
            CallManager.getInstance().hangUp(callId);
            CallVideoUtils.getInstance().stopCallTimer();
            if(UserSession.getSex().equals("2")&& CallSwitchManager.getInstance().isInviteOn()){
                resetCallState();
                rebuildAvRootView();
                callDirection = 1;
                callMode = "inviteModecall";
                updateCallView();
                CallSwitchManager.getInstance().sendInviteAction("layDown");
                // The page is shown again in matching mode, so the idle timer stops and the panels
                // are forced visible, or a hidden panel set would stay hidden.
                cancelIdleTimer();
                setPanelsHidden(false);

            }else {
                if (UserSession.getSex().equals("2") && CallSwitchManager.getInstance().isInviteOn()) {
                    CallSwitchManager.getInstance().setInviteOn(false);
                    CallSwitchManager.getInstance().setInviteStatus(0);
                    CallSwitchManager.getInstance().stopInvite();
                    EventBus.getDefault().post(new CallFinishEvent(false));
                }
                finish();
                FileLogger.writeLogToSdcard(TAG, "endCall = " + callId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like resetAVRootView, but it first builds a fresh beauty renderer with its frame callback,
     * and removes the previous call's user views, so the local preview is the only video left for
     * invite matching.
     */
    private void rebuildAvRootView(){
        AppLogger.d(TAG,"initBeautyView");
        initFaceUnity();
        if (avRootView == null) {
            avRootView = findViewById(R.id.av_root_view);
        }
        avRootView.setAutoOrientation(false);
        avRootView.setLocalFullScreen(true);
        avRootView.clearUserView(true);
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
        ILiveRoomManager.getInstance().enableCamera(0, true);
        ILiveRoomManager.getInstance().onResume();
        avRootView.layoutVideo(true);
    }
    /**
     * Clears every per-call field, including the acceptHandled guard and callConnected. Callers
     * set callMode and callDirection again straight after, before updateCallView.
     */
    private void resetCallState() {
        callMode = "normalModeCall";
        callDirection = -1;
        friendId = "";
        hostId = "";
        mCallType = 0;
        entryStatus = -1;
        maxCallTime = 0;
        inMode = "";
        callId = 0;
        calledTips = "";
        callPrice = "";
        callFrom = "";
        makeUserInfo = "";
        callNumbers = null;
        acceptUserInfo = "";

        acceptHandled = false;
        callConnected = false;
    }

    /**
     * Used by startCall when makeCall returned -1, so callId no longer holds a room id. It hangs
     * up whatever room the SDK reports instead, stops the timer and closes.
     */
    protected void hangUpLocally() {

        try {
            AppLogger.e(TAG, "endcall " + callId);
            CallManager.getInstance().hangUp(ILiveRoomManager.getInstance().getRoomId());
            CallVideoUtils.getInstance().stopCallTimer();
            finish();
            FileLogger.writeLogToSdcard(TAG, "endCall = " + callId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declines the incoming call by callId, stops the shared timer and closes the page. Reject and
     * each outcome of sendRefuseMessage reach it.
     */
    protected void rejectCall() {
        CallManager.getInstance().reject(callId);
        CallVideoUtils.getInstance().stopCallTimer();
        finish();
        FileLogger.writeLogToSdcard(TAG, "rejectCall = " + callId);
    }

    /**
     * Places the call only when no call id is set yet and a callee number exists; it calls
     * callNumbers.get(0) with the room id, the in-mode and the tip and price texts. A result of -1
     * reports the error, with caller and callee ordered by direction, shows a toast and hangs up
     * locally.
     */
    private void startCall(int roomId) {
        if (callId == 0 && callNumbers.size() >= 1) {
            callId = CallManager.getInstance().makeCall(audioManager, callNumbers.get(0),  mCallType, inMode, calledTips, callPrice, callFrom, roomId);
            if (callId == -1) {
                AnalyticsTracker.getInstance().reportCallError();
                FileLogger.writeLogToFile(TAG, "通话异常");
                if(callDirection==1){
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"通话异常","2");
                }else if(callDirection==0){
                    AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"通话异常","2");
                }
                ToastUtils.show("通话异常，请重试");
                hangUpLocally();
            }
        }
    }

    /**
     * endInfo is only logged. The call timer stops, then the same invite-return or close choice as
     * endCall is made, without saving a record or hanging up, since the other side already ended
     * the call.
     */
    public void onRemoteCallEnd(int callid, int endInfo) {
        AppLogger.e(TAG, "onCallEnd->id: " + callid + "|" + endInfo);
        FileLogger.writeLogToSdcard(TAG, "onRemoteCallEnd->id: " +callid  + "|" + endInfo);

        CallVideoUtils.getInstance().stopCallTimer();
        if(UserSession.getSex().equals("2")&&CallSwitchManager.getInstance().isInviteOn()){
            resetCallState();
            rebuildAvRootView();
            callMode = "inviteModecall";
            callDirection = 1;
            updateCallView();
            CallSwitchManager.getInstance().sendInviteAction("layDown");
            cancelIdleTimer();
            setPanelsHidden(false);

        }else{
            if(UserSession.getSex().equals("2")&&CallSwitchManager.getInstance().isInviteOn()){
                CallSwitchManager.getInstance().setInviteOn(false);
                CallSwitchManager.getInstance().setInviteStatus(0);
                CallSwitchManager.getInstance().stopInvite();
                EventBus.getDefault().post(new CallFinishEvent(false));
            }
            finish();
        }
    }


    /**
     * The result arrays are not read. Each known code re-checks the current grant instead, and the
     * check methods show a settings dialog when access is still missing. Unknown codes go to the
     * base class.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case requestCodeAudio:
                checkRecordPermission();
                break;
            case requestCodeCamera:
                checkCameraPermission();
                break;
            case requestCodeAudioCamera:
                checkRecordPermission();
                checkCameraPermission();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkRecordPermission() {
        //Android 6.0以上才有动态权限申请
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            try {
                final CommonDialog dialog = new CommonDialog(CallVideoActivity.this).builder();
                dialog.setTitle("麦克风没有声音");
                dialog.setMessage("请打开手机设置中" + getResources().getString(R.string.app_name) + "的录音权限");
                dialog.setPositiveButton("立即设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.open("in://power?type=sound", CallVideoActivity.this);
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                AppLogger.logError(e.getMessage());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkCameraPermission() {
        // When the camera is granted, the video root resumes and the active camera is enabled: id
        // 1 stays 1 and any other id maps to 0. The layout is then redone. Without the grant, a
        // dialog offers the camera settings page.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            AppLogger.log("拿到权限了");
            try {

                avRootView.onResume();
                int cameraId = (ILiveRoomManager.getInstance().getActiveCameraId() == 1) ? 1 : 0;
                ILVCallManager.getInstance().enableCamera(cameraId, true);
                if (avRootView != null) {
                    avRootView.layoutVideo(true);
                }
            } catch (Exception e1) {

                AppLogger.logError(e1.getMessage());
            }
        } else {

            try {
                final CommonDialog dialog = new CommonDialog(CallVideoActivity.this).builder();
                dialog.setTitle("摄像头启动失败");
                dialog.setMessage("请检查手机设置中" + getResources().getString(R.string.app_name) + "的相机权限");
                dialog.setPositiveButton("立即设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.open("in://power?type=camera", CallVideoActivity.this);

                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e1) {
                AppLogger.logError(e1.getMessage());
            }
        }
    }

    /**
     * Below Android 6 nothing happens. An already granted camera is enabled right away, and only
     * the missing camera and microphone permissions are requested together under code 5.
     */
    private void requestCallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
            } else {
                int cameraId = (ILiveRoomManager.getInstance().getActiveCameraId() == 1) ? 1 : 0;
                ILVCallManager.getInstance().enableCamera(cameraId, true);
                if (avRootView != null) {
                    avRootView.layoutVideo(true);
                }
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (needPermissions.size() > 0) {
                String[] premissonArray = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(premissonArray, requestCodeAudioCamera);
            }
        }
    }

    /**
     * Same pattern for the camera alone under code 4. updateCallView uses it on the calling side
     * so the local preview can start before the call connects.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
            } else {
                AppLogger.d("ILVBRoom", "checkVideoPermission---enableCamera");
                int cameraId = (ILiveRoomManager.getInstance().getActiveCameraId() == 1) ? 1 : 0;
                ILVCallManager.getInstance().enableCamera(cameraId, true);
                if (avRootView != null) {
                    avRootView.layoutVideo(true);
                }
            }
            if (needPermissions.size() > 0) {
                String[] premissonArray = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(premissonArray, requestCodeCamera);
            }
        }
    }

    /**
     * Asks only for the microphone under code 3. It is used on connection by the calling side,
     * which asked for the camera earlier.
     */
    private void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (needPermissions.size() > 0) {
                String[] premissonArray = needPermissions.toArray(new String[needPermissions.size()]);
                requestPermissions(premissonArray, requestCodeAudio);
            }
        }
    }

    /**
     * Three fixed text views take the tip slots, in the same order as CallSystemTipsBean.tips. The
     * layout sits below the top view, with a top margin picked by screen width: 720 px gives 100,
     * 1080 gives 150 and 1440 gives 160.
     */
    void initSystemTipViews() {
        tipViews[0] = findViewById(R.id.txt_joke);
        tipViews[1] = findViewById(R.id.txt_error);
        tipViews[2] = findViewById(R.id.txt_notice);
        systemTipsLayout = findViewById(R.id.layout_call_system_msg_tips);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) systemTipsLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.callVideoTopView);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        if (screenWidth <= 720) {
            params.topMargin = 100;
        } else if (screenWidth > 720 && screenWidth <= 1080) {
            params.topMargin = 150;
        } else {
            params.topMargin = 160;
        }

    }

    void showTipIcon(int index, String type) {
        Drawable d = null;
        if (type.equals("joke")) {
            d = MiChatApplication.getInstance().getResources().getDrawable(R.drawable.call_system_msg_tips_1);
        }
        if (type.equals("error")) {
            d = MiChatApplication.getInstance().getResources().getDrawable(R.drawable.call_system_msg_tips_2);
        }
        if (type.equals("notice")) {
            d = MiChatApplication.getInstance().getResources().getDrawable(R.drawable.call_system_msg_tips_3);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so the icon gets fixed 60 by
        // 54 px bounds before it is attached.
        d.setBounds(0, 0, 60, 54);

        tipViews[index].setVisibility(View.VISIBLE);
        tipViews[index].setCompoundDrawablePadding(5);
        tipViews[index].setCompoundDrawables(d, null, null, null);
    }

    /**
     * Appends the new tips to the static CallSystemTipsBean.tips list and drops the oldest
     * whenever it exceeds maxSystemTips. Example: two stored and two new give four, then three
     * after one removal. Slot i shows entry i, oldest first. Types other than joke, error and
     * notice leave their slot untouched. Empty data hides the layout.
     */
    void showSystemTips(CallSystemTipsBean data) {
        this.systemTips = data;
        if (systemTips != null && systemTipsLayout != null) {
            int size = systemTips.getData().size();
            if (size == 0) {
                systemTipsLayout.setVisibility(View.GONE);
            } else {

                if (size > 0) {
                    systemTipsLayout.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < size; i++) {
                    CallSystemTipsBean.tips.add(systemTips.getData().get(i));
                    if (CallSystemTipsBean.tips.size() > maxSystemTips) {
                        CallSystemTipsBean.tips.remove(0);
                    }
                }

                int tipCount = CallSystemTipsBean.tips.size();

                for (int i = 0; i < tipCount; i++) {
                    if (CallSystemTipsBean.tips.get(i).getType().equals("joke")) {
                        tipViews[i].setText(CallSystemTipsBean.tips.get(i).content);
                        tipViews[i].setTextColor(Color.rgb(255, 255, 255));
                        showTipIcon(i, "joke");
                    }

                    if (CallSystemTipsBean.tips.get(i).getType().equals("error")) {
                        tipViews[i].setText(CallSystemTipsBean.tips.get(i).content);
                        tipViews[i].setTextColor(Color.rgb(255, 0, 0));
                        showTipIcon(i, "error");
                    }

                    if (CallSystemTipsBean.tips.get(i).getType().equals("notice")) {
                        tipViews[i].setText(CallSystemTipsBean.tips.get(i).content);
                        tipViews[i].setTextColor(Color.rgb(255, 255, 255));
                        showTipIcon(i, "notice");
                    }
                }
            }
        }

    }

    /**
     * Shows the tips layout again only when the last received tips were non-empty; it never hides
     * it. The accept paths call it after the call view is drawn.
     */
    void refreshSystemTips() {
        //刷新的时候 也要看状态是否正常
        if (systemTips != null) {
            if (systemTipsLayout != null) {
                if (systemTips.getData().size() > 0) {
                    systemTipsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //最小化悬浮窗
    void minimizeWindow() {
        // With overlay permission the floating window starts now. Otherwise the grant callback
        // only sets floatWindowPending, and onResume starts the window when the page comes back
        // with the permission. Any exception becomes a toast.
        try {
            if (FloatWindowPermission.getInstance().checkPermission(this)) {
                startFloatWindow();
            } else {
                FloatWindowPermission.getInstance().requestPermission(this, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        floatWindowPending = 1;
                    }
                });
            }
        }catch (Exception e1){
            e1.printStackTrace();
            ToastUtils.show("视频最小化不支持此设备");
        }
    }

    /**
     * Starts FloatVideoWindowService with call type 1000 and sets floatWindowShowing, which makes
     * onResume and onPause skip the SDK resume and pause. It then finishes this page; the service
     * keeps showing the call outside it.
     */
    public void startFloatWindow() {
        try {
            Intent intent = new Intent(MiChatApplication.getInstance(), FloatVideoWindowService.class);
            intent.putExtra(CallVideoUtils.CALL_TYPE_KEY, 1000);
            MiChatApplication.getInstance().startService(intent);
            CallVideoUtils.floatWindowShowing = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("视频最小化不支持此设备");
        }
    }

    /**
     * Maps "isMode" values "1" to "7" onto CallConstants.IN_MODE_1 to IN_MODE_7 and stores the
     * result in inMode. Only "1" returns true. A missing key, any other value or a JSON error
     * leaves inMode unchanged and returns false.
     */
    boolean parseModeFlag(String cus) {
        boolean result = false;
        try {
            JSONObject jsonObj = new JSONObject(cus);
            if (jsonObj.has("isMode")) {
                String isMode = jsonObj.getString("isMode");
                if (isMode.equals("1")) {
                    result = true;
                    inMode = CallConstants.IN_MODE_1;
                }else if (isMode.equals("2")) {
                    inMode = CallConstants.IN_MODE_2;
                }else if (isMode.equals("3")) {
                    inMode = CallConstants.IN_MODE_3;
                }else if (isMode.equals("4")) {
                    inMode = CallConstants.IN_MODE_4;
                }else if (isMode.equals("5")) {
                    inMode = CallConstants.IN_MODE_5;
                }else if (isMode.equals("6")) {
                    inMode = CallConstants.IN_MODE_6;
                }else if (isMode.equals("7")) {
                    inMode = CallConstants.IN_MODE_7;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies only the keys that are present. A missing key keeps the earlier value, and a JSON
     * error keeps all three.
     */
    private void parseCallTipsJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("calledTips")) {
                calledTipsText = jsonObj.getString("calledTips");
            }
            if (jsonObj.has("callFrom")) {
                callFrom = jsonObj.getString("callFrom");
            }
            if (jsonObj.has("callPrice")) {
                callPrice = jsonObj.getString("callPrice");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Does nothing without a peer id. The callbacks return early if the page is closing, because
     * they may arrive after finish. On success the follow is cached as "Y", which endCall reads
     * when deciding whether to save a call record.
     */
    public void followUser() {
        if (!StringUtils.isEmpty(friendId)) {
            FollowRequest attentionRequest = new FollowRequest();
            attentionRequest.follow("callvideo", friendId,new HttpCallback<String>() {
                @Override
                public void onSuccess(String o) {
                    if (isFinishing()) return;
                    if(isDestroyed())return;
                    UserCache.setFollowed(friendId, "Y");
                    topView.showFollowed();
                    ToastUtils.show("关注成功");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    if (isFinishing()) return;
                    if(isDestroyed())return;
                    ToastUtils.show(errMsg);
                }
            });
        }
    }

    protected void restoreCallAudioStateAfterCall() {
        // Restores the speaker from the static CallVideoUtils.speakerOn, which LoudSpeaker writes.
        // The connected flag is passed as true because this runs only for a page entered with the
        // call already going.
        if (CallVideoUtils.speakerOn) {
            callControl.setSpeakerOn(true);
            CallManager.getInstance().setSpeaker(audioManager, true, true);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        } else {
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, true);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        }

        if (CallVideoUtils.muteOn) {
            // isMuted is set to the opposite of the saved CallVideoUtils.muteOn because toggleMute
            // below is the same call the mute button makes before copying isMuted back into muteOn.
            // With muteOn true, isMuted becomes false here and ends up true.
            callControl.isMuted = false;
            bottomView.muteButton.setImageResource(R.drawable.ic_call_mute_selected);
        } else {
            callControl.isMuted = true;
            bottomView.muteButton.setImageResource(R.drawable.ic_call_mute_nomal);
        }
        callControl.toggleMute();
        // curCameraId is set to the other id before switchCamera, the same call ChangeCamera makes
        // before saving curCameraId to CallVideoUtils.cameraId. Saved 1 becomes 0 here, for
        // example, and saved 0 becomes 1.
        if (CallVideoUtils.cameraId == 1) {
            callControl.curCameraId = 0;
        } else {
            callControl.curCameraId = 1;
        }

        callControl.switchCamera();

        // The active camera id is read now and handed to the queued renderer reset, which rebuilds
        // the surface for that camera and drops the next frames through frameSkipCount.
        final int activeCameraId = ILiveRoomManager.getInstance().getActiveCameraId();
        if (faceRenderer != null) {
            postHandler.post(new Runnable() {
                @Override
                public void run() {
                    faceRenderer.onSurfaceDestroyed();
                    faceRenderer.onSurfaceCreated();
                    int cameraId = (activeCameraId == 1) ?1 : 0;
                    faceRenderer.onCameraChanged(cameraId, FURenderer.getCameraOrientation(cameraId));

                    frameSkipCount = 3;
                }
            });
        }
    }

    /**
     * The same small-view layout as onCallEstablish, used on an entry with the call already
     * connected. It is deferred to onSubViewCreated because the sub views may not exist yet when
     * initView runs.
     */
    void setupSubViewListener() {
        try {
            avRootView.swapVideoView(0, 1);
            avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
                @Override
                public void onSubViewCreated() {
                    Log.i(TAG, "onSubViewCreated ");
                    for (int i = 1; i < 10; i++) {
                        final int index = i;
                        AVVideoView minorView = avRootView.getViewByIndex(i);
                        Log.i(TAG, "minorView  = " + minorView + " index = " + index);
                        minorView.setPosLeft(DensityUtil.getScreenWidth(CallVideoActivity.this) - minorView.getWidth() - 20);
                        minorView.autoLayout();

                        Log.i(TAG, "getMyUserId = " + ILiveLoginManager.getInstance().getMyUserId() + " getIdentifier=" + minorView.getIdentifier());
                        if (ILiveLoginManager.getInstance().getMyUserId().equals(minorView.getIdentifier())) {
                            minorView.setMirror(true);
                        }

                        minorView.setDragable(true);
                        minorView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                avRootView.swapVideoView(0, index);
                                Log.i(TAG, "index = " + index);
                                return false;
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // hidden 为 true 时隐藏顶部、底部和系统提示，否则重新显示
    private void setPanelsHidden(final boolean hidden) {
        // The idle timer calls this from its Timer thread, so the view changes are posted to the
        // UI thread. Hiding also hides audioCenterView, but showing does not bring it back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hidden) {
                    bottomPanelVisible = false;
                    topView.setVisibility(View.INVISIBLE);
                    audioCenterView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    systemTipsLayout.setVisibility(View.GONE);
                } else {
                    bottomPanelVisible = true;
                    topView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    systemTipsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * One listener serves both the top and bottom widgets, and every control button arrives here
     * as an OperationType.
     */
    final private OnControlListener callControlListener = new OnControlListener() {
        @Override
        public void onControlOperation(OperationType operationType) {
            switch (operationType) {
                case LoudSpeaker:
                    // Flips the speaker state in callControl and CallManager, and stores it in
                    // CallVideoUtils.speakerOn so a later page entered mid-call restores the same
                    // route.
                    if (callControl.isSpeakerOn()) {
                        callControl.setSpeakerOn(false);
                        CallVideoUtils.speakerOn = false;
                        CallManager.getInstance().setSpeaker(audioManager, false, callConnected);
                    } else {
                        callControl.setSpeakerOn(true);
                        CallVideoUtils.speakerOn = true;
                        CallManager.getInstance().setSpeaker(audioManager, true, callConnected);
                    }
                    break;

                case Muted:
                    // The new mute state is copied to CallVideoUtils.muteOn after toggling;
                    // restoreCallAudioStateAfterCall reads it back.
                    callControl.toggleMute();
                    CallVideoUtils.muteOn = callControl.isMuted;
                    break;
                case Beauty:
                    // Opening the beauty panel hides the control row for the current mode and
                    // stops the idle timer, so the panels do not hide while settings change.
                    // Closing it shows the row again but does not restart the timer.
                    if (beautyDetailLayout.getVisibility() == View.GONE) {
                        beautyDetailLayout.setVisibility(View.VISIBLE);
                        if (callMode.equals("inviteModecall")) {
                            inviteControlLayout.setVisibility(View.GONE);
                        } else {
                            controlLayout.setVisibility(View.GONE);
                        }
                        beautyPanelShown = true;
                        cancelIdleTimer();
                    } else {
                        beautyDetailLayout.setVisibility(View.GONE);
                        if (callMode.equals("inviteModecall")) {
                            inviteControlLayout.setVisibility(View.VISIBLE);
                        } else {
                            controlLayout.setVisibility(View.VISIBLE);
                        }
                        beautyPanelShown = false;
                    }
                    break;
                case Packup:
                    // Minimizing is refused in invite mode and before the call connects; otherwise
                    // minimizeWindow takes over.
                    if (callMode.equals("inviteModecall")) {
                        ToastUtils.show("邀请呼叫模式，不支持窗口最小化");
                    } else {
                        if (callConnected) {
                            minimizeWindow();
                        } else {
                            ToastUtils.show("未接通视频，不支持窗口最小化");
                        }
                    }
                    break;
                case Reject:
                    // An invite is declined by reporting result "4" to the server and closing,
                    // without touching the SDK call. A normal call goes through rejectCall.
                    if (callMode.equals("inviteModecall")) {
                        CallSwitchManager.inviteCallShowing = false;
                        ToastUtils.show("拒接邀请呼叫电话  通知服务器");
                        if(inviteUserInfo!=null) {
                            CallSwitchManager.getInstance().reportInviteResult(inviteUserInfo.callid, inviteUserInfo.userId, "4");
                        }
                        finish();

                    } else {
                        rejectCall();
                    }

                    break;
                case QuickReply:

                    // The three reply texts come from the "refusemessage" prefs, each with a
                    // built-in default. The sheet reports items as 1, 2 and 3, matched to them in
                    // order, and each choice sends the reply through sendRefuseMessage.
                    SharedPrefs ssp = new SharedPrefs("refusemessage");
                    final String refuseOne = ssp.getString("refuseone", "现在不方便接电话");
                    final String refuseTwo = ssp.getString("refusetwo", "请半小时后再打来");
                    final String refuseThree = ssp.getString("refusethree", "亲爱的 先送我礼物哦~");

                    ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    sendRefuseMessage(refuseOne);
                                    break;
                                case 2:
                                    sendRefuseMessage(refuseTwo);
                                    break;
                                case 3:
                                    sendRefuseMessage(refuseThree);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    new ActionSheetDialog(CallVideoActivity.this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .setTextColor(Color.parseColor("#333333"))
                            .addSheetItem(refuseOne, ActionSheetDialog.SheetItemColor.BLAK,
                                    listener)
                            .addSheetItem(refuseTwo, ActionSheetDialog.SheetItemColor.BLAK, listener)
                            .addSheetItem(refuseThree, ActionSheetDialog.SheetItemColor.BLAK, listener)
                            .show();
                    break;
                case Hangup:
                    // Taps within 2000 ms of acceptTime are ignored. Example: accepted at t and
                    // tapped at t+1500, so nothing happens. While acceptTime is still 0 the check
                    // always passes. The end is reported with caller first and callee second,
                    // ordered by direction.
                    if (System.currentTimeMillis() - acceptTime > 2000) {

                        FileLogger.writeLogToFile(TAG, "用户主动手动挂断");
                        endCall();
                        if(callDirection==1){
                            AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"用户主动手动挂断","4");
                        }else if(callDirection==0){
                            AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"用户主动手动挂断","4");
                        }
                    }
                    break;
                case ChangeCamera:
                    // The new camera id is saved for restoreCallAudioStateAfterCall, and the
                    // renderer surface is rebuilt for the new orientation on postHandler, dropping
                    // frames through frameSkipCount.
                    callControl.switchCamera();
                    CallVideoUtils.cameraId = callControl.curCameraId;
                    final int activeCameraId = ILiveRoomManager.getInstance().getActiveCameraId();

                    if (faceRenderer != null) {
                        postHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                faceRenderer.onSurfaceDestroyed();
                                faceRenderer.onSurfaceCreated();
                                int cameraId = (activeCameraId == 1) ?1 : 0;
                                faceRenderer.onCameraChanged(cameraId, FURenderer.getCameraOrientation(cameraId));

                                frameSkipCount = 3;
                            }
                        });
                    }
                    break;
                case Accept:
                    // Accepting an invite runs the pre-call check, which turns this page into a
                    // normal outgoing call, and stops the promo video and the simulated ring.
                    // Without invite info the page shows a toast and closes.
                    if (callMode.equals("inviteModecall")) {
                        if (inviteUserInfo != null) {
                            checkBeforeCall(inviteUserInfo.callid);
                            stopTalentVideo();
                            cancelSimulateTimer();//模拟呼叫结束
                        } else {
                            ToastUtils.show("通话异常");
                            finish();
                        }

                    } else {
                        // The accept work runs once per call. With a live session open, the live
                        // page is closed and accepting moves to mHandler message 7; otherwise the
                        // call is accepted here. AcceptEvent is posted on every Accept tap.
                        if (!acceptHandled) {
                            if (LiveConstants.isLiveOpen) {
                                //直播上
                                LiveConstants.isPaused = true;
                                if (modeOneFlag) {
                                    AnalyticsTracker.getInstance().reportEvent(AnalyticsTracker.ACCEPT_IN_LIVE);
                                }
                                EventBus.getDefault().post(new LiveCloseEvent(null,  LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.NORMAL));
                                mHandler.sendEmptyMessage(7);
                            } else {
                                acceptTime = System.currentTimeMillis();
                                showInCallView();
                                acceptCall();
                                CallStarter.cleanAcceptCallList();
                                refreshSystemTips();
                            }
                            acceptHandled = true;
                        }
                        EventBus.getDefault().post(new AcceptEvent());
                    }
                    break;
                case FinishInvite:
                    // Turns invite matching off, posts CallFinishEvent(false) and closes the page.
                    // The invite-return paths in endCall and onRemoteCallEnd lead back to a page
                    // where this is offered.
                    CallSwitchManager.getInstance().setInviteOn(false);
                    CallSwitchManager.getInstance().setInviteStatus(0);
                    CallSwitchManager.getInstance().stopInvite();
                    EventBus.getDefault().post(new CallFinishEvent(false));
                    finish();
                    break;
                case SendGift:
                    //显示礼物
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The popup needs a live window, so a closing page skips it.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                    }
                    int giftWidth = DensityUtil.getScreenWidth(CallVideoActivity.this);
                    // Height is three quarters of the screen width minus 32 dp, plus 61 dp, using
                    // integer division. Example: width 1080 px at density 3 gives (1080-96)/4*3 =
                    // 738, and 738 + 183 = 921 px.
                    int giftHeight = (DensityUtil.getScreenWidth(CallVideoActivity.this) - DensityUtil.dp2px(CallVideoActivity.this, 32)) / 4 * 3 + DensityUtil.dp2px(CallVideoActivity.this, 61);
                    giftPopup = new GiftPopupWindow.Builder(CallVideoActivity.this)
                            .setSize(giftWidth, giftHeight)
                            .setContentView(giftsViewPager)
                            .setFocusable(false)
                            .setBackgroundAlpha(0.7f)
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    Log.e("TAG", "onDismiss");
                                }
                            })
                            .build()
                            .showAtLocation(backgroundHead, Gravity.BOTTOM, 0, 0);
                    if (!StringUtils.isEmpty(friendId) && giftsInfo != null) {
                        giftsViewPager.setGiftsData(giftsInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                    }
                    break;
                case Follow:
                    // The follow icon is set from the cached state, then the follow request is
                    // sent anyway; its success callback switches to the followed icon.
                    if (UserCache.isFollowed(friendId)) {
                        topView.showFollowed();
                    } else {
                        topView.showUnfollowed();
                    }
                    followUser();
                    break;
                case CloseCamear:
                    // Switches the local camera off or on and tells the peer with "0" or "1".
                    // Turning it back on also rebuilds the beauty renderer for the active camera
                    // and drops the next frames.
                    if (callControl.isCameraEnable()) {
                        AppLogger.d("涉黄提示", " 用户正常关闭摄像头  ");
                        callControl.setCameraEnable(false);
                        sendCameraStatusMsg("0");
                        bottomView.cameraButton.setImageResource(R.drawable.call_camera_close_press_icon);

                    } else {
                        AppLogger.d("涉黄提示", " 用户正常打开摄像头  ");
                        callControl.setCameraEnable(true);
                        sendCameraStatusMsg("1");
                        bottomView.cameraButton.setImageResource(R.drawable.call_camera_close_normal_icon);
                        final int cameraId = ILiveRoomManager.getInstance().getActiveCameraId();

                        if (faceRenderer != null) {
                            postHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    faceRenderer.onSurfaceDestroyed();
                                    faceRenderer.onSurfaceCreated();
                                    int currentCameraId = (cameraId == 1) ?1 : 0;
                                    faceRenderer.onCameraChanged(currentCameraId, FURenderer.getCameraOrientation(currentCameraId));

                                    frameSkipCount = 3;
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks for a call-order key equal to callId whose user is friendId. A match ends the call and
     * reports reason "5". The key comparison boxes callId to an Integer, so keys of another type
     * never match. It returns true only after such a match; the ten-second checker keeps reposting
     * until then.
     */
    public boolean checkSameOrderCallEnded() {
        boolean ok =false;
        if( MiChatApplication.getInstance().callOrders.size()!=0 && MiChatApplication.getInstance().callOrderUsers.size()!=0 ) {
            for (Object oKey : MiChatApplication.getInstance().callOrderUsers.keySet()) {
                ok = oKey.equals(callId);
                AppLogger.d("lisi", "比对mCallId:" + callId + "和map" + oKey + "是否相同= " + ok);
                if (ok) {
                    ok = MiChatApplication.getInstance().callOrderUsers.get(oKey).equals(friendId);
                    if(ok) {
                        AppLogger.d("lisi", "检查到相同的话单ID和通话人= " + ok);
                        endCall();//主动结束通话
                        FileLogger.writeLogToFile(TAG, "相同的话单ID挂断");
                        if(callDirection==1){
                            AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"相同的话单ID挂断","5");
                        }else if(callDirection==0){
                            AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"相同的话单ID挂断","5");
                        }
                        break;
                    }else{
                        AppLogger.d("lisi", "检查到相同的话单ID和通话人= " + ok);
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Sends the chosen text to hostId as a C2C message. rejectCall runs right after the send is
     * queued, and again in whichever callback arrives.
     */
    protected void sendRefuseMessage(final String refuseMsg) {
        ChatConversation conversation = new ChatConversation(hostId, TIMConversationType.C2C);
        TextMessage msg = new TextMessage(refuseMsg, 1);

        conversation.sendMessage(msg, new HttpCallback() {
            @Override

            public void onSuccess(Object o) {
                ChatMessage message = (ChatMessage) o;
                AppLogger.log(message);
                rejectCall();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                AppLogger.log(errMsg);
                rejectCall();
            }
        });
        rejectCall();
    }

    /**
     * Stamped by the accept paths. The Hangup case compares against it, and it stays 0 on pages
     * that never accept.
     */
    long acceptTime = 0;

    /**
     * Tells the peer, by a C2C custom message, that this side's camera is now "0" (off) or "1"
     * (on). The peer's page handles it as a CallVideoCameraEvent. The send result is only logged.
     */
    void sendCameraStatusMsg(final String status) {
        try {
            CallVideoCamera callVideoCamera = new CallVideoCamera(UserSession.getUserid(), status);
            CustomMessage msg = new CustomMessage(callVideoCamera);

            ChatConversation conversation = new ChatConversation(friendId, TIMConversationType.C2C);
            conversation.sendMessage(msg, new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    ChatMessage message = (ChatMessage) o;
                    Log.i(TAG, "sendCamearCloseMsg onSuccess   " + status);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    Log.i(TAG, "sendCamearCloseMsg onFail   " + status);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLogger.log("dispatchTouchEvent ");
        // Only the press is inspected. Before connection on a fresh entry, a tap outside the open
        // beauty panel closes it. Once in call, a tap outside the open beauty panel closes it and
        // brings the panels back, a tap outside the control rows hides visible panels, and any tap
        // shows hidden panels and restarts the idle timer.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            //正常拉起流程
            if (!callConnected && entryStatus == -1) {
                if (!callConnected && entryStatus == -1) {//正常通话情况
                    //点到空白区域收起美颜
                    if (!isPointInView(beautyDetailLayout, x, y)) {
                        if (beautyPanelShown) {
                            beautyDetailLayout.setVisibility(View.GONE);
                            if (callMode.equals("inviteModecall")) {
                                inviteControlLayout.setVisibility(View.VISIBLE);
                            } else {
                                controlLayout.setVisibility(View.VISIBLE);
                            }
                            beautyPanelShown = false;
                        }
                    }

                }
            } else {
                if (beautyPanelShown) {
                    if (!isPointInView(beautyDetailLayout, x, y)) {
                        beautyPanelShown = false;
                        beautyDetailLayout.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.VISIBLE);
                        setPanelsHidden(false);
                        startIdleTimer();
                    }
                } else if(bottomPanelVisible){
                    if(!(isPointInView(controlLayout,x,y) || isPointInView(callLayout,x,y))) {
                        setPanelsHidden(true);
                    }
                }else{
                    setPanelsHidden(false);
                    startIdleTimer();
                }
            }
            onUserInteraction();
        }
        // Both branches return onTouchEvent, so the value from the window only affects the log
        // line.
        if (getWindow().superDispatchTouchEvent(ev)) {
            Log.i(TAG,"dispatchTouchEvent11111111 ");
            return onTouchEvent(ev);
        }
        return onTouchEvent(ev);
    }

    /**
     * Uses screen position and measured size, and counts points on the edges as inside. Example: a
     * view at (0, 1500) sized 1080 by 300 covers y 1500 to 1800. A null view gives false.
     */
    private boolean isPointInView(View v, int x, int y) {
        boolean ok = false;
        if (v != null) {
            int[] location = {0, 0};
            v.getLocationOnScreen(location);
            int left = location[0],
                    top = location[1],
                    right = left + v.getMeasuredWidth(),
                    bottom = top + v.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left
                    && x <= right) {
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown max:" + keyCode);
        // Volume keys are handled here only, so the platform does not step the volume again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            VolumeController.raiseVolume(audioManager);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            VolumeController.lowerVolume(audioManager);
            return true;
        }
        // The back key is consumed here, so a press does not leave the call page through the key
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * On a cancelled call (end result 4) while the page waits in invite matching as the calling
     * side, the video root is rebuilt so the preview shows again.
     */
    public void onUserCancleCallEvent() {
        try {
            Log.e("CallVideoActivity", "onUserCancleCallEvent");
            if (UserSession.getSex().equals("2") && CallSwitchManager.getInstance().isInviteOn() && callDirection==1 && callMode.equals("inviteModecall")) {
                AppLogger.e("ILVBRoom", "rebuildAvRootView");
                Log.e("CallVideoActivity", "onUserCancleCallEvent111111");
                rebuildAvRootView();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A NewCallInEvent whose SDK type is "TRTC" closes this page when it sits in invite matching
     * with invite on and UserSession.getSex() "2". invite is switched off first and
     * CallFinishEvent posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final NewCallInEvent newCallInEvent) {
        if(newCallInEvent.getSdkType().equals("TRTC")){
            if(UserSession.getSex().equals("2")&& CallSwitchManager.getInstance().isInviteOn() && callMode.equals("inviteModecall")){
                CallSwitchManager.getInstance().setInviteOn(false);
                CallSwitchManager.getInstance().setInviteStatus(0);
                CallSwitchManager.getInstance().stopInvite();
                EventBus.getDefault().post(new CallFinishEvent(false));
                finish();
            }
        }

    }
    /**
     * Same teardown as the event above, without the SDK type test; other invite states ignore the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(QuitInviteCallEvent quitInviteCallVideoEvent){
        if(UserSession.getSex().equals("2")&& CallSwitchManager.getInstance().isInviteOn() && callMode.equals("inviteModecall")){
            CallSwitchManager.getInstance().setInviteOn(false);
            CallSwitchManager.getInstance().setInviteStatus(0);
            CallSwitchManager.getInstance().stopInvite();
            EventBus.getDefault().post(new CallFinishEvent(false));
            finish();
        }
    }

    /**
     * Events with callType 1 are ignored. Established starts the call here and polls
     * checkSameOrderCallEnded every 10 s. End is applied only when its id matches the id this
     * entry owns: this.callId for entryStatus -1, CallVideoUtils.callId otherwise. Exception shows
     * a toast, ends the call and reports reason "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallStateEvent data) {
        FileLogger.writeLogToSdcard(TAG, "TIMCallStateEvent data = " + data.status);
        Log.i(TAG, "TIMCallStateEvent data = " + data.status+"---通话类型= "+data.callType);
        if(data.callType==1){
            return;
        }
        //接通
        if (data.status == CallStateEvent.STATUS_ESTABLISHED) {
            onCallEstablish(data.callid);
            mMainHandler.postDelayed(checkCallEndedRunnable, 10 * 1000);
        } else if (data.status == CallStateEvent.STATUS_END) {
            Log.e("CallVideoActivity", "onEventBus TIMCallStateEvent");
            Log.e("CallVideoActivity", "onEventBus endResult="+data.endResult +"---endInfo"+data.endResult);
            if (data.endResult == 4) {//取消
                onUserCancleCallEvent();
            }
            if (entryStatus == -1) {
                Log.e("CallVideoActivity", "onEventBus 1");
                if(data.callid == callId) {
                    Log.e("CallVideoActivity", "onEventBus 2");
                    onRemoteCallEnd(data.callid, data.endResult);
                }
            }else{
                Log.e("CallVideoActivity", "onEventBus 3");
                if(data.callid == CallVideoUtils.callId) {
                    Log.e("CallVideoActivity", "onEventBus 4");
                    onRemoteCallEnd(data.callid, data.endResult);
                }
            }
            // This runs for every end status, including ones whose call id did not match. It stops
            // both runnables; a later call on this page posts them again.
            removeCallbacksRunnables();

        }else if(data.status == CallStateEvent.STATUS_EXCEPTION){
            ToastUtils.show("对方已挂断");
            endCall();
            if(callDirection==1){
                AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"通话接听异常挂断","6");
            }else if(callDirection==0){
                AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"通话接听异常挂断","6");
            }
        }
    }

    /**
     * Any CallEndEvent while invite is on and UserSession.getSex() is "2" rebuilds the video root,
     * with no check of which call ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final CallEndEvent callEndEvent) {
        if(UserSession.getSex().equals("2")&& CallSwitchManager.getInstance().isInviteOn()){
            rebuildAvRootView();
        }
    }

    /**
     * Ignored once the page is closing. Each event merges its tips into the shared list, then adds
     * idleTimeoutSeconds to the running idle countdown so the panels stay up longer. Example: 2
     * seconds left becomes 7.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final CallSystemTipsBean callSystemTipsBean) {
        FileLogger.writeLogToSdcard(TAG, "callSystemTipsBean");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        }
        Log.i(TAG, "onEventBus CallSystemTipsBean");
        if(callSystemTipsBean!=null) {
            try {
                showSystemTips(callSystemTipsBean);
                idleCountdown+=idleTimeoutSeconds;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final ChatMessageEvent chatMessageEvent) {
        FileLogger.writeLogToSdcard(TAG, "ChatMessageEvent");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        }
        final  ChatMessage chatMessage = chatMessageEvent.getChatMessage();
        if(chatMessage!=null) {
            // Only messages from the current peer are considered. A parsed code of 1000 ends the
            // call at once and reports reason "7".
            if(!chatMessage.getSender().equals(friendId))return;
            Log.i(TAG, "onEventBus1 FriendID =  " + friendId + " getSender = " + chatMessage.getSender());
            FileLogger.writeLogToSdcard(TAG, "onEventBus1 FriendID =  " + friendId + " getSender = " + chatMessage.getSender());
            int userAction = MessageParser.parseCode(chatMessage.getDesc());
            if (userAction == 1000) {
                Log.i(TAG, "onEventBus1 userAction =  " + userAction);
                FileLogger.writeLogToSdcard(TAG, "onEventBus  userAction = " + userAction);
                endCall();
                FileLogger.writeLogToFile(TAG, "收到通话时长消息挂断");
                if(callDirection==1){
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"收到通话时长消息挂断","7");
                }else if(callDirection==0){
                    AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"收到通话时长消息挂断","7");
                }
            }else{
                try {
                    // Other received text is checked for a second element that is a custom element
                    // with description "1". Such a message opens a dialog with the message text,
                    // and both buttons end the call.
                    if (chatMessage.getMessageType().equals(ChatMessage.MessageType.RECEIVE_TEXT) && chatMessage.getTimMessage().getElementCount() > 1 ) {
                        AppLogger.d("callaudio chatMessage", "chatMessage" + chatMessage.getTimMessage().getElement(1));
                        if (chatMessage.getTimMessage().getElement(1).getType().equals(TIMElemType.Custom)) {
                            String customString = ((TIMCustomElem) chatMessage.getTimMessage().getElement(1)).getDesc();
                            if (!StringUtils.isEmpty(customString)) {
                                if (customString.equals("1")) {
                                    final CommonDialog dialog = new CommonDialog(CallVideoActivity.this).builder();
                                    dialog.setTitle("对方暂时不方便接听~");
                                    dialog.setMessage(chatMessage.getDesc());
                                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            endCall();
                                        }
                                    });
                                    dialog.setNegativeButton("关闭", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            endCall();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                    }
                }catch (Exception e1){
                    AppLogger.log(e1.getMessage());
                }
            }

        }
    }
    /**
     * Handles the peer's camera status message. Only a message whose "userId" equals friendId
     * counts. "0" sets CallVideoUtils.remoteCameraClosed and shows the tip view; any other value
     * clears it and hides the tip.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallVideoCameraEvent callVideoCamearEvent) {
        FileLogger.writeLogToSdcard(TAG, "callVideoCamearEvent");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
        }
        Log.i(TAG, "onEventBus callVideoCamearEvent");
        try {
            String userId = "";
            String camera_status = "";
            JSONObject jsonObject = new JSONObject(callVideoCamearEvent.json);
            if (jsonObject.has("userId")) {
                userId = jsonObject.getString("userId");
            }
            if (jsonObject.has("camera_status")) {
                camera_status = jsonObject.getString("camera_status");
            }
            if(userId.equals(friendId)){
                if(camera_status.equals("0")){
                    CallVideoUtils.remoteCameraClosed = true;
                    cameraStatusTips.setVisibility(View.VISIBLE);
                }else{
                    CallVideoUtils.remoteCameraClosed = false;
                    cameraStatusTips.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallTimeEvent callEvent) {
        Log.i(TAG, "CallEvent " + callEvent.type + " callEvent time =" + callEvent.time);
        // Ticks with callType 1 are ignored here, as with CallStateEvent.
        if(callEvent.callType==1)return;
        if (callEvent.type == CallTimeEvent.TYPE_TICK) {
            long timeInMilliSeconds = callEvent.time;
            // From one hour on, the text includes hours. Example: 3725000 ms is at least 3600000,
            // so the hour format is used; 125000 ms uses minutes and seconds. The text is stored
            // in CallDurationHolder as well as shown.
            if (timeInMilliSeconds >= 1000 * 60 * 60) {
                CallDurationHolder.durationText = StringUtils.formatHourMinuteSecond((int) timeInMilliSeconds);
            } else {
                CallDurationHolder.durationText = StringUtils.formatMinuteSecond((int) timeInMilliSeconds);
            }
            topView.setCallStatus("通话时长:" + CallDurationHolder.durationText);
            // Only the calling side enforces the limit. Example: maxCallTime 600 and a tick at
            // 600000 ms give 600 >= 600, so message 2 ends the call. The timer is stopped here so
            // no further ticks arrive first.
            if (callDirection==1&&timeInMilliSeconds / 1000 >= maxCallTime) {
                Log.i(TAG, "超过最大单次通话时长： " + timeInMilliSeconds);
                mHandler.sendEmptyMessage(END_CALL_BY_CALL_TIMEOUT);
                CallVideoUtils.getInstance().stopCallTimer();
            }
        }

    }

    /**
     * The SDK is not resumed while the floating window shows the call. Afterwards the camera is
     * re-enabled on the first two resumes, and a pending float request is honoured if the
     * permission now exists.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        FileLogger.writeLogToSdcard(TAG, "onResume");
        if (!CallVideoUtils.floatWindowShowing) {
            ILVCallManager.getInstance().onResume();
        }

        try {
            ++resumeCount;
            if (resumeCount <= 2) {
                int cameraId = (ILiveRoomManager.getInstance().getActiveCameraId() == 1) ? 1 : 0;
                ILVCallManager.getInstance().enableCamera(cameraId, true);
                if (avRootView != null) {
                    avRootView.layoutVideo(true);
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }

        try {
            if (floatWindowPending == 1) {
                if (FloatWindowPermission.getInstance().checkPermission(this)) {
                    startFloatWindow();
                }
                floatWindowPending = 0;
            }
        }catch (Exception e1){
            e1.printStackTrace();
            ToastUtils.show("视频最小化不支持此设备");
        }
        super.onResume();
    }

    /**
     * The SDK pause is likewise skipped while the floating window runs. An open gift popup is
     * dismissed so it does not outlive the visible page.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        FileLogger.writeLogToSdcard(TAG, "onPause");
        if (!CallVideoUtils.floatWindowShowing) {
            ILVCallManager.getInstance().onPause();
        }
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        FileLogger.writeLogToSdcard(TAG, "onStop");
        super.onStop();
    }

    /**
     * Tears down everything beforeCreate and onCreate set up: renderer, session, promo video,
     * timers, runnables, brightness, ring, EventBus, receivers, sensor, focus, and the original
     * audio mode. It logs in again if the app is no longer logged in, and posts CallDestroyEvent
     * last, after this page has unregistered from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "onDestroy");
        releaseBeautyRenderer();
        CallSessionManager.reset();
        stopTalentVideo();
        cancelSimulateTimer();//模拟呼叫结束
        removeCallbacksRunnables();
        acceptHandled = false;
        CallVideoUtils.callViewState = 0;
        getContentResolver().unregisterContentObserver(brightnessObserver);
        BrightnessUtils.releaseBrightness();
        CallManager.getInstance().stopRing();
        EventBus.getDefault().unregister(this);
        callConnected = false;
        cancelIdleTimer();
        cancelLoginWait();
        unregisterReceivers();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        audioFocusListener = null;
        AudioFocusManager.getInstance().abandonFocus();
        FloatWindowPermission.getInstance().release();
        //恢复以前的模式
        audioManager.setMode(originalAudioMode);
        if(!LoginHelper.isLoggedIn(MiChatApplication.getInstance())){
            LoginHelper.login(getApplicationContext());
        }
        FileLogger.writeLogToFile(TAG, "onDestroy end");
        EventBus.getDefault().post(new CallDestroyEvent());
    }

    /**
     * Main-looper handler for the two repeating runnables below; removeCallbacksRunnables clears
     * both from it.
     */
    private final Handler mMainHandler= new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 10 s until checkSameOrderCallEnded ends the call. A CallStateEvent end
     * status or onDestroy also removes it.
     */
    private Runnable checkCallEndedRunnable =  new Runnable() {
        @Override
        public void run() {
            if(checkSameOrderCallEnded()){
                mMainHandler.removeCallbacks(checkCallEndedRunnable);
            }else{
                mMainHandler.postDelayed(this, 10 * 1000);
            }
        }
    };

    // 服务器关闭对方画面后的黑屏倒计时
    private Runnable blackScreenRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.d("涉黄提示", " 倒计时= " + blackScreenCountdown);
            blackScreenCountdown--;
            if (blackScreenCountdown <= 0) {
                blackScreenCountdown = 0;
                mMainHandler.removeCallbacks(blackScreenRunnable);
                avRootView.setVisibility(View.VISIBLE);
                serverHintText.setVisibility(View.GONE);
            } else {
                AppLogger.d("涉黄提示", " 倒计时继续");
                mMainHandler.postDelayed(this, 1000);
                serverHintText.setVisibility(View.VISIBLE);
                serverHintText.setText("黑屏处罚时间" + blackScreenCountdown + "秒 ");
            }
        }
    };

    /**
     * Clears both repeating runnables from mMainHandler; used on a CallStateEvent end status and
     * in onDestroy.
     */
    private void removeCallbacksRunnables() {
        if (checkCallEndedRunnable != null) {
            mMainHandler.removeCallbacks(checkCallEndedRunnable);
        }
        if (blackScreenRunnable != null) {
            mMainHandler.removeCallbacks(blackScreenRunnable);
        }
    }

    protected void releaseBeautyRenderer() {
        // The surface is kept while MiChatApplication.callState is not 0; otherwise its release is
        // queued on postHandler.
        if (MiChatApplication.callState != 0) {
            AppLogger.log("语音 或者 视频通话中  不能关闭摄像头 ");
            return;
        }
        AppLogger.d("ILVBRoom", "CALLVIDEOACTIVITY---onDestroyRootView");
        try {
            if (postHandler != null) {
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(faceRenderer!=null){
                            faceRenderer.onSurfaceDestroyed();
                        }
                    }
                });
            }
        }catch (Exception e1) {
            AppLogger.e(TAG, "美颜释放error" + e1.getMessage());
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.i(TAG,"accuracy = "+accuracy);
    }

    private float screenBrightness = 0.8f;
    /**
     * The observer's Handler is made on the thread that builds the activity, so onChange re-reads
     * and applies the brightness there.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            AppLogger.log("mBrightnessObserver" + selfChange);
            screenBrightness = getScreenBrightness();
            BrightnessUtils.setScreenBrightness(CallVideoActivity.this, screenBrightness);
        }
    };

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Log.i(TAG,"onSensorChanged");
        // A reading of 1.0 or more counts as far and restores the current system brightness;
        // anything lower dims the screen.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (sensorEvent.values[0] >= 1.0) {
                BrightnessUtils.setScreenBrightness(this, getScreenBrightness());
                Log.i(TAG,"onSensorChanged  leave");
            } else {
                BrightnessUtils.dimScreen(this);
                Log.i(TAG,"onSensorChanged  into");
            }
        }
    }

    Timer simulateTimer;
    /**
     * Length of the simulated invite ring in one-second ticks. cancelSimulateTimer puts it back to
     * 45 only when a timer was running.
     */
    int simulateCallSeconds = 45;

    /**
     * Replaces any running simulated ring with a new one. It first runs after 100 ms and then
     * every 1000 ms off the UI thread. When the count reaches 0 it cancels itself and sends
     * message 8, so onAcceptTimeout runs on the main thread about 44 s after the start.
     */
    public void startSimulateTimer() {
        cancelSimulateTimer();
        simulateTimer = new Timer();
        simulateTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                simulateCallSeconds--;
                Log.i(TAG, "模拟呼叫 = " + simulateCallSeconds);
                if (simulateCallSeconds <= 0) {
                    cancelSimulateTimer();//模拟呼叫结束
                    mHandler.sendEmptyMessage(8);
                }
            }
        }, 100, 1000);
    }

    public void cancelSimulateTimer() {
        try {
            if (simulateTimer != null) {
                simulateTimer.cancel();
                simulateTimer = null;
                simulateCallSeconds = 45;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Counts idleCountdown down once a second on the timer thread. At 0 the timer cancels itself,
     * which also resets the countdown, and hides the panels through setPanelsHidden, which posts
     * to the UI thread.
     */
    public void startIdleTimer() {
        cancelIdleTimer();
        idleTimer = new Timer();
        idleTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                idleCountdown--;
                Log.i(TAG, "屏幕触摸 = " + idleCountdown);
                if (idleCountdown <= 0) {
                    cancelIdleTimer();
                    setPanelsHidden(true);
                }
            }
        }, 100, 1000);
    }

    /**
     * Resets idleCountdown only when a timer was running, so seconds added by tip events before
     * the timer starts carry into the next countdown.
     */
    public void cancelIdleTimer() {
        try {
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer = null;
                idleCountdown = idleTimeoutSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Polls the IM login once a second. Example: the count starts at 8 and the first tick makes it
     * 7. If the login is ready at tick 3 (count 5), message 5 carries roomId to mHandler, which
     * calls startCall. If the count reaches 0 first, message 6 shows the network error. On that
     * tick the test for message 5 fails, since the count is no longer above 0.
     */
    public void startLoginWait(final int roomId) {
        cancelLoginWait();
        loginWaitTimer = new Timer();
        loginWaitTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                loginWaitCount--;
                Log.i(TAG, "waitLoginIMTimeout = " + loginWaitCount + " isLoginOk = " + MiChatApplication.isImLoginOk);
                if (loginWaitCount > 0 && MiChatApplication.isImLoginOk) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.arg1 = roomId;
                    mHandler.sendMessage(msg);
                    cancelLoginWait();
                }
                if (loginWaitCount <= 0) {
                    cancelLoginWait();
                    mHandler.sendEmptyMessage(6);
                }
            }
        }, 100, 1000);
    }

    /**
     * Either way the dialog closes, ends the call and reports reason "1". It is skipped when the
     * page is already closing.
     */
    void showErrorDialog(Context context,String title,String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, message, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                endCall();
                FileLogger.writeLogToFile(TAG,"主叫未登录问题挂断");
                if(callDirection==1){
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"主叫未登录问题挂断","1");
                }else if(callDirection==0){
                    AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"主叫未登录问题挂断","1");
                }
            }
        }).setTitle(title).setMessage(message);
        if(isFinishing()||isDestroyed())return;
        confirmDialog.show();

    }



    /**
     * Cancelling also sets loginWaitCount back to 8, so the next startLoginWait gets a full eight
     * ticks.
     */
    public void cancelLoginWait() {
        try {
            if (loginWaitTimer != null) {
                loginWaitTimer.cancel();
                loginWaitCount = 8;//默认8秒

                loginWaitTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hangs up callId without closing the page; the end event then decides what the page does.
     */
    @Override
    public void onBackPressed() {
        CallManager.getInstance().hangUp(callId);
    }
    /**
     * 尝试获取屏幕的当前亮度.
     * @return brightness 当前屏幕亮度.
     */
    public float getScreenBrightness() {

        // The system setting runs from 0 to 255 and is scaled to a 0 to 1 window brightness.
        // Example: 128 gives about 0.502. If the setting is missing, 0.8 is used.
        float brightness = 0.8f;
        try {
            brightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) / 255f;
            AppLogger.log("亮度变化" + brightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return brightness;

    }

    /**
     * A server camera command is applied only when its callid is non-zero and equals callId, and
     * its userid equals friendId. Action 1 shows the video again and stops the countdown. Actions
     * 2 and 3 hide it, start blackScreenRunnable at once with the command's countdown, and show
     * the command text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CameraOnOffEvent onAndOffCameraEvent) {
        Log.i(TAG, "onEventBus hostExceptionOfflineEvent");
        FileLogger.writeLogToFile(TAG, " hostExceptionOfflineEvent");
        if (onAndOffCameraEvent != null) {
            try {
                String json = onAndOffCameraEvent.getJson();
                CameraCommand command = new Gson().fromJson(json, CameraCommand.class);
                int serverCallId = command.getCallid();
                String userid = command.getUserid();
                AppLogger.d("涉黄提示", " mCallId= " + callId + "服务器下发callid=" + serverCallId);
                AppLogger.d("涉黄提示", " FriendID= " + friendId + "服务器下发userid=" + userid);
                if (serverCallId != 0 && serverCallId == callId && !StringUtils.isEmpty(userid) && userid.equals(friendId)) {
                    if (command.getAction() == 1) {
                        AppLogger.d("涉黄提示", " 服务器打开摄像头");
                        blackScreenCountdown = 0;
                        avRootView.setVisibility(View.VISIBLE);
                        serverHintText.setVisibility(View.GONE);
                        mMainHandler.removeCallbacks(blackScreenRunnable);
                    } else if (command.getAction() == 2) {
                        AppLogger.d("涉黄提示", " 服务器关闭摄像头  开始计时");
                        avRootView.setVisibility(View.GONE);
                        blackScreenCountdown = command.getCountdown();
                        mMainHandler.postDelayed(blackScreenRunnable, 0);
                        showServerTips(command.getText());
                    } else if (command.getAction() == 3) {
                        avRootView.setVisibility(View.GONE);
                        blackScreenCountdown = command.getCountdown();
                        mMainHandler.postDelayed(blackScreenRunnable, 0);
                        showServerTips(command.getText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty text shows nothing. Otherwise a one-button dialog shows the server's text and just
     * closes.
     */
    public void showServerTips(String text) {
        if (!StringUtils.isEmpty(text)) {
            final CommonDialog dialog = new CommonDialog(this).builder();
            dialog.setTitle("提示");
            dialog.setMessage(text);
            dialog.setPositiveButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Receives work from the timer threads and the Accept path. Code 2 ends an over-long call, 6
     * shows the login error, 7 accepts while live, 8 handles the invite timeout. Code 5 breaks out
     * of the switch and falls through to the code after it, which calls startCall with msg.arg1 as
     * the room id.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case END_CALL_BY_CALL_TIMEOUT://超过最大单次通话时长
                    endCall();
                    FileLogger.writeLogToFile(TAG, "超过最大时间挂断");
                    if(callDirection==1){
                        AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(),friendId,String.valueOf(callId),"超过最大时间挂断","5");
                    }else if(callDirection==0){
                        AnalyticsTracker.getInstance().reportCallEnd(friendId,UserSession.getUserid(),String.valueOf(callId),"超过最大时间挂断","5");
                    }
                    return;
                case 5:
                    break;
                case 6:
                    Log.i(TAG, "callErrorTips");
                    showErrorDialog(CallVideoActivity.this,"系统提示","网络异常，请稍后再拨!");
                    return;
                case 7:
                    acceptCallInLiving();
                    return;
                case 8:
                    onAcceptTimeout();
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
            if (msg != null) {
                int roomId = msg.arg1;
                startCall(roomId);
            } else {
                startCall(0);
            }

        }
    };

    /**
     * Only logs focus changes; it never pauses or resumes audio. onDestroy sets the field to null
     * before abandoning focus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppLogger.d("视频页面说话", "AUDIOFOCUS_GAIN == 取得焦点" + focusChange);

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //暂时性失去焦点 可播放
                    AppLogger.d("视频页面说话", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 暂时性失去焦点 可播放== " + focusChange);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //暂时性失去焦点
                    AppLogger.d("视频页面说话", "AUDIOFOCUS_LOSS_TRANSIENT 暂时性失去焦点== " + focusChange);

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    //失去焦点
                    AppLogger.d("视频页面说话", "focusChange 失去焦点== " + focusChange);
                    break;
            }
        }
    };

}
