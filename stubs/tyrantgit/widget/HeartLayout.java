// Stand-in for HeartLayout: addHeart adds a heart of the given colour at the bottom, which floats up, fades and is removed.
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Moves each heart along a straight line to a random sideways drift over three seconds, where the
 * library's layout sends hearts along random curved paths.
 */
public class HeartLayout extends RelativeLayout {
    private static final long FLOAT_MS = 3000;
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        float drift = (random.nextFloat() - 0.5f) * getWidth() / 2;
        heart.animate().translationY(-Math.max(getHeight() - size, size)).translationX(drift).alpha(0f)
                .setDuration(FLOAT_MS).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                }).start();
    }

    /** A heart shape filled with one colour. */
    static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        public int getColor() {
            return paint.getColor();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            path.reset();
            path.moveTo(w / 2, h);
            path.cubicTo(-w / 4, h / 2, w / 4, -h / 4, w / 2, h / 4);
            path.cubicTo(3 * w / 4, -h / 4, 5 * w / 4, h / 2, w / 2, h);
            canvas.drawPath(path, paint);
        }
    }
}
