package unnamed;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.model.LiveEndInfo;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntityReqParam;
import com.mm.michat.zego.model.OpenGuardEntity;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.OpenOnLineBoxEntity;
import com.mm.michat.zego.model.OpenLiveBoxEntity;
import com.mm.michat.zego.model.RedEnvelopesEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The live calls to the app's server. Each method posts its arguments to its own path through
 * HttpHelper and parses the answer into the type its callers read.
 */
public class LiveApi {

    private static final LiveApi instance = new LiveApi();

    public static LiveApi getInstance() {
        return instance;
    }

    /** One page (reqParam.pagenum, from 0) of the list named key, with the header carousel. */
    public void getLiveList(String key, LiveListReqParam reqParam, int source, HttpCallback<LiveListReqParam> callback) {
        HttpHelper.post("/live/list", HttpHelper.params(
                "key", key, "pagenum", String.valueOf(reqParam.pagenum),
                "source", String.valueOf(source)), LiveListReqParam.class, callback);
    }

    /** The first page (or reqParam.pagenum) of the main ("normal") list. */
    public void getLiveList(LiveListReqParam reqParam, HttpCallback<LiveListReqParam> callback) {
        getLiveList("normal", reqParam, 0, callback);
    }

    /** The signed-in anchor's cover and title: {"data": {cover_ver, update_img, cover_img, check_cover_img, ban_reason, title, check_title}}. */
    public void getLiveCover(HttpCallback<String> callback) {
        HttpHelper.post("/live/cover/get", new HashMap<String, String>(), String.class, callback);
    }

    /** Uploads a new cover picture (file, or none when null) and title for review; the answer is the message to show. */
    public void uploadLiveCover(File file, String title, HttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        if (file != null) {
            try {
                params.put("cover", Base64.encodeToString(readFile(file), Base64.NO_WRAP));
                params.put("cover_name", file.getName());
            } catch (IOException e) {
                callback.onFail(HttpHelper.ERROR_NETWORK, "封面读取失败");
                return;
            }
        }
        HttpHelper.post("/live/cover/upload", params, String.class, callback);
    }

    /** The anchor's room room_id goes live: {"data": AnchorCreateRoomInfo}. */
    public void reportCreateRoom(String room_id, String anchor_id, HttpCallback<String> callback) {
        HttpHelper.post("/live/room/create", HttpHelper.params(
                "room_id", room_id, "anchor_id", anchor_id), String.class, callback);
    }

    /** The signed-in user joins the live of anchor room_id: {"data": LiveMemberJoin}. */
    public void reportJoinRoom(String room_id, String uid, HttpCallback<String> callback) {
        HttpHelper.post("/live/room/join", HttpHelper.params("room_id", room_id, "uid", uid), String.class, callback);
    }

    /** The signed-in user leaves the live room room_id of anchor. */
    public void reportExitRoom(String anchor, String room_id, HttpCallback<String> callback) {
        HttpHelper.post("/live/room/exit", HttpHelper.params(
                "anchor", anchor, "room_id", room_id), String.class, callback);
    }

    /** A room chat line for the server's record and checks; refusals -1101 / -8888 carry {"message","messageId"}. */
    public void uploadRoomMsg(String anchor, String room_id, String msgId, String content, HttpCallback<String> callback) {
        HttpHelper.post("/live/room/msg", HttpHelper.params(
                "anchor", anchor, "room_id", room_id, "msgid", msgId, "content", content), String.class, callback);
    }

    /** The recorded live room_id with its anchor and length (duration, seconds). */
    public void getReplayInfo(String room_id, HttpCallback<LiveListInfo> callback) {
        HttpHelper.post("/live/replay", HttpHelper.params("room_id", room_id), LiveListInfo.class, callback);
    }

    /** The summary of the anchor's live in room_id as it ends: viewers and gifts received. */
    public void getLiveEndInfo(String room_id, HttpCallback<LiveEndInfo> callback) {
        HttpHelper.post("/live/end", HttpHelper.params("room_id", room_id), LiveEndInfo.class, callback);
    }

