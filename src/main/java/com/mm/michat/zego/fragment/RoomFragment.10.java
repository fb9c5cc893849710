package com.mm.michat.zego.fragment;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.AnchorCreateRoomInfo;
import com.mm.michat.liveroom.model.LiveMemberJoin;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntityReqParam;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.dialog.CenterTipsDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.OpenLiveBoxEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.CheckPointView;
import java.util.List;
import java.util.Timer;
import org.json.JSONObject;
import unnamed.BannerViewHolder;
import unnamed.HttpCallback;
import unnamed.IntroduceEvent;
import unnamed.JoinRoomEvent;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.JsonParser;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.ChatMessageManager;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.LiveChatSender;
import unnamed.AnimationUtil;
import unnamed.BulletChatManager;
import unnamed.EventDispatcher;

public class RoomFragment extends RoomBaseFragment implements View.OnClickListener , EmoticonsFuncView.OnEmoticonsPageListener, EmoticonsToolBarView.OnToolBarItemClickListener, LiveEventListener, RoomStateListener {

    /**
     * This uses the runtime class, so subclasses log under their own name.
     */
    String TAG = getClass().getSimpleName();

    public RelativeLayout contentLayout;
    /**
     * These are static, so one list and one PK parameter are shared by every instance and live as
     * long as the class.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    public static PkParamEntiry pkParam = null;
    RelativeLayout linkLayout;//连麦相关按钮父容器
    LinearLayout followLayout;//关注
    TextView tv_ranking;
    ImageView hostCoverIcon;
    TextView countText;
    TextView hostTipText;
    private FrameLayout fansMedalChatLayout;

    private ImageView fansMedalChatImage;
    public CheckPointView checkPointView;

    private LinearLayoutManager layoutManager;
    private MZBannerView bannerView;

    public ShareInfo shareInfo;

    private TextView fansTipText;
    private LinearLayout fansLevelLayout;
    private LinearLayout fansLevelChatLayout;
    private TextView fansNameChatText;
    private RelativeLayout onlineBoxLayout;
    private RoundButton onlineBoxButton;
    private List<OnlineBoxContentEntity> onlineBoxContents;
    private RelativeLayout rl_bulletchat;

    private LinearLayout boxLayout;
    private ImageView boxImage;
    private TextView boxCountText;
    private boolean boxLoading = false;
    private boolean isAdmin;
    private String rankingPrefix;
    private boolean boxEnabled = false;
    private boolean isFollowed;
    private ImageView iv_fans_medal;
    private TextView tv_fans_name;
    private String fans_medal_name;
    private String fans_medal_level;
    private View fansMedalView;
    private View guardMedalView;
    private String guard_id;
    private String first_pay_medal;

    private int online_count_down;
    private int onlineTreasureId;
    private FrameLayout fansMedalFrame;
    private Timer timer;
    private String total_online_member;
    private Timer autoPlayTimer;
    private EditText inputEdit;
    private AlphaAnimation alphaAnimation;

    /**
     * Banner holder for float windows; each holder owns the single ImageView made in createView.
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean>{

        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean data) {
            // An empty image URL leaves the image view unchanged.
            if (!StringUtils.isEmpty(data.getImg_url()))
                DialogUtil.loadImage(data.getImg_url(), imageView);
        }
    }

    /**
     * Shows the chest badge with the number of pending chest ids, or hides it when the list is
     * null or empty.
     */
    private void updateTreasureChest(LiveOnlineMemberEntityReqParam onlineMemberEntity){
        try {
            // This is the entity's own list, so the removals made on confirm also change
            // treasure_chest_arr of the entity passed in.
            List<String> treasureChests = onlineMemberEntity.treasure_chest_arr;
            if (treasureChests != null && treasureChests.size() > 0) {
                boxLayout.setVisibility(View.VISIBLE);
                boxCountText.setText(treasureChests.size() + "");
                boxLayout.bringToFront();
                // The image loads only while boxImage is GONE, so later updates keep the first
                // image loaded.
                if (boxImage.getVisibility() == View.GONE) {
                    DialogUtil.loadImage(onlineMemberEntity.treasure_chest_image, boxImage);
                    boxImage.setVisibility(View.VISIBLE);
                }
                // Each update replaces the click listener, so a click always works on the list
                // from the latest update.
                boxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null context skips the confirm dialog.
                        FragmentActivity fa = (FragmentActivity) mContext;
                        if (fa != null) {
                            DialogUtil.showCenterTipsDialog(fa.getSupportFragmentManager(), "打开宝箱?", "确认", new CenterTipsDialog.OnTipsClickListener() {
                                @Override
                                public void onConfirm() {
                                    // the newest chest is opened first
                                    LiveApi.getInstance().openTreasureChest(treasureChests.get(treasureChests.size() - 1), new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object entity) {
                                            handleOpenResult((OpenLiveBoxEntity) entity);
                                        }

                                        public void handleOpenResult(OpenLiveBoxEntity entityNew) {
                                            if (entityNew != null) {
                                                try {
                                                    if (entityNew.getErrno() == 0) {
                                                        List<OpenLiveBoxEntity.DataBean> data = entityNew.getData();
                                                        if (data != null && data.size() != 0) {
                                                            DialogUtil.showOpenBoxResultDialog(getActivity().getSupportFragmentManager(), data);
                                                        }
                                                        // boxLoading is cleared and the gift list is
                                                        // reloaded only when errno is 0.
                                                        boxLoading = false;
                                                        loadGiftsList();
                                                    } else if (entityNew.getErrno() == 104) {
                                                        ToastUtils.showToast(entityNew.getContent());
                                                    } else {
                                                        ToastUtils.showToast(entityNew.getContent());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(int error, String msg) {

                                        }
                                    });
                                    // This runs right after the request is sent, not in its
                                    // callbacks, so the local count drops whether or not the open
                                    // succeeds. With 3 chests the label becomes 2 and the last id
                                    // is removed; with 1 left the layout is hidden and the list
                                    // keeps that id.
                                    try {
                                        if (treasureChests.size() > 1) {
                                            boxCountText.setText((treasureChests.size() - 1) + "");
                                            treasureChests.remove(treasureChests.size() - 1);
                                        } else {
                                            boxLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
            } else {
                boxLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 主播上报开播数据
     */
    public void reportCreateRoom(final String room_id, final String anchor_id) {
        Log.i(TAG, "reportCreateRoom roomId = " + room_id);
        LiveApi.getInstance().reportCreateRoom(room_id, anchor_id, new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "reportCreateRoom onSuccess data = " + result);
                try {
                    // These steps run only on success; onFail releases resources and shows the
                    // server message instead.
                    LiveConstants.lastEnterTime = System.currentTimeMillis();
                    checkPointView.setSwitchHost(true);
                    DialogUtil.saveAnchorRoom(UserSession.getUserid(), room_id);
                    // This gives a non-null info object even when the response has no "data". When
                    // "data" is present, it is replaced below and the parser's result may be null.
                    if (LiveConstants.anchorCreateRoomInfo == null) {
                        LiveConstants.anchorCreateRoomInfo = new AnchorCreateRoomInfo();
                    }
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        LiveConstants.anchorCreateRoomInfo = JsonParser.fromJson(json.getString("data"), AnchorCreateRoomInfo.class);
                        if (LiveConstants.anchorCreateRoomInfo != null) {
                            hostCoverIcon.setVisibility(View.VISIBLE);
                            // pageSize takes the PK switch and pageIndex takes the link switch,
                            // both through parseInt. A non-numeric value throws into the catch and
                            // skips the official say, the share setup and the bullet chat attach.
                            LiveConstants.pageSize = Integer.parseInt(LiveConstants.anchorCreateRoomInfo.getAnchorPkSwitch());
                            LiveConstants.pageIndex = Integer.parseInt(LiveConstants.anchorCreateRoomInfo.getAnchorLinkSwitch());
                            ChatMessageManager.getInstance().addOfficialSay(LiveConstants.anchorCreateRoomInfo.getOfficial_say());
                            EventDispatcher.getInstance().post(new IntroduceEvent(LiveConstants.anchorCreateRoomInfo.getIntroduce_id(),false));

                            if (shareInfo == null) {
                                shareInfo = new ShareInfo();
                            }
                            shareInfo.body = LiveConstants.anchorCreateRoomInfo.getShare().getBody();
                            shareInfo.title = LiveConstants.anchorCreateRoomInfo.getShare().getTitle();
                            shareInfo.imgurl = LiveConstants.anchorCreateRoomInfo.getShare().getImgurl();
                            shareInfo.wx_shareappid = LiveConstants.anchorCreateRoomInfo.getShare().getWx_shareappid();
                            shareInfo.wx_shareapp_key = LiveConstants.anchorCreateRoomInfo.getShare().getWx_shareapp_key();
                            shareInfo.qq_shareappid = LiveConstants.anchorCreateRoomInfo.getShare().getQq_shareappid();
                            shareInfo.qq_shareapp_key = LiveConstants.anchorCreateRoomInfo.getShare().getQq_shareapp_key();
                            shareInfo.url = LiveConstants.anchorCreateRoomInfo.getShare().getUrl();

                            if (getActivity() instanceof BaseLiveActivity) {
                                ((BaseLiveActivity)getActivity()).handleShareAction(true);
                            }

                        }
                    }
                    // Reached only if nothing above threw.
                    BulletChatManager.getInstance().attach(rl_bulletchat);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                Log.i(TAG, "reportCreateRoom onFail error = " + errorCode + "|mesage|" + message);
                releaseResources(false);
                showTips(RoomFragment.this.getActivity(), "温馨提示", message, true);
            }
        });
    }

    /**
     * 观众 上报进入房间
     */
    public void joinRoom(final String room_id, final String uid, String guestAccount, final boolean anchorAway) {
        // A null room id sends no request.
        if (room_id != null) {
            try {
                LiveApi.getInstance().reportJoinRoom(room_id, uid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "reportJoinRoom onSuccess data = " + result);
                        try {
                            // The rest runs only when myStreamId equals uid; for any other uid the
                            // handler just hides the PK views. A host activity that is not a
                            // ZegoLiveActivity makes this cast throw, and the catch below absorbs
                            // it.
                            if (!((ZegoLiveActivity)getActivity()).myStreamId.equals(uid)){
                                ((ZegoLiveActivity)getActivity()).hideAllPkViews();
                            }else {
                                startRefreshTimer();
                                checkPointView.setSwitchHost(true);
                                JSONObject json = new JSONObject(result);
                                if (json.has("data")) {
                                    LiveConstants.liveMemberJoin = JsonParser.fromJson(json.getString("data"), LiveMemberJoin.class);
                                    if (LiveConstants.liveMemberJoin != null) {
                                        online_count_down = LiveConstants.liveMemberJoin.getOnline_count_down();
                                        onlineTreasureId = LiveConstants.liveMemberJoin.getOnline_treasuer_id();
                                        onlineBoxContents = LiveConstants.liveMemberJoin.getOnline_treasure_content();
                                        // Below 0 the online box is hidden. At 0 the chest is
                                        // ready, so the countdown button is hidden and the box
                                        // pulses between 0.9x and 1.1x scale. Above 0 the
                                        // countdown shows and the box stays disabled.
                                        if (online_count_down >= 0) {
                                            onlineBoxLayout.setVisibility(View.VISIBLE);
                                            if (online_count_down == 0) {
                                                onlineBoxButton.setVisibility(View.GONE);
                                                AnimationUtil.startScaleAnimation(onlineBoxLayout,0.9f,1.1f,10,1100);
                                            } else {
                                                onlineBoxButton.setVisibility(View.VISIBLE);
                                                boxEnabled = false;
                                                // The second timer starts only while autoPlayTimer
                                                // is still null and isAiteHidden is not set, so
                                                // repeated joins do not start a second one.
                                                if (!LiveConstants.isAiteHidden && autoPlayTimer == null) {
                                                    startSecondTimer();
                                                }
                                            }
                                        }else {
                                            onlineBoxLayout.setVisibility(View.GONE);
                                        }

                                        ChatMessageManager.getInstance().addOfficialSay(LiveConstants.liveMemberJoin.getOfficial_say());
                                        // The link buttons are shown only for "1"; any other value
                                        // hides them.
                                        if (LiveConstants.liveMemberJoin.getAnchorLinkSwitch().equals("1")) {
                                            linkLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            linkLayout.setVisibility(View.GONE);
                                        }

                                        if (LiveConstants.liveMemberJoin.getIs_say().equals("2")) {
                                            showSingleButtonTip(getActivity(), "提示", LiveConstants.liveMemberJoin.getSaymsg_prompt());
                                        }
                                        tv_ranking.setText(rankingPrefix + DialogUtil.formatMoney(LiveConstants.liveMemberJoin.getSum_money()));
                                        hostTipText.setVisibility(View.VISIBLE);
                                        hostTipText.setText(LiveConstants.liveMemberJoin.getIntroduce_id());
                                        guard_id = LiveConstants.liveMemberJoin.getIs_guard();
                                        first_pay_medal = LiveConstants.liveMemberJoin.getFirst_pay_medal();
                                        EventDispatcher.getInstance().post(new IntroduceEvent(LiveConstants.liveMemberJoin.getIntroduce_id(), false));

                                        if (StringUtils.isEmpty(LiveConstants.liveMemberJoin.getSum_member())){
                                            countText.setVisibility(View.GONE);
                                        }else if (LiveConstants.liveMemberJoin.getSum_member().equals("0")){
                                            countText.setVisibility(View.GONE);
                                        }else {
                                            countText.setVisibility(View.VISIBLE);
                                            total_online_member = LiveConstants.liveMemberJoin.getSum_member();
                                            // Counts above 99 are capped, so "150" shows "99+"
                                            // while "42" shows as is. An empty count or "0" hides
                                            // the view above.
                                            if (!TextUtils.isEmpty(total_online_member) && Integer.parseInt(total_online_member) > 99) {
                                                countText.setText("99+");
                                            }else  {
                                                countText.setText(total_online_member);
                                            }
                                        }

                                        AppLogger2.writeLogToFile(TAG, "连麦状态:"+LiveConstants.liveMemberJoin.getStatus());
                                        showLinkInfoAfterJoin(LiveConstants.liveMemberJoin);
                                        if (anchorAway){
                                            LiveChatSender.getInstance().saveChatMsg("主播暂时离开，稍后回来", LiveConstants.liveListInfo.usernum, LiveConstants.liveListInfo.nick_name,
                                                    LiveConstants.liveListInfo.anchor, "", 4096);
                                        }
                                        if (shareInfo == null) {
                                            shareInfo = new ShareInfo();
                                        }
                                        shareInfo.body = LiveConstants.liveMemberJoin.getShare().getBody();
                                        shareInfo.title = LiveConstants.liveMemberJoin.getShare().getTitle();
                                        shareInfo.imgurl = LiveConstants.liveMemberJoin.getShare().getImgurl();
                                        shareInfo.wx_shareappid = LiveConstants.liveMemberJoin.getShare().getWx_shareappid();
                                        shareInfo.wx_shareapp_key = LiveConstants.liveMemberJoin.getShare().getWx_shareapp_key();
                                        shareInfo.qq_shareappid = LiveConstants.liveMemberJoin.getShare().getQq_shareappid();
                                        shareInfo.qq_shareapp_key = LiveConstants.liveMemberJoin.getShare().getQq_shareapp_key();
                                        shareInfo.url = LiveConstants.liveMemberJoin.getShare().getUrl();

                                        // The tip and release run here, but no return follows, so
                                        // the remaining join steps still execute.
                                        if ("2".equals(LiveConstants.liveMemberJoin.getIs_out())) {
                                            showTips(getActivity(), "提示", LiveConstants.liveMemberJoin.getOut_prompt(), true);
                                            releaseResources(false);
                                        }
                                        // isAdmin is true only when is_housekeeper is exactly "1";
                                        // null or any other value gives false.
                                        if("1".equals(LiveConstants.liveMemberJoin.getIs_housekeeper())){
                                            isAdmin = true;
                                        }else{
                                            isAdmin = false;
                                        }
                                        fans_medal_name = LiveConstants.liveMemberJoin.getFans_medal_name();
                                        fans_medal_level = LiveConstants.liveMemberJoin.getFans_medal_level();
                                        String carSvga = LiveConstants.liveMemberJoin.getSvga_url();
                                        String mountId = LiveConstants.liveMemberJoin.getMount_name();
                                        String carId = "";
                                        if (!TextUtils.isEmpty(carSvga)) {
                                            // carId is the text after the last slash, then passed
                                            // through getSvgaFilePath; for example ".../car.svga"
                                            // gives "car.svga". An empty URL leaves carId as "".
                                            carId = carSvga.substring(carSvga.lastIndexOf("/") + 1);
                                            carId = DialogUtil.getSvgaFilePath(carId);
                                        }
                                        // The entry command is sent before the history messages
                                        // are added and before the entry effect plays locally.
                                        LiveChatSender.getInstance().sendGroupCmdWithMount(4098, UserSession.getUserid(), UserSession.getLevel(), guard_id, first_pay_medal, UserSession.getNickname(), UserSession.getUserName(),
                                                fans_medal_name, fans_medal_level, carId, mountId);
                                        ChatMessageManager.getInstance().addHistoryMessages(LiveConstants.liveMemberJoin.getHistory_message());

                                        String id = UserSession.getUserid();
                                        String nickName = UserSession.getNickname();
                                        String userName = UserSession.getUserName();
                                        String level = UserSession.getLevel();
                                        playEntryEffect(carId, mountId, id, nickName, userName, level, guard_id, first_pay_medal, fans_medal_name, fans_medal_level);
                                        updateFansMedal(LiveConstants.liveMemberJoin.getFans_medal_unparalleled_name(), LiveConstants.liveMemberJoin.getFans_medal_min() + "");
                                        BulletChatManager.getInstance().attach(rl_bulletchat);
                                        // "1" hides the follow button and mirrors the followed
                                        // state into liveListInfo.isfollow and isFollowed.
                                        if (LiveConstants.liveMemberJoin.getIs_follow().equals("1")){
                                            followLayout.setVisibility(View.GONE);
                                            LiveConstants.liveListInfo.isfollow = "1";
                                            isFollowed = true;
                                        }else {
                                            followLayout.setVisibility(View.VISIBLE);
                                            LiveConstants.liveListInfo.isfollow = "0";
                                            isFollowed = false;
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any exception above ends the handler here and skips every later
                            // step, including the mount broadcast, the history messages and the
                            // bullet chat attach. Examples are a null string compared with equals,
                            // a non-numeric member count or a null share object.
                            e.printStackTrace();
                            AppLogger2.writeLogToFile(TAG, "reportJoinRoomOnSuccess exception = " + e.toString());
                            Log.i(TAG, "reportJoinRoomOnSuccess exception = " + e.toString());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        Log.i(TAG, "reportJoinRoom onFail error = " + errorCode + "|mesage|" + message);
                        releaseResources(false);
                        // Resources are released before either branch runs. Code -3 posts a
                        // JoinRoomEvent with this stream id and leaves the room without a tip; any
                        // other code shows the server message.
                        if (errorCode == -3) {
                            EventDispatcher.getInstance().post(new JoinRoomEvent(((ZegoLiveActivity) getActivity()).myStreamId));
                            exitLiveRoom();
                        } else {
                            showTips(getActivity(), "提示" , message, true);
                        }

                    }
                });

            } catch (Exception e) {
                // This catches only exceptions thrown while sending the request; the callbacks
                // handle their own errors.
                e.printStackTrace();
                Log.i(TAG, "reportJoinRoom exception = " + e.toString());
            }
        }
    }

    /**
     * Fills the fans-medal tip and both medal badges. fansMedalCoins must be non-null, because its
     * length sets where the highlight ends.
     */
    private void updateFansMedal(String fansMedalName, String fansMedalCoins) {
        String levelText;
        String medalName;
        // The real medal is shown only when both the user's medal name and the passed name are
        // present. Otherwise the placeholder "未开通" is shown with no level.
        if (!TextUtils.isEmpty(fans_medal_name) && !TextUtils.isEmpty(fansMedalName)) {
            levelText = fans_medal_level;
            medalName = fansMedalName;
        } else {
            medalName = "未开通";
            levelText = "";
        }

        SpannableStringBuilder span = new SpannableStringBuilder("当天累计赠送" + fansMedalCoins + "聊币的礼物，可获得主播粉丝勋章");
        // The span starts at 6 because the prefix "当天累计赠送" has six characters, so only the coin
        // amount is coloured. With coins "100" it covers characters 6 to 9.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), 6, 6 + fansMedalCoins.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansTipText.setText(span);
        // The name turns white only when a level is shown; otherwise its colour stays as it was.
        if (!TextUtils.isEmpty(levelText)) {
            tv_fans_name.setTextColor(Color.parseColor("#ffffff"));
        }
        DialogUtil.showFansMedal(mContext, fansMedalFrame, fansMedalView, iv_fans_medal, fansLevelLayout, tv_fans_name, medalName, levelText);
        // The chat badge uses the passed name and a fixed level "1", not the fallback chosen
        // above.
        DialogUtil.showFansMedal(mContext, fansMedalChatLayout, guardMedalView, fansMedalChatImage, fansLevelChatLayout, fansNameChatText, fansMedalName, "1");
    }


}
