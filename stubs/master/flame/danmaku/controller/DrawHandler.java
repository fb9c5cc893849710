// Stand-in for DanmakuFlameMaster: holds the drawing callback the danmaku view reports to.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        /** The parser's danmakus are loaded; the view may start. */
        void prepared();
        void updateTimer(DanmakuTimer timer);
        void danmakuShown(BaseDanmaku danmaku);
        /** Every danmaku has left the screen. */
        void drawingFinished();
    }
}
