// Stand-in for the Zego LiveRoom SDK: one client of an in-process "cloud" of rooms, members, streams and join-live requests (no media).
package com.zego.zegoliveroom;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every instance is one client (one user) of a cloud shared by the whole process, so a second
 * instance can play the other party of a room. All callbacks arrive on the main looper.
 */
public class ZegoLiveRoom {

    static final int STREAM_ADDED = 2001;
    static final int STREAM_DELETED = 2002;
    static final int USER_ADDED = 1;
    static final int USER_DELETED = 2;
    static final int UPDATE_TOTAL = 1;
    static final int UPDATE_INCREASE = 2;
    static final int ERROR_NOT_LOGGED_IN = 10000105;
    static final int ERROR_STREAM_NOT_FOUND = 10000106;
    static final int ERROR_STREAM_EXISTS = 10000107;
    static final int ERROR_USER_NOT_FOUND = 10000108;
    static final int ERROR_ROOM_NOT_FOUND = 62031003;
    static final int KICK_OUT_DUPLICATE_LOGIN = 63000001;

    /** The cloud: room id to room, shared by all clients; guarded by itself. */
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final Map<Integer, JoinLiveRequest> JOIN_LIVE_REQUESTS = new HashMap<>();
    private static int lastSeq = 0;
    private static int clientCount = 0;

    private static String defaultUserID;
    private static String defaultUserName;
    private static String waterMarkImagePath;
    private static Rect previewWaterMarkRect;
    private static Rect publishWaterMarkRect;

    private String userID;
    private String userName;
    private final boolean ownUser;
    private final int clientNumber;
    private Member member;
    private String publishingStreamID;
    private final Set<String> playingStreams = new HashSet<>();
    private final Map<String, Object> playViews = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    private final Map<String, Integer> viewRotations = new HashMap<>();

    private boolean audienceCreateRoom = true;
    private boolean userStateUpdate = false;
    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private Object audioPrepCallback;

    private ZegoAvConfig avConfig = new ZegoAvConfig();
    private Object previewView;
    private int previewViewMode;
    private boolean previewing;
    private boolean micEnabled = true;
    private boolean cameraEnabled = true;
    private boolean frontCam = true;
    private int trafficControlProperties;
    private boolean trafficControlEnabled;
    private int audioChannelCount = 1;
    private int appOrientation;
    private int pausedModules;

    /**
     * A room lives only in this class's static map, with its members and streams. The Zego SDK
     * keeps rooms on Zego's servers and reaches other devices. Here, clients see one another only
     * inside one process.
     */
    private static class Room {
        final String roomID;
        final List<Member> members = new ArrayList<>();
        final Map<String, ZegoStreamInfo> streams = new LinkedHashMap<>();
        Room(String roomID) { this.roomID = roomID; }
    }

    /** One login session of a client in a room. */
    private static class Member {
        final ZegoLiveRoom client;
        final Room room;
        final int role;
        Member(ZegoLiveRoom client, Room room, int role) { this.client = client; this.room = room; this.role = role; }
        ZegoUserState state(int flag) {
            ZegoUserState state = new ZegoUserState();
            state.userID = client.userID;
            state.userName = client.userName;
            state.roomRole = role;
            state.updateFlag = flag;
            return state;
        }
    }

    private static class JoinLiveRequest {
        final Member from;
        final Member to;
        final IZegoResponseCallback callback;
        JoinLiveRequest(Member from, Member to, IZegoResponseCallback callback) { this.from = from; this.to = to; this.callback = callback; }
    }

    /** The client of the user set by setUser (or a generated user when none was set). */
    public ZegoLiveRoom() {
        this(null, null);
    }

    /** A client of its own user: how a second party (another anchor or viewer) joins. */
    public ZegoLiveRoom(String userID, String userName) {
        synchronized (ROOMS) {
            clientNumber = ++clientCount;
        }
        this.userID = userID;
        this.userName = userName;
        ownUser = userID != null;
    }

    /** The user of clients made without their own user; read when they log in. */
    public static boolean setUser(String userID, String userName) {
        defaultUserID = userID;
        defaultUserName = userName;
        return true;
    }

