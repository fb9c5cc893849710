package com.mm.michat.zego.fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveMemberJoin;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.liveroom.view.HorizontialListView;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.base.BaseSubLiveActivity;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LinkMemberInfo;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.CheckPointView;
import com.mm.michat.zego.widgets.cleanscreen.View.RelativeRootView;
import java.util.List;
import java.util.Timer;

import tyrantgit.widget.HeartLayout;

import unnamed.MaskGuideBuilder;
import unnamed.MaskGuideView;
import unnamed.MaskGuideListener;
import unnamed.MaskGuideInflateListener;
import unnamed.MaskGuideConfig;
import unnamed.AppLogger;
import unnamed.EmoticonTextWatcher;
import unnamed.InputUtils;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.OnLinkCallback;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.UserInfoRequest;
import unnamed.DensityUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.LiveChatSender;
import unnamed.InputManager;
import unnamed.ClearEventListener;
import unnamed.TouchScreenListener;

/*
 * Fragment that shows a live room: it wires up the bottom input bar and its
 * watchers, handles keyboard and layout changes, and shows the link and PK state
 * for the anchor and the audience.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnFuncListener,
        EmoticonsToolBarView.OnToolBarListener,LiveEventListener,RoomStateListener {
    /**
     * getClass() gives the runtime class, so a subclass logs and tags the guide under its own
     * name.
     */
    String TAG = getClass().getSimpleName();

    String[] giftNames;

    int maxMsgLength;
    private InputManager bannerController;
    FrameLayout bottomContainer;
    LinearLayout inputContainer;
    ChatGiftAnimation giftAnimation;
    /**
     * This is static, so every instance shares it and it outlives this fragment. The same applies
     * to pkParam.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    private boolean isKicked;
    public CheckPointView checkPointView;
    private FrameLayout flContainerFive;
    int screenHeight;
    private int keyboardHeight;
    private EditText inputEdit;
    public LinearLayout newMessageLayout;

    private AlphaAnimation alphaAnimation;
    private boolean enabled;

    TextView txt_send_msg;
    View inputPanel;
    private ImageView iv_emoticon;
    private RelativeLayout rl_emoticon;
    private Timer timer;
    Handler handler;
    Handler mHandler;
    CircleImageView headImage;
    ImageView closeImage ;
    RoundButton btnRight;
    RelativeLayout linkLayout;
    public RelativeLayout contentLayout;
    LinearLayout bottomLeftLayout;
    LinearLayout bottomRightLayout;
    LinearLayout bottomBar;
    public ImageView ivHeadFrame;
    public ImageView ivLevelBadge;
    public TextView punishingStopText;
    TextView linkTimeText;
    RelativeRootView relativeRootView;
    ImageView backgroundImage;
    HeartLayout heartLayout;
    public TextView onlineTimeText;
    TextView fansCountText;
    TextView countText;
    ImageView hostCoverIcon;
    private LinearLayout chooseDanLayout;
    private LinearLayout chatLayout;
    TextView chatText;
    private TextView fansNameChatText;
    ImageView hostAvatar;
    private LinearLayout anchorMedalLayout2;
    private TextView boxCountText;
    private RelativeLayout onlineBoxLayout;
    private LinearLayoutManager layoutManager;
    private HorizontialListView horizontalList;
    private LinearLayout boxLayout;
    private MZBannerView bannerView;
    private List<EmoticonTextWatcher> emoticonPages;
    public static PkParamEntiry pkParam = null;

    private String fans_medal_name;
    private String fans_medal_level;
    private String guard_id;
    private String first_pay_medal;

    /**
     * Each banner page is a single bare ImageView.
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //返回页面布局
            imageView = new ImageView(context);
            return imageView;
        }

        //绑定数据
        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean data) {
            // An empty image url leaves the view as it was, so a reused page keeps its earlier
            // image.
            if (!StringUtils.isEmpty(data.getImg_url())) {
                DialogUtil.loadImage(data.getImg_url(), imageView);
            }
        }
    }

    // link time in seconds
    int guardLevel;

    private LinearLayout quickHiLayout;
    private LinearLayout quickHiBarLayout;
    private LinearLayout quickHiItemsLayout;

    private void showQuickReplies(LiveMemberJoin.QuickReply data) {
        // A non-null reply must return a non-null getTop() list. An empty list hides both quick-hi
        // layouts.
        if (data != null && data.getTop().size() != 0) {
            quickHiLayout.setVisibility(View.VISIBLE);
            // Old items are cleared first so that repeated calls do not stack duplicate entries.
            quickHiItemsLayout.removeAllViews();
            List<String> top = data.getTop();
            for (int i = 0; i < top.size(); i++) {
                final String content = top.get(i);
                TextView textView = (TextView) View.inflate(mContext, R.layout.item_quick_hi, null);
                textView.setText(content);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 5.0F);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap sends only when DialogUtil.isSendAllowed() allows it, and the
                        // quick-hi bar hides only after a send. Otherwise just a toast is shown.
                        if (DialogUtil.isSendAllowed()) {
                            LiveChatSender.getInstance().sendFansChatMsg(content, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, 0x1000);
                            setQuickHiVisible(false);
                        } else {
                            ToastUtils.showToast("休息一下吧~");
                        }
                    }
                });
                quickHiItemsLayout.addView(textView, layoutParams);
            }
            // VIP users get enabled = false, with quickHiLayout shifted 60 dp right and the bar
            // 245 dp left. Everyone else gets both offsets reset to 0.
            if (UserSession.isVip()) {
                enabled = false;
                quickHiLayout.setTranslationX(DensityUtil.dp2px(mContext, 60.0F));
                quickHiBarLayout.setTranslationX(-DensityUtil.dp2px(mContext, 245.0F));
            } else {
                enabled = true;
                quickHiLayout.setTranslationX(0);
                quickHiBarLayout.setTranslationX(0);
            }
        } else {
            // Only this branch changes quickHiBarLayout's visibility. The branch above leaves it
            // as it was.
            quickHiLayout.setVisibility(View.GONE);
            quickHiBarLayout.setVisibility(View.GONE);
        }
    }

    void bindPkViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.layout_pk_status);
        ivHeadFrame = (ImageView) view.findViewById(R.id.img_pking);
        ivLevelBadge = (ImageView) view.findViewById(R.id.img_punishing);
        onlineTimeText = (TextView) view.findViewById(R.id.txt_pk_time);
        punishingStopText = (TextView) view.findViewById(R.id.img_punishing_stop);
        punishingStopText.setOnClickListener(this);
    }

    void adjustInputLayout() {
        // Margin, width and height are raw pixels, not dp, so they do not scale with screen
        // density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_pk_progress);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = 200;
        layoutParams.width = 600;
        layoutParams.height = 200;
        inputContainer.setLayoutParams(layoutParams);

    }

    void initInputManager() {
        bannerController = new InputManager(getActivity(), relativeRootView);
        // initInputManager must run after every view passed here is bound, and after bindPkViews
        // and relativeRootView are set.
        bannerController.bindViews(countText, bottomBar, chatText, heartLayout, powerfulRecyclerView, closeImage, backgroundImage, bottomContainer, linkLayout, hostCoverIcon, newMessageLayout, checkPointView, flContainerFive, boxLayout, bottomLeftLayout, bottomRightLayout, horizontalList, onlineBoxLayout);

        // Both clear callbacks do nothing.
        bannerController.setIClearEvent(new ClearEventListener() {
            @Override
            public void onClearStarted() {

            }

            @Override
            public void onClearFinished() {

            }
        });

        relativeRootView.setTouchScreenEvent(new TouchScreenListener() {
            @Override
            public void onClick(MotionEvent ev) {
                // Checked on every tap of the root view: message 2 goes out when the input is
                // empty, or when the emoticon panel is up while keyboardHeight is above 0.
                if (InputUtils.isEditEmpty(inputEdit) ||
                        (rl_emoticon.getVisibility() == View.VISIBLE && keyboardHeight > 0)) {
                    mHandler.sendEmptyMessage(2);
                }
                // Short-circuit order matters: the cast to ZegoLiveActivity runs only when
                // isAiteHidden is true. When it runs, the host must be a ZegoLiveActivity or a
                // ClassCastException is thrown.
                if (LiveConstants.isAiteHidden && ((ZegoLiveActivity) getActivity()).shareFlowDone) {
                    if (getActivity() instanceof BaseLiveActivity) {
                        ((BaseLiveActivity) getActivity()).hideBeautyPanel();
                    }
                }
            }
        }, chatLayout, chooseDanLayout, inputEdit, txt_send_msg, iv_emoticon, rl_emoticon,anchorMedalLayout2);

    }


    void registerKeyboardListener() {

        // A null activity or window throws here and is only printed, so no listener is installed.
        // screenHeight is read once, at registration.
        try {
            screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
            relativeRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout callbacks can still arrive while the host activity is finishing or
                    // after this fragment has left it, so they are ignored then.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // Keyboard height is the screen height minus the bottom of the visible
                        // frame. For example, with a 2000 px screen and a visible bottom of 1200,
                        // it is 800, which is above 2000 / 5 = 400, so the keyboard counts as
                        // open. With the keyboard closed, the bottom is 2000 and the height is 0.
                        keyboardHeight = screenHeight - r.bottom;

                        // the soft keyboard takes more than a fifth of the screen
                        if (Math.abs(keyboardHeight) > screenHeight / 5) {
                            if (iv_emoticon != null) {
                                iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                            }
                            // The stored height also covers the edit box, e.g. 800 + 120 = 920, so
                            // the value spans the keyboard plus the input field.
                            keyboardHeight = keyboardHeight + inputEdit.getHeight();

                            // The emoticon panel and the keyboard are never left up together; the
                            // panel goes away once the keyboard opens.
                            if (bannerController.isPanelShowing()) {
                                bannerController.hidePanel();
                            }
                            linkLayout.setVisibility(View.GONE);
                            bannerView.setVisibility(View.GONE);
                            // The keyboard-open branch passes true and the closed branch passes
                            // false to the activity's setViewPagerEnabled; keep the two branches
                            // paired.
                            setActivityLinkState(true);

                        } else {

                            // Resetting to 0 matters because the root-view touch handler reads
                            // keyboardHeight > 0 as "keyboard is up".
                            keyboardHeight = 0;
                            // Views are rebound only while the emoticon panel is hidden. This list
                            // must match the one in initInputManager, in the same order.
                            if (!bannerController.isPanelShowing()) {
                                bannerController.bindViews(countText, bottomBar, chatText, heartLayout, powerfulRecyclerView, closeImage, backgroundImage, bottomContainer, linkLayout, hostCoverIcon, newMessageLayout, checkPointView, flContainerFive, boxLayout, bottomLeftLayout, bottomRightLayout, horizontalList, onlineBoxLayout);
                                if (bannerView != null) {
                                    bannerController.bindBannerView(bannerView);

                                    // The banner returns only if the anchor medal layout is not
                                    // visible; otherwise it stays hidden after the keyboard
                                    // closes.
                                    if (anchorMedalLayout2.getVisibility() != View.VISIBLE) {
                                        bannerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            if (!LiveConstants.isAiteHidden && !isKicked) {
                                if (inputPanel.getVisibility() == View.GONE) {
                                    // If liveMemberJoin or its switch is null, linkLayout keeps
                                    // its current visibility. When the switch is "1", the link
                                    // entry shows only while bottomContainer is GONE, matching
                                    // showWaitingLayout.
                                    if (LiveConstants.liveMemberJoin != null && LiveConstants.liveMemberJoin.getAnchorLinkSwitch() != null) {
                                        if (LiveConstants.liveMemberJoin.getAnchorLinkSwitch().equals("1")) {
                                            if (bottomContainer.getVisibility() == View.GONE) {
                                                linkLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                linkLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            linkLayout.setVisibility(View.GONE);
                                        }
                                    }


                                }
                            }

                            setActivityLinkState(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRootViewEnabled(boolean isEnabled) {
        if (relativeRootView != null)
            relativeRootView.setTouchEnabled(isEnabled);
    }


    private void setActivityLinkState(boolean isOpen) {
        // The host must be a BaseSubLiveActivity. The null check only covers a fragment that is no
        // longer attached.
        BaseSubLiveActivity baseSubLiveActivity = (BaseSubLiveActivity) getActivity();
        if (baseSubLiveActivity != null) {
            baseSubLiveActivity.setViewPagerEnabled(isOpen);
        }
    }

    public void showLiveGuide() {

        // The guide cannot be cancelled. Only a tap on ll_guide removes it.
        MaskGuideBuilder.with(getActivity())
                .setTag(TAG)
                .setPriority(1)
                .setConfig(MaskGuideConfig.create()
                        .setCancelable(false)
                        .addLayout(R.layout.live_guide, new int[]{R.id.ll_guide})
                        .setInflateListener(new MaskGuideInflateListener() {
                            @Override
                            public void onInflate(View view, final MaskGuideView guide) {
                                LinearLayout llGuide = (LinearLayout) view.findViewById(R.id.ll_guide);
                                llGuide.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guide.remove();
                                    }
                                });
                            }
                        })

                ).setListener(new MaskGuideListener() {
            @Override
            public void onShowed(MaskGuideView view) {
                Log.i(TAG, "initMaskView  onShowed ");
            }

            @Override
            public void onRemoved(MaskGuideView view) {
                Log.i(TAG, "initMaskView  onRemoved ");
            }
        })
                .show();

    }


    void initInputWatchers() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change goes to every emoticon watcher in list order. A null list skips
                // them all.
                if (emoticonPages != null) {
                    for (EmoticonTextWatcher pageSet : emoticonPages) {
                        pageSet.handleTextChanged(inputEdit, s, start, before, count);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "afterTextChanged");
                // Every change at or past maxMsgLength shows the toast again. Nothing is cut off
                // here.
                if (s.length() >= maxMsgLength) {
                    ToastUtils.showToast("最大消息长度" + maxMsgLength);
                }
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send triggers sendQuickMessage. IME_ACTION_UNSPECIFIED is consumed without
                // sending. Any other action returns false so default handling still runs.
                boolean handled = true;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendQuickMessage();
                } else if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
                    handled = false;
                }
                return handled;
            }
        });

    }


    public void showAnchorLinkInfo(final AnchorLinkMsgEntity entity) {

        if (entity != null) {

            DialogUtil.loadAvatar(entity.getHeadpho(), ((ZegoLiveActivity) getActivity()).pkFollowHead);
            ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(entity.getNickname());
            final String userId;
            // The other party is whichever of invite and beInvite is not the current user.
            // getInvite() must be non-null. The click listener applies the same rule again when
            // tapped.
            if (entity.getInvite().equals(UserSession.getUserid())) {
                userId = entity.getBeInvite();
            } else {
                userId = entity.getInvite();
            }
            checkFollowStatus(userId);
            ((ZegoLiveActivity) getActivity()).pkFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getInvite().equals(UserSession.getUserid())) {
                        followAnchor(entity.getBeInvite());
                    } else {
                        followAnchor(entity.getInvite());
                    }
                }
            });
        }

    }


    public void setPkFollowInfoForAudience(final LiveMemberJoin liveMemberJoin) {

        if (liveMemberJoin != null) {
            // getLinkUser() must be non-null; showLinkInfoAfterJoin checks this before calling.
            AppLogger2.writeLogToSdcard(TAG, "setPkFollowInfoForAudience nickname = " + liveMemberJoin.getLinkUser().getNickname() + " userId= " + liveMemberJoin.getLinkUser().getUserid());
            final String userId = liveMemberJoin.getLinkUser().getUserid();
            // liveTitle is overwritten with the linked user's id on both audience paths.
            LiveConstants.liveTitle = userId;
            DialogUtil.loadAvatar(liveMemberJoin.getLinkUser().getHeadpho(), ((ZegoLiveActivity) getActivity()).pkFollowHead);
            ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(liveMemberJoin.getLinkUser().getNickname());
            ((ZegoLiveActivity) getActivity()).pkFollowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followAnchor(userId);
                }
            });
            checkFollowStatus(userId);
        }

    }

    public void setPkFollowInfoForJoined(final OtherUserInfoReqParam otherUserInfoReqParam) {

        if (otherUserInfoReqParam != null) {
            AppLogger2.writeLogToSdcard(TAG, "setPkFollowInfoForHadJoinRoomAudience nickname = " + otherUserInfoReqParam.nickname + " userId= " + otherUserInfoReqParam.userid);
            final String userId = otherUserInfoReqParam.userid;
            LiveConstants.liveTitle = userId;
            DialogUtil.loadAvatar(otherUserInfoReqParam.smallheadpho, ((ZegoLiveActivity) getActivity()).pkFollowHead);
            // An empty nickname falls back to the user number.
            if (StringUtils.isEmpty(otherUserInfoReqParam.nickname)) {
                ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(otherUserInfoReqParam.usernum);
            } else {
                ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(otherUserInfoReqParam.nickname);

            }
            // isfollow must be non-null. Only "N" wires the follow tap; any other value hides the
            // follow layout.
            if (otherUserInfoReqParam.isfollow.equals("N")) {
                ((ZegoLiveActivity) getActivity()).pkFollowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followAnchor(userId);
                    }
                });
            } else {
                ((ZegoLiveActivity) getActivity()).pkFollowLayout.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Both roles show bottomContainer, but only the anchor starts the link timer and fills in the
     * host and link user.
     */
    public void showLinkPanel(boolean isAnchor) {
        if (isAnchor) {
            bottomContainer.setVisibility(View.VISIBLE);
            linkTimeText.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            DialogUtil.loadHeadImage(UserSession.getAvatarUrl(), hostAvatar);
            DialogUtil.loadAvatar(LiveConstants.liveListInfo.header, headImage);
            // guardLevel is in seconds and needs liveListInfo and liveMemberJoin to be set. A
            // value of 0 or less falls back to 600 s (10 minutes). formatDuration receives
            // milliseconds, 600 * 1000 = 600000, and an int overflows past about 2147483 seconds.
            guardLevel = LiveConstants.liveMemberJoin.getLinkTime();

            if (guardLevel <= 0) {
                guardLevel = 10 * 60;
            }

            linkTimeText.setText(StringUtils.formatDuration(guardLevel * 1000));
            if (!StringUtils.isEmpty(LiveConstants.liveListInfo.nick_name)) {
                fansCountText.setText(LiveConstants.liveListInfo.nick_name);
            } else {
                fansCountText.setText("");
            }
            startPuniTimer();
            linkLayout.setVisibility(View.GONE);

        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }

    }

    public void showLinkInfoAfterJoin(LiveMemberJoin liveMemberJoin) {
        Log.i(TAG, "showLinkInfoAfterJoin");
        if (liveMemberJoin != null) {
            // Only statuses "1" and "2" are handled, and any other value changes nothing.
            // getStatus() must be non-null.
            if (liveMemberJoin.getStatus().equals("1")) {
                ((ZegoLiveActivity) getActivity()).afterJoinMemberUpdate(liveMemberJoin);
                if (liveMemberJoin.getLinkUser() != null) {
                    setPkFollowInfoForAudience(liveMemberJoin);
                }

            } else if (liveMemberJoin.getStatus().equals("2")) {
                btnRight.setVisibility(View.GONE);
                linkTimeText.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                DialogUtil.loadHeadImage(LiveConstants.liveListInfo.header, hostAvatar);
                if (liveMemberJoin != null && liveMemberJoin.getLinkUser() != null) {
                    DialogUtil.loadAvatar(liveMemberJoin.getLinkUser().getHeadpho(), headImage);
                    // An empty nickname falls back to the link user's number. showLinkMemberInfo
                    // does the same.
                    if (!StringUtils.isEmpty(liveMemberJoin.getLinkUser().getNickname())) {
                        fansCountText.setText(liveMemberJoin.getLinkUser().getNickname());
                    } else {
                        fansCountText.setText(liveMemberJoin.getLinkUser().getUsernum());
                    }
                }
                adjustBannerMargin();
            }
        }
    }


    public void showWaitingLayout() {
        // Hiding bottomContainer here lets the keyboard listener keep linkLayout visible when the
        // keyboard closes.
        bottomContainer.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
    }


    public void showLinkMemberInfo(LinkMemberInfo linkMemberInfo) {
        if (linkMemberInfo != null) {
            btnRight.setVisibility(View.GONE);
            linkTimeText.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
            DialogUtil.loadHeadImage(LiveConstants.liveListInfo.header, hostAvatar);
            DialogUtil.loadAvatar(linkMemberInfo.getHeadurl(), headImage);
            if (!StringUtils.isEmpty(linkMemberInfo.getNickname())) {
                fansCountText.setText(linkMemberInfo.getNickname());
            } else {
                fansCountText.setText(linkMemberInfo.getUserNum());
            }
            adjustBannerMargin();
        }
    }

    public void requestLinkUserInfo(boolean isAnchor, final String userId) {
        if (isAnchor) {
            bottomContainer.setVisibility(View.VISIBLE);
            DialogUtil.loadHeadImage(UserSession.getAvatarUrl(), hostAvatar);
            // The anchor path here takes link time from anchorCreateRoomInfo, while showLinkPanel
            // takes it from liveMemberJoin. Both use the same 600 s fallback.
            guardLevel = LiveConstants.anchorCreateRoomInfo.getLinkTime();

            if (guardLevel <= 0) {
                guardLevel = 10 * 60;
            }

            linkTimeText.setText(StringUtils.formatDuration(guardLevel * 1000));
            startPuniTimer();
            // Exceptions while building or sending the request are only logged. A failed request
            // logs the message with the user id, and the rest of the link UI stays as already
            // shown.
            try {
                OtherUserInfoReqParam param = new OtherUserInfoReqParam();
                param.userid = userId;
                param.getfriendly = "Y";
                param.getphotoheader = "N";
                param.gettrendheader = "N";
                param.gethonorheader = "N";
                param.getgiftheader = "N";
                UserInfoRequest request = new UserInfoRequest();
                request.requestUserInfo("system", param, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUserInfo((OtherUserInfoReqParam) data);
                    }

                    @Override
                    public void onFail(int error, String message) {
                        AppLogger.logError(message + " userId = " + userId);
                    }


                    void handleUserInfo(OtherUserInfoReqParam data) {
                        if (data != null) {
                            DialogUtil.loadAvatar(data.smallheadpho, headImage);
                            if (StringUtils.isEmpty(data.nickname)) {
                                fansCountText.setText(data.usernum);
                            } else {
                                fansCountText.setText(data.nickname);
                            }
                            LinkMemberInfo linkMemberInfo = new LinkMemberInfo();
                            linkMemberInfo.setHeadurl(data.smallheadpho);
                            linkMemberInfo.setNickname(data.nickname);
                            // The stream id comes from the host activity when the response
                            // arrives, not when the request is made.
                            linkMemberInfo.setStreamid(((ZegoLiveActivity) getActivity()).audioLinkStreamId);
                            linkMemberInfo.setUserId(data.userid);
                            linkMemberInfo.setUserNum(data.usernum);
                            // Both the success and error results of this send are ignored.
                            LiveChatSender.getInstance().sendLinkMemberGroupMsg(10002, linkMemberInfo, new OnLinkCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    handleLinkMember((LinkMemberInfo) data);
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }

                                void handleLinkMember(LinkMemberInfo data) {

                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "getLiveOnlineUserInfo exception = " + e.toString());
            }

        } else {
            bottomContainer.setVisibility(View.VISIBLE);

        }

    }


}
