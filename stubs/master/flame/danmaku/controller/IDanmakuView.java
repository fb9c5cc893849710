// Stand-in for DanmakuFlameMaster: the danmaku view's interface as the live room calls it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext context);
    void start();
    void pause();
    void resume();
    void release();
    boolean isPrepared();
    boolean isPaused();
    void clearDanmakusOnScreen();
    void enableDanmakuDrawingCache(boolean enable);
    long getCurrentTime();
    void addDanmaku(BaseDanmaku danmaku);
    void setCallback(DrawHandler.Callback callback);
    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    interface OnDanmakuClickListener {
        /** The danmakus under the tap; true when the tap is consumed. */
        boolean onDanmakuClick(IDanmakus danmakus);
        boolean onDanmakuLongClick(IDanmakus danmakus);
        /** A tap that hit no danmaku. */
        boolean onViewClick(IDanmakuView view);
    }
}
