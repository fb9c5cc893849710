package com.mm.michat.zego.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.emoticons.QqEmoticonsToolBarView;
import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsIndicatorView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.dialog.FirstPunchDialog;
import com.mm.michat.zego.dialog.WeekStarDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.cleanscreen.View.RelativeRootView;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import unnamed.AdminChangedEvent;
import unnamed.AppLogger2;
import unnamed.ChatEntityEvent;
import unnamed.ChatMessageManager;
import unnamed.ChatSendFailEvent;
import unnamed.DefaultEmoticonTextWatcher;
import unnamed.DensityUtil;
import unnamed.DialogUtil;
import unnamed.EmoticonConfig;
import unnamed.EmoticonTextWatcher;
import unnamed.EmoticonsAdapter;
import unnamed.EmoticonsFactory;
import unnamed.HttpCallback;
import unnamed.InputManager;
import unnamed.JoinRoomEvent;
import unnamed.LiveApi;
import unnamed.LiveChatSender;
import unnamed.LiveEventListener;
import unnamed.LiveListEvent;
import unnamed.RoomStateListener;
import unnamed.SchemeRouter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.BannerHolderCreator;
import unnamed.BannerViewHolder;
import unnamed.fbx;
import unnamed.fcd;

/**
 * Room screen of the live activity: receives the room SDK callbacks, routes room messages, and
 * runs the emoticon panel, the floating banner and leaving the room. Most handlers cast
 * getActivity() to ZegoLiveActivity, so the fragment must be hosted there.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnIndicatorListener , EmoticonsToolBarView.OnToolBarItemClickListener, LiveEventListener, RoomStateListener {
    String TAG = this.getClass().getSimpleName();

    EmoticonConfig emoticonConfig;

    RelativeRootView relativeRootView;
    FrameLayout bottomContainer;

    private List<EmoticonTextWatcher> emoticonPages;
    private ImageView iv_emoticon;
    private RelativeLayout rl_emoticon;

    private EmoticonsFuncView mEmoticonsFuncView;
    private EmoticonsIndicatorView mEmoticonsIndicatorView;
    private QqEmoticonsToolBarView mEmoticonsToolBarView;

    String[] giftIcons;
    RoundButton btnRight;
    ChatGiftAnimation giftAnimation;
    private EditText inputEdit;
    private Timer timer;
    private MZBannerView bannerView;
    private String anchor_id;
    private String total_online_member;
    /**
     * Static, so one value is shared by every instance of this fragment and lasts beyond any
     * single one.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    private String fans_medal_name;
    private String fans_medal_level;
    private boolean isFollowed;
    private String anchor_head;
    private String anchorName;
    /**
     * Static like powerfulRecyclerView: a value set by one room stays visible to the next instance
     * until it is overwritten.
     */
    public static PkParamEntiry pkParam =null;
    private String room_id;
    private InputManager bannerController;
    Handler mMsgHandler;

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(AdminChangedEvent showDialogTipsEven) {
        try {
            // events are ignored once the fragment is detached
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()){
                return;
            }
            if (showDialogTipsEven != null) {
                showDialogTips(showDialogTipsEven.getRoomId(), showDialogTipsEven.getUserId(), true);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ChatSendFailEvent event) {
        try {
            // events are ignored once the fragment is detached
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()) {
                return;
            }
            if (event != null) {
                if (inputEdit == null) return;
                String message = event.getMessage();
                // Null or empty text leaves the input as it is; otherwise the failed text goes
                // back into the field with the cursor at its end.
                if (!TextUtils.isEmpty(message)) {
                    inputEdit.setText(event.getMessage());
                    inputEdit.setSelection(message.length());
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ChatEntityEvent event) {
        try {
            // events are ignored once the fragment is detached
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()) {
                return;
            }
            if (event != null) {
                ChatEntity entity = event.getChatEntity();
                String userid = entity.getUserid();
                String nickname = entity.getNickname();
                String user_level = entity.getUser_level();
                String usernum = entity.getUsernum();

                // A level that is not a number makes parseInt throw; the catch below then drops
                // the whole event, the arrival message included.
                if (!TextUtils.isEmpty(user_level)) {
                    int userLevel = Integer.parseInt(user_level);
                    // Only users at level 5 or above get the approach banner, shown with usernum
                    // when the nickname is empty.
                    if (userLevel >= 5) {
                        updateApproachView(userid, TextUtils.isEmpty(nickname)?usernum:nickname, user_level, "0", "", "");
                    }
                }
                // The fixed arrival text is sent for every entering user, whatever the level.
                ChatMessageManager.getInstance().sendMessage("", userid, nickname, usernum, user_level, "0", "", "来了", fans_medal_name, fans_medal_level, 100);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onRedEnvelopeMessage(String s, String content) {
        try {
            JSONObject object = new JSONObject(content);
            // Missing keys become "", so a message without roomId or userId never matches the
            // check below.
            String roomId = object.has("roomId") ? object.getString("roomId") : "";
            String userId = object.has("userId") ? object.getString("userId") : "";
            // Acts only when the message targets this room's myStreamId and comes from the current
            // anchor; a null anchor_id throws and is swallowed by the catch.
            if (((ZegoLiveActivity)getActivity()).myStreamId.equals(roomId) && anchor_id.equals(userId)) {
                String hongbaoId = object.has("hongbaoId") ? object.getString("hongbaoId") : "";
                showRedEnvelope(hongbaoId);
                LiveChatSender.getInstance().handleRedEnvelope(hongbaoId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSlideLastHost() {
        Log.i(TAG, "slideLastHost ");
    }

    /* SDK Callback*/
    @Override
    public void onRecvRoomMessage(String s, ZegoRoomMessage[] listMsg) {
        if(listMsg != null && listMsg.length != 0){
            try{
                long startReceiveTime = System.currentTimeMillis();
                // Routing by messageType must stay the same as in onRecvBigRoomMessage.
                for (ZegoRoomMessage msg : listMsg) {
                    Log.i(TAG, "onRecvRoomMessage type  = " + msg.messageType +" conteng = " + msg.content);
                    AppLogger2.writeLogToFile(TAG, "onRecvRoomMessage msg content = "+msg.content + " msg_num = " + listMsg.length);
                    if(msg.messageType == 10000){
                        LiveChatSender.getInstance().dispatchStreamUpdate(msg.messageType, msg.content, mMsgHandler);
                    }else if(msg.messageType == 10001){
                        // type 10001 is not dispatched here
                    }else if(msg.messageType == 10002){
                        LiveChatSender.getInstance().dispatchLinkMember(msg.messageType, msg.content, mMsgHandler);

                    }else if(msg.messageType == 10003){
                        LiveChatSender.getInstance().dispatchString(msg.messageType, msg.content, mMsgHandler);
                    }else{
                        LiveChatSender.getInstance().dispatchChatMessage(msg.messageType, msg.content, mMsgHandler);
                    }
                }
                // Elapsed milliseconds for dispatching the whole batch, logged only.
                long receiveInterval = System.currentTimeMillis() - startReceiveTime;
                Log.i(TAG, "onRecvRoomMessage time   = "+receiveInterval);
            }catch (Exception e){
                // One failing message ends the loop, so the rest of that batch is not dispatched.
                AppLogger2.writeLogToFile(TAG, "onRecvRoomMessage exception = "+e.toString());
            }
        }
    }

    @Override
    public void onConversationMessage(String s, String s1, ZegoConversationMessage zegoConversationMessage) {
        if(zegoConversationMessage != null){
            Log.i(TAG, "onRecvConversationMessage type  = " + zegoConversationMessage.messageType +" conteng = " + zegoConversationMessage.content);
        }
    }

    @Override
    public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {
        if(zegoBigRoomMessages != null && zegoBigRoomMessages.length != 0){
            // Same routing as onRecvRoomMessage, but with no catch: an exception here leaves this
            // callback.
            for (ZegoBigRoomMessage msg : zegoBigRoomMessages) {
                Log.i(TAG, "onRecvRoomMessage type  = " + msg.messageType +" conteng = " + msg.content);
                AppLogger2.writeLogToFile(TAG, "onRecvRoomMessage msg content = "+msg.content + " msg_num = " + zegoBigRoomMessages.length);
                if(msg.messageType == 10000){
                    LiveChatSender.getInstance().dispatchStreamUpdate(msg.messageType, msg.content, mMsgHandler);

                }else if(msg.messageType == 10001){
                    // type 10001 is not dispatched here
                }else if(msg.messageType == 10002){
                    LiveChatSender.getInstance().dispatchLinkMember(msg.messageType, msg.content, mMsgHandler);

                }else if(msg.messageType == 10003){
                    LiveChatSender.getInstance().dispatchString(msg.messageType, msg.content, mMsgHandler);

                }else{
                    LiveChatSender.getInstance().dispatchChatMessage(msg.messageType, msg.content, mMsgHandler);
                }
            }
        }
    }

    @Override
    public void onCreateRoomSuccess(int errorCode, ZegoStreamInfo[] streamInfos) {
        startRefreshTimer();
    }

    @Override
    public void onCreateRoomFailed(int errorCode, ZegoStreamInfo[] streamInfos) {
        // Resources are released before the dialog, so the room is torn down whatever the user
        // does next.
        releaseResources(false);
        showTips(getActivity(), "提示", "创建直播间失败 错误: " + errorCode, true);
    }

    @Override
    public void onJoinRoomSuccess(int errorCode, ZegoStreamInfo[] streamInfos) {
        // The entry time is recorded before the guard, so it is set even when no anchor info is
        // present.
        LiveConstants.lastEnterTime=System.currentTimeMillis();
        showLiveGuide();

        if(null == LiveConstants.liveListInfo || null ==LiveConstants.liveListInfo.anchor)return;
        try{
            // Only an empty, non-null array passes true; a null array takes the false branch.
            if(streamInfos != null && streamInfos.length == 0){
                initAnchorInfo(LiveConstants.liveListInfo.anchor, ((ZegoLiveActivity)getActivity()).myStreamId, ((ZegoLiveActivity)getActivity()).anchorStreamId,true);
            }else{
                initAnchorInfo(LiveConstants.liveListInfo.anchor, ((ZegoLiveActivity)getActivity()).myStreamId, ((ZegoLiveActivity)getActivity()).anchorStreamId,false);
            }
        }catch (Exception e){
            ToastUtils.showToast("进入直播间异常，请提出重试");
        }
    }

    @Override
    public void onJoinRoomFailed(int errorCode, ZegoStreamInfo[] streamInfos) {
        Log.i(TAG, "joinRoomFailed errorCode = " + errorCode);
        LiveConstants.lastEnterTime=System.currentTimeMillis();
        // Both branches release first. The listed codes, 0 included, leave quietly through
        // exitLiveRoom; any other code shows it in a dialog.
        releaseResources(false);
        if(errorCode == 1049578 || errorCode == 62031003 ||
                errorCode == 52001002 || errorCode == 0){
            fbx.a().Z(new JoinRoomEvent(((ZegoLiveActivity)getActivity()).myStreamId));
            exitLiveRoom();
        }else
            showTips(getActivity(), "提示", "加入直播间失败 错误: " + errorCode, true);
    }

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> hashMap) {
        if (stateCode == 0) {
            // Sets pkFlag only once shareFlowDone is true; this callback never clears it.
            if(!((ZegoLiveActivity)getActivity()).pkFlag && ((BaseLiveActivity)getActivity()).shareFlowDone)
                ((ZegoLiveActivity)getActivity()).pkFlag = true;
        }
    }

    @Override
    public void onUserUpdate(ZegoUserState[] listUser, int updateType) {
        if(listUser == null)
            return;
        try{
            for(ZegoUserState user:listUser){
                if(user.updateFlag == 1) {
                    // nothing to do for this flag
                }else if(user.updateFlag == 2){
                    // A flag-2 update for a user with roomRole 1 makes this side leave the room,
                    // with the same steps as a quiet join failure.
                    if(user.roomRole == 1){
                        fbx.a().Z(new JoinRoomEvent(((ZegoLiveActivity)getActivity()).myStreamId));
                        releaseResources(false);
                        exitLiveRoom();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onKickOut(int reason, String roomID) {
        Log.i(TAG, "onKickOut reason = " +reason + " roomID = "+roomID);
        // Unlike onReconnect and onTempBroken, kick-out and disconnect tear the room down before
        // informing the user.
        releaseResources(false);
        showTips(getActivity(), "提示", "你的账号在另外一台设备上登录啦", true);
        AppLogger2.writeLogToFile(TAG, " onKickOut reason = "+reason + " roomID = "+roomID);
    }

    @Override
    public void onDisconnect(int errorCode, String roomID) {
        Log.i(TAG, "onDisconnect errorCode = " +errorCode + " roomID = "+roomID);
        releaseResources(false);
        showTips(getActivity(), "提示", "你与直播间失联啦~~", true);
        AppLogger2.writeLogToFile(TAG, " onDisconnect errorCode = "+errorCode + " roomID = "+roomID);
    }

    @Override
    public void onReconnect(int errorCode, String s) {
        Log.i(TAG, "onReconnect errorCode = " +errorCode + " s = "+s);
        // Reconnect and temporary breaks only show a toast; the session stays as it is.
        ToastUtils.showToast("正在尝试重新连接...");
        AppLogger2.writeLogToFile(TAG, " onReconnect code = "+errorCode + " message = "+s);

    }

    @Override
    public void onTempBroken(int code, String message) {
        Log.i(TAG, "onTempBroken errorCode = " +code + " s = "+message);
        ToastUtils.showToast("网络异常啦,请检查你的网络...");
        AppLogger2.writeLogToFile(TAG, " onTempBroken code = "+code + " message = "+message);
    }

    @Override
    public void onPageSetSelected(PageSetEntity pageSetEntity) {
        mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }
    @Override
    public void onPageIndicatorInit(int groupPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.initIndicator(groupPosition, pageSetEntity);
    }

    @Override
    public void onPageIndicatorChanged(int position, int groupPosition, PageSetEntity pageSetEntity) {
        mEmoticonsIndicatorView.moveIndicator(position, groupPosition, pageSetEntity);
    }

    @Override
    public void onFuncPageSetChanged(PageSetEntity pageSetEntity) {
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }


    private void initEmoticons(View rootView) {
        if (emoticonPages == null) {
            // Created lazily and never cleared here, so each call adds one more
            // DefaultEmoticonTextWatcher.
            emoticonPages = new ArrayList<>();
        }
        emoticonPages.add(new DefaultEmoticonTextWatcher());

        iv_emoticon = (ImageView) rootView.findViewById(R.id.iv_emoticon);
        rl_emoticon = (RelativeLayout) rootView.findViewById(R.id.rl_emoticon);
        mEmoticonsFuncView = (EmoticonsFuncView) rootView.findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) rootView.findViewById(R.id.view_eiv);
        mEmoticonsToolBarView = (QqEmoticonsToolBarView) rootView.findViewById(R.id.view_etv);

        iv_emoticon.setOnClickListener(this);

        mEmoticonsFuncView.setOnIndicatorListener(this);
        mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        EmoticonsAdapter emoticonsAdapter = EmoticonsFactory.createAdapter(mContext, emoticonConfig);
        if (emoticonsAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = emoticonsAdapter.getPageSets();
            if (pageSetEntities != null) {
                // Toolbar items are added before the adapter is set on the function view. A null
                // adapter or null page sets leave the toolbar empty.
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItem(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(emoticonsAdapter);
    }
    private FirstPunchDialog firstPunchDialog;
    private WeekStarDialog weekStarDialog;

    private void setupBanner(final List<LiveActivityEntity.DataBean.FloatWindowBean> eA) {
        try{
            // Without a context or a banner view there is nothing to set up; the layout is left
            // untouched.
            if(null == mContext || null == bannerView)return;
            // The root view keeps the first banner it was given; a later call does not replace it.
            if(relativeRootView != null && relativeRootView.getBannerView() == null){
                relativeRootView.setBannerView(bannerView);
            }
            bannerController.attachBannerView(bannerView);
            bannerView.bringToFront();
            bannerView.setIndicatorVisible(true);
            adjustBannerMargin();
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onBannerClick(View view, int position) {
                    LiveActivityEntity.DataBean.FloatWindowBean dataEntity = eA.get(position);
                    String schemeUrl = dataEntity.getUrl();
                    // Type 1 opens the week star dialog, type 2 the first punch dialog, any other
                    // type goes through SchemeRouter.
                    if(dataEntity.getType() == 1){
                        showWeekStarDialog(schemeUrl);
                    }else if(dataEntity.getType() == 2){
                        showFirstPunchDialog(schemeUrl);
                    }else {
                        SchemeRouter.open(schemeUrl,getContext());
                    }
                }
            });

            // A null or empty list hides the banner. One page is shown still; two or more rotate
            // every 5000 ms.
            if (eA != null && eA.size() != 0) {
                bannerView.setPages(eA, new BannerHolderCreator() {
                    @Override
                    public BannerViewHolder createHolder() {
                        return new FloatWindowHolder();
                    }
                });

                if(eA.size() > 1 && bannerView != null){
                    bannerView.setDelayedTime(5000);
                    bannerView.start();
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /*adjust banner view's location*/

    private void adjustBannerMargin() {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            // The banner sits 130dp higher (220 against 90) while the bottom container takes
            // space.
            if (bottomContainer.getVisibility() == View.GONE) {
                layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 90f);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 220f);
            }
            bannerView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The creator returns a new holder for each page, so each holder keeps its own ImageView from
     * createView.
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean data) {
            // An empty image URL skips loading and leaves the view as it is.
            if(!StringUtils.isEmpty(data.getImg_url()))
                DialogUtil.loadImage(data.getImg_url(), imageView);
        }
    }

    private void showFirstPunchDialog(String schemeUrl) {
        try{
            Bundle bundle = new Bundle();
            // The URL is passed unchanged; WeekStarDialog gets it with the anchor id added.
            bundle.putString("web_url", schemeUrl);
            firstPunchDialog = new FirstPunchDialog();
            firstPunchDialog.setArguments(bundle);
            firstPunchDialog.showDialog(getActivity().getSupportFragmentManager(), "first_punch");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showWeekStarDialog(String schemeUrl) {
        try{
            Bundle bundle = new Bundle();
            // "page" becomes "page?anchor_id=42" when anchor_id is "42".
            bundle.putString("web_url", schemeUrl + "?anchor_id="+anchor_id);
            weekStarDialog = new WeekStarDialog();
            weekStarDialog.setArguments(bundle);
            weekStarDialog.showDialog(getActivity().getSupportFragmentManager(), "week_star");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaving always finishes the activity. On success a leave dialog comes first, and a non-empty
     * live list is also posted as a LiveListEvent. On failure it finishes without a dialog.
     */
    private void exitLiveRoom(){
        LiveApi.getInstance().requestLiveList(new LiveListReqParam(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                LiveListReqParam response = (LiveListReqParam) data;
                handleLiveList(response);
            }

            public void handleLiveList(LiveListReqParam live_param) {
                // The request is asynchronous; the activity may already be gone or finishing when
                // it returns.
                if(getActivity() == null || getActivity().isFinishing()) return;
                if(live_param == null)return;
                final List<LiveListInfo> list = live_param.alldataList;
                if(list == null || list.size() == 0){
                    DialogUtil.showLeaveDialog(mContext, total_online_member, anchor_id, anchorName, anchor_head,isFollowed);
                }else{
                    DialogUtil.showLeaveDialog(mContext, total_online_member, anchor_id, anchorName, anchor_head,isFollowed,"");
                    fbx.a().ay(new LiveListEvent(list));
                }
                getActivity().finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Same guard as on success, so finish() is never called on an activity that is
                // already finishing.
                if(getActivity() != null && !getActivity().isFinishing()){
                    getActivity().finish();
                }
            }
        });
    }

    public void setRoomId(String room_id) {
        // The id is stored before loadLiveActivity runs, so anything that call reads already sees
        // the new value.
        this.room_id = room_id;
        loadLiveActivity();
    }
}