    /**
     * The watermark path and both rects below are only stored and never drawn into a preview or
     * stream. The Zego SDK burns the watermark into the picture.
     */
    public static void setWaterMarkImagePath(String path) {
        waterMarkImagePath = path;
    }

    public static void setPreviewWaterMarkRect(Rect rect) {
        previewWaterMarkRect = rect;
    }

    public static void setPublishWaterMarkRect(Rect rect) {
        publishWaterMarkRect = rect;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        this.audienceCreateRoom = audienceCreateRoom;
        this.userStateUpdate = userStateUpdate;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) { roomCallback = callback; }
    public void setZegoIMCallback(IZegoIMCallback callback) { imCallback = callback; }
    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) { publisherCallback = callback; }
    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) { playerCallback = callback; }
    /** Audio pre-processing is not simulated; the app only clears it. */
    public void setZegoAudioPrepCallback(Object callback) { audioPrepCallback = callback; }

    /**
     * Joins roomID with role 1 (anchor) or 2 (audience), leaving any room this client is in.
     * The callback gets 0 and the streams now in the room; the others see the new user.
     * A login of the same user from another client kicks that client out. Without
     * audienceCreateRoom, an audience login to a room nobody is in fails with ERROR_ROOM_NOT_FOUND.
     */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (roomID == null || roomID.length() == 0 || (role != 1 && role != 2))
            return false;
        if (member != null)
            logoutRoom();
        if (!ownUser) {
            userID = defaultUserID != null ? defaultUserID : "user" + clientNumber;
            userName = defaultUserID != null ? defaultUserName : userID;
        }
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomID);
            if (room == null && role == 2 && !audienceCreateRoom) {
                postAnyway(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onLoginCompletion(ERROR_ROOM_NOT_FOUND, null);
                    }
                });
                return true;
            }
            if (room == null) {
                room = new Room(roomID);
                ROOMS.put(roomID, room);
            }
            for (Member other : new ArrayList<>(room.members)) {
                if (userID.equals(other.client.userID)) {
                    final Member kicked = other;
                    other.client.leave();
                    notifyUsers(room, kicked, kicked.state(USER_DELETED));
                    post(kicked, new Runnable() {
                        @Override
                        public void run() {
                            if (kicked.client.roomCallback != null)
                                kicked.client.roomCallback.onKickOut(KICK_OUT_DUPLICATE_LOGIN, roomID, "");
                        }
                    }, false);
                }
            }
            final Member me = new Member(this, room, role);
            final ZegoStreamInfo[] streams = room.streams.values().toArray(new ZegoStreamInfo[0]);
            final List<ZegoUserState> others = new ArrayList<>();
            for (Member other : room.members)
                others.add(other.state(USER_ADDED));
            room.members.add(me);
            ROOMS.put(roomID, room);
            member = me;
            post(me, new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onLoginCompletion(0, streams);
                    if (userStateUpdate && imCallback != null)
                        imCallback.onUserUpdate(others.toArray(new ZegoUserState[0]), UPDATE_TOTAL);
                }
            }, true);
            notifyUsers(room, me, me.state(USER_ADDED));
        }
        return true;
    }

    /** Leaves the room: the others lose this user and its stream. */
    public boolean logoutRoom() {
        synchronized (ROOMS) {
            Member me = member;
            if (me == null)
                return false;
            leave();
            notifyUsers(me.room, me, me.state(USER_DELETED));
        }
        return true;
    }

    /** Drops this client's session and its stream; the caller tells the others about the user. */
    private void leave() {
        Member me = member;
        stopPublishing();
        member = null;
        playingStreams.clear();
        me.room.members.remove(me);
        for (Iterator<JoinLiveRequest> it = JOIN_LIVE_REQUESTS.values().iterator(); it.hasNext(); ) {
            JoinLiveRequest request = it.next();
            if (request.from == me || request.to == me)
                it.remove();
        }
        if (me.room.members.isEmpty() && me.room.streams.isEmpty())
            ROOMS.remove(me.room.roomID);
    }

    /** Tells every member but `changed` about a user entering or leaving, and the new count. */
    private static void notifyUsers(Room room, Member changed, final ZegoUserState state) {
        final String roomID = room.roomID;
        final int count = room.members.size();
        for (final Member other : room.members) {
            post(other, new Runnable() {
                @Override
                public void run() {
                    IZegoIMCallback im = other.client.imCallback;
                    if (im == null)
                        return;
                    if (other != changed && other.client.userStateUpdate)
                        im.onUserUpdate(new ZegoUserState[]{state}, UPDATE_INCREASE);
                    im.onUpdateOnlineCount(roomID, count);
                }
            }, true);
        }
    }

    /** Tells every member but `from` about a stream added or deleted. */
    private static void notifyStream(Member from, final int type, final ZegoStreamInfo stream) {
        final String roomID = from.room.roomID;
        for (final Member other : from.room.members) {
            if (other == from)
                continue;
            post(other, new Runnable() {
                @Override
                public void run() {
                    if (other.client.roomCallback != null)
                        other.client.roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{stream}, roomID);
                }
            }, true);
        }
    }

    /** Runs r on the main looper; when onlyInSession, only if `to` is still logged in then. */
    private static void post(final Member to, final Runnable r, final boolean onlyInSession) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!onlyInSession || to == null || to.client.member == to)
                    r.run();
            }
        });
    }

    private static void postAnyway(Runnable r) {
        post(null, r, false);
    }

    /** Publishes streamID in the room; the callback gets its play urls, the others a 2001. */
    public boolean startPublishing(final String streamID, String title, int flag) {
        final Member me;
        final int error;
        synchronized (ROOMS) {
            me = member;
            if (me == null)
                error = ERROR_NOT_LOGGED_IN;
            else if (publishingStreamID != null || me.room.streams.containsKey(streamID))
                error = ERROR_STREAM_EXISTS;
            else
                error = 0;
            if (error == 0) {
                ZegoStreamInfo stream = new ZegoStreamInfo();
                stream.streamID = streamID;
                stream.userID = userID;
                stream.userName = userName;
                me.room.streams.put(streamID, stream);
                publishingStreamID = streamID;
                notifyStream(me, STREAM_ADDED, stream);
            }
        }
        post(me, new Runnable() {
            @Override
            public void run() {
                if (publisherCallback == null)
                    return;
                HashMap<String, Object> info = new HashMap<>();
                if (error == 0) {
                    // These urls are built from the stream id on a fixed local host, and nothing
                    // is pushed anywhere. In the Zego SDK, the urls come from Zego's servers and
                    // play the published media.
                    info.put("rtmpList", new String[]{"rtmp://play.zego.local/live/" + streamID});
                    info.put("hlsList", new String[]{"http://play.zego.local/live/" + streamID + "/playlist.m3u8"});
                    info.put("flvList", new String[]{"http://play.zego.local/live/" + streamID + ".flv"});
                }
                publisherCallback.onPublishStateUpdate(error, streamID, info);
            }
        }, error == 0);
        return error == 0;
    }

    /** Stops this client's stream; the others get a 2002. */
    public boolean stopPublishing() {
        synchronized (ROOMS) {
            if (publishingStreamID == null)
                return false;
            ZegoStreamInfo stream = member.room.streams.remove(publishingStreamID);
            publishingStreamID = null;
            notifyStream(member, STREAM_DELETED, stream);
        }
        return true;
    }

    /** Plays a stream published in any room: state 0 and its size when it is there, an error otherwise. */
    public boolean startPlayingStream(final String streamID, Object view) {
        final Member me;
        final int error;
        final ZegoAvConfig publisherConfig;
        synchronized (ROOMS) {
            me = member;
            Member publisher = null;
            if (me != null)
                for (Room room : ROOMS.values())
                    for (Member other : room.members)
                        if (streamID.equals(other.client.publishingStreamID))
                            publisher = other;
            error = me == null ? ERROR_NOT_LOGGED_IN : publisher == null ? ERROR_STREAM_NOT_FOUND : 0;
            publisherConfig = publisher == null ? null : publisher.client.avConfig;
            playViews.put(streamID, view);
            if (error == 0)
                playingStreams.add(streamID);
        }
        post(me, new Runnable() {
            @Override
            public void run() {
                if (playerCallback == null)
                    return;
                playerCallback.onPlayStateUpdate(error, streamID);
                // The size reported is the publisher's configured capture resolution, read from
                // its ZegoAvConfig. No picture is decoded here, unlike the Zego SDK, which reports
                // the size of the video it receives.
                if (error == 0)
                    playerCallback.onVideoSizeChangedTo(streamID, publisherConfig.getVideoCaptureResolutionWidth(),
                            publisherConfig.getVideoCaptureResolutionHeight());
            }
        }, error == 0);
        return error == 0;
    }

    public boolean stopPlayingStream(String streamID) {
        playViews.remove(streamID);
        viewModes.remove(streamID);
        viewRotations.remove(streamID);
        return playingStreams.remove(streamID);
    }

    public boolean updatePlayView(String streamID, Object view) {
        // The view is only remembered, and nothing is rendered into it. The Zego SDK draws the
        // playing stream in that view.
        playViews.put(streamID, view);
        return playingStreams.contains(streamID);
    }

    /** Mode 0 fits the video in the view, 1 fills the view. */
    public boolean setViewMode(int mode, String streamID) {
        // The mode and the rotation below are only stored per stream id and change no picture,
        // unlike the Zego SDK, which applies them to the rendered video.
        viewModes.put(streamID, mode);
        return playingStreams.contains(streamID);
    }

    public boolean setViewRotation(int rotation, String streamID) {
        viewRotations.put(streamID, rotation);
        return playingStreams.contains(streamID);
    }

    /** Sends a room message: the sender gets 0 and a message id, the other members the message. */
    public boolean sendRoomMessage(int type, int category, String content, IZegoRoomMessageCallback callback) {
        return sendMessage(false, type, category, content, callback, null);
    }

    /** Like sendRoomMessage, through the big-room channel (string message ids). */
    public boolean sendBigRoomMessage(int type, int category, String content, IZegoBigRoomMessageCallback callback) {
        return sendMessage(true, type, category, content, null, callback);
    }

    /** Hands the message to the other members of my room (as a big-room message when big), then answers the sender. */
    private boolean sendMessage(final boolean big, final int type, final int category, final String content,
                                final IZegoRoomMessageCallback callback, final IZegoBigRoomMessageCallback bigCallback) {
        final Member me;
        final long seq;
        final String fromUserID = userID, fromUserName = userName;
        synchronized (ROOMS) {
            me = member;
            seq = ++lastSeq;
            if (me != null) {
                for (final Member other : me.room.members) {
                    if (other == me)
                        continue;
                    post(other, new Runnable() {
                        @Override
                        public void run() {
                            IZegoIMCallback im = other.client.imCallback;
                            if (im == null)
                                return;
                            if (big) {
                                ZegoBigRoomMessage message = new ZegoBigRoomMessage();
                                message.fromUserID = fromUserID;
                                message.fromUserName = fromUserName;
                                message.messageID = "big-" + seq;
                                message.messageType = type;
                                message.messageCategory = category;
                                message.content = content;
                                im.onRecvBigRoomMessage(other.room.roomID, new ZegoBigRoomMessage[]{message});
                            } else {
                                ZegoRoomMessage message = new ZegoRoomMessage();
                                message.fromUserID = fromUserID;
                                message.fromUserName = fromUserName;
                                message.messageID = seq;
                                message.messageType = type;
                                message.messageCategory = category;
                                message.content = content;
                                im.onRecvRoomMessage(other.room.roomID, new ZegoRoomMessage[]{message});
                            }
                        }
                    }, true);
                }
            }
        }
        final String roomID = me == null ? "" : me.room.roomID;
        final int error = me == null ? ERROR_NOT_LOGGED_IN : 0;
        post(me, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSendRoomMessage(error, roomID, seq);
                if (bigCallback != null)
                    bigCallback.onSendBigRoomMessage(error, roomID, "big-" + seq);
            }
        }, false);
        return me != null;
    }

    /** An audience member asks the room's anchor to link: the anchor's onJoinLiveRequest. */
    public boolean requestJoinLive(IZegoResponseCallback callback) {
        return askJoinLive(1, null, callback);
    }

    /** The anchor invites userID to link: that user's onInviteJoinLiveRequest. */
    public boolean inviteJoinLive(String userID, IZegoResponseCallback callback) {
        return askJoinLive(2, userID, callback);
    }

    /** Sends a join-live question to the anchor (toRole 1) or to toUserID; answered by respondJoinLive. */
    private boolean askJoinLive(int toRole, String toUserID, final IZegoResponseCallback callback) {
        synchronized (ROOMS) {
            final Member me = member;
            Member to = null;
            if (me != null)
                for (Member other : me.room.members)
                    if (other != me && (toUserID != null ? toUserID.equals(other.client.userID) : other.role == toRole))
                        to = other;
            if (to == null) {
                final int error = me == null ? ERROR_NOT_LOGGED_IN : ERROR_USER_NOT_FOUND;
                postAnyway(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResponse(error, "", "");
                    }
                });
                return false;
            }
            final int seq = ++lastSeq;
            JOIN_LIVE_REQUESTS.put(seq, new JoinLiveRequest(me, to, callback));
            final Member addressee = to;
            post(to, new Runnable() {
                @Override
                public void run() {
                    String roomID = me.room.roomID;
                    if (toUserID == null && addressee.client.publisherCallback != null)
                        addressee.client.publisherCallback.onJoinLiveRequest(seq, me.client.userID, me.client.userName, roomID);
                    else if (toUserID != null && addressee.client.playerCallback != null)
                        addressee.client.playerCallback.onInviteJoinLiveRequest(seq, me.client.userID, me.client.userName, roomID);
                }
            }, true);
            return true;
        }
    }

    /** Answers the join-live request or invitation seq addressed to this client (0 = agree). */
    public boolean respondJoinLive(int seq, final int result) {
        synchronized (ROOMS) {
            final JoinLiveRequest request = JOIN_LIVE_REQUESTS.get(seq);
            if (request == null || request.to != member)
                return false;
            JOIN_LIVE_REQUESTS.remove(seq);
            final String fromUserID = userID;
            final String fromUserName = userName;
            post(request.from, new Runnable() {
                @Override
                public void run() {
                    if (request.callback != null)
                        request.callback.onResponse(result, fromUserID, fromUserName);
                }
            }, true);
            return true;
        }
    }

    /** Ends the link with userID: the caller gets onEndJoinLive, that user onRecvEndJoinLiveCommand. */
    public boolean endJoinLive(String userID, final IZegoEndJoinLiveCallback callback) {
        synchronized (ROOMS) {
            final Member me = member;
            Member peer = null;
            if (me != null)
                for (Member other : me.room.members)
                    if (other != me && other.client.userID.equals(userID))
                        peer = other;
            final int error = me == null ? ERROR_NOT_LOGGED_IN : peer == null ? ERROR_USER_NOT_FOUND : 0;
            final String roomID = me == null ? "" : me.room.roomID;
            if (peer != null) {
                final Member target = peer;
                post(peer, new Runnable() {
                    @Override
                    public void run() {
                        if (target.client.playerCallback != null)
                            target.client.playerCallback.onRecvEndJoinLiveCommand(me.client.userID, me.client.userName, roomID);
                    }
                }, true);
            }
            postAnyway(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onEndJoinLive(error, roomID);
                }
            });
            return error == 0;
        }
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    /**
     * Preview only sets a flag: no camera is opened and nothing appears in previewView. The Zego
     * SDK starts capture and renders the camera into that view.
     */
    public boolean startPreview() {
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    /**
     * Traffic control settings and the audio channel count below are only stored and shape no
     * stream. In the Zego SDK they change how audio and video are encoded and sent.
     */
    public void enableTrafficControl(int properties, boolean enable) {
        trafficControlProperties = properties;
        trafficControlEnabled = enable;
    }

    public void setAudioChannelCount(int count) {
        audioChannelCount = count;
    }

    /**
     * Mic, camera and front-camera switches are only stored, with no capture for them to affect.
     * In the Zego SDK they mute or switch what is published.
     */
    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean setAppOrientation(int rotation) {
        appOrientation = rotation;
        return true;
    }

    /** Pauses the modules in the mask (4 audio, 8 video; 12 both). */
    public void pauseModule(int modules) {
        // The paused modules are only kept in this mask, and no audio or video is actually
        // stopped, unlike the Zego SDK, where pausing stops those modules.
        pausedModules |= modules;
    }

    public void resumeModule(int modules) {
        pausedModules &= ~modules;
    }
}
