/*
 * Holds live-room state as mutable public static fields, plus fixed message and event codes and
 * the close-type enum. Any class can read or overwrite these values; they last for the whole
 * process, and nothing here resets them. Flags such as isLiveOpen, isLiveClosing and
 * isCreatingRoom sit beside cached room, list and share data and simple counters.
 * LiveTakeTwoReceiver reads ENUM_LIVE_TAKE_TWO_CLOSE_TYPE for the events it posts, and
 * CustomDialogSytle5 reads isAiteHidden when it builds its view.
 */
package com.mm.michat.liveroom.constants;

import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.liveroom.model.AnchorCreateRoomInfo;
import com.mm.michat.liveroom.model.LiveCoverData;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveMemberJoin;

import java.util.ArrayList;

public class LiveConstants {
    public static boolean isLiveOpen = false; // 直播是否开启
    public static boolean isLiveClosing = false; // 直播是否关闭
    public static String liveModeKey = "liveMode";

    /**
     * -1 until LiveRoomHelper creates a room.
     */
    public static int liveTakeTwoRoomId = -1;
    public static boolean isAutoPlay = false;

    public static boolean isMuted = false;
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    public static int heartbeatIntervalMs = 5 * 60 * 1000; // 心跳间隔
    public static boolean isCreatingRoom = false;

    /**
     * A contiguous run of eighteen codes from 4096 to 4113; each constant's value matches its
     * name.
     */
    public static final int MSG_CODE_4096 = 4096;
    public static final int MSG_CODE_4097 = 4097;
    public static final int MSG_CODE_4098 = 4098;
    public static final int MSG_CODE_4099 = 4099;
    public static final int MSG_CODE_4100 = 4100;
    public static final int MSG_CODE_4101 = 4101;
    public static final int MSG_CODE_4102 = 4102;
    public static final int MSG_CODE_4103 = 4103;
    public static final int MSG_CODE_4104 = 4104;
    public static final int MSG_CODE_4105 = 4105;
    public static final int MSG_CODE_4106 = 4106;
    public static final int MSG_CODE_4107 = 4107;
    public static final int MSG_CODE_4108 = 4108;
    public static final int MSG_CODE_4109 = 4109;
    public static final int MSG_CODE_4110 = 4110;
    public static final int MSG_CODE_4111 = 4111;
    public static final int MSG_CODE_4112 = 4112;
    public static final int MSG_CODE_4113 = 4113;

    /**
     * Five event codes from 10000 to 10004, in a range separate from the message codes above, so
     * the two sets never overlap.
     */
    public static final int EVENT_CODE_10000 = 10000;
    public static final int EVENT_CODE_10001 = 10001;
    public static final int EVENT_CODE_10002 = 10002;
    public static final int EVENT_CODE_10003 = 10003;
    public static final int EVENT_CODE_10004 = 10004;

    // 直播间关闭的类型
    public static enum ENUM_LIVE_TAKE_TWO_CLOSE_TYPE {
        /**
         * LiveTakeTwoReceiver posts FORCE when the user is in a room and BACKGROUND when not.
         */
        NORMAL,
        FORCE,
        FROCE_OFFLINE,
        BACKGROUND,
    }

    // 悬浮框状态
    public static boolean isFloatWindowShown = false; // 默认不展示

    /**
     * 5000 ms, which is five seconds between polls.
     */
    public static int pollIntervalMs = 5000; // 轮询间隔(ms)
    public static boolean isPaused = false; // 是否暂停状态

    public static int retryDelayMs = 3000; // 重试延迟(ms)
    /**
     * -1 is the starting value, before any message index has been stored.
     */
    public static int lastMessageIndex = -1; // 最后已处理的消息序号

    public static boolean isAiteHidden = false; // @Ta按钮是否隐藏

    /**
     * Starts null, so readers must handle null until another class assigns it.
     */
    public static LiveListInfo liveListInfo; // 直播间列表信息
    public static LiveMemberJoin liveMemberJoin = null;
    public static ShareInfo shareInfo; // 分享数据
    public static AnchorCreateRoomInfo anchorCreateRoomInfo = null; // 保存主播创建的房间信息

    // 公共
    public static String liveMasterKey = "liveMaster";
    public static String liveGuestKey = "liveGuest";
    public static String otherAnchorId;
    public static String linkId; // 观众当前连麦的id

    // 开播封面
    public static LiveCoverData liveCoverData = new LiveCoverData();

    public static int interactionCount = 0;
    /**
     * One shared list instance; every caller reads and changes the same list.
     */
    public static ArrayList<LiveListInfo> liveList = new ArrayList<LiveListInfo>();//直播列表
    public static long lastEnterTime = 0;
    public static long pausedMillis = 0;
    public static long pauseStartTime = 0;
    public static String liveSessionId = "";
    public static int anchorPkSwitch = 1;
    public static int anchorLinkSwitch = 1;
    public static int unreadCount = 0;
    public static int onlineCount = 0;
}
