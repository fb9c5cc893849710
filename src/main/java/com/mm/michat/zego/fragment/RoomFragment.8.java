package com.mm.michat.zego.fragment;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.event.RefreshUnReadLivePrivateMsgEvent;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.dialog.GivingGifDialog;
import com.mm.michat.zego.dialog.GoLuckDialog;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.model.StreamUpdateEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.UserApproachView;
import com.mm.michat.zego.widgets.giftAnimal.GiftRootLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.AcceptEvent;
import unnamed.LiveRoomNavigator;
import unnamed.ChatAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.LiveStatusEvent;
import unnamed.LiveDevoteValueLimitedEvent;
import unnamed.JoinRoomEvent;
import unnamed.LiveForceOfflineEvent;
import unnamed.IntroduceEvent;
import unnamed.LiveBackgroundEvent;
import unnamed.LiveNoSpeakEvent;
import unnamed.PkCheckTimerEvent;
import unnamed.LiveListEvent;
import unnamed.LiveApi;
import unnamed.LiveStateManager;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.SetInfoEvent;
import unnamed.LiveSendGiftEvent;
import unnamed.SharedPrefs;
import unnamed.StringUtils;
import unnamed.AppLogger2;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.DanmakuTextHelper;
import unnamed.LiveChatSender;
import unnamed.fbx;
import unnamed.fcd;

