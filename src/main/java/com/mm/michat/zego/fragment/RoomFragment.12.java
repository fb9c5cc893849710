package com.mm.michat.zego.fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.personal.model.SysParamBean;
import com.mm.michat.zego.dialog.CenterTipsDialog;
import com.mm.michat.zego.dialog.FirstPunchDialog;
import com.mm.michat.zego.dialog.GivingGifDialog;
import com.mm.michat.zego.dialog.LiveGuardDialog;
import com.mm.michat.zego.dialog.OpenRedEnvelopesDialog;
import com.mm.michat.zego.dialog.PropBagDialog;
import com.mm.michat.zego.dialog.RankDialog;
import com.mm.michat.zego.dialog.ReceiveEnvelopesDetailDialog;
import com.mm.michat.zego.dialog.SendRedEnvelopesDialog;
import com.mm.michat.zego.dialog.WeekStarDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.OpenOnLineBoxEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.model.RedEnvelopesEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.UserApproachView;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import unnamed.BannerViewHolder;
import unnamed.GiftMode;
import unnamed.HttpCallback;
import unnamed.MessageCallback;
import unnamed.LiveFollowRefreshEvent;
import unnamed.PayGuardSuccessEvent;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.ChatMessageManager;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.AnchorInfoDialog;
import unnamed.UserInfoDialog;
import unnamed.LiveChatSender;
import unnamed.AnimationUtil;
import unnamed.RedEnvelopeCountdown;
import unnamed.fcd;


