// Stand-in for DanmakuFlameMaster: a plain view that keeps the danmakus added to it, scrolls them across and draws them through the context's stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Redraws by posting invalidations to itself on the main thread, with no drawing thread of its own
 * as DanmakuFlameMaster's view has; it never reads the context's style type, duplicate merging or
 * overlapping settings, nor any danmaku's priority.
 */
public class DanmakuView extends View implements IDanmakuView {
    /** Time a danmaku takes to cross the view (scrolling) or stays up (fixed), before the speed factor. */
    private static final long DURATION_MS = 3800;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, RectF> drawnRects = new HashMap<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean drawingCache;
    private long startUptime;
    private long pausedTime;
    private int nextScrollLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context != null ? context : DanmakuContext.create();
        danmakus.clear();
        if (parser != null) {
            for (BaseDanmaku danmaku : parser.getDanmakus().items()) danmakus.addItem(danmaku);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config == null) return; // released before it got ready
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            pausedTime = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            startUptime = SystemClock.uptimeMillis() - pausedTime;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        paused = false;
        prepared = false;
        if (config != null) config.cacheStuffer.clearCaches();
        config = null;
        clearDanmakusOnScreen();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void clearDanmakusOnScreen() {
        danmakus.clear();
        drawnRects.clear();
        lines.clear();
        invalidate();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Play time in ms since start, not counting pauses; 0 before start. */
    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        if (paused) return pausedTime;
        return SystemClock.uptimeMillis() - startUptime;
    }

    @Override
    public void addDanmaku(final BaseDanmaku danmaku) {
        if (danmaku == null || !danmakus.addItem(danmaku)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.danmakuShown(danmaku);
                invalidate();
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
        setClickable(listener != null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || !started) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        long duration = (long) (DURATION_MS * config.scrollSpeedFactor);
        boolean hadItems = danmakus.size() > 0;
        drawnRects.clear();
        for (BaseDanmaku danmaku : danmakus.items()) {
            long elapsed = now - danmaku.getTime();
            if (elapsed < 0) continue; // not due yet
            if (elapsed > duration) {
                danmakus.removeItem(danmaku);
                lines.remove(danmaku);
                continue;
            }
            paint.setTextSize(danmaku.textSize * config.scaleTextSize);
            paint.setColor(danmaku.textColor);
            // Always draws a shadow whose radius is the style value, whatever style type is set,
            // where the library draws a stroke, a projection or plain text according to that type.
            paint.setShadowLayer(config.styleValue, 0, 0, danmaku.textShadowColor);
            config.cacheStuffer.measure(danmaku, paint, false);
            if (config.cacheStufferProxy != null) config.cacheStufferProxy.prepareDrawing(danmaku, false);
            float top = lineOf(danmaku) * (danmaku.paintHeight + config.danmakuMargin);
            float left;
            if (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                left = getWidth() - (getWidth() + danmaku.paintWidth) * elapsed / duration;
            } else {
                left = (getWidth() - danmaku.paintWidth) / 2;
            }
            config.cacheStuffer.drawDanmaku(danmaku, canvas, left, top, paint, false);
            drawnRects.put(danmaku, new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight));
        }
        if (danmakus.size() > 0) {
            if (!paused) postInvalidateDelayed(16);
        } else if (hadItems && callback != null) {
            callback.drawingFinished();
        }
    }

    /** Scrolling danmakus take the lines in turn, up to the context's maximum; fixed ones stack from the top. */
    private int lineOf(BaseDanmaku danmaku) {
        Integer line = lines.get(danmaku);
        if (line == null) {
            if (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                Integer max = config.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
                // Scrolling danmakus get lines in turn without checking whether the line is free,
                // unlike the library, which places each one where it finds space.
                line = max != null && max > 0 ? nextScrollLine++ % max : nextScrollLine++;
            } else {
                line = 0;
                while (lines.containsValue(line)) line++;
            }
            lines.put(danmaku, line);
        }
        return line;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        // Only a released tap is reported here; a long press never reaches onDanmakuLongClick,
        // unlike the library's view, which reports long presses.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hits = new Danmakus();
            for (Map.Entry<BaseDanmaku, RectF> entry : drawnRects.entrySet()) {
                if (entry.getValue().contains(event.getX(), event.getY())) hits.addItem(entry.getKey());
            }
            return hits.size() > 0 ? clickListener.onDanmakuClick(hits) : clickListener.onViewClick(this);
        }
        return true;
    }
}
