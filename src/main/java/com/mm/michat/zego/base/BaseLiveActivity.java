/*
 * Runs a live room on one ZegoLiveRoom instance. It keeps an ordered pool of ViewLive surfaces,
 * binds published and played streams to free slots, shifts the remaining streams forward when one
 * leaves, and detaches all SDK callbacks in onDestroy. Before going live it drives a setup screen:
 * cover and title, protocol checkbox, share channel and beauty panel. startLive checks the flags
 * that this screen and the server cover response set, then makes a new stream id and hands off to
 * subclass hooks. initViews must run before bindViews, because bindViews reads the roomContainer
 * and zegoRoom assigned there.
 */
package com.mm.michat.zego.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.faceunity.nama.FURenderer;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.common.share.interfaces.ContentType;
import com.mm.michat.common.share.interfaces.ShareType;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.utils.FileUtil;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.widgets.VerticalViewPager;
import com.mm.michat.zego.widgets.ViewLive;
import com.mob.tools.gui.RoundRectLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zego.zegoavkit2.camera.ZegoCamera;
import com.zego.zegoavkit2.camera.ZegoCameraFocusMode;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.PhotoPickerResult;
import unnamed.ScreenUtils;
import unnamed.InputUtils;
import unnamed.SchemeRouter;
import unnamed.ShareResultEvent;
import unnamed.ShareContent;
import unnamed.QzoneShareHelper;
import unnamed.QqShareHelper;
import unnamed.WechatShareHelper;
import unnamed.ShareListener;
import unnamed.PhotoPicker;
import unnamed.ShareManager;
import unnamed.LiveFollowRefreshEvent;
import unnamed.LiveApi;
import unnamed.LiveInfoManager;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.LoginHelper;
import unnamed.DensityUtil;
import unnamed.LiveStartHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AnalyticsTracker;
import unnamed.FileLogger;
import unnamed.ZegoManager;
import unnamed.LiveChatSender;
import unnamed.AnimationUtil;
import unnamed.HttpCallback;

public abstract class BaseLiveActivity extends AbsBaseLiveActivity implements View.OnClickListener{
    /**
     * Built from the runtime class, so log lines carry the concrete subclass name rather than this
     * base class.
     */
    String TAG = this.getClass().getSimpleName();
    static final int SAMPLE_RATE = 44100;
    /**
     * Passed to setAudioChannelCount in both publish paths and stamped on every aux audio buffer;
     * SAMPLE_RATE is used only for those aux buffers.
     */
    static final int CHANNEL_STEREO = 2;
    /**
     * Stays open between buildAuxData calls so each call continues reading where the last one
     * stopped; it is closed and set back to null when the asset runs out.
     */
    protected InputStream assetStream = null;
    /**
     * Ordered slot pool: bigViewLive, then pkLeftViewLive and pkRightViewLive when present, then
     * the grid views from bindPkViewList in reverse. findFreeViewLive picks the first free one in
     * this order.
     */
    protected LinkedList<ViewLive> liveViewList = new LinkedList<>();
    /**
     * Read only by adjustViewMode to choose mode 1 over 0 for landscape video shown in a
     * portrait-shaped view.
     */
    public boolean useFillMode = false;
    protected String publishExtraInfo = null;
    /**
     * Id this activity publishes under, set by startLive. Both publish paths do nothing while it
     * is empty.
     */
    public String anchorStreamId = null;
    /**
     * Set by onPublishStarted and cleared by onPublishStopped; stopPublishingStream does nothing
     * unless it is true.
     */
    protected boolean isPublishing = false;
    /**
     * Read at publish time: cameraEnabled decides whether startPublishingStream sets up a preview,
     * and both flags go to enableCamera and enableMic.
     */
    protected boolean cameraEnabled = true;
    protected boolean micEnabled = true;
    /**
     * When false, buildAuxData returns null and no asset is opened.
     */
    protected boolean useAuxAudio = false;
    /**
     * Gate for tap-to-focus on bigViewLive; while false the touch listener does not consume
     * events.
     */
    protected boolean focusEnabled = false;
    /**
     * Raised by onPlayStarted and lowered by onPlayStopped and onPlayStopRequested.
     */
    protected int playingCount = 0;
    /**
     * Set only when a ring pauses the room, so the idle state resumes only a pause this listener
     * made.
     */
    protected boolean pausedByCall = false;


    protected VerticalViewPager viewPager;
    protected int currentPosition;


    /**
     * 推流SDK实例对象
     */
    public ZegoLiveRoom zegoRoom = null;
    public static final String selfLogTag = "MySelf";
    /**
     * Set together with anchorStreamId in startLive and returned to bigViewLive's QQ share
     * callback, so it reads null until a live has started.
     */
    public String myStreamId = null;

    protected PhoneStateListener mPhoneStateListener = null;

    public RelativeLayout liveDisplayLayout;
    protected List<ZegoStreamInfo> streamInfoList = new ArrayList<>();
    public String otherStreamId = null;
    /**
     * Substring that marks a stream id as an audio link; such streams are played without a
     * ViewLive and never enter the slot pool.
     */
    public String audioLinkMarker = "audio_link";
    /**
     * Passed through unchanged to startPublishing in both publish paths.
     */
    protected int publishFlag = 0;
    protected int publishState = 0;
    /**
     * Mirror of room members kept by onUserStatesUpdated; updateType 1 replaces it, other types
     * add or remove entries.
     */
    protected List<ZegoUserState> userStateList = new ArrayList<>();
    /**
     * Twenty-one evenly spaced levels from -1 to 1 in steps of 0.1.
     */
    protected float[] beautyLevels = {-1, -0.9f, -0.8f, -0.7f, -0.6f, -0.5f, -0.4f, -0.3f, -0.2f, -0.1f, 0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1};




    protected FrameLayout fragmentContainer;
    protected int mRoomId = -1;
    protected RelativeLayout roomContainer;
    /**
     * Created when the activity is constructed. PK status views, shareInfo and releaseResources
     * are all read from it, so those members must exist before the methods here use them.
     */
    public RoomFragment roomFragment = RoomFragment.newInstance();
    protected FragmentManager mFragmentManager;
    public TextView pkFollowText;
    public TextView myAnchorText;
    public TextView otherAnchorText;
    public ViewLive bigViewLive;
    public ViewLive pkLeftViewLive;
    public ViewLive pkRightViewLive;
    TextView tv_bottom_text;
    public RelativeLayout pkProgressLayout;
    LinearLayout pkViewListLayout;
    public RelativeLayout pkFollowMainLayout;
    ImageView myPkResultImage;
    ImageView otherPkResultImage;
    ImageView pkPeaceImage;
    ImageView iv_back;
    public LinearLayout pkFollowLayout;
    public CircleImageView pkFollowHead;
    public TextView pkFollowNickname;
    TextView protocolText;
    private RoundButton startButton;

    private ImageView wechatShareIcon, wechatMomentsIcon, qqShareIcon, qzoneShareIcon;
    private TextView shareTipText;
    private LinearLayout wechatTipLayout;

    public TextureView previewTextureView;
    public TXCloudVideoView txCloudView;


    protected boolean mInit = false;

    protected final int layoutModeFit = 3;
    protected final int layoutModeFill = 4;
    protected final int layoutModeCrop = 5;

    public ProgressBar pkProgressBar;
    private AnimationSet beautyHideAnim;
    private AnimationSet beautyShowAnim;
    private MyBeautyControlView beautyView;
    private RelativeLayout beautyLayout;
    private ImageView beautyButton;
    /**
     * True while a show or hide animation runs; toggleBeautyPanel and hideBeautyPanel ignore
     * requests until it clears.
     */
    private boolean beautyAnimating = false;

    EditText coverTitleEdit;

    RoundRectLayout coverLayout;
    ImageView img_cover;
    RelativeLayout coverPreviewLayout;
    RelativeLayout addCoverLayout;
    ImageView addCoverImage;
    private LinearLayout otherAnchorLayout;
    /**
     * State codes compared against the pkState argument of updatePkProgress and showPkStatus;
     * pkStateNone (-1) makes updatePkProgress hide every PK view.
     */
    public int pkStateStart = 1;
    public int pkStateRunning = 2;
    public int pkStateEnd = 3;
    public int pkStateNone = -1;

    /**
     * Id of the last audio-link stream started by onStreamsAdded; it stays empty until such a
     * stream arrives.
     */
    public String audioLinkStreamId = "";

    /**
     * Becomes true once finishShareFlow completes the setup screen. When bindViews sees it already
     * true, the setup views are skipped and the fragment container is shown at once.
     */
    public boolean shareFlowDone = false;

    /**
     * Filled in initBottomViews by package lookups; they decide whether tapping a share icon can
     * select its channel.
     */
    boolean wechatInstalled = false;
    boolean qqInstalled = false;

    /**
     * Selected share channel: 0 none, 1 WeChat friends, 2 WeChat moments, 3 QQ, 4 Qzone.
     * handleShareAction switches on these values.
     */
    private int shareChannel = 0;



    boolean pkEnabled = false;

    String coverSourceTag = "";
    /**
     * Cover image file, set by loadLocalCover or the photo picker. startLive accepts it in place
     * of a server cover, and uploadCoverPhoto may set it back to null.
     */
    File file=null;
    /**
     * coverChanged is set only by a picked photo; titleChanged is set in finishShareFlow when the
     * edit text differs from the stored title. Either one triggers an upload.
     */
    boolean coverChanged = false;
    boolean titleChanged = false;
    private WechatShareHelper wechatShareHelper;
    private QqShareHelper qqShareHelper;
    private QzoneShareHelper qzoneShareHelper;
    private ShareManager shareManager;



