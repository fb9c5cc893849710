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
import unnamed.EmoticonConfig;
import unnamed.EmoticonTextWatcher;
import unnamed.HorizontalListAdapter;
import unnamed.BannerViewHolder;
import unnamed.GiftListRequest;
import unnamed.ChatMessageAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.BeautyDialog;
import unnamed.RoomDialogHelper;
import unnamed.RoomHelper;
import unnamed.DanmakuStuffer;
import unnamed.InputManager;
import unnamed.LinkController;
import unnamed.BannerController;

/**
 * One fragment object receives click, emoticon page, toolbar item, live event and room state
 * callbacks. Every handler therefore shares the fields below.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnPageChangeListener, EmoticonsToolBarView.OnToolBarItemClickListener, LiveEventListener, RoomStateListener {

    /* Banner holder that shows the image of a floating-window activity entry. */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {

        /**
         * This field holds only the view from the latest createView call, and bindView draws into
         * it. So createView must run before bindView, or bindView dereferences a null view. Each
         * holder should serve one banner page.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // A new ImageView is created on each call and replaces the stored reference. Earlier
            // views stay with the banner, but later bindView calls only reach this one.
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean bean) {
            // When the URL is empty, nothing is loaded and the view keeps whatever image it
            // already shows, since no placeholder is set. A null bean throws NullPointerException
            // here.
            if (!StringUtils.isEmpty(bean.getImg_url())) {
                DialogUtil.loadImage(bean.getImg_url(), imageView);
            }
        }

    }

    /**
     * These static fields are shared by every RoomFragment instance and reachable from other
     * classes. They keep their last value after this fragment is gone, until something reassigns
     * them.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    public static ChatMessageAdapter chatAdapter;
    /**
     * These lists start out null, so readers must check for null before the first assignment.
     */
    public static ArrayList<ChatEntity> chatEntities = null;
    public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;
    /**
     * This stays null until PK parameters are assigned, and it is shared across instances like the
     * other static fields.
     */
    public static PkParamEntiry pkParam = null;
    private boolean danmuEnabled;
    private boolean isExploded;
    RoundButton btnLeft;
    RoundButton btnRight;
    private RoundButton onlineBoxButton;
    String lookNum;
    private String violationType;
    private String roomNotice;
    private String returnText;
    private AlphaAnimation fadeInAnimation;
    CircleImageView headImage;
    private SysParamBean sysParam;
    public CheckPointView checkPointView;
    private UserApproachView userApproachView;
    RelativeRootView relativeRootView;
    private GiftRootLayout giftRootLayout;
    private OnlineMemberAdapter onlineMemberAdapter;
    private DanmakuStuffer danmakuStuffer;
    private InputManager inputManager;
    private LinkController linkController;
    private BannerController bannerController;
    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    HeartLayout heartLayout;
    private int keyboardHeight;
    private int countdownSeconds;
    private int heartbeatStep;
    LinearLayout bottomBar;
    LinearLayout inputContainer;
    public LinearLayout newMessageLayout;
    LinearLayout bottomLeftLayout;
    LinearLayout bottomRightLayout;
    LinearLayout followLayout;
    private LinearLayout chatLayout;
    private LinearLayout anchorMedalLayout;
    private LinearLayout fansLevelLayout;
    private LinearLayout boxLayout;
    private LinearLayout layoutCenterOnline;
    private LinearLayout chatInputLayout;
    private LinearLayout fansLayout;
    private LinearLayout layoutOnline;
    private LinearLayout chooseDanLayout;
    private String anchor_head;
    private String anchor_id;
    RelativeLayout anchorInfoLayout;
    RelativeLayout roomTopLayout;
    public RelativeLayout contentLayout;
    private RelativeLayout onlineBoxLayout;
    private AlphaAnimation fadeOutAnimation;
    private HorizontialListView horizontalList;
    private HorizontalListAdapter listAdapter;
    private RoomDialogHelper dialogHelper;
    ImageView giftImage;
    private LinearLayout danNormalLayout;
    private LinearLayout danDazzleLayout;
    private LinearLayout giftMsgLayout;
    View inputPanel;
    private MZBannerView bannerView;
    private FirstPunchDialog firstPunchDialog;
    private RankDialog rankDialog;
    private WeekStarDialog weekStarDialog;
    private List<EmoticonTextWatcher> emoticonPages;
    TextView noticeTipsText;
    ImageView exitImage;
    ImageView hostCoverIcon;
    ImageView anchorLevelImage;
    ImageView backgroundImage;
    ImageView danImage;
    ImageView closeQuickHiImage;
    ImageView hostAvatar;
    ImageView giftHeartImage;
    public ImageView ivHeadFrame;
    public ImageView ivLevelBadge;
    private ImageView anchorMedalArrow;
    private ImageView fansLevelImage;
    private ImageView anchorMedalImage;
    private ImageView danExpireIcon;
    private ImageView ivGiftFive;
    private ImageView ivGiftSix;
    ChatGiftAnimation giftAnimation;
    private GivingGifDialog givingGifDialog;
    private OnLiveBoxDialog liveBoxDialog;
    TextView anchorNameText;
    TextView chatText;
    TextView linkTimeText;
    TextView linkAudioReqText;
    TextView fansCountText;
    TextView hostTipText;
    TextView concernText;
    TextView countText;
    TextView hostIdText;
    TextView roomTitleText;
    public TextView punishingStopText;
    public TextView onlineTimeText;
    private TextView boxCountText;
    private TextView danNormalText;
    private TextView danDazzleText;
    private TextView quickHiText;
    private TextView fansTipText;
    private TextView chatTipText;
    private EditText inputEdit;
    /**
     * A java.util.Timer runs its tasks on a background thread. Those tasks must hand view changes
     * to the UI thread, and the thread runs until cancel() is called.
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
    private int online_count_down;
    CircleImageView avatarView;
    private RelativeLayout rl_bulletchat;
    private RelativeLayout rl_emoticon;
    private String room_id;
    FrameLayout bottomContainer;
    private String total_online_member;
    private List<String> treasure_chest_mark;
    private TextView tv_fans_name;
    TextView tv_ranking;
    TextView txt_send_msg;
    FrameLayout giftContainer;
    private FrameLayout fansMedalFrame;
    /**
     * This separate Timer has its own background thread, so it needs its own cancel() call.
     */
    private Timer pkTimer;
    private FrameLayout flContainerOne;
    private boolean isKicked;
    private FrameLayout flContainerFive;
    /**
     * The tag is computed per instance from the runtime class, so a subclass logs under its own
     * simple name.
     */
    String TAG = getClass().getSimpleName();
    /**
     * This is a blank final field. Every constructor must assign it exactly once, and it never
     * changes after construction.
     */
    private final String comingText;
    private GiftsListsInfo giftsInfo;
    private GiftListRequest giftHelper;
    BeautyDialog beautyDialog;
    RoomHelper roomHelper;
    Random random;
    public ShareInfo shareInfo;
    String roomTitle;
    String roomCover;
    int self_current_order;
    String[] tipTexts;
    String[] welcomeTexts;
    String[] shareTexts;
    int giftLevel;
    /**
     * This is a separate Timer with its own thread, so cancelling another timer does not stop it.
     */
    private Timer timer;
    private int pkTimeCountdown;
    private int lastPkScore;
    private boolean autoScroll;
    private long lastClickTime;
    private boolean boxEnabled;
    private boolean boxLoading;
    private LiveListReqParam listParam;
    private int boxCount;
    int screenHeight;
    int guardLevel;
    public AnchorLinkMsgEntity anchorLinkEntity;
    /**
     * This Timer also runs its tasks off the UI thread, so view updates must go through a Handler.
     */
    private Timer autoPlayTimer;
    private int firstSeatIndex;
    private int onlineTreasureId;
    private int onTimeCountDown;
    private int duckPoint;
    /**
     * This is another independent Timer thread, which must be cancelled on its own.
     */
    private Timer onlineTimer;
    int linkState;
    public int linkCount;
    private long lastPingTime;
    private long lastSendTime;
    /**
     * This is a blank final field. Every constructor must assign it exactly once, so the layout
     * mode is fixed for the fragment's life.
     */
    private final int layoutMode;
    private boolean isAdmin;
    private boolean isFollowed;
    private int fansLevel;
    private String guard_id;
    private String first_pay_medal;
    /**
     * These four blank finals are each assigned once per constructor and stay constant afterwards.
     */
    private final int levelOne;
    private final int levelTwo;
    private final int levelThree;
    private final int levelFour;
    private String positionLParam;
    private int is_luck_menu;
    private String activityUrl;
    private boolean isFromLiveDialog;
    Handler uiHandler;
    Runnable refreshRunnable;
    Handler mHandler;
    Handler mMsgHandler;
    private RedEnvelopesEntity redEnvelope;
    EmoticonConfig emoticonConfig;
}
