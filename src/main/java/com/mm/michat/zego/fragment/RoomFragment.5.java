package com.mm.michat.zego.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.michat.R;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveMemberJoin;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.personal.model.SysParamBean;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.dialog.OnLiveBoxDialog;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.giftAnimal.GiftRootLayout;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;
import unnamed.InputUtils;
import unnamed.AppConstants;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.ChatAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.ConfirmDialog;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.MedalUtil;
import unnamed.PrefsNames;
import unnamed.SharedPrefs;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.FileLogger;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.LinkHelpDialog;
import unnamed.UserInfoDialog;
import unnamed.LiveChatSender;
import unnamed.AnimationUtil;
import unnamed.SvgaPlayer;
import unnamed.RedEnvelopeCountdown;
import unnamed.EventDispatcher;

/**
 * Overlay fragment for a live room. It shares room state with other screens through static fields
 * here and in LiveConstants, so setup and teardown of those fields must stay paired between
 * initData and onDestroyView.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener,
        EmoticonsFuncView.PageViewListener, EmoticonsToolBarView.ToolBarItemClickListener, LiveEventListener,
        RoomStateListener{

    private RedEnvelopeCountdown linkController;

    private GiftRootLayout giftRootLayout;
    ChatGiftAnimation giftAnimation;
    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation alphaAnimation;
    private LinearLayout layoutOnline,chatInputLayout;
    public LinearLayout newMessageLayout;
    LinearLayout followLayout;
    private LinearLayout anchorMedalDetailLayout;
    private SVGAImageView iv_svg;
    private SvgaPlayer inputManager;
    /*表情*/
    private RelativeLayout rl_emoticon;
    private ImageView iv_emoticon;
    private EditText inputEdit;
    private TextView tipText;
    private int onlineTreasureId;
    private int online_count_down;
    private String anchor_id;
    private String anchor_head;
    private String anchorName;
    private String activityUrl;
    private String room_id;
    private int is_luck_menu;
    private SysParamBean sysParam;
    private MZBannerView bannerView;
    private LinearLayoutManager layoutManager;
    ImageView backgroundImage;
    CircleImageView avatarView;
    TextView hostTipText;
    TextView rankText;
    TextView anchorNameText;
    private boolean autoScroll;
    Handler handler;

    /*在线宝箱*/
    private OnLiveBoxDialog liveBoxDialog;
    private List<OnlineBoxContentEntity> onlineBoxContents;

    /*房间Tag*/
    String TAG = getClass().getSimpleName();

    public AnchorLinkMsgEntity anchorLinkEntity;
    /*聊天信息*/

    public static ArrayList<ChatEntity> chatEntities = null;
    public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;
    /**
     * Static view and adapter references stay reachable after the view is gone; onDestroyView only
     * nulls chatAdapter and leaves this one set.
     */
    public static PowerfulRecyclerView chatRecyclerView;
    public static PkParamEntiry pkParam = null;

    public static ChatAdapter chatAdapter;
    private OnlineMemberAdapter onlineMemberAdapter;

   @Override
    public void onDestroyView() {


        // Unregister before tearing down views and adapters, so no dispatched event reaches a
        // half-cleared fragment.
        if (EventDispatcher.getDefault() != null) {
            EventDispatcher.getDefault().unregister(this);
        }
        if(linkController!=null){
            linkController.stopCountdown();
        }
        if (inputManager != null) {
            inputManager.stopAnimation();
        }

        if(bannerView!=null){
            bannerView.pause();
        }

        // After this, the non-hidden branch of initData needs liveListInfo set again before it
        // runs, or it throws inside its try.
        LiveConstants.liveMemberJoin =null;
        LiveConstants.liveListInfo =null;

        // Each adapter is cleared before its backing list, and both are nulled so the next
        // initData starts empty.
        if(chatAdapter!=null) {
            chatAdapter.clear();
            chatAdapter = null;
        }
        if(onlineMemberAdapter!=null){
            onlineMemberAdapter.clear();
            onlineMemberAdapter = null;
        }
        if(chatEntities!=null){
            chatEntities.clear();
            chatEntities = null;
        }
        if(onlineMembers!=null){
            onlineMembers.clear();
            onlineMembers =null;
        }

        // Resets room status to 0 and the last message index to -1, so the next room does not
        // inherit them.
        LiveConstants.liveStatus = 0;
        LiveConstants.lastMessageIndex = -1;

        if(giftRootLayout!=null) {
            giftRootLayout.clearAnimation();
            giftRootLayout.removeAllViews();
        }
        // The list is emptied but kept, unlike the other statics, which are nulled.
        if (LiveConstants.liveList != null) {
            LiveConstants.liveList.clear();
        }
        stopSecondTimer();
        // super is called last, after all custom cleanup.
        super.onDestroyView();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Every step shares one try. An exception, such as a null liveListInfo or a host that is not
     * ZegoLiveActivity, skips all later steps and is only logged. That includes
     * initFadeAnimations, which leaves both fade animations null.
     */
    @Override
    protected void initData() {
        Log.i(TAG, "lazyFetchData chatMessages = " + chatEntities);
        try {
            LiveChatSender.getInstance().setMessageListener(this);
            // A fresh join object per init. The online box click requires it to be non-null, and
            // onDestroyView nulls it again.
            LiveConstants.liveMemberJoin = new LiveMemberJoin();
            bottomContainer.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
            hostCoverIcon.setVisibility(View.GONE);
            // In hidden mode the anchor is the signed-in user. Otherwise all anchor fields come
            // from liveListInfo, which must be non-null.
            if (LiveConstants.isAiteHidden) {
                anchor_id = UserSession.getUserid();
                anchor_head = UserSession.getAvatar();
                linkLayout.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
            } else {
                anchor_id = LiveConstants.liveListInfo.anchor;
                anchorName = LiveConstants.liveListInfo.nick_name;
                room_id = LiveConstants.liveListInfo.room_id;
                anchor_head = LiveConstants.liveListInfo.header;
                closeImage.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.GONE);
                ((ZegoLiveActivity)getActivity()).setRoomFragment(this);
            }
            initGiftsList();
            loadGiftsList();

            // Lists are kept if a previous instance left them, so earlier messages and members
            // carry over.
            if (chatEntities == null) {
                chatEntities = new ArrayList<>();
            }
            if (onlineMembers == null) {
                onlineMembers = new ArrayList<>();
            }

            Log.i(TAG, "lazyFetchData liveOnlineMemberEntities = " + onlineMembers);

            if (LiveConstants.isAiteHidden) {
                DialogUtil.loadAvatar(UserSession.getAvatar(), avatarView);
                followLayout.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(UserSession.getNickname())){
                    anchorNameText.setText(UserSession.getNickname());
                }else{
                    anchorNameText.setText(UserSession.getUserName());
                }
            } else {
                if(!StringUtils.isEmpty(LiveConstants.liveListInfo.nick_name)) {
                    anchorNameText.setText(LiveConstants.liveListInfo.nick_name);
                }else{
                    anchorNameText.setText(LiveConstants.liveListInfo.usernum);
                }
                DialogUtil.loadAvatar(LiveConstants.liveListInfo.header, avatarView);
                queryRedEnvelope("");
                loadLiveActivity();
            }

            // The img_menu click reads this visibility back to decide what the luck menu shows.
            if (LiveConstants.retryCount > 0) {
                rankText.setVisibility(View.VISIBLE);
            } else {
                rankText.setVisibility(View.GONE);
            }

            initFadeAnimations();

            // With no saved parameters the empty-string default is passed to the parser.
            sysParam = SysParamBean.paseSysPamData(new SharedPrefs(PrefsNames.SYS_PARAM).getString(AppConstants.Keys.SYS_PARAM, ""));

            // Raises the SVGA view above its siblings so animations draw on top.
            if (iv_svg != null) {
                iv_svg.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "lazyFetchData Exception  = " + e.toString());
        }
    }

    /**
     * Both fades last 300 ms, and fillAfter keeps the final alpha after they end. The fade-out
     * also hides floatLayout when it ends, so floatLayout must be assigned by then.
     */
    private void initFadeAnimations() {
        // Fade in animation
        alphaAnimation = new AlphaAnimation(0.0f, 1f);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fade out animation
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(300L);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                floatLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    RelativeLayout floatLayout;
    @Override
    public void onClick(View v) {
        // Starts at -1 so the exception log still shows a value if getId itself throws.
        int id = -1;
        try {
            Log.i(TAG, "onClick");
            id = v.getId();
            // Clicks are written to the file log only in hidden mode.
            if (LiveConstants.isAiteHidden) {
                FileLogger.writeLogToFile(TAG, "onClick id = " + id);
            }
            if (id == R.id.tv_chat) {
                showInputPanel();
            }else if(id == R.id.txt_send_msg){
                refreshRoomState();
            }else if(id == R.id.activity_main){
                Log.i(TAG,"id == R.id.activity_main");
                InputUtils.showKeyboard(inputEdit);
                inputPanel.setVisibility(View.GONE);
                bottomMenuLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.img_live_exit) {
                exitLive();
            } else if (id == R.id.layout_follow) {
                followById(LiveConstants.liveListInfo.anchor,true);
            }  else if (id == R.id.img_swtich_camear) {
                // Toggles the flag and passes it as the front-camera setting. It starts false, so
                // the first tap passes true.
                if(autoScroll){
                    autoScroll =false;
                }else{
                    autoScroll =true;
                }
                ((ZegoLiveActivity)getActivity()).zegoRoom.setFrontCam(autoScroll);
            }  else if (id == R.id.img_beauty) {
                ((BaseLiveActivity)getActivity()).toggleBeautyPanel();
            } else if (id == R.id.img_live_gift) {
                openGuardPage();
            } else if (id == R.id.iv_luck) {
                DialogUtil.showLuckDialog(getActivity().getSupportFragmentManager(), activityUrl, anchor_id, room_id);
            } else if (id == R.id.rl_online_box) {
                // Opens the box only between initData and onDestroyView, while the join object
                // exists.
                if (LiveConstants.liveMemberJoin != null) {
                    liveBoxDialog = DialogUtil.showOnlineBoxDialog(getActivity().getSupportFragmentManager()
                            , "" + onlineTreasureId, onlineBoxContents, online_count_down);
                }
            } else if (id == R.id.iv_shop) {
                DialogUtil.showShop(this.mContext);
            } else if (id == R.id.fl_private) {
                UserInfoDialog.createDialog(getActivity(), R.style.BottomDialogEx, LiveConstants.isAiteHidden, LiveConstants.liveListInfo).show();
            } else if (id == R.id.img_live_share) {
                shareRoom();
            } else if (id == R.id.rl_ranking) {
                showRankDialog(false);
            } else if (id == R.id.rl_guard) {
                showLiveGuardDialog();
            } else if (id == R.id.rl_anchor_rank) {
                showRankDialog(true);
            } else if (id == R.id.tv_understand_medal) {
                MedalUtil.showMedalHelp(this.mContext);
            } else if (id == R.id.ll_anchor_medal) {
                if (anchorMedalDetailLayout.getVisibility() == View.VISIBLE) {
                    InputUtils.hideKeyboard(inputEdit);
                    anchorMedalDetailLayout.setVisibility(View.GONE);
                    anchorMedalArrow.setImageResource(R.drawable.right_arrow);
                } else {
                    anchorMedalDetailLayout.setVisibility(View.VISIBLE);
                    InputUtils.showKeyboard(inputEdit);
                    bannerView.setVisibility(View.GONE);
                    anchorMedalArrow.setImageResource(R.drawable.bottom_arrow);
                }
            } else if (id == R.id.txt_online_user_num) {
                showOnlineMemberDialog();
            } else if (id == R.id.img_host_head_icon) {
                if (LiveConstants.isAiteHidden) {
                    showAnchorInfoDialog();
                } else {
                    addSelfAsOnlineMember();
                }
            } else if (id == R.id.layout_host_info_sub) {
                if (LiveConstants.isAiteHidden) {
                    showAnchorInfoDialog();
                } else {
                    addSelfAsOnlineMember();
                }
            } else if (id == R.id.include) {
                ((ZegoLiveActivity)getActivity()).showLinkPanel();
            } else if (id == R.id.img_invite_auchor) {
                showLinkHelp();
            } else if (id == R.id.btn_link_end) {
                showEndLinkConfirmDialog();
            } else if (id == R.id.img_punishing_stop) {
                showEndLinkDialog();
            }else if (id == R.id.img_menu) {
                // This local shadows the field, and the cast requires the context to be a
                // FragmentActivity.
                FragmentActivity mContext = (FragmentActivity) this.mContext;
                if (mContext != null && rankText != null) {
                    boolean showRankVisibility;
                    // Passes true only while rankText is visible, which initData ties to
                    // retryCount > 0.
                    if (rankText.getVisibility() != View.VISIBLE) {
                        showRankVisibility = false;
                    } else {
                        showRankVisibility = true;
                    }
                    DialogUtil.showLuckMenu(mContext.getSupportFragmentManager(), LiveConstants.isAiteHidden, is_luck_menu, showRankVisibility);
                }
            } else if (id == R.id.rl_rob_envelopes) {
                showOpenRedEnvelopesDialog();
            } else if (id == R.id.ll_dan_normal) {
                selectTab(true);
            } else if (id == R.id.ll_dan_dazzle) {
                // Level 23 and above unlocks this tab. A non-numeric level makes parseInt throw,
                // and the outer catch only logs it.
                if (Integer.parseInt(UserSession.getLevel()) >= 23) {
                    selectTab(false);
                } else {
                    showTipDialog("用户等级达到23级即可开启炫彩弹幕功能");
                }
            } else if (id == R.id.ll_choose_dan) {

            } else if (id == R.id.iv_emoticon) {
                if (rl_emoticon.getVisibility() == View.VISIBLE) {
                    rl_emoticon.setVisibility(View.GONE);
                    InputUtils.hideKeyboard(inputEdit);
                    setRootViewEnabled(false);
                    iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                } else {
                    rl_emoticon.setVisibility(View.VISIBLE);
                    InputUtils.showKeyboard(inputEdit);
                    setRootViewEnabled(true);
                    iv_emoticon.setImageResource(R.drawable.inputting_icon_keyboard);
                }
            } else if (id == R.id.ll_new_message) {
                if (layoutManager != null && chatAdapter != null) {
                    // Jumps to the last chat item. With an empty adapter the position passed is
                    // -1.
                    layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                }
                newMessageLayout.setVisibility(View.GONE);
            } else if (id == R.id.ll_more_hi) {
                // A non-zero translation means the layout is slid away, so a tap shows quick-hi;
                // at zero it hides it.
                if (layoutOnline.getTranslationX() != 0) {
                    setQuickHiVisible(true);
                } else {
                    setQuickHiVisible(false);
                }
            } else if (id == R.id.iv_close_quick_hi) {
                setQuickHiVisible(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "onClick exception = " + e.toString());
            FileLogger.writeLogToFile(TAG, "id = "+id+"|onClick exception = " + e.toString());
        }
    }

    /**
     * Last state animated by setQuickHiVisible, so repeated calls with the same value do not
     * replay the animations.
     */
    private boolean enabled;

    private void setQuickHiVisible(boolean enable) {
        if (this.enabled != enable) {
            AnimationUtil.animateVisibility(mContext, chatInputLayout, enable);
            AnimationUtil.animateSlide(mContext, layoutOnline, enable);
            this.enabled = enable;
        }

        // This runs on every call, even when the state did not change.
        setRootViewEnabled(enable);

        // The tip is marked as shown only when quick-hi is hidden, and only once.
        if (!enable && !UserSession.hasShownQuickHiTip()) {
            UserSession.markQuickHiTipShown();
        }
    }


    /**
     * The prompt text depends on hidden mode. Only a confirm calls cancelLink, after the dialog is
     * dismissed.
     */
    void showEndLinkConfirmDialog(){
        String text;
        if (LiveConstants.isAiteHidden) {
            text = "主播中途结束连麦，连麦礼物会自动返还给用户";
        } else {
            text = "是否确认结束连麦";
        }
        new ConfirmDialog(getActivity(), R.style.CustomDialog, text, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    cancelLink();
                } else {
                    dialog.dismiss();
                }
            }
        })
                .setCancelText("取消")
                .setConfirmText("确认")
                .setCancelColor("#9a9a9a")
                .setConfirmColor("#ffce21")
                .show();
    }

    void showLinkHelp(){
        if(LiveConstants.anchorCreateRoomInfo!=null){
            new LinkHelpDialog(getActivity(), R.style.BottomDialogEx, LiveConstants.anchorCreateRoomInfo.getLinkHelpUrl()).show();
        }
    }

    /**
     * Ends the PK through the activity and then reports it with type 2. Both steps are skipped
     * when no link is active. The elapsed milliseconds go to the log and the file log.
     */
    void stopAnchorLink() {
        long start_time = System.currentTimeMillis();
        FileLogger.writeLogToFile(TAG, "stopAuchorLink" );
        if (anchorLinkEntity != null) {
            ((ZegoLiveActivity)getActivity()).endPk(anchorLinkEntity,true);
            endCurrentPk(2);
        }
        Log.i(TAG, "stopAuchorLink dealwith time = "+(System.currentTimeMillis() - start_time));
        FileLogger.writeLogToFile(TAG, "stopAuchorLink dealwith time = "+(System.currentTimeMillis() - start_time) );
    }

    /**
     * Argument order here puts getBeInvite() before the current user id.
     */
    public void endAnchorPk(AnchorLinkMsgEntity anchorLinkEntity,int pkType){
        if(anchorLinkEntity!=null) {
            LiveApi.getInstance().endLinkPk(anchorLinkEntity.getRoom_id(),anchorLinkEntity.getStream_id(),
                    anchorLinkEntity.getTo_room_id(),anchorLinkEntity.getTo_stream_id(),
                    anchorLinkEntity.getBeInvite(),
                    UserSession.getUserid(), pkType, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.i(TAG, "auchor_pk_end onSuccess data = " + data);
                }
                @Override
                public void onFail(int error, String message) {
                    Log.i(TAG, "auchor_pk_end onFail error = " + error + "message = " + message);
                }
            });
        }
    }


    /**
     * Argument order here puts the current user id before getBeInvite(), the reverse of
     * endAnchorPk. Exceptions are swallowed, and success or failure is only logged.
     */
    public void endCurrentPk(int pkType){
        try {
            if (anchorLinkEntity != null) {
                LiveApi.getInstance().endLinkPk(anchorLinkEntity.getRoom_id(),anchorLinkEntity.getStream_id(),
                        anchorLinkEntity.getTo_room_id(),anchorLinkEntity.getTo_stream_id(),
                        UserSession.getUserid(),anchorLinkEntity.getBeInvite(),
                        pkType, new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i(TAG, "auchor_pk_end onSuccess data = " + data);
                            }
                            @Override
                            public void onFail(int error, String message) {
                                Log.i(TAG, "auchor_pk_end onFail error = " + error + "message = " + message);
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The request id is the activity's own stream id, so mContext must be a ZegoLiveActivity. The
     * request and stream ids are each passed twice, with a fixed flag of 1.
     */
    void cancelPublishRequest() {
        try {
            String requestId;
            String streamId;
            String to_user;
            if (anchorLinkEntity != null) {
                requestId = ((ZegoLiveActivity)mContext).myStreamId;
                streamId = anchorLinkEntity.getStream_id();
                String invite = anchorLinkEntity.getInvite();
                // As inviter, the target is the invitee; as invitee, the target is the current
                // user. A null inviter throws, is caught, and shows the error toast.
                if(invite.equals(UserSession.getUserid())){
                    //我是主动方
                    to_user = anchorLinkEntity.getBeInvite();
                }else{
                    //我是被邀方
                    to_user = UserSession.getUserid();
                }
            } else {
                // Without a link, the room id stands in as the stream id and the room anchor is
                // the target.
                requestId = ((ZegoLiveActivity)mContext).myStreamId;
                streamId = LiveConstants.liveListInfo.room_id;
                to_user = LiveConstants.liveListInfo.anchor;
            }

            LiveApi.getInstance().cancelPublishRequest(requestId,requestId,streamId,streamId,to_user,1, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showToast("请求已发送");
                }
                @Override
                public void onFail(int error, String message) {
                    Log.i(TAG, "cancelPublisingReq onFail error =  " + error + " message = " + message);
                    ToastUtils.showToast(message);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast("请求异常");
        }
    }

    /**
     * createView must run before bindView, which loads into the view it created. An empty image
     * URL leaves the view as it was.
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }
        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean url) {
            if(!StringUtils.isEmpty(url.getImg_url())) {
                DialogUtil.loadImage(url.getImg_url(), imageView);
            }
        }
    }

    /**
     * Hides the tip only in hidden mode; otherwise this does nothing.
     */
    void hideHostTip(){
        if(LiveConstants.isAiteHidden) {
            hostTipText.setVisibility(View.GONE);
        }
    }

    View inputPanel;
    View bottomMenuLayout;
    FrameLayout bottomContainer;
    RelativeLayout linkLayout;
    ImageView hostCoverIcon;
    ImageView closeImage;
    private ImageView anchorMedalArrow;
}
