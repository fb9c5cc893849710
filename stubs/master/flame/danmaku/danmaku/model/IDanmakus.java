// Stand-in for DanmakuFlameMaster: a collection of danmakus in adding order.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);
    boolean removeItem(BaseDanmaku item);
    BaseDanmaku last();
    int size();
    void clear();
    /** A copy of the items, safe to iterate while the collection changes. */
    List<BaseDanmaku> items();
}
