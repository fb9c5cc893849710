package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.michat.liveroom.model.ChatEntity;

import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room chat list: lines are added to the list the chat adapter shows (attach) on the main
 * thread, and the room's moderation calls to the server.
 */
public class ChatMessageManager {
    private static final ChatMessageManager instance = new ChatMessageManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<ChatEntity> messages;
    private RecyclerView.Adapter<?> adapter;
    private View newMessageView;
    private static final int MAX_MESSAGES = 200;

    /** The room's counters, filled by the top-members request. */
    public RoomData roomData = new RoomData();
    /** The room's top online members as last loaded. */
    public List<LiveOnlineMemberEntity> onlineMemberList = new ArrayList<>();

    public static class RoomData {
        public String total_online_member;
        public String look_num;
        public String get_prize;
        public int self_current_order;
    }

    public static ChatMessageManager getInstance() {
        return instance;
    }

    /** The list the room's chat adapter shows, and that adapter. */
    public void attach(List<ChatEntity> messages, RecyclerView.Adapter<?> adapter) {
        this.messages = messages;
        this.adapter = adapter;
    }

    /** The "new messages" hint, shown when a line arrives. */
    public void setNewMessageView(View newMessageView) {
        this.newMessageView = newMessageView;
    }

    public void addMessage(final ChatEntity entity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messages == null || entity == null) {
                    return;
                }
                messages.add(entity);
                if (adapter != null) {
                    adapter.notifyItemInserted(messages.size() - 1);
                }
                if (newMessageView != null) {
                    newMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Replaces the line with the same object (its content or id changed). */
    public void updateMessage(final ChatEntity entity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messages == null) {
                    return;
                }
                int index = messages.indexOf(entity);
                if (index >= 0 && adapter != null) {
                    adapter.notifyItemChanged(index);
                }
            }
        });
    }

    public void clearMessages() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messages == null) {
                    return;
                }
                messages.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** In the room of anchor manageId: mutes (duration "1"), removes ("2") or unmutes ("3") pointId. */
    public void manageUser(String manageId, String messageIndex, String duration, String pointId, String noticeUrl,
                           HttpCallback<ApiResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("manageid", manageId);
        params.put("messageindex", messageIndex);
        params.put("duration", duration);
        params.put("pointid", pointId);
        params.put("noticeurl", noticeUrl);
        postForResponse("/live/manageuser", params, callback);
    }

    /** operateType "1" makes userid a manager of roomid, anything else removes it. */
    public void operateAdmin(String roomid, String userid, String operateType, HttpCallback<ApiResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("type", operateType);
        postForResponse("/live/operateadmin", params, callback);
    }

    /** The answer's content comes back as an ApiResponse; a refusal (errno) or no connection calls onFail. */
    private void postForResponse(String path, Map<String, String> params, final HttpCallback<ApiResponse> callback) {
        HttpHelper.post(path, params, String.class, new HttpCallback<String>() {
            @Override
            public void onSuccess(String content) {
                callback.onSuccess(new ApiResponse(0, content));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** A member's arrival line (type: the line kind), with the mount and medals it came with. */
    public void addEnterMessage(String mounts_name, String userid, String nickname, String usernum, String user_level,
                                String guard_id, String first_punch, String msgContent, String fans_medal_name,
                                String fans_medal_level, int type) {
        ChatEntity entity = new ChatEntity();
        entity.setMounts_name(mounts_name);
        entity.setUserid(userid);
        entity.setNickname(nickname);
        entity.setUsernum(usernum);
        entity.setUser_level(user_level);
        entity.setGuard_id(guard_id);
        entity.setFirst_punch(first_punch);
        entity.setMsgContent(msgContent);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        entity.setType(type);
        addMessage(entity);
    }

    /** The platform's notice line at the top of a room's chat. */
    public void addOfficialSay(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        ChatEntity entity = new ChatEntity();
        entity.setMsgContent(text);
        entity.setType(0);
        addMessage(entity);
    }

    /** The room's recent lines, as the join answer gives them. */
    public void addHistoryMessages(List<ChatEntity> history) {
        if (history == null) {
            return;
        }
        for (ChatEntity entity : history) {
            addMessage(entity);
        }
    }

    /** A PK signal of type 1 (the invited anchor cannot take the PK now): a notice line in the chat. */
    public void handleAnchorLinkMsg(com.mm.michat.zego.model.AnchorLinkMsgEntity entity) {
        ChatEntity notice = new ChatEntity();
        notice.setMsgContent(entity.getNickname() + " 暂时无法接受连屏对战");
        notice.setType(0);
        addMessage(notice);
    }

    /** Called on every room heartbeat: keeps only the newest MAX_MESSAGES lines. */
    public void onHeartbeat() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messages == null || messages.size() <= MAX_MESSAGES) {
                    return;
                }
                messages.subList(0, messages.size() - MAX_MESSAGES).clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
