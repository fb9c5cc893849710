/*
 * Runs the one-to-one audio call screen for both the dialing side (isCall 1) and the receiving
 * side (isCall 0), from ringing through hang-up. Setup happens in beforeCreate (window, brightness
 * observer, broadcast receivers, audio mode, proximity sensor, audio focus), in getIntentData
 * (intent extras copied into static CallVideoUtils fields) and in initView (views, gift panel,
 * custom JSON params, speaker state). Call progress then comes in as main-thread EventBus events,
 * broadcasts, bottom-bar control callbacks and Handler messages, and each path ends in endCall,
 * rejectCall, onCallEnd or startFloatWindow, all of which finish the activity. onDestroy undoes
 * the registrations and restores the audio mode saved in setupAudioManager.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mm.framework.actionsheet.ActionSheetDialog;
import com.mm.michat.R;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.call.entity.OperationType;
import com.mm.michat.call.entity.SendCallCustomParam;
import com.mm.michat.call.ui.widget.CallAudioCenterView;
import com.mm.michat.call.ui.widget.CallBottomView;
import com.mm.michat.chat.boardcast.HeadsetReceiver;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.model.OtherUserModel;
import com.mm.michat.chat.service.FloatVideoWindowService;
import com.mm.michat.chat.ui.activity.MiChatActivity;
import com.mm.michat.chat.ui.emoticons.SendGiftsViewPager;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.utils.CallVideoUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.AppLogger;
import unnamed.ConfirmDialog;
import unnamed.CallManager;
import unnamed.CallSwitchManager;
import unnamed.CallControl;
import unnamed.CallEndEvent;
import unnamed.CallStateEvent;
import unnamed.OnControlListener;
import unnamed.TextMessage;
import unnamed.CallTimeEvent;
import unnamed.ChatMessageEvent;
import unnamed.PermissionCallback;
import unnamed.OnCallModeListener;
import unnamed.GiftAnimationEvent;
import unnamed.ChatConversation;
import unnamed.AnimationListener;
import unnamed.AppConstants;
import unnamed.SchemeRouter;
import unnamed.HttpCallback;
import unnamed.CallConstants;
import unnamed.GiftPopupWindow;
import unnamed.UserCache;
import unnamed.AcceptEvent;
import unnamed.CallRecordManager;
import unnamed.GiftListRequest;
import unnamed.CallPrepareEvent;
import unnamed.LiveCloseEvent;
import unnamed.UserSession;
import unnamed.PrefsNames;
import unnamed.LoginHelper;
import unnamed.AudioFocusManager;
import unnamed.DensityUtil;
import unnamed.FloatWindowPermission;
import unnamed.CallStarter;
import unnamed.MessageParser;
import unnamed.VolumeController;
import unnamed.SharedPrefs;
import unnamed.BrightnessUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AnalyticsTracker;
import unnamed.VoiceCallRecorder;
import unnamed.FileLogger;
import unnamed.CallDurationHolder;
import unnamed.BlurTransformation;

/**
 * Activity for audio calls that also listens to the proximity sensor to dim the screen and takes
 * speaker or earpiece mode changes through OnCallModeListener.setMode.
 */
public class CallAudioActivity extends CallBaseActivity implements SensorEventListener, OnCallModeListener {

    private static final String TAG = CallAudioActivity.class.getSimpleName();

    private ImageView bgHeadphoView;
    private CallAudioCenterView centerView;
    private CallBottomView bottomView;
    private SendGiftsViewPager giftsViewPager;
    private GiftsListsInfo giftsListInfo;
    private SensorManager sensorManager;
    private SendCallCustomParam customParam;
    private HeadsetReceiver headsetReceiver;
    MessageChangeReceiver messageChangeReceiver;

    // 礼物弹窗
    private GiftPopupWindow giftPopupWindow;

    /**
     * Static so code outside the activity reaches the same AudioManager. It is assigned in
     * setupAudioManager and used for speaker routing, volume keys and restoring the saved mode in
     * onDestroy.
     */
    public static AudioManager audioManager = null;
    /**
     * Becomes true in onCallConnected and onCallStarted and false again in onDestroy. It is passed
     * to every CallManager.setSpeaker call and decides whether Packup may minimise to a floating
     * window.
     */
    boolean isCallStarted = false;
    /**
     * Mirrored into CallVideoUtils.speakerMode by setMode, where 1 selects the earpiece and any
     * other value the speaker.
     */
    private int speakerMode = 0;
    /**
     * Longest single call in seconds, compared against the tick time divided by 1000 on the
     * dialing side only.
     */
    int maxCallTime;
    /**
     * Timer that polls for IM login before dialing. Its TimerTask runs on the timer's own thread,
     * so it sends results back through mHandler.
     */
    Timer loginTimer = null;
    /**
     * Ticks left before the login wait gives up. cancelLoginTimer resets it to 8, so each new wait
     * starts from the full count.
     */
    int loginWaitCount = 8;
    /**
     * Mode read before this screen switches to communication mode, so onDestroy can put it back.
     */
    int originalAudioMode = AudioManager.MODE_NORMAL;
    /**
     * Set to 1 by the float-window permission callback and cleared in onResume. This defers
     * opening the floating window until the user comes back from the permission screen.
     */
    private int pendingFloatWindow = 0;
    /**
     * Keeps the Accept control from accepting twice. onDestroy resets it to false.
     */
    private boolean isAccepted = false;
    /**
     * Time of the last accept, used to ignore a Hangup tap within 2000 ms of it. It stays 0 when
     * this side dialed, so Hangup always gets through there.
     */
    long acceptTimeMillis = 0;

    /**
     * Request code that links requestRecordPermission to its branch in onRequestPermissionsResult.
     */
    private final int recordAudioRequestCode = 3;

    /**
     * A value of 0 makes initView treat the call as already connected and restore its saved
     * speaker and mute state. Only the default -1 lets the dialing side place a new call in
     * initCallUI.
     */
    private int entryStatus = -1;//通话接通时状态
    private String inMode = "";
    /**
     * 1 for the dialing side and 0 for the receiving side. It chooses the UI branch in initCallUI
     * and the order of user ids in every reportCallEnd call.
     */
    private int isCall = -1;
    String callModeName = "normalModeCall";
    /**
     * Passed unchanged to CallManager.makeCall. This is the intent extra, not the "calledTips" key
     * of the custom JSON, which goes into callTips.
     */
    private String calledTips = "";
    private String callPrice = "";
    /**
     * HTML text shown as the receiving side's status line. It can come from the intent or be
     * replaced by the custom JSON in parseCallParams.
     */
    private String callFrom = "";
    private String callTips = "";
    /**
     * Screen brightness as a fraction from 0 to 1. The proximity sensor restores it when nothing
     * is near the screen.
     */
    private float brightness = 0.8f;
    /**
     * Bound to the main looper, so the conflict checker runs on the UI thread whatever thread
     * posts it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Checks for a duplicate call order every 10 s. It first runs 10 s after the ESTABLISHED event
     * and keeps re-posting itself until checkAudioConflict returns true and ends the call.
     */
    private Runnable audioConflictChecker = new Runnable() {
        @Override
        public void run() {
            if (!checkAudioConflict()) {
                mMainHandler.postDelayed(this, 10000);
            } else {
                mMainHandler.removeCallbacks(audioConflictChecker);
            }
        }
    };