public class RoomFragment extends RoomBaseFragment implements View.OnClickListener,
        EmoticonsFuncView.OnPageListener, EmoticonsToolBarView.OnItemClickListener,
        LiveEventListener, RoomStateListener {

    private int onlineTreasureId;
    private int online_count_down;
    private int lastPkScore;
    private RedEnvelopeCountdown linkController;
    private List<OnlineBoxContentEntity> onlineBoxContents;
    private List<String> treasure_chest_mark;
    private GiftsListsInfo giftsInfo;
    private SysParamBean sysParam;
    private List<LiveActivityEntity.FirstPunchListBean> first_punch_list;
    /**
     * Online box state is reset to ready and not loading whenever gifts are reloaded from an
     * event.
     */
    private boolean boxReady, boxEnabled, boxLoading;

    /**
     * 弹窗
     **/
    private RankDialog rankDialog;
    private WeekStarDialog weekStarDialog;
    private GivingGifDialog givingGifDialog;
    private FirstPunchDialog firstPunchDialog;

    /**
     * Static fields are shared by every instance and outlive this fragment.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    public static PkParamEntiry pkParam = null;

    RoundButton btnLeft;
    String TAG = getClass().getSimpleName();

    private String activityUrl;

    Handler handler;
    private String room_id;
    private String anchor_id;
    private String guard_id;
    private String anchor_head;
    private String fans_medal_name;
    private String fans_medal_level;
    public RelativeLayout contentLayout;
    RelativeLayout floatLayout;
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation fadeOutAnimation;
    private MZBannerView bannerView;
    private RedEnvelopesEntity redEnvelope;
    ChatGiftAnimation giftAnimation;
    TextView anchorText;
    TextView anchorNameText;
    LinearLayout followLayout;
    public TextView onlineTimeText;
    private RelativeLayout onlineBoxLayout;
    private UserApproachView userApproachView;
    private RoundButton onlineBoxButton;
    private Timer timer;

    TextView guardText;
    TextView fansCountText;
    TextView linkAudioReqText;

    private EditText inputEdit;
    private String first_pay_medal;
    private boolean isFollowed;

    private LinearLayout danNormalLayout;
    private LinearLayout danDazzleLayout;
    private TextView danNormalText;
    private TextView danDazzleText;

    /**
     * Shows one floating activity image per banner page.
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, int i, LiveActivityEntity.DataBean.FloatWindowBean data) {
            // An empty URL skips loading, so the view keeps whatever image it showed before.
            if (!StringUtils.isEmpty(data.getImg_url())) {
                DialogUtil.loadImage(data.getImg_url(), imageView);
            }
        }
    }


    /**
     * http请求判断是否有红包雨
     */
    private void queryRedEnvelope(String envelopes_id) {
        // The shared redEnvelope object doubles as the request body. It carries whatever the last
        // response left in it, with user and room overwritten here.
        redEnvelope.setUser_id(UserSession.getUserid());
        redEnvelope.setRoom_id(room_id);
        // Null keeps the envelope id from the previous response. Any non-null value, including the
        // empty string passed after a successful send, replaces it.
        if (envelopes_id != null) redEnvelope.setEnvelopes_id(envelopes_id);
        LiveApi.getInstance().queryRoomEnvelopes(this.redEnvelope, new HttpCallback<RedEnvelopesEntity>() {
            @Override
            public void onSuccess(RedEnvelopesEntity data) {
                if (data == null) {
                    AppLogger2.writeLogToFile("envelopes", "data == null");
                } else if (getActivity() != null) {
                    // The response replaces the request object, so the next query and the send
                    // dialog both work from this latest server state.
                    redEnvelope = data;
                    if (data.getData() != null && data.getData().getHongbao() != null && data.getData().getHongbao().size() != 0) {//有红包
                        List<RedEnvelopesEntity.DataBean.HongbaoBean> hongbao = data.getData().getHongbao();
                        // Only the first hongbao entry is examined. A value of 1 hides the red
                        // envelope entry instead of starting a countdown.
                        if (hongbao.get(0).getGethongbao() == 1) {
                            floatLayout.setVisibility(View.GONE);
                        } else {
                            // Server times are in seconds. For example, keep_time 30 becomes 30000
                            // ms and inherent_time 5 becomes 5000 ms.
                            long show_time = hongbao.get(0).getKeep_time() * 1000;//毫秒
                            long kill_time = hongbao.get(0).getInherent_time() * 1000;//毫秒
                            showRedEnvelopeLayout();
                            btnLeft.setVisibility(View.VISIBLE);
                            // The running countdown is cancelled first because the two timings
                            // below are static and shared, and a new controller replaces this one.
                            if (linkController != null) {
                                linkController.cancel();
                            }
                            // These must be set before startEnvelopeCountdown, which reads
                            // keepTimeMillis when it creates the controller.
                            RedEnvelopeCountdown.keepTimeMillis = show_time;
                            RedEnvelopeCountdown.inherentTimeMillis = kill_time;
                            startEnvelopeCountdown();
                        }
                    } else {//回调无红包
                        floatLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    private void startEnvelopeCountdown() {
        // The duration comes from the static RedEnvelopeCountdown.keepTimeMillis, not from a
        // parameter, so callers set it beforehand.
        linkController = RedEnvelopeCountdown.create(RedEnvelopeCountdown.keepTimeMillis);
        linkController.bindViews(floatLayout, btnLeft);
        linkController.start(true);
    }

    private void showSendRedEnvelopesDialog() {
        try {
            // All dialog openers wrapped this way swallow exceptions, including a null activity
            // after detach. In that case no dialog appears.
            if (DialogUtil.isClickAllowed()) {
                SendRedEnvelopesDialog sendRedEnvelopesDialog = new SendRedEnvelopesDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("envelopes_info", redEnvelope);
                sendRedEnvelopesDialog.setArguments(bundle);
                sendRedEnvelopesDialog.showDialog(getActivity().getSupportFragmentManager(), "send_red");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOpenRedEnvelopesDialog() {
        try {
            if (DialogUtil.isClickAllowed()) {
                OpenRedEnvelopesDialog openRedEnvelopesDialog = new OpenRedEnvelopesDialog();
                Bundle bundle = new Bundle();
                // This assumes redEnvelope already holds at least one hongbao. Otherwise the
                // exception is caught below and no dialog opens.
                bundle.putParcelable("envelopes_info", (Parcelable) redEnvelope.getData().getHongbao().get(0));
                // When LiveConstants.isAiteHidden is set, the dialog is always told the user
                // already follows, whatever isFollowed holds.
                if (LiveConstants.isAiteHidden) {
                    bundle.putBoolean("is_attention", true);
                } else {
                    bundle.putBoolean("is_attention", isFollowed);
                }
                bundle.putString("room_id", room_id);
                openRedEnvelopesDialog.setArguments(bundle);
                openRedEnvelopesDialog.showDialog(getActivity().getSupportFragmentManager(), "open_red");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGivingGifDialog() {
        // Nothing opens until the gift list has loaded. The tap is ignored without notice.
        if (giftsInfo != null) {
            try {
                if (DialogUtil.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("balance", giftsInfo.money);
                    bundle.putSerializable("gif_list", giftsInfo.allgifts);
                    bundle.putString("anchor_id", anchor_id);
                    bundle.putString("git_mode", GiftMode.giftMode);
                    bundle.putString("room_id", room_id);
                    givingGifDialog = new GivingGifDialog();
                    givingGifDialog.setArguments(bundle);
                    givingGifDialog.showDialog(getActivity().getSupportFragmentManager(), "live_gif");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRankDialog(boolean show_anchor) {

        try {
            if (DialogUtil.isClickAllowed()) {
                rankDialog = new RankDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("sysParamBean", sysParam);
                bundle.putBoolean("show_anchor", show_anchor);
                bundle.putString("anchor_id", anchor_id);
                bundle.putString("room_id", room_id);
                rankDialog.setArguments(bundle);
                rankDialog.showDialog(getActivity().getSupportFragmentManager(), "rank");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAnchorFollowDialog() {
        try {
            // The follow dialog needs liveListInfo. Without it the tap does nothing.
            if (LiveConstants.liveListInfo != null) {
                AnchorInfoDialog dialog = new AnchorInfoDialog(getActivity(), R.style.BottomDialogEx, LiveConstants.liveListInfo.nick_name, LiveConstants.liveListInfo.header);
                dialog.show();
                dialog.setOnFollowListener(new AnchorInfoDialog.OnFollowListener() {
                    @Override
                    public void onFollow() {
                        followById(LiveConstants.liveListInfo.anchor, true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送开关连麦信号
     */
    private void sendAnchorLinkSwitch(String user_id, String nick_name, String operationType) {
        int userOperationTypeEnum;
        String flag;

        // Operation type "1" sends 4108 with flag "0". Any other value, null included, sends 4107
        // with flag "1".
        if ("1".equals(operationType)) {
            userOperationTypeEnum = 4108; //关闭
            flag = "0";
        } else {
            userOperationTypeEnum = 4107;//开启
            flag = "1";
        }
        LiveChatSender.getInstance().sendAdminOperationMsg(userOperationTypeEnum,
                user_id, nick_name, anchor_id, flag);
    }

    private void showLiveGuardDialog() {
        try {
            if (DialogUtil.isClickAllowed()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_host", LiveConstants.isAiteHidden);
                bundle.putString("anchor_id", anchor_id);
                bundle.putString("room_id", room_id);
                bundle.putString("anchor_head", anchor_head);
                LiveGuardDialog btsGuardDialog = new LiveGuardDialog();
                btsGuardDialog.setArguments(bundle);
                btsGuardDialog.showDialog(getActivity().getSupportFragmentManager(), "live_guard");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBannerAnimation() {
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT,
                1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(15000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    private void updateApproachView(String headImg, String nickName, String id, String fans_medal, String fans_medal_level, String rich_level) {
        try {
            // Errors from the approach view are printed and otherwise ignored.
            userApproachView.b(headImg, nickName, id, fans_medal, fans_medal_level, rich_level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示红包雨控件
     */
    private void showRedEnvelopeLayout() {
        // The layout is made visible before the fade animation starts, so the animation has
        // something to draw.
        floatLayout.setVisibility(View.VISIBLE);
        floatLayout.startAnimation(alphaAnimation); //开始透明动画
    }

    private void showPropBagDialog() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("gif_img", anchor_id);
            bundle.putString("gif_type", room_id);
            bundle.putString("gif_describe", anchor_head);
            PropBagDialog propBagDialog = new PropBagDialog();
            propBagDialog.setArguments(bundle);
            propBagDialog.showDialog(getActivity().getSupportFragmentManager(), "prop_bag");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True highlights the normal tab and stores 0 in lastPkScore. False highlights the dazzle tab
     * and stores 1.
     */
    private void selectTab(boolean isChecked) {
        if (isChecked) {
            danNormalLayout.setBackgroundResource(R.drawable.bg_dan_true);
            danNormalText.setTextColor(Color.parseColor("#ffffff"));

            danDazzleLayout.setBackgroundResource(R.drawable.bg_dan_false);
            danDazzleText.setTextColor(Color.parseColor("#D9D9D9"));
            lastPkScore = 0;
        } else {
            danNormalLayout.setBackgroundResource(R.drawable.bg_dan_false);
            danNormalText.setTextColor(Color.parseColor("#D9D9D9"));

            danDazzleLayout.setBackgroundResource(R.drawable.bg_dan_true);
            danDazzleText.setTextColor(Color.parseColor("#ffffff"));
            lastPkScore = 1;
        }
    }


    private void showReceiveEnvelopesDetailDialog(String envelopedId) {
        ReceiveEnvelopesDetailDialog receiveEnvelopesDetailDialog = new ReceiveEnvelopesDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        bundle.putString("envelopes_id", envelopedId);
        receiveEnvelopesDetailDialog.setArguments(bundle);
        receiveEnvelopesDetailDialog.showDialog(getActivity().getSupportFragmentManager(), "open_red_detail");
    }

    // 处理自定义eventbus事件
    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveFollowRefreshEvent liveFollowRefreshEvent) {
        try {
            // isDetached is only checked from API 18 upward. Events after the activity starts
            // finishing are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            if (null == liveFollowRefreshEvent) return;
            FragmentActivity activity = getActivity();
            if (null == activity || activity.isFinishing()) return;

            switch (liveFollowRefreshEvent.getType()) {
                case "attention_anchor":
                    DialogUtil.showCenterTipsDialog(activity.getSupportFragmentManager(), "关注主播抢红包", "关注", new CenterTipsDialog.OnTipsListener() {
                        @Override
                        public void onConfirm() {
                            followById(anchor_id, true);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                case "query_room_envelopes":
                    handleHongbaoMessage("query_room_envelopes", liveFollowRefreshEvent.getRoomEnvelopes());
                    break;
                case "refresh_anchor_follow":
                    // The shared liveListInfo is updated first so other readers see the new follow
                    // state. isFollowed is derived only from the value "1".
                    LiveConstants.liveListInfo.isfollow = liveFollowRefreshEvent.getIsFollow();
                    isFollowed = "1".equals(LiveConstants.liveListInfo.isfollow);
                    // The 4106 follow notice is sent only on a change to followed, and the follow
                    // prompt is hidden. Unfollowing just shows it again.
                    if (isFollowed) {
                        sendCustomMessage("关注了主播", 4106);
                        followLayout.setVisibility(View.GONE);
                    } else
                        followLayout.setVisibility(View.VISIBLE);
                    break;
                case "check_other_info":
                    showMemberDialog(liveFollowRefreshEvent.getMemberEntity());
                    break;
                case "check_envelopes_detail":
                    showReceiveEnvelopesDetailDialog(liveFollowRefreshEvent.getEnvelopes_id());
                    break;
                case "refresh_gift":
                    // Both gift refresh paths clear boxLoading and set boxReady before reloading
                    // the gift list.
                    boxLoading = false;
                    boxReady = true;
                    loadGiftsList();
                    break;
                case "rush_rank":
                    if (null != rankDialog) rankDialog.dismiss();
                    if (null != weekStarDialog) weekStarDialog.dismiss();
                    openGuardPage();
                    break;
                case "luck_gift":
                    LiveChatSender.getInstance().sendFansChatMsg(liveFollowRefreshEvent.getLuckGiftMsg(), guard_id,
                            first_pay_medal, fans_medal_name, fans_medal_level, 4096);
                    break;
                case "live_voice_link":
                    //申请
                    if (LiveConstants.liveMemberJoin != null) {
                        // Voice link is requested only when the anchor's switch reads "1". The
                        // activity is assumed to be a ZegoLiveActivity, and a failed cast is
                        // caught below.
                        if ("1".equals(LiveConstants.liveMemberJoin.getAnchorLinkSwitch())) {
                            ZegoLiveActivity zegoLiveActivity = (ZegoLiveActivity) getActivity();
                            zegoLiveActivity.applyVoiceLink();
                        } else {
                            ToastUtils.show("该主播已关闭连麦功能");
                        }
                    }
                    break;
                case "open_private_msg":
                    UserInfoDialog dialog = UserInfoDialog.create(activity, R.style.BottomDialogEx, LiveConstants.isAiteHidden, LiveConstants.liveListInfo);
                    dialog.show();
                    break;
                case "open_luck":
                    DialogUtil.showLuckDialog(activity.getSupportFragmentManager(), activityUrl, anchor_id, room_id);
                    break;
                case "open_shop":
                    DialogUtil.openShop(mContext);
                    break;
                case "open_challenge_desc":
                    DialogUtil.showChallengeDescDialog(activity.getSupportFragmentManager(), treasure_chest_mark);
                    break;
                case "open_fans_prop_bag":
                    DialogUtil.showFansPropBagDialog(activity.getSupportFragmentManager(), liveFollowRefreshEvent.getPropBagTitle(), liveFollowRefreshEvent.getPropBagCount() + "", liveFollowRefreshEvent.getPropBagContent());
                    break;
                case "receive_online_box":
                    //领取
                    OpenOnLineBoxEntity.DataBean onLineBox = liveFollowRefreshEvent.getOnlineBoxData();
                    if (onLineBox != null) {
                        int time = onLineBox.getOnline_count_down();
                        // Running box animations are cleared whether the box restarts or closes.
                        AnimationUtil.clear();
                        // A positive countdown re-arms the box with the new id and contents and
                        // restarts the per-second timer. Zero or less stops the timer and hides
                        // the box area.
                        if (time > 0) {
                            boxEnabled = false;
                            online_count_down = time;
                            onlineTreasureId = onLineBox.getOnline_treasuer_id();
                            onlineBoxContents = onLineBox.getOnline_treasure_content();
                            onlineBoxButton.setVisibility(View.VISIBLE);
                            startSecondTimer();
                        } else {
                            stopSecondTimer();
                            onlineBoxLayout.setVisibility(View.GONE);
                        }
                        boxLoading = false;
                        boxReady = true;
                        loadGiftsList();
                    }
                    break;
                case "open_prop_bag":
                    showPropBagDialog();
                    break;
                case "send_envelopes_success":
                    // The room is queried again with an empty envelope id, so the stored id from
                    // the previous response is replaced. The 4109 red packet notice follows.
                    queryRedEnvelope("");
                    LiveChatSender.getInstance().sendRedPacketMsg(4109,
                            guard_id, fans_medal_name, fans_medal_level);
                    break;
                case "open_envelopes":
                    showSendRedEnvelopesDialog();
                    break;
                case "gone_envelopes":
                    // The fade-out runs only if the animation exists. The layout's visibility is
                    // left to the animation.
                    if (fadeOutAnimation != null)
                        floatLayout.startAnimation(fadeOutAnimation);
                    break;
                case "pay_first_success":
                    // The medal flag is set to "1" before anything else, so the messages this
                    // fragment sends afterwards carry it.
                    first_pay_medal = "1";
                    // Any open first-pay dialog is dismissed before a fresh one is shown. Activity
                    // data is then reloaded.
                    if (firstPunchDialog != null) {
                        firstPunchDialog.dismiss();
                    }
                    DialogUtil.showFirstPunchDialog(activity.getSupportFragmentManager(), first_punch_list);
                    loadLiveActivity();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCustomMessage(String msgContent, int msgType) {
        // Type 4096 goes out as a guard message and every other type as fans chat. The luck_gift
        // event sends 4096 through sendFansChatMsg directly, so it does not take this branch.
        if (msgType == 4096) {
            LiveChatSender.getInstance().sendGuardMsg(msgContent, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, msgType);
        } else {
            LiveChatSender.getInstance().sendFansChatMsg(msgContent, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, msgType);
        }
    }

    // 处理守护开通自定义eventbus事件
    @fcd(a = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(PayGuardSuccessEvent payGuardSuccessEven) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
            return;
        // Same detach guard as the follow event handler.
        if (null == payGuardSuccessEven) return;

        // Stored in the field so that later chat messages from this fragment carry the new guard
        // id.
        guard_id = payGuardSuccessEven.getGuard_id();
        String guardDays = payGuardSuccessEven.getGuard_days();
        String tureUserId = UserSession.getUserid();
        String trueNickName = UserSession.getNickname();
        String trueUserName = UserSession.getUserName();
        String trueUserRich = UserSession.getLevel();
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setUserid(tureUserId);
        chatEntity.setNickname(trueNickName);
        chatEntity.setUsernum(trueUserName);
        chatEntity.setUser_level(trueUserRich);
        chatEntity.setGuard_id(guard_id);
        chatEntity.setFans_medal_name(fans_medal_name);
        chatEntity.setFans_medal_level(fans_medal_level);
        chatEntity.setPointid(anchor_id);
        chatEntity.setGuard_days(guardDays);
        chatEntity.setPointnickname(anchorNameText.getText().toString());
        // Guard id "16" is 白银守护 and "17" is 黄金守护. Any other id leaves the level name empty. For
        // example, 30 days with id "17" reads "给 name 开通了30天黄金守护!".
        String guard = "";
        if ("16".equals(chatEntity.getGuard_id()))
            guard = "白银守护";
        else if ("17".equals(chatEntity.getGuard_id()))
            guard = "黄金守护";
        chatEntity.setMsgContent("给 " + chatEntity.getPointnickname() + " 开通了" + guardDays + "天" + guard + "!");
        //添加至自己的聊天界面
        chatEntity.setType(4110);
        // The message is added to the local chat list before sending. It stays there even if the
        // send fails, since onError only logs.
        ChatMessageManager.getInstance().addMessage(chatEntity);

        LiveChatSender.getInstance().sendCustomMsg(4110, chatEntity, new MessageCallback() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|" + module + "errCode|" + errCode + "errMsg|" + errMsg);

            }

            @Override
            public void onSuccess(ChatEntity data) {
                Log.i(TAG, "sendCustomRemoveMsg onSuccess");
            }
        });
    }
}