public class RoomFragment extends RoomBaseFragment implements
        View.OnClickListener,
        EmoticonsFuncView.OnPageListener,
        EmoticonsToolBarView.OnItemListener,

        LiveEventListener,
        RoomStateListener{

    private static final int REFRESH_ID = 0x01;
    private static final int MSG_SECOND_TASK = 0x0B;

    Handler mHandler;
    private int countdownSeconds;
    private int heartbeatStep;

    private Timer timer;
    private Timer refreshTimer;
    private Timer autoPlayTimer;

    private int currentIndex;
    private int bannerIndex;
    
    /** 连麦时长计时器 */
    private Timer countdownTimer;
    private int giftLevel;
    private int pkTimeCountdown;

    private Timer pkTimer;

    /**
     * These are static, so they are shared by every instance and outlive the fragment until
     * releaseResources nulls them. A new room must rebuild them.
     */
    public static PowerfulRecyclerView chatRecyclerView;
    public static ArrayList<ChatEntity> chatEntities = null;
    public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;//在线用户列表
    
    private GiftsListsInfo gifts;// 礼包列表
    
    private GivingGifDialog givingGifDialog;

    private UserApproachView userApproachView;//用户进场VIEW
    private GiftRootLayout giftRootLayout;
    private MZBannerView bannerView;

    private String total_online_member;//主播总在线数
    private String exitReason;

    private String anchor_id;
    private String anchor_head;
    private String anchorName;
    private String room_id;
    TextView rankText;

    //连麦标识,连麦用户entity
    public AnchorLinkMsgEntity anchorLinkEntity;

    private int firstSeatIndex;
    int guardLevel2;
    
    public static ChatAdapter chatAdapter;
    private OnlineMemberAdapter onlineMemberAdapter;
    
    private int giftTotalSecondary;
    private boolean boxEnabled ;

    private boolean isFollowed;

    private String guard_id;
    
    private String activityUrl;


    private long elapsedMillis;

    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean bean) {
            // An empty URL leaves whatever the ImageView already shows.
            if (!StringUtils.isEmpty(bean.getImg_url())) {
                DialogUtil.loadImage(bean.getImg_url(), imageView);
            }
        }
    }

    /**
     * Tears down one room session. With finishNow true it also shows the end page, when
     * isAiteHidden is set and the activity is living, and finishes the activity. With false, the
     * activity stays open.
     */
    public void releaseResources(boolean finishNow) {
        Log.i(TAG, "releaseRes");
        try {
            if(LiveConstants.isAiteHidden){
                stopAnchorLink();
            }


            // -1 means no current index until the next room sets one.
            currentIndex = -1;
            firstSeatIndex = 0;
            giftTotalSecondary = 0;
            // Reported before the timers are stopped, while room state is still intact.
            reportExitRoom();

            stopCountdown();
            stopRefreshTimer();
            stopPkTimer();
            stopPuniTimer();
            DialogUtil.reset();
            DanmakuTextHelper.getInstance().clean();
            LiveStateManager.getInstance().clear();;

            if (finishNow) {
                if (userApproachView != null)
                    userApproachView.release();

                // Assumes the host is ZegoLiveActivity. Otherwise the cast throws and the generic
                // catch swallows it, skipping the remaining steps in the try block.
                if(LiveConstants.isAiteHidden && ((ZegoLiveActivity)getActivity()).isLiving){
                    // Must be computed before lastEnterTime and lastLeaveTime are zeroed below.
                    // lastLeaveTime is subtracted as a duration. For example, entering at
                    // 1,000,000, now 4,600,000 and 600,000 away gives 3,000,000 ms.
                    long liveTime = System.currentTimeMillis() - LiveConstants.lastEnterTime - LiveConstants.lastLeaveTime;
                    LiveRoomNavigator.toLiveEnd(getActivity(),liveTime,"0","0", ((ZegoLiveActivity)getActivity()).mRoomID,exitReason);
                    // exitReason is set by the force-offline handler and used once here for the
                    // end page.
                    exitReason = "";
                }
                getActivity().finish();
            }
            LiveConstants.lastEnterTime = 0;
            LiveConstants.lastLeaveTime = 0;
            LiveConstants.lastHeartbeatTime = 0;
            LiveConstants.isAiteHidden = false;
            ((ZegoLiveActivity)getActivity()).logoutRoomSafely();

        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            AppLogger2.writeLogToSdcard(TAG,"releaseRes exception = "+e.toString());
        }finally{
            LiveConstants.liveMemberJoin = null;
            LiveConstants.liveListInfo = null;
            if (fbx.a() != null)
                fbx.a().P(this);
            stopSecondTimer();

            if(chatAdapter != null)
            {
                chatAdapter.clear();
                chatAdapter = null;
            }

            if(onlineMemberAdapter != null)
            {
                onlineMemberAdapter.clear();
                onlineMemberAdapter = null;
            }
            if(chatEntities != null){
                chatEntities.clear();
                chatEntities = null;
            }
            if(chatEntities != null && chatEntities.size() > 0){
                chatEntities.clear();
            }
            if(onlineMembers != null){
                onlineMembers.clear();
                onlineMembers = null;
            }

            LiveConstants.liveStatus = 0;
            // -1 resets the message position for the next room.
            LiveConstants.lastMessageIndex = -1;

            if(giftRootLayout != null)
            {
                giftRootLayout.clearAnimation();
                giftRootLayout.removeAllViews();
            }

            if(LiveConstants.liveList != null)
                LiveConstants.liveList.clear();

        }
    }
    
    /** 按 heartbeatStep 周期发送刷新消息 */
    public void startRefreshTimer() {
        stopRefreshTimer();
        int initDelay = 1000;
        // The first refresh waits 5 s instead of 1 s when isAiteHidden is set.
        if(LiveConstants.isAiteHidden){
            initDelay = 5000;
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs off the main thread, so work is handed to mHandler as a message
                // instead of touching views here.
                mHandler.sendEmptyMessage(REFRESH_ID);
            }
        },initDelay, heartbeatStep);
    }
    
    /** 每秒发送一次消息,boxEnabled 为 true 时跳过 */
    public void startSecondTimer() {
        stopSecondTimer();

        autoPlayTimer = new Timer();
        autoPlayTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // boxEnabled is read on the Timer thread. While it is true, ticks are dropped
                // rather than queued.
                if(boxEnabled)
                    return;
                mHandler.sendEmptyMessage(MSG_SECOND_TASK);
            }
        },0, 1000);
    }
    
    public void stopSecondTimer(){
 	    try {
 	    	if(autoPlayTimer != null){
 	    		autoPlayTimer.cancel();
 	    		autoPlayTimer = null;
 	    	}
 	    } catch(Exception e){
 	    	e.printStackTrace();
 	    }
 	}
    
    public void stopRefreshTimer() {
        try {
        	// elapsedMillis is zeroed on every call, even when no timer is running.
        	elapsedMillis = 0;
        	if(refreshTimer != null){
        		refreshTimer.cancel();
        		refreshTimer = null;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 每5秒将 countdownSeconds 减去5000,减到0时通知 mHandler */
    public void startCountdown() {
        stopCountdown();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds = countdownSeconds - 5000;
                if (countdownSeconds <= 0) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, 100, 5000);
    }
    
    public void stopCountdown() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
                // Reset only when a running timer is cancelled, so the first startCountdown uses
                // whatever value the field already holds.
                countdownSeconds = LiveConstants.heartbeatIntervalMs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static PkParamEntiry pkParam = null;
    int getPkTime(){
        // Falls back to 300 when neither entity is set. anchorLinkEntity takes precedence over
        // pkParam.
        int pkTime = 300;
        try{
            if(null != anchorLinkEntity)
                pkTime = anchorLinkEntity.getPkTime();
            else if(null != pkParam)
                pkTime = pkParam.getPkTime();
        }catch(Exception ex){}

        return pkTime;
    }

    int getPkPuniTime(){
        // Falls back to 180, with the same precedence as getPkTime.
        int puniTime = 180;
        try{
            if(null != anchorLinkEntity)
                puniTime = anchorLinkEntity.getPkPuniTime();
            else if(null != pkParam)
                puniTime = pkParam.getPkPuniTime();
        }catch(Exception ex){}

        return puniTime;
    }

    int getPkTimeOut(){
        // Unlike pkTime and puniTime, the timeout prefers pkParam over anchorLinkEntity. Any
        // exception from the getters keeps the default.
        int timeout = 30;
        try{
            if(null != pkParam)
                timeout = pkParam.getTimeOut();
            else if(null != anchorLinkEntity)
                timeout = anchorLinkEntity.getTimeOut();
        }catch(Exception ex){}
        
        return timeout;
    }
    
    /** 连麦计时器 */
    public void startPkTimer(final boolean isPuni) {
    	
        // stopPkTimer always calls onPkTimerStop on the activity, so every start also fires that
        // callback, even when no timer was running.
        stopPkTimer();

        int pkTimeout = getPkTimeOut();
        giftLevel = pkTimeout;

        int pkTime = getPkTime();
        pkTimeCountdown = pkTime;

        int pkPutiTime = getPkPuniTime();
        bannerIndex = pkPutiTime;
        
        // All three PK starters share countdownTimer, so starting one cancels whichever PK
        // countdown was running.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            	if(!isPuni){
            		-- giftLevel ;
                    if (giftLevel < 0) {
                    	stopPkTimer();
                    }else{
                    	mHandler.sendEmptyMessage(3);
                    }
            	}else{
            		--pkTimeCountdown;
            		if(pkTimeCountdown >= 0){
                        mHandler.sendEmptyMessage(4);
            		}else{
            			-- bannerIndex;
            			if(bannerIndex >= 0){
                            mHandler.sendEmptyMessage(5);
            			}
            		}
                    // With pkTime 300 and puni time 180, ticks 1 to 300 post 4 and ticks 301 to
                    // 480 post 5. Tick 480 then posts 6 and stops. With a puni time of 0, tick 300
                    // posts 4 and then 6.
                    if (pkTimeCountdown <= 0 && bannerIndex <= 0) {
                        mHandler.sendEmptyMessage(6);
                        stopPkTimer();
                    }
            	}
            }
        }, 100, 1000);
    }

    /** 连麦(由流更新开启)计时器 */
    void startPkTimerFromStream(StreamUpdateEntity streamUpdateEntity) {

        stopPkTimer();
        int pkTime = streamUpdateEntity.getPkTime();
        pkTimeCountdown = pkTime;

        int pkPutiTime = streamUpdateEntity.getPkPuniTime();
        bannerIndex = pkPutiTime;

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --pkTimeCountdown;
                if(pkTimeCountdown >= 0){
                    mHandler.sendEmptyMessage(4);
                }else{
                    -- bannerIndex;
                    if(bannerIndex >= 0){
                        mHandler.sendEmptyMessage(5);
                    }
                }
                if (pkTimeCountdown <= 0 && bannerIndex <= 0) {
                    // Same countdown as startPkTimer's punishment branch, but it ends with 7 so
                    // the handler can tell a stream-started PK apart.
                    mHandler.sendEmptyMessage(7);
                    stopPkTimer();
                }
            }
        }, 100, 1000);
    }

    public void startPkTimerWithTimes(int pkTime,int pkPutiTime) {

        stopPkTimer();
        pkTimeCountdown = pkTime;
        bannerIndex = pkPutiTime;

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --pkTimeCountdown;
                if(pkTimeCountdown >= 0){
                    mHandler.sendEmptyMessage(4);
                }else{
                    -- bannerIndex;
                    if(bannerIndex >= 0){
                        mHandler.sendEmptyMessage(5);
                    }
                }
                if (pkTimeCountdown <= 0 && bannerIndex <= 0) {
                    // Ends with 10 to mark a PK started from explicit times.
                    mHandler.sendEmptyMessage(10);
                    stopPkTimer();
                }
            }
        }, 100, 1000);
    }

    /**
     * When reached from inside a timer task, this runs on the Timer thread, not the main thread.
     * Counters are reset only if a timer was actually running.
     */
    public void stopPkTimer() {
        try {
        	((ZegoLiveActivity)getActivity()).onPkTimerStop();
        	if(countdownTimer != null){
        		countdownTimer.cancel();
        		countdownTimer = null;
        		giftLevel = 0;
        		pkTimeCountdown = 0;
        		bannerIndex = 0;
        	}
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "stopPkTimer exception = "+e.toString());
        }
    }

    void startPuniTimer() {
    	stopPuniTimer();

    	// guardLevel2 must be set before starting. Each tick posts 9 while it stays above 0, then
    	// posts 8 once and stops. If it starts at 0, the first tick posts 8.
    	pkTimer = new Timer();
    	pkTimer.schedule(new TimerTask() {
    		@Override
    		public void run() {
    			--guardLevel2;
                if (guardLevel2 <= 0) {
                	stopPuniTimer();
                	mHandler.sendEmptyMessage(8);
                }else{
                	mHandler.sendEmptyMessage(9);
                }
    		}
    	}, 100, 1000);

        // Margin is adjusted both on start and on stop, so the banner follows the punishment
        // state.
        adjustBannerMargin();
    }

    void stopPuniTimer() {
    	try {
    		if (pkTimer != null) {
    			pkTimer.cancel();
    			pkTimer = null;
    			// Reset only when a running timer is cancelled.
    			guardLevel2 = 0;
    		}
            adjustBannerMargin();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    String TAG = getClass().getSimpleName();
    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(RefreshUnReadLivePrivateMsgEvent refreshUnReadLivePrivateMsgEvent) {
        // Skipped on API 18 and above while the fragment is detached or hidden. Only CHAT_MSG
        // counts matter, and a count of 0 hides rankText.
        if ((Build.VERSION.SDK_INT >= 18) && (isDetached() || isHidden()))
            return;
        if (refreshUnReadLivePrivateMsgEvent != null) {
            if (refreshUnReadLivePrivateMsgEvent.getType() == RefreshUnReadLivePrivateMsgEvent.UnReadType.CHAT_MSG) {
                if (refreshUnReadLivePrivateMsgEvent.getCount() == 0) {
                    rankText.setVisibility(View.GONE);
                } else {
                    rankText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(SetInfoEvent.FinishEvent setInfoFinishEvent) {
        try {
            if (LiveStateManager.getInstance().shouldLeaveRoom()) {
                // The room ID is read before releaseResources logs the activity out of the room.
                fbx.a().Z(new JoinRoomEvent(((ZegoLiveActivity)getActivity()).mRoomID));
                releaseResources(false);
                exitLiveRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveDevoteValueLimitedEvent devoteDevoteValueLimitedEvent) {
        if (devoteDevoteValueLimitedEvent != null) {
            try {
                openGuardPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(PkCheckTimerEvent pkCheckTimerEvent) {
        if (pkCheckTimerEvent != null) {
            try {
                startPkTimer(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(AcceptEvent liveAcceptCallEvent) {
        if (liveAcceptCallEvent != null) {
            try {
                releaseResources(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveBackgroundEvent liveTakeTwoBackgroundEvent) {
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(IntroduceEvent liveModeSwitchEvent) {
        try {
            Log.i(TAG, "onEventBus LiveModeSwitchEvent");
            if (liveModeSwitchEvent != null) {
                if (liveModeSwitchEvent.switched)  {
                    exitLive();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveForceOfflineEvent liveForceOfflineEvent) {
        try {
            Log.i(TAG, "onEventBus LiveForceOfflineEvent = "+liveForceOfflineEvent.json);
            if(liveForceOfflineEvent != null) {
                if(liveForceOfflineEvent.json != null){
                    JSONObject jsonObject = new JSONObject(liveForceOfflineEvent.json);
                    String reason = "系统检测到你有违规行为";
                    // Missing keys keep their defaults: a generic violation message for reason.
                    if(jsonObject.has("reason")){
                        reason = jsonObject.getString("reason");
                    }

                    String userId = "";
                    if(jsonObject.has("userId")){
                        userId = jsonObject.getString("userId");
                    }

                    String roomId = "";
                    if(jsonObject.has("roomId")){
                        roomId = jsonObject.getString("roomId");
                    }

                    Log.i(TAG,"LiveForceOfflineEvent userId = "+userId+"|roomId|"+roomId + "mRoomID|" + ((ZegoLiveActivity)getActivity()).mRoomID);

                    // Acts only when both the user and the room match the current session. The
                    // stored reason is later shown by releaseResources(true).
                    if(UserSession.getUserid().equals(userId) && (roomId.equals(((ZegoLiveActivity)getActivity()).mRoomID))  ){
                        exitReason= reason;
                        LiveChatSender.getInstance().sendCommand(4113,"1", reason);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveStatusEvent liveStatusEvent) {
        try {
            if(liveStatusEvent != null){
                // "1".equals tolerates a null status. Status "1" ends the room only when
                // isAiteHidden is set.
                if("1".equals(liveStatusEvent.getStatus())){
                    if(LiveConstants.isAiteHidden){
                        releaseResources(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The activity is finished on both success and failure, provided it is still alive. The end
     * dialog and list event need a non-empty list.
     */
    private void loadLiveListThenFinish(final String errMsg){
        LiveApi.getInstance().getLiveList(new LiveListReqParam(), new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleLiveList((LiveListReqParam) response);
            }

            public void handleLiveList(final LiveListReqParam body) {
                if(getActivity() != null && !getActivity().isFinishing() && body != null){
                    final List<LiveListInfo> liveListInfos = body.alldataList;
                    if(liveListInfos != null && liveListInfos.size() != 0){
                        DialogUtil.showLiveEndDialog(mContext, total_online_member, anchor_id, anchorName, anchor_head, isFollowed, errMsg);
                        fbx.a().ay(new LiveListEvent(liveListInfos));
                    }
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(int errno, String error) {
                if(getActivity() != null && !getActivity().isFinishing()){
                    getActivity().finish();
                }
            }
        });
    }
    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveNoSpeakEvent liveUnSpeak) {
        Log.i(TAG, "onEventBus LiveNoSpeakAndRemoveInfo");
        if(liveUnSpeak != null) {
            try {
                LiveChatSender.getInstance().sendMemberCommand(4104, anchor_id, liveUnSpeak.member.userid, liveUnSpeak.member.nickname, 3, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveSendGiftEvent liveSendGiftEvent) {
        Log.i(TAG, "onEventBus LiveSendGiftEvent");
        // Counted for every call, including a null event.
        LiveConstants.liveStatus += 1 ;
        if (liveSendGiftEvent != null) {
            try {
                if(!DialogUtil.isLuckDialogShown()){
                    // The marker is set before the prize conditions are checked, so a gift that
                    // does not qualify still uses up the one chance to show the dialog.
                    DialogUtil.markLuckDialogShown();

                    //是否显示领取弹窗， true是显示
                    boolean havePrize = new SharedPrefs(SharedPrefs.SETTINGS_FILE).getBoolean("is_show_luck", true);
                    if(getActivity() != null && liveSendGiftEvent.lucky && "100zhongjiang".equals(liveSendGiftEvent.mark) && havePrize){
                        DialogUtil.showGoLuckDialog(getActivity().getSupportFragmentManager(), liveSendGiftEvent.count+"", new GoLuckDialog.OnLuckListener() {

                            @Override
                            public void onGoLuck() {
                                DialogUtil.showActivityDialog(getActivity().getSupportFragmentManager(),activityUrl,anchor_id,room_id);;

                            }
                        });
                    }
                }
                ChatEntity.GiftdataBean tmpGiftdataBean = new ChatEntity.GiftdataBean();
                tmpGiftdataBean.setAnimaltype(liveSendGiftEvent.anim_type);
                tmpGiftdataBean.setCount(liveSendGiftEvent.count);
                tmpGiftdataBean.setGiftid(liveSendGiftEvent.giftid);
                tmpGiftdataBean.setGifturl(liveSendGiftEvent.gifturl);
                tmpGiftdataBean.setUserid(liveSendGiftEvent.userId);
                tmpGiftdataBean.setName(liveSendGiftEvent.name);
                tmpGiftdataBean.setDesc(liveSendGiftEvent.desc);
                tmpGiftdataBean.setSvg_url(liveSendGiftEvent.svg_url);
                // The price is copied only when the result carries a positive value.
                if(liveSendGiftEvent.giftResult != null && liveSendGiftEvent.giftResult.gift_price > 0)
                    tmpGiftdataBean.setGift_price(liveSendGiftEvent.giftResult.gift_price);

                String nickName = UserSession.getNickname();
                // Falls back to the user name when no nickname is set.
                if (StringUtils.isEmpty(nickName)) {
                    nickName = UserSession.getUserName();
                }
                LiveChatSender.getInstance().sendGift(LiveConstants.liveListInfo.anchor, LiveConstants.liveListInfo.nick_name, tmpGiftdataBean, guard_id, "", "");

                String money = liveSendGiftEvent.giftResult.money;
                gifts.money = money;
                if(givingGifDialog != null)
                    givingGifDialog.setMoneyData(money);

                showGiftAnimation(tmpGiftdataBean,nickName, UserSession.getHeadUrl(),true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
