package com.mm.michat.zego.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.base.BaseLiveActivity;
import com.mm.michat.zego.dialog.OnLiveBoxDialog;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LinkMemberInfo;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.model.RedEnvelopesEntity;
import com.mm.michat.zego.model.StreamUpdateEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import org.json.JSONObject;

import tyrantgit.widget.HeartLayout;
import unnamed.EmoticonConstants;
import unnamed.EmojiItem;
import unnamed.EmoticonInputUtils;
import unnamed.EmoticonItem;
import unnamed.EmoticonClickListener;
import unnamed.InputUtils;
import unnamed.BannerViewHolder;
import unnamed.GiftListRequest;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.StringUtils;
import unnamed.AppLogger2;
import unnamed.ChatMessageManager;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.BeautyDialog;
import unnamed.LiveRoomHelper;
import unnamed.WarningDialog;
import unnamed.AnimationUtil;

/**
 * Room UI fragment. Timer ticks arrive on mHandler and room messages on mMsgHandler, both on the
 * main thread.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnPageListener, EmoticonsToolBarView.OnItemClickListener, LiveEventListener, RoomStateListener {

    /**
     * Banner holder for float windows. Each page gets one ImageView, filled from the item's image
     * url.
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
            // An empty url loads nothing and leaves the ImageView as it is.
            if (!StringUtils.isEmpty(data.getImg_url())) {
                DialogUtil.loadImage(data.getImg_url(), imageView);
            }
        }
    }

    /**
     * Static fields outlive this fragment and are shared by every instance.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;

    public static PkParamEntiry pkParam = null;

    CircleImageView avatarView;

    private String room_id;

    private LiveListReqParam listParam = new LiveListReqParam();

    ChatGiftAnimation giftAnimation;

    View bottomMenuLayout;
    View inputPanel;



    private RelativeLayout rl_emoticon;
    private ImageView iv_emoticon;


    public RelativeLayout contentLayout;

    private RelativeLayout onlineBoxLayout;
    private RoundButton onlineBoxButton;
    private OnLiveBoxDialog liveBoxDialog;



    private MZBannerView bannerView;
    private LinearLayoutManager layoutManager;


    private String fans_medal_name;
    private String fans_medal_level;


    private EditText inputEdit;

    private LinearLayout anchorMedalLayout2;
    private LinearLayout secondaryLayout;


    /**
     * 点赞
     */
    HeartLayout heartLayout;
    String TAG = getClass().getSimpleName();
    private final String comingText = "来了";


    private GiftsListsInfo giftsInfo = null; // 礼物...
    private GiftListRequest giftHelper = new GiftListRequest();
    BeautyDialog beautyDialog = null;


    LiveRoomHelper roomHelper = null;
    Random random = null;

    /**
     * 分享部分
     */
    public ShareInfo shareInfo = null;

    String lookNum = "0";
    String getPrize = "0";
    int self_current_order = 0;

    String[] giftNames = {""};
    String[] giftIcons = {};
    String[] giftPrices = {};
    int maxMsgLength = 50;

    private Timer timer = null;
    private int heartbeatStep = 10000;
    private int countdownSeconds = LiveConstants.heartbeatIntervalMs;


    private boolean autoScroll = true;


    private int online_count_down;

    private long lastClickTime = 120000;

    private boolean boxLoading = false;
    private boolean boxReady = false;

    private boolean isFollowed;


    private int keyboardHeight = 0;
    int screenHeight = 0;


    int barrageSpeed = -1;

    public AnchorLinkMsgEntity anchorLinkEntity = null;
    private Timer countdownTimer = null;

    private int giftLevel = 0;


    //pk倒计时
    private int pkTimeCountdown = 0;


    private int bannerIndex = 0;
    private int boxCount = -1;

    private Timer pkTimer = null;


    int guardLevel = 0;
    TextView linkTimeText;

    public int linkCount = 0;



    private long elapsedMillis = 1000;
    private long lastPingTime = 60000;
    private final int layoutMode = 11;

    RelativeLayout linkLayout;
    private boolean boxEnabled = true;

    private boolean danmuEnabled = false;

    private int lastPkScore = 0;

    private String guard_id = "0";
    private String first_pay_medal = "0";

    private final int levelOne = 5;
    private final int levelTwo = 17;
    private final int levelThree = 23;
    private final int levelFour = 39;

    private String rankingPrefix = "贡献榜 ";
    private int is_luck_menu = 0;
    private String exitReason = "";
    private boolean enabled = true;


    public RoomFragment() {
    }


    // 此方法让线程每隔1s刷新一次
    Handler timerHandler = new Handler();

    // 每秒添加一个随机颜色的心
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            heartLayout.post(new Runnable() {
                public void run() {
                    heartLayout.addHeart(randomColor());// 产生随机色心
                }
            });

            // The runnable posts itself again every 1000 ms, so hearts keep appearing until its
            // callbacks are removed from timerHandler.
            timerHandler.postDelayed(this, 1000);
        }
    };




    /**
     * Bound to the main looper, so every case may touch views directly. Codes 4 to 10 drive the PK
     * and link views, and 11 drives the online box countdown.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from a case is logged to file and dropped here, so it never escapes
            // into the main-thread loop. This includes a null getActivity() or one that is not a
            // ZegoLiveActivity.
            try {
                switch (msg.what) {
                    case 0:
                        //离线太久，断开直播间
                        releaseResources(false);
                        showTips(getActivity(), "提示", "离线时间太久，已断开直播间", true);
                        break;
                    case 1:
                        // Periodic work runs only after the activity's shareFlowDone flag is set;
                        // earlier ticks do nothing.
                        if (((BaseLiveActivity) getActivity()).shareFlowDone) {
                            requestOnlineTopMembers();
                            barrageSpeed++;
                            if (!LiveConstants.isAiteHidden) {
                                // barrageSpeed starts at -1, so the first tick raises it to 0 and
                                // refreshes the host list at once. After that it refreshes on
                                // ticks 7, 13, 19 and so on.
                                if (barrageSpeed % 6 == 0) {
                                    refreshHostList();
                                }

                                if (!isFollowed) {
                                    elapsedMillis = elapsedMillis + heartbeatStep;

                                    if (elapsedMillis == lastPingTime) {
                                        showAnchorInfoDialog2();
                                    }
                                }
                            }

                            // The chat heartbeat runs on every tick, whatever the isAiteHidden or
                            // follow state.
                            ChatMessageManager.getInstance().onHeartbeat();
                        }
                        break;
                    case 2:
                        // Closes the input panel. It restores the bottom menu, hides the keyboard
                        // and emoticon panel, resets the face icon and shows the banner again.
                        inputPanel.setVisibility(View.GONE);
                        bottomMenuLayout.setVisibility(View.VISIBLE);
                        InputUtils.hideKeyboard(inputEdit);
                        if (rl_emoticon.getVisibility() == View.VISIBLE) {
                            rl_emoticon.setVisibility(View.GONE);
                        }
                        if (iv_emoticon != null) {
                            iv_emoticon.setImageResource(R.drawable.inputting_icon_face);
                        }
                        if (anchorMedalLayout2 != null && anchorMedalLayout2.getVisibility() == View.VISIBLE) {
                            anchorMedalLayout2.setVisibility(View.GONE);
                        }
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        Log.i(TAG, "mHandler 3");
                        break;
                    case 4: {
                        Log.i(TAG, "mHandler 4");
                        // pkTimeCountdown is in seconds and formatShortDuration takes
                        // milliseconds, so 90 becomes 90000.
                        String timeTxt = StringUtils.formatShortDuration(pkTimeCountdown * 1000);
                        ((ZegoLiveActivity) getActivity()).showPkStatus(timeTxt,
                                ((ZegoLiveActivity) getActivity()).pkStateStart);
                        ((ZegoLiveActivity) getActivity()).setPkMode(true);
                        break;
                    }
                    case 5: {
                        Log.i(TAG, "mHandler 5");
                        // bannerIndex is treated as seconds here, as in case 4.
                        String timeTxt = StringUtils.formatShortDuration(bannerIndex * 1000);
                        ((ZegoLiveActivity) getActivity()).showPkStatus(timeTxt,
                                ((ZegoLiveActivity) getActivity()).pkStateRunning);
                        break;
                    }
                    case 6:
                        AppLogger2.writeLogToFile(TAG, "mHandler6 START");
                        ((ZegoLiveActivity) getActivity()).hideAllPkViews();
                        stopAnchorLink();
                        ((ZegoLiveActivity) getActivity()).setPkMode(false);
                        Log.i(TAG, "mHandler 6");
                        AppLogger2.writeLogToFile(TAG, "mHandler6 end");

                        break;
                    case 7:
                        ((ZegoLiveActivity) getActivity()).showPkStatus(" 结束 ",
                                ((ZegoLiveActivity) getActivity()).pkStateRunning);
                        Log.i(TAG, "mHandler 7");
                        break;
                    case 8:
                        Log.i(TAG, "mHandler 8");
                        cancelLink();
                        break;
                    case 9:
                        Log.i(TAG, "mHandler 9");
                        // guardLevel is treated as seconds and scaled to milliseconds for display.
                        linkTimeText.setText(StringUtils.formatShortDuration(guardLevel * 1000));
                        break;
                    case 10:
                        Log.i(TAG, "mHandler 10");
                        ((ZegoLiveActivity) getActivity()).hideAllPkViews();
                        linkLayout.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        online_count_down--;

                        if (getActivity() != null) {
                            // Each message 11 is one tick. At zero or below, the timer is stopped,
                            // the button hidden, the dialog told, and the box layout plays its
                            // tada animation. While the count is positive, the button stays
                            // visible with the remaining time.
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
                                if (online_count_down >= 3600) {
                                    // Counts are in seconds and are turned into int milliseconds,
                                    // so 3600 takes the long format and 3599 the short one. The
                                    // product fits in an int only up to 2147483 seconds.
                                    onlineBoxButton.setText(StringUtils.formatLongDuration(online_count_down * 1000));
                                } else {
                                    onlineBoxButton.setText(StringUtils.formatShortDuration(online_count_down * 1000));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                AppLogger2.writeLogToFile(TAG, "mHandler exception = " + e.toString());
            }
        }
    };

    //消息监听handler;
    Handler mMsgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("data");
            // A message without a "data" list is ignored.
            if (parcelableArrayList == null) return;

            String customMsg = "";
            ChatEntity chatEntity = null;
            StreamUpdateEntity streamUpdate = null;
            LinkMemberInfo linkMemberInfo = null;
            // The bundle's "data" list must hold at least one element, and its type must match
            // msg.what: StreamUpdateEntity for 10000, LinkMemberInfo for 10002, String for 10003,
            // and ChatEntity for every other code. A mismatch throws ClassCastException, and this
            // handler does not catch it.
            if (msg.what == 10000)
            {
                streamUpdate = (StreamUpdateEntity) parcelableArrayList.get(0);
                if (streamUpdate == null) return;
            } else if (msg.what == 10002) {
                linkMemberInfo = (LinkMemberInfo) parcelableArrayList.get(0);
                if (linkMemberInfo == null) return;
            } else if (msg.what == 10003) {
                customMsg = (String) parcelableArrayList.get(0);
                // An empty custom string is ignored.
                if (StringUtils.isEmpty(customMsg)) return;
            } else {
                chatEntity = (ChatEntity) parcelableArrayList.get(0);
                if (chatEntity == null) return;
            }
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
                String userId = chatEntity.getUserid();
                if (!TextUtils.isEmpty(userId) && userId.equals(UserSession.getUserid())) {
                    AppLogger2.writeLogToFile(TAG + "message", room_id + "-群组消息异常");
                    return;
                }
            }
            switch (msg.what) {
                /*赠送礼物*/
                case 200:
                case 4103:
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    showGiftAnimation(chatEntity.getGiftdata(), name, chatEntity.getHeadurl(), false);
                    break;

                case 4096:
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    // A dan_dazzle of -1 means the line goes to chat without a danmaku.
                    if (chatEntity.getDan_dazzle() != -1) {
                        addDanmaku(chatEntity.getDan_dazzle(),
                                chatEntity.getUserid(),
                                name, chatEntity.getMsgContent());
                    }
                    break;

                case 4098:
                    if (chatEntity != null) {
                        String userId = chatEntity.getUserid();
                        String nickname = chatEntity.getNickname();
                        String user_level = chatEntity.getUser_level();
                        // These locals shadow the fields guard_id, first_pay_medal,
                        // fans_medal_name and fans_medal_level, so an entry message never changes
                        // those fields.
                        String guard_id = chatEntity.getGuard_id();
                        String usernum = chatEntity.getUsernum();
                        String first_pay_medal = chatEntity.getFirst_punch();
                        String fans_medal_name = chatEntity.getFans_medal_name();
                        String fans_medal_level = chatEntity.getFans_medal_level();

                        // A non-empty user_level must be numeric, or parseInt throws
                        // NumberFormatException. Only levels of levelOne (5) and above get the
                        // approach view; the entry effect plays for every level.
                        if (!TextUtils.isEmpty(user_level) && Integer.parseInt(user_level) >= levelOne) {
                            String displayName = !TextUtils.isEmpty(nickname) ? nickname : usernum;
                            updateApproachView(userId, displayName, user_level, guard_id, fans_medal_name, fans_medal_level);
                        }
                        playEntryEffect(chatEntity.getMount_url(), chatEntity.getMounts_name(),
                                userId, nickname, usernum, user_level, guard_id, first_pay_medal,
                                fans_medal_name, fans_medal_level);

                    }
                    break;

                case 4100: // 移除
                    // pointid is the user the action targets. Only when it is the current user is
                    // the room closed for this client; otherwise the event is just shown in chat.
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
                        releaseResources(false);
                        showTips(getActivity(), "提示", "你已被移除直播间", true);
                    } else {
                        ChatMessageManager.getInstance().addMessage(chatEntity);
                    }
                    break;

                case 4101: //禁言
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
                        showSingleButtonTip(getActivity(), "提示", "你已被禁言");
                        // is_say "2" marks the current user as muted; case 4104 sets it back to
                        // "1".
                        LiveConstants.liveMemberJoin.setIs_say("2");
                    } else {
                        ChatMessageManager.getInstance().addMessage(chatEntity);
                    }
                    break;

                case 4104://解禁
                    if (chatEntity.getPointid().equals(UserSession.getUserid())) {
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

                case 4105: //分享直播间
                    // With isAiteHidden set, the text is replaced before the line is added to
                    // chat.
                    if (LiveConstants.isAiteHidden) {
                        chatEntity.setMsgContent("分享了你的直播");
                    }
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;
                case 4106: //关注主播
                    if (LiveConstants.isAiteHidden) {
                        chatEntity.setMsgContent("关注了你");
                    }
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;

                case 4107:
                    handleManagerChange(chatEntity, true, false);
                    break;

                case 4108:
                    handleManagerChange(chatEntity, false, false);
                    break;

                case 4109:
                    // This event queries red envelopes with an empty id; case 4111 queries only
                    // when an id is present.
                    queryRedEnvelope("");
                    ChatMessageManager.getInstance().addMessage(chatEntity);
                    break;
                //开通守护
                case 4110:
                    String guardName = "";

                    // The dialog appears only for the user who receives the guard. Guard ids "16"
                    // and "17" map to names, and any other id leaves the name empty. The chat line
                    // is added for everyone.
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
                case 4111: //红包
                    String envelopes_id = chatEntity.getEnvelopes_id();
                    if (!TextUtils.isEmpty(envelopes_id)) {
                        queryRedEnvelope(envelopes_id);
                    }
                    break;

                case 4112://警告
                    ChatEntity.WarningMsgBean warningMsgBean = chatEntity.getWarningMsg();
                    if (warningMsgBean != null) {
                        // Each warning opens its own dialog, styled entirely from the message's
                        // texts and colors; closing only cancels it.
                        WarningDialog aTipDialog = new WarningDialog(getActivity(), R.style.CustomDialog, new WarningDialog.OnCloseListener() {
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
                                .setButtonBgColor(warningMsgBean.getUserbuttonbackgroundcolor()).show();
                    }
                    break;
                case 4113: //关闭直播间
                    String iscloselive = chatEntity.getIs_close();
                    String close_liveroom = chatEntity.getClose_liveroom();

                    // Only an is_close of "1" closes the room; close_liveroom is passed on to
                    // loadLiveListThenFinish.
                    if ("1".equals(iscloselive)) {
                        loadLiveListThenFinish(close_liveroom);
                    }
                    break;
                case 10000:
                    Log.i(TAG, "recv msg cmd LiveConstants.LIVE_CMD_STREAM_UPDATE");
                    if (streamUpdate != null) {
                        ((ZegoLiveActivity) getActivity()).onStreamUpdate(streamUpdate);
                        // Type 3 starts the PK timer and loads info for the stream's user, and
                        // type 4 stops the timer. Other types only update the streams in the
                        // activity.
                        if (streamUpdate.getType() == 3) {
                            startPkTimerFromStream(streamUpdate);
                            loadUserInfo(streamUpdate.getUser_id(),true);
                        } else if (streamUpdate.getType() == 4) {
                            stopPkTimer();
                        }
                    }
                    break;

                case 10002:
                    // Link member info is shown unless linkCount is exactly 1.
                    if (linkCount != 1) {
                        showLinkMemberInfo(linkMemberInfo);
                    }

                    break;

                case 10003://连线开关
                    try {
                        JSONObject jsonObject = new JSONObject(customMsg);
                        // Status 2 hides the link entry and stores switch "2"; any other status
                        // shows it and stores "1". A missing status changes nothing. Both branches
                        // act only when linkLayout and liveMemberJoin exist, and parse errors are
                        // printed and ignored.
                        if (jsonObject.has("status")) {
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


    private RedEnvelopesEntity redEnvelope = new RedEnvelopesEntity();

    EmoticonClickListener emoticonConfig = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object item, int actionType, boolean emoji) {
            // With the emoji flag set, the click deletes from the input instead of inserting.
            if (emoji) {
                EmoticonInputUtils.delete(inputEdit);
                return;
            }
            if (item == null) {
                return;
            }
            // Image emoticons insert nothing. Only text from an EmojiItem or EmoticonItem is
            // inserted, at the cursor's selection start.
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

                if (!TextUtils.isEmpty(content)) {
                    int index = inputEdit.getSelectionStart();
                    Editable editable = inputEdit.getText(); //EditText控件中输入的内容
                    editable.insert(index, content);
                }
            }
        }

    };



}
