package com.mm.michat.zego.fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.liveroom.view.HorizontialListView;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.CheckPointView;
import com.mm.michat.zego.widgets.UserApproachView;
import com.mm.michat.zego.widgets.cleanscreen.View.RelativeRootView;
import com.mm.michat.zego.widgets.giftAnimal.GiftRootLayout;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.ui.widget.DanmakuView;

import tyrantgit.widget.HeartLayout;
import unnamed.ItemAdapter;
import unnamed.BannerViewHolder;
import unnamed.ChatMessageAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.OnDataClickListener;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.StringUtil;
import unnamed.ChatMessageManager;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.LiveChatSender;
import unnamed.SvgaPlayer;
import unnamed.RedEnvelopeCountdown;
import unnamed.EventHub;

/**
 * Room screen fragment. Binds the room's views, wires their click handling, sets up the
 * chat and online-member lists, and starts the room's gift helpers.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.a, EmoticonsToolBarView.a, LiveEventListener, RoomStateListener {
	/**
	 * These are static, so every RoomFragment instance shares them and creating a new one in
	 * initView replaces the previous instance's list view and adapter.
	 */
	public static PowerfulRecyclerView powerfulRecyclerView;
	public static ChatMessageAdapter chatAdapter;
	/**
	 * Starts as null and is passed as-is to the chat adapter; the long-click handler below checks
	 * it for null and empty before indexing.
	 */
	public static ArrayList<ChatEntity> chatEntities = null;
	public static PkParamEntiry pkParamEntity = null;

	/**
	 * getClass() gives the runtime class, so a subclass logs under its own name.
	 */
	String TAG = getClass().getSimpleName();

	ImageView img_live_share;
	RoundButton btnLeft;
	RoundButton btnRight;
	FrameLayout flContainerOne;
	TextView tv_ranking;
	TextView txt_send_msg;
	CircleImageView avatarView;

	private HorizontialListView horizontalList;

	ImageView closeImage;
	ImageView backgroundImage;
	FrameLayout bottomContainer;
	ImageView hostAvatar;
	CircleImageView headImage;
	RelativeRootView relativeRootView;
	LinearLayout inputContainer;

	LinearLayout bottomBar;
	TextView chatText;
	TextView countText;
	TextView anchorNameText, guardText, anchorText;
	TextView hostTipText;
	TextView noticeTipsText;
	TextView rankText;
	TextView linkTimeText;
	TextView fansCountText;
	TextView linkAudioReqText;
	LinearLayout bottomLeftLayout;
	LinearLayout bottomRightLayout;
	ImageView hostCoverIcon, giftImage, exitImage, ivGiftFive, ivGiftSix, ivGiftSeven, hostAvatarUnused;

	HeartLayout heartLayout;
	ChatGiftAnimation giftAnimation;
	View inputPanel;
	View bottomMenuLayout;
	String[] giftNames, giftIcons;

	LinearLayout followLayout;
	RelativeLayout linkLayout;
	RelativeLayout floatLayout;
	public LinearLayout newMessageLayout;
	public CheckPointView checkPointView;

	private UserApproachView userApproachView;
	private LinearLayout chatInputLayout;
	private EditText inputEdit;
	private RedEnvelopeCountdown linkController;

	private SvgaPlayer inputManager;
	private SVGAImageView iv_svg;

	private FrameLayout fansMedalFrame;
	private TextView fansTipText;
	private IDanmakuView danmakuView;
	private LinearLayout chooseDanLayout, danNormalLayout, danDazzleLayout, layoutOnline, layoutCenter;
	private TextView danNormalText, danDazzleText;
	private ImageView danImage;
	private FrameLayout fansMedalChatLayout;
	private LinearLayout anchorMedalLayout2;
	private LinearLayout fansLevelChatLayout;
	private TextView fansNameChatText;
	private LinearLayout chatLayout;
	private ImageView fansMedalChatImage;
	private LinearLayout anchorMedalLayout;
	private ImageView anchorMedalArrow;
	private View guardMedalView;
	private View fansMedalView;
	private LinearLayout fansLevelLayout;
	private ImageView iv_fans_medal;
	private TextView tv_fans_name;
	private LinearLayoutManager layoutManager;

	private RelativeLayout rl_bulletchat;
	private RoundButton onlineBoxButton;
	private RelativeLayout onlineBoxLayout;
	private GiftRootLayout giftRootLayout;
	private OnlineMemberAdapter onlineMemberAdapter;
	private LinearLayout boxLayout;
	private ImageView boxImage;
	private TextView boxCountText;
	private MZBannerView bannerView;
	private TextView quickHiText;
	private ImageView closeQuickHiImage;
	private FrameLayout flContainerFive;
	private ImageView ivSlotSix;
	private boolean isJoinRoom;
	Handler uiHandler;
	Handler mHandler;

	/**
	 * Arguments are an empty bundle; all room data comes through LiveConstants.
	 */
	public static RoomFragment newInstance() {
		Bundle args = new Bundle();
		RoomFragment fragment = new RoomFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void enterLiveRoom(LiveListInfo liveListInfo) {
		// Enter live room
		isJoinRoom = true;
		// floatLayout and boxLayout are used without a null check, so this method must only be
		// called after initView has bound the views.
		if (floatLayout.getVisibility() == View.VISIBLE){
			floatLayout.setVisibility(View.GONE);
		}
		// The other helpers are null-checked because this can run before initView has created
		// them; the SVGA player, for one, is only created at the very end of initView.
		if (linkController != null) linkController.cancel();
		// Initial data clearance
		if (inputManager != null) inputManager.clear();
		if (userApproachView != null) userApproachView.clearApproach();
		if (chatAdapter != null) chatAdapter.clear();
		if (checkPointView != null) checkPointView.reset();
		if (boxLayout.getVisibility() == View.VISIBLE) boxLayout.setVisibility(View.GONE);
		if (danmakuView != null) danmakuView.clearDanmakusOnScreen();
		// Cancel the pending handler messages of the previous room
		if (mHandler != null) {
			// Only these four message codes are dropped; any other message already queued on
			// mHandler stays and can still fire after the room has changed.
			mHandler.removeMessages(1);
			mHandler.removeMessages(4);
			mHandler.removeMessages(5);
			mHandler.removeMessages(7);
		}
		// This runs while LiveConstants.liveListInfo still holds the previous room, because the
		// new value is only assigned a few lines below; moving the assignment above this call
		// changes which room the exit is reported for.
		reportExitRoom();
		// The chat sender's message listener is detached before the old room's data is reset, so
		// nothing from the previous room is delivered through it while the switch is under way.
		LiveChatSender.getInstance().setMessageListener(null);
		resetOldData();
		LiveConstants.liveListInfo = liveListInfo;
		// Data reset
		initData();
		stopRefreshTimer();
		stopPkTimer();
		stopPuniTimer();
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
		// Registers this fragment with the event hub as soon as views start binding.
		EventHub.getInstance().register(this);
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
		layoutOnline = (LinearLayout) rootView.findViewById(R.id.ll_more_hi);
		chatInputLayout = (LinearLayout) rootView.findViewById(R.id.ll_say_hi);
		layoutCenter = (LinearLayout) rootView.findViewById(R.id.ll_quick_hi_content);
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
		hostCoverIcon = (ImageView) rootView.findViewById(R.id.img_invite_auchor);
		giftImage = (ImageView) rootView.findViewById(R.id.img_live_gift);
		exitImage = (ImageView) rootView.findViewById(R.id.img_live_exit);
		ivGiftFive = (ImageView) rootView.findViewById(R.id.img_live_send_message);
		heartLayout = (HeartLayout) rootView.findViewById(R.id.heart_layout);
		flContainerFive = (FrameLayout) rootView.findViewById(R.id.fl_menu);
		ivSlotSix = (ImageView) rootView.findViewById(R.id.img_menu);
		btnLeft = (RoundButton) rootView.findViewById(R.id.rb_count_down);
		floatLayout = (RelativeLayout)rootView.findViewById(R.id.rl_rob_envelopes);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.layout_right_menu);
		chatText = (TextView) rootView.findViewById(R.id.tv_chat);
		txt_send_msg = (TextView) rootView.findViewById(R.id.txt_send_msg);
		noticeTipsText = (TextView) rootView.findViewById(R.id.txt_notice_tips);
		powerfulRecyclerView = (PowerfulRecyclerView) rootView.findViewById(R.id.list_message);
		newMessageLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_message);
		// The chat message manager keeps this view to show the new-message hint; it is hidden
		// again by the scroll listener below.
		ChatMessageManager.getInstance().setNewMessageView(newMessageLayout);
		inputContainer = (LinearLayout) rootView.findViewById(R.id.layout_list_message);
		tv_ranking = (TextView) rootView.findViewById(R.id.tv_ranking);
		guardText = (TextView) rootView.findViewById(R.id.tv_guard);
		anchorText = (TextView) rootView.findViewById(R.id.tv_anchor);
		horizontalList = (HorizontialListView) rootView.findViewById(R.id.list_online_user_top);
		anchorMedalArrow = (ImageView) rootView.findViewById(R.id.iv_medal_arrow);
		anchorMedalLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_medal_chat);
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
		rankText = (TextView) rootView.findViewById(R.id.tv_unreader);
		ivGiftSix = (ImageView) rootView.findViewById(R.id.iv_luck);
		ivGiftSeven = (ImageView) rootView.findViewById(R.id.iv_shop);
		flContainerOne = (FrameLayout) rootView.findViewById(R.id.fl_private);
		rl_bulletchat = (RelativeLayout) rootView.findViewById(R.id.rl_bulletchat);

		onlineBoxLayout = (RelativeLayout) rootView.findViewById(R.id.rl_online_box);
		onlineBoxButton = (RoundButton) rootView.findViewById(R.id.rb_online_box_time);
        ivGiftSix.setOnClickListener(this);
		onlineBoxLayout.setOnClickListener(this);
        ivGiftSeven.setOnClickListener(this);
		flContainerOne.setOnClickListener(this);
		anchorMedalLayout.setOnClickListener(this);
		understandMedalView.setOnClickListener(this);
		rlRank.setOnClickListener(this);
		rlGuard.setOnClickListener(this);
		rlDan.setOnClickListener(this);
		closeQuickHiImage.setOnClickListener(this);
		layoutOnline.setOnClickListener(this);
		chatInputLayout.setOnClickListener(this);
		newMessageLayout.setOnClickListener(this);
		chooseDanLayout.setOnClickListener(this);
		danNormalLayout.setOnClickListener(this);
		danDazzleLayout.setOnClickListener(this);
		ivSlotSix.setOnClickListener(this);
		floatLayout.setOnClickListener(this);
		giftAnimation = (ChatGiftAnimation) rootView.findViewById(R.id.chat_gift_anim);
		bottomContainer = (FrameLayout) rootView.findViewById(R.id.layout_link_ok);
		hostAvatar = (ImageView) rootView.findViewById(R.id.img_link_bg);
		linkTimeText = (TextView) rootView.findViewById(R.id.txt_link_time);
		fansCountText = (TextView) rootView.findViewById(R.id.txt_link_nickname);
		headImage = (CircleImageView) rootView.findViewById(R.id.img_headpho);
		btnRight = (RoundButton) rootView.findViewById(R.id.btn_link_end);
        btnRight.setOnClickListener(this);
		linkLayout = (RelativeLayout) rootView.findViewById(R.id.include);
		linkAudioReqText = (TextView) rootView.findViewById(R.id.txt_link_audio_req);
		linkLayout.setOnClickListener(this);
		inputEdit = (EditText) rootView.findViewById(R.id.send_edit);
		// Both settings are needed for the edit field to wrap input over several lines.
		inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputEdit.setSingleLine(false);
		initEmoticons(rootView);
		closeImage = (ImageView) rootView.findViewById(R.id.img_swtich_camear);
		backgroundImage = (ImageView) rootView.findViewById(R.id.img_beauty);
		closeImage.setOnClickListener(this);
		backgroundImage.setOnClickListener(this);
		avatarView = (CircleImageView) rootView.findViewById(R.id.img_host_head_icon);
		bottomLeftLayout = (LinearLayout) rootView.findViewById(R.id.layout_host_info_sub);
		bottomRightLayout = (LinearLayout) rootView.findViewById(R.id.layout_top2);
		avatarView.setOnClickListener(this);
		bottomLeftLayout.setOnClickListener(this);
		anchorNameText = (TextView) rootView.findViewById(R.id.txt_host_nickname);
		followLayout = (LinearLayout) rootView.findViewById(R.id.layout_follow);
		hostTipText = (TextView) rootView.findViewById(R.id.txt_live_id);
		countText = (TextView) rootView.findViewById(R.id.txt_online_user_num);
		countText.setOnClickListener(this);
		resizeViews();
		/**
		 * create adapter
		 */
		chatAdapter = new ChatMessageAdapter(getActivity(), chatEntities);
		powerfulRecyclerView.setAdapter(chatAdapter);
		chatAdapter.setOnDataClickListener(new OnDataClickListener<ChatEntity>() {
			@Override
			public void onClick(ChatEntity data) {
				if (data != null) {
					try {
						// A null user id throws here, and the catch below swallows it so a tap on
						// such an entry does nothing.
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
				// The position indexes the shared static chatEntities list, so that list must be
				// the one backing the adapter or the wrong entry is picked.
				if(chatEntities == null || chatEntities.size() == 0){
					return false;
				}
				ChatEntity info = chatEntities.get(position);
				String stripedText = info.getNickname();
				if(TextUtils.isEmpty(stripedText)){
					stripedText  = info.getUsernum();
				}
				// Builds the mention prefix with a trailing space, e.g. nickname "Amy" gives "@Amy
				// " (5 characters), and the cursor is placed after it. An empty nickname falls
				// back to the user number.
				stripedText = "@" + stripedText + " ";
				LiveChatSender.getInstance().setStrippedText(stripedText);
				inputEdit.setText(stripedText);
				inputEdit.setSelection(stripedText.length());
				showInputPanel();
				// Returning false means the long press is not reported as consumed.
				return false;
			}
		});
		// The cast requires the list to have a LinearLayoutManager already set; any other manager
		// throws ClassCastException here.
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
		ivGiftFive.setOnClickListener(this);
		chatText.setOnClickListener(this);
		hostCoverIcon.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		inputPanel.setVisibility(View.GONE);
		bottomMenuLayout.setVisibility(View.VISIBLE);
		// Brought to front after the bottom menu, so the input panel draws above it whenever both
		// are visible.
		inputPanel.bringToFront();
		horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The try covers both a position outside the adapter's data and an entry that
					// is not a LiveOnlineMemberEntity; either is only logged.
					LiveOnlineMemberEntity entity = (LiveOnlineMemberEntity) onlineMemberAdapter.getDataList().get(position);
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
		// An empty listener still makes the heart layout clickable, so taps on it are consumed
		// there instead of reaching the views behind it.
		heartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		initInputWatchers();
		hideHostTip();
		initDanmaku();
		setupCheckPointClick();
		initInputManager();
		registerKeyboardListener();
		bindPkViews(rootView);
        ((ZegoLiveActivity)getActivity()).refreshRoomView();

		// When mentions are hidden the two gift icons are hidden too; otherwise the host list is
		// fetched only if none has been loaded yet.
		if (!LiveConstants.isAiteHidden){
			chatText.setVisibility(View.VISIBLE);
			if (LiveConstants.liveList.size() <= 0){
				refreshHostList();
			}
		}else{
			chatText.setVisibility(View.GONE);
			ivGiftSix.setVisibility(View.GONE);
			ivGiftSeven.setVisibility(View.GONE);
		}
		// load Gift Gif svg
		inputManager = new SvgaPlayer(mContext,iv_svg,giftAnimation);
		inputManager.prepare();
	}

	/**
	 * An inner (non-static) class, so each holder keeps a reference to the fragment that created
	 * it.
	 */
	public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// Returns the view that shows the banner page
			imageView = new ImageView(context);
			return imageView;
		}

		@Override
		public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean entiry) {
			// data binding
			if (!StringUtil.isEmpty(entiry.getImg_url())){
				DialogUtil.loadImage(entiry.getImg_url(), imageView);
			}
		}

	}

}
