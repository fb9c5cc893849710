package unnamed;

import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.zego.model.OpenOnLineBoxEntity;

/**
 * A live screen request by type, e.g. "jump_other_anchor" with the anchor id as content.
 */
public class LiveFollowRefreshEvent {
    private final String type;
    private final String content;

    public LiveFollowRefreshEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /** The object of the types that carry one: a member ("check_other_info"), the next online box ("receive_online_box"). */
    private Object data;
    private String propBagTitle;
    private int propBagCount;

    public LiveFollowRefreshEvent(String type, Object data) {
        this(type, (String) null);
        this.data = data;
    }

    /** "open_fans_prop_bag": the bag's title, count and text. */
    public LiveFollowRefreshEvent(String type, String propBagTitle, int propBagCount, String propBagContent) {
        this(type, propBagContent);
        this.propBagTitle = propBagTitle;
        this.propBagCount = propBagCount;
    }

    /** "query_room_envelopes": the envelope message JSON {roomId, userId, hongbaoId}. */
    public String getRoomEnvelopes() {
        return content;
    }

    /** "refresh_anchor_follow" / "refresh_live_list": "1" followed. */
    public String getIsFollow() {
        return content;
    }

    /** "check_envelopes_detail": the envelope whose receivers to show. */
    public String getEnvelopes_id() {
        return content;
    }

    /** "luck_gift": the chat line announcing the lucky gift. */
    public String getLuckGiftMsg() {
        return content;
    }

    public LiveOnlineMemberEntity getMemberEntity() {
        return (LiveOnlineMemberEntity) data;
    }

    public OpenOnLineBoxEntity.DataBean getOnlineBoxData() {
        return (OpenOnLineBoxEntity.DataBean) data;
    }

    public String getPropBagTitle() {
        return propBagTitle;
    }

    public int getPropBagCount() {
        return propBagCount;
    }

    public String getPropBagContent() {
        return content;
    }
}
