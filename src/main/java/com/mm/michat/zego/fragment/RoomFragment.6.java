package com.mm.michat.zego.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.michat.R;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.dialog.DevoteTopDialog;
import com.mm.michat.liveroom.dialog.OnlineMemberListDialog;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.utils.FileUtil;
import com.mm.michat.zego.bean.GiftBean;
import com.mm.michat.zego.dialog.AnchorListDialog;
import com.mm.michat.zego.dialog.GivingGifDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.giftAnimal.GiftRootLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import master.flame.danmaku.controller.IDanmakuView;
import unnamed.AppLogger;
import unnamed.InputUtils;
import unnamed.HttpCallback;
import unnamed.GiftConfig;
import unnamed.BannerViewHolder;
import unnamed.GiftListRequest;
import unnamed.AnchorInfoDialog;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.UserInfoRequest;
import unnamed.LoginHelper;
import unnamed.DensityUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.TipsDialog;
import unnamed.LiveChatSender;
import unnamed.SvgaPlayer;

/*
 *<p>类描述：直播房间界面</p>
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.PageViewListener, EmoticonsToolBarView.ToolBarItemClickListener, LiveEventListener, RoomStateListener {
	String TAG = getClass().getSimpleName();

	/**
	 * Static fields are shared by every RoomFragment and outlive any single instance.
	 */
	public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;
	public static PkParamEntiry pkParam = null;
	public static PowerfulRecyclerView powerfulRecyclerView;
	private SvgaPlayer inputManager;
	private RelativeLayout rl_emoticon;
	private IDanmakuView danmakuView;
	private EditText inputEdit;
	View bottomMenuLayout;
	View inputPanel;
	private GiftRootLayout giftRootLayout;
	TextView noticeTipsText;
	ChatGiftAnimation giftAnimation;

	private GivingGifDialog givingGifDialog;
	private int bannerIndex;

	private String room_id;
	private String anchor_id;
	private String first_pay_medal;
	private String guard_id;
	private String fans_medal_level;
	private String fans_medal_name;
	private String  total_online_member;
	String mediaUrl;
	private boolean isFollowed;

	private int firstSeatIndex;
	private int giftTotalSecondary;

	Random random;
	private Timer timer;
	private long lastClickTime;
	private int boxCount;
	private int lastPkScore;
	private boolean danmuEnabled;

	private LinearLayout fansLevelChatLayout;
	private LiveListReqParam listParam;

	private GiftsListsInfo giftsInfo;
	private boolean boxReady;
	private boolean boxLoading;
	private GiftListRequest giftHelper;
	private int pkTimeCountdown;
   public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			return imageView;
		}
		@Override
		public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean data) {
			// An empty image URL leaves the ImageView unchanged.
			if(!StringUtils.isEmpty(data.getImg_url())) {
				DialogUtil.loadImage(data.getImg_url(), imageView);
			}
		}
	}
	void sendQuickMessage() {
		try {
			if(!LoginHelper.shouldBlock(getContext(), "livequickmessage")){
				InputUtils.hideKeyboard(inputEdit);
				inputPanel.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
				// The input panel is already hidden at this point, so a muted user loses the panel
				// but keeps the typed text. The mute check is skipped entirely while isAiteHidden
				// is true.
				if(!LiveConstants.isAiteHidden&&LiveConstants.liveMemberJoin != null && LiveConstants.liveMemberJoin.getIs_say() != null && LiveConstants.liveMemberJoin.getIs_say().equals("2")) {
					ToastUtils.show("你已被禁言,禁言期间无法发送消息");
					return;
				}
				mediaUrl = inputEdit.getText().toString();
				if(!StringUtils.isEmpty(mediaUrl)) {
					if(rl_emoticon.getVisibility() == View.VISIBLE) {
						rl_emoticon.setVisibility(View.GONE);
					}
					if(danmuEnabled) {
						// Normal background when lastPkScore is 0, dazzle background for any other
						// value.
						int resId = lastPkScore == 0 ? R.drawable.corners_danmu_normal : R.drawable.corners_danmu_dazzle;
						// Falls back to the user name when the nickname is empty.
						String nickName = TextUtils.isEmpty(UserSession.getNickname()) ? UserSession.getUserName() : UserSession.getNickname();
						// The danmaku is added to the local view before the send call, so the
						// sender sees it straight away.
						addDanmaku(lastPkScore, UserSession.getUserid(), nickName, mediaUrl);
						LiveChatSender.getInstance().sendDanmu(lastPkScore, resId, guard_id, first_pay_medal, mediaUrl, fans_medal_name, fans_medal_level, 4096);
					}else {
						sendCustomMessage(mediaUrl, 4096);
					}
					inputEdit.setText("");
					// Counts one sent message. exitLive treats liveStatus above 0 as a reason to
					// offer the follow prompt.
					LiveConstants.liveStatus++;
				}else {
					ToastUtils.show("发送内容不能为空");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	void resizeViews() {
		// Both views get 60% of the screen width, e.g. 648 px on a 1080 px screen.
		int w = (int) (DensityUtil.getScreenWidth(mContext) * 0.60);
		ViewGroup.LayoutParams lp = powerfulRecyclerView.getLayoutParams();
		lp.width = w;
		powerfulRecyclerView.setLayoutParams(lp);
		lp = noticeTipsText.getLayoutParams();
		lp.width = w;
		noticeTipsText.setLayoutParams(lp);
	}

	/**
	 * Only creates an empty list when none exists, so a loaded list is never overwritten.
	 */
	void initGiftsList() {
		if(giftsInfo == null) {
			giftsInfo = new GiftsListsInfo();
		}
	}

	private void loadGiftsList() {
		try {
			// The request is only sent while boxLoading is false. The flag turns true after the
			// first non-null list, so later calls send nothing. A failure or a null result leaves
			// it false, so the next call retries.
			if(!boxLoading) {
				giftHelper.getGiftsListByMode("0", GiftConfig.LIVE_GIFT_MODE, anchor_id, new HttpCallback() {
					@Override
					public void onSuccess(Object o) {
						onGiftsListLoaded((GiftsListsInfo) o);
					}
					public void onGiftsListLoaded(GiftsListsInfo data) {
						Log.i(TAG, "getGiftsListByMode onSuccess  data = "+data);
						// Assigned before the null check, so a null result also replaces any list
						// loaded earlier.
						giftsInfo = data;
						if(giftsInfo != null) {
							boxLoading = true;
							// The backpack list reaches the dialog only when boxReady was set
							// beforehand. boxReady is cleared after any non-null result.
							if(boxReady && givingGifDialog != null && giftsInfo.allgifts != null) {
								givingGifDialog.setBackpackGifts(giftsInfo.allgifts.get("背包"));
							}
							boxReady = false;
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
	 * Returns true when no liveList entry has this room_id, including when liveList is empty. Each
	 * call scans the whole list.
	 */
	boolean isRoomNotListed(String roomid) {
		for(int i = 0; i < LiveConstants.liveList.size(); i++) {
			if(LiveConstants.liveList.get(i).room_id.equals(roomid)){
				return false;
			}
		}
		return true;
	}

	void refreshHostList() {
		// Reset to 0 so every refresh fetches the first page.
		listParam.pagenum = 0;
		LiveApi.getInstance().getLiveList("normal", listParam, 2, new HttpCallback() {
			@Override
			public void onSuccess(Object o) {
				onLiveListLoaded((LiveListReqParam) o);
			}
			public void onLiveListLoaded(LiveListReqParam data){
				Log.i(TAG, "onRefresh getHostListToSlide onSuccess data = "+data.alldataList.size());
				if(getActivity() != null && !getActivity().isFinishing() && data != null && data.alldataList != null) {
					if(data.alldataList.size() == 0) {
						return;
					}
					boolean hasAddedNew = false;
					for(int i = 0;i < data.alldataList.size(); i++) {
						// Only type "0" entries are taken, and rooms already in liveList are
						// skipped, so repeated refreshes do not add the same room twice. New rooms
						// are appended at the end, keeping existing positions.
						if(data.alldataList.get(i).type.equals("0")) {
							if(isRoomNotListed(data.alldataList.get(i).room_id)) {
								LiveConstants.liveList.add(LiveConstants.liveList.size(), data.alldataList.get(i));
								hasAddedNew = true;
								Log.i(TAG, "getHostListToSlide size = "+LiveConstants.liveList.size());
							}
						}
					}
					// The slide list is rebuilt only when at least one room was added.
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
			// Gifts count toward the PK score only while boxCount equals the activity's
			// currentPkId, so gifts arriving for another PK round are ignored. Zero-price gifts
			// are skipped and trigger no update.
			if(giftdataBean != null && boxCount == ((ZegoLiveActivity)getActivity()).currentPkId) {
				if(giftdataBean.getGift_price() != 0) {
					// Prices accumulate across gifts, e.g. gifts priced 10 and then 52 leave
					// firstSeatIndex at 62; giftTotalSecondary is passed on unchanged.
					firstSeatIndex += giftdataBean.getGift_price();
					((ZegoLiveActivity)getActivity()).updatePkScore(firstSeatIndex, giftTotalSecondary, boxCount);
				}
			}
		}catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Playback order: a local file named after desc, otherwise the remote svg; without desc, a
	 * local file named after the last path part of svg, otherwise the remote svg; without either,
	 * gifturl is played only when animaltype is set and not "0".
	 */
	void showGiftAnimation(ChatEntity.GiftdataBean giftdataBean, String userName, String avatar, boolean iseffectGift) {
		if(giftdataBean != null) {
			try {
				GiftBean giftBean = new GiftBean();
				giftBean.setGroup(giftdataBean.getCount());
				giftBean.setSortNum(1);
				giftBean.setGiftImage(giftdataBean.getGifturl());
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
					String gift_svga_url = FileUtil.SVGA_DIR + desc + ".svga";
					if(FileUtil.fileExists(gift_svga_url)) {
						//文件存在
						inputManager.playLocalSvga(userid, gift_svga_url);
					}else if(!TextUtils.isEmpty(svg)){
						inputManager.playRemoteSvga(userid, svg);
					}
				}else if(!TextUtils.isEmpty(svg)) {
					// For an svg URL ending in ".../b/rose.svga" this gives SVGA_DIR +
					// "rose.svga".
					String gift_svga_url = FileUtil.SVGA_DIR + svg.substring(svg.lastIndexOf("/") + 1);
					if(FileUtil.fileExists(gift_svga_url)) {
						//文件存在
						inputManager.playLocalSvga(userid, gift_svga_url);
					}else if(!TextUtils.isEmpty(svg)){
						inputManager.playRemoteSvga(userid, giftdataBean.getSvg_url());
					}
				}else if(!TextUtils.isEmpty(giftdataBean.getAnimaltype())){
					if(!"0".equals(giftdataBean.getAnimaltype())){
						inputManager.playGiftAnimation(userid, giftdataBean.getGifturl());
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When isJoined is false a member card is built and shown; otherwise the result only feeds the
	 * PK follow info. Only the friendly data is requested.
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

	void showAnchorInfoDialog() {
		try {
			AnchorInfoDialog dialog = new AnchorInfoDialog(getActivity(), R.style.CustomNewDialog, anchor_id);
			dialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns the first member with the same user id. Returns null when nothing matches or when
     * the lookup throws, for example while onlineMembers is still null.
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

	void showOnlineMemberDialog() {
		try {
			new OnlineMemberListDialog(getActivity(), R.style.BottomDialogEx, ((ZegoLiveActivity)getActivity()).roomInfo, total_online_member).show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exitLive() {
		try {
			// In this branch exiting is refused while pkTimeCountdown or bannerIndex is above 0.
			// The return means the viewer path below never runs here.
			if(LiveConstants.isAiteHidden) {
				if(pkTimeCountdown > 0 || bannerIndex > 0) {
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
			// Elapsed milliseconds since lastEnterTime are compared with lastClickTime; reaching
			// it also counts as interaction.
			if(System.currentTimeMillis() - LiveConstants.lastEnterTime >= lastClickTime) {
				LiveConstants.liveStatus++;
			}
			// The follow prompt appears only after some interaction and only while not following.
			// Without liveListInfo the room is released at once.
			if(LiveConstants.liveStatus > 0 && !isFollowed) {
				if(LiveConstants.liveListInfo != null) {
					if(StringUtils.isEmpty(LiveConstants.liveListInfo.nick_name)) {
						// With an empty nick_name the anchor field is shown in place of a name.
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
			// Created lazily before the dialog opens and kept in the static field afterwards.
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
		if(danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An input panel left open before the pause is collapsed, and the bottom menu is shown
		// again.
		if(inputPanel != null) {
			if(inputPanel.getVisibility() == View.VISIBLE) {
				inputPanel.setVisibility(View.GONE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
			}
		}
		// Resumes only a prepared view that is actually paused.
		if(danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulled after release so later lifecycle calls skip the view.
		if(danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	private int randomColor() {
		if(random == null) {
			random = new Random();
		}
		// Each channel is drawn from 0 to 254.
		int red = random.nextInt(255);
		int green = random.nextInt(255);
		int blue = random.nextInt(255);
		return Color.rgb(red, green, blue);
	}

	/**
	 * The entry is built from LiveConstants.liveListInfo with its anchor as user id. Nothing is
	 * shown when liveListInfo is null.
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
}