    String protocolUrl = "";

    /**
     * Set from a stored user flag equal to "1"; it keeps the file in uploads and lets
     * finishShareFlow complete with no new cover or title.
     */
    boolean keepCover = false;
    /**
     * Starts true to match the checkbox, which initBottomViews checks by default; startLive
     * refuses to start while it is false.
     */
    boolean protocolAgreed = true;
    boolean pendingStart = false;
    CheckBox protocolCheckBox;

    /**
     * Hook called from initViews after zegoRoom is assigned and before the phone listener is
     * registered.
     */
    protected abstract void initLiveRoom();

    /**
     * Hook called by startLive with true after the stream id is set; the base does nothing.
     */
    public void onLiveStarted(boolean isSharing) {

    }

    protected abstract void switchRoom(int new_room_index);


    /**
     * Hook called by both publish paths after the view is marked as publish view and before any
     * SDK publish setup.
     */
    protected abstract void onPublishReady();


    protected abstract void resetLiveViews();

    /**
     * Hook called before a play stream is bound to a view, in both startPlayStream and
     * startPlayStreamOnView.
     */
    protected abstract void resetPlayView();

    @Override
    protected void initListeners(Bundle savedInstanceState) {

    }

    protected void initPhoneStateListener() {
        // Listens for call-state changes so the room pauses while the phone rings and resumes
        // after the call.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        printLog("MySelf: call state ringing");
                        pausedByCall = true;
                        // Pauses zegoRoom module 12 while ringing; the same value is resumed on
                        // idle.
                        zegoRoom.pauseModule(12);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Off-hook falls to the default case and changes nothing, so a call that
                        // rings and is answered stays paused until idle arrives.
                        if (pausedByCall) {
                            pausedByCall = false;
                            printLog("MySelf: call state idle");
                            // The resume is posted two seconds (2000 ms) after idle on the decor
                            // view, so it runs on the main thread.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    zegoRoom.resumeModule(12);
                                }
                            }, 2000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                TELEPHONY_SERVICE);
        // When no TelephonyManager is returned, no listener is registered and calls never pause
        // the room.
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 在LinkedList中找到一个空闲ViewLive
     * @return viewLive
     */
    protected ViewLive findFreeViewLive() {
        ViewLive freeViewLive = null;
        // Returns the first free view in list order and makes it visible; null means every slot
        // already holds a stream.
        for (int i = 0, length = liveViewList.size(); i < length; ++i) {
            freeViewLive = liveViewList.get(i);
            if (freeViewLive.isFree()) {
                freeViewLive.setVisibility(View.VISIBLE);

                return freeViewLive;
            }
        }
        return null;
    }

    public void updatePkProgress(int myScore, int otherScore,int pkState){
        double progress = 0;
        myAnchorText.setText("我方 "+myScore);
        otherAnchorText.setText(otherScore+" 对方");

        // The PK follow bar is shown on every score update, whatever the state.
        if(pkFollowMainLayout.getVisibility()==View.GONE){
            pkFollowMainLayout.setVisibility(View.VISIBLE);
        }

        //PK分数为0时，进度条显示50%
        if (myScore == 0 && otherScore == 0){
            progress = 50.0f;
        }else
            progress = DialogUtil.divide(myScore, myScore+otherScore)*100;
        // Clamped to 2..98 so neither side's bar vanishes; 1 against 99 gives 1, which is drawn as
        // 2.
        if(progress>98){
            progress = 98;
        }
        if(progress<2){
            progress = 2;
        }
        if(pkProgressLayout.getVisibility()!=View.VISIBLE){
            pkProgressLayout.setVisibility(View.VISIBLE);
        }
        pkProgressBar.setProgress((int)progress);
        // Win, lose and draw pictures change only while running; start hides them, end leaves them
        // as they are, and none hides all PK views.
        if (pkState == pkStateRunning){
            if (myScore == otherScore){
                if (pkPeaceImage.getVisibility() == View.GONE)
                    pkPeaceImage.setVisibility(View.VISIBLE);
                if (myPkResultImage.getVisibility() == View.VISIBLE)
                    myPkResultImage.setVisibility(View.GONE);
                if (otherPkResultImage.getVisibility() == View.VISIBLE)
                    otherPkResultImage.setVisibility(View.GONE);
            }else if (myScore > otherScore){
                //我方胜利
                if (pkPeaceImage.getVisibility() == View.VISIBLE)
                    pkPeaceImage.setVisibility(View.GONE);
                // The pictures are set on every update, so a lead that changes sides swaps them.
                if (myPkResultImage.getVisibility() == View.GONE)
                    myPkResultImage.setVisibility(View.VISIBLE);
                myPkResultImage.setImageResource(R.drawable.live_win_pic);
                if (otherPkResultImage.getVisibility() == View.GONE)
                    otherPkResultImage.setVisibility(View.VISIBLE);
                otherPkResultImage.setImageResource(R.drawable.live_lose_pic);
            }else{
                if (pkPeaceImage.getVisibility() == View.VISIBLE)
                    pkPeaceImage.setVisibility(View.GONE);
                if (pkPeaceImage.getVisibility() == View.VISIBLE)
                    pkPeaceImage.setVisibility(View.GONE);
                if (myPkResultImage.getVisibility() == View.GONE)
                    myPkResultImage.setVisibility(View.VISIBLE);
                myPkResultImage.setImageResource(R.drawable.live_lose_pic);
                if (otherPkResultImage.getVisibility() == View.GONE)
                    otherPkResultImage.setVisibility(View.VISIBLE);
                otherPkResultImage.setImageResource(R.drawable.live_win_pic);

            }
        }else if (pkState == pkStateEnd){
            // PK结束时不更新结果视图
        }else if (pkState == pkStateStart){
            if (pkPeaceImage.getVisibility() == View.VISIBLE)
                pkPeaceImage.setVisibility(View.GONE);
            if (myPkResultImage.getVisibility() == View.VISIBLE)
                myPkResultImage.setVisibility(View.GONE);
            if (otherPkResultImage.getVisibility() == View.VISIBLE)
                otherPkResultImage.setVisibility(View.GONE);
        }else if (pkState == pkStateNone){
            hideAllPkViews();
        }
    }

    public void hideAllPkViews(){
        try {
            FileLogger.writeLogToFile("BaseLiveActivity","hideAllPKView start");

            // Wrapped in runOnUiThread so this can be called from SDK or network threads; when
            // called off the main thread the end log marks the posting, not the hiding.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // PK views are bound again if this runs before initPkViews has filled them.
                    if (pkProgressLayout==null){
                        initPkViews();
                    }
                    pkProgressLayout.setVisibility(View.GONE);
                    roomFragment.pkStatusLayout.setVisibility(View.GONE);
                    myPkResultImage.setVisibility(View.GONE);
                    otherPkResultImage.setVisibility(View.GONE);
                    pkPeaceImage.setVisibility(View.GONE);
                    pkFollowMainLayout.setVisibility(View.GONE);
                }
            });
            FileLogger.writeLogToFile("BaseLiveActivity","hideAllPKView end");

        }catch (Exception e){
            FileLogger.writeLogToFile("BaseLiveActivity","hideAllPKView error = "+ e.toString());
        }
    }

    /**
     * Start shows the PK status layout and the PKing picture and hides the punishing picture and
     * text. Running keeps the PK status layout, which holds the punishing picture and text, and
     * swaps the PKing picture for them. Any other state hides all three. The PK time text is set in
     * every case.
     */
    public void showPkStatus(String livingTime, int pkState){
        // The progress layout is made visible on every call, whatever pkState is.
        pkProgressLayout.setVisibility(View.VISIBLE);

        if (pkState == pkStateStart){
            if (roomFragment.pkStatusLayout.getVisibility() == View.GONE){
                roomFragment.pkStatusLayout.setVisibility(View.VISIBLE);
            }

            if (roomFragment.pkingImage.getVisibility() == View.GONE){
                roomFragment.pkingImage.setVisibility(View.VISIBLE);
            }

            if (roomFragment.punishingImage.getVisibility() == View.VISIBLE){
                roomFragment.punishingImage.setVisibility(View.GONE);
            }

            if (roomFragment.punishingStopText.getVisibility() == View.VISIBLE){
                roomFragment.punishingStopText.setVisibility(View.GONE);
            }
        }else if (pkState == pkStateRunning){
            if (roomFragment.pkStatusLayout.getVisibility() == View.VISIBLE){
                roomFragment.pkStatusLayout.setVisibility(View.VISIBLE);
            }

            if (roomFragment.pkingImage.getVisibility() == View.VISIBLE){
                roomFragment.pkingImage.setVisibility(View.GONE);
            }

            if (roomFragment.punishingImage.getVisibility() == View.GONE){
                roomFragment.punishingImage.setVisibility(View.VISIBLE);
            }

            // The stop text appears only while LiveConstants.isAiteHidden is set; otherwise it
            // stays hidden even during the running state.
            if (roomFragment.punishingStopText.getVisibility() == View.GONE    && LiveConstants.isAiteHidden){
                roomFragment.punishingStopText.setVisibility(View.VISIBLE);
            }

        }else {
            roomFragment.pkingImage.setVisibility(View.GONE);
            roomFragment.punishingImage.setVisibility(View.GONE);
            roomFragment.punishingStopText.setVisibility(View.GONE);
        }

        roomFragment.pkTimeText.setText(livingTime);
    }

    public void setLiveBackground(boolean showBg){
        try {
            // Any exception from resource lookup is only printed, leaving the background as it
            // was.
            if (showBg){
                liveDisplayLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_change));
            }else {
                liveDisplayLayout.setBackgroundDrawable(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPkListVisible(boolean isVisible){
        if (isVisible){
            pkViewListLayout.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the grid's space in layout, so the views around it
            // do not move.
            pkViewListLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 释放streamID对应的ViewLive，其后正在使用的ViewLive依次前移
     */
    protected void releaseStreamView(String streamId)
    {
        // An empty id leaves the pool untouched.
        if (!TextUtils.isEmpty(streamId)) {
            int totalCount = liveViewList.size();
            for(int i=0;i<totalCount;++i)
            {
                ViewLive playingViewLive = liveViewList.get(i);
                // Example: streams in slots 0, 1 and 2 and slot 3 free; removing slot 0 renders
                // slot 1's stream on slot 0's texture, then slot 2's on slot 1's, and slot 2 is
                // freed.
                if(streamId.equals(playingViewLive.getStreamID())) {
                    //替换播放流
                    while(i<totalCount-1)
                    {
                        ViewLive nextViewLive = liveViewList.get(i+1);
                        // Busy slots stay packed at the front, so the first free slot marks the
                        // end of the shift.
                        if(nextViewLive.isFree()) {
                            break;
                        }
                        else if(nextViewLive.isPublishView()){
                            // A publish view that moves forward gets its camera preview re-pointed
                            // at the earlier slot's texture instead of a play view update.
                            zegoRoom.setPreviewView(playingViewLive.getTextureView());
                        }
                        else {
                            zegoRoom.updatePlayView(nextViewLive.getStreamID(),playingViewLive.getTextureView());
                        }
                        playingViewLive.swapWith(nextViewLive);
                        ++i;
                        playingViewLive = nextViewLive;
                    }

                    // Only the last busy slot of the run is freed, because every stream after the
                    // removed one has moved up by one.
                    liveViewList.get(i).setFree();
                    return;
                }
            }
        }
    }


    /**
     * Frees only the matching slot and does not shift the rest; onPublishStopped uses it for the
     * publish view.
     */
    protected void setStreamFree(String streamId)
    {
        if(!TextUtils.isEmpty(streamId)) {
            ViewLive viewLive = null;
            int totalCount = liveViewList.size();
            for(int i=0;i<totalCount;++i) {
                viewLive = liveViewList.get(i);
                if(streamId.equals(viewLive.getStreamID())) {
                    viewLive.setFree();
                    break;
                }
            }
        }
    }

    protected abstract void bindStreamToView(ViewLive viewLive, String streamId);

    /**
     * 通过streamID转化为ViewLive
     */
    protected ViewLive findViewLiveByStream(String streamId) {
        // Returns null for an empty id or when no slot holds the stream.
        if (!TextUtils.isEmpty(streamId)) {
            for(ViewLive viewLive : liveViewList) {
                if(streamId.equals(viewLive.getStreamID())) {
                    return viewLive;
                }
            }
        }
        return null;
    }

    /**
     * 开始推流
     */
    protected void startPublishingStream()
    {
        // Runs only when there is an id and no slot already holds it; with all slots busy nothing
        // is published.
        if(!TextUtils.isEmpty(anchorStreamId) && !isStreamActive(anchorStreamId))
        {
            ViewLive viewLive = findFreeViewLive();
            if(viewLive != null) {
                viewLive.setStreamID(anchorStreamId);
                viewLive.setPublishView(true);
                onPublishReady();
                printLog("MySelf: start publishing(" + anchorStreamId + ")");
                // The watermark image is read from the app's assets, and the same rect is used for
                // preview and published video.
                ZegoLiveRoom.setWaterMarkImagePath("asset:watermark.png");

                // A 150 by 150 rectangle whose top-left corner is at 50, 20.
                Rect rect = new Rect();
                rect.left = 50;
                rect.top = 20;
                rect.right = 200;
                rect.bottom = 170;
                ZegoLiveRoom.setPreviewWaterMarkRect(rect);
                ZegoLiveRoom.setPublishWaterMarkRect(rect);
                zegoRoom.enableTrafficControl(1, true);
                zegoRoom.setAudioChannelCount(CHANNEL_STEREO);
                // Preview is attached only with the camera on; mic and camera states are applied
                // before startPublishing.
                if(cameraEnabled) {
                    zegoRoom.setPreviewView(viewLive.getTextureView());
                    zegoRoom.startPreview();
                }
                zegoRoom.enableMic(micEnabled);
                zegoRoom.enableCamera(cameraEnabled);
                zegoRoom.startPublishing(anchorStreamId, publishExtraInfo, publishFlag);

                // The preview view mode is set after publishing starts and only when the camera is
                // on.
                if(cameraEnabled) {
                    zegoRoom.setPreviewViewMode(1);
                }
            }
        }
    }

    protected void publishToView(ViewLive viewLive) {
        // Unlike startPublishingStream, this uses the caller's view without a free check and shows
        // a toast when the stream is already bound.
        if(!TextUtils.isEmpty(anchorStreamId))
        {
           if(isStreamActive(anchorStreamId))
            {
                Toast.makeText(this, "流已存在", Toast.LENGTH_LONG).show();
            }
            else
           {
               viewLive.setStreamID(anchorStreamId);
               viewLive.setPublishView(true);
               viewLive.setVisibility(View.VISIBLE);
               onPublishReady();
               printLog("MySelf: start publishing(" + anchorStreamId + ")");
               ZegoLiveRoom.setWaterMarkImagePath("asset:watermark.png");

               Rect rect = new Rect();
               rect.left = 50;
               rect.top = 20;
               rect.right = 200;
               rect.bottom = 170;
               ZegoLiveRoom.setPreviewWaterMarkRect(rect);
               ZegoLiveRoom.setPublishWaterMarkRect(rect);
               // Traffic control here gets 3, while startPublishingStream passes 1.
               zegoRoom.enableTrafficControl(3, true);
               zegoRoom.setAudioChannelCount(CHANNEL_STEREO);

                   // Preview is attached whether or not cameraEnabled is set.
                   zegoRoom.setPreviewView(viewLive.getTextureView());
                   zegoRoom.startPreview();

               zegoRoom.enableMic(micEnabled);
               zegoRoom.enableCamera(cameraEnabled);

               zegoRoom.startPublishing(anchorStreamId, publishExtraInfo, publishFlag);


               zegoRoom.setPreviewViewMode(1);
           }
        }
    }

    protected void requestPublish(boolean enable) {
        startPublishingStream();
    }

    /**
     * 停止推流
     */
    protected void stopPublishingStream()
    {
        // Does nothing unless a publish has been confirmed through onPublishStarted.
        if(isPublishing) {
            // Local state is cleared and the publish slot freed before the SDK is told to stop;
            // the preview view is then detached.
            onPublishStopped(1, anchorStreamId);
            refreshPublishUi();
            printLog("MySelf: stop publishing(" + anchorStreamId + ")");
            zegoRoom.stopPublishing();
            zegoRoom.stopPreview();
            zegoRoom.setPreviewView(null);
        }
    }

    protected void stopRemotePlay(String streamId)
    {
        // Goes through onPlayStopped, which shifts the slot pool and lowers playingCount, before
        // the SDK stops playing.
        if(!TextUtils.isEmpty(streamId)) {
            onPlayStopped(1, streamId);
            zegoRoom.stopPlayingStream(streamId);
        }
    }

    /**
     * 停止拉流
     */
    protected void stopPlayAndRelease(String streamId)
    {
        // Only lowers playingCount and stops the SDK stream; the slot stays bound, so
        // stopAllStreams frees it itself.
        if(!TextUtils.isEmpty(streamId)) {
            onPlayStopRequested(1, streamId);
            zegoRoom.stopPlayingStream(streamId);
        }
    }

    public boolean isStreamActive(String streamId)
    {
        // A match means the id is already bound to some slot.
        if (!TextUtils.isEmpty(streamId)) {
            for (ViewLive viewLive : liveViewList) {
                if (streamId.equals(viewLive.getStreamID())) {
                    return true;
                }
            }
            return false;
        }
        // An empty id counts as active, so a caller that checks this alone will refuse to start
        // it.
        return true;
    }


    /**
     * 开始拉流
     */
    protected void startPlayingStream(String streamId) {
        // Plays with no view, so the stream is heard but never bound to a slot and isStreamActive
        // does not see it; used for audio-link streams.
        if (!StringUtils.isEmpty(streamId) && zegoRoom != null) {
            zegoRoom.startPlayingStream(streamId, null);
        }
    }

    /**
     * 停止拉流
     */
    protected void stopPlayingStreamById(String streamId) {
        if (!StringUtils.isEmpty(streamId) && zegoRoom != null) {
            zegoRoom.stopPlayingStream(streamId);
        }
    }

    /**
     * 开始拉流
     */
    protected void startPlayStream(String streamId)
    {
        // An empty id is logged and dropped; an id already bound gets a toast and no second
        // binding.
        if(TextUtils.isEmpty(streamId))
        {
            FileLogger.writeLogToFile("BaseLiveActivity","startPlay streamID is null");
            return;
        }
        else if(isStreamActive(streamId))
        {
            FileLogger.writeLogToFile("BaseLiveActivity","startPlay streamID exists");
            Toast.makeText(this, "流已存在", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // With no free slot the stream is silently not played.
            ViewLive viewLive = findFreeViewLive();
            if(viewLive != null) {
               resetPlayView();
                viewLive.setStreamID(streamId);
                viewLive.setPlayView(true);
                // The slot is marked as a play view before playing starts, and view mode 1 is set
                // right after.
                zegoRoom.startPlayingStream(streamId, viewLive.getTextureView());
                Log.i("ZegoViewMode","startPlay001");
                    zegoRoom.setViewMode(1,streamId);
            }
        }
    }

    protected void startPlayStreamOnView(String streamId,ViewLive viewLive)
    {
        // Binds to the given view with no free check, so a view that already holds a stream is
        // overwritten on its end.
        if(TextUtils.isEmpty(streamId))
        {
            Log.i("ZegoViewMode","startPlay00000");
            return;
        }
        else if(isStreamActive(streamId))
        {
            Toast.makeText(this, "流已存在", Toast.LENGTH_SHORT).show();
            Log.i("ZegoViewMode","startPlay1111111");
        }
        else
        {
            resetPlayView();
            viewLive.setStreamID(streamId);
            viewLive.setPlayView(true);
            viewLive.setVisibility(View.VISIBLE);
            zegoRoom.startPlayingStream(streamId, viewLive.getTextureView());
            Log.i("ZegoViewMode","startPlay002");

            zegoRoom.setViewMode(1,streamId);

        }
    }

    /**
     * 停止所有拉流和推流
     */
    protected void stopAllStreams() {
        // Every slot is freed, busy or not. Publish views route through stopPublishingStream,
        // which acts only while isPublishing.
        for (ViewLive viewLive : liveViewList) {
            if (viewLive.isPublishView()) {
                Log.i("ZegoViewMode","stopAllStream isPublishView = "+ viewLive.getStreamID());

                stopPublishingStream();
            } else if (viewLive.isPlayView()) {
                Log.i("ZegoViewMode","stopAllStream isPlayView = "+ viewLive.getStreamID());

                stopPlayAndRelease(viewLive.getStreamID());
            }

            viewLive.setFree();
            Log.i("ZegoViewMode","mListViewLive.size()="+liveViewList.size());
        }
    }



    /**
     * 开始推流后修改标志位
     */
    protected void onPublishStarted(String streamId)
    {
        // Expected to run once the SDK confirms publishing; it is the only place isPublishing
        // becomes true.
        isPublishing = true;
        refreshPublishUi();
    }


    /**
     * 推流结束后设置View为FreeView，修改标志位
     */
    protected void onPublishStopped(int channelIndex, String streamId)
    {
        isPublishing = false;
        setStreamFree(streamId);
        refreshPublishUi();
    }
    /**
     * 开始拉流后修改标志位
     */
    protected void onPlayStarted(String streamId)
    {
        playingCount++;
    }

    /**
     * 拉流结束后将View设置为FreeView
     */
    protected void onPlayStopped(int channelIndex, String streamId)
    {
        // The slot is released, shifting later streams, before the count drops.
        releaseStreamView(streamId);
        playingCount--;
    }

    protected void onPlayStopRequested(int channelIndex, String streamId)
    {
        playingCount--;
    }


    protected abstract void updatePkLayout();

    /**
     * 更新ViewLive显示的帧率与码率
     */
    protected void setLiveQuality(String streamId, int videoFps, double vK, double aK)
    {
        // No-op when the stream is not bound to any slot.
        ViewLive viewLive = findViewLiveByStream(streamId);
        if (viewLive != null)
        {
            viewLive.setLiveQuality(videoFps, vK, aK);
        }
    }


    protected AuxData buildAuxData(int bufLen)
    {
        AuxData auxData = null;
        // Returns null unless aux audio is enabled.
        if(useAuxAudio)
        {
            auxData = new AuxData();
            // A fresh buffer of bufLen bytes is made for each call, so a short or failed read
            // leaves the tail zero-filled.
            auxData.dataBuf = new byte[bufLen];
            AssetManager assets = getAssets();
            try {
                if(assetStream == null) {
                    // Opened lazily from the asset on the first call and again after each end of
                    // file, so the PCM loops.
                    assetStream = assets.open("a.pcm");
                }
                // At end of stream the buffer is returned empty and the stream is closed, so the
                // next call starts the asset from the beginning.
                if(assetStream.read(auxData.dataBuf) <= 0) {
                    assetStream.close();
                    assetStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            auxData.channelCount = CHANNEL_STEREO;
            auxData.sampleRate = SAMPLE_RATE;
        }

        return auxData;
    }

    protected void updateLiveQuality(String streamId, int fps, double videoKbs, double audioKbs)
    {
        // Looks the slot up by stream id; unbound streams are ignored.
        ViewLive viewLive = findViewLiveByStream(streamId);
        if (viewLive != null)
        {
            viewLive.setLiveQuality(fps, videoKbs, audioKbs);
        }
    }


    /**
     *  视频宽大于高时调整对应ViewLive的观看模式
     */
    protected void adjustViewMode(String streamId, int width, int height )
    {
        // PK layout is refreshed on every size report, before the orientation check.
        updatePkLayout();

        // Only landscape video changes the mode; portrait video keeps whatever mode it had.
        if (width > height)
        {
            ViewLive viewLive = findViewLiveByStream(streamId);
            if (viewLive != null)
            {
                // Example: a 1280x720 stream in a 1080x1920 view with useFillMode false gets mode
                // 0; in a view wider than tall it always gets mode 1.
                if (viewLive.getWidth() < viewLive.getHeight())
                {
                    int layoutMode = this.useFillMode ? 1 : 0;
                    viewLive.setZegoVideoViewMode(true, layoutMode);
                    zegoRoom.setViewMode(layoutMode, streamId);

                    Log.i("ZegoViewMode","ScaleAspectFit");

                }
                else
                {
                    viewLive.setZegoVideoViewMode(true, 1);
                    Log.i("ZegoViewMode","ScaleAspectFill");

                    zegoRoom.setViewMode(1, streamId);
                }
            }
        }
    }


    protected void onStreamsAdded(ZegoStreamInfo[] streamInfos, String roomID)
    {
        // Null or empty arrays are ignored.
        if(streamInfos != null && streamInfos.length > 0) {
            for (int i = 0; i < streamInfos.length; ++i) {
                printLog(streamInfos[i].userName + ": added stream(" + streamInfos[i].streamID + ")");
                // Audio-link ids are played without a view and remembered in audioLinkStreamId;
                // all others go through startPlayStream, which needs a free slot.
                if (streamInfos[i].streamID.contains(audioLinkMarker)) {

                        startPlayingStream(streamInfos[i].streamID);
                        audioLinkStreamId = streamInfos[i].streamID;

                    updatePkLayout();

                }else {
                    startPlayStream(streamInfos[i].streamID);
                }
            }
        }
    }

    protected abstract void onStreamRemoved();

    protected void onStreamsRemoved(ZegoStreamInfo[] streamInfos, String roomID)
    {
        if(streamInfos != null && streamInfos.length > 0) {
            for (int i = 0; i < streamInfos.length; ++i) {
                printLog(streamInfos[i].userName + ": deleted stream(" + streamInfos[i].streamID + ")");
                // Audio-link streams skip slot handling and trigger updatePkLayout and
                // onStreamRemoved; others go through stopRemotePlay, which shifts the slots.
                if (streamInfos[i].streamID.contains(audioLinkMarker)){
                    stopPlayingStreamById(streamInfos[i].streamID);
                    updatePkLayout();
                    onStreamRemoved();
                }
                else
                    stopRemotePlay(streamInfos[i].streamID);
            }
        }
    }



    protected void onRoomStateChanged(int reason, String roomID) {

    }

    protected void onUserStatesUpdated(ZegoUserState[] userStates, int updateType)
    {
        if(userStates != null)
        {
            // Update type 1 clears the list first, so the array replaces it rather than adding to
            // it.
            if(updateType == 1)
            {
                userStateList.clear();
            }

            for (ZegoUserState userState : userStates)
            {
                // Flag 1 adds the user and flag 2 removes it; any other flag is ignored.
                if (userState.updateFlag == 1)
                {
                    userStateList.add(userState);
                }
                else if (userState.updateFlag == 2)
                {
                    userStateList.remove(userState);
                    // A departing user with roomRole 1 brings up the exit dialog, whose button
                    // finishes the activity.
                    if(userState.roomRole == 1) {
                        showExitDialog("提示", "当前主播停止直播");
                    }
                }
            }
        }
    }


    protected void showExitDialog(String dialogTitle, String dialogContent)
    {
        // A single positive button finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setMessage(dialogContent)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }


    protected void onConversationMessage(String from, String to, ZegoConversationMessage message)
    {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
            TELEPHONY_SERVICE);
        // Unregisters the call listener registered in initPhoneStateListener.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        mPhoneStateListener = null;
        // All five SDK callbacks are cleared before logoutRoom, so no callback reaches this
        // activity after logout.
        zegoRoom.setZegoLivePublisherCallback(null);
        zegoRoom.setZegoLivePlayerCallback(null);
        zegoRoom.setZegoRoomCallback(null);
        zegoRoom.setZegoIMCallback(null);
        zegoRoom.setZegoAudioPrepCallback(null);

        zegoRoom.logoutRoom();
        LiveConstants.isLiveOpen = false;

        // Each slot is destroyed, whether it held a stream or not.
        for(ViewLive viewLive : liveViewList) {
            viewLive.destroy();
        }

        LiveChatSender.getInstance().setCallback(null);

        // Matches the register call in initViews.
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }


    protected void updateAppOrientation() {
        // The display rotation is given to the SDK before the encode size is checked against it.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        zegoRoom.setAppOrientation(rotation);
        ZegoAvConfig avConfig = ZegoManager.getInstance().getAvConfig();

        int width = avConfig.getVideoEncodeResolutionWidth();
        int height = avConfig.getVideoEncodeResolutionHeight();

        // Example: rotation 0 with a 640x360 config gives width greater than height, so it becomes
        // 360x640; portrait displays get portrait encode and landscape displays landscape encode.
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && width > height || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && height > width) {
            avConfig.setVideoEncodeResolution(height, width);
            avConfig.setVideoCaptureResolution(height, width);
        }
        // The adjusted config is stored back on the shared manager whether or not it changed.
        ZegoManager.getInstance().setAvConfig(avConfig);
    }

    /**
     * 设备旋转后播放流重新设置Rotation
     */
    protected void onRotationChanged(Configuration newConfig)
    {
        // Forwards to the base configuration handler before setting per-stream rotation.
        super.onConfigurationChanged(newConfig);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        for(ViewLive viewLive : liveViewList)
        {
            if(viewLive.isPlayView())
            {
                // Landscape play views in mode 1 are set to ROTATION_0; other play views follow
                // the display rotation, and publish views are left alone.
                if (viewLive.isLandscape() && viewLive.getZegoVideoViewMode() == 1) {
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                        zegoRoom.setViewRotation(Surface.ROTATION_0, viewLive.getStreamID());
                    } else {
                        zegoRoom.setViewRotation(Surface.ROTATION_0, viewLive.getStreamID());
                    }
                } else {
                    zegoRoom.setViewRotation(rotation, viewLive.getStreamID());
                }
            }
        }
    }

    protected abstract void refreshPublishUi();


    /**
     * 从播放URL列表hashMap<>中提取出可播放的流的URL,添加到list中
     */
    protected List<String> getPlayUrls(HashMap<String, Object> hashMap) {
        // At most two entries: the first HLS URL, then the first RTMP URL; a null map or empty
        // lists give an empty list.
        List<String> playUrls = new ArrayList<>();
        if (hashMap != null) {
            String[] hlsList = (String[]) hashMap.get("hlsList");
            if (hlsList != null && hlsList.length > 0) {
                playUrls.add(hlsList[0]);
            }
            String[] rtmpList = (String[]) hashMap.get("rtmpList");
            if (rtmpList != null && rtmpList.length > 0) {
                playUrls.add(rtmpList[0]);
            }
        }
        return playUrls;
    }

    protected List<Float> computeFocusPoint(float focusX, float focusY)
    {
        List<Float> ret = new ArrayList<>();
        if(liveViewList.size() > 0)
        {
            // Normalised against the first slot, which is bigViewLive when present; a tap at
            // 540,960 on a 1080x1920 view gives 0.5 and 0.5. The list is empty when there are no
            // slots.
            ViewLive viewLive = liveViewList.get(0);
            float width = viewLive.getWidth();
            float height = viewLive.getHeight();
            ret.add(focusX/width);
            ret.add(focusY/height);
        }
        return ret;
    }

    public void setViewPagerEnabled(boolean isEnabled){
        // Ignored until the pager has been bound in initViews.
        if (viewPager != null){
            viewPager.setScrollEnabled(isEnabled);
        }
    }

    /**
     * 跳转到另一个anchor
     *
     * @param anthorName
     */
    public void jumpToAnchor(String anthorName) {
        try {
            // Nothing happens without a pager or while LiveConstants.isAiteHidden is set.
            if (viewPager==null||LiveConstants.isAiteHidden)
                return;
            List<LiveListInfo> anchorList = LiveConstants.liveList;

            if (anchorList == null || anchorList.size() == 0)
                return;
            // Moves to the first list entry whose anchor equals the name; with no match the page
            // stays put.
            for (int i = 0; i < anchorList.size(); i++) {

                if (anchorList.get(i).anchor.equals(anthorName)) {
                    viewPager.setCurrentItem(i);
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile("BaseListActivity","toOtherSideAnchor exception = "+e.toString());
        }

    }

    /**
     * EventBus回调
     *
     * @param followRefreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveFollowRefreshEvent followRefreshEvent) {
        try {
            // Only events of type "jump_other_anchor" move the pager, using the event content as
            // the anchor name.
            if (followRefreshEvent != null && "jump_other_anchor".equals(followRefreshEvent.getType())) {
                jumpToAnchor(followRefreshEvent.getContent());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // zegoRoom must be set before initLiveRoom and the phone listener, both of which use it.
        zegoRoom = ZegoManager.getInstance().getZegoRoom();
        viewPager = (VerticalViewPager) findViewById(R.id.view_pager);

        // inflate房间容器布局
        roomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container,null);

        fragmentContainer = (FrameLayout) roomContainer.findViewById(R.id.fragment_container);

        initLiveRoom();
        initPhoneStateListener();

        // The texture view is sized to the full display in pixels.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)roomContainer.findViewById(R.id.textureView).getLayoutParams();
        layoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
        // EventBus delivers LiveFollowRefreshEvent and ShareResultEvent to the two onEventBus
        // methods from here until onDestroy.
        EventBus.getDefault().register(this);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViews(Bundle savedInstanceState) {

        otherAnchorLayout = roomContainer.findViewById(R.id.ll_other_anchor);

        // Tapping the other anchor's area jumps to the anchor named by
        // LiveConstants.otherAnchorId.
        otherAnchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAnchor(LiveConstants.otherAnchorId);
            }
        });

        bigViewLive = roomContainer.findViewById(R.id.vl_big_view);
        pkLeftViewLive = roomContainer.findViewById(R.id.viewlist_pk_auchor1);
        pkRightViewLive = roomContainer.findViewById(R.id.viewlist_pk_auchor2);
        liveDisplayLayout = roomContainer.findViewById(R.id.layout_live_display_view);
        previewTextureView = roomContainer.findViewById(R.id.video_view);
        txCloudView = roomContainer.findViewById(R.id.txCloundViewView);
        pkViewListLayout = roomContainer.findViewById(R.id.ll_viewlist_pk);

        wechatShareIcon = roomContainer.findViewById(R.id.iv_share_wechat);
        wechatMomentsIcon = roomContainer.findViewById(R.id.iv_share_friends);
        qqShareIcon = roomContainer.findViewById(R.id.iv_share_qq);
        qzoneShareIcon = roomContainer.findViewById(R.id.iv_share_qize);

        // Each slot gets this activity and zegoRoom before joining the pool; the order of these
        // adds sets slot priority.
        if (bigViewLive!=null){
            bigViewLive.setActivityHost(this);
            bigViewLive.setZegoLiveRoom(zegoRoom);


            /**
             * 分享给qq时取用的streamID
             */
            bigViewLive.setShareToQQCallback(new ViewLive.ShareToQQCallback() {
                @Override
                public String getStreamId() {
                    // Read at share time, so it returns null before startLive.
                    return myStreamId;
                }
            });
            liveViewList.add(bigViewLive);

        }


        if (pkLeftViewLive!=null){
            pkLeftViewLive.setActivityHost(this);
            pkLeftViewLive.setZegoLiveRoom(zegoRoom);
            liveViewList.add(pkLeftViewLive);
        }


        if (pkRightViewLive!=null){
            pkRightViewLive.setActivityHost(this);
            pkRightViewLive.setZegoLiveRoom(zegoRoom);
            liveViewList.add(pkRightViewLive);
        }

        // Appends the grid views after the three fixed slots; each grid view swaps with
        // bigViewLive when tapped.
        bindPkViewList(bigViewLive);



        /**
         * 监听bigViewLive触摸事件，按下时对焦
         */
        bigViewLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false while focus is disabled leaves the touch to other handlers.
                if(!focusEnabled) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Only ACTION_DOWN sets the focus point, then auto-focus mode; every other
                        // action is consumed with no effect.
                        List<Float> focus_point = computeFocusPoint(event.getX(), event.getY());
                        final float focusX = focus_point.get(0);
                        final float focusY = focus_point.get(1);
                        ZegoCamera.setCamFocusPoint(focusX, focusY, 0);
                        ZegoCamera.setCamFocusMode(ZegoCameraFocusMode.AUTO, 0);
                    }
                    break;

                }
                return true;
            }
        });

        // PK and follow views must be bound before updatePkProgress or showPkStatus run.
        initPkViews();
        initPkFollowViews();

        beautyLayout = (RelativeLayout) roomContainer.findViewById(R.id.rl_beauty);
        beautyView = (MyBeautyControlView) roomContainer.findViewById(R.id.mybeautyview);
        // The setup screen is built only while the share flow is unfinished; otherwise the beauty
        // layout is hidden and the room fragment shown.
        if (!shareFlowDone){
            initBottomViews();
        }else {
            beautyView.setShowToast(false);
            beautyLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Also called by hideAllPkViews when the progress layout is still null.
     */
    void initPkViews(){
        pkProgressLayout = roomContainer.findViewById(R.id.layout_pk_progress);
        pkProgressBar = roomContainer.findViewById(R.id.pk_progressBar);
        myAnchorText = (TextView) roomContainer.findViewById(R.id.txt_mine_auchor);
        otherAnchorText =roomContainer.findViewById(R.id.txt_other_auchor);
        myPkResultImage = roomContainer.findViewById(R.id.img_myhost_pk_result);
        otherPkResultImage = roomContainer.findViewById(R.id.img_other_pk_result);
        pkPeaceImage = roomContainer.findViewById(R.id.img_pk_peace);
    }

    void initPkFollowViews(){
        pkFollowHead = (CircleImageView)roomContainer.findViewById(R.id.img_pk_follow_head);
        pkFollowNickname = roomContainer.findViewById(R.id.img_pk_follow_nickname);
        pkFollowText = roomContainer.findViewById(R.id.txt_pk_follow);
        pkFollowLayout = roomContainer.findViewById(R.id.layout_pk_follow);
        pkFollowMainLayout = roomContainer.findViewById(R.id.layout_pk_follow_main);
    }

    private void bindPkViewList(ViewLive viewLive){
        List<ViewLive> pkViewLiveList = new ArrayList<>();
        LinearLayout layout = (LinearLayout)roomContainer.findViewById(R.id.ll_viewlist_pk);
        // Walks each LinearLayout row and collects its ViewLive children; other child types are
        // skipped.
        int row = layout.getChildCount();
        for (int i = 0 ; i < row ; ++i){
            if (layout.getChildAt(i) instanceof LinearLayout){
                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                int cloumn = linearLayout.getChildCount();
                for (int j = 0 ; j< cloumn ; ++j){
                    if (linearLayout.getChildAt(j) instanceof ViewLive){
                        ViewLive viewLiveChild = (ViewLive) linearLayout.getChildAt(j);
                        viewLiveChild.setActivityHost(this);
                        viewLiveChild.setZegoLiveRoom(zegoRoom);
                        viewLiveChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a grid view swaps it with the view passed in, which
                                // bindViews gives as bigViewLive.
                                viewLiveChild.swapWith(viewLive);
                            }
                        });
                        pkViewLiveList.add((ViewLive) linearLayout.getChildAt(j));
                    }
                }
            }
        }
        // Added in reverse, so the last grid view found is the first grid slot findFreeViewLive
        // offers.
        for (int j = pkViewLiveList.size()-1 ; j >= 0; j--){

            liveViewList.add(pkViewLiveList.get(j));
        }
    }


    private void initBottomViews(){
        // 初始化美颜动画
        initBeautyAnimations();

        RelativeLayout roomBottomLayout = (RelativeLayout) roomContainer.findViewById(R.id.room_container);
        tv_bottom_text = (TextView)roomContainer.findViewById(R.id.tv_bottom_text);
        protocolText = (TextView)roomContainer.findViewById(R.id.txt_live_protocol);
        iv_back = roomContainer.findViewById(R.id.iv_back);
        protocolText.setText("<<用户平台协议>>");
        startButton = (RoundButton)roomContainer.findViewById(R.id.btn_start);

        wechatTipLayout = (LinearLayout)roomContainer.findViewById(R.id.ll_pop_wechat);
        shareTipText = (TextView)roomContainer.findViewById(R.id.tv_title_wechat);

        iv_back.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        wechatShareIcon.setOnClickListener(this);
        wechatMomentsIcon.setOnClickListener(this);
        qqShareIcon.setOnClickListener(this);
        qzoneShareIcon.setOnClickListener(this);
        addCoverImage = roomContainer.findViewById(R.id.img_add_cover);
        addCoverImage.setOnClickListener(this);

        protocolCheckBox = (CheckBox) roomContainer.findViewById(R.id.cb_live_protocol);

        // Checked by default to match protocolAgreed starting true; the click listener keeps the
        // flag in step.
        protocolCheckBox.setChecked(true);

        protocolCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(protocolCheckBox.isChecked()){
                    protocolAgreed = true;
                }else {
                    protocolAgreed = false;
                }
            }
        });
        // keepCover is switched on only by the stored flag "1"; any other value leaves it false.
        if (UserSession.getKeepCoverFlag().equals("1"))
            keepCover = true;

        coverTitleEdit = roomContainer.findViewById(R.id.edit_cover_title);
        img_cover = roomContainer.findViewById(R.id.img_cover);
        img_cover.setOnClickListener(this);
        coverLayout = (RoundRectLayout) roomContainer.findViewById(R.id.layout_modify_cover);
        coverLayout.setOnClickListener(this);
        int radius = DensityUtil.dp2px(this,6f);
        coverLayout.setRound(0f,0f,radius,radius);
        addCoverLayout = roomContainer.findViewById(R.id.layout_add_cover);
        // The local cover and title are shown first, then fetchLiveCover may replace them when the
        // server answers.
        loadLocalCover();
        fetchLiveCover();

        protocolUrl = DialogUtil.getProtocolUrl();




        AnalyticsTracker.getInstance().startTracking();
        //设置美颜view初始参数
        beautyView.setShowToast(false);
        // The beauty panel gets its renderer only when the manager reports it ready.
        ZegoManager.getInstance().setFuRendererListener(new ZegoManager.FuRendererListener() {
            @Override
            public void onFuRendererReady(FURenderer fuRenderer) {
                beautyView.setOnFaceUnityControlListener(fuRenderer);
            }
        });
        beautyButton = (ImageView) roomContainer.findViewById(R.id.iv_beauty);
        startButton = (RoundButton)roomContainer.findViewById(R.id.btn_start);
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBeautyPanel();
            }
        });

        // Tapping the bottom area hides an open beauty panel without checking beautyAnimating.
        roomBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (beautyView.getVisibility() == View.VISIBLE){
                    beautyView.startAnimation(beautyHideAnim);

                }
            }
        });

        wechatInstalled = LoginHelper.isAppInstalled(MiChatApplication.getContext(),"com.tencent.mm");
        qqInstalled = LoginHelper.isAppInstalled(MiChatApplication.getContext(),"com.tencent.mobileqq");

        // With WeChat installed the default channel is 2 (moments), and its icon and tip are shown
        // at once; without it the channel stays 0.
        if (wechatInstalled) {
            wechatMomentsIcon.setAlpha(1.0f);
            shareChannel = 2;

            shareTipText.setText("开启分享微信朋友圈");
            showWechatTip(93);
        }
    }

    /**
     * 初始化美颜隐藏显示动画
     */
    private void initBeautyAnimations() {

        beautyShowAnim = new AnimationSet(true);
        // Show fades in over 700 and slides over 400; the panel becomes visible at animation
        // start.
        beautyShowAnim.addAnimation(AnimationUtil.createAlphaAnimation(700, 0, 1));
        beautyShowAnim.addAnimation(AnimationUtil.createTranslateAnimation(400, 1, 0));
        beautyShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                beautyAnimating = true;
                if (beautyView != null) {
                    beautyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beautyAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //美颜隐藏动画

        beautyHideAnim = new AnimationSet(true);
        // Hide fades out over 300 and slides over 200; the panel is set GONE only when the
        // animation ends.
        beautyHideAnim.addAnimation(AnimationUtil.createAlphaAnimation(300, 1, 0));
        beautyHideAnim.addAnimation(AnimationUtil.createTranslateAnimation(200, 0, 1));
        beautyHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                beautyAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (beautyView != null) {
                    beautyView.setVisibility(View.GONE);
                }
                beautyAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void toggleBeautyPanel(){
        // Taps during a running animation are dropped, so the panel cannot start a second
        // animation midway.
        if(!beautyAnimating){
            if (beautyView.getVisibility() == View.VISIBLE) {
                beautyView.startAnimation(beautyHideAnim);
            } else {
                beautyView.startAnimation(beautyShowAnim);
            }
        }

    }


    public void hideBeautyPanel(){
        // Does nothing when the panel is already hidden or animating.
        if (beautyView.getVisibility() == View.VISIBLE && !beautyAnimating){
            beautyView.startAnimation(beautyHideAnim);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back hands off to the room fragment's release with true.
                roomFragment.releaseResources(true);
                break;
            case R.id.root_layout:
                InputUtils.hideKeyboard(coverTitleEdit);
                break;
            case R.id.btn_start:
                // The start button is disabled before the checks run, so repeated taps cannot
                // start twice.
                startButton.setEnabled(false);
                startLive();
                break;
            case R.id.img_cover:
            case R.id.img_add_cover:
            case R.id.layout_modify_cover:
                // Request code 103 comes back to onActivityResult, which loads the picked cover.
                PhotoPicker.pickImage(this,103);
                break;
            case R.id.txt_live_protocol:
                // The protocol page opens only when a URL was loaded from DialogUtil.
                if (!StringUtils.isEmpty(protocolUrl)){
                    SchemeRouter.open(protocolUrl,this);
                }
                break;

            case R.id.iv_share_wechat:
                // All icons are dimmed first; only the chosen one is brightened again.
                resetShareIcons();
                if (wechatInstalled){
                    // Tapping the selected channel again clears it and hides the tip at once
                    // through message 1.
                    if (shareChannel == 1){
                        shareChannel = 0;
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                    shareChannel = 1;
                    wechatShareIcon.setAlpha(1.0f);
                    shareTipText.setText("开启分享微信好友");
                }else {
                    // Without WeChat the channel is cleared and the tip explains why; the tip is
                    // still shown at this icon's offset.
                    shareChannel = 0;
                    shareTipText.setText("未检测安装微信，暂时无法分享");
                }
                // Tip offsets are 25, 93, 161 and 229 dp, 68 apart, one per icon from left to
                // right.
                showWechatTip(25);

                break;
            case R.id.iv_share_friends:
                resetShareIcons();
                if (wechatInstalled){
                    if (shareChannel == 2){
                        shareChannel = 0;
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                    shareChannel = 2;
                    wechatMomentsIcon.setAlpha(1.0f);
                    shareTipText.setText("开启分享微信朋友圈");
                }else {
                    shareChannel = 0;
                    shareTipText.setText("未检测安装微信，暂时无法分享");
                }
                showWechatTip(93);
                break;
            case R.id.iv_share_qq:
                resetShareIcons();
                if(qqInstalled){
                    if (shareChannel == 3){
                        shareChannel = 0;
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                    shareChannel = 3;
                    qqShareIcon.setAlpha(1.0f);
                    shareTipText.setText("开启分享QQ好友");
                }else {
                    shareChannel = 0;
                    shareTipText.setText("未检测安装QQ，暂时无法分享");
                }
                showWechatTip(161);
                break;
            case R.id.iv_share_qize:
                resetShareIcons();
                if (qqInstalled){
                    if (shareChannel == 4){
                        shareChannel = 0;
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                    shareChannel = 4;
                    qzoneShareIcon.setAlpha(1.0f);
                    shareTipText.setText("开启分享QQ空间");
                }else {
                    shareChannel = 0;
                    shareTipText.setText("未检测安装QQ，暂时无法分享");
                }
                showWechatTip(229);
                break;
            default:
                break;
        }
    }

    public void setViewMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params carry margins are changed; other views are left as they
        // are.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    void resetShareIcons(){
        // Alpha 0.5 marks an unselected channel and 1.0 the selected one.
        ImageView[] icons = {wechatShareIcon,wechatMomentsIcon,qqShareIcon,qzoneShareIcon};
        for (int i = 0;i < icons.length;i++){
            icons[i].setAlpha(0.5f);
        }
    }

    void showWechatTip(int margin){
        wechatTipLayout.setVisibility(View.VISIBLE);
        // Screen width in dp; the tip offset is tuned for a 360 dp wide screen and shifted by half
        // the difference.
        int w = DensityUtil.px2dp(this,ScreenUtils.getScreenWidth(this));
        int marginADJ = 0;

        // 以360dp宽度为基准修正提示框的左边距
        if (w > 360)
            marginADJ = margin + ((w - 360) /2);
        else if (w < 360)
            marginADJ = margin - ((360 - w) /2);
        else
            marginADJ = margin;
        // Example: a 411 dp screen with margin 93 gives 93 plus 25 (integer half of 51), so 118
        // dp; a 320 dp screen gives 73 dp. The bottom margin is a negative 20 dp.
        setViewMargins(wechatTipLayout,DensityUtil.dp2px(this,marginADJ),0,0,-DensityUtil.dp2px(this,20));
        // Removing the pending hide first means the tip disappears two seconds after the last
        // show, not the first.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable,2000);
    }

    private boolean coverLoadFailed = false;
    private String coverErrorText = "禁止开播，请联系小秘书";
    private boolean coverRejected = false;

    void startLive(){
        // Checks run in order: cover load failure, cover rejection, protocol, missing cover; each
        // failure toasts and reports through LiveStartHelper.onStartFailed.
        if (coverLoadFailed){
            ToastUtils.showLong(coverErrorText);
            LiveStartHelper.onStartFailed();
            return;
        }
        if (coverRejected){
            ToastUtils.showLong(coverErrorText);
            LiveStartHelper.onStartFailed();
            return;
        }
        if (!protocolAgreed){
            ToastUtils.showShort("您未同意《用户平台协议》，无法开始直播");
            LiveStartHelper.onStartFailed();
            return;
        }

        // Either a local or picked file, or a cover URL from the server, is enough to start.
        if (file == null && TextUtils.isEmpty(LiveConstants.liveCoverData.cover_img)){
            ToastUtils.showShort("请上传你的封面照片");
            LiveStartHelper.onStartFailed();
            return;
        }

        // Existing streams and room login are ended before the new stream id is made.
        stopAllStreams();
        zegoRoom.logoutRoom();
        // The same generated id becomes both myStreamId and anchorStreamId, so sharing and
        // publishing use one stream.
        myStreamId = LiveInfoManager.getInstance().generateStreamId(UserSession.getUserid());
        /** 设置主播推流的 streamID */
        anchorStreamId = myStreamId;

        // Subclass hooks run in this order: stream id ready, live started, then the room fragment
        // reports creation.
        onStreamIdReady(anchorStreamId);

        onLiveStarted(true);
        roomFragment.reportCreateRoom(myStreamId,anchorStreamId);

    }
    public void onStreamIdReady(String streamId){

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG," onResume ");
        // Set only for WeChat channels, so returning here after a WeChat share finishes the setup
        // flow and releases the helper.
        if (shareReturnPending){
            finishShareFlow();
            shareReturnPending = false;
            if (wechatShareHelper != null){
                wechatShareHelper.releaseResource();
                wechatShareHelper = null;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
        // Every result is passed to the Tencent SDK first so its QQ and Qzone share callbacks run;
        // the picker case below is handled afterwards.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }
            @Override
            public void onError(UiError arg0) {
            }
            @Override
            public void onCancel() {
            }
        });

        // Cancelled results leave the cover unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    List<LocalMedia> selectList = PhotoPickerResult.getMediaList(data);
                    if (selectList.size() == 0)
                        return;
                    // The compressed path is preferred; otherwise the cropped path is used.
                    if (selectList.get(0).isCompressed())
                        file = FileUtil.toFile(selectList.get(0).getCompressPath());
                    else
                        file = FileUtil.toFile(selectList.get(0).getCutPath());
                    // A picked file clears any rejection, so startLive can proceed with the new
                    // cover before the server reviews it.
                    if (file != null){
                        coverRejected = false;
                        coverLayout.setVisibility(View.VISIBLE);
                        addCoverImage.setVisibility(View.GONE);
                        DialogUtil.loadImageFile(file,img_cover);
                        coverChanged = true;
                        tv_bottom_text.setText("修改封面");
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Posted by showWechatTip to hide the tip through the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Bound to the main looper so message 1 can hide the tip from any thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    if (wechatTipLayout.getVisibility() == View.VISIBLE)
                        wechatTipLayout.setVisibility(View.GONE);
                    break;
                    default:break;
            }
        }
    };

    public void handleShareAction(boolean shouldShare){
        if (shouldShare){
            // Channel 0 finishes the setup at once; other channels finish when their share
            // returns.
            switch (shareChannel){
                case 0:
                    finishShareFlow();
                    break;
                case 1:
                    // WeChat returns by resuming this activity, so onResume or a ShareResultEvent
                    // finishes the flow; QQ and Qzone finish in their listeners.
                    shareReturnPending = true;
                    shareToWechatSession();
                    break;
                case 2:
                    shareReturnPending = true;
                    shareToWechatMoments();
                    break;
                case 3:
                    shareToQq();
                    break;
                case 4:
                    shareToQzone();
                    break;
            }
        }
    }

    /**
     * Set before a WeChat share and cleared in onResume after it finishes the flow.
     */
    private boolean shareReturnPending = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ShareResultEvent event){
        if (event == null)
            return;
        // Both success and fail finish the setup flow; any other type is ignored.
        if (event.getType().equals("success") || event.getType().equals("fail")){
            Log.e(TAG," shareFriends "+event.getType());
            finishShareFlow();
            if (wechatShareHelper != null){
                wechatShareHelper.releaseResource();
                wechatShareHelper = null;
            }
        }
    }

    void shareToWechatSession(){
        // Builds a web-page share from the room fragment's shareInfo; the listener does nothing,
        // so completion comes back through onResume or the event bus.
        wechatShareHelper = new WechatShareHelper(this,roomFragment.shareInfo.wx_shareappid);
        ShareContent shareContent = new ShareContent();
        shareContent.content = roomFragment.shareInfo.body;
        shareContent.title = roomFragment.shareInfo.title;
        shareContent.url = roomFragment.shareInfo.url;
        shareContent.imageUrl = roomFragment.shareInfo.imgurl;
        shareContent.contentType = ContentType.WEBPAG;
        shareContent.shareType = ShareType.WECHAT;

        wechatShareHelper.share(shareContent, new ShareListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    void shareToWechatMoments(){
        wechatShareHelper = new WechatShareHelper(this,roomFragment.shareInfo.wx_shareappid);
        ShareContent shareContent = new ShareContent();
        shareContent.content = roomFragment.shareInfo.body;
        shareContent.title = roomFragment.shareInfo.title;
        shareContent.url = roomFragment.shareInfo.url;
        shareContent.imageUrl = roomFragment.shareInfo.imgurl;
        shareContent.contentType = ContentType.WEBPAG;
        // Identical to the friends share except for the target, which here is moments.
        shareContent.shareType = ShareType.WECHAT_FRIENDS;

        wechatShareHelper.share(shareContent, new ShareListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }
    void shareToQq(){
        // The helper holds this activity through a WeakReference.
        qqShareHelper = new QqShareHelper(new WeakReference<>(this),roomFragment.shareInfo.qq_shareappid);
        ShareContent shareContent = new ShareContent();
        shareContent.content = roomFragment.shareInfo.body;
        shareContent.title = roomFragment.shareInfo.title;
        shareContent.url = roomFragment.shareInfo.url;
        shareContent.imageUrl = roomFragment.shareInfo.imgurl;
        qqShareHelper.share(shareContent, new ShareListener() {
            @Override
            public void onComplete(Object o) {
                Log.e(TAG," shareQQ onComplete");
                // Complete and cancel both finish the setup flow and release the helper; an error
                // only logs and leaves the setup screen up.
                finishShareFlow();
                if (qqShareHelper != null){
                    qqShareHelper.releaseResource();
                    qqShareHelper = null;
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG," shareQQ onError");

            }

            @Override
            public void onCancel() {
                Log.e(TAG," shareQQ onCancel");
                finishShareFlow();
                if (qqShareHelper != null){
                    qqShareHelper.releaseResource();
                    qqShareHelper = null;
                }
            }
        });
    }
    void shareToQzone(){
        qzoneShareHelper = new QzoneShareHelper(new WeakReference<>(this),roomFragment.shareInfo.qq_shareappid);
        // Bumps the shared interaction counter each time a Qzone share starts.
        LiveConstants.interactionCount++;
        ShareContent shareContent = new ShareContent();
        shareContent.content = roomFragment.shareInfo.body;
        shareContent.title = roomFragment.shareInfo.title;
        shareContent.url = roomFragment.shareInfo.url;
        shareContent.imageUrl = roomFragment.shareInfo.imgurl;
        qzoneShareHelper.share(shareContent, new ShareListener() {
            @Override
            public void onComplete(Object o) {
                Log.e(TAG," shareQize onComplete");
                finishShareFlow();
                if (qzoneShareHelper != null){
                    qzoneShareHelper.releaseResource();
                    qzoneShareHelper = null;
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG," shareQize onError");

            }

            @Override
            public void onCancel() {
                Log.e(TAG," shareQize onCancel");
                finishShareFlow();
                if (qzoneShareHelper != null){
                    qzoneShareHelper.releaseResource();
                    qzoneShareHelper = null;
                }
            }
        });
    }

    void finishShareFlow(){
        // Runs its body only once; after shareFlowDone is set, later calls do nothing.
        if (!shareFlowDone){
            String title = DialogUtil.getLocalValue(this,DialogUtil.KEY_LIVE_TITLE);
            // Compares the stored title with the edit text; a difference marks the title as
            // changed.
            if (!title.equals(coverTitleEdit.getText().toString()))
                titleChanged = true;

            // Either change uploads the current edit text, with the cover file when it counts.
            if (titleChanged || coverChanged){
                uploadCoverPhoto(coverTitleEdit.getText().toString());
            }

            // Completes only with keepCover, a cover file, or a stored title; a first-time user
            // with none of these stays on the setup screen.
            if (keepCover || file!=null || !StringUtils.isEmpty(title)){
                AnalyticsTracker.getInstance().stopTracking();
                shareFlowDone = true;
                beautyLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    void uploadCoverPhoto(String title){
        try{
            // Without a new pick or keepCover the file is set to null for this upload, and it
            // stays null for later checks such as startLive's cover test.
            if (!coverChanged && !keepCover)
                file = null;
            LiveApi.getInstance().uploadLiveCover(file, title, new HttpCallback<String>() {
                @Override
                public void onSuccess(String bean) {

                    ToastUtils.showShort(bean);
                    Log.i(TAG," uploadLiveCoverPhoto onSuccess"+bean);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Log.i(TAG,"uploadLiveCoverPhoto onFail error = " + errorCode + " message = "
                            + errorMsg);
                    ToastUtils.showShort(errorMsg);
                }
            });}catch (Exception e){
            e.printStackTrace();
        }
    }

    void loadLocalCover(){
        // A cover saved at LIVE_COVER_PATH becomes the current file, which alone satisfies
        // startLive's cover check.
        if(FileUtil.fileExists(FileUtil.LIVE_COVER_PATH)){
            file = new File(FileUtil.LIVE_COVER_PATH);
            Log.i(TAG,"showLocalCoverPhotoAndTitle file " + file);

            DialogUtil.loadImageFile(file,img_cover);
            coverLayout.setVisibility(View.VISIBLE);
            addCoverLayout.setBackgroundResource(0);
            addCoverImage.setVisibility(View.GONE);
        }
        // The stored title fills the edit text only when it is non-empty.
        String title = DialogUtil.getLocalValue(this,DialogUtil.KEY_LIVE_TITLE);
        if (!StringUtils.isEmpty(title))
            coverTitleEdit.setText(title);
    }

    void fetchLiveCover(){
        LiveApi.getInstance().getLiveCover(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG,"getLiveCoverPhoto onSuccess"+response);
                parseCoverInfo(response);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.i(TAG,"getLiveCoverPhoto onFail error = " + errorCode + " message = " + errorMsg);
                ToastUtils.showShort(errorMsg);
                // Codes -2 and -10 block startLive with the server's message; other failures only
                // toast.
                if(errorCode==-2){
                    coverLoadFailed = true;
                    coverErrorText = errorMsg;
                }else if(errorCode==-10){
                    coverLoadFailed = true;
                    coverErrorText = errorMsg;
                }
            }
        });
    }

    boolean isCoverVersionNewer(int version){
        try{
            String cover_version = DialogUtil.getLocalValue(this,DialogUtil.KEY_COVER_VERSION);
            // Example: stored "3" against server 3 gives false, against 4 gives true; a missing or
            // unparseable stored value also gives true.
            if (!StringUtils.isEmpty(cover_version)&&
                    Integer.parseInt(cover_version) >= version)
                return false;
            else
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    private void parseCoverInfo(String data){
        try{
            JSONObject json = new JSONObject(data);
            // A response without "data" is dropped and the cover views are left as loadLocalCover
            // set them.
            if (!json.has("data"))
                return;
            // The data value is read as a string and parsed again as JSON.
            String dataJson = json.getString("data");
            if(dataJson!=null) {
                JSONObject jsonObject = new JSONObject(dataJson);
                // The version and review status are read before the image fields, because the
                // image steps below depend on them.
                if (jsonObject.has("cover_ver")
                        && !StringUtils.isEmpty(jsonObject.getString("cover_ver"))) {
                    LiveConstants.liveCoverData.version = jsonObject.getInt("cover_ver");
                }

                if (jsonObject.has("update_img")
                        && !StringUtils.isEmpty(jsonObject.getString("update_img"))) {
                    LiveConstants.liveCoverData.update_img = jsonObject.getInt("update_img");
                }

                if (jsonObject.has("cover_img")
                        && !StringUtils.isEmpty(jsonObject.getString("cover_img"))) {
                    LiveConstants.liveCoverData.cover_img = jsonObject.getString("cover_img");
                    LiveConstants.liveCoverData.timestamp = System.currentTimeMillis();
                    // The cover is stored locally only when the server version is newer than the
                    // stored one.
                    if (isCoverVersionNewer(LiveConstants.liveCoverData.version)) {
                        DialogUtil.saveCoverInfo(this, LiveConstants.liveCoverData.cover_img, "" + LiveConstants.liveCoverData.version);
                    }
                }

                // A cover under review replaces the approved cover_img in the shared data, so it
                // is the one shown and checked by startLive.
                if (jsonObject.has("check_cover_img")
                        && !StringUtils.isEmpty(jsonObject.getString("check_cover_img"))) {
                    LiveConstants.liveCoverData.cover_img = jsonObject.getString("check_cover_img");
                    LiveConstants.liveCoverData.timestamp = System.currentTimeMillis();
                    // Status 0 marks the cover as under review and allows starting; 1 marks it
                    // rejected and blocks startLive with ban_reason or a default text.
                    if (LiveConstants.liveCoverData.update_img == 0) {
                        tv_bottom_text.setText("审核中");
                        coverRejected = false;
                    } else if (LiveConstants.liveCoverData.update_img == 1) {
                        tv_bottom_text.setText("未通过");
                        coverRejected = true;
                        if (jsonObject.has("ban_reason") && !StringUtils.isEmpty(jsonObject.getString("ban_reason"))) {
                            coverErrorText = jsonObject.getString("ban_reason");
                        } else {
                            coverErrorText = "封面照未审核通过，请重新上传!";
                        }
                    }
                } else if (LiveConstants.liveCoverData.update_img == 1) {
                    // Without a cover under review, status 1 still rejects the current cover.
                    tv_bottom_text.setText("未通过");
                    coverRejected = true;
                    if (jsonObject.has("ban_reason") && !StringUtils.isEmpty(jsonObject.getString("ban_reason"))) {
                        coverErrorText = jsonObject.getString("ban_reason");
                    } else {
                        coverErrorText = "封面照未审核通过，请重新上传!";
                    }
                }

                // The approved title wins over the one under review; with neither, the shared
                // title is cleared but the stored one is kept.
                if (jsonObject.has("title")
                        && !StringUtils.isEmpty(jsonObject.getString("title"))) {
                    LiveConstants.liveCoverData.title = jsonObject.getString("title");
                    DialogUtil.saveLocalValue(this, LiveConstants.liveCoverData.title, DialogUtil.KEY_LIVE_TITLE);
                }else if (jsonObject.has("check_title")
                        && !StringUtils.isEmpty(jsonObject.getString("check_title"))) {
                    LiveConstants.liveCoverData.title = jsonObject.getString("check_title");
                    DialogUtil.saveLocalValue(this, LiveConstants.liveCoverData.title, DialogUtil.KEY_LIVE_TITLE);
                }else {
                    LiveConstants.liveCoverData.title = "";
                }
            }

            // Any JSON error above is only printed and skips this step.
            applyCoverInfo();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void applyCoverInfo(){
        // An empty title leaves the edit text as loadLocalCover set it.
        if(!StringUtils.isEmpty(LiveConstants.liveCoverData.title))
            coverTitleEdit.setText(LiveConstants.liveCoverData.title);
        // A cover URL shows the image and hides the add button; an empty one restores the
        // placeholder and its round background.
        if(!StringUtils.isEmpty(LiveConstants.liveCoverData.cover_img)){
            DialogUtil.loadImage(LiveConstants.liveCoverData.cover_img,img_cover);
            coverLayout.setVisibility(View.VISIBLE);
            addCoverImage.setVisibility(View.GONE);
            addCoverLayout.setBackgroundResource(0);
        }else{
            coverLayout.setVisibility(View.GONE);
            addCoverImage.setVisibility(View.VISIBLE);
            addCoverLayout.setBackgroundResource(R.drawable.live_add_cover_circle_bg);
        }
    }
}