    /** The signed-in anchor's room managers (type "managers") or muted users (type "muted"). */
    public void getManagerList(String type, HttpCallback<ArrayList<OtherUserInfoReqParam>> callback) {
        HttpHelper.post("/live/manager/list", HttpHelper.params(
                "type", type), new TypeToken<ArrayList<OtherUserInfoReqParam>>() {}.getType(), callback);
    }

    /** The PK between room_id (stream_id, anchor uidA) and to_room_id (anchor uidB) ends; pkType says how (2 ended, 5 ended by agreement). */
    public void endLinkPk(String room_id, String stream_id, String to_room_id, String to_stream_id, String uidA, String uidB, int pkType, HttpCallback<String> callback) {
        HttpHelper.post("/live/pk/end", HttpHelper.params(
                "room_id", room_id, "stream_id", stream_id, "to_room_id", to_room_id, "to_stream_id", to_stream_id,
                "uid_a", uidA, "uid_b", uidB, "pk_type", String.valueOf(pkType)), String.class, callback);
    }

    /** The PK between room_id and to_room_id runs: its invite was accepted. */
    public void acceptLinkPk(String room_id, String to_room_id, HttpCallback<String> callback) {
        HttpHelper.post("/live/pk/accept", HttpHelper.params("room_id", room_id, "to_room_id", to_room_id), String.class, callback);
    }

    /** Asks to_user, through the server, to agree to end the PK (the request ids are this side's stream). */
    public void cancelPublishRequest(String requestId, String fromRequestId, String streamId, String fromStreamId, String to_user, int type, HttpCallback<String> callback) {
        HttpHelper.post("/live/pk/cancelreq", HttpHelper.params(
                "request_id", requestId, "from_request_id", fromRequestId, "stream_id", streamId,
                "from_stream_id", fromStreamId, "to_user", to_user, "type", String.valueOf(type)),
                String.class, callback);
    }

    /** The anchors anchor_id can invite to a PK: [{userid, nickname, headpho, room_id}]. */
    public void getPkAnchorList(String anchor_id, HttpCallback<JsonArray> callback) {
        HttpHelper.post("/live/pk/anchors", HttpHelper.params("anchor_id", anchor_id), JsonArray.class, callback);
    }

    /** Opens a PK of anchor_id's live against to_anchor's: the invite (AnchorLinkMsgEntity fields) to send. */
    public void inviteLinkPk(String anchor_id, String to_anchor, HttpCallback<JsonObject> callback) {
        HttpHelper.post("/live/pk/invite", HttpHelper.params(
                "anchor_id", anchor_id, "to_anchor", to_anchor), JsonObject.class, callback);
    }

    /** The link of linkUserId in roomId (anchor anchorId) ends; type 2 = cancelled. */
    public void cancelLink(String roomId, String linkId, String linkUserId, String anchorId, int type, HttpCallback<String> callback) {
        HttpHelper.post("/live/link/cancel", HttpHelper.params(
                "room_id", roomId, "link_id", linkId, "link_user_id", linkUserId, "anchor_id", anchorId,
                "type", String.valueOf(type)), String.class, callback);
    }

    /** The red envelopes open in the room (request: user_id, room_id, envelopes_id). */
    public void queryRoomEnvelopes(RedEnvelopesEntity request, HttpCallback<RedEnvelopesEntity> callback) {
        HttpHelper.post("/live/envelopes/query", HttpHelper.params(
                "user_id", request.getUser_id(), "room_id", request.getRoom_id(),
                "envelopes_id", request.getEnvelopes_id() == null ? "" : request.getEnvelopes_id()),
                RedEnvelopesEntity.class, callback);
    }

    /** Sends money coins in num shares into room_id; the answer is the new envelope's id. */
    public void sendRoomEnvelopes(String room_id, String money, String num, HttpCallback<String> callback) {
        HttpHelper.post("/live/envelopes/send", HttpHelper.params(
                "room_id", room_id, "money", money, "num", num), String.class, callback);
    }

    /** Grabs a share of the envelope; the answer is the coins got. */
    public void openRoomEnvelopes(String room_id, String envelopes_id, HttpCallback<String> callback) {
        HttpHelper.post("/live/envelopes/open", HttpHelper.params(
                "room_id", room_id, "envelopes_id", envelopes_id), String.class, callback);
    }

