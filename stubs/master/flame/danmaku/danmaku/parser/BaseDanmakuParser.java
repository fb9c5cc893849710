// Stand-in for DanmakuFlameMaster: parses a danmaku source into the danmakus a view starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    protected abstract IDanmakus parse();

    /** Parses once and keeps the result; a parser returning null gives an empty collection. */
    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            IDanmakus parsed = parse();
            danmakus = parsed != null ? parsed : new Danmakus();
        }
        return danmakus;
    }
}
