/*
 * Runs a live room's overlay for two roles: the isAiteHidden side, which takes the current user as
 * anchor and creates the room, and the viewer side, which joins one. Zego room callbacks pass each
 * message and mMsgHandler to LiveChatSender's dispatch methods, and mMsgHandler routes the decoded
 * payload by message code to chat, gift, danmaku, PK, link and moderation views. java.util.Timer
 * tasks post integer codes to mHandler so countdowns update on the main thread, and EventBus
 * subscribers and HTTP callbacks drive the dialogs. State is shared through LiveConstants statics
 * and static fields, so enterLiveRoom and releaseResources reset both.
 */
package com.mm.michat.zego.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.framework.widget.RoundButton;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.ui.emoticons.QqEmoticonsToolBarView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsIndicatorView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.liveroom.view.HorizontialListView;
import com.mm.michat.personal.model.SysParamBean;
import com.mm.michat.zego.dialog.FirstPunchDialog;
import com.mm.michat.zego.dialog.GivingGifDialog;
import com.mm.michat.zego.dialog.OnLiveBoxDialog;
import com.mm.michat.zego.dialog.RankDialog;
import com.mm.michat.zego.dialog.WeekStarDialog;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.model.RedEnvelopesEntity;
import com.mm.michat.zego.widgets.CheckPointView;
import com.mm.michat.zego.widgets.UserApproachView;
import com.mm.michat.zego.widgets.cleanscreen.View.RelativeRootView;
import com.mm.michat.zego.widgets.giftAnimal.GiftRootLayout;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import tyrantgit.widget.HeartLayout;
import unnamed.EmoticonTextWatcher;
import unnamed.BannerViewHolder;
import unnamed.GiftListRequest;
import unnamed.ChatMessageAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.BeautyDialog;
import unnamed.DanmakuStuffer;
import unnamed.ClearScreenHelper;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import com.mm.michat.R;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.model.LinkMemberInfo;
import com.mm.michat.zego.model.LinkReqResultEntity;
import com.mm.michat.zego.model.StreamUpdateEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import org.json.JSONObject;
import unnamed.EmoticonConstants;
import unnamed.EmojiItem;
import unnamed.EmoticonInputUtils;
import unnamed.EmoticonItem;
import unnamed.EmoticonClickListener;
import unnamed.InputUtils;
import unnamed.UserSession;
import unnamed.FileLogger;
import unnamed.ChatMessageManager;
import unnamed.LiveRoomHelper;
import unnamed.WarningDialog;
import unnamed.AnimationUtil;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.AdapterView;
import com.mm.michat.liveroom.model.LiveListInfo;
import master.flame.danmaku.ui.widget.DanmakuView;
import unnamed.ItemAdapter;
import unnamed.OnDataClickListener;
import unnamed.LiveChatSender;
import unnamed.SvgaPlayer;
import unnamed.RedEnvelopeCountdown;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.model.LiveMemberJoin;
import com.mm.michat.zego.base.BaseSubLiveActivity;
import unnamed.MaskGuideBuilder;
import unnamed.MaskGuideView;
import unnamed.MaskGuideListener;
import unnamed.MaskGuideInflateListener;
import unnamed.MaskGuideConfig;
import unnamed.AppLogger;
import unnamed.HttpCallback;
import unnamed.OnLinkCallback;
import unnamed.UserInfoRequest;
import unnamed.DensityUtil;
import unnamed.ToastUtils;
import unnamed.ClearEventListener;
import unnamed.TouchScreenListener;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import unnamed.AppConstants;
import unnamed.ConfirmDialog;
import unnamed.LiveApi;
import unnamed.MedalUtil;
import unnamed.PrefsNames;
import unnamed.SharedPrefs;
import unnamed.LinkHelpDialog;
import unnamed.UserInfoDialog;
import android.graphics.Color;
import com.mm.michat.liveroom.dialog.DevoteTopDialog;
import com.mm.michat.liveroom.dialog.OnlineMemberListDialog;
import com.mm.michat.utils.FileUtil;
import com.mm.michat.zego.bean.GiftBean;
import com.mm.michat.zego.dialog.AnchorListDialog;
import unnamed.GiftConfig;
import unnamed.AnchorInfoDialog;
import unnamed.LoginHelper;
import unnamed.TipsDialog;
import android.view.inputmethod.InputMethodManager;
import com.mm.framework.actionsheet.ActionSheetDialog;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.common.share.ShareBottomDialog;
import com.mm.michat.liveroom.dialog.CustomDialogSytle4;
import com.mm.michat.liveroom.dialog.CustomDialogSytle5;
import unnamed.FollowRequest;
import unnamed.CallRecordManager;
import unnamed.LiveRoomNavigator;
import unnamed.ShareCallback;
import unnamed.EndLiveDialog;
import unnamed.ConfirmActionDialog;
import unnamed.ExitRoomDialog;
import unnamed.PrivateChatParam;
import unnamed.PrivateChatUtil;
import unnamed.PrivateChatDialog;
import unnamed.ManagerActionDialog;
import unnamed.EffectDialog;
import unnamed.DanmakuTextHelper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import com.mm.michat.liveroom.event.RefreshUnReadLivePrivateMsgEvent;
import com.mm.michat.zego.dialog.GoLuckDialog;
import java.util.TimerTask;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.AcceptEvent;
import unnamed.LiveStatusEvent;
import unnamed.LiveDevoteValueLimitedEvent;
import unnamed.LiveExitEvent;
import unnamed.LiveForceOfflineEvent;
import unnamed.LiveCloseEvent;
import unnamed.IntroduceEvent;
import unnamed.LiveBackgroundEvent;
import unnamed.LiveNoSpeakEvent;
import unnamed.PkCheckTimerEvent;
import unnamed.LiveListEvent;
import unnamed.LiveStateManager;
import unnamed.SetInfoEvent;
import unnamed.LiveSendGiftEvent;
import com.google.gson.Gson;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntityReqParam;
import com.mm.michat.zego.bean.BullectChatBean;
import com.mm.michat.zego.bean.WarnMsgBean;
import unnamed.CancelLinkConfirmDialog;
import unnamed.EndLinkApplyDialog;
import unnamed.AnchorLinkEvent;
import unnamed.BulletChatEvent;
import unnamed.HostExceptionOfflineEvent;
import unnamed.AnchorLinkFinishEvent;
import unnamed.WarnMsgEvent;
import unnamed.LinkCallback;
import unnamed.LinkNoticeDialog;
import unnamed.AnchorLinkDialog;
import unnamed.BulletChatManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.mm.michat.liveroom.model.AnchorCreateRoomInfo;
import com.mm.michat.zego.dialog.CenterTipsDialog;
import com.mm.michat.zego.model.OpenLiveBoxEntity;
import unnamed.JsonHelper;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;
import java.util.HashMap;
import java.util.Map;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import unnamed.ResourceCompat;
import android.view.animation.TranslateAnimation;
import com.mm.michat.zego.dialog.LiveGuardDialog;
import com.mm.michat.zego.dialog.OpenRedEnvelopesDialog;
import com.mm.michat.zego.dialog.PropBagDialog;
import com.mm.michat.zego.dialog.ReceiveEnvelopesDetailDialog;
import com.mm.michat.zego.dialog.SendRedEnvelopesDialog;
import com.mm.michat.zego.model.OpenOnLineBoxEntity;
import unnamed.GiftMode;
import unnamed.MessageCallback;
import unnamed.LiveFollowRefreshEvent;
import unnamed.PayGuardSuccessEvent;
import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;
import unnamed.AdminChangedEvent;
import unnamed.ChatEntityEvent;
import unnamed.ChatSendFailEvent;
import unnamed.DefaultEmoticonTextWatcher;
import unnamed.EmoticonsAdapter;
import unnamed.EmoticonsFactory;
import unnamed.SchemeRouter;
import unnamed.BannerHolderCreator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The emoticon pager and toolbar listener interfaces keep the toolbar, indicator and pager on the
 * same page set through the callbacks near the end of the class. The room callbacks such as
 * onRecvRoomMessage, onKickOut and onAudienceLogin are also overrides, declared by the two
 * listener interfaces named last. Because this single instance is registered as click listener,
 * emoticon listener, message listener and EventBus subscriber, it must stay the same object for
 * the whole room session.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener, LiveEventListener, RoomStateListener {

    /* Banner holder that shows the image of a floating-window activity entry. */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {

        /**
         * This field holds only the view from the latest createView call, and onBind draws into
         * it. So createView must run before onBind, or onBind dereferences a null view. Each
         * holder should serve one banner page.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // A new ImageView is created on each call and replaces the stored reference. Earlier
            // views stay with the banner, but later onBind calls only reach this one.
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean bean) {
            // An empty image URL leaves the freshly created ImageView blank. The position argument
            // is not consulted, so the holder draws whatever bean the banner hands it for the page
            // it is bound to.
            if (!StringUtils.isEmpty(bean.getImg_url())) {
                DialogUtil.loadImage(bean.getImg_url(), imageView);
            }
        }

    }

    /**
     * Static, so the list view and its adapter are reachable beyond this instance. initView
     * assigns both; onDestroyView and releaseResources clear and null the adapter, so any code
     * reading chatAdapter after teardown must allow null, as enterLiveRoom and the new-message
     * click do.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    public static ChatMessageAdapter chatAdapter;

    /**
     * Backing list handed to chatAdapter and read by the long-press handler. It is created lazily
     * in initView and initData, emptied by resetOldData, and cleared and set to null by
     * onDestroyView and releaseResources, so callers must check for null.
     */
    public static ArrayList<ChatEntity> chatEntities = null;

    /**
     * Searched by findOnlineMember for a member matching a chat sender. It is created in initData,
     * emptied by resetOldData on the viewer side, and cleared and nulled on teardown.
     */
    public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;

    /**
     * Fallback source for the PK times in getPkTime, getPkPuniTime and getPkTimeOut when no
     * anchorLinkEntity is set. showAnchorListDialog creates an empty one when none exists, so
     * those getters have an object to read.
     */
    public static PkParamEntiry pkParam = null;
    /**
     * Toggled by the danImage click in initDanmaku, which allows it only from level levelTwo (17).
     * While true, sendQuickMessage draws the text as a local danmaku and sends it with sendDanmu
     * instead of as a plain chat message.
     */
    private boolean danmuEnabled;
    private boolean isExploded;
    /**
     * Shows the red-envelope countdown text. It is bound together with floatLayout to the
     * RedEnvelopeCountdown created in startEnvelopeCountdown, and queryRedEnvelope makes it
     * visible before starting that countdown.
     */
    RoundButton envelopeCountdownButton;
    RoundButton linkEndButton;
    /**
     * Shows online_count_down as text on each MSG_SECOND_TASK tick. It is hidden when the count
     * reaches 0 so the box layout can play its tada animation instead.
     */
    private RoundButton onlineBoxButton;
    /**
     * Copied from ChatMessageManager's roomData on each successful top-member refresh; it holds
     * the last reported value as text.
     */
    String lookNum = "0";
    private String violationType;
    private String roomNotice;
    private String returnText;
    /**
     * Created by initFadeAnimations during initData. showRedEnvelopeLayout starts it each time the
     * envelope layout appears, so it relies on initData having run.
     */
    private AlphaAnimation fadeInAnimation;
    CircleImageView headImage;
    private SysParamBean sysParam;
    /**
     * Progress view for the chest levels, filled by updateCheckPoint. Its switch-host flag, set
     * after a successful join or room creation, makes the first update after that only clear the
     * flag instead of showing the level-change dialog.
     */
    public CheckPointView checkPointView;
    /**
     * Entrance banner for users whose level is levelOne (5) or higher; filled through
     * updateApproachView from enter messages and ChatEntityEvent.
     */
    private UserApproachView userApproachView;
    RelativeRootView relativeRootView;
    private GiftRootLayout giftRootLayout;
    private OnlineMemberAdapter onlineMemberAdapter;
    private DanmakuStuffer danmakuStuffer;
    private ClearScreenHelper clearScreenHelper;
    /**
     * The running red-envelope countdown, if any. It is cancelled before a new one starts, on room
     * switch in enterLiveRoom, and stopped in onDestroyView.
     */
    private RedEnvelopeCountdown envelopeCountdown;
    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    /**
     * 点赞
     */
    HeartLayout heartLayout;
    /**
     * Set by the global layout listener in registerKeyboardListener: the screen height minus the
     * visible frame's bottom, plus the input box height while a keyboard is open, and 0 once it
     * closes. The root touch listener uses a positive value to decide whether tapping closes the
     * emoticon panel.
     */
    private int keyboardHeight;
    /**
     * Remaining milliseconds for startCountdown. Each 5000 ms tick subtracts 5000, and once the
     * value is 0 or below mHandler gets code 0, which drops the room as offline too long.
     * stopCountdown restores LiveConstants.heartbeatIntervalMs when it stops a running timer.
     */
    private int countdownMillis = LiveConstants.heartbeatIntervalMs;
    /**
     * Period in milliseconds of the refresh timer, and also the amount added to elapsedMillis on
     * each counted REFRESH_ID tick, so both clocks advance in step.
     */
    private int heartbeatStep = 10000;
    LinearLayout rightMenuLayout;
    LinearLayout messageListLayout;
    public LinearLayout newMessageLayout;
    LinearLayout hostInfoLayout;
    LinearLayout topBarLayout;
    LinearLayout followLayout;
    private LinearLayout chatLayout;
    private LinearLayout anchorMedalLayout;
    private LinearLayout fansLevelLayout;
    private LinearLayout boxLayout;
    private LinearLayout quickHiContentLayout;
    private LinearLayout sayHiLayout;
    private LinearLayout fansLayout;
    private LinearLayout moreHiLayout;
    private LinearLayout chooseDanLayout;
    /**
     * Set in initData: the current user's own avatar and id when isAiteHidden is true, otherwise
     * the header and anchor fields of LiveConstants.liveListInfo. Gift, rank, guard, envelope and
     * moderation requests all read these.
     */
    private String anchor_head;
    private String anchor_id;
    RelativeLayout anchorInfoLayout;
    RelativeLayout roomTopLayout;
    public RelativeLayout pkStatusLayout;
    private RelativeLayout onlineBoxLayout;
    private AlphaAnimation fadeOutAnimation;
    private HorizontialListView horizontalList;
    private OnlineMemberAdapter listAdapter;
    private DialogUtil dialogHelper;
    ImageView giftImage;
    private LinearLayout danNormalLayout;
    private LinearLayout danDazzleLayout;
    private LinearLayout giftMsgLayout;
    View inputPanel;
    private MZBannerView bannerView;
    private FirstPunchDialog firstPunchDialog;

    /**
     * 弹窗
     **/
    private RankDialog rankDialog;
    private WeekStarDialog weekStarDialog;
    /**
     * Text watchers fed every change to inputEdit by initInputWatchers; initEmoticons adds the
     * default one, so the list exists before the watcher first fires.
     */
    private List<EmoticonTextWatcher> emoticonPages;
    TextView noticeTipsText;
    ImageView exitImage;
    ImageView inviteAnchorImage;
    ImageView anchorLevelImage;
    ImageView beautyImage;
    private ImageView danImage;
    ImageView closeQuickHiImage;
    ImageView hostAvatar;
    ImageView giftHeartImage;
    public ImageView pkingImage;
    public ImageView punishingImage;
    private ImageView anchorMedalArrow;
    private ImageView fansLevelImage;
    private ImageView anchorMedalImage;
    private ImageView danExpireIcon;
    private ImageView sendMessageImage;
    private ImageView luckImage;
    ChatGiftAnimation giftAnimation;
    private GivingGifDialog givingGifDialog;

    /*在线宝箱*/
    private OnLiveBoxDialog liveBoxDialog;
    TextView anchorNameText;
    TextView chatText;
    TextView linkTimeText;
    TextView linkAudioReqText;
    TextView linkNicknameText;
    TextView liveIdText;
    TextView concernText;
    TextView countText;
    TextView hostIdText;
    TextView roomTitleText;
    public TextView punishingStopText;
    public TextView pkTimeText;
    private TextView boxCountText;
    private TextView danNormalText;
    private TextView danDazzleText;
    private TextView quickHiText;
    private TextView fansTipText;
    private TextView chatTipText;
    private EditText inputEdit;

    /**
     * The single PK timer shared by startPkTimer, startPkTimerFromStream and
     * startPkTimerWithTimes. Each start first calls stopPkTimer, which cancels the previous timer,
     * so at most one PK countdown posts to mHandler at a time.
     */
    private Timer countdownTimer;
    private List<OnlineBoxContentEntity> onlineBoxContents;
    private LinearLayoutManager layoutManager;
    private String fans_medal_level;
    private String fans_medal_name;
    private List<LiveActivityEntity.FirstPunchListBean> first_punch_list;
    View bottomMenuLayout;
    private View chatView;
    private View backMask;
    ImageView img_live_share;
    private ImageView iv_emoticon;
    private ImageView iv_fans_medal;
    private SVGAImageView iv_svg;
    private EmoticonsFuncView mEmoticonsFuncView;
    private EmoticonsIndicatorView mEmoticonsIndicatorView;
    private QqEmoticonsToolBarView mEmoticonsToolBarView;
    /**
     * Seconds left on the online box. It is decremented once per MSG_SECOND_TASK and shown as
     * hours, minutes and seconds from 3600 up, otherwise as minutes and seconds; the join response
     * and the receive_online_box event set it.
     */
    private int online_count_down;
    CircleImageView avatarView;
    private RelativeLayout rl_bulletchat;

    /*表情*/
    private RelativeLayout rl_emoticon;
    /**
     * The viewer's current room id, set from liveListInfo in initData or by setRoomId. Red
     * envelope, gift, rank and guard requests send it.
     */
    private String room_id;
    FrameLayout bottomContainer;
    /**
     * Last non-zero member count as text. It is shown capped at "99+" and passed to the leave and
     * end dialogs, so it keeps the previous value when a response reports an empty count.
     */
    private String total_online_member;
    private List<String> treasure_chest_mark;
    private TextView tv_fans_name;
    TextView tv_ranking;
    TextView txt_send_msg;
    FrameLayout giftContainer;
    private FrameLayout fansMedalFrame;

    private Timer linkTimer;
    private FrameLayout privateMsgLayout;
    /**
     * Set when the end-live confirm is accepted. While set, the keyboard-closed path of the layout
     * listener no longer restores the link entry layout during teardown.
     */
    private boolean isKicked;
    private FrameLayout menuLayout;

    String TAG = getClass().getSimpleName();
    private final String comingText = "来了";
    private GiftsListsInfo giftsInfo;
    /**
     * Reused for every gift list request made by loadGiftsList.
     */
    private GiftListRequest giftHelper = new GiftListRequest();

    /**
     * 美颜弹窗
     */
    BeautyDialog beautyDialog;
    LiveRoomHelper roomHelper;
    Random random;

    /**
     * 分享部分
     */
    public ShareInfo shareInfo;
    String roomTitle;
    String roomCover;
    /**
     * This user's rank from the last room data; isRankedBelowSelf compares a member's 1-based list
     * position with it.
     */
    int self_current_order;
    String[] tipTexts;
    String[] welcomeTexts;
    String[] shareTexts;
    /**
     * Seconds left to wait for an answer to a PK invitation in startPkTimer(false). The timer
     * stops once the value drops below 0; getPkTimeOut supplies the start value, 30 by default.
     */
    int pkTimeoutCountdown;

    private Timer timer;

    //pk倒计时
    private int pkTimeCountdown;
    /**
     * 0 for normal and 1 for dazzle. selectTab sets it, and sendQuickMessage picks the background
     * and send type from it.
     */
    private int danmuType;
    private boolean frontCamera = true;
    /**
     * 120000 ms, two minutes. When a viewer has stayed at least this long since
     * LiveConstants.lastEnterTime, exitLive counts it as one interaction before deciding on the
     * follow prompt.
     */
    private long minStayMillis = 120000;
    /**
     * Starts true. While true each second-timer tick returns without posting MSG_SECOND_TASK; the
     * join response and the receive_online_box event set it false before starting the timer, so
     * the box count only moves once real data exists.
     */
    private boolean boxEnabled = true;
    /**
     * True after the first non-null gift list arrives; loadGiftsList only requests while it is
     * false, and the chest and refresh paths clear it to force a reload.
     */
    private boolean giftsLoaded;
    /**
     * Reused for every refreshHostList request, with pagenum reset to 0 each time, so each refresh
     * fetches the first page.
     */
    private LiveListReqParam listParam = new LiveListReqParam();
    /**
     * PK phase last reported by the top-member refresh: the activity's pkStateStart,
     * pkStateRunning or pkStateEnd, or -1 after resetOldData. onGiftReceived compares it with the
     * activity's currentPkId.
     */
    private int pkState = -1;
    /**
     * Root view height read in registerKeyboardListener; it is the baseline for the keyboard-size
     * test in the layout listener.
     */
    int screenHeight;

    // link time in seconds
    int linkSeconds;

    //连麦标识,连麦用户entity
    public AnchorLinkMsgEntity anchorLinkEntity;

    /**
     * Drives the online box countdown. A non-null value means it is running, which joinRoom checks
     * before starting one, and stopSecondTimer sets it back to null.
     */
    private Timer secondTimer;
    /**
     * Running sum of gift prices counted during the PK start phase; reset to 0 on room change,
     * release and PK statuses 0 and 2.
     */
    private int myPkScore;
    private int onlineTreasureId;
    private int onTimeCountDown;
    private int duckPoint;

    /**
     * Posts REFRESH_ID every heartbeatStep ms once started; stopRefreshTimer cancels it and zeroes
     * elapsedMillis.
     */
    private Timer refreshTimer;
    int linkState;
    /**
     * When it is 1, EVENT_CODE_10002 link-member messages are not shown in the link panel.
     * cancelLink resets it to 0 on the viewer side.
     */
    public int linkCount;
    /**
     * startRefreshTimer calls stopRefreshTimer, which zeroes elapsedMillis, so with heartbeatStep
     * 10000 the sixth counted REFRESH_ID tick makes it 60000 and, if the user has not followed,
     * the anchor follow dialog shows once; later ticks pass the value by.
     */
    private long followPromptMillis = 60000;
    private long lastSendTime;
    private final int layoutMode = 11;
    /**
     * True when the join response or a 4107 message marks this user as a room manager.
     * showMemberDialog offers the manager action on viewer-side cards only while it is true.
     */
    private boolean isAdmin;
    /**
     * Whether the current viewer follows the room's anchor. The join response sets it, follow
     * success with broadcast sets it true, and exitLive, red-envelope opening and the leave
     * dialogs read it.
     */
    private boolean isFollowed;
    private int fansLevel;
    /**
     * Guard level id sent with each chat, danmaku, gift and envelope message. "16" and "17" pick
     * the two guard names and effects in this class; an empty value or "0" is treated as no guard
     * by playEntryEffect.
     */
    private String guard_id = "0";
    /**
     * Sent with chat and danmaku messages; set to "1" by the pay_first_success event and read from
     * the join response.
     */
    private String first_pay_medal = "0";
    /**
     * User-level thresholds: levelOne (5) shows the approach banner, levelTwo (17) unlocks normal
     * danmaku, levelThree (23) unlocks dazzle danmaku, and levelFour (39) picks the motorbike
     * entry effect for users without a guard.
     */
    private final int levelOne = 5;
    private final int levelTwo = 17;
    private final int levelThree = 23;
    private final int levelFour = 39;
    private String positionLParam;
    private int is_luck_menu;
    /**
     * Luck wheel URL built in loadLiveActivity with the anchor and room ids appended; the luck
     * dialogs open it.
     */
    private String activityUrl;
    private boolean isFromLiveDialog;

    // 此方法让线程每隔1s刷新一次
    Handler uiHandler = new Handler();

    // 每秒添加一个随机颜色的心
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {

            heartLayout.post(new Runnable() {
                public void run() {
                    heartLayout.addHeart(randomColor());// 产生随机色心
                }
            });

            // The runnable posts itself again every 1000 ms, so hearts keep appearing until its
            // callbacks are removed from uiHandler.
            uiHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Main-looper handler for the timers' integer codes. TimerTask.run executes on the timer's own
     * thread and views may only change on the main thread, so every countdown posts here instead
     * of touching views. All cases share one try, so a failure in one message is only written to
     * the file log.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // Posted by startCountdown once countdownMillis runs out. The room is released
                    // without finishing, and the tip's button finishes the activity.
                    case 0:
                        //离线太久，断开直播间
                        releaseResources(false);
                        showTips(getActivity(), "提示", "离线时间太久，已断开直播间", true);
                        break;
                    // Posted every heartbeatStep ms by startRefreshTimer. Nothing happens until
                    // the activity's shareFlowDone is set; after that each tick refreshes the top
                    // members and PK state, advances the follow prompt clock on the viewer side,
                    // and sends the chat manager's heartbeat.
                    case REFRESH_ID:
                        if (((BaseLiveActivity) getActivity()).shareFlowDone) {
                            requestOnlineTopMembers();
                            refreshTicks++;
                            if (!LiveConstants.isAiteHidden) {
                                // refreshTicks starts at -1, so the first tick raises it to 0 and
                                // refreshes the host list at once. After that it refreshes on
                                // ticks 7, 13, 19 and so on.
                                if (refreshTicks % 6 == 0) {
                                    refreshHostList();
                                }

                                if (!isFollowed) {
                                    elapsedMillis = elapsedMillis + heartbeatStep;

                                    if (elapsedMillis == followPromptMillis) {
                                        showAnchorFollowDialog();
                                    }
                                }
                            }

                            ChatMessageManager.getInstance().onHeartbeat();
                        }
                        break;
                    // Closes the input panel and every panel that belongs to it, hides the
                    // keyboard, resets the emoticon icon, and restores the bottom menu and banner.
                    // Sent by closeInputPanel and by the root touch listener.
                    case 2:
                        inputPanel.setVisibility(View.GONE);
                        bottomMenuLayout.setVisibility(View.VISIBLE);
                        InputUtils.hideKeyboard(inputEdit);
                        if (rl_emoticon.getVisibility() == View.VISIBLE) {
                            rl_emoticon.setVisibility(View.GONE);
                        }
                        if (iv_emoticon != null) {
                            iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                        }
                        if (medalChatLayout != null && medalChatLayout.getVisibility() == View.VISIBLE) {
                            medalChatLayout.setVisibility(View.GONE);
                        }
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Posted each second while a PK invitation answer is awaited in
                    // startPkTimer(false); only logged.
                    case 3:
                        Log.i(TAG, "mHandler 3");
                        break;
                    // Posted each second of the PK fight; shows the time left with the start phase
                    // and keeps PK mode on.
                    case 4: {
                        Log.i(TAG, "mHandler 4");
                        // pkTimeCountdown is in seconds and formatMinuteSecond takes
                        // milliseconds, so 90 becomes 90000.
                        String timeTxt = StringUtils.formatMinuteSecond(pkTimeCountdown * 1000);
                        ((ZegoLiveActivity) getActivity()).showPkStatus(timeTxt,
                                ((ZegoLiveActivity) getActivity()).pkStateStart);
                        ((ZegoLiveActivity) getActivity()).setPkMode(true);
                        break;
                    }
                    // Posted each second of the punishment phase after the fight, shown with the
                    // running phase.
                    case 5: {
                        Log.i(TAG, "mHandler 5");
                        // puniTimeCountdown is treated as seconds here, as in case 4.
                        String timeTxt = StringUtils.formatMinuteSecond(puniTimeCountdown * 1000);
                        ((ZegoLiveActivity) getActivity()).showPkStatus(timeTxt,
                                ((ZegoLiveActivity) getActivity()).pkStateRunning);
                        break;
                    }
                    // Posted when a PK started by startPkTimer(true) runs through both phases, or
                    // when the top-member refresh reports status 2. It hides the PK views, ends
                    // the anchor link and turns PK mode off.
                    case 6:
                        FileLogger.writeLogToFile(TAG, "mHandler6 START");
                        ((ZegoLiveActivity) getActivity()).hideAllPkViews();
                        stopAnchorLink();
                        ((ZegoLiveActivity) getActivity()).setPkMode(false);
                        Log.i(TAG, "mHandler 6");
                        FileLogger.writeLogToFile(TAG, "mHandler6 end");

                        break;
                    // End code of startPkTimerFromStream: it shows the end text but leaves PK mode
                    // and the PK views as they are.
                    case 7:
                        ((ZegoLiveActivity) getActivity()).showPkStatus(" 结束 ",
                                ((ZegoLiveActivity) getActivity()).pkStateRunning);
                        Log.i(TAG, "mHandler 7");
                        break;
                    // Posted by the link timer when linkSeconds reaches 0; the link ends through
                    // cancelLink.
                    case 8:
                        Log.i(TAG, "mHandler 8");
                        cancelLink();
                        break;
                    // Posted each second of a running link so the remaining time text follows
                    // linkSeconds.
                    case 9:
                        Log.i(TAG, "mHandler 9");
                        // linkSeconds is treated as seconds and scaled to milliseconds for display.
                        linkTimeText.setText(StringUtils.formatMinuteSecond(linkSeconds * 1000));
                        break;
                    // End code of startPkTimerWithTimes: it hides the PK views and shows the link
                    // entry layout again.
                    case 10:
                        Log.i(TAG, "mHandler 10");
                        ((ZegoLiveActivity) getActivity()).hideAllPkViews();
                        linkLayout.setVisibility(View.VISIBLE);
                        break;
                    // Posted once per second by startSecondTimer while boxEnabled is false; it is
                    // the only place online_count_down is decremented.
                    case MSG_SECOND_TASK:
                        online_count_down--;

                        if (getActivity() != null) {
                            // At zero the timer stops, the button hides, an open box dialog is
                            // told the countdown finished, and the box layout plays the tada
                            // animation with the given scale and timing arguments.
                            if (online_count_down <= 0) {
                                stopSecondTimer();
                                onlineBoxButton.setVisibility(View.GONE);
                                if (liveBoxDialog != null) {
                                    liveBoxDialog.onCountdownFinish();
                                }

                                AnimationUtil.playTadaAnimation(onlineBoxLayout, 0.9f, 1.1f, 10, 1100);
                            } else {
                                if (onlineBoxButton.getVisibility() == View.GONE) {
                                    onlineBoxButton.setVisibility(View.VISIBLE);
                                }
                                // For example 3725 seconds shows through
                                // formatHourMinuteSecond(3725000), while 125 seconds uses
                                // formatMinuteSecond(125000).
                                if (online_count_down >= 3600) {
                                    onlineBoxButton.setText(StringUtils.formatHourMinuteSecond(online_count_down * 1000));
                                } else {
                                    onlineBoxButton.setText(StringUtils.formatMinuteSecond(online_count_down * 1000));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                FileLogger.writeLogToFile(TAG, "mHandler exception = " + e.toString());
            }
        }
    };

    //消息监听handler;
    Handler mMsgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries its payload as the first element of the "data" list in its
            // bundle; a missing list drops the message before any decoding.
            Bundle bundle = msg.getData();
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("data");
            if (parcelableArrayList == null) return;

            String customMsg = "";
            ChatEntity chatEntity = null;
            StreamUpdateEntity streamUpdate = null;
            LinkMemberInfo linkMemberInfo = null;
            // The message code decides the payload type: 10000 a stream update, 10002 a link
            // member, 10003 a raw string, anything else a ChatEntity. A null or empty payload
            // drops the message, so the switch below only sees present payloads.
            if (msg.what == LiveConstants.EVENT_CODE_10000)
            {
                streamUpdate = (StreamUpdateEntity) parcelableArrayList.get(0);
                if (streamUpdate == null) return;
            } else if (msg.what == LiveConstants.EVENT_CODE_10002) {
                linkMemberInfo = (LinkMemberInfo) parcelableArrayList.get(0);
                if (linkMemberInfo == null) return;
            } else if (msg.what == LiveConstants.EVENT_CODE_10003) {
                customMsg = (String) parcelableArrayList.get(0);
                if (StringUtils.isEmpty(customMsg)) return;
            } else {
                chatEntity = (ChatEntity) parcelableArrayList.get(0);
                if (chatEntity == null) return;
            }
            // The display name falls back to the user number when the sender has no nickname.
            String name = "";
            if (chatEntity != null) {
                if (!TextUtils.isEmpty(chatEntity.getNickname())) {
                    name = chatEntity.getNickname();
                } else {
                    name = chatEntity.getUsernum();
                }
            }
            //忽略自己发出的消息
            if (chatEntity != null) {
                // A message whose sender id equals the current user's is dropped and written to
                // the file log. Senders therefore draw their own gifts, danmaku and entries
                // locally when they send them.
                String userId = chatEntity.getUserid();
                if (!TextUtils.isEmpty(userId) && userId.equals(UserSession.getUserid())) {
                    FileLogger.writeLogToFile(TAG + "message", room_id + "-群组消息异常");
                    return;
                }
            }
            switch (msg.what) {
                /*赠送礼物*/
                case 200:
                case LiveConstants.MSG_CODE_4103:
                    // The gift line goes to the chat manager, the gift banner and effect play,
                    // then onGiftReceived counts its price toward the PK score.
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    showGiftAnimation(chatEntity.getGiftdata(), name, chatEntity.getHeadurl(), false);
                    onGiftReceived(chatEntity.getGiftdata());
                    break;

                case LiveConstants.MSG_CODE_4096:
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    // A dan_dazzle of -1 marks a plain chat line; any other value is also drawn as
                    // a danmaku in that style.
                    if (chatEntity.getDan_dazzle() != -1) {
                        addDanmaku(chatEntity.getDan_dazzle(),
                                chatEntity.getUserid(),
                                name, chatEntity.getMsgContent());
                    }
                    break;

                // Enter notice. Users at levelOne (5) or above also get the approach banner; every
                // entering user goes through playEntryEffect, which adds the enter line to chat
                // when the effect ends or at once.
                case LiveConstants.MSG_CODE_4098:
                    if (chatEntity != null) {
                        String userId = chatEntity.getUserid();
                        String nickname = chatEntity.getNickname();
                        String user_level = chatEntity.getUser_level();
                        String guard_id = chatEntity.getGuard_id();
                        String usernum = chatEntity.getUsernum();
                        String first_pay_medal = chatEntity.getFirst_punch();
                        String fans_medal_name = chatEntity.getFans_medal_name();
                        String fans_medal_level = chatEntity.getFans_medal_level();

                        if (!TextUtils.isEmpty(user_level) && Integer.parseInt(user_level) >= levelOne) {
                            String displayName = !TextUtils.isEmpty(nickname) ? nickname : usernum;
                            updateApproachView(userId, displayName, user_level, guard_id, fans_medal_name, fans_medal_level);
                        }
                        playEntryEffect(chatEntity.getMount_url(), chatEntity.getMounts_name(),
                                userId, nickname, usernum, user_level, guard_id, first_pay_medal,
                                fans_medal_name, fans_medal_level);

                    }
                    break;

                case LiveConstants.MSG_CODE_4100: // 移除
                    // When the target (pointid) is this user, the room is released and a tip whose
                    // button finishes the activity is shown; for anyone else the notice is passed
                    // to the chat manager.
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
                        releaseResources(false);
                        showTips(getActivity(), "提示", "你已被移除直播间", true);
                    } else {
                        ChatMessageManager.getInstance().addMessage(chatEntity);
                    }
                    break;

                case LiveConstants.MSG_CODE_4101: //禁言
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
                        // is_say "2" marks this user as muted, which sendQuickMessage checks
                        // before sending anything.
                        showSingleButtonTip(getActivity(), "提示", "你已被禁言");
                        if (LiveConstants.liveMemberJoin != null) {
                            LiveConstants.liveMemberJoin.setIs_say("2");
                        }
                    } else {
                        ChatMessageManager.getInstance().addMessage(chatEntity);
                    }
                    break;

                case LiveConstants.MSG_CODE_4104://解禁
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
                        // is_say goes back to "1" so sendQuickMessage lets messages through again.
                        showSingleButtonTip(getActivity(), "提示", "你已被解除禁言");
                        if (LiveConstants.liveMemberJoin != null) {
                            LiveConstants.liveMemberJoin.setIs_say("1");
                        }
                        if (LiveConstants.liveMemberJoin != null) {
                            LiveConstants.liveMemberJoin.setIs_say("1");
                        }
                    } else {
                        ChatMessageManager.getInstance().addMessage(chatEntity);
                    }
                    break;

                case LiveConstants.MSG_CODE_4105: //分享直播间
                    // While isAiteHidden is true the text is replaced with a second-person wording
                    // before the line is shown.
                    if (LiveConstants.isAiteHidden) {
                        chatEntity.setMsgContent("分享了你的直播");
                    }
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;
                case LiveConstants.MSG_CODE_4106: //关注主播
                    if (LiveConstants.isAiteHidden) {
                        chatEntity.setMsgContent("关注了你");
                    }
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;

                case LiveConstants.MSG_CODE_4107:
                    // 4107 appoints and 4108 revokes a manager; handleManagerChange refreshes the
                    // member list and then either tells the target or posts the change to chat.
                    handleManagerChange(chatEntity, true, false);
                    break;

                case LiveConstants.MSG_CODE_4108:
                    handleManagerChange(chatEntity, false, false);
                    break;

                case LiveConstants.MSG_CODE_4109:
                    // The room's envelopes are queried with an empty id, then the notice line is
                    // shown.
                    queryRedEnvelope("");
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;
                //开通守护
                case LiveConstants.MSG_CODE_4110:
                    String guardName = "";

                    // Only the targeted user (pointid) sees the dialog. Guard id "16" and "17"
                    // pick the silver or gold name, and other ids leave the name blank. Every
                    // receiver gets the chat line.
                    if (UserSession.getUserid().equals(chatEntity.getPointid())) {
                        if ("16".equals(chatEntity.getGuard_id())) {
                            guardName = "白银守护";
                        } else if ("17".equals(chatEntity.getGuard_id())) {
                            guardName = "黄金守护";
                        }

                        showTipDialog(chatEntity.getNickname() + " 为你开通了" + chatEntity.getGuard_days() + "天" + guardName);
                    }
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;
                case LiveConstants.MSG_CODE_4111: //红包
                    String envelopes_id = chatEntity.getEnvelopes_id();
                    // Only a non-empty envelope id triggers the query, and this message is not
                    // added to chat.
                    if (!TextUtils.isEmpty(envelopes_id)) {
                        queryRedEnvelope(envelopes_id);
                    }
                    break;

                case LiveConstants.MSG_CODE_4112://警告
                    ChatEntity.WarningMsgBean warningMsgBean = chatEntity.getWarningMsg();
                    if (warningMsgBean != null) {
                        // The dialog's title, text, button and colors all come from the message
                        // body; a message without a warning body shows nothing.
                        WarningDialog aTipDialog = new WarningDialog(getActivity(), R.style.CustomDialog, new WarningDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean isOK) {
                                dialog.cancel();
                            }
                        });
                        aTipDialog.setTitleText(warningMsgBean.getUsertitle())
                                .setTitleTextColor(warningMsgBean.getUsertitlecolor())
                                .setDescribe(warningMsgBean.getUserdescribe())
                                .setDescribeColor(warningMsgBean.getUserdescribecolor())
                                .setButtonText(warningMsgBean.getUserbutton())
                                .setButtonTextColor(warningMsgBean.getUserbuttoncolor())
                                .setButtonBackgroundColor(warningMsgBean.getUserbuttonbackgroundcolor()).show();
                    }
                    break;
                case LiveConstants.MSG_CODE_4113: //关闭直播间
                    String iscloselive = chatEntity.getIs_close();
                    String close_liveroom = chatEntity.getClose_liveroom();

                    // Only is_close "1" acts: the live list is loaded, the end dialog shows
                    // close_liveroom as its message, and the activity finishes.
                    if ("1".equals(iscloselive)) {
                        loadLiveListThenFinish(close_liveroom);
                    }
                    break;
                case LiveConstants.EVENT_CODE_10000:
                    Log.i(TAG, "recv msg cmd LiveConstants.LIVE_CMD_STREAM_UPDATE");
                    // The activity handles every stream update first. Type 3 also starts the PK
                    // countdown from the entity's own times and loads the other user's profile
                    // into the PK follow panel; type 4 stops the PK timer.
                    if (streamUpdate != null) {
                        ((ZegoLiveActivity) getActivity()).onStreamUpdate(streamUpdate);
                        if (streamUpdate.getType() == 3) {
                            startPkTimerFromStream(streamUpdate);
                            loadUserInfo(streamUpdate.getUser_id(),true);
                        } else if (streamUpdate.getType() == 4) {
                            stopPkTimer();
                        }
                    }
                    break;

                case LiveConstants.EVENT_CODE_10002:
                    // Skipped while linkCount is 1, so the panel keeps its current link member.
                    if (linkCount != 1) {
                        showLinkMemberInfo(linkMemberInfo);
                    }

                    break;

                case LiveConstants.EVENT_CODE_10003://连线开关
                    try {
                        JSONObject jsonObject = new JSONObject(customMsg);
                        if (jsonObject.has("status")) {
                            // status 2 hides the link entry and stores switch "2"; any other
                            // status shows it and stores "1". Both need linkLayout and
                            // liveMemberJoin; a message without a status key changes nothing.
                            if (jsonObject.getInt("status") == 2) {
                                if (linkLayout != null && LiveConstants.liveMemberJoin != null) {
                                    linkLayout.setVisibility(View.GONE);
                                    LiveConstants.liveMemberJoin.setAnchorLinkSwitch("2");
                                }
                            } else {
                                if (linkLayout != null && LiveConstants.liveMemberJoin != null) {
                                    linkLayout.setVisibility(View.VISIBLE);
                                    LiveConstants.liveMemberJoin.setAnchorLinkSwitch("1");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Request body for queryRedEnvelope. Each non-null response replaces it, so afterwards it
     * holds the server's envelope list that showOpenRedEnvelopesDialog and
     * showSendRedEnvelopesDialog read.
     */
    private RedEnvelopesEntity redEnvelope = new RedEnvelopesEntity();

    /**
     * Click handler handed to the emoticon adapter created in initEmoticons; it edits inputEdit
     * directly.
     */
    EmoticonClickListener emoticonConfig = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object item, int actionType, boolean emoji) {
            // When the boolean argument is true the click deletes from inputEdit and nothing is
            // inserted.
            if (emoji) {
                EmoticonInputUtils.delete(inputEdit);
                return;
            }
            if (item == null) {
                return;
            }
            // Image-type emoticons insert nothing into the text.
            if (actionType == EmoticonConstants.TYPE_IMAGE) {
                if (item instanceof EmoticonItem) {
                }
            } else {
                String content = null;
                if (item instanceof EmojiItem) {
                    content = ((EmojiItem) item).text;
                } else if (item instanceof EmoticonItem) {
                    content = ((EmoticonItem) item).getContent();
                }

                // The text is inserted at the selection start, so an emoticon picked mid-sentence
                // lands at the cursor rather than at the end.
                if (!TextUtils.isEmpty(content)) {
                    int index = inputEdit.getSelectionStart();
                    Editable editable = inputEdit.getText(); //EditText控件中输入的内容
                    editable.insert(index, content);
                }
            }
        }

    };

    private LinearLayout medalChatLayout;
    private LinearLayout secondaryLayout;
    /**
     * Copied from roomData on each top-member refresh.
     */
    String getPrize = "0";
    String[] giftNames = {""};
    String[] giftIcons = {};
    String[] giftPrices = {};
    /**
     * The watcher only toasts once the text reaches 50 characters; it does not cut the text.
     */
    int maxMsgLength = 50;
    /**
     * Set with giftsLoaded cleared by the gift refresh paths; the next non-null gift list then
     * also pushes the backpack category into an open gift dialog.
     */
    private boolean refreshBackpack = false;
    /**
     * Reset to -1 by resetOldData, so the first refresh tick after entering a room refreshes the
     * host list at once.
     */
    int refreshTicks = -1;
    /**
     * Seconds of the punishment phase after the PK fight; the countdowns decrement it only after
     * pkTimeCountdown has gone below 0.
     */
    private int puniTimeCountdown = 0;
    /**
     * Milliseconds counted toward followPromptMillis; advanced by heartbeatStep on each counted
     * refresh tick and zeroed by stopRefreshTimer.
     */
    private long elapsedMillis = 1000;
    RelativeLayout linkLayout;
    /**
     * Prefix for the contribution text in tv_ranking, followed by the formatted amount.
     */
    private String rankingPrefix = "贡献榜 ";
    /**
     * Set by LiveForceOfflineEvent and passed to the live-end page by releaseResources, then
     * cleared so it is used once.
     */
    private String exitReason = "";

    /**
     * Whether the quick-hi bar is shown, so setQuickHiVisible animates only on a real change.
     * showQuickReplies sets it false for VIP users whose bar starts slid away.
     */
    private boolean quickHiShown = true;

    /**
     * Android re-creates fragments through the public no-argument constructor; newInstance is the
     * factory.
     */
    public RoomFragment() {
    }

    ImageView switchCameraImage;
    TextView unreadText;
    ImageView shopImage, hostAvatarUnused;
    RelativeLayout floatLayout;
    private SvgaPlayer svgaPlayer;
    private FrameLayout fansMedalChatLayout;
    private LinearLayout fansLevelChatLayout;
    private TextView fansNameChatText;
    private ImageView fansMedalChatImage;
    private View guardMedalView;
    private View fansMedalView;
    private ImageView boxImage;
    private ImageView menuImage;
    private boolean isJoinRoom;

	/**
	 * Returns a fragment with an empty argument bundle.
	 */
	public static RoomFragment newInstance() {
		Bundle args = new Bundle();
		RoomFragment fragment = new RoomFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Switches this fragment to another room without recreating it. The old room's overlays and
	 * pending messages are cleared, its exit is reported, shared state is reset, the new
	 * LiveListInfo is stored and initData rebuilds per-room data. reportExitRoom reads the old
	 * LiveConstants.liveListInfo, so it must run before the new info is assigned, and initData
	 * must run after.
	 */
	public void enterLiveRoom(LiveListInfo liveListInfo) {
		// Enter live room
		isJoinRoom = true;
		if (floatLayout.getVisibility() == View.VISIBLE){
			floatLayout.setVisibility(View.GONE);
		}
		if (envelopeCountdown != null) envelopeCountdown.cancel();
		// Initial data clearance
		if (svgaPlayer != null) svgaPlayer.clear();
		if (userApproachView != null) userApproachView.clearApproach();
		if (chatAdapter != null) chatAdapter.clear();
		if (checkPointView != null) checkPointView.reset();
		if (boxLayout.getVisibility() == View.VISIBLE) boxLayout.setVisibility(View.GONE);
		if (danmakuView != null) danmakuView.clearDanmakusOnScreen();
		// Cancel the pending handler messages of the previous room
		if (mHandler != null) {
			// Only the refresh and PK display codes are removed; link codes 8 and 9 and the box
			// tick stay queued.
			mHandler.removeMessages(REFRESH_ID);
			mHandler.removeMessages(4);
			mHandler.removeMessages(5);
			mHandler.removeMessages(7);
		}
		reportExitRoom();
		// The message listener is detached before the reset, and initData attaches this fragment
		// again for the new room.
		LiveChatSender.getInstance().setMessageListener(null);
		resetOldData();
		LiveConstants.liveListInfo = liveListInfo;
		// Data reset
		initData();
		// The timers are stopped after initData; stopRefreshTimer also zeroes elapsedMillis, and
		// startRefreshTimer is called again once the join succeeds.
		stopRefreshTimer();
		stopPkTimer();
		stopLinkTimer();
		if (giftRootLayout != null) {
			giftRootLayout.clearAnimation();
			giftRootLayout.clearGifts();
			if (giftRootLayout.getVisibility() == View.VISIBLE) giftRootLayout.setVisibility(View.GONE);
		}
		if (inputEdit != null) inputEdit.setText("");
		((ZegoLiveActivity) getActivity()).refreshRoomView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live_normal;
	}

	@Override
	protected void initView(View rootView) {
		Log.i(TAG, "initView");
		// Registered here once per view creation; onDestroyView and releaseResources unregister,
		// so every @Subscribe method below only runs between those points.
		EventBus.getDefault().register(this);
		boxLayout = (LinearLayout) rootView.findViewById(R.id.ll_box);
		boxImage = (ImageView) rootView.findViewById(R.id.iv_box);
		boxCountText = (TextView) rootView.findViewById(R.id.tv_box_count);
		danmakuView = (DanmakuView) rootView.findViewById(R.id.sv_danmaku);
		RelativeLayout rlRank = (RelativeLayout) rootView.findViewById(R.id.rl_ranking);
		RelativeLayout rlGuard = (RelativeLayout) rootView.findViewById(R.id.rl_guard);
		RelativeLayout rlDan = (RelativeLayout) rootView.findViewById(R.id.rl_anchor_rank);
		checkPointView = (CheckPointView) rootView.findViewById(R.id.check_point_view);
		bannerView = (MZBannerView) rootView.findViewById(R.id.adFloatBanner);
		quickHiText = (TextView) rootView.findViewById(R.id.tv_quick_hi);
		closeQuickHiImage = (ImageView) rootView.findViewById(R.id.iv_close_quick_hi);
		moreHiLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_hi);
		sayHiLayout = (LinearLayout) rootView.findViewById(R.id.ll_say_hi);
		quickHiContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_quick_hi_content);
		iv_svg = (SVGAImageView)rootView.findViewById(R.id.iv_svg);
		danImage = (ImageView) rootView.findViewById(R.id.iv_dan);
		chatLayout = (LinearLayout) rootView.findViewById(R.id.ll_chat);
		chooseDanLayout =  (LinearLayout) rootView.findViewById(R.id.ll_choose_dan);
		danNormalLayout = (LinearLayout) rootView.findViewById(R.id.ll_dan_normal);
		danDazzleLayout = (LinearLayout) rootView.findViewById(R.id.ll_dan_dazzle);
		danNormalText = (TextView) rootView.findViewById(R.id.tv_dan_normal);
		danDazzleText = (TextView) rootView.findViewById(R.id.tv_dan_dazzle);
		userApproachView = (UserApproachView) rootView.findViewById(R.id.user_approach_view);
		giftRootLayout = (GiftRootLayout) rootView.findViewById(R.id.giftRoot);
		img_live_share = (ImageView) rootView.findViewById(R.id.img_live_share);
		inviteAnchorImage = (ImageView) rootView.findViewById(R.id.img_invite_auchor);
		giftImage = (ImageView) rootView.findViewById(R.id.img_live_gift);
		exitImage = (ImageView) rootView.findViewById(R.id.img_live_exit);
		sendMessageImage = (ImageView) rootView.findViewById(R.id.img_live_send_message);
		heartLayout = (HeartLayout) rootView.findViewById(R.id.heart_layout);
		menuLayout = (FrameLayout) rootView.findViewById(R.id.fl_menu);
		menuImage = (ImageView) rootView.findViewById(R.id.img_menu);
		envelopeCountdownButton = (RoundButton) rootView.findViewById(R.id.rb_count_down);
		floatLayout = (RelativeLayout)rootView.findViewById(R.id.rl_rob_envelopes);
		rightMenuLayout = (LinearLayout) rootView.findViewById(R.id.layout_right_menu);
		chatText = (TextView) rootView.findViewById(R.id.tv_chat);
		txt_send_msg = (TextView) rootView.findViewById(R.id.txt_send_msg);
		noticeTipsText = (TextView) rootView.findViewById(R.id.txt_notice_tips);
		powerfulRecyclerView = (PowerfulRecyclerView) rootView.findViewById(R.id.list_message);
		newMessageLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_message);
		// The chat manager keeps this hint view; tapping it or scrolling the list to its bottom
		// hides it again.
		ChatMessageManager.getInstance().setNewMessageView(newMessageLayout);
		messageListLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_message);
		tv_ranking = (TextView) rootView.findViewById(R.id.tv_ranking);
		guardText = (TextView) rootView.findViewById(R.id.tv_guard);
		anchorText = (TextView) rootView.findViewById(R.id.tv_anchor);
		horizontalList = (HorizontialListView) rootView.findViewById(R.id.list_online_user_top);
		anchorMedalArrow = (ImageView) rootView.findViewById(R.id.iv_medal_arrow);
		medalChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_medal_chat);
		fansMedalFrame = (FrameLayout) rootView.findViewById(R.id.fl_fans_medal);
		fansMedalChatLayout = (FrameLayout) rootView.findViewById(R.id.fl_fans_medal_chat);
		anchorMedalLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor_medal);
		fansLevelLayout = (LinearLayout) rootView.findViewById(R.id.ll_fans_level);
		fansMedalView = rootView.findViewById(R.id.view_medal_bg);
		guardMedalView = rootView.findViewById(R.id.view_medal_bg_chat);
		iv_fans_medal = (ImageView) rootView.findViewById(R.id.iv_fans_medal);
		fansMedalChatImage = (ImageView) rootView.findViewById(R.id.iv_fans_medal_chat);
		tv_fans_name = (TextView) rootView.findViewById(R.id.tv_fans_name);
		fansLevelChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_fans_level_chat);
		fansNameChatText = (TextView) rootView.findViewById(R.id.tv_fans_name_chat);
		fansTipText = (TextView) rootView.findViewById(R.id.tv_medal_desc);
		TextView understandMedalView = (TextView) rootView.findViewById(R.id.tv_understand_medal);
		unreadText = (TextView) rootView.findViewById(R.id.tv_unreader);
		luckImage = (ImageView) rootView.findViewById(R.id.iv_luck);
		shopImage = (ImageView) rootView.findViewById(R.id.iv_shop);
		privateMsgLayout = (FrameLayout) rootView.findViewById(R.id.fl_private);
		rl_bulletchat = (RelativeLayout) rootView.findViewById(R.id.rl_bulletchat);

		onlineBoxLayout = (RelativeLayout) rootView.findViewById(R.id.rl_online_box);
		onlineBoxButton = (RoundButton) rootView.findViewById(R.id.rb_online_box_time);
        luckImage.setOnClickListener(this);
		onlineBoxLayout.setOnClickListener(this);
        shopImage.setOnClickListener(this);
		privateMsgLayout.setOnClickListener(this);
		anchorMedalLayout.setOnClickListener(this);
		understandMedalView.setOnClickListener(this);
		rlRank.setOnClickListener(this);
		rlGuard.setOnClickListener(this);
		rlDan.setOnClickListener(this);
		closeQuickHiImage.setOnClickListener(this);
		moreHiLayout.setOnClickListener(this);
		sayHiLayout.setOnClickListener(this);
		newMessageLayout.setOnClickListener(this);
		chooseDanLayout.setOnClickListener(this);
		danNormalLayout.setOnClickListener(this);
		danDazzleLayout.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		floatLayout.setOnClickListener(this);
		giftAnimation = (ChatGiftAnimation) rootView.findViewById(R.id.chat_gift_anim);
		bottomContainer = (FrameLayout) rootView.findViewById(R.id.layout_link_ok);
		hostAvatar = (ImageView) rootView.findViewById(R.id.img_link_bg);
		linkTimeText = (TextView) rootView.findViewById(R.id.txt_link_time);
		linkNicknameText = (TextView) rootView.findViewById(R.id.txt_link_nickname);
		headImage = (CircleImageView) rootView.findViewById(R.id.img_headpho);
		linkEndButton = (RoundButton) rootView.findViewById(R.id.btn_link_end);
        linkEndButton.setOnClickListener(this);
		linkLayout = (RelativeLayout) rootView.findViewById(R.id.include);
		linkAudioReqText = (TextView) rootView.findViewById(R.id.txt_link_audio_req);
		linkLayout.setOnClickListener(this);
		inputEdit = (EditText) rootView.findViewById(R.id.send_edit);
		// A multi-line input type with single-line turned off lets long messages wrap inside the
		// box.
		inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputEdit.setSingleLine(false);
		// Must run before the touch listener in initClearScreenHelper, which passes iv_emoticon
		// and rl_emoticon that this call binds.
		initEmoticons(rootView);
		switchCameraImage = (ImageView) rootView.findViewById(R.id.img_swtich_camear);
		beautyImage = (ImageView) rootView.findViewById(R.id.img_beauty);
		switchCameraImage.setOnClickListener(this);
		beautyImage.setOnClickListener(this);
		avatarView = (CircleImageView) rootView.findViewById(R.id.img_host_head_icon);
		hostInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_host_info_sub);
		topBarLayout = (LinearLayout) rootView.findViewById(R.id.layout_top2);
		avatarView.setOnClickListener(this);
		hostInfoLayout.setOnClickListener(this);
		anchorNameText = (TextView) rootView.findViewById(R.id.txt_host_nickname);
		followLayout = (LinearLayout) rootView.findViewById(R.id.layout_follow);
		liveIdText = (TextView) rootView.findViewById(R.id.txt_live_id);
		countText = (TextView) rootView.findViewById(R.id.txt_online_user_num);
		countText.setOnClickListener(this);
		// Sizes the chat list and notice text to 60% of the screen width; the views must be bound
		// first.
		resizeViews();
		/**
		 * create adapter
		 */
		// The adapter shows chatEntities, the list the long press below reads, so it must exist
		// before the adapter is created (initData runs after initView).
		if (chatEntities == null) {
			chatEntities = new ArrayList<>();
		}
		chatAdapter = new ChatMessageAdapter(getActivity(), chatEntities);
		powerfulRecyclerView.setAdapter(chatAdapter);
		chatAdapter.setOnDataClickListener(new OnDataClickListener<ChatEntity>() {
			@Override
			public void onClick(ChatEntity data) {
				// Tapping the user's own chat line opens the anchor info dialog; any other line
				// loads that user's profile and opens the member dialog. A null sender id is
				// caught and printed.
				if (data != null) {
					try {
						if (data.getUserid().equals(UserSession.getUserid())) {
							showAnchorInfoDialog();
						} else {
							loadUserInfo(data.getUserid(), false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// @相关人的功能
		chatAdapter.setOnItemLongClickListener(new ItemAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(ItemAdapter adapter, View view, int position) {
				if(chatEntities == null || chatEntities.size() == 0){
					return false;
				}
				ChatEntity info = chatEntities.get(position);
				String stripedText = info.getNickname();
				if(TextUtils.isEmpty(stripedText)){
					stripedText  = info.getUsernum();
				}
				// The prefix is "@name " with a trailing space; for nickname Ann the input becomes
				// "@Ann " with the cursor after it. The same text is stored with LiveChatSender,
				// and returning false lets the long press continue.
				stripedText = "@" + stripedText + " ";
				LiveChatSender.getInstance().setStrippedText(stripedText);
				inputEdit.setText(stripedText);
				inputEdit.setSelection(stripedText.length());
				showInputPanel();
				return false;
			}
		});
		// The list's layout manager must be a LinearLayoutManager, which the new-message click
		// uses to jump to the last item.
		layoutManager = (LinearLayoutManager) powerfulRecyclerView.getLayoutManager();
		powerfulRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Hide the new-message hint once the list rests at its bottom
				if(newState == RecyclerView.SCROLL_STATE_IDLE && !powerfulRecyclerView.canScrollVertically(1) && newMessageLayout.getVisibility() == View.VISIBLE){
					newMessageLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		//  Add Room Users List
		onlineMemberAdapter = new OnlineMemberAdapter(getActivity());
		horizontalList.setAdapter(onlineMemberAdapter);
		inputPanel = (LinearLayout) rootView.findViewById(R.id.include2);
		bottomMenuLayout = (RelativeLayout) rootView.findViewById(R.id.layout_bottom_menu);
		//	show on the top
		bottomMenuLayout.bringToFront();
		relativeRootView = (RelativeRootView) rootView.findViewById(R.id.activity_main);
		/**
		 * add listener
		 */
		relativeRootView.setOnClickListener(this);
		img_live_share.setOnClickListener(this);
		giftImage.setOnClickListener(this);
		exitImage.setOnClickListener(this);
		txt_send_msg.setOnClickListener(this);
		sendMessageImage.setOnClickListener(this);
		chatText.setOnClickListener(this);
		inviteAnchorImage.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		inputPanel.setVisibility(View.GONE);
		bottomMenuLayout.setVisibility(View.VISIBLE);
		inputPanel.bringToFront();
		// The position indexes the adapter's current data; the user's own entry opens the anchor
		// info dialog, others the member dialog, and an index error is caught.
		horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					LiveOnlineMemberEntity entity = onlineMemberAdapter.getAllData().get(position);
					if (entity.getUserId().equals(UserSession.getUserid())) {
						showAnchorInfoDialog();
					} else {
						showMemberDialog(entity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// An empty listener makes the heart layout clickable, so taps on it are consumed there
		// rather than reaching the views below.
		heartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The order matters: initClearScreenHelper needs the views bound above, and
		// registerKeyboardListener calls clearScreenHelper, so it must come after it.
		initInputWatchers();
		hideLiveIdText();
		initDanmaku();
		setupCheckPointClick();
		initClearScreenHelper();
		registerKeyboardListener();
		bindPkViews(rootView);
        ((ZegoLiveActivity)getActivity()).refreshRoomView();

		// On the viewer side the chat entry shows and the host slide list is fetched when empty.
		// With isAiteHidden true the chat entry, luck and shop icons are hidden.
		if (!LiveConstants.isAiteHidden){
			chatText.setVisibility(View.VISIBLE);
			if (LiveConstants.liveList.size() <= 0){
				refreshHostList();
			}
		}else{
			chatText.setVisibility(View.GONE);
			luckImage.setVisibility(View.GONE);
			shopImage.setVisibility(View.GONE);
		}
		// load Gift Gif svg
		svgaPlayer = new SvgaPlayer(mContext,iv_svg,giftAnimation);
		svgaPlayer.prepare();
	}

    /**
     * Builds one clickable TextView per phrase in the join response's top list. A tap sends the
     * phrase as a 4096 chat message when DialogUtil.isSendAllowed() is true and hides the bar, or
     * shows a rest toast. Null data or an empty list hides both the bar and its toggle.
     */
    private void showQuickReplies(LiveMemberJoin.QuickReply data) {
        if (data != null && data.getTop().size() != 0) {
            sayHiLayout.setVisibility(View.VISIBLE);
            quickHiContentLayout.removeAllViews();
            List<String> top = data.getTop();
            for (int i = 0; i < top.size(); i++) {
                final String content = top.get(i);
                TextView textView = (TextView) View.inflate(mContext, R.layout.item_quick_hi, null);
                textView.setText(content);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The FrameLayout params carry a 5 dp left margin between phrases.
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 5.0F);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DialogUtil.isSendAllowed()) {
                            LiveChatSender.getInstance().sendFansChatMsg(content, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, LiveConstants.MSG_CODE_4096);
                            setQuickHiVisible(false);
                        } else {
                            ToastUtils.showToast("休息一下吧~");
                        }
                    }
                });
                quickHiContentLayout.addView(textView, layoutParams);
            }
            // VIP users get quickHiShown = false, with sayHiLayout shifted 60 dp right and the bar
            // 245 dp left. Everyone else gets both offsets reset to 0.
            if (UserSession.isVip()) {
                quickHiShown = false;
                sayHiLayout.setTranslationX(DensityUtil.dp2px(mContext, 60.0F));
                moreHiLayout.setTranslationX(-DensityUtil.dp2px(mContext, 245.0F));
            } else {
                quickHiShown = true;
                sayHiLayout.setTranslationX(0);
                moreHiLayout.setTranslationX(0);
            }
        } else {
            // Only this branch changes moreHiLayout's visibility. The branch above leaves it
            // as it was.
            sayHiLayout.setVisibility(View.GONE);
            moreHiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the PK status views from the given root; only the punishing-stop text gets a click
     * listener, which leads to showEndLinkDialog.
     */
    void bindPkViews(View view) {
        pkStatusLayout = (RelativeLayout) view.findViewById(R.id.layout_pk_status);
        pkingImage = (ImageView) view.findViewById(R.id.img_pking);
        punishingImage = (ImageView) view.findViewById(R.id.img_punishing);
        pkTimeText = (TextView) view.findViewById(R.id.txt_pk_time);
        punishingStopText = (TextView) view.findViewById(R.id.img_punishing_stop);
        punishingStopText.setOnClickListener(this);
    }

    /**
     * Pins the message list below the PK progress bar and to the bottom, with fixed pixel sizes of
     * 600 by 200 and a 200 px bottom margin, not dp values.
     */
    void adjustInputLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_pk_progress);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = 200;
        layoutParams.width = 600;
        layoutParams.height = 200;
        messageListLayout.setLayoutParams(layoutParams);

    }

    void initClearScreenHelper() {
        clearScreenHelper = new ClearScreenHelper(getActivity(), relativeRootView);
        // initClearScreenHelper must run after every view passed here is bound, and after bindPkViews
        // and relativeRootView are set.
        clearScreenHelper.bindViews(countText, rightMenuLayout, chatText, heartLayout, powerfulRecyclerView, switchCameraImage, beautyImage, bottomContainer, linkLayout, inviteAnchorImage, newMessageLayout, checkPointView, menuLayout, boxLayout, hostInfoLayout, topBarLayout, horizontalList, onlineBoxLayout);

        clearScreenHelper.setIClearEvent(new ClearEventListener() {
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
                // When the input is empty, or the emoticon panel shows while a keyboard height is
                // set, code 2 closes the input panel; text typed into the box keeps it open on a
                // root tap.
                if (InputUtils.isEditEmpty(inputEdit) ||
                        (rl_emoticon.getVisibility() == View.VISIBLE && keyboardHeight > 0)) {
                    mHandler.sendEmptyMessage(2);
                }
                // With isAiteHidden true and the share flow done, a root tap also hides the beauty
                // panel.
                if (LiveConstants.isAiteHidden && ((ZegoLiveActivity) getActivity()).shareFlowDone) {
                    if (getActivity() instanceof BaseLiveActivity) {
                        ((BaseLiveActivity) getActivity()).hideBeautyPanel();
                    }
                }
                // This overlay covers the other anchor's strip of a PK: a tap on it asks for that anchor's room.
                View otherAnchor = getActivity().findViewById(R.id.ll_other_anchor);
                Rect strip = new Rect();
                // The tap's raw screen coordinates are matched against the strip's global visible
                // rectangle, so only a visible strip reacts.
                if (otherAnchor != null && otherAnchor.isShown() && otherAnchor.getGlobalVisibleRect(strip)
                        && strip.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    EventBus.getDefault().post(new LiveFollowRefreshEvent("jump_other_anchor", LiveConstants.otherAnchorId));
                }
            }
        }, chatLayout, chooseDanLayout, inputEdit, txt_send_msg, iv_emoticon, rl_emoticon,medalChatLayout);

    }

    /**
     * Detects the soft keyboard from layout changes of the root view rather than from the input
     * method, and reshapes the overlay for both states.
     */
    void registerKeyboardListener() {

        try {
            screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
            relativeRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Rect r = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // keyboardHeight is the part of the screen below the visible frame; for a
                        // 2000 px screen whose frame ends at 1200 it is 800, above 2000 / 5 = 400,
                        // so the keyboard counts as open.
                        keyboardHeight = screenHeight - r.bottom;

                        // the soft keyboard takes more than a fifth of the screen
                        if (Math.abs(keyboardHeight) > screenHeight / 5) {
                            if (iv_emoticon != null) {
                                iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                            }
                            // The input box height is added so the stored height covers the whole
                            // raised area.
                            keyboardHeight = keyboardHeight + inputEdit.getHeight();

                            if (clearScreenHelper.isPanelShowing()) {
                                clearScreenHelper.hidePanel();
                            }
                            linkLayout.setVisibility(View.GONE);
                            bannerView.setVisibility(View.GONE);
                            // The activity's view pager is enabled while the keyboard is open; the
                            // closed branch passes false.
                            setActivityLinkState(true);

                        } else {

                            keyboardHeight = 0;
                            // Views are rebound only while the emoticon panel is hidden. This list
                            // must match the one in initClearScreenHelper, in the same order.
                            if (!clearScreenHelper.isPanelShowing()) {
                                // Rebinding restores the clear-screen helper's view set after the
                                // keyboard closes, and the banner comes back unless the medal chat
                                // panel is open.
                                clearScreenHelper.bindViews(countText, rightMenuLayout, chatText, heartLayout, powerfulRecyclerView, switchCameraImage, beautyImage, bottomContainer, linkLayout, inviteAnchorImage, newMessageLayout, checkPointView, menuLayout, boxLayout, hostInfoLayout, topBarLayout, horizontalList, onlineBoxLayout);
                                if (bannerView != null) {
                                    clearScreenHelper.bindBannerView(bannerView);

                                    if (medalChatLayout.getVisibility() != View.VISIBLE) {
                                        bannerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // After the keyboard closes, a viewer's link entry is shown only while
                            // the input panel is hidden, the link switch is "1" and no link panel
                            // (bottomContainer) is open.
                            if (!LiveConstants.isAiteHidden && !isKicked) {
                                if (inputPanel.getVisibility() == View.GONE) {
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

    /**
     * Turns touch handling of the root view on or off; a missing root view is skipped.
     */
    private void setRootViewEnabled(boolean isEnabled) {
        if (relativeRootView != null)
            relativeRootView.setTouchEnabled(isEnabled);
    }

    /**
     * The activity is cast to BaseSubLiveActivity; a null activity (fragment detached) is skipped.
     */
    private void setActivityLinkState(boolean isOpen) {
        BaseSubLiveActivity baseSubLiveActivity = (BaseSubLiveActivity) getActivity();
        if (baseSubLiveActivity != null) {
            baseSubLiveActivity.setViewPagerEnabled(isOpen);
        }
    }

    /**
     * Shows the guide mask with priority 1, not cancelable by back or outside taps; tapping the
     * guide body removes it.
     */
    public void showLiveGuide() {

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

    /**
     * Feeds every text change to the emoticon watchers and wires the IME action to
     * sendQuickMessage.
     */
    void initInputWatchers() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
                if (s.length() >= maxMsgLength) {
                    ToastUtils.showToast("最大消息长度" + maxMsgLength);
                }
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                // IME send sends the message; unspecified actions, such as a hardware enter, are
                // also reported handled, and any other action goes to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendQuickMessage();
                } else if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
                    handled = false;
                }
                return handled;
            }
        });

    }

    /**
     * Fills the activity's PK follow panel with the other anchor of a PK. The other side is
     * whichever of inviter and invitee is not the current user; its follow state is fetched so the
     * follow view can hide, and a click follows that same user.
     */
    public void showAnchorLinkInfo(final AnchorLinkMsgEntity entity) {

        if (entity != null) {

            DialogUtil.loadAvatar(entity.getHeadpho(), ((ZegoLiveActivity) getActivity()).pkFollowHead);
            ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(entity.getNickname());
            final String userId;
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
            // Called for a viewer who joins a room already in a PK; the linked user's id is stored
            // as otherAnchorId, which the tap on the other anchor's strip sends.
            FileLogger.writeLogToSdcard(TAG, "setPkFollowInfoForAudience nickname = " + liveMemberJoin.getLinkUser().getNickname() + " userId= " + liveMemberJoin.getLinkUser().getUserid());
            final String userId = liveMemberJoin.getLinkUser().getUserid();
            // otherAnchorId is overwritten with the linked user's id on both audience paths.
            LiveConstants.otherAnchorId = userId;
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

        // Variant fed by a loaded profile. isfollow "N" wires the follow click; any other value
        // hides the follow layout.
        if (otherUserInfoReqParam != null) {
            FileLogger.writeLogToSdcard(TAG, "setPkFollowInfoForHadJoinRoomAudience nickname = " + otherUserInfoReqParam.nickname + " userId= " + otherUserInfoReqParam.userid);
            final String userId = otherUserInfoReqParam.userid;
            LiveConstants.otherAnchorId = userId;
            DialogUtil.loadAvatar(otherUserInfoReqParam.smallheadpho, ((ZegoLiveActivity) getActivity()).pkFollowHead);
            if (StringUtils.isEmpty(otherUserInfoReqParam.nickname)) {
                ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(otherUserInfoReqParam.usernum);
            } else {
                ((ZegoLiveActivity) getActivity()).pkFollowNickname.setText(otherUserInfoReqParam.nickname);

            }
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
     * Shows the voice-link panel. The isAnchor path also fills both avatars, starts the link
     * countdown and hides the link entry; the other path only shows the container.
     */
    public void showLinkPanel(boolean isAnchor) {
        if (isAnchor) {
            bottomContainer.setVisibility(View.VISIBLE);
            linkTimeText.setVisibility(View.VISIBLE);
            linkEndButton.setVisibility(View.VISIBLE);
            DialogUtil.loadAvatar(UserSession.getAvatarUrl(), hostAvatar);
            DialogUtil.loadAvatar(LiveConstants.liveListInfo.header, headImage);
            // linkSeconds is in seconds and needs liveListInfo and liveMemberJoin to be set. A
            // value of 0 or less falls back to 600 s (10 minutes). formatMinuteSecond receives
            // milliseconds, 600 * 1000 = 600000, and an int overflows past about 2147483 seconds.
            linkSeconds = LiveConstants.liveMemberJoin.getLinkTime();

            if (linkSeconds <= 0) {
                linkSeconds = 10 * 60;
            }

            linkTimeText.setText(StringUtils.formatMinuteSecond(linkSeconds * 1000));
            if (!StringUtils.isEmpty(LiveConstants.liveListInfo.nick_name)) {
                linkNicknameText.setText(LiveConstants.liveListInfo.nick_name);
            } else {
                linkNicknameText.setText("");
            }
            startLinkTimer();
            linkLayout.setVisibility(View.GONE);

        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }

    }

    public void showLinkInfoAfterJoin(LiveMemberJoin liveMemberJoin) {
        Log.i(TAG, "showLinkInfoAfterJoin");
        // Join status "1" lets the activity update the joined member and fills the PK follow panel
        // when a linked user exists. Status "2" shows a link in progress between the host and the
        // linked user, without end button or timer, and moves the banner up.
        if (liveMemberJoin != null) {
            if (liveMemberJoin.getStatus().equals("1")) {
                ((ZegoLiveActivity) getActivity()).afterJoinMemberUpdate(liveMemberJoin);
                if (liveMemberJoin.getLinkUser() != null) {
                    setPkFollowInfoForAudience(liveMemberJoin);
                }

            } else if (liveMemberJoin.getStatus().equals("2")) {
                linkEndButton.setVisibility(View.GONE);
                linkTimeText.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                DialogUtil.loadAvatar(LiveConstants.liveListInfo.header, hostAvatar);
                if (liveMemberJoin != null && liveMemberJoin.getLinkUser() != null) {
                    DialogUtil.loadAvatar(liveMemberJoin.getLinkUser().getHeadpho(), headImage);
                    if (!StringUtils.isEmpty(liveMemberJoin.getLinkUser().getNickname())) {
                        linkNicknameText.setText(liveMemberJoin.getLinkUser().getNickname());
                    } else {
                        linkNicknameText.setText(liveMemberJoin.getLinkUser().getUsernum());
                    }
                }
                adjustBannerMargin();
            }
        }
    }

    /**
     * Hides the link panel and shows the link entry layout again.
     */
    public void showWaitingLayout() {
        bottomContainer.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
    }

    /** The anchor's answer to this viewer's link request (1 accepted, 2 refused): a refusal is told with the room's link notice. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(LinkReqResultEntity linkReqResult) {
        if (linkReqResult.getResult() == 2) {
            showLinkNoticeDialog("主播拒绝了你的连麦申请", null);
        }
    }

    /**
     * Shows another member's link to a viewer: host avatar on one side, the linked member on the
     * other, without end button or time. The nickname falls back to the user number.
     */
    public void showLinkMemberInfo(LinkMemberInfo linkMemberInfo) {
        if (linkMemberInfo != null) {
            linkEndButton.setVisibility(View.GONE);
            linkTimeText.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
            DialogUtil.loadAvatar(LiveConstants.liveListInfo.header, hostAvatar);
            DialogUtil.loadAvatar(linkMemberInfo.getHeadurl(), headImage);
            if (!StringUtils.isEmpty(linkMemberInfo.getNickname())) {
                linkNicknameText.setText(linkMemberInfo.getNickname());
            } else {
                linkNicknameText.setText(linkMemberInfo.getUserNum());
            }
            adjustBannerMargin();
        }
    }

    /**
     * Anchor path: starts the link timer from anchorCreateRoomInfo's link time, using 600 s when
     * that is 0 or less, loads the linked user's profile, shows it, and broadcasts it as a 10002
     * link-member message with the activity's audioLinkStreamId.
     */
    public void requestLinkUserInfo(boolean isAnchor, final String userId) {
        if (isAnchor) {
            bottomContainer.setVisibility(View.VISIBLE);
            DialogUtil.loadAvatar(UserSession.getAvatarUrl(), hostAvatar);
            linkSeconds = LiveConstants.anchorCreateRoomInfo.getLinkTime();

            if (linkSeconds <= 0) {
                linkSeconds = 10 * 60;
            }

            linkTimeText.setText(StringUtils.formatMinuteSecond(linkSeconds * 1000));
            startLinkTimer();
            try {
                OtherUserInfoReqParam param = new OtherUserInfoReqParam();
                param.userid = userId;
                param.getfriendly = "Y";
                param.getphotoheader = "N";
                param.gettrendheader = "N";
                param.gethonorheader = "N";
                param.getgiftheader = "N";
                UserInfoRequest request = new UserInfoRequest();
                request.getOtherUserInfo(param, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUserInfo((OtherUserInfoReqParam) data);
                    }

                    @Override
                    public void onFail(int error, String message) {
                        AppLogger.logError(message + " userId = " + userId);
                    }


                    void handleUserInfo(OtherUserInfoReqParam data) {
                        // The profile arrives asynchronously, so a detached fragment (null
                        // activity) drops it.
                        if (data != null && getActivity() != null) {
                            DialogUtil.loadAvatar(data.smallheadpho, headImage);
                            if (StringUtils.isEmpty(data.nickname)) {
                                linkNicknameText.setText(data.usernum);
                            } else {
                                linkNicknameText.setText(data.nickname);
                            }
                            LinkMemberInfo linkMemberInfo = new LinkMemberInfo();
                            linkMemberInfo.setHeadurl(data.smallheadpho);
                            linkMemberInfo.setNickname(data.nickname);
                            linkMemberInfo.setStreamid(((ZegoLiveActivity) getActivity()).audioLinkStreamId);
                            linkMemberInfo.setUserId(data.userid);
                            linkMemberInfo.setUserNum(data.usernum);
                            LiveChatSender.getInstance().sendLinkMemberGroupMsg(LiveConstants.EVENT_CODE_10002, linkMemberInfo, new OnLinkCallback() {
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

    private TextView tipText;
    private String anchorName;

   /**
    * Tears down view-bound state and also clears static shared data: LiveConstants room info, the
    * static chat list and adapters, interaction counters and the host list. Gift views lose their
    * children and the box timer stops.
    */
   @Override
    public void onDestroyView() {


        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
        if(envelopeCountdown!=null){
            envelopeCountdown.stopCountdown();
        }
        if (svgaPlayer != null) {
            svgaPlayer.stopAnimation();
        }

        if(bannerView!=null){
            bannerView.pause();
        }

        LiveConstants.liveMemberJoin =null;
        LiveConstants.liveListInfo =null;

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

        // 0 and -1 are the reset values, matching releaseResources.
        LiveConstants.interactionCount = 0;
        LiveConstants.lastMessageIndex = -1;

        if(giftRootLayout!=null) {
            giftRootLayout.clearAnimation();
            giftRootLayout.removeAllViews();
        }
        if (LiveConstants.liveList != null) {
            LiveConstants.liveList.clear();
        }
        stopSecondTimer();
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
     * Runs after initView and again from enterLiveRoom for each new room. It attaches this
     * fragment as message listener, replaces liveMemberJoin with an empty object until the join
     * response arrives, picks anchor id and avatar by role, requests gifts, red envelopes and the
     * activity config, and reads the stored system parameters for the rank dialog.
     */
    @Override
    protected void initData() {
        Log.i(TAG, "lazyFetchData chatMessages = " + chatEntities);
        try {
            LiveChatSender.getInstance().setMessageListener(this);
            // An empty object, so checks on liveMemberJoin made before joinRoom's response see
            // default fields rather than null.
            LiveConstants.liveMemberJoin = new LiveMemberJoin();
            bottomContainer.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
            inviteAnchorImage.setVisibility(View.GONE);
            if (LiveConstants.isAiteHidden) {
                anchor_id = UserSession.getUserid();
                anchor_head = UserSession.getAvatarUrl();
                linkLayout.setVisibility(View.GONE);
                switchCameraImage.setVisibility(View.VISIBLE);
                beautyImage.setVisibility(View.VISIBLE);
            } else {
                anchor_id = LiveConstants.liveListInfo.anchor;
                anchorName = LiveConstants.liveListInfo.nick_name;
                room_id = LiveConstants.liveListInfo.room_id;
                anchor_head = LiveConstants.liveListInfo.header;
                switchCameraImage.setVisibility(View.GONE);
                beautyImage.setVisibility(View.GONE);
                ((ZegoLiveActivity)getActivity()).setRoomFragment(this);
            }
            // initGiftsList makes giftsInfo non-null before the request, so the gift dialog has an
            // object even while the list is loading.
            initGiftsList();
            loadGiftsList();

            if (chatEntities == null) {
                chatEntities = new ArrayList<>();
            }
            if (onlineMembers == null) {
                onlineMembers = new ArrayList<>();
            }

            Log.i(TAG, "lazyFetchData liveOnlineMemberEntities = " + onlineMembers);

            if (LiveConstants.isAiteHidden) {
                DialogUtil.loadAvatar(UserSession.getAvatarUrl(), avatarView);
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

            // The unread badge follows the shared unread count at room entry; later counts arrive
            // through RefreshUnReadLivePrivateMsgEvent.
            if (LiveConstants.unreadCount > 0) {
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }

            initFadeAnimations();

            // The stored JSON string is parsed into sysParam, which showRankDialog hands to
            // RankDialog.
            sysParam = SysParamBean.paseSysPamData(new SharedPrefs(PrefsNames.SYS_PARAM).getString(AppConstants.Keys.SYS_PARAM, ""));

            if (iv_svg != null) {
                // Brings the SVGA view above the other overlays so effects draw on top.
                iv_svg.bringToFront();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "lazyFetchData Exception  = " + e.toString());
        }
    }

    /**
     * Both fades last 300 ms and keep their end state. The fade-out hides floatLayout when it
     * ends, so the envelope layout is gone rather than just transparent.
     */
    private void initFadeAnimations() {
        // Fade in animation
        fadeInAnimation = new AlphaAnimation(0.0f, 1f);
        fadeInAnimation.setDuration(300L);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    /**
     * One handler for every view registered with this fragment, branching on view id. All branches
     * run inside one try, so an exception is logged with the id and the click is dropped.
     */
    @Override
    public void onClick(View v) {
        int id = -1;
        try {
            Log.i(TAG, "onClick");
            id = v.getId();
            if (LiveConstants.isAiteHidden) {
                FileLogger.writeLogToFile(TAG, "onClick id = " + id);
            }
            if (id == R.id.tv_chat) {
                showInputPanel();
            }else if(id == R.id.txt_send_msg){
                sendQuickMessage();
            }else if(id == R.id.activity_main){
                Log.i(TAG,"id == R.id.activity_main");
                InputUtils.hideKeyboard(inputEdit);
                inputPanel.setVisibility(View.GONE);
                bottomMenuLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.img_live_exit) {
                exitLive();
            } else if (id == R.id.layout_follow) {
                // Following from the header sends the follow broadcast and marks isFollowed on
                // success.
                followById(LiveConstants.liveListInfo.anchor,true);
            }  else if (id == R.id.img_swtich_camear) {
                // Toggles the flag and passes it as the front-camera setting. It starts true, so
                // the first tap passes false.
                if(frontCamera){
                    frontCamera =false;
                }else{
                    frontCamera =true;
                }
                ((ZegoLiveActivity)getActivity()).zegoRoom.setFrontCam(frontCamera);
            }  else if (id == R.id.img_beauty) {
                ((BaseLiveActivity)getActivity()).toggleBeautyPanel();
            } else if (id == R.id.img_live_gift) {
                // The gift icon opens the gift dialog through openGuardPage.
                openGuardPage();
            } else if (id == R.id.iv_luck) {
                DialogUtil.showLuckDialog(getActivity().getSupportFragmentManager(), activityUrl, anchor_id, room_id);
            } else if (id == R.id.rl_online_box) {
                // The box dialog opens only once join data exists and receives the current
                // online_count_down, so it can show the remaining time.
                if (LiveConstants.liveMemberJoin != null) {
                    liveBoxDialog = DialogUtil.showOnlineBoxDialog(getActivity().getSupportFragmentManager()
                            , "" + onlineTreasureId, onlineBoxContents, online_count_down);
                }
            } else if (id == R.id.iv_shop) {
                DialogUtil.openShop(this.mContext);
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
                // Opening the medal chat panel shows the keyboard, hides the banner and turns the
                // arrow down; closing it hides the keyboard and turns the arrow right.
                if (medalChatLayout.getVisibility() == View.VISIBLE) {
                    InputUtils.hideKeyboard(inputEdit);
                    medalChatLayout.setVisibility(View.GONE);
                    anchorMedalArrow.setImageResource(R.drawable.right_arrow);
                } else {
                    medalChatLayout.setVisibility(View.VISIBLE);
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
                FragmentActivity mContext = (FragmentActivity) this.mContext;
                if (mContext != null && unreadText != null) {
                    boolean showRankVisibility;
                    // Passes true only while unreadText is visible, which initData ties to
                    // unreadCount > 0.
                    if (unreadText.getVisibility() != View.VISIBLE) {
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
                // The session level is parsed as an integer; 23 (levelThree) or higher may pick
                // dazzle, lower levels get the tip.
                if (Integer.parseInt(UserSession.getLevel()) >= levelThree) {
                    selectTab(false);
                } else {
                    showTipDialog("用户等级达到23级即可开启炫彩弹幕功能");
                }
            } else if (id == R.id.ll_choose_dan) {

            } else if (id == R.id.iv_emoticon) {
                // Switching to the emoticon panel hides the keyboard and enables root touch
                // handling; switching back shows the keyboard and disables it, and the icon
                // follows the state.
                if (rl_emoticon.getVisibility() == View.VISIBLE) {
                    rl_emoticon.setVisibility(View.GONE);
                    InputUtils.showKeyboard(inputEdit);
                    setRootViewEnabled(false);
                    iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                } else {
                    rl_emoticon.setVisibility(View.VISIBLE);
                    InputUtils.hideKeyboard(inputEdit);
                    setRootViewEnabled(true);
                    iv_emoticon.setImageResource(R.drawable.inputting_icon_keyboard);
                }
            } else if (id == R.id.ll_new_message) {
                if (layoutManager != null && chatAdapter != null) {
                    // Jumps to the last chat item, then hides the hint whether or not the jump
                    // ran.
                    layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                }
                newMessageLayout.setVisibility(View.GONE);
            } else if (id == R.id.ll_more_hi) {
                // A non-zero translation means the bar is slid away, as showQuickReplies does for
                // VIP users, so the toggle shows it; otherwise it hides it.
                if (moreHiLayout.getTranslationX() != 0) {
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
     * Animates only when the state changes, but always updates root touch handling, and a hide
     * also records that the quick-hi tip was shown.
     */
    private void setQuickHiVisible(boolean enable) {
        if (this.quickHiShown != enable) {
            AnimationUtil.animateVisibility(mContext, sayHiLayout, enable);
            AnimationUtil.animateSlide(mContext, moreHiLayout, enable);
            this.quickHiShown = enable;
        }

        setRootViewEnabled(enable);

        if (!enable && !UserSession.hasShownQuickHiTip()) {
            UserSession.markQuickHiTipShown();
        }
    }

    void showEndLinkConfirmDialog(){
        // The isAiteHidden side is told that gifts go back to users; viewers get a plain confirm.
        // Confirm cancels the link.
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

    /**
     * Needs anchorCreateRoomInfo from reportCreateRoom; without it nothing opens.
     */
    void showLinkHelp(){
        if(LiveConstants.anchorCreateRoomInfo!=null){
            new LinkHelpDialog(getActivity(), R.style.BottomDialogEx, LiveConstants.anchorCreateRoomInfo.getLinkHelpUrl()).show();
        }
    }

    /**
     * Ends a running PK on the activity with the flag true and reports end type 2 to the server;
     * without anchorLinkEntity only the timing is logged.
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
     * Reports a PK end for the given entity. The invitee comes before the current user in the last
     * two ids, the reverse of endCurrentPk; showCancelLinkDialog uses it with type 5 after
     * agreeing to the other side's end request.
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
     * Reports the current PK's end with the current user then the invitee; exceptions are printed
     * and the call is dropped.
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
     * Asks the server to end the PK early. With a PK entity it targets the other anchor; without
     * one it falls back to the current room and its anchor. The activity's myStreamId and the
     * stream id are each passed twice.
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
                // As inviter, the target is the invitee; as invitee, the target is the inviter.
                // A null inviter throws, is caught, and shows the error toast.
                if(invite.equals(UserSession.getUserid())){
                    //我是主动方
                    to_user = anchorLinkEntity.getBeInvite();
                }else{
                    //我是被邀方
                    to_user = invite;
                }
            } else {
                requestId = ((ZegoLiveActivity)mContext).myStreamId;
                streamId = LiveConstants.liveListInfo.room_id;
                to_user = LiveConstants.liveListInfo.anchor;
            }

            LiveApi.getInstance().cancelPublishRequest(requestId,requestId,streamId,streamId,to_user,1, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showToast("请求已发送");
                    // The other anchor hears the request as signal 7, as it hears the PK's other signals.
                    if (anchorLinkEntity != null) LiveChatSender.getInstance().sendAnchorLinkMessage(anchorLinkEntity, 7, null);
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
     * The live id text is hidden on the isAiteHidden side; joinRoom shows it for viewers.
     */
    void hideLiveIdText(){
        if(LiveConstants.isAiteHidden) {
            liveIdText.setVisibility(View.GONE);
        }
    }

    String messageText;
    private int otherPkScore;

	/**
	 * Sends the input box text. LoginHelper may block first; otherwise the keyboard and panel
	 * close before any check, so a muted user or an empty text still sees the panel close. The
	 * mute check applies only to viewers.
	 */
	void sendQuickMessage() {
		try {
			if(!LoginHelper.shouldBlock(getContext(), "livequickmessage")){
				InputUtils.hideKeyboard(inputEdit);
				inputPanel.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
				if(!LiveConstants.isAiteHidden&&LiveConstants.liveMemberJoin != null && LiveConstants.liveMemberJoin.getIs_say() != null && LiveConstants.liveMemberJoin.getIs_say().equals("2")) {
					ToastUtils.show("你已被禁言,禁言期间无法发送消息");
					return;
				}
				messageText = inputEdit.getText().toString();
				if(!StringUtils.isEmpty(messageText)) {
					if(rl_emoticon.getVisibility() == View.VISIBLE) {
						rl_emoticon.setVisibility(View.GONE);
					}
					if(danmuEnabled) {
						// Normal background when danmuType is 0, dazzle background for any other
						// value.
						int resId = danmuType == 0 ? R.drawable.corners_danmu_normal : R.drawable.corners_danmu_dazzle;
						String nickName = TextUtils.isEmpty(UserSession.getNickname()) ? UserSession.getUserName() : UserSession.getNickname();
						// The danmaku is drawn locally right away, because mMsgHandler drops room
						// messages whose sender is this user.
						addDanmaku(danmuType, UserSession.getUserid(), nickName, messageText);
						LiveChatSender.getInstance().sendDanmu(danmuType, resId, guard_id, first_pay_medal, messageText, fans_medal_name, fans_medal_level, LiveConstants.MSG_CODE_4096);
					}else {
						sendCustomMessage(messageText, LiveConstants.MSG_CODE_4096);
					}
					inputEdit.setText("");
					// Counts one sent message. exitLive treats interactionCount above 0 as a reason to
					// offer the follow prompt.
					LiveConstants.interactionCount++;
				}else {
					ToastUtils.show("发送内容不能为空");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a 1080 px wide screen the chat list and notice text both become 648 px wide.
	 */
	void resizeViews() {
		int w = (int) (DensityUtil.getScreenWidth(mContext) * 0.60);
		ViewGroup.LayoutParams lp = powerfulRecyclerView.getLayoutParams();
		lp.width = w;
		powerfulRecyclerView.setLayoutParams(lp);
		lp = noticeTipsText.getLayoutParams();
		lp.width = w;
		noticeTipsText.setLayoutParams(lp);
	}

	/**
	 * Guarantees giftsInfo is non-null so the gift dialog and balance updates have an object.
	 */
	void initGiftsList() {
		if(giftsInfo == null) {
			giftsInfo = new GiftsListsInfo();
		}
	}

	private void loadGiftsList() {
		try {
			// The request is only sent while giftsLoaded is false. The flag turns true after the
			// first non-null list, so later calls send nothing. A failure or a null result leaves
			// it false, so the next call retries.
			if(!giftsLoaded) {
				giftHelper.getGiftsListByMode("0", GiftConfig.LIVE_GIFT_MODE, anchor_id, new HttpCallback() {
					@Override
					public void onSuccess(Object o) {
						onGiftsListLoaded((GiftsListsInfo) o);
					}
					public void onGiftsListLoaded(GiftsListsInfo data) {
						Log.i(TAG, "getGiftsListByMode onSuccess  data = "+data);
						giftsInfo = data;
						if(giftsInfo != null) {
							giftsLoaded = true;
							// The backpack list reaches the dialog only when refreshBackpack was set
							// beforehand. refreshBackpack is cleared after any non-null result.
							if(refreshBackpack && givingGifDialog != null && giftsInfo.allgifts != null) {
								// The "背包" key selects the backpack category of allgifts.
								givingGifDialog.setBackpackGifts(giftsInfo.allgifts.get("背包"));
							}
							refreshBackpack = false;
						}
					}
					@Override
					public void onFail(int error, String message) {
						Log.i(TAG, "getGiftsListByMode onFail  error = "+error+"  message = "+message);
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan of LiveConstants.liveList; true when no entry has this room_id, and true for an
	 * empty list.
	 */
	boolean isRoomNotListed(String roomid) {
		for(int i = 0; i < LiveConstants.liveList.size(); i++) {
			if(LiveConstants.liveList.get(i).room_id.equals(roomid)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Fetches page 0 of the "normal" list and appends rooms of type "0" that are not already
	 * listed, keeping the existing order. The activity's slide list refreshes only when something
	 * was added; an empty response returns early.
	 */
	void refreshHostList() {
		listParam.pagenum = 0;
		LiveApi.getInstance().getLiveList("normal", listParam, 2, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				onLiveListLoaded((LiveListReqParam) o);
			}
			public void onLiveListLoaded(LiveListReqParam data){
				if(getActivity() != null && !getActivity().isFinishing() && data != null && data.alldataList != null) {
					Log.i(TAG, "onRefresh getHostListToSlide onSuccess data = "+data.alldataList.size());
					if(data.alldataList.size() == 0) {
						return;
					}
					boolean hasAddedNew = false;
					for(int i = 0;i < data.alldataList.size(); i++) {
						if(data.alldataList.get(i).type.equals("0")) {
							if(isRoomNotListed(data.alldataList.get(i).room_id)) {
								LiveConstants.liveList.add(LiveConstants.liveList.size(), data.alldataList.get(i));
								hasAddedNew = true;
								Log.i(TAG, "getHostListToSlide size = "+LiveConstants.liveList.size());
							}
						}
					}
					if(hasAddedNew) {
						((ZegoLiveActivity)getActivity()).refreshSlideList();
					}
				}
			}
			@Override
			public void onFail(int errCode, String errInfo) {
				Log.i(TAG, "getLiveListData onFail error = "+errCode+"|mesage|"+errInfo);
			}
		});
	}

	void onGiftReceived(ChatEntity.GiftdataBean giftdataBean) {
		try {
			// Gifts count toward the PK score only while pkState (the PK phase the server last
			// reported) equals the activity's currentPkId (the start phase while the countdown
			// runs), so gifts in the punishment or outside a PK are ignored. Zero-price gifts
			// are skipped and trigger no update.
			if(giftdataBean != null && pkState == ((ZegoLiveActivity)getActivity()).currentPkId) {
				if(giftdataBean.getGift_price() != 0) {
					// Prices accumulate across gifts, e.g. gifts priced 10 and then 52 leave
					// myPkScore at 62; otherPkScore is passed on unchanged.
					myPkScore += giftdataBean.getGift_price();
					((ZegoLiveActivity)getActivity()).updatePkProgress(myPkScore, otherPkScore, pkState);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a gift banner, then picks an effect. With desc, a local file named after desc plays,
	 * else the remote svg; with only svg, a local file named after the URL's last path segment,
	 * else the remote one; with neither, a non-"0" animaltype plays the gift image animation.
	 */
	void showGiftAnimation(ChatEntity.GiftdataBean giftdataBean, String userName, String avatar, boolean iseffectGift) {
		if(giftdataBean != null) {
			try {
				GiftBean giftBean = new GiftBean();
				giftBean.setGroup(giftdataBean.getCount());
				giftBean.setSortNum(1);
				giftBean.setGiftImage(giftdataBean.getGifturl());
				// The banner name carries the fixed prefix before the gift name, and the group is
				// the gift count.
				giftBean.setGiftName("赠送主播  "+giftdataBean.getName());
				giftBean.setUserName(userName);
				giftBean.setUserAvatar(avatar);
				giftRootLayout.addGift(giftBean);
				if(giftRootLayout.getVisibility() == View.GONE) {
					giftRootLayout.setVisibility(View.VISIBLE);
				}

				String desc = giftdataBean.getDesc();
				String svg = giftdataBean.getSvg_url();
				String userid = giftdataBean.getUserid();
				if(!TextUtils.isEmpty(desc)) {
					// For desc "rose" the path is SVGA_DIR plus "rose.svga".
					String gift_svga_url = FileUtil.SVGA_DIR + desc + ".svga";
					if(FileUtil.fileExists(gift_svga_url)) {
						//文件存在
						svgaPlayer.playLocalSvga(userid, gift_svga_url);
					}else if(!TextUtils.isEmpty(svg)){
						svgaPlayer.playRemoteSvga(userid, svg);
					}
				}else if(!TextUtils.isEmpty(svg)) {
					// For an svg URL ending in ".../a/b.svga" the file name is "b.svga".
					String gift_svga_url = FileUtil.SVGA_DIR + svg.substring(svg.lastIndexOf("/") + 1);
					if(FileUtil.fileExists(gift_svga_url)) {
						//文件存在
						svgaPlayer.playLocalSvga(userid, gift_svga_url);
					}else if(!TextUtils.isEmpty(svg)){
						svgaPlayer.playRemoteSvga(userid, giftdataBean.getSvg_url());
					}
				}else if(!TextUtils.isEmpty(giftdataBean.getAnimaltype())){
					if(!"0".equals(giftdataBean.getAnimaltype())){
						svgaPlayer.playGiftAnimation(userid, giftdataBean.getGifturl());
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads a user's profile. With isJoined false it builds an online-member entity and opens the
	 * member dialog; with true it fills the PK follow panel. Chat taps, danmaku taps and stream
	 * update type 3 call it.
	 */
	public void loadUserInfo(String userId, boolean isJoined) {
		try {
			OtherUserInfoReqParam otherUserInfoReqParam = new OtherUserInfoReqParam();
			otherUserInfoReqParam.userid = userId;
			otherUserInfoReqParam.anchor = anchor_id;
			otherUserInfoReqParam.getfriendly ="Y";
			otherUserInfoReqParam.getphotoheader="N";
			otherUserInfoReqParam.gettrendheader="N";
			otherUserInfoReqParam.gethonorheader="N";
			otherUserInfoReqParam.getgiftheader="N";
			UserInfoRequest userInfoRequest = new UserInfoRequest();
			userInfoRequest.getOtherUserInfo(otherUserInfoReqParam, new HttpCallback() {
				@Override
				public void onSuccess(Object data) {
					onUserInfoLoaded((OtherUserInfoReqParam) data);
				}

				public void onUserInfoLoaded(OtherUserInfoReqParam reqParam) {
					// The response may arrive after the activity finished; such responses and null
					// ones are dropped.
					if(getActivity() != null && !getActivity().isFinishing() && reqParam != null) {
						if(!isJoined) {
							LiveOnlineMemberEntity  liveOnlineMemberEntity = new LiveOnlineMemberEntity();
							liveOnlineMemberEntity.setNickName(reqParam.nickname);
							liveOnlineMemberEntity.setUserId(userId);
							liveOnlineMemberEntity.setHeadUrl(reqParam.smallheadpho);
							liveOnlineMemberEntity.setAge(reqParam.age);
							liveOnlineMemberEntity.setSex(reqParam.sex);
							liveOnlineMemberEntity.setSignature(reqParam.memotext);
							liveOnlineMemberEntity.setYellow(reqParam.vipInfo.yellow);
							liveOnlineMemberEntity.setBlue(reqParam.vipInfo.blue);
							liveOnlineMemberEntity.setPurple(reqParam.vipInfo.purple);
							liveOnlineMemberEntity.setRed(reqParam.vipInfo.red);
							liveOnlineMemberEntity.setIs_follow(reqParam.isfollow);
							liveOnlineMemberEntity.setUsernum(reqParam.usernum);
							liveOnlineMemberEntity.setIs_housekeeper(reqParam.is_housekeeper);
							liveOnlineMemberEntity.is_say = reqParam.is_say;
							showMemberDialog(liveOnlineMemberEntity);
						}else {
							setPkFollowInfoForJoined(reqParam);
						}
					}
				}
				@Override
				public void onFail(int error, String message) {
					AppLogger.log(message +" userId = "+userId);
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "getLiveOnlineUserInfo exception = "+e.toString());
		}
	}

	/**
	 * Opens the anchor info dialog for anchor_id; failures are printed only.
	 */
	void showAnchorInfoDialog() {
		try {
			AnchorInfoDialog dialog = new AnchorInfoDialog(getActivity(), R.style.CustomNewDialog, anchor_id);
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns the first member in onlineMembers with the sender's user id, or null; a null list or
     * id is caught and also gives null.
     */
    LiveOnlineMemberEntity findOnlineMember(ChatEntity chatEntity) {
    	try {
			for(int i = 0 ; i < onlineMembers.size() ; i++) {
				if(chatEntity.getUserid().equals(onlineMembers.get(i).getUserId())) {
					return onlineMembers.get(i);
				}
			}
		}catch (Exception e) {
    		e.printStackTrace();
		}
    	return null;
	}

	/**
	 * Opens the online member list with the activity's room info and the last member count.
	 */
	void showOnlineMemberDialog() {
		try {
			new OnlineMemberListDialog(getActivity(), R.style.BottomDialogEx, ((ZegoLiveActivity)getActivity()).roomInfo, total_online_member).show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exitLive() {
		try {
			// In this branch exiting is refused while pkTimeCountdown or puniTimeCountdown is above 0.
			// The return means the viewer path below never runs here.
			if(LiveConstants.isAiteHidden) {
				if(pkTimeCountdown > 0 || puniTimeCountdown > 0) {
					new TipsDialog(getActivity(), R.style.BottomDialogEx, "正在进行直播连屏对战，暂时不能退出直播间", "", new TipsDialog.OnDialogClickListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if(dialog != null) {
								dialog.dismiss();
							}
						}
					}).setSingleButton(true).setButtonText("我知道啦").setButtonTextColor("#ff7a21").show();
				}else {
					showEndLiveConfirm("是否确认结束直播");
				}
				return;
			}
			// Elapsed milliseconds since lastEnterTime are compared with minStayMillis; reaching
			// it also counts as interaction.
			if(System.currentTimeMillis() - LiveConstants.lastEnterTime >= minStayMillis) {
				LiveConstants.interactionCount++;
			}
			// A viewer who interacted and has not followed gets the exit dialog; the title name
			// falls back to the anchor id. Otherwise the room is released at once and the activity
			// finishes.
			if(LiveConstants.interactionCount > 0 && !isFollowed) {
				if(LiveConstants.liveListInfo != null) {
					if(StringUtils.isEmpty(LiveConstants.liveListInfo.nick_name)) {
						showExitRoomDialog("关注主播,精彩直播不再错过", LiveConstants.liveListInfo.anchor, LiveConstants.liveListInfo.header);
					}else {
						showExitRoomDialog("关注主播,精彩直播不再错过", LiveConstants.liveListInfo.nick_name, LiveConstants.liveListInfo.header);
					}
				}else {
					releaseResources(true);
				}
			}else {
				releaseResources(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the contribution ranking for the activity's room info.
	 */
	void showDevoteTopDialog() {
		try {
			DevoteTopDialog dialog = new DevoteTopDialog(getActivity(), R.style.BottomDialogEx, ((ZegoLiveActivity)getActivity()).roomInfo);
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showAnchorListDialog() {
		try {
			// Ensures pkParam exists before the dialog opens, so the PK time getters have a
			// fallback object.
			if(pkParam == null) pkParam = new PkParamEntiry();
			AnchorListDialog listDialog = new AnchorListDialog(getActivity(), R.style.BottomDialogEx, ((ZegoLiveActivity)getActivity()).roomInfo);
			listDialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The danmaku view pauses only once prepared; pausing before prepare is skipped.
		if(danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An input panel left open is closed on return, and danmaku resumes only if it was
		// prepared and paused.
		if(inputPanel != null) {
			if(inputPanel.getVisibility() == View.VISIBLE) {
				inputPanel.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
			}
		}
		if(danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released after the fragment is destroyed; the field is nulled so addDanmaku returns
		// early afterwards.
		if(danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	/**
	 * nextInt(255) returns 0 to 254, so each channel stays below 255; Random is created on first
	 * use.
	 */
	private int randomColor() {
		if(random == null) {
			random = new Random();
		}
		int red = random.nextInt(255);
		int green = random.nextInt(255);
		int blue = random.nextInt(255);
		return Color.rgb(red, green, blue);
	}

	/**
	 * Builds a member entity from the room anchor's fields in liveListInfo and opens the member
	 * dialog for that anchor; nothing happens without liveListInfo.
	 */
	void addSelfAsOnlineMember() {
		if(LiveConstants.liveListInfo != null) {
			LiveOnlineMemberEntity  liveOnlineMemberEntity = new LiveOnlineMemberEntity();
			liveOnlineMemberEntity.setNickName(LiveConstants.liveListInfo.nick_name);
			liveOnlineMemberEntity.setUserId(LiveConstants.liveListInfo.anchor);
			liveOnlineMemberEntity.setSex(LiveConstants.liveListInfo.sex);
			liveOnlineMemberEntity.setAge(LiveConstants.liveListInfo.age);
			liveOnlineMemberEntity.setHeadUrl(LiveConstants.liveListInfo.header);
			liveOnlineMemberEntity.setIs_follow(LiveConstants.liveListInfo.isfollow);
			liveOnlineMemberEntity.setUsernum(LiveConstants.liveListInfo.usernum);
			showMemberDialog(liveOnlineMemberEntity);
		}
	}

    TextView acceptOrderTipText;

    /**
     * 特效。
     */
    EffectDialog effectDialog;

    /**
     * 判断在线列表里面这个id的用户的位置
     *
     * @param id
     * @return 这个用户是否在自己后面
     */
    boolean isRankedBelowSelf(String id) {
        int idx = -1;
        for (int i = 0; i < onlineMemberAdapter.getAllData().size(); i++) {
            LiveOnlineMemberEntity entity = onlineMemberAdapter.getAllData().get(i);
            if (entity.getUserId().equals(id)) {
                // idx is 1-based and stays -1 for an absent id, so an absent user gives false
                // unless self_current_order is below -1.
                idx = i + 1;
                break;
            }
        }

        return self_current_order < idx;
    }

    private void showInputPanel() {
        // Focus is requested before asking the input method to show, because showSoftInput acts on
        // a focused view.
        inputEdit.requestFocus();//设置可以获得焦点
        InputMethodManager inputManager =//显示输入法
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEdit, 0);
        inputPanel.setVisibility(View.VISIBLE);
        bottomMenuLayout.setVisibility(View.GONE);
    }

    private void closeInputPanel() {
        // Goes through mHandler code 2, so the close runs on the main looper after the current
        // message.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 显示确认弹窗，确认后标记并调用 releaseResources(true)
     *
     * @param headline
     */
    void showEndLiveConfirm(String headline) {
        new EndLiveDialog(getActivity(), R.style.CustomDialog, headline,
                new EndLiveDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // isKicked stops the keyboard listener from showing the link entry
                            // while the room is being torn down.
                            isKicked = true;
                            releaseResources(true);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    /**
     * 显示二次确认弹窗
     *
     * @param headline
     */
    void showConfirmDialog(String headline) {
        new ConfirmActionDialog(getActivity(), R.style.CustomDialog, headline,
                new ConfirmActionDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            releaseResources(true);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    /**
     * 未关注主播时显示退出并关注主播弹窗，否则直接退出
     */
    void showExitRoomDialog(String title, String name, String avatarUrl) {
        try {
            // isfollow "0" shows the dialog; both buttons release the room and finish the
            // activity, and confirm also follows the anchor with the broadcast first. Any other
            // value releases at once.
            if (LiveConstants.liveListInfo.isfollow.equals("0")) {
                new ExitRoomDialog(getActivity(), R.style.CustomDialog, title, name, avatarUrl,
                        new ExitRoomDialog.DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                Log.i(TAG, "exitRoomAndFollowHostDialog confirm = " + confirm);
                                if (confirm) {
                                    if (LiveConstants.liveListInfo != null && LiveConstants.liveListInfo.anchor != null) {
                                        followById(LiveConstants.liveListInfo.anchor, true);
                                    }
                                    dialog.dismiss();
                                    releaseResources(true);
                                    Log.i(TAG, "exitRoomAndFollowHostDialog 1111");
                                } else {
                                    dialog.dismiss();
                                    Log.i(TAG, "exitRoomAndFollowHostDialog 2222");
                                    releaseResources(true);
                                }
                            }
                        }).setCancelText("退出").setConfirmText("关注并退出").setCancelableOnTouch(true).setCancelColor("#999999").setConfirmColor("#ffffff").show();
            } else {
                releaseResources(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showReportDialog(String user_id, String nickname, String avatar) {
        new CustomDialogSytle4(getActivity(), R.style.CustomDialog, user_id, nickname, avatar, new CustomDialogSytle4.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog, CustomDialogSytle4.ENUM_CLICK_TYPE type) {
                if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.CLOSE)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.REPORT)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.MAIN_PAGE)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.PRIVATE_MSG)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.FOLLOW)) {
                    dialog.dismiss();
                }
            }
        }).setMainPageText("取消").setFollowText("确认").setFollowColor("#9a9a9a").setPrivateMsgColor("#ffce21").show();
    }

    /**
     * 显示管理操作面板
     *
     * @param is_housekeeper
     */
    void showManagerDialog(String user_id, String nickname, String is_housekeeper, LiveOnlineMemberEntity member) {
        final ManagerActionDialog dialog = new ManagerActionDialog(getActivity(), R.style.CustomNewDialog, is_housekeeper, LiveConstants.isAiteHidden, member);
        dialog.setActionListener(new ManagerActionDialog.ActionListener() {
            @Override
            public void onViewProfile() {
                LiveRoomNavigator.openProfile(getActivity(), user_id);
            }

            @Override
            public void onForbidChatting() {
                showRemoveReasonSheet(1, user_id, nickname);
            }

            @Override
            public void onRemoveFromRoom() {
                showRemoveReasonSheet(2, user_id, nickname);
            }

            @Override
            public void onSetManager() {
                // is_housekeeper decides in sendAdminOperation whether this is a revoke ("1") or
                // an appoint.
                sendAdminOperation(user_id, nickname, is_housekeeper);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    // type 1 禁言，2 移除房间
    void confirmRemoveMember(int type, String user_id, String nickname, String content) {
        String state = "";
        if (type == 1) state = "禁言?";
        else if (type == 2) state = "移除房间?";
        String headline = StringUtils.isEmpty(nickname) ?
                "确认因“" + content + "”将“" + nickname + "”" + state
                : "确认因“" + content + "”将“" + nickname + "”" + state;
        new ConfirmActionDialog(getActivity(), R.style.CustomDialog, headline,
                new ConfirmActionDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Type 1 sends a 4101 mute and type 2 a 4100 removal, each with the
                            // chosen reason; other types send nothing.
                            switch (type) {
                                case 1:
                                    LiveChatSender.getInstance().sendManageAction(LiveConstants.MSG_CODE_4101, anchor_id, user_id, nickname, type, content);
                                    break;
                                case 2:
                                    LiveChatSender.getInstance().sendManageAction(LiveConstants.MSG_CODE_4100, anchor_id, user_id, nickname, type, content);
                                    break;
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    void showRemoveReasonSheet(final int type, final String user_id, final String nickname) {
        final String[] reason = {"扰乱秩序", "谩骂主播", "发广告", "其它原因"};

        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // The sheet reports 1-based item indexes, so which - 1 picks the reason: item 1
                // maps to reason[0].
                String r = reason[which - 1];
                confirmRemoveMember(type, user_id, nickname, r);
                Log.i(TAG, "removedDialog nickName=" + nickname);
            }
        };

        new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(reason[0],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[1],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[2],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[3],
                ActionSheetDialog.SheetItemColor.Blue, listener).show();
    }

    /**
     * 显示在线成员资料弹窗
     */
    void showMemberDialog(final LiveOnlineMemberEntity entity) {
        try {
            int roleType;
            // sex 1 means the same sex as the current user and 2 a different one; roleType 3 is
            // the user's own card. A viewer tapping their own entry gets roleType 3.
            int sex = 1;
            if (entity.getSex().equals(UserSession.getSex())) {
                sex = 1;
            } else {
                sex = 2;
            }
            boolean isAvailable = entity.getCancel_manager();
            boolean isAvailableManager = true;
            // A viewer who is a manager may manage anyone except the anchor and other managers;
            // with isAiteHidden true the option stays available. getCancel_manager true turns it
            // off regardless.
            if (!LiveConstants.isAiteHidden) {
                if (isAdmin && !entity.getUserId().equals(anchor_id))
                    isAvailableManager = !"1".equals(entity.is_housekeeper);
                else isAvailableManager = false;
            }

            isAvailableManager = isAvailable ? false : isAvailableManager;
            if (UserSession.getUserid().equals(entity.getUserId())) {
                roleType = 3;
            } else roleType = sex;
            CustomDialogSytle5 dialog = new CustomDialogSytle5(getActivity(), R.style.CustomNewDialog, roleType, isAvailableManager, entity, new CustomDialogSytle5.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomDialogSytle5.ENUM_CLICK_TYPE type) {
                    if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.MANAGER)) {
                        String nickName = entity.getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = entity.getUsernum();
                        }
                        showManagerDialog(entity.getUserId(), nickName, entity.getIs_housekeeper(), entity);
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.REPORT)) {
                        CallRecordManager.openReportPage(getActivity(), entity.getUserId());
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.FOLLOW)) {
                        followUser(entity, false);
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.MAIN_PAGE)) {
                        LiveRoomNavigator.openProfile(getActivity(), entity.getUserId());
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.GUARD)) {
                        openGuardPage();
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.PRIVATE_MSG)) {
                        // Marks the chat as opened before showing the private chat dialog for that
                        // user.
                        OtherUserInfoReqParam p = new OtherUserInfoReqParam();
                        p.userid = entity.getUserId();
                        PrivateChatUtil.markChatOpened(p.userid);
                        PrivateChatParam param = new PrivateChatParam();
                        param.setNickname(entity.getNickName());
                        param.setUser_id(p.userid);
                        PrivateChatDialog.create(getActivity(), R.style.BottomDialogEx, param).show();
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.AITE)) {
                        String nickName = entity.getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = entity.getUsernum();
                        }
                        nickName = "@" + nickName + " ";
                        LiveChatSender.getInstance().setStrippedText(nickName);
                        inputEdit.setText(nickName);
                        inputEdit.setSelection(nickName.length());
                        showInputPanel();
                    }

                    // Every click type dismisses the card after its action.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //    显示单按钮提示弹窗，finished 为 true 时点击后关闭页面
    void showTips(Context context, final String title, final String tip, final boolean finished) {
        try {
            // A null context falls back to the application context. Finishing calls
            // getActivity().finish(), which needs the fragment still attached.
            if (context == null) {
                context = MiChatApplication.getContext();
            }
            new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, tip,
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                            if (finished) {
                                getActivity().finish();
                            }
                        }
                    }).setTitle(title).setMessage(tip).show();
        } catch (Exception e) {
            FileLogger.writeLogToFile(TAG, "tipsDialog error = " + e.toString());

        }
    }

    //    显示单按钮提示弹窗
    void showSingleButtonTip(Context context, final String title, final String tip) {
        new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, tip,
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();

                    }
                }).setTitle(title).setMessage(tip).show();
    }

    /**
     * 关注成员
     *
     * @param entity
     * @param sendBroadcast
     */
    void followUser(final LiveOnlineMemberEntity entity, final boolean sendBroadcast) {
        try {
            if (entity != null && entity.getUserId() != null) {
                new FollowRequest().follow("live", entity.getUserId(), new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showToast("关注成功");
                        entity.setIs_follow("1");

                        // sendBroadcast also sends the 4106 follow notice, sets
                        // liveListInfo.isfollow to "1", posts a list refresh event and sets
                        // isFollowed.
                        if (sendBroadcast) {
                            sendCustomMessage("关注了主播", LiveConstants.MSG_CODE_4106);
                            LiveConstants.liveListInfo.isfollow = "1";
                            EventBus.getDefault().post(new LiveFollowRefreshEvent("refresh_live_list", "1"));
                            isFollowed = true;
                        }

                        // followLayout is hidden only when the followed member is the anchor.
                        String id = entity.getUserId();
                        if (!TextUtils.isEmpty(id) && id.equals(anchor_id)) {
                            isFollowed = true;
                            followLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Code -1 shows a network failure text, -9 shows nothing, and any other
                        // code shows the server message. With sendBroadcast the follow button
                        // comes back.
                        if (code == -1) {
                            ToastUtils.showToast("网络连接失败");
                        } else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                        if (sendBroadcast) {
                            followLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses {data:{isfollow}}; only "Y" hides the activity's follow view, and a missing key
     * counts as "N".
     */
    void checkFollowStatus(final String followID) {
        LiveApi.getInstance().getFollowStatus(followID, new HttpCallback<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    String status = "N";
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj.has("isfollow")) {
                            status = dataObj.getString("isfollow");
                        }
                    }

                    if (status.equals("Y")) {
                        ((ZegoLiveActivity) getActivity()).followView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * 关注
     */
    void followAnchor(String anchor_id) {
        if (anchor_id != null) {
            try {
                new FollowRequest().follow("live", anchor_id, new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ((ZegoLiveActivity) getActivity()).followView.setVisibility(View.GONE);
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (code == -1)
                            ToastUtils.showToast("网络连接失败");
                        else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据id关注
     */
    void followById(final String anchor_id, final boolean sendBroadcast) {
        if (anchor_id != null) {
            try {
                new FollowRequest().follow("live", anchor_id, new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {

                        // On success the header follow button hides. With sendBroadcast the 4106
                        // notice, the shared isfollow, the list refresh and isFollowed follow; a
                        // failure with sendBroadcast shows the button again.
                        if (followLayout != null) {
                            followLayout.setVisibility(View.GONE);
                        }

                        ToastUtils.showToast("关注成功");

                        if (sendBroadcast) {
                            sendCustomMessage("关注了主播", LiveConstants.MSG_CODE_4106);
                            if (LiveConstants.liveListInfo != null) {
                                LiveConstants.liveListInfo.isfollow = "1";
                            }
                            EventBus.getDefault().post(new LiveFollowRefreshEvent("refresh_live_list", "1"));
                            isFollowed = true;
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (code == -1) {
                            ToastUtils.showToast("网络连接失败");
                        } else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                        if (sendBroadcast && followLayout != null) {
                            followLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示美颜
     */
    void showBeautyDialog() {
        try {
            // The dialog is created on first use and reused on later calls.
            if (beautyDialog == null) {
                beautyDialog = new BeautyDialog(getActivity(), R.style.BeautyDialogStyle);
            }
            beautyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showEffectDialog() {
        try {
            // Same lazy reuse as showBeautyDialog, with the same dialog style.
            if (effectDialog == null) {
                effectDialog = new EffectDialog(getActivity(), R.style.BeautyDialogStyle);
            }
            effectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    void shareRoom() {
        try {
            if (shareInfo != null) {
                // A successful share sends a 4105 notice to the room.
                ShareBottomDialog dialog = new ShareBottomDialog(getContext(), shareInfo, new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        sendCustomMessage("分享了直播间", LiveConstants.MSG_CODE_4105);
                    }
                });

                dialog.show(getFragmentManager());
            } else {
                ToastUtils.showToast("未获取到分享数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开守护礼物列表
     */
    void openGuardPage() {
        // Opens the gift dialog.
        showGivingGifDialog();
    }

    /**
     * 重置老的数据
     */
    void resetOldData() {
        try {
            ((ZegoLiveActivity) getActivity()).setPkMode(false);
            ((ZegoLiveActivity) getActivity()).updatePkProgress(0, 0, ((ZegoLiveActivity) getActivity()).pkStateNone);

            // The PK display resets for both roles, but per-room counters, lists and timing
            // statics only on the viewer side.
            if (!LiveConstants.isAiteHidden) {
                // pkState and refreshTicks use -1 as their reset value, while myPkScore and
                // otherPkScore use 0.
                pkState = -1;
                myPkScore = 0;
                otherPkScore = 0;
                refreshTicks = -1;
                DanmakuTextHelper.getInstance().clean();
                heartLayout.removeAllViews();
                countText.setText("1");
                if (acceptOrderTipText != null) {
                    acceptOrderTipText.setVisibility(View.GONE);
                }

                //重置直播数据
                LiveConstants.lastEnterTime = 0L;
                LiveConstants.pausedMillis = 0L;
                LiveConstants.pauseStartTime = 0L;
                LiveConstants.interactionCount = 0;

                if (chatAdapter != null) {
                    chatAdapter.getData().clear();
                    chatAdapter.notifyDataSetChanged();
                }
                if (chatEntities != null && chatEntities.size() > 0) {
                    chatEntities.clear();
                }

                if (onlineMemberAdapter != null) {
                    onlineMemberAdapter.clear();
                }

                if (onlineMembers != null) {
                    onlineMembers.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "resetOldData Exception = " + e.toString());
        }

    }

    /**
     * Codes 1 and 11 are named here; 0 and 2 to 10 are used as literals in mHandler, so a new code
     * must avoid all of them.
     */
    private static final int REFRESH_ID = 0x01;
    private static final int MSG_SECOND_TASK = 0x0B;
    private int currentIndex;

    /**
     * Stops every timer, reports the exit, clears shared state and logs out of the room. With
     * finishNow it also finishes the activity, first opening the live-end page when the
     * isAiteHidden side had started broadcasting. The finally block runs even if a step throws,
     * clearing LiveConstants room info, static lists and adapters and the EventBus registration.
     */
    public void releaseResources(boolean finishNow) {
        Log.i(TAG, "releaseRes");
        try {
            if(LiveConstants.isAiteHidden){
                // Runs while anchorLinkEntity is still set, so a running PK end is reported.
                stopAnchorLink();
            }


            currentIndex = -1;
            myPkScore = 0;
            otherPkScore = 0;
            reportExitRoom();

            stopCountdown();
            stopRefreshTimer();
            stopPkTimer();
            stopLinkTimer();
            DialogUtil.reset();
            DanmakuTextHelper.getInstance().clean();
            LiveStateManager.getInstance().clear();

            if (finishNow) {
                if (userApproachView != null)
                    userApproachView.release();

                if(LiveConstants.isAiteHidden && ((ZegoLiveActivity)getActivity()).isLiveStarted){
                    // Must be computed before lastEnterTime and pausedMillis are zeroed below.
                    // pausedMillis is subtracted as a duration. For example, entering at
                    // 1,000,000, now 4,600,000 and 600,000 away gives 3,000,000 ms.
                    long liveTime = System.currentTimeMillis() - LiveConstants.lastEnterTime - LiveConstants.pausedMillis;
                    LiveRoomNavigator.toLiveEnd(getActivity(),liveTime,"0","0", ((ZegoLiveActivity)getActivity()).roomId,exitReason);
                    exitReason = "";
                }
                getActivity().finish();
            }
            LiveConstants.lastEnterTime = 0;
            LiveConstants.pausedMillis = 0;
            LiveConstants.pauseStartTime = 0;
            // Cleared here, so code running after this call takes the viewer branches.
            LiveConstants.isAiteHidden = false;
            ((ZegoLiveActivity)getActivity()).logoutRoomSafely();

        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToSdcard(TAG,"releaseRes exception = "+e.toString());
        }finally{
            LiveConstants.liveMemberJoin = null;
            LiveConstants.liveListInfo = null;
            if (EventBus.getDefault() != null)
                EventBus.getDefault().unregister(this);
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

            LiveConstants.interactionCount = 0;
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
        // The first tick comes after 1000 ms, or 5000 ms when isAiteHidden is true; later ticks
        // follow every heartbeatStep (10000 ms).
        int initDelay = 1000;
        if(LiveConstants.isAiteHidden){
            initDelay = 5000;
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(REFRESH_ID);
            }
        },initDelay, heartbeatStep);
    }

    /** 每秒发送一次消息,boxEnabled 为 true 时跳过 */
    public void startSecondTimer() {
        stopSecondTimer();

        secondTimer = new Timer();
        // The first run has no delay, so the count drops by one almost at once.
        secondTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if(boxEnabled)
                    return;
                mHandler.sendEmptyMessage(MSG_SECOND_TASK);
            }
        },0, 1000);
    }

    /**
     * Cancels and nulls the box timer so joinRoom's null check allows a new one.
     */
    public void stopSecondTimer(){
 	    try {
 	    	if(secondTimer != null){
 	    		secondTimer.cancel();
 	    		secondTimer = null;
 	    	}
 	    } catch(Exception e){
 	    	e.printStackTrace();
 	    }
 	}

    /**
     * Also zeroes elapsedMillis, restarting the follow prompt clock.
     */
    public void stopRefreshTimer() {
        try {
        	elapsedMillis = 0;
        	if(refreshTimer != null){
        		refreshTimer.cancel();
        		refreshTimer = null;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 每5秒将 countdownMillis 减去5000,减到0时通知 mHandler */
    public void startCountdown() {
        stopCountdown();
        timer = new Timer();
        // For a start value of 30000 ms the ticks at 100, 5100 and so on reach 0 on the sixth and
        // send code 0 on that tick and each later one until stopped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownMillis = countdownMillis - 5000;
                if (countdownMillis <= 0) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, 100, 5000);
    }

    /**
     * Restores countdownMillis only when a timer existed.
     */
    public void stopCountdown() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
                countdownMillis = LiveConstants.heartbeatIntervalMs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 300 seconds by default; anchorLinkEntity is read first, then pkParam, and an exception from
     * a getter keeps the default.
     */
    int getPkTime(){
        int pkTime = 300;
        try{
            if(null != anchorLinkEntity)
                pkTime = anchorLinkEntity.getPkTime();
            else if(null != pkParam)
                pkTime = pkParam.getPkTime();
        }catch(Exception ex){}

        return pkTime;
    }

    /**
     * 180 seconds by default, with the same source order as getPkTime.
     */
    int getPkPuniTime(){
        int puniTime = 180;
        try{
            if(null != anchorLinkEntity)
                puniTime = anchorLinkEntity.getPkPuniTime();
            else if(null != pkParam)
                puniTime = pkParam.getPkPuniTime();
        }catch(Exception ex){}

        return puniTime;
    }

    /**
     * 30 seconds by default; here pkParam is read before anchorLinkEntity, the reverse of the
     * other two getters.
     */
    int getPkTimeOut(){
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
    	
        stopPkTimer();

        pkTimeoutCountdown = getPkTimeOut();

        pkTimeCountdown = getPkTime();

        puniTimeCountdown = getPkPuniTime();
        
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            	// isPuni false counts the invitation wait and posts 3 each second. isPuni true
            	// runs the fight, posting 4, then the punishment, posting 5, and posts 6 once both
            	// reach 0. With times 2 and 1: codes 4, 4, then 5 and 6 on the third tick.
            	if(!isPuni){
            		-- pkTimeoutCountdown ;
                    if (pkTimeoutCountdown < 0) {
                    	stopPkTimer();
                    }else{
                    	mHandler.sendEmptyMessage(3);
                    }
            	}else{
            		--pkTimeCountdown;
            		if(pkTimeCountdown >= 0){
                        mHandler.sendEmptyMessage(4);
            		}else{
            			-- puniTimeCountdown;
            			if(puniTimeCountdown >= 0){
                            mHandler.sendEmptyMessage(5);
            			}
            		}
                    if (pkTimeCountdown <= 0 && puniTimeCountdown <= 0) {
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
        // Times come from the stream update; the sequence matches startPkTimer(true) but ends with
        // code 7, which only shows the end text.
        pkTimeCountdown = streamUpdateEntity.getPkTime();

        puniTimeCountdown = streamUpdateEntity.getPkPuniTime();

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --pkTimeCountdown;
                if(pkTimeCountdown >= 0){
                    mHandler.sendEmptyMessage(4);
                }else{
                    -- puniTimeCountdown;
                    if(puniTimeCountdown >= 0){
                        mHandler.sendEmptyMessage(5);
                    }
                }
                if (pkTimeCountdown <= 0 && puniTimeCountdown <= 0) {
                    mHandler.sendEmptyMessage(7);
                    stopPkTimer();
                }
            }
        }, 100, 1000);
    }

    /**
     * Same countdown with explicit times; it ends with code 10, which hides the PK views and shows
     * the link entry.
     */
    public void startPkTimerWithTimes(int pkTime,int pkPutiTime) {

        stopPkTimer();
        pkTimeCountdown = pkTime;
        puniTimeCountdown = pkPutiTime;

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --pkTimeCountdown;
                if(pkTimeCountdown >= 0){
                    mHandler.sendEmptyMessage(4);
                }else{
                    -- puniTimeCountdown;
                    if(puniTimeCountdown >= 0){
                        mHandler.sendEmptyMessage(5);
                    }
                }
                if (pkTimeCountdown <= 0 && puniTimeCountdown <= 0) {
                    mHandler.sendEmptyMessage(10);
                    stopPkTimer();
                }
            }
        }, 100, 1000);
    }

    public void stopPkTimer() {
        // The activity is told first; the three counters are zeroed only when a timer existed.
        try {
        	((ZegoLiveActivity)getActivity()).onPkTimerStop();
        	if(countdownTimer != null){
        		countdownTimer.cancel();
        		countdownTimer = null;
        		pkTimeoutCountdown = 0;
        		pkTimeCountdown = 0;
        		puniTimeCountdown = 0;
        	}
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "stopPkTimer exception = "+e.toString());
        }
    }

    void startLinkTimer() {
    	stopLinkTimer();

    	// linkSeconds must be set before starting. Each tick posts 9 while it stays above 0, then
    	// posts 8 once and stops. If it starts at 0, the first tick posts 8.
    	linkTimer = new Timer();
    	linkTimer.schedule(new TimerTask() {
    		@Override
    		public void run() {
    			--linkSeconds;
                if (linkSeconds <= 0) {
                	stopLinkTimer();
                	mHandler.sendEmptyMessage(8);
                }else{
                	mHandler.sendEmptyMessage(9);
                }
    		}
    	}, 100, 1000);

        // Margin is adjusted both on start and on stop, so the banner follows the link panel
        // state.
        adjustBannerMargin();
    }

    /**
     * adjustBannerMargin runs whether or not a timer existed.
     */
    void stopLinkTimer() {
    	try {
    		if (linkTimer != null) {
    			linkTimer.cancel();
    			linkTimer = null;
    			linkSeconds = 0;
    		}
            adjustBannerMargin();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(RefreshUnReadLivePrivateMsgEvent refreshUnReadLivePrivateMsgEvent) {
        // Skipped on API 18 and above while the fragment is detached or hidden. Only CHAT_MSG
        // counts matter, and a count of 0 hides unreadText.
        if ((Build.VERSION.SDK_INT >= 18) && (isDetached() || isHidden()))
            return;
        if (refreshUnReadLivePrivateMsgEvent != null) {
            if (refreshUnReadLivePrivateMsgEvent.getType() == RefreshUnReadLivePrivateMsgEvent.UnReadType.CHAT_MSG) {
                if (refreshUnReadLivePrivateMsgEvent.getCount() == 0) {
                    unreadText.setVisibility(View.GONE);
                } else {
                    unreadText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(SetInfoEvent.FinishEvent setInfoFinishEvent) {
        // When LiveStateManager says to leave, a LiveExitEvent is posted, the room is released
        // without finishing, and exitLiveRoom finishes after loading the live list.
        try {
            if (LiveStateManager.getInstance().shouldLeaveRoom()) {
                EventBus.getDefault().post(new LiveExitEvent(((ZegoLiveActivity)getActivity()).roomId));
                releaseResources(false);
                exitLiveRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveDevoteValueLimitedEvent devoteDevoteValueLimitedEvent) {
        // A devote-limit event opens the gift dialog.
        if (devoteDevoteValueLimitedEvent != null) {
            try {
                openGuardPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(PkCheckTimerEvent pkCheckTimerEvent) {
        // Starts the invitation-wait countdown (startPkTimer with false).
        if (pkCheckTimerEvent != null) {
            try {
                startPkTimer(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(AcceptEvent liveAcceptCallEvent) {
        // An accepted call releases the room and finishes the activity.
        if (liveAcceptCallEvent != null) {
            try {
                releaseResources(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveBackgroundEvent liveTakeTwoBackgroundEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(IntroduceEvent liveModeSwitchEvent) {
        // A switched event goes through exitLive, so the follow prompt and PK refusal still apply;
        // this fragment posts IntroduceEvent with false after create and join, and those are
        // ignored here.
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

    /** A call taken (NORMAL) or the take-two broadcast (FORCE) closes the open live; BACKGROUND: none is open. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(LiveCloseEvent liveCloseEvent) {
        if (liveCloseEvent.getCloseType() != LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.BACKGROUND) {
            releaseResources(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveForceOfflineEvent liveForceOfflineEvent) {
        // Acts only when both userId and roomId in the JSON match the current user and the
        // activity's room: the reason is stored for the live-end page and a 4113 close with
        // is_close "1" is broadcast. The reason defaults to a generic violation text.
        try {
            Log.i(TAG, "onEventBus LiveForceOfflineEvent = "+liveForceOfflineEvent.json);
            if(liveForceOfflineEvent != null) {
                if(liveForceOfflineEvent.json != null){
                    JSONObject jsonObject = new JSONObject(liveForceOfflineEvent.json);
                    String reason = "系统检测到你有违规行为";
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

                    Log.i(TAG,"LiveForceOfflineEvent userId = "+userId+"|roomId|"+roomId + "mRoomID|" + ((ZegoLiveActivity)getActivity()).roomId);

                    if(UserSession.getUserid().equals(userId) && (roomId.equals(((ZegoLiveActivity)getActivity()).roomId))  ){
                        exitReason= reason;
                        LiveChatSender.getInstance().sendCloseRoomMsg(LiveConstants.MSG_CODE_4113,"1", reason);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveStatusEvent liveStatusEvent) {
        // Status "1" releases the room and finishes the activity, only on the isAiteHidden side.
        try {
            if(liveStatusEvent != null){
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
     * Fetches the live list; a non-empty list shows the end dialog with errMsg and posts the list
     * as a sticky LiveListEvent for the next screen. Every non-null result, and a failure,
     * finishes the activity.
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
                        EventBus.getDefault().postSticky(new LiveListEvent(liveListInfos));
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveNoSpeakEvent liveUnSpeak) {
        // Sends a 4104 unmute for the event's member, with type 3 and an empty reason.
        Log.i(TAG, "onEventBus LiveNoSpeakAndRemoveInfo");
        if(liveUnSpeak != null) {
            try {
                LiveChatSender.getInstance().sendManageAction(LiveConstants.MSG_CODE_4104, anchor_id, liveUnSpeak.member.userid, liveUnSpeak.member.nickname, 3, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveSendGiftEvent liveSendGiftEvent) {
        // Handles a gift this user just sent: it counts as one interaction, may offer the luck
        // dialog once per DialogUtil flag, is broadcast to the room, updates the stored and shown
        // balance, and plays locally, since mMsgHandler drops room messages from this user.
        Log.i(TAG, "onEventBus LiveSendGiftEvent");
        LiveConstants.interactionCount += 1 ;
        if (liveSendGiftEvent != null) {
            try {
                if(!DialogUtil.isLuckDialogShown()){
                    DialogUtil.markLuckDialogShown();

                    //是否显示领取弹窗， true是显示
                    boolean havePrize = new SharedPrefs(SharedPrefs.SETTINGS_FILE).getBoolean("is_show_luck", true);
                    // Offered only for a lucky gift with mark "100zhongjiang" and the
                    // "is_show_luck" setting on, which defaults to true.
                    if(getActivity() != null && liveSendGiftEvent.lucky && "100zhongjiang".equals(liveSendGiftEvent.mark) && havePrize){
                        DialogUtil.showGoLuckDialog(getActivity().getSupportFragmentManager(), liveSendGiftEvent.count+"", new GoLuckDialog.OnLuckListener() {

                            @Override
                            public void onGoLuck() {
                                DialogUtil.showLuckDialog(getActivity().getSupportFragmentManager(),activityUrl,anchor_id,room_id);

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
                // Only a positive price is copied onto the local gift bean.
                if(liveSendGiftEvent.giftResult != null && liveSendGiftEvent.giftResult.gift_price > 0)
                    tmpGiftdataBean.setGift_price(liveSendGiftEvent.giftResult.gift_price);

                String nickName = UserSession.getNickname();
                if (StringUtils.isEmpty(nickName)) {
                    nickName = UserSession.getUserName();
                }
                LiveChatSender.getInstance().sendGiftMsg(LiveConstants.liveListInfo.anchor, LiveConstants.liveListInfo.nick_name, tmpGiftdataBean, guard_id, "", "");

                String money = liveSendGiftEvent.giftResult.money;
                giftsInfo.money = money;
                if(givingGifDialog != null)
                    givingGifDialog.setMoneyData(money);

                showGiftAnimation(tmpGiftdataBean,nickName, UserSession.getAvatarUrl(),true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private AnchorLinkDialog anchorLinkDialog;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(HostExceptionOfflineEvent hostExceptionOfflineEvent) {
        // Parses userid and ext_data.room_id. The isAiteHidden side releases when the room matches
        // and shows a finishing tip whether or not it matched; for viewers, a matching anchor and
        // room releases the room and leaves through exitLiveRoom.
        Log.i(TAG, "onEventBus hostExceptionOfflineEvent");
        FileLogger.writeLogToFile(TAG, " hostExceptionOfflineEvent");
        try {
            if (hostExceptionOfflineEvent != null) {
                JSONObject jsonObject = new JSONObject(hostExceptionOfflineEvent.json);
                String target_userid  = "";
                if (jsonObject.has("userid")) {
                    target_userid = jsonObject.getString("userid");
                }

                if (jsonObject.has("ext_data")) {
                    String ext_data = jsonObject.getString("ext_data");
                    JSONObject extDataObjc = new JSONObject(ext_data);
                    String roomId = "";
                    if (extDataObjc.has("room_id")) {
                        roomId = extDataObjc.getString("room_id");
                    }
                    if (LiveConstants.isAiteHidden) {
                        if (roomId.equals(((ZegoLiveActivity) getActivity()).roomId)) {
                            releaseResources(false);
                        }
                        showTips(getActivity(), "提示", "你已与直播间失联，请重新开始直播", true);
                    }


                    if (LiveConstants.liveListInfo.anchor.equals(target_userid) && LiveConstants.liveListInfo.room_id.equals(roomId)) {
                        //主播退出
                        releaseResources(false);
                        EventBus.getDefault().post(new LiveExitEvent(((ZegoLiveActivity) getActivity()).roomId));
                        exitLiveRoom();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final AnchorLinkEvent auchorLinkEvent) {
        // Decodes a PK signal from JSON and switches on its type: 0 invitation dialog, 1 finish
        // notice, 10 acceptance, 2 refusal, 6 cancellation, 3 end, 7 end request, 8 end agreed, 9
        // end refused.
        Log.i(TAG, "onEventBus auchorLinkEvent = " + auchorLinkEvent.json);
        FileLogger.writeLogToFile(TAG, "onEventBus AuchorLinkEvent");
        try {
            if (auchorLinkEvent != null) {
                final AnchorLinkMsgEntity entity = new Gson().fromJson(auchorLinkEvent.json, AnchorLinkMsgEntity.class);
                if (entity != null) {
                    if (entity.getType() == 0) {
                        anchorLinkDialog = new AnchorLinkDialog(mContext, R.style.BottomDialogEx, 3, entity);
                        anchorLinkDialog.show();
                    } else if (entity.getType() == 1) {
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        ChatMessageManager.getInstance().handleAnchorLinkMsg(entity);
                    } else if (entity.getType() == 10) {
                        // Only this branch stores anchorLinkEntity; the fight timer then starts
                        // with its times.
                        anchorLinkEntity = entity;
                        ((ZegoLiveActivity) getActivity()).acceptPkRequest(entity.getTo_stream_id());
                        startPkTimer(true);
                        ToastUtils.show("对方接受了你的邀请");
                        showAnchorLinkInfo(entity);

                    } else if (entity.getType() == 2) {
                        stopPkTimer();
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        showLinkNoticeDialog("对方拒绝与你连屏对战", null);
                    } else if (entity.getType() == 6) {
                        stopPkTimer();
                        if (anchorLinkDialog != null) {
                            anchorLinkDialog.closeDialog();
                        }
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        showLinkNoticeDialog("对方取消了与你连屏对战", entity);
                    } else if (entity.getType() == 3) {
                        long pkEndTimer = System.currentTimeMillis();
                        FileLogger.writeLogToFile(TAG, "onEventBus AuchorLinkEvent pkEndTimer = " + pkEndTimer);
                        // An end signal more than 12 seconds older than the current time (msgTime
                        // is in seconds) is ignored, and so is one whose PK id differs from the
                        // current PK.
                        if (System.currentTimeMillis() / 1000 - entity.getMsgTime() > 12) {
                            FileLogger.writeLogToFile(TAG, "无效的pk结束信令 无效时间");
                        } else {
                            if (anchorLinkEntity.getPkId() != entity.getPkId()) {
                                FileLogger.writeLogToFile(TAG, "无效的pk结束信令 currId = " + anchorLinkEntity.getPkId() + "|lastId=" + entity.getPkId());
                            } else {
                                EventBus.getDefault().post(new AnchorLinkFinishEvent());
                                stopPkTimer();
                                ((ZegoLiveActivity) getActivity()).endPk(entity, false);
                                FileLogger.writeLogToFile(TAG, "PK正常结束");
                            }
                            FileLogger.writeLogToFile(TAG, "onEventBus AuchorLinkEvent 耗时 = " + (System.currentTimeMillis() - pkEndTimer));
                            Log.i(TAG, "onEventBus AuchorLinkEvent 耗时 =" + (System.currentTimeMillis() - pkEndTimer));
                        }

                    } else if (entity.getType() == 7) {
                        showCancelLinkDialog(entity);
                    } else if (entity.getType() == 8) {
                        showLinkNoticeDialog("对方同意结束连屏对战", null);
                        stopPkTimer();
                        long l = System.currentTimeMillis();
                        FileLogger.writeLogToFile(TAG, "REQ_ACCEPT_CANCEL_PUBISH START");
                        ((ZegoLiveActivity) getActivity()).endPk(entity, true);
                        ((ZegoLiveActivity) getActivity()).clearPkState();
                        FileLogger.writeLogToFile(TAG, "REQ_ACCEPT_CANCEL_PUBISH TIME = " + (System.currentTimeMillis() - l));
                        Log.i(TAG, "对方同意结束连屏对战");
                    } else if (entity.getType() == 9) {
                        showLinkNoticeDialog("对方拒绝结束连屏对战", null);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "onEventBus auchorLinkEvent exception = " + e.toString());
        }
    }

    /**
     * Answers a type 7 end request. Confirm sends 8 and, once sent, stops the timer, ends the PK
     * and reports end type 5; refusal sends 9.
     */
    void showCancelLinkDialog(AnchorLinkMsgEntity entity) {
        try {
            new CancelLinkConfirmDialog(getActivity(), R.style.CustomDialog, "对方申请结束直播连屏对战,是否同意退出",
                    new CancelLinkConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                LiveChatSender.getInstance().sendAnchorLinkMessage(entity, 8, new LinkCallback() {
                                    @Override
                                    public void onSuccess(ChatMessage mChatMessage) {

                                        stopPkTimer();
                                        long l = System.currentTimeMillis();
                                        FileLogger.writeLogToFile(TAG, "applyCancelPublishDialog start ");
                                        ((ZegoLiveActivity) getActivity()).endPk(entity, true);
                                        ((ZegoLiveActivity) getActivity()).clearPkState();
                                        endAnchorPk(entity, 5);
                                        FileLogger.writeLogToFile(TAG, " applyCancelPublishDialog = " + (System.currentTimeMillis() - l));

                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                    }
                                });

                            } else {
                                dialog.dismiss();
                                LiveChatSender.getInstance().sendAnchorLinkMessage(entity, 9, new LinkCallback() {
                                    @Override
                                    public void onSuccess(ChatMessage mChatMessage) {

                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                    }
                                });
                            }
                        }
                    }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(WarnMsgEvent event) {
        // Only the isAiteHidden side reacts: when show_user is "1" it forwards the user-facing
        // texts as a 4112 room warning, then shows its own warning dialog with the other texts.
        try {
            if (Build.VERSION.SDK_INT < 18 || !isDetached()) {
                if (event != null) {
                    WarnMsgBean warnMsg = event.getWarnMsg();
                    if (LiveConstants.isAiteHidden) {
                        if ("1".equals(warnMsg.getText().getShow_user())) {
                            ChatEntity.WarningMsgBean warningBean = new ChatEntity.WarningMsgBean();
                            warningBean.setUsertitle(warnMsg.getText().getUsertitle());
                            warningBean.setUsertitlecolor(warnMsg.getText().getUsertitlecolor());
                            warningBean.setUserdescribe(warnMsg.getText().getUserdescribe());
                            warningBean.setUserdescribecolor(warnMsg.getText().getUserdescribecolor());
                            warningBean.setUserbutton(warnMsg.getText().getUserbutton());
                            warningBean.setUserbuttoncolor(warnMsg.getText().getUserbuttoncolor());
                            warningBean.setUserbuttonbackgroundcolor(warnMsg.getText().getUserbuttonbackgroundcolor());
                            LiveChatSender.getInstance().sendWarningMsg(LiveConstants.MSG_CODE_4112, warningBean);
                        }
                        final WarningDialog warningDialog = new WarningDialog(getActivity(), R.style.CustomDialog, new WarningDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.cancel();
                            }
                        });
                        warningDialog.setTitleText(warnMsg.getText().getTitle()).setTitleTextColor(warnMsg.getText().getTitlecolor()).setDescribe(warnMsg.getText().getDescribe())
                                .setDescribeColor(warnMsg.getText().getDescribecolor()).setButtonText(warnMsg.getText().getButton()).setButtonTextColor(warnMsg.getText().getButtoncolor())
                                .setButtonBackgroundColor(warnMsg.getText().getButtonbackgroundcolor()).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(BulletChatEvent event) {
        // Hands the bullet text to BulletChatManager unless the fragment is detached on API 18 and
        // above.
        try {
            if (Build.VERSION.SDK_INT < 18 || !isDetached()) {
                if (event != null) {
                    BullectChatBean.TextBean textBean = event.getBulletChat().getText();
                    BulletChatManager.getInstance().sendBullet(textBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请取消主播之间的连屏
     */
    public void showEndLinkDialog() {
        // Confirm sends the early-end request through cancelPublishRequest before closing the
        // dialog.
        EndLinkApplyDialog applyCancelPublishDialog = new EndLinkApplyDialog(getActivity(), R.style.CustomDialog, "结束连屏对战，需要对方同意。确定向对方申请",
                new EndLinkApplyDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            cancelPublishRequest();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
        );

        applyCancelPublishDialog.setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21")
                .setNoticeText("注意: 中途结束连麦对战,将会影响您的官方推荐").show();
    }

    /**
     * Single-button notice that can also be closed.
     */
    void showLinkNoticeDialog(String text, AnchorLinkMsgEntity entity) {
        new LinkNoticeDialog(getActivity(), R.style.BottomDialogEx, text, "", new LinkNoticeDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).setCloseable(true).setButtonText("我知道啦").setButtonColor("#ff7a21").show();
    }

    // 拉取在线榜单，同步PK状态和人数
    void requestOnlineTopMembers() {
        // Sent on each refresh tick and on manager changes. Ids come from the activity on the
        // isAiteHidden side and from liveListInfo for viewers; ChatMessageManager's roomData is
        // passed with the request and its fields are read back after the response.
        try {
            String anchor_id;
            String room_id;
            if (LiveConstants.isAiteHidden) {
                anchor_id = UserSession.getUserid();
                room_id = ((ZegoLiveActivity) getActivity()).roomId;
            } else {
                anchor_id = LiveConstants.liveListInfo.anchor;
                room_id = LiveConstants.liveListInfo.room_id;

            }
            FileLogger.writeLogToSdcard(TAG, "send getOnlineTopMemberList req");
            final String requestRoomId = room_id;

            LiveApi.getInstance().getOnlineTopMemberList(ChatMessageManager.getInstance().roomData, "2", anchor_id, room_id, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {

                    onTopMembersLoaded((LiveOnlineMemberEntityReqParam) object);
                }

                public void onTopMembersLoaded(LiveOnlineMemberEntityReqParam data) {
                    boolean activityAlive = !(getActivity() == null || getActivity().isFinishing());
                    if (data != null && data.alldataList != null && activityAlive) {

                        // A response for a room other than the activity's current one clears PK
                        // state and is dropped.
                        if (!((ZegoLiveActivity) getActivity()).roomId.equals(requestRoomId)) {
                            ((ZegoLiveActivity) getActivity()).clearPkState();
                            return;
                        }
                        Log.i(TAG, "data.pkStatus = " + data.pkStatus + " |pkPrize = " + data.pkPrize + " |data.otherPkPrize = "
                                + data.otherPkPrize + "|pk_time_punish_countdown = " + puniTimeCountdown + "|pk_time_countdown = " + pkTimeCountdown);

                        //请求数据来确定pk的状态
                        if (data.pkStatus == 1) {
                            if (pkStatusLayout.getVisibility() == View.GONE) {
                                pkStatusLayout.setVisibility(View.VISIBLE);
                            }
                            // Status 1: the local countdowns choose the phase, the fight while
                            // pkTimeCountdown is above 0 and the punishment while only
                            // puniTimeCountdown is, and the server's scores go to the progress
                            // bar. Status 3 shows the end phase.
                            if (pkTimeCountdown > 0) {
                                pkState = ((ZegoLiveActivity) getActivity()).pkStateStart;
                                ((ZegoLiveActivity) getActivity()).updatePkProgress(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkStateStart);
                            } else if (puniTimeCountdown > 0 && pkTimeCountdown <= 0) {
                                pkState = ((ZegoLiveActivity) getActivity()).pkStateRunning;
                                ((ZegoLiveActivity) getActivity()).updatePkProgress(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkStateRunning);
                            }
                        } else if (data.pkStatus == 3) {
                            if (pkStatusLayout.getVisibility() == View.GONE) {
                                pkStatusLayout.setVisibility(View.VISIBLE);
                            }
                            pkState = ((ZegoLiveActivity) getActivity()).pkStateEnd;
                            ((ZegoLiveActivity) getActivity()).updatePkProgress(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkStateEnd);
                        }

                        // Statuses 0 and 2 reset myPkScore and otherPkScore. Status 2
                        // also stops the PK timer and sends message 6 to mHandler.
                        if (data.pkStatus == 0) {
                            myPkScore = 0;
                            otherPkScore = 0;
                            FileLogger.writeLogToFile(TAG, "getOnlineTopMemberList PK END ---" + data.pkStatus);
                        }
                        if (data.pkStatus == 2) {
                            stopPkTimer();
                            mHandler.sendEmptyMessage(6);
                            myPkScore = 0;
                            otherPkScore = 0;
                        }


                        //更新ui
                        if (StringUtils.isEmpty(ChatMessageManager.getInstance().roomData.total_online_member)) {
                            countText.setVisibility(View.GONE);
                        } else {
                            if (ChatMessageManager.getInstance().roomData.total_online_member.equals("0")) {
                                countText.setVisibility(View.GONE);
                                onlineMemberAdapter.clear();
                            } else {
                                countText.setVisibility(View.VISIBLE);
                                total_online_member = ChatMessageManager.getInstance().roomData.total_online_member;
                                // Counts above 99 show as "99+"; "0" hides the count and empties
                                // the avatar row.
                                if (!TextUtils.isEmpty(total_online_member) && Integer.parseInt(total_online_member) > 99) {
                                    countText.setText("99+");
                                } else {
                                    countText.setText(total_online_member);
                                }
                            }

                        }
                        lookNum = ChatMessageManager.getInstance().roomData.look_num;
                        getPrize = ChatMessageManager.getInstance().roomData.get_prize;
                        self_current_order = ChatMessageManager.getInstance().roomData.self_current_order;
                        tv_ranking.setText(rankingPrefix + DialogUtil.formatNumber(ChatMessageManager.getInstance().roomData.get_prize));
                        // The progress is a whole percent: 37 of 50 gives 37 * 100 / 50 = 74. A
                        // vitality_end of 0 skips the update, avoiding division by zero.
                        if (data.vitality_end > 0) {
                            updateCheckPoint(data.treasure_chest_level, data.vitality_sum * 100 / data.vitality_end, data.treasure_chest_arr);
                        }
                        updateTreasureChest(data);


                        // An empty list leaves the current avatars shown; otherwise the manager's
                        // list is replaced and the adapter reloaded.
                        if (data.alldataList.size() == 0) {
                        } else {
                            ChatMessageManager.getInstance().onlineMemberList.clear();
                            if (data == null || data.alldataList == null || data.alldataList.size() == 0) {
                            } else {
                                ChatMessageManager.getInstance().onlineMemberList = data.alldataList;
                                onlineMemberAdapter.clear();
                                onlineMemberAdapter.setItems(ChatMessageManager.getInstance().onlineMemberList);
                            }
                        }

                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.i(TAG, "getOnlineTopMemberList onFail error = " + code + "|mesage|" + msg);
                    // Code -9 stops the refresh timer.
                    if (code == -9) {
                        stopRefreshTimer();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "getOnlineTopMemberList exception +" + e.toString());
        }
    }

    /**
     * Shows the chest counter; a tap confirms and opens the last id in the list. Each open removes
     * that entry from the response's list, so the count falls before the next refresh replaces the
     * list and the click listener.
     */
    private void updateTreasureChest(LiveOnlineMemberEntityReqParam onlineMemberEntity){
        try {
            List<String> treasureChests = onlineMemberEntity.treasure_chest_arr;
            if (treasureChests != null && treasureChests.size() > 0) {
                boxLayout.setVisibility(View.VISIBLE);
                boxCountText.setText(treasureChests.size() + "");
                boxLayout.bringToFront();
                if (boxImage.getVisibility() == View.GONE) {
                    DialogUtil.loadImage(onlineMemberEntity.treasure_chest_image, boxImage);
                    boxImage.setVisibility(View.VISIBLE);
                }
                boxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                                                    // errno 0 shows the result, clears giftsLoaded and
                                                    // reloads the gift list; any other errno shows the
                                                    // server's content text.
                                                    if (entityNew.getErrno() == 0) {
                                                        List<OpenLiveBoxEntity.DataBean> data = entityNew.getData();
                                                        if (data != null && data.size() != 0) {
                                                            DialogUtil.showOpenBoxResultDialog(getActivity().getSupportFragmentManager(), data);
                                                        }
                                                        // giftsLoaded is cleared and the gift list is
                                                        // reloaded only when errno is 0.
                                                        giftsLoaded = false;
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
                                    try {
                                        // With one chest left the layout hides instead of removing
                                        // the entry.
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
                    // Start time for the duration that releaseResources passes to the live-end
                    // page.
                    LiveConstants.lastEnterTime = System.currentTimeMillis();
                    checkPointView.setSwitchHost(true);
                    DialogUtil.saveAnchorRoom(UserSession.getUserid(), room_id);
                    if (LiveConstants.anchorCreateRoomInfo == null) {
                        LiveConstants.anchorCreateRoomInfo = new AnchorCreateRoomInfo();
                    }
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        // The data object replaces the placeholder anchorCreateRoomInfo; its
                        // switches, official greeting and share fields are then applied.
                        LiveConstants.anchorCreateRoomInfo = JsonHelper.fromJson(json.getString("data"), AnchorCreateRoomInfo.class);
                        if (LiveConstants.anchorCreateRoomInfo != null) {
                            inviteAnchorImage.setVisibility(View.VISIBLE);
                            // Both switches go through parseInt. A non-numeric value throws into the catch and
                            // skips the official say, the share setup and the bullet chat attach.
                            LiveConstants.anchorPkSwitch = Integer.parseInt(LiveConstants.anchorCreateRoomInfo.getAnchorPkSwitch());
                            LiveConstants.anchorLinkSwitch = Integer.parseInt(LiveConstants.anchorCreateRoomInfo.getAnchorLinkSwitch());
                            ChatMessageManager.getInstance().addOfficialSay(LiveConstants.anchorCreateRoomInfo.getOfficial_say());
                            EventBus.getDefault().post(new IntroduceEvent(LiveConstants.anchorCreateRoomInfo.getIntroduce_id(),false));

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
                    BulletChatManager.getInstance().attach(rl_bulletchat);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed creation releases the room and shows a tip whose button finishes the
                // activity.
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
        if (room_id != null) {
            try {
                // onAudienceLogin passes the anchor id as the first argument.
                LiveApi.getInstance().reportJoinRoom(room_id, uid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "reportJoinRoom onSuccess data = " + result);
                        try {
                            // If the activity's myStreamId no longer equals uid, only the PK views
                            // are hidden and the response is otherwise ignored.
                            if (!((ZegoLiveActivity)getActivity()).myStreamId.equals(uid)){
                                ((ZegoLiveActivity)getActivity()).hideAllPkViews();
                            }else {
                                startRefreshTimer();
                                checkPointView.setSwitchHost(true);
                                JSONObject json = new JSONObject(result);
                                if (json.has("data")) {
                                    LiveConstants.liveMemberJoin = JsonHelper.fromJson(json.getString("data"), LiveMemberJoin.class);
                                    if (LiveConstants.liveMemberJoin != null) {
                                        online_count_down = LiveConstants.liveMemberJoin.getOnline_count_down();
                                        onlineTreasureId = LiveConstants.liveMemberJoin.getOnline_treasuer_id();
                                        onlineBoxContents = LiveConstants.liveMemberJoin.getOnline_treasure_content();
                                        // A count below 0 hides the box, 0 shows a ready box with
                                        // the tada animation, and above 0 shows the countdown and
                                        // starts the box timer.
                                        if (online_count_down >= 0) {
                                            onlineBoxLayout.setVisibility(View.VISIBLE);
                                            if (online_count_down == 0) {
                                                onlineBoxButton.setVisibility(View.GONE);
                                                AnimationUtil.playTadaAnimation(onlineBoxLayout,0.9f,1.1f,10,1100);
                                            } else {
                                                onlineBoxButton.setVisibility(View.VISIBLE);
                                                boxEnabled = false;
                                                // The second timer starts only while secondTimer
                                                // is still null and isAiteHidden is not set, so
                                                // repeated joins do not start a second one.
                                                if (!LiveConstants.isAiteHidden && secondTimer == null) {
                                                    startSecondTimer();
                                                }
                                            }
                                        }else {
                                            onlineBoxLayout.setVisibility(View.GONE);
                                        }

                                        ChatMessageManager.getInstance().addOfficialSay(LiveConstants.liveMemberJoin.getOfficial_say());
                                        if (LiveConstants.liveMemberJoin.getAnchorLinkSwitch().equals("1")) {
                                            linkLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            linkLayout.setVisibility(View.GONE);
                                        }

                                        // A muted viewer sees the server's prompt at join.
                                        if (LiveConstants.liveMemberJoin.getIs_say().equals("2")) {
                                            showSingleButtonTip(getActivity(), "提示", LiveConstants.liveMemberJoin.getSaymsg_prompt());
                                        }
                                        tv_ranking.setText(rankingPrefix + DialogUtil.formatMoney(LiveConstants.liveMemberJoin.getSum_money()));
                                        liveIdText.setVisibility(View.VISIBLE);
                                        liveIdText.setText(LiveConstants.liveMemberJoin.getIntroduce_id());
                                        guard_id = LiveConstants.liveMemberJoin.getIs_guard();
                                        first_pay_medal = LiveConstants.liveMemberJoin.getFirst_pay_medal();
                                        EventBus.getDefault().post(new IntroduceEvent(LiveConstants.liveMemberJoin.getIntroduce_id(), false));

                                        if (StringUtils.isEmpty(LiveConstants.liveMemberJoin.getSum_member())){
                                            countText.setVisibility(View.GONE);
                                        }else if (LiveConstants.liveMemberJoin.getSum_member().equals("0")){
                                            countText.setVisibility(View.GONE);
                                        }else {
                                            countText.setVisibility(View.VISIBLE);
                                            total_online_member = LiveConstants.liveMemberJoin.getSum_member();
                                            if (!TextUtils.isEmpty(total_online_member) && Integer.parseInt(total_online_member) > 99) {
                                                countText.setText("99+");
                                            }else  {
                                                countText.setText(total_online_member);
                                            }
                                        }

                                        FileLogger.writeLogToFile(TAG, "连麦状态:"+LiveConstants.liveMemberJoin.getStatus());
                                        showLinkInfoAfterJoin(LiveConstants.liveMemberJoin);
                                        if (anchorAway){
                                            LiveChatSender.getInstance().saveChatMsg("主播暂时离开，稍后回来", LiveConstants.liveListInfo.usernum, LiveConstants.liveListInfo.nick_name,
                                                    LiveConstants.liveListInfo.anchor, "", LiveConstants.MSG_CODE_4096);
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

                                        // A viewer removed from the room gets the tip and the release,
                                        // and none of the remaining join steps.
                                        if ("2".equals(LiveConstants.liveMemberJoin.getIs_out())) {
                                            showTips(getActivity(), "提示", LiveConstants.liveMemberJoin.getOut_prompt(), true);
                                            releaseResources(false);
                                            return;
                                        }
                                        if("1".equals(LiveConstants.liveMemberJoin.getIs_housekeeper())){
                                            isAdmin = true;
                                        }else{
                                            isAdmin = false;
                                        }
                                        fans_medal_name = LiveConstants.liveMemberJoin.getFans_medal_name();
                                        fans_medal_level = LiveConstants.liveMemberJoin.getFans_medal_level();
                                        String carSvga = LiveConstants.liveMemberJoin.getSvga_url();
                                        String mountName = LiveConstants.liveMemberJoin.getMount_name();
                                        String mountUrl = "";
                                        if (!TextUtils.isEmpty(carSvga)) {
                                            // mountUrl is the text after the last slash, then passed
                                            // through getSvgaFilePath; for example ".../car.svga"
                                            // gives "car.svga". An empty URL leaves mountUrl as "".
                                            mountUrl = carSvga.substring(carSvga.lastIndexOf("/") + 1);
                                            mountUrl = DialogUtil.getSvgaFilePath(mountUrl);
                                        }
                                        // Announces this user's entry with level, guard, medal and
                                        // mount to the room; the local effect plays through
                                        // playEntryEffect below.
                                        LiveChatSender.getInstance().sendGroupCmdWithMount(LiveConstants.MSG_CODE_4098, UserSession.getUserid(), UserSession.getLevel(), guard_id, first_pay_medal, UserSession.getNickname(), UserSession.getUserName(),
                                                fans_medal_name, fans_medal_level, mountUrl, mountName);
                                        ChatMessageManager.getInstance().addHistoryMessages(LiveConstants.liveMemberJoin.getHistory_message());
                                        showQuickReplies(LiveConstants.liveMemberJoin.getQuick_reply());

                                        String id = UserSession.getUserid();
                                        String nickName = UserSession.getNickname();
                                        String userName = UserSession.getUserName();
                                        String level = UserSession.getLevel();
                                        playEntryEffect(mountUrl, mountName, id, nickName, userName, level, guard_id, first_pay_medal, fans_medal_name, fans_medal_level);
                                        updateFansMedal(LiveConstants.liveMemberJoin.getFans_medal_unparalleled_name(), LiveConstants.liveMemberJoin.getFans_medal_min() + "");
                                        BulletChatManager.getInstance().attach(rl_bulletchat);
                                        // The follow state sets the follow button, the shared
                                        // isfollow and isFollowed, and a list refresh event
                                        // carries it.
                                        if (LiveConstants.liveMemberJoin.getIs_follow().equals("1")){
                                            followLayout.setVisibility(View.GONE);
                                            LiveConstants.liveListInfo.isfollow = "1";
                                            isFollowed = true;
                                        }else {
                                            followLayout.setVisibility(View.VISIBLE);
                                            LiveConstants.liveListInfo.isfollow = "0";
                                            isFollowed = false;
                                        }
                                        EventBus.getDefault().post(new LiveFollowRefreshEvent("refresh_live_list", LiveConstants.liveListInfo.isfollow));
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileLogger.writeLogToFile(TAG, "reportJoinRoomOnSuccess exception = " + e.toString());
                            Log.i(TAG, "reportJoinRoomOnSuccess exception = " + e.toString());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        Log.i(TAG, "reportJoinRoom onFail error = " + errorCode + "|mesage|" + message);
                        releaseResources(false);
                        // Resources are released before either branch runs. Code -3 posts a
                        // LiveExitEvent with the room id and leaves the room without a tip; any
                        // other code shows the server message.
                        if (errorCode == -3) {
                            EventBus.getDefault().post(new LiveExitEvent(((ZegoLiveActivity) getActivity()).roomId));
                            exitLiveRoom();
                        } else {
                            showTips(getActivity(), "提示" , message, true);
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "reportJoinRoom exception = " + e.toString());
            }
        }
    }

    /**
     * Without a medal name on both sides the badge shows "未开通" and no level. The colored span
     * starts at 6, the length of the fixed prefix "当天累计赠送", and covers fansMedalCoins; for "500"
     * it spans 6 to 9.
     */
    private void updateFansMedal(String fansMedalName, String fansMedalCoins) {
        String levelText;
        String medalName;
        if (!TextUtils.isEmpty(fans_medal_name) && !TextUtils.isEmpty(fansMedalName)) {
            levelText = fans_medal_level;
            medalName = fansMedalName;
        } else {
            medalName = "未开通";
            levelText = "";
        }

        SpannableStringBuilder span = new SpannableStringBuilder("当天累计赠送" + fansMedalCoins + "聊币的礼物，可获得主播粉丝勋章");
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), 6, 6 + fansMedalCoins.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansTipText.setText(span);
        if (!TextUtils.isEmpty(levelText)) {
            tv_fans_name.setTextColor(Color.parseColor("#ffffff"));
        }
        DialogUtil.showFansMedal(mContext, fansMedalFrame, fansMedalView, iv_fans_medal, fansLevelLayout, tv_fans_name, medalName, levelText);
        DialogUtil.showFansMedal(mContext, fansMedalChatLayout, guardMedalView, fansMedalChatImage, fansLevelChatLayout, fansNameChatText, fansMedalName, "1");
    }

    public void reportExitRoom() {
        try {
            // Bullet chat is deactivated for both roles; only the viewer side reports the exit,
            // reading liveListInfo, so it must run before that is cleared.
            BulletChatManager.getInstance().setActive(false);

            if (!LiveConstants.isAiteHidden) {
                String anchor = LiveConstants.liveListInfo.anchor;
                String room_id = ((ZegoLiveActivity) getActivity()).roomId;

                Log.i(TAG, "reportExitRoom room_id = " + room_id + " anchor = " + anchor);
                FileLogger.writeLogToFile(TAG, "reportExitRoom");

                LiveApi.getInstance().reportExitRoom(anchor, room_id, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "reportExitRoom onSuccess data = " + data);
                        FileLogger.writeLogToFile(TAG, "reportExitRoom onSuccess data = " + data);
                    }

                    @Override
                    public void onFail(int error, String mesage) {
                        Log.i(TAG, "reportExitRoom onFail error = " + error + "|mesage|" + mesage);
                        FileLogger.writeLogToFile(TAG, "reportExitRoom onFail error = " + error + "|mesage|" + mesage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "reportExitRoom exception +" + e.toString());
        }
    }

    public void cancelLink() {
        try {
            // The link ends locally first (panel, timer, activity), then the cancel is reported
            // with type 2; the server answer only logs or toasts.
            bottomContainer.setVisibility(View.GONE);
            stopLinkTimer();
            String roomId;
            String linkId;
            String linkUserId;
            String anchorId;
            // When isAiteHidden is true, the ids come from the activity and the current user acts
            // as anchor. Otherwise the current user is the linked party, and the entry layout and
            // linkCount are reset.
            if (LiveConstants.isAiteHidden) {
                roomId = ((ZegoLiveActivity) getActivity()).roomId;
                linkId = ((ZegoLiveActivity) getActivity()).linkId;
                linkUserId = ((ZegoLiveActivity) getActivity()).linkUserId;
                anchorId = UserSession.getUserid();
                ((ZegoLiveActivity) getActivity()).endAnchorLink();
            } else {
                roomId = LiveConstants.liveListInfo.room_id;
                linkId = LiveConstants.linkId;
                linkUserId = UserSession.getUserid();
                anchorId = LiveConstants.liveListInfo.anchor;
                linkLayout.setVisibility(View.VISIBLE);
                ((ZegoLiveActivity) getActivity()).endAudienceLink();
                linkCount = 0;
            }
            LiveApi.getInstance().cancelLink(roomId, linkId, linkUserId, anchorId, 2, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.i(TAG, "cancelLinkReq onSuccess data =  " + data);
                }

                @Override
                public void onFail(int error, String message) {
                    Log.i(TAG, "cancelLinkReq onFail error =  " + error + " message = " + message);
                    ToastUtils.showToast(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A local SVGA file named after svgaName takes precedence. Only when it is missing does a
     * bundled asset get picked from userId, level and guardId. In both paths the enter message
     * is added after playback ends, not before.
     */
    private void playEntryEffect(String svgaName,String vehicleName,String userId,String nickName,String userNum,String level,String guardId,String firstPayMedal,String fansMedalName,String fansMedalLevel){
        String localPath = FileUtil.ANIM_DIR + svgaName + ".svga";
        boolean fileExist = FileUtil.fileExists(localPath);
        String effectName="";
        if( !TextUtils.isEmpty(svgaName) && fileExist){
            svgaPlayer.setPlayListener(new SvgaPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    ChatMessageManager.getInstance().addEnterMessage(vehicleName,userId,nickName,userNum,level,guardId,firstPayMedal,"进入直播间",fansMedalName,fansMedalLevel,100);
                }

                @Override
                public void onError() {
                    ChatMessageManager.getInstance().addEnterMessage(vehicleName,userId,nickName,userNum,level,guardId,firstPayMedal,"进入直播间",fansMedalName,fansMedalLevel,100);
                }
            });
            svgaPlayer.playLocalSvga(userId,localPath);
        }else{
            if(!TextUtils.isEmpty(level)){
                // One specific user id picks "vipcar" regardless of level.
                if("1000000001".equals(userId)){
                    effectName = "vipcar";
                }else{
                    // Without a guard, level levelFour (39) or higher picks "motuo" and lower
                    // levels get a plain line at once. Guard "16" picks "falali", "17" picks
                    // "feiji", and other guard ids play nothing and add no line.
                    int temp_level = Integer.parseInt(level);
                    if(TextUtils.isEmpty(guardId) || "0".equals(guardId)){
                        if(temp_level>=levelFour){
                            effectName = "motuo";
                        }else{
                            ChatMessageManager.getInstance().addEnterMessage("",userId,nickName,userNum,level,guardId,firstPayMedal,"来了",fansMedalName,fansMedalLevel,100);
                        }
                    }else{
                        if ("16".equals(guardId)) {
                            effectName = "falali";

                        } else if ("17".equals(guardId)) {
                            effectName = "feiji";
                        }
                    }
                }
            }else{
                ChatMessageManager.getInstance().addEnterMessage("",userId,nickName,userNum,level,guardId,firstPayMedal,"来了",fansMedalName,fansMedalLevel,100);
            }
            if(!TextUtils.isEmpty(effectName)){

                final String effectKey = effectName;
                svgaPlayer.setPlayListener(new SvgaPlayer.PlayListener() {

                    @Override
                    public void onComplete() {
                        String prefixName="";
                        if("falali".equals(effectKey)){
                            prefixName = "法拉利";
                        }else if("motuo".equals(effectKey)){
                            prefixName = "摩托";
                        }else if("feiji".equals(effectKey)){
                            prefixName = "飞机";
                        }else if("vipcar".equals(effectKey)){
                            // "vipcar" uses the same vehicle name as "falali".
                            prefixName = "法拉利";
                        }

                        ChatMessageManager.getInstance().addEnterMessage(prefixName,userId,nickName,userNum,level,guardId,firstPayMedal,"进入直播间",fansMedalName,fansMedalLevel,100);
                    }

                    // A failed playback still adds the enter message, as the file path above does.
                    @Override
                    public void onError() {
                        onComplete();
                    }
                });
                svgaPlayer.playAsset(effectName);
            }
        }
    }

    /**
     * The member list refresh always runs first. With loadUserList false, a message about this
     * user sets isAdmin and tells them, and one about another user goes to chat. With true, which
     * showDialogTips passes with a null entity, only the confirmation shows.
     */
    private void handleManagerChange(ChatEntity chatEntity,boolean isHand,boolean loadUserList) {
        requestOnlineTopMembers();
        if(getActivity()==null){
            return;
        }
        if(!loadUserList){
            if(chatEntity.getPointid().equals(UserSession.getUserid())){
                String tips = "";
                if(isHand){
                    tips = "恭喜，你已经被主播任命为管理员，可点击观众资料进行秩序管理";
                    isAdmin = true;

                }else{
                    tips = "你已被主播撤销管理权限";
                    isAdmin = false;
                }
                showTipDialog(tips);

            }else{
                chatEntity.setMsgContent(isHand ? " 被任命为管理员" : " 被撤销管理员");
                ChatMessageManager.getInstance().addMessage(chatEntity);
            }
        }else{
            showTipDialog(isHand ? "你已成功任命管理员！管理员可以处罚直播间用户禁言、移出直播间" : "你已撤销该用户的管理权限");
        }
    }

    /**
     * Configures right-to-left danmaku with at most 3 lines, stroked text, 1.2 speed and text
     * scale, drawn by DanmakuStuffer, and starts the view once prepared. The danImage toggle needs
     * level 17 (levelTwo) and animates the style chooser in and out.
     */
    private void initDanmaku(){
        if (danmakuView != null) {
            // 设置最大显示行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);

            danmakuStuffer = new DanmakuStuffer(getActivity());
            danmakuContext = DanmakuContext.create();
            danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                    .setScaleTextSize(1.2f)
                    .setCacheStuffer(danmakuStuffer, null)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }
                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // The last of the clicked items is used; its tag map from addDanmaku gives the
                    // sender id, and a tap on the user's own item opens the anchor info dialog.
                    final BaseDanmaku latest = danmakus.last();
                    boolean click = false;
                    if (null != latest) {
                        Map map = (Map) latest.tag;
                        if(null!=map){
                            String uid = (String)map.get("user_id");
                            if(UserSession.getUserid().equals(uid)){
                                showAnchorInfoDialog();
                            }else{
                                loadUserInfo(uid,false);
                            }
                        }
                        click = true;
                    }
                    return click;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {

                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }

            });

            danmakuParser = createDanmakuParser();
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(true);

            final AnimationSet showAS = new AnimationSet(true);
            showAS.addAnimation(AnimationUtil.createAlphaAnimation(700, 0, 1));
            showAS.addAnimation(AnimationUtil.createTranslateAnimation(300, 1, 0));
            showAS.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    chooseDanLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            final AnimationSet hideAS = new AnimationSet(true);
            hideAS.addAnimation(AnimationUtil.createAlphaAnimation(700, 1, 0));
            hideAS.addAnimation(AnimationUtil.createTranslateAnimation(300, 0, 1));
            hideAS.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    chooseDanLayout.setVisibility(View.INVISIBLE);
                }
            });
            final int level = Integer.parseInt(UserSession.getLevel());
            danImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(danmuEnabled){
                        danImage.setImageResource(R.drawable.dan_false);
                        chooseDanLayout.startAnimation(hideAS);
                        danmuEnabled = false;
                    }else{
                        if(level<levelTwo){
                            showTipDialog("用户等级达到17级即可开启普通弹幕功能");
                            inputPanel.setVisibility(View.GONE);
                            bottomMenuLayout.setVisibility(View.VISIBLE);
                            InputUtils.hideKeyboard(inputEdit);
                        }else{
                            danImage.setImageResource(R.drawable.dan_true);
                            chooseDanLayout.startAnimation(showAS);
                            danmuEnabled = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty source: live items are only added later through addDanmaku.
     */
    public BaseDanmakuParser createDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Builds a scrolling item whose text the stuffer draws from the tag map (user_id,
     * "nick：content" and the background), so text and textSize stay empty. Model 1 picks the
     * dazzle background; content flagged illegal is dropped and the rest is filtered.
     */
    private void addDanmaku(int model , String userId , String nickName , String content){
        BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null || danmakuView == null) {
            return;
        }
        if(DanmakuTextHelper.getInstance().containsIllegal(content)){
            return;
        }

        //敏感词过滤
        content = DanmakuTextHelper.getInstance().filterContent(content,content);
        Drawable danmakuBg = null;
        if(model==1){
            danmakuBg = ResourceCompat.getDrawable(mContext,R.drawable.corners_danmu_dazzle);
        }else{
            danmakuBg = ResourceCompat.getDrawable(mContext,R.drawable.corners_danmu_normal);
        }
        Map<String, Object> tagMap = new HashMap<String, Object>(16);
        tagMap.put("user_id", userId);
        tagMap.put("content", nickName + "：" + content);
        tagMap.put("danmabg", danmakuBg);
        danmu.tag = tagMap;

        danmu.textSize = 0;
        danmu.padding = 10;
        danmu.text = "";
        danmu.priority = 0;
        danmu.isLive = false;
        // Timed at the view's current time so the item appears at once.
        danmu.setTime(danmakuView.getCurrentTime());
        danmu.textColor = Color.WHITE;
        danmu.textShadowColor = Color.TRANSPARENT;
        danmakuView.addDanmaku(danmu);
    }

    private void setupCheckPointClick() {
        // Needs mContext to be the live activity; the tap opens the chest dialog with roomNotice.
        ZegoLiveActivity activity = (ZegoLiveActivity) mContext;
        if(null != activity && checkPointView != null) {
            checkPointView.bringToFront();
            checkPointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        DialogUtil.showTreasureChestDialog(getActivity().getSupportFragmentManager(), roomNotice);
                    }
                }
            });
        }
    }

    private void updateCheckPoint(final String check_point_count_num, final int check_point_plan_percent,final List<String> treasure_chest_panel){

        if(null == checkPointView) return;
        if (getActivity() == null) return;

        // The first update after a switch only clears the flag. Later updates show the level
        // dialog when the server level differs from the view's, both are non-zero and chests
        // exist; "-1" hides the view.
        if(checkPointView.isSwitchHost()){
            checkPointView.setSwitchHost(false);
        }else{
            String localCount = checkPointView.getCurrentCheckPoint();
            if(null != treasure_chest_panel && treasure_chest_panel.size() != 0 && !TextUtils.isEmpty(check_point_count_num) && !"0".equals(check_point_count_num) && !"0".equals(localCount) && !check_point_count_num.equals(localCount)){//切换主播
                DialogUtil.showCheckPointDialog(((FragmentActivity) mContext).getSupportFragmentManager(), check_point_count_num);
            }
        }

        if("-1".equals(check_point_count_num)){
            checkPointView.showCheckPoint(false);
        }else{
            checkPointView.showCheckPoint(true);
        }

        checkPointView.setCheckPointCount(check_point_count_num);
        checkPointView.setCheckPointProgress(check_point_plan_percent);

    }

    /**
     * Shows a centered tip titled "温馨提示" with the given text as content and tag.
     */
    private void showTipDialog(String message){
        Bundle bundle = new Bundle();
        bundle.putString(CenterTipsDialog.TITLE_KEY, "温馨提示");
        bundle.putString(CenterTipsDialog.CONTENT_KEY, message);

        CenterTipsDialog  centerTipsDialog = new CenterTipsDialog();
        centerTipsDialog.setArguments(bundle);
        centerTipsDialog.showDialog(getActivity().getSupportFragmentManager(),message);
    }

    private void loadLiveActivity(){
        // Fetches the per-room activity config; errno 0 sets emoticon visibility, the luck menu
        // flag, the luck and chest URLs, the first-punch list and the banner, and offers the luck
        // dialog to viewers with pending draws.
        LiveApi.getInstance().getLiveActivity(room_id,anchor_id,new HttpCallback<LiveActivityEntity>(){

            @Override
            public void onSuccess(LiveActivityEntity data) {
                handleActivity(data);
            }

            @Override
            public void onFail(int error, String msg) {

            }

            public void handleActivity(LiveActivityEntity data){

                if(data==null || getActivity()==null || data.getErrno()!=0){
                    return;
                }
                LiveActivityEntity.DataBean lad = data.getData();

                int is_emoticon = lad.getIs_emoticon();
                if(iv_emoticon!=null){
                    if(1 ==is_emoticon){
                        iv_emoticon.setVisibility(View.VISIBLE);
                    }else{
                        iv_emoticon.setVisibility(View.GONE);
                    }
                }

                is_luck_menu= lad.getIs_luck_menu();
                // For anchor 7 and room 9 the suffix is "&anchor_id=7&room_id=9", appended to the
                // wheel URL as given.
                activityUrl = lad.getLunck_whell() + "&anchor_id="+anchor_id+"&room_id="+room_id;
                roomNotice = lad.getTreasure_chest_url() + "?another_id="+anchor_id;
                treasure_chest_mark= lad.getTreasure_chest_mark();

                first_punch_list= data.getFirst_punch_list();

                setupBanner(lad.getFloat_window());

                SharedPrefs sharedPrefs = new SharedPrefs(SharedPrefs.FILE_NAME);
                boolean is_show_luck = sharedPrefs.getBoolean("is_show_luck",true);
                final int luck_nums = lad.getLuck_nums();
                if(!LiveConstants.isAiteHidden && is_show_luck && luck_nums>0){
                    DialogUtil.showGoLuckDialog(getActivity().getSupportFragmentManager(), ""+luck_nums, new GoLuckDialog.OnLuckListener() {
                        @Override
                        public void onGoLuck() {
                            DialogUtil.showLuckDialog(getActivity().getSupportFragmentManager(), activityUrl, anchor_id, room_id);
                        }
                    });
                }
            }
        });

    }

    TextView anchorText;
    TextView guardText;

    /**
     * http请求判断是否有红包雨
     */
    private void queryRedEnvelope(String envelopes_id) {
        redEnvelope.setUser_id(UserSession.getUserid());
        redEnvelope.setRoom_id(room_id);
        // A null id keeps the id from the previous query, and "" replaces it.
        if (envelopes_id != null) redEnvelope.setEnvelopes_id(envelopes_id);
        LiveApi.getInstance().queryRoomEnvelopes(this.redEnvelope, new HttpCallback<RedEnvelopesEntity>() {
            @Override
            public void onSuccess(RedEnvelopesEntity data) {
                if (data == null) {
                    FileLogger.writeLogToFile("envelopes", "data == null");
                } else if (getActivity() != null) {
                    redEnvelope = data;
                    if (data.getData() != null && data.getData().getHongbao() != null && data.getData().getHongbao().size() != 0) {//有红包
                        List<RedEnvelopesEntity.DataBean.HongbaoBean> hongbao = data.getData().getHongbao();
                        // gethongbao 1 hides the layout; any other value shows it with a
                        // countdown.
                        if (hongbao.get(0).getGethongbao() == 1) {
                            floatLayout.setVisibility(View.GONE);
                        } else {
                            // keep_time and inherent_time are seconds scaled to milliseconds: 30
                            // becomes 30000.
                            long show_time = hongbao.get(0).getKeep_time() * 1000;//毫秒
                            long kill_time = hongbao.get(0).getInherent_time() * 1000;//毫秒
                            showRedEnvelopeLayout();
                            envelopeCountdownButton.setVisibility(View.VISIBLE);
                            if (envelopeCountdown != null) {
                                envelopeCountdown.cancel();
                            }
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
        // Uses the keep time that queryRedEnvelope stored statically on RedEnvelopeCountdown.
        envelopeCountdown = RedEnvelopeCountdown.create(RedEnvelopeCountdown.keepTimeMillis);
        envelopeCountdown.bindViews(floatLayout, envelopeCountdownButton);
        envelopeCountdown.start(true);
    }

    private void showSendRedEnvelopesDialog() {
        try {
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
                // Opens the first envelope of the last query; is_attention is always true on the
                // isAiteHidden side.
                bundle.putParcelable("envelopes_info", redEnvelope.getData().getHongbao().get(0));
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
        if (giftsInfo != null) {
            try {
                if (DialogUtil.isClickAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("balance", giftsInfo.money);
                    bundle.putSerializable("gif_list", giftsInfo.allgifts);
                    bundle.putString("anchor_id", anchor_id);
                    bundle.putString("git_mode", GiftMode.giftMode);
                    bundle.putString("room_id", room_id);
                    // A new dialog each time; it is kept so balance and backpack updates reach it.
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
                // A new dialog each time; show_anchor picks the anchor ranking over the room
                // ranking.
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
            // Offers the follow; confirm follows the room's anchor with the broadcast.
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
     * 发送任命或撤销管理员信号
     */
    private void sendAdminOperation(String user_id, String nick_name, String operationType) {
        int userOperationTypeEnum;
        String flag;

        // A current manager flag "1" sends a 4108 revoke with flag "0", anything else a 4107
        // appoint with "1"; the choice is kept in adminAppointed for the confirmation.
        if ("1".equals(operationType)) {
            userOperationTypeEnum = LiveConstants.MSG_CODE_4108; //关闭
            flag = "0";
        } else {
            userOperationTypeEnum = LiveConstants.MSG_CODE_4107;//开启
            flag = "1";
        }
        adminAppointed = "1".equals(flag);
        LiveChatSender.getInstance().sendAdminOperationMsg(userOperationTypeEnum,
                user_id, nick_name, anchor_id, flag);
    }

    // Whether the last manager change this user asked for appoints (true) or revokes a manager.
    private boolean adminAppointed;

    /**
     * Confirms this user's own manager change in room roomId for userId, once the server took it
     * (AdminChangedEvent); with loadUserList the member list is reloaded too.
     */
    private void showDialogTips(String roomId, String userId, boolean loadUserList) {
        // The confirmation uses adminAppointed from the last request this user sent.
        handleManagerChange(null, adminAppointed, loadUserList);
    }

    private void showLiveGuardDialog() {
        try {
            // is_host tells the guard dialog which role opened it.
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

    private void updateApproachView(String userId, String displayName, String userLevel, String guardId, String fansMedalName, String fansMedalLevel) {
        try {
            // Exceptions from the banner are printed only.
            userApproachView.showApproach(userId, displayName, userLevel, guardId, fansMedalName, fansMedalLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示红包雨控件
     */
    private void showRedEnvelopeLayout() {
        floatLayout.setVisibility(View.VISIBLE);
        floatLayout.startAnimation(fadeInAnimation); //开始透明动画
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
     * True highlights the normal tab and stores 0 in danmuType. False highlights the dazzle tab
     * and stores 1.
     */
    private void selectTab(boolean isChecked) {
        // Swaps the selected background and text colors between the two tabs.
        if (isChecked) {
            danNormalLayout.setBackgroundResource(R.drawable.bg_dan_true);
            danNormalText.setTextColor(Color.parseColor("#ffffff"));

            danDazzleLayout.setBackgroundResource(R.drawable.bg_dan_false);
            danDazzleText.setTextColor(Color.parseColor("#D9D9D9"));
            danmuType = 0;
        } else {
            danNormalLayout.setBackgroundResource(R.drawable.bg_dan_false);
            danNormalText.setTextColor(Color.parseColor("#D9D9D9"));

            danDazzleLayout.setBackgroundResource(R.drawable.bg_dan_true);
            danDazzleText.setTextColor(Color.parseColor("#ffffff"));
            danmuType = 1;
        }
    }

    private void showReceiveEnvelopesDetailDialog(String envelopedId) {
        // Opens the receive details for one envelope in this room.
        ReceiveEnvelopesDetailDialog receiveEnvelopesDetailDialog = new ReceiveEnvelopesDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", room_id);
        bundle.putString("envelopes_id", envelopedId);
        receiveEnvelopesDetailDialog.setArguments(bundle);
        receiveEnvelopesDetailDialog.showDialog(getActivity().getSupportFragmentManager(), "open_red_detail");
    }

    // 处理自定义eventbus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(LiveFollowRefreshEvent liveFollowRefreshEvent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
                return;
            if (null == liveFollowRefreshEvent) return;
            FragmentActivity activity = getActivity();
            if (null == activity || activity.isFinishing()) return;

            // Dispatches by string type; unknown types do nothing.
            switch (liveFollowRefreshEvent.getType()) {
                case "attention_anchor":
                    DialogUtil.showCenterTipsDialog(activity.getSupportFragmentManager(), "关注主播抢红包", "关注", new CenterTipsDialog.OnTipsClickListener() {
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
                    onRedEnvelopeMessage("query_room_envelopes", liveFollowRefreshEvent.getRoomEnvelopes());
                    break;
                case "refresh_anchor_follow":
                    // The shared isfollow is overwritten; a follow also sends the 4106 notice and
                    // hides the button.
                    LiveConstants.liveListInfo.isfollow = liveFollowRefreshEvent.getIsFollow();
                    isFollowed = "1".equals(LiveConstants.liveListInfo.isfollow);
                    if (isFollowed) {
                        sendCustomMessage("关注了主播", LiveConstants.MSG_CODE_4106);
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
                    // Both gift refresh paths clear giftsLoaded and set refreshBackpack before reloading
                    // the gift list.
                    giftsLoaded = false;
                    refreshBackpack = true;
                    loadGiftsList();
                    break;
                case "rush_rank":
                    if (null != rankDialog) rankDialog.dismiss();
                    if (null != weekStarDialog) weekStarDialog.dismiss();
                    openGuardPage();
                    break;
                case "luck_gift":
                    LiveChatSender.getInstance().sendFansChatMsg(liveFollowRefreshEvent.getLuckGiftMsg(), guard_id,
                            first_pay_medal, fans_medal_name, fans_medal_level, LiveConstants.MSG_CODE_4096);
                    break;
                case "live_voice_link":
                    //申请
                    if (LiveConstants.liveMemberJoin != null) {
                        if ("1".equals(LiveConstants.liveMemberJoin.getAnchorLinkSwitch())) {
                            ZegoLiveActivity zegoLiveActivity = (ZegoLiveActivity) getActivity();
                            zegoLiveActivity.applyVoiceLink();
                        } else {
                            ToastUtils.show("该主播已关闭连麦功能");
                        }
                    }
                    break;
                case "open_private_msg":
                    UserInfoDialog dialog = UserInfoDialog.createDialog(activity, R.style.BottomDialogEx, LiveConstants.isAiteHidden, LiveConstants.liveListInfo);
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
                        // A new positive countdown restarts the box timer; 0 or less stops it and
                        // hides the box. Either way the gift list reloads with the backpack.
                        int time = onLineBox.getOnline_count_down();
                        AnimationUtil.clear();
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
                        giftsLoaded = false;
                        refreshBackpack = true;
                        loadGiftsList();
                    }
                    break;
                case "open_prop_bag":
                    showPropBagDialog();
                    break;
                case "send_envelopes_success":
                    queryRedEnvelope("");
                    LiveChatSender.getInstance().sendRedPacketMsg(LiveConstants.MSG_CODE_4109,
                            guard_id, fans_medal_name, fans_medal_level);
                    break;
                case "open_envelopes":
                    showSendRedEnvelopesDialog();
                    break;
                case "gone_envelopes":
                    if (fadeOutAnimation != null)
                        floatLayout.startAnimation(fadeOutAnimation);
                    break;
                case "pay_first_success":
                    // The first-pay medal turns on for later messages, and the activity config
                    // reloads.
                    first_pay_medal = "1";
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
        // Code 4096 goes through sendGuardMsg and any other code through sendFansChatMsg, both
        // with guard and medal fields.
        if (msgType == LiveConstants.MSG_CODE_4096) {
            LiveChatSender.getInstance().sendGuardMsg(msgContent, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, msgType);
        } else {
            LiveChatSender.getInstance().sendFansChatMsg(msgContent, guard_id, first_pay_medal, fans_medal_name, fans_medal_level, msgType);
        }
    }

    // 处理守护开通自定义eventbus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(PayGuardSuccessEvent payGuardSuccessEven) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached())
            return;
        if (null == payGuardSuccessEven) return;

        // Stores the new guard id for later messages, shows the guard line locally and broadcasts
        // it as 4110.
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
        String guard = "";
        if ("16".equals(chatEntity.getGuard_id()))
            guard = "白银守护";
        else if ("17".equals(chatEntity.getGuard_id()))
            guard = "黄金守护";
        chatEntity.setMsgContent("给 " + chatEntity.getPointnickname() + " 开通了" + guardDays + "天" + guard + "!");
        //添加至自己的聊天界面
        chatEntity.setType(LiveConstants.MSG_CODE_4110);
        ChatMessageManager.getInstance().addMessage(chatEntity);

        LiveChatSender.getInstance().sendChatEntity(LiveConstants.MSG_CODE_4110, chatEntity, new MessageCallback() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(AdminChangedEvent showDialogTipsEven) {
        try {
            // events are ignored once the fragment is detached
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()){
                return;
            }
            if (showDialogTipsEven != null) {
                // The user's own manager change is confirmed with loadUserList true.
                showDialogTips(showDialogTipsEven.getRoomId(), showDialogTipsEven.getUserId(), true);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ChatSendFailEvent event) {
        try {
            // events are ignored once the fragment is detached
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()) {
                return;
            }
            if (event != null) {
                if (inputEdit == null) return;
                // The failed text goes back into the input with the cursor at its end.
                String message = event.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    inputEdit.setText(event.getMessage());
                    inputEdit.setSelection(message.length());
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(ChatEntityEvent event) {
        try {
            // events are ignored once the fragment is detached
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isDetached()) {
                return;
            }
            if (event != null) {
                // Adds an enter line with guard "0" and this user's own medal fields; levels of
                // levelOne or higher also get the approach banner.
                ChatEntity entity = event.getChatEntity();
                String userid = entity.getUserid();
                String nickname = entity.getNickname();
                String user_level = entity.getUser_level();
                String usernum = entity.getUsernum();

                if (!TextUtils.isEmpty(user_level)) {
                    int userLevel = Integer.parseInt(user_level);
                    if (userLevel >= levelOne) {
                        updateApproachView(userid, TextUtils.isEmpty(nickname)?usernum:nickname, user_level, "0", "", "");
                    }
                }
                ChatMessageManager.getInstance().addEnterMessage("", userid, nickname, usernum, user_level, "0", "", "来了", fans_medal_name, fans_medal_level, 100);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onRedEnvelopeMessage(String type, String content) {
        try {
            // Acts only when roomId equals the activity's myStreamId and userId equals anchor_id;
            // then that envelope is queried and its id forwarded.
            JSONObject object = new JSONObject(content);
            String roomId = object.has("roomId") ? object.getString("roomId") : "";
            String userId = object.has("userId") ? object.getString("userId") : "";
            if (((ZegoLiveActivity)getActivity()).myStreamId.equals(roomId) && anchor_id.equals(userId)) {
                String hongbaoId = object.has("hongbaoId") ? object.getString("hongbaoId") : "";
                queryRedEnvelope(hongbaoId);
                LiveChatSender.getInstance().sendEnvelopeId(hongbaoId);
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
        // 10000, 10002 and 10003 go to typed dispatchers, 10001 is skipped, and any other type is
        // dispatched as chat; every result lands in mMsgHandler.
        if(listMsg != null && listMsg.length != 0){
            try{
                long startReceiveTime = System.currentTimeMillis();
                for (ZegoRoomMessage msg : listMsg) {
                    Log.i(TAG, "onRecvRoomMessage type  = " + msg.messageType +" conteng = " + msg.content);
                    FileLogger.writeLogToFile(TAG, "onRecvRoomMessage msg content = "+msg.content + " msg_num = " + listMsg.length);
                    if(msg.messageType == LiveConstants.EVENT_CODE_10000){
                        LiveChatSender.getInstance().dispatchStreamUpdate(msg.messageType, msg.content, mMsgHandler);
                    }else if(msg.messageType == LiveConstants.EVENT_CODE_10001){
                        // type 10001 is not dispatched here
                    }else if(msg.messageType == LiveConstants.EVENT_CODE_10002){
                        LiveChatSender.getInstance().dispatchLinkMember(msg.messageType, msg.content, mMsgHandler);

                    }else if(msg.messageType == LiveConstants.EVENT_CODE_10003){
                        LiveChatSender.getInstance().dispatchString(msg.messageType, msg.content, mMsgHandler);
                    }else{
                        LiveChatSender.getInstance().dispatchChatMessage(msg.messageType, msg.content, mMsgHandler);
                    }
                }
                long receiveInterval = System.currentTimeMillis() - startReceiveTime;
                Log.i(TAG, "onRecvRoomMessage time   = "+receiveInterval);
            }catch (Exception e){
                FileLogger.writeLogToFile(TAG, "onRecvRoomMessage exception = "+e.toString());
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
        // Same routing as onRecvRoomMessage, without the timing log.
        if(zegoBigRoomMessages != null && zegoBigRoomMessages.length != 0){
            for (ZegoBigRoomMessage msg : zegoBigRoomMessages) {
                Log.i(TAG, "onRecvRoomMessage type  = " + msg.messageType +" conteng = " + msg.content);
                FileLogger.writeLogToFile(TAG, "onRecvRoomMessage msg content = "+msg.content + " msg_num = " + zegoBigRoomMessages.length);
                if(msg.messageType == LiveConstants.EVENT_CODE_10000){
                    LiveChatSender.getInstance().dispatchStreamUpdate(msg.messageType, msg.content, mMsgHandler);

                }else if(msg.messageType == LiveConstants.EVENT_CODE_10001){
                    // type 10001 is not dispatched here
                }else if(msg.messageType == LiveConstants.EVENT_CODE_10002){
                    LiveChatSender.getInstance().dispatchLinkMember(msg.messageType, msg.content, mMsgHandler);

                }else if(msg.messageType == LiveConstants.EVENT_CODE_10003){
                    LiveChatSender.getInstance().dispatchString(msg.messageType, msg.content, mMsgHandler);

                }else{
                    LiveChatSender.getInstance().dispatchChatMessage(msg.messageType, msg.content, mMsgHandler);
                }
            }
        }
    }

    @Override
    public void onAnchorLogin(int errorCode, ZegoStreamInfo[] streamInfos) {
        // Starts the refresh timer after the anchor login callback.
        startRefreshTimer();
    }

    @Override
    public void onAnchorLoginFailed(int errorCode, ZegoStreamInfo[] streamInfos) {
        // A failed creation releases the room and shows the error code in a tip that finishes the
        // activity.
        releaseResources(false);
        showTips(getActivity(), "提示", "创建直播间失败 错误: " + errorCode, true);
    }

    @Override
    public void onAudienceLogin(int errorCode, ZegoStreamInfo[] streamInfos) {
        // Records the entry time, shows the guide and reports the join; an empty stream list
        // passes anchorAway true, and joinRoom then adds a notice line.
        LiveConstants.lastEnterTime=System.currentTimeMillis();
        showLiveGuide();

        if(null == LiveConstants.liveListInfo || null ==LiveConstants.liveListInfo.anchor)return;
        try{
            if(streamInfos != null && streamInfos.length == 0){
                joinRoom(LiveConstants.liveListInfo.anchor, ((ZegoLiveActivity)getActivity()).myStreamId, ((ZegoLiveActivity)getActivity()).anchorStreamId,true);
            }else{
                joinRoom(LiveConstants.liveListInfo.anchor, ((ZegoLiveActivity)getActivity()).myStreamId, ((ZegoLiveActivity)getActivity()).anchorStreamId,false);
            }
        }catch (Exception e){
            ToastUtils.showToast("进入直播间异常，请提出重试");
        }
    }

    @Override
    public void onAudienceLoginFailed(int errorCode, ZegoStreamInfo[] streamInfos) {
        Log.i(TAG, "joinRoomFailed errorCode = " + errorCode);
        LiveConstants.lastEnterTime=System.currentTimeMillis();
        releaseResources(false);
        // For the listed error codes the viewer leaves through exitLiveRoom without a tip; any
        // other code is shown in a finishing tip.
        if(errorCode == 1049578 || errorCode == 62031003 ||
                errorCode == 52001002 || errorCode == 0){
            EventBus.getDefault().post(new LiveExitEvent(((ZegoLiveActivity)getActivity()).roomId));
            exitLiveRoom();
        }else
            showTips(getActivity(), "提示", "加入直播间失败 错误: " + errorCode, true);
    }

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> hashMap) {
        // State 0 sets the activity's pkFlag once the share flow is done.
        if (stateCode == 0) {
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
                // A user entry with updateFlag 2 and roomRole 1 posts a LiveExitEvent, releases
                // the room and leaves through exitLiveRoom.
                if(user.updateFlag == 1) {
                    // nothing to do for this flag
                }else if(user.updateFlag == 2){
                    if(user.roomRole == 1){
                        EventBus.getDefault().post(new LiveExitEvent(((ZegoLiveActivity)getActivity()).roomId));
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
        // Releases first, then shows a tip whose button finishes the activity.
        releaseResources(false);
        showTips(getActivity(), "提示", "你的账号在另外一台设备上登录啦", true);
        FileLogger.writeLogToFile(TAG, " onKickOut reason = "+reason + " roomID = "+roomID);
    }

    @Override
    public void onDisconnect(int errorCode, String roomID) {
        Log.i(TAG, "onDisconnect errorCode = " +errorCode + " roomID = "+roomID);
        // Same order as onKickOut: release, then the finishing tip.
        releaseResources(false);
        showTips(getActivity(), "提示", "你与直播间失联啦~~", true);
        FileLogger.writeLogToFile(TAG, " onDisconnect errorCode = "+errorCode + " roomID = "+roomID);
    }

    @Override
    public void onReconnect(int errorCode, String s) {
        Log.i(TAG, "onReconnect errorCode = " +errorCode + " s = "+s);
        ToastUtils.showToast("正在尝试重新连接...");
        FileLogger.writeLogToFile(TAG, " onReconnect code = "+errorCode + " message = "+s);

    }

    @Override
    public void onTempBroken(int code, String message) {
        Log.i(TAG, "onTempBroken errorCode = " +code + " s = "+message);
        ToastUtils.showToast("网络异常啦,请检查你的网络...");
        FileLogger.writeLogToFile(TAG, " onTempBroken code = "+code + " message = "+message);
    }

    @Override
    public void onPageSetSelected(PageSetEntity pageSetEntity) {
        // Keeps the toolbar selection on the pager's current page set.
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
            emoticonPages = new ArrayList<>();
        }
        // The default watcher handles emoticon text in inputEdit.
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
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItem(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setAdapter(emoticonsAdapter);
    }

    private void setupBanner(final List<LiveActivityEntity.DataBean.FloatWindowBean> floatWindows) {
        try{
            // Registers the banner with the root view and clear-screen helper, then pages the
            // float windows. Auto-scroll every 5000 ms runs only with more than one page; an empty
            // or null list hides the banner.
            if(null == mContext || null == bannerView)return;
            if(relativeRootView != null && relativeRootView.getBannerView() == null){
                relativeRootView.setBannerView(bannerView);
            }
            clearScreenHelper.bindBannerView(bannerView);
            bannerView.bringToFront();
            bannerView.setIndicatorVisible(true);
            adjustBannerMargin();
            bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    LiveActivityEntity.DataBean.FloatWindowBean dataEntity = floatWindows.get(position);
                    String schemeUrl = dataEntity.getUrl();
                    // Type 1 opens the week-star page, type 2 the first-punch page, and any other
                    // type goes to SchemeRouter.
                    if(dataEntity.getType() == 1){
                        showWeekStarDialog(schemeUrl);
                    }else if(dataEntity.getType() == 2){
                        showFirstPunchDialog(schemeUrl);
                    }else {
                        SchemeRouter.open(schemeUrl,getContext());
                    }
                }
            });

            if (floatWindows != null && floatWindows.size() != 0) {
                bannerView.setPages(floatWindows, new BannerHolderCreator() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new FloatWindowHolder();
                    }
                });

                if(floatWindows.size() > 1 && bannerView != null){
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
            // 90 dp from the bottom without a link panel, 220 dp with it open.
            if (bottomContainer.getVisibility() == View.GONE) {
                layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 90f);
            } else {
                layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 220f);
            }
            bannerView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFirstPunchDialog(String schemeUrl) {
        try{
            Bundle bundle = new Bundle();
            // The URL is passed unchanged as "web_url".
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
            // "page" becomes "page?anchor_id=42" when anchor_id is "42", and "page?a=1" becomes
            // "page?a=1&anchor_id=42".
            bundle.putString("web_url", schemeUrl + (schemeUrl.contains("?") ? "&" : "?") + "anchor_id="+anchor_id);
            weekStarDialog = new WeekStarDialog();
            weekStarDialog.setArguments(bundle);
            weekStarDialog.showDialog(getActivity().getSupportFragmentManager(), "week_star");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void exitLiveRoom(){
        // Loads the live list, shows the leave dialog (posting the list sticky when non-empty) and
        // finishes; a failed load finishes at once.
        LiveApi.getInstance().getLiveList(new LiveListReqParam(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleLiveList((LiveListReqParam) data);
            }

            public void handleLiveList(LiveListReqParam live_param) {
                if(getActivity() == null || getActivity().isFinishing()) return;
                if(live_param == null)return;
                final List<LiveListInfo> list = live_param.alldataList;
                if(list == null || list.size() == 0){
                    DialogUtil.showLeaveDialog(mContext, total_online_member, anchor_id, anchorName, anchor_head,isFollowed);
                }else{
                    DialogUtil.showLeaveDialog(mContext, total_online_member, anchor_id, anchorName, anchor_head,isFollowed,"");
                    EventBus.getDefault().postSticky(new LiveListEvent(list));
                }
                getActivity().finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(getActivity() != null && !getActivity().isFinishing()){
                    getActivity().finish();
                }
            }
        });
    }

    public void setRoomId(String room_id) {
        // Stores the id and reloads the activity config for it.
        this.room_id = room_id;
        loadLiveActivity();
    }
}