    /** The envelope's sender, total, shares and receivers [{nickname, money}]. */
    public void getEnvelopesDetail(String room_id, String envelopes_id, HttpCallback<JsonObject> callback) {
        HttpHelper.post("/live/envelopes/detail", HttpHelper.params(
                "room_id", room_id, "envelopes_id", envelopes_id), JsonObject.class, callback);
    }

    /** Opens the room's treasure chest chestId: the prizes, or errno 104 when it is gone. */
    public void openTreasureChest(String chestId, HttpCallback<OpenLiveBoxEntity> callback) {
        HttpHelper.post("/live/treasure/open", HttpHelper.params(
                "chest_id", chestId), OpenLiveBoxEntity.class, callback);
    }

    /** Claims the online box online_treasuer_id: the next box and the message. */
    public void receiveOnlineBox(String online_treasuer_id, HttpCallback<OpenOnLineBoxEntity> callback) {
        HttpHelper.post("/live/onlinebox/receive", HttpHelper.params(
                "online_treasuer_id", online_treasuer_id), OpenOnLineBoxEntity.class, callback);
    }

    /** The room's activities: switches, pages and banner. */
    public void getLiveActivity(String room_id, String anchor_id, HttpCallback<LiveActivityEntity> callback) {
        HttpHelper.post("/live/activity", HttpHelper.params(
                "room_id", room_id, "anchor_id", anchor_id), LiveActivityEntity.class, callback);
    }

    /** The anchors' ranking (showAnchor) or the room's contributors: [{userid, nickname, value}]. */
    public void getRankList(String anchor_id, String room_id, boolean showAnchor, HttpCallback<JsonArray> callback) {
        HttpHelper.post("/live/rank", HttpHelper.params(
                "anchor_id", anchor_id, "room_id", room_id, "show_anchor", showAnchor ? "1" : "0"),
                JsonArray.class, callback);
    }

    /** The signed-in user's props: [{name, count, describe}]. */
    public void getPropBag(String anchor_id, String room_id, HttpCallback<JsonArray> callback) {
        HttpHelper.post("/live/propbag", HttpHelper.params(
                "anchor_id", anchor_id, "room_id", room_id), JsonArray.class, callback);
    }

    /** The guard products that can be opened for anchor_id, with prices and privileges. */
    public void getGuardProducts(String anchor_id, String room_id, HttpCallback<OpenGuardEntity> callback) {
        HttpHelper.post("/guard/products", HttpHelper.params(
                "anchor_id", anchor_id, "room_id", room_id), OpenGuardEntity.class, callback);
    }

    /** Buys the guard product_id at prices_id for anchor_id: {paid, order_id, guard_id}; unpaid orders open nothing. */
    public void payGuard(String anchor_id, String product_id, String prices_id, HttpCallback<JsonObject> callback) {
        HttpHelper.post("/guard/pay", HttpHelper.params(
                "anchor_id", anchor_id, "product_id", product_id, "prices_id", prices_id), JsonObject.class, callback);
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
    /** Whether the signed-in user follows userId: {"data": {"isfollow": "Y"|"N"}}. */
    public void getFollowStatus(String userId, HttpCallback<String> callback) {
        HttpHelper.post("/live/followstatus", HttpHelper.params("userid", userId), String.class, callback);
    }

    /**
     * The room's top online members (by what they gave in the room) with its PK and chest state;
     * the room's counters go into roomData before the callback hears of the answer.
     */
    public void getOnlineTopMemberList(final ChatMessageManager.RoomData roomData, String type, String anchorId, String roomId,
                                       final HttpCallback<LiveOnlineMemberEntityReqParam> callback) {
        HttpHelper.post("/live/topmembers", HttpHelper.params(
                "type", type, "anchor_id", anchorId, "room_id", roomId), String.class, new HttpCallback<String>() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                ChatMessageManager.RoomData counters = gson.fromJson(content, ChatMessageManager.RoomData.class);
                roomData.total_online_member = counters.total_online_member;
                roomData.look_num = counters.look_num;
                roomData.get_prize = counters.get_prize;
                roomData.self_current_order = counters.self_current_order;
                callback.onSuccess(gson.fromJson(content, LiveOnlineMemberEntityReqParam.class));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
