/*
 * Replaces the library's measuring and drawing for danmaku whose tag is a Map. measure sizes each
 * item from its "content" text plus padding. drawBackground and drawText then paint inside that
 * measured box. The drawn text always comes from the tag, not from the line text the library
 * passes in, and an item without a Map tag measures and draws as empty text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;

/**
 * Draws the room's danmaku from their tag map: the line "content" in white at TEXT_SIZE_SP on the
 * "danmabg" drawable (normal or dazzle background).
 */
public class DanmakuStuffer extends SimpleTextCacheStuffer {
    private static final float TEXT_SIZE_SP = 14;
    private final float textSize;
    private final int padding;

    public DanmakuStuffer(Context context) {
        // scaledDensity applies the user's font scale, e.g. 14sp at scaledDensity 3 gives 42px.
        textSize = TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity;
        padding = DensityUtil.dp2px(context, 8);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Padding goes on both sides, e.g. 100px of text with a padding of 24px gives a width of
        // 148px.
        danmaku.paintWidth = paint.measureText(contentOf(danmaku)) + 2 * padding;
        // One line of the font's height plus one padding in total, which drawText splits half
        // above and half below.
        danmaku.paintHeight = (metrics.descent - metrics.ascent) + padding;
    }

    @Override
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        Object background = tagOf(danmaku, "danmabg");
        // With no Drawable under "danmabg", no background is drawn.
        if (background instanceof Drawable) {
            Drawable drawable = (Drawable) background;
            // The drawable is stretched to exactly the box that measure computed.
            drawable.setBounds((int) left, (int) top, (int) (left + danmaku.paintWidth), (int) (top + danmaku.paintHeight));
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
                            boolean fromWorkerThread) {
        paint.setTextSize(textSize);
        paint.setColor(danmaku.textColor);
        // top is moved back by the danmaku's own padding, down by half of this class's padding,
        // then down by the ascent (negative, so subtracting moves down) to reach the baseline.
        float baseline = top - danmaku.padding + padding / 2f - paint.getFontMetrics().ascent;
        // Starts the text one full padding in from the left, matching the 2 * padding that measure
        // added to the width.
        canvas.drawText(contentOf(danmaku), left - danmaku.padding + padding, baseline, paint);
    }

    private static String contentOf(BaseDanmaku danmaku) {
        Object content = tagOf(danmaku, "content");
        return content == null ? "" : content.toString();
    }

    private static Object tagOf(BaseDanmaku danmaku, String key) {
        // Any tag that is not a Map gives null, so both the content and the background are
        // skipped.
        return danmaku.tag instanceof Map ? ((Map<?, ?>) danmaku.tag).get(key) : null;
    }
}
