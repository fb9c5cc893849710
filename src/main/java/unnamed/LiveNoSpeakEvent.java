package unnamed;

import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

/** The room's anchor lifts a member's mute. */
public class LiveNoSpeakEvent {
    public LiveOnlineMemberEntity member;

    public LiveNoSpeakEvent(LiveOnlineMemberEntity member) {
        this.member = member;
    }
}