    /**
     * Removes any pending check and drops the runnable. The null check makes a second call, from
     * the END event and again from onDestroy, do nothing.
     */
    private void clearAudioConflictChecker() {
        if (audioConflictChecker != null) {
            mMainHandler.removeCallbacks(audioConflictChecker);
            audioConflictChecker = null;
        }
    }

    /**
     * Looks for an entry in the application's call-order maps whose key equals the current callId
     * and whose value equals friendId. If it finds one, it hangs up, logs, reports end reason "5"
     * and returns true. It returns false when either map is empty or nothing matches.
     */
    public boolean checkAudioConflict() {
        if (MiChatApplication.getInstance().callOrders.size() == 0
                || MiChatApplication.getInstance().callOrderUsers.size() == 0) {
            return false;
        }

        boolean isSameId = false;
        // isSameId is overwritten for every key, so only the key that matches callId reaches the
        // friendId comparison. Keys that don't match just continue the loop.
        for (Object key : MiChatApplication.getInstance().callOrderUsers.keySet()) {
            isSameId = key.equals(callId);

            AppLogger.debug("liumingming", "语音比对mCallId:" + callId + "和map" + key + "是否相同= " + isSameId);

            if (isSameId) {
                isSameId = MiChatApplication.getInstance().callOrderUsers.get(key).equals(friendId);
                if (isSameId) {
                    AppLogger.debug("liumingming", "语音检查到相同的话单ID和通话人= " + isSameId);

                    endCall();
                    FileLogger.writeLogToFile(TAG, "语音相同的话单ID挂断");
                    // The dialing side's id always goes first: the local user when isCall is 1 and
                    // friendId when isCall is 0. Any other isCall value reports nothing.
                    if (isCall == 1) {
                        AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "相同的话单ID挂断", "5");
                    } else if (isCall == 0) {
                        AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "相同的话单ID挂断", "5");
                    }
                    return true;
                } else {
                    AppLogger.debug("liumingming", "语音检查到相同的话单ID和通话人= " + isSameId);
                }
            }
        }
        return false;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.beforeCreate, because
        // requestWindowFeature has to come before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.beforeCreate(savedInstanceState);

        // Takes control of window brightness before the first value is applied. releaseBrightness
        // in onDestroy hands it back.
        BrightnessUtils.initBrightness();
        BrightnessUtils.takeBrightnessControl(this);

        // With notifyForDescendants true, any change to the system brightness setting makes
        // mBrightnessObserver re-read and re-apply it. onDestroy unregisters the observer.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true, mBrightnessObserver);
        brightness = readScreenBrightness();
        BrightnessUtils.setScreenBrightness(this, brightness);

        registerReceivers();
        setupAudioManager();
        registerProximitySensor();
        // The listener is attached before focus is requested, so no focus change can come in
        // without a listener. Focus is requested on the ring stream.
        AudioFocusManager.getInstance().setFocusListener(audioFocusListener);
        AudioFocusManager.getInstance().requestFocus(AudioManager.STREAM_RING);
    }

    /**
     * Registers two receivers: HeadsetReceiver for headset plug broadcasts, and
     * MessageChangeReceiver for the app's own call-state action, which can close this screen.
     * unregisterReceivers undoes both.
     */
    void registerReceivers() {
        headsetReceiver = new HeadsetReceiver(this);
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, headsetFilter);

        messageChangeReceiver = new MessageChangeReceiver();
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("callStateAction131");
        registerReceiver(messageChangeReceiver, commandFilter);
    }

    /**
     * Wrapped in try because unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered. A failure is printed instead of breaking onDestroy.
     */
    void unregisterReceivers() {
        try {
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
            if (messageChangeReceiver != null) {
                unregisterReceiver(messageChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the call only when the broadcast's "userId" extra equals hostId. A missing extra or
     * another user's id just logs, so broadcasts about other calls are ignored.
     */
    public class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String FriendID = intent.getStringExtra("userId");
            if (((FriendID != null) && FriendID.equals(hostId))) {
                // Hangs up by callId and stops the shared call timer before finishing, as
                // rejectCall does.
                CallManager.getInstance().hangUp(callId);
                CallVideoUtils.getInstance().stopCallTimer();
                finish();
            }
            Log.i(TAG, "onReceive boardcast");
        }
    }

    /**
     * Mode callback used to switch audio routing. 1 turns the speaker off and shows the normal
     * icon, and any other value turns it on. The same value goes into CallControl, CallManager and
     * the speaker button.
     */
    @Override
    public void setMode(int mode) {
        Log.i(TAG, "callback = " + mode);
        speakerMode = mode;
        CallVideoUtils.speakerMode = mode;
        if (speakerMode == 1) {
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, isCallStarted);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        } else {
            callControl.setSpeakerOn(true);
            CallManager.getInstance().setSpeaker(audioManager, true, isCallStarted);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        }
    }

    /**
     * Saves the current mode before switching, so onDestroy can restore it. On Honeycomb and later
     * it uses MODE_IN_COMMUNICATION, and it sends volume keys to STREAM_VOICE_CALL while the
     * activity is in front.
     */
    private void setupAudioManager() {
        audioManager = (AudioManager) getSystemService(Context
                .AUDIO_SERVICE);
        originalAudioMode = audioManager.getMode();
        AppLogger.debug("AudioManagerOndestoryMode", "AudioManagerOndestoryMode-----" + audioManager.getMode());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Registers this activity for proximity readings at normal rate. Any exception is printed and
     * setup carries on without the sensor. onDestroy unregisters it.
     */
    void registerProximitySensor() {
        try {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_audio;
    }

    /**
     * Reads the call setup from the intent. Missing extras default to CallType 1, isCall -1,
     * entryStatus -1 and MiChatActivity.DEFAULT_MAX_CALL_TIME. isCall, friendId and maxCallTime
     * are then copied into static CallVideoUtils fields so code outside this activity sees the
     * same call.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        // 获取上个界面传递的数据
        Intent intent = this.getIntent();
        callModeName = intent.getStringExtra("CallMode");
        mCallType = intent.getIntExtra("CallType", 1);
        isCall = intent.getIntExtra("isCall", -1);
        Log.i(TAG, "getIntentData isCall = " + isCall);
        maxCallTime = intent.getIntExtra("maxCallTime", MiChatActivity.DEFAULT_MAX_CALL_TIME);
        friendId = intent.getStringExtra("FriendID");
        entryStatus = intent.getIntExtra("entryStatus", -1);
        inMode = intent.getStringExtra("inmode");
        calledTips = intent.getStringExtra("calledTips");
        callPrice = intent.getStringExtra("callPrice");
        callFrom = intent.getStringExtra("callFrom");
        CallVideoUtils.isCall = isCall;
        CallVideoUtils.otherUserId = friendId;
        CallVideoUtils.callMaxTimeSeconds = maxCallTime;
        FileLogger.writeLogToSdcard(TAG, "getIntentData");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the "calledTips" string of a JSON object. It returns "" when the key is missing or
     * the JSON can't be parsed.
     */
    String parseCalledTips(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("calledTips")) {
                return object.getString("calledTips");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Views are looked up first because initGiftPanel shows or hides the gift button, and
     * callControl is created before it is given to the bottom bar and to setInitialSpeaker. Any
     * exception is logged, and the steps after it are skipped.
     */
    @Override
    protected void initView() {
        super.initView();
        bgHeadphoView = (ImageView) findViewById(R.id.iv_bgheadpho);
        centerView = (CallAudioCenterView) findViewById(R.id.callAudioCenterView);
        bottomView = (CallBottomView) findViewById(R.id.callBottomView);
        try {
            initGiftPanel();
            callControl = new CallControl();
            parseCustomParams();

            bottomView.setCallControl(callControl);
            bottomView.controlPanel.setCallControl(callControl);
            bottomView.setOnControlListener(controlListener);

            setInitialSpeaker();
            initCallUI();
            // entryStatus 0 means the call is already live, for example when the screen is
            // reopened. The connected layout is shown and the saved speaker and mute state from
            // CallVideoUtils is applied over the one setInitialSpeaker just chose.
            if (entryStatus == 0) {
                onCallConnected();
                restoreCallState();
            }
        } catch (Exception e) {
            AppLogger.error("ILiveSDKManager", "initview error " + e.getMessage());
        }

    }

    /**
     * Switches the UI to the connected state: it marks the call started, stops the ring and shows
     * the blurred avatar background. It ends with showInCallView, which comes after showCallerView
     * and setLayoutMode, so the in-call controls are what the user sees.
     */
    private void onCallConnected() {
        isCallStarted = true;
        CallManager.getInstance().stopRing();
        centerView.setCallStatus("正在接通中，请耐心等待...");
        bottomView.showCallerView();
        bottomView.setLayoutMode(2);
        centerView.setCallParam(customParam);

        // A blurred remote avatar when the custom params give one, with the default head picture
        // as placeholder and on load error. Otherwise a built-in background is blurred.
        if (customParam != null && !StringUtils.isEmpty(customParam.headpho)) {
            Glide.with(this).load(customParam.headpho).dontAnimate()
                    .error(R.drawable.callvideo_headpho).bitmapTransform(new BlurTransformation(this, 6, 3))
                    .placeholder(R.drawable.callvideo_headpho).into(bgHeadphoView);
        } else {
            Glide.with(this).load(R.drawable.login_bg2).dontAnimate()
                    .bitmapTransform(new BlurTransformation(this, 6, 3)).into(bgHeadphoView);
        }

        bottomView.showInCallView();
    }

    /**
     * Builds the pre-connect UI. The dialing side shows a waiting status, and it dials right away
     * only on a direct call (entryStatus -1). The receiving side shows an invite, the price and
     * tips, and the answer controls.
     */
    private void initCallUI() {
        if (isCall == 1) {
            centerView.setCallStatus("正在接通中，请耐心等待...");
            bottomView.showCallerView();
            bottomView.setLayoutMode(2);
            centerView.setCallParam(customParam);
            if (customParam != null && !StringUtils.isEmpty(customParam.headpho)) {
                Glide.with(this).load(customParam.headpho).dontAnimate()
                        .error(R.drawable.callvideo_headpho).bitmapTransform(new BlurTransformation(this, 6, 3))
                        .placeholder(R.drawable.callvideo_headpho).into(bgHeadphoView);
            } else {
                Glide.with(this).load(R.drawable.login_bg2).dontAnimate()
                        .bitmapTransform(new BlurTransformation(this, 6, 3)).into(bgHeadphoView);
            }
            if (entryStatus == -1) {// 直接呼叫
                // If IM is not logged in yet, startLoginTimeout polls for up to about 8 s and then
                // either dials through message 5 or shows the network error dialog through message
                // 6.
                if (MiChatApplication.isImLoginOk) {
                    startCall();
                } else {
                    startLoginTimeout();
                }
            }

        } else if (isCall == 0) {
            centerView.setCallStatus("正在邀请您进行语音聊天~");
            centerView.setCallParam(customParam);
            bottomView.showCalledView();
            bottomView.setLayoutMode(2);

            // callFrom replaces the default invite text set above. It is HTML, so formatting sent
            // by the other side is rendered.
            if (!StringUtils.isEmpty(callFrom)) {
                centerView.setCallStatus(Html.fromHtml(callFrom));
            } else {
                centerView.setCallStatus("正在邀请您进行语音聊天~");
            }
            if (!StringUtils.isEmpty(callPrice)) {
                centerView.setCallPrice(Html.fromHtml(callPrice));
            } else {
                centerView.setCallPrice("");
            }

            if (!StringUtils.isEmpty(callTips)) {
                centerView.setCallTips(callTips);
            } else {
                centerView.setCallTips("");
            }

            if (customParam != null && !StringUtils.isEmpty(customParam.headpho)) {
                Glide.with(this).load(customParam.headpho).dontAnimate()
                        .error(R.drawable.callvideo_headpho).bitmapTransform(new BlurTransformation(this, 8, 3))
                        .placeholder(R.drawable.callvideo_headpho).into(bgHeadphoView);
            } else {
                Glide.with(this).load(R.drawable.login_bg2).dontAnimate()
                        .bitmapTransform(new BlurTransformation(this, 8, 3)).into(bgHeadphoView);
            }
        }
    }

    /**
     * Parses the other user's info from makeUserInfo, or from acceptUserInfo when makeUserInfo is
     * empty, into customParam. It also pulls the tips, caller and price strings out of the same
     * JSON. A Gson failure leaves customParam null, and the view code then falls back to the
     * default pictures.
     */
    private void parseCustomParams() {
        try {
            Gson gson = new Gson();
            if (!StringUtils.isEmpty(makeUserInfo)) {
                customParam = gson.fromJson(makeUserInfo, SendCallCustomParam.class);
                parseCallParams(makeUserInfo);
            } else if (!StringUtils.isEmpty(acceptUserInfo)) {
                customParam = gson.fromJson(acceptUserInfo, SendCallCustomParam.class);
                parseCallParams(acceptUserInfo);
                UserCache.getUser(friendId);

            }
        } catch (Exception e) {
            customParam = null;
        }
    }

    /**
     * Only keys present in the JSON overwrite the fields, so values from the intent survive when a
     * key is missing. Note that "calledTips" lands in callTips, which is shown in the UI, not in
     * calledTips.
     */
    private void parseCallParams(String json) {
        try {
            JSONObject param = new JSONObject(json);
            if (param.has("calledTips")) {
                callTips = param.getString("calledTips");
            }
            if (param.has("callFrom")) {
                callFrom = param.getString("callFrom");
            }
            if (param.has("callPrice")) {
                callPrice = param.getString("callPrice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the starting route from the headset state. With no wired headset the speaker is turned
     * on and speakerMode becomes 1. With a headset the earpiece is used and speakerMode becomes 0.
     * It relies on audioManager set in setupAudioManager and on callControl and bottomView from
     * initView.
     */
    public void setInitialSpeaker() {

        if (!audioManager.isWiredHeadsetOn()) { //扬声器
            callControl.setSpeakerOn(true);
            speakerMode = 1;
            CallManager.getInstance().setSpeaker(audioManager, true, isCallStarted);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        } else {
            //听筒
            speakerMode = 0;
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, isCallStarted);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        }
    }

    /**
     * Re-applies the speaker and mute flags kept in CallVideoUtils. isMuted is preset to the
     * opposite of the saved flag before toggleMute is called. This matches the Muted control case,
     * which stores isMuted into muteOn only after toggleMute.
     */
    protected void restoreCallState() {
        if (CallVideoUtils.speakerOn) { //扬声器
            callControl.setSpeakerOn(true);
            CallManager.getInstance().setSpeaker(audioManager, true, true);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_selected);
        } else {
            callControl.setSpeakerOn(false);
            CallManager.getInstance().setSpeaker(audioManager, false, true);
            bottomView.speakerButton.setImageResource(R.drawable.ic_call_speaker_nomal);
        }
        if (CallVideoUtils.muteOn) {
            callControl.isMuted = false;
            bottomView.muteButton.setImageResource(R.drawable.ic_call_mute_selected);
        } else {
            callControl.isMuted = true;
            bottomView.muteButton.setImageResource(R.drawable.ic_call_mute_nomal);
        }
        callControl.toggleMute();
    }

    /**
     * Deferred accept used when a live broadcast had to close first, reached through mHandler
     * message 7. It runs the same steps as a normal Accept and then clears LiveConstants.isPaused,
     * which the Accept path set.
     */
    void retryAccept() {
        try {
            acceptTimeMillis = System.currentTimeMillis();
            onCallConnected();
            // 1. accept音视频数据
            acceptCall();
            CallStarter.cleanAcceptCallList();
            LiveConstants.isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Created with a Handler on the thread that builds the activity, so onChange runs there. It
     * keeps the window brightness equal to the system setting.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            AppLogger.info("mBrightnessObserver" + selfChange);
            brightness = readScreenBrightness();
            BrightnessUtils.setScreenBrightness(CallAudioActivity.this, brightness);
        }
    };

    /**
     * 读取屏幕亮度
     */
    public float readScreenBrightness() {
        float value = 0.8f;
        try {
            value = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            AppLogger.info("亮度变化" + value);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

        }
        return value;
    }

    /**
     * Fills the gift pager. When the cached record of friendId is less than 1800 s old, the gift
     * list stored in preferences is used. Otherwise the list is requested by mode, and a failed
     * request falls back to the stored list. For example, a record cached 1000 s ago reads
     * preferences, and one from 2000 s ago triggers a request. With no friendId, the gift button
     * is hidden instead.
     */
    private void initGiftPanel() {
        try {
            giftsViewPager = new SendGiftsViewPager(this, getSupportFragmentManager());
            giftAnimationView = new ChatGiftAnimation(this);
            if (!StringUtils.isEmpty(friendId)) {

                bottomView.showGiftButton();
                OtherUserModel otherUserModel = UserCache.getUser(friendId);

                if (otherUserModel != null
                        && System.currentTimeMillis() / 1000 - otherUserModel.timestamp < 1800) {// 半小时之内读取缓存
                    giftsListInfo = GiftsListsInfo.PaseJsonData(new SharedPrefs(PrefsNames.GIFT_LIST).getString(AppConstants.SpKeys.GIFT_LIST + CallConstants.GIFT_LIST_TYPE, ""));
                    if (giftsListInfo != null) {
                        if (!friendId.equals(""))
                            giftsViewPager.setGiftsData(giftsListInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                    }
                } else {// 否则重新请求数据
                    new GiftListRequest().getGiftsListByMode("0", CallConstants.GIFT_LIST_TYPE, friendId, new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onGiftsLoaded((GiftsListsInfo) data);
                        }

                        // 当礼物加载完成后
                        public void onGiftsLoaded(GiftsListsInfo giftsListsInfo) {
                            giftsListInfo = giftsListsInfo;
                            if (!friendId.equals(""))
                                giftsViewPager.setGiftsData(giftsListInfo, friendId, CallConstants.GIFT_SCENE_CALL);

                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            giftsListInfo = GiftsListsInfo.PaseJsonData(new SharedPrefs(PrefsNames.GIFT_LIST).getString(AppConstants.SpKeys.GIFT_LIST + CallConstants.GIFT_LIST_TYPE, ""));
                            if (giftsListInfo != null) {
                                if (!friendId.equals(""))
                                    giftsViewPager.setGiftsData(giftsListInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                            }
                        }
                    });
                }


            } else {
                bottomView.hideGiftButton();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dials only while callId is still 0 and at least one number is queued, which keeps a second
     * call from being placed once an id exists. Only the first number is used. A return of -1
     * shows a toast, reports end reason "2" and hangs up by room id.
     */
    private void startCall() {
        if (callId == 0 && callNumbers.size() >= 1) {
            callId = CallManager.getInstance().makeCall(audioManager, callNumbers.get(0), mCallType, inMode,
                    calledTips, callPrice, callFrom, 0);
            if (callId == -1) {
                AnalyticsTracker.getInstance().reportCallError();
                ToastUtils.show("通话异常，请重试");
                FileLogger.writeLogToFile(TAG, "通话异常");
                if (isCall == 1) {
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "通话异常", "2");
                } else if (isCall == 0) {
                    AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "通话异常", "2");
                }
                hangUpAfterRoomExit();
            }
        }
    }

    /**
     * If a live room is active, it posts a LiveCloseEvent, quits the room and accepts in the quit
     * callback. The accept runs on both success and error, so answering never waits on a clean
     * room exit. The log line at the end runs right away, before that callback.
     */
    protected void acceptCall() {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            AppLogger.debug("ILiveSDKManager", "ILiveRoomManager没有在房间中=" + ILiveRoomManager.getInstance().isEnterRoom());
            CallManager.getInstance().acceptCall(callId, hostId, mCallType);
        } else {
            AppLogger.debug("ILiveSDKManager", "ILiveRoomManager在房间中调用退出房间=" + ILiveRoomManager.getInstance().isEnterRoom());
            LiveConstants.isPaused = true;
            EventBus.getDefault().post(new LiveCloseEvent(null, LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.NORMAL));
            ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    AppLogger.debug("ILiveSDKManager", "ILiveRoomManager在房间中调用退出房间=退出成功然后接听" + data.toString());
                    CallManager.getInstance().acceptCall(callId, hostId, mCallType);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    AppLogger.debug("ILiveSDKManager", "ILiveRoomManager在房间中调用退出房间=退出失败 s=" + module + "---i=" + errCode + "---s1=" + errMsg);
                    CallManager.getInstance().acceptCall(callId, hostId, mCallType);
                }
            });

        }
        FileLogger.writeLogToSdcard(TAG, "acceptCall mHostId = " + hostId + " mCallId = " + callId);
    }

    /**
     * Rejects by callId, stops the shared timer and closes the screen. QuickReply reaches it too,
     * after its message is sent or fails.
     */
    protected void rejectCall() {
        CallManager.getInstance().reject(callId);
        CallVideoUtils.getInstance().stopCallTimer();
        finish();
    }

    /**
     * Runs when the call becomes ESTABLISHED. It re-applies communication mode, asks for the
     * microphone if needed, and stores the SDK's callId in the three static holders read
     * elsewhere. Then it shows the in-call controls and starts the call timer and audio upload.
     */
    public void onCallStarted(int callId) {
        EventBus.getDefault().post(new CallPrepareEvent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        requestRecordPermission();
        isCallStarted = true;
        // Static assignment, so the new id replaces the one used by endCall, rejectCall and the
        // conflict check from here on.
        CallAudioActivity.callId = callId;
        VoiceCallRecorder.callId = callId;
        CallVideoUtils.callId = callId;
        Log.i(TAG, "关闭播放等待铃声");
        bottomView.showInCallView();
        CallVideoUtils.getInstance().startCallTimer(mCallType);
        CallVideoUtils.getInstance().startAudioUpload();
    }

    /**
     * Checks the permission again instead of reading grantResult. If the microphone is still
     * denied, a dialog offers to open the app's permission settings. Other request codes go to the
     * superclass.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode) {
            case recordAudioRequestCode:
                boolean recordAudio = (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.RECORD_AUDIO));
                if (!recordAudio) {
                    try {
                        final CommonDialog dialog = new CommonDialog(this).builder();
                        dialog.setTitle("麦克风没有声音");
                        dialog.setMessage("请打开手机设置中" + getResources().getString(R.string.app_name) + "的录音权限");
                        dialog.setPositiveButton("立即设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeRouter.open("in://power?type=sound", CallAudioActivity.this);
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
                        AppLogger.warn(e.getMessage());
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permission, grantResult);
                break;
        }
    }

    /**
     * Asks for RECORD_AUDIO only on Android M and later, and only when it is not already granted.
     * The answer comes back in onRequestPermissionsResult with request code 3.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        recordAudioRequestCode);
            }
        }
    }

    /**
     * Local hang-up. It hangs up by callId, and if the call lasted over 3 × 60 × 1000 = 180000 ms
     * and friendId is not followed, it saves a record (200000 ms would be saved, 120000 ms would
     * not). Then it stops the timer, tears down the call manager and finishes. CallEndEvent is
     * posted only when the user's sex code is "2" and the invite switch is on.
     */
    protected void endCall() {
        CallManager.getInstance().hangUp(callId);
        if (CallVideoUtils.callDurationMs > 3 * 60 * 1000 && !UserCache.isFollowed(friendId)) {
            CallRecordManager.saveRecord(friendId);
        }
        CallVideoUtils.getInstance().stopCallTimer();
        ILVCallManager.getInstance().onDestory();
        if (UserSession.getSex().equals("2") && CallSwitchManager.getInstance().isInviteOn()) {
            EventBus.getDefault().post(new CallEndEvent());
        }
        finish();
    }

    /**
     * Used when makeCall returned -1, so it hangs up by the current room id instead of callId. It
     * applies the same 3-minute record rule and stops the timer, but skips ILVCallManager teardown
     * and CallEndEvent.
     */
    protected void hangUpAfterRoomExit() {
        CallManager.getInstance().hangUp(ILiveRoomManager.getInstance().getRoomId());
        if (CallVideoUtils.callDurationMs > 3 * 60 * 1000 && !UserCache.isFollowed(friendId)) {
            CallRecordManager.saveRecord(friendId);
        }
        CallVideoUtils.getInstance().stopCallTimer();
        finish();
    }

    /**
     * The call was already ended by the SDK, so there is no hangUp here. It logs the reason, stops
     * the timer, posts CallEndEvent under the same rule as endCall and closes the screen.
     */
    public void onCallEnd(int callid, int reason) {
        Log.e("XDBG_END", "onCallEnd->id: " + callid + "|" + reason);
        FileLogger.writeLogToSdcard(TAG, "onCallEnd->id: " + callid + "|" + reason);
        CallVideoUtils.getInstance().stopCallTimer();
        if (UserSession.getSex().equals("2") && CallSwitchManager.getInstance().isInviteOn()) {
            EventBus.getDefault().post(new CallEndEvent());
        }
        finish();
    }

    /**
     * Shows a one-button dialog. Confirming ends the call and reports end reason "1" for a caller
     * who could not log in.
     */
    void showErrorDialog(Context context, String title, String msg) {
        ConfirmDialog.DialogClickListener confirmListener = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                endCall();
                FileLogger.writeLogToFile(TAG, "主叫未登录问题挂断");
                if (isCall == 1) {
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "主叫未登录问题挂断", "1");
                } else if (isCall == 0) {
                    AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "主叫未登录问题挂断", "1");
                }
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, msg, confirmListener);
        dialog.setTitle(title).setMessage(msg).show();
    }

    /**
     * Handles every bottom-bar action. Speaker and mute changes are also written to
     * CallVideoUtils, so restoreCallState can re-apply them.
     */
    OnControlListener controlListener = new OnControlListener() {
        @Override
        public void onControlOperation(OperationType operationType) {
            switch (operationType) {
                // Speaker toggle. It keeps four places in step: CallControl,
                // CallVideoUtils.speakerOn, the SDK's audio output mode (0 when turning off, 1
                // when turning on) and the system route through CallManager. The SDK control is
                // checked for null before use.
                case LoudSpeaker://扬声器
                    if (callControl.isSpeakerOn()) {
                        callControl.setSpeakerOn(false);
                        CallVideoUtils.speakerOn = false;
                        if (ILiveSDK.getInstance().getAvAudioCtrl() != null) {
                            ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(0);
                        }
                        CallManager.getInstance().setSpeaker(audioManager, false, isCallStarted);
                    } else {
                        callControl.setSpeakerOn(true);
                        CallVideoUtils.speakerOn = true;
                        if (ILiveSDK.getInstance().getAvAudioCtrl() != null) {
                            ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(1);
                        }
                        CallManager.getInstance().setSpeaker(audioManager, true, isCallStarted);
                    }
                    break;
                case Muted://静音
                    callControl.toggleMute();
                    CallVideoUtils.muteOn = callControl.isMuted;
                    break;
                // Minimising is refused until the call has connected, since the floating window
                // only continues a live call.
                case Packup://收起
                    if (!isCallStarted) {
                        ToastUtils.show("未接通视频，不支持窗口最小化");
                    } else {
                        minimizeToFloat();
                    }
                    break;
                // The first Accept tap accepts. While a live broadcast is open, it marks live as
                // paused, closes it and defers the accept to message 7 and retryAccept. Otherwise
                // it accepts here. AcceptEvent is posted on every tap, repeats included.
                case Accept:
                    if (!isAccepted) {
                        if (LiveConstants.isLiveOpen) {// 开播模式下接听通话特殊处理
                            AppLogger.debug("ILiveSDKManager", "isLiveTakeTwoing=" + ILiveRoomManager.getInstance().isEnterRoom());
                            LiveConstants.isPaused = true;//进入暂停状态
                            EventBus.getDefault().post(new LiveCloseEvent(null, LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.NORMAL));
                            mHandler.sendEmptyMessage(7);
                        } else {
                            acceptTimeMillis = System.currentTimeMillis();
                            onCallConnected();
                            // 1. accept音视频数据
                            acceptCall();
                            CallStarter.cleanAcceptCallList();
                        }

                        isAccepted = true;
                    }
                    EventBus.getDefault().post(new AcceptEvent());
                    break;
                // Taps within 2000 ms of accepting are ignored. For example, accepting at t and
                // tapping Hangup at t + 1500 does nothing, and at t + 2500 it ends the call and
                // reports reason "4".
                case Hangup://挂断
                    if ((System.currentTimeMillis() - acceptTimeMillis) > 2000) {
                        endCall();
                        FileLogger.writeLogToFile(TAG, "用户主动手动挂断");
                        if (isCall == 1) {
                            AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "用户主动手动挂断", "4");
                        } else if (isCall == 0) {
                            AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "用户主动手动挂断", "4");
                        }
                    }
                    break;
                case Reject://拒绝
                    rejectCall();
                    break;
                // Offers three preset refusal texts, read from preferences with built-in defaults.
                // The sheet's item numbers start at 1, so 1–3 map to the three texts. Picking one
                // sends it and then rejects the call.
                case QuickReply:
                    final SharedPrefs sp = new SharedPrefs("refusemessage");
                    final String replyOne = sp.getString("refuseone", "现在不方便接电话");
                    final String replyTwo = sp.getString("refusetwo", "请半小时后再打来");
                    final String replyThree = sp.getString("refusethree", "亲爱的 先送我礼物哦~");
                    ActionSheetDialog.OnSheetItemClickListener itemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    sendQuickReply(replyOne);
                                    break;
                                case 2:
                                    sendQuickReply(replyTwo);
                                    break;
                                case 3:
                                    sendQuickReply(replyThree);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(CallAudioActivity.this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setCancelable(false);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    actionSheetDialog.setTextColor(Color.parseColor("#333333"));
                    actionSheetDialog.addSheetItem(replyOne, ActionSheetDialog.SheetItemColor.BLAK, itemClickListener);
                    actionSheetDialog.addSheetItem(replyTwo, ActionSheetDialog.SheetItemColor.BLAK, itemClickListener);
                    actionSheetDialog.addSheetItem(replyThree, ActionSheetDialog.SheetItemColor.BLAK, itemClickListener);
                    actionSheetDialog.show();
                    break;
                // Sizes the gift popup as three rows of four square items plus a tab line. For
                // example, on a 1080 px screen at density 3: 1080 − 96 = 984, 984 / 4 = 246, 246 ×
                // 3 = 738, and 738 + 183 = 921 px high. It returns early if the activity is
                // finishing or destroyed.
                case SendGift:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isFinishing() || isDestroyed()) return;
                    }
                    int screenWidth = DensityUtil.getScreenWidth(CallAudioActivity.this);
                    int giftListWidth = screenWidth - DensityUtil.dp2px(CallAudioActivity.this, 16 * 2);
                    int itemWidth = giftListWidth / 4;
                    int gridViewHeight = itemWidth * 3;
                    int tablineHeight = DensityUtil.dp2px(CallAudioActivity.this, 61);
                    int giftPanelHeight = gridViewHeight + tablineHeight;
                    giftPopupWindow = new GiftPopupWindow.Builder(CallAudioActivity.this)
                            .setSize(DensityUtil.getScreenWidth(CallAudioActivity.this), giftPanelHeight)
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
                            .showAtLocation(bgHeadphoView, Gravity.BOTTOM, 0, 0);

                    // The data is set again each time the popup opens, because the gift list
                    // request may finish after initGiftPanel has run.
                    if (!StringUtils.isEmpty(friendId) && giftsListInfo != null) {
                        giftsViewPager.setGiftsData(giftsListInfo, friendId, CallConstants.GIFT_SCENE_CALL);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles call state only for call types other than 2. ESTABLISHED starts the call and
     * schedules the first conflict check in 10 s, and END closes the screen and cancels the
     * checks. Status 5 does nothing, and EXCEPTION tells the user the other side hung up, ends the
     * call and reports reason "6".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CallStateEvent data) {
        Log.i(TAG, "onEventBus TIMCallStateEvent");
        FileLogger.writeLogToSdcard(TAG, "TIMCallStateEvent data = " + data.status);
        if (data.callType != 2) {
            if (data.status == CallStateEvent.STATUS_ESTABLISHED) {
                onCallStarted(data.callid);
                mMainHandler.postDelayed(audioConflictChecker, 10000);
            } else if (data.status == CallStateEvent.STATUS_END) {
                onCallEnd(data.callid, data.endResult);
                clearAudioConflictChecker();
            } else if (data.status == 5) {

            } else if (data.status == CallStateEvent.STATUS_EXCEPTION) {
                ToastUtils.show("对方已挂断");
                endCall();
                FileLogger.writeLogToFile(TAG, "通话接听异常挂断");
                if (isCall == 1) {
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "通话接听异常挂断", "6");
                } else if (isCall == 0) {
                    AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "通话接听异常挂断", "6");
                }
                finish();
            }
        }


    }

    /**
     * Reacts only to messages whose sender is friendId, and not while the activity is finishing or
     * destroyed. Code 1001 in the description ends the call with reason "7". A received text whose
     * second element is custom with description "1" shows a refusal dialog, and either button ends
     * the call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ChatMessageEvent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) return;
        }
        ChatMessage chatMessage = data.getChatMessage();
        if (chatMessage != null && chatMessage.getSender().equals(friendId)) {
            Log.i(TAG, "onEventBus1 FriendID =  " + friendId + " getSender = " + chatMessage.getSender());
            FileLogger.writeLogToSdcard(TAG, "onEventBus1 FriendID =  " + friendId + " getSender = " + chatMessage.getSender());
            int userAction = MessageParser.parseCode(chatMessage.getDesc());
            if (userAction == 1001) {
                AppLogger.trace(TAG, "onEventBus1 userAction =  " + userAction);
                FileLogger.writeLogToSdcard(TAG, "onEventBus  userAction = " + userAction);
                endCall();
                FileLogger.writeLogToFile(TAG, "收到通话时长消息挂断");
                if (isCall == 1) {
                    AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "收到通话时长消息挂断", "7");
                } else if (isCall == 0) {
                    AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "收到通话时长消息挂断", "7");
                }

            } else {
                try {
                    if (chatMessage.getMessageType().equals(ChatMessage.MessageType.RECEIVE_TEXT)) {
                        if (chatMessage.getTimMessage().getElementCount() > 1) {
                            AppLogger.debug("callaudio chatMessage", "chatMessage" + chatMessage.getTimMessage().getElement(1));
                            if (chatMessage.getTimMessage().getElement(1).getType() == TIMElemType.Custom) {
                                String custom = ((TIMCustomElem) chatMessage.getTimMessage().getElement(1)).getDesc();
                                if (!StringUtils.isEmpty(custom) && custom.equals("1")) {
                                    CommonDialog refuseDialog = new CommonDialog(CallAudioActivity.this).builder();
                                    refuseDialog.setTitle("对方暂时不方便接听~");
                                    refuseDialog.setMessage(chatMessage.getDesc());
                                    refuseDialog.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            endCall();
                                        }
                                    });
                                    refuseDialog.setNegativeButton("关闭", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            endCall();
                                        }
                                    });
                                    refuseDialog.show();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    AppLogger.info(e.getMessage());
                }

            }
        }

    }

    /**
     * Sends the reply as a one-to-one text to hostId. The call is rejected whether sending
     * succeeds or fails, so the screen always closes.
     */
    protected void sendQuickReply(String content) {
        new ChatConversation(hostId, TIMConversationType.C2C).sendMessage(new TextMessage(content, 1),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onMessageSent((ChatMessage) data);
                    }

                    public void onMessageSent(ChatMessage message) {
                        AppLogger.info(message);
                        rejectCall();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        AppLogger.info(msg);
                        rejectCall();
                    }

                });

    }

    /**
     * Updates the duration shown on the screen for call types other than 2. A tick of 3,600,000 ms
     * or more is formatted as hours, minutes and seconds, and anything shorter as minutes and
     * seconds. On the dialing side, reaching maxCallTime seconds sends message 2 and stops the
     * timer. For example, with maxCallTime 600 that happens at the 600,000 ms tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(CallTimeEvent callEvent) {
        Log.i(TAG, "CallEvent " + callEvent.type + " callEvent time =" + callEvent.time);
        if (callEvent.callType != 2) {
            if (callEvent.type == 1) {

            } else if (callEvent.type == CallTimeEvent.TYPE_TICK) {
                long duration = callEvent.time;
                if (duration >= 60 * 60 * 1000) {
                    CallDurationHolder.durationText = StringUtils.formatHourMinuteSecond((int) duration);
                } else {
                    CallDurationHolder.durationText = StringUtils.formatMinuteSecond((int) duration);
                }

                centerView.setCallStatus("通话时长:" + CallDurationHolder.durationText);
                if (isCall == 1 && callEvent.time / 1000 >= maxCallTime) {
                    Log.i(TAG, "超过最大单次通话时长： " + callEvent.time);
                    mHandler.sendEmptyMessage(2);
                    CallVideoUtils.getInstance().stopCallTimer();
                }
            }
        }
    }

    /**
     * Created on the activity's thread, so work that timers and callbacks send here runs on the UI
     * thread. Messages: 2 ends the call at the time limit, 5 dials after IM login, 6 shows the
     * login-failure dialog, and 7 is the deferred accept.
     */
    private Handler mHandler = new Handler() {
        //处理子线程消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    endCall();
                    FileLogger.writeLogToFile(TAG, "超过最大时间挂断,挂断方" + UserSession.getUserid());
                    if (isCall == 1) {
                        AnalyticsTracker.getInstance().reportCallEnd(UserSession.getUserid(), friendId, String.valueOf(callId), "超过最大时间挂断", "5");
                    } else if (isCall == 0) {
                        AnalyticsTracker.getInstance().reportCallEnd(friendId, UserSession.getUserid(), String.valueOf(callId), "超过最大时间挂断", "5");
                    }
                    // startCall places a call only while callId is 0 and numbers are queued, so
                    // after a normal hang-up this does nothing.
                    startCall();
                    break;
                //IM登录成功
                case 5:
                    startCall();
                    break;

                case 6:
                    Log.i(TAG, "callErrorTips");
                    showErrorDialog(CallAudioActivity.this, "系统提示", "网络异常，请稍后再拨!");
                    break;
                case 7:
                    retryAccept();
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

    };

    /**
     * Plays a gift animation over the whole screen. The animation view is added to the content
     * only the first time, because getParent() is null until then. animate is called both directly
     * and through post, so it starts again once the view is laid out.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(GiftAnimationEvent.Payload payload) {

        giftAnimationView.setGiftResource(payload.getBitmap());
        giftAnimationView.animationListener = new AnimationListener() {

            @Override
            public void onAnimationEvent(int what, Object message) {
                if (what == ChatGiftAnimation.EVENT_ANIMATION_END) {
                    onGiftAnimationEnd();
                }
            }
        };
        giftAnimationView.post(new Runnable() {
            @Override
            public void run() {
                giftAnimationView.animate(true);
            }
        });
        if (giftAnimationView.getParent() == null)
            addContentView(giftAnimationView, new FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        giftAnimationView.animate(true);
    }

    private void onGiftAnimationEnd() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FileLogger.writeLogToSdcard(TAG, "audio onNewIntent");
    }

    /**
     * Only logs focus changes. It is attached in beforeCreate, and onDestroy drops it before
     * abandoning focus.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    AppLogger.debug("视频页面说话", "AUDIOFOCUS_GAIN == 取得焦点"
                            + focusChange);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:            //LOSS 失去焦点
                    AppLogger.debug("视频页面说话", "focusChange 失去焦点== " + focusChange);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时性失去焦点
                    AppLogger.debug("视频页面说话", "AUDIOFOCUS_LOSS_TRANSIENT 暂时性失去焦点== " +
                            focusChange);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    AppLogger.debug("视频页面说话", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 暂时性失去焦点 可播放== " +
                            focusChange);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.i(TAG, "accuracy = " + accuracy);
    }

    /**
     * Treats a proximity reading of 1.0 or more as nothing near the screen and restores the saved
     * brightness, and anything below as near and dims the screen. For example, 0.0 dims and 5.0
     * restores.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.i(TAG, "onSensorChanged");
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] >= 1.0) {
                BrightnessUtils.setScreenBrightness(this, brightness);
            } else {
                BrightnessUtils.dimScreen(this);
            }
        }
    }

    /**
     * SDK resume is skipped while the floating window owns the call. A floating window left
     * pending by the permission flow is opened only if permission is now granted, and the flag is
     * cleared either way so it is tried once.
     */
    @Override
    protected void onResume() {
        FileLogger.writeLogToSdcard(TAG, "onResume");
        if (!CallVideoUtils.floatWindowShowing)
            ILVCallManager.getInstance().onResume();
        try {
            if (pendingFloatWindow == 1) {
                if (FloatWindowPermission.getInstance().checkPermission(this)) {
                    startFloatWindow();
                }
                pendingFloatWindow = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("视频最小化不支持此设备");
        }
        super.onResume();
    }

    /**
     * Pauses the SDK unless the floating window is showing. The gift popup is dismissed so it
     * doesn't stay attached while the screen is in the background.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        FileLogger.writeLogToSdcard(TAG, "onPause");
        if (!CallVideoUtils.floatWindowShowing)
            ILVCallManager.getInstance().onPause();
        if (giftPopupWindow != null) {
            giftPopupWindow.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Undoes the beforeCreate and onCreate setup: conflict checks, EventBus registration, login
     * timer, ring, brightness control, sensor, receivers, observer and audio focus. Then it
     * restores the saved audio mode and starts an app login if the user is no longer logged in.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAudioConflictChecker();
        isAccepted = false;
        EventBus.getDefault().unregister(this);
        isCallStarted = false;
        cancelLoginTimer();
        CallManager.getInstance().stopRing();
        BrightnessUtils.releaseBrightness();
        if (giftPopupWindow != null) {
            giftPopupWindow.dismiss();
        }

        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        unregisterReceivers();
        getContentResolver().unregisterContentObserver(mBrightnessObserver);
        audioFocusListener = null;
        AudioFocusManager.getInstance().abandonFocus();
        audioManager.setMode(originalAudioMode);

        if (!LoginHelper.isLoggedIn(MiChatApplication.getInstance())) {
            LoginHelper.login(getApplicationContext());
        }


    }

    /**
     * Hangs up by callId without calling super, so this method does not finish the activity
     * itself.
     */
    @Override
    public void onBackPressed() {
        CallManager.getInstance().hangUp(callId);
    }

    /**
     * Polls IM login on a timer thread: the first run comes after 100 ms, then one per second. The
     * count is decremented before it is checked. A login seen while the count is still above 0
     * sends message 5. When the count reaches 0, polling stops and message 6 shows the error, so
     * from 8 the error comes on the eighth run, about 7.1 s in, even if login succeeds on that
     * same run.
     */
    public void startLoginTimeout() {

        cancelLoginTimer();
        loginTimer = new Timer();
        loginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loginWaitCount--;
                Log.i(TAG, "waitLoginIMTimeout = " + loginWaitCount + " isLoginOk = " + MiChatApplication.isImLoginOk);

                if (loginWaitCount > 0 && MiChatApplication.isImLoginOk) {
                    mHandler.sendEmptyMessage(5);
                    cancelLoginTimer();
                }

                if (loginWaitCount <= 0) {
                    cancelLoginTimer();
                    mHandler.sendEmptyMessage(6);
                }

            }
        }, 100, 1000);

    }

    /**
     * Cancelling also resets the count to 8 and clears the field. A later startLoginTimeout
     * therefore gets the full wait, and repeated calls are harmless.
     */
    public void cancelLoginTimer() {
        try {
            if (loginTimer != null) {
                loginTimer.cancel();
                loginWaitCount = 8;
                loginTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the floating window right away when overlay permission is granted. Otherwise it asks
     * for permission and only marks the window as pending, and onResume opens it when the user
     * comes back.
     */
    void minimizeToFloat() {
        try {
            if (FloatWindowPermission.getInstance().checkPermission(this)) {
                startFloatWindow();
            } else {
                FloatWindowPermission.getInstance().requestPermission(this, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        pendingFloatWindow = 1;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("语音最小化不支持此设备");
        }
    }

    /**
     * Starts the floating window service with call-type value 1001 and sets floatWindowShowing,
     * which onResume and onPause check before touching the SDK. Then it finishes this screen while
     * the call continues in the service.
     */
    public void startFloatWindow() {
        try {
            Intent intent = new Intent(MiChatApplication.getInstance(), FloatVideoWindowService.class);
            intent.putExtra(CallVideoUtils.CALL_TYPE_KEY, 1001);
            MiChatApplication.getInstance().startService(intent);
            CallVideoUtils.floatWindowShowing = true;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("语音最小化不支持此设备");
        }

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
        // The back key-down is consumed here, so the platform's default back handling for it does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
