package unnamed;

import com.mm.michat.liveroom.model.LiveListInfo;

import java.util.List;

/**
 * Posted sticky by the room as a viewer leaves: the lives to recommend next (RecommendAnchorActivity shows them).
 */
public class LiveListEvent {
    private final List<LiveListInfo> list;

    public LiveListEvent(List<LiveListInfo> list) {
        this.list = list;
    }

    public List<LiveListInfo> getList() {
        return list;
    }
}
