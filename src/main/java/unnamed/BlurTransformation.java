/*
 * Blurs a picture as a Glide bitmap transformation. transform shrinks the source by sampling,
 * copies it to a mutable bitmap when needed, reads its pixels into one array and runs three rounds
 * of a horizontal then a vertical box blur on that array before writing them back. getId names
 * both settings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs a loaded picture: it is scaled down by {@code sampling}, box-blurred with {@code radius}
 * pixels (three passes) and handed on at the smaller size.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int DEFAULT_RADIUS = 25;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS, 1);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        // Sampling is at least 1, so the sizes below never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // E.g. 1000x800 with sampling 4 gives 250x200; each side is kept at least 1 px.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        // createScaledBitmap can return the source itself when the size is unchanged (sampling 1),
        // or a bitmap that cannot be changed; in both cases a mutable ARGB_8888 copy is taken, so
        // the source bitmap is not written to.
        Bitmap result = scaled.isMutable() && scaled != toTransform ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three rounds of box blur come close to a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            blur(pixels, width, height, true);
            blur(pixels, width, height, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns. */
    private void blur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width, length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            // The line is copied first, so each average reads the values from before this pass,
            // not those already blurred on the same line.
            for (int i = 0; i < length; i++) line[i] = pixels[horizontal ? l * width + i : i * width + l];
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts the pixels really added: with radius
                // 25, pixel 0 averages 26 pixels and a middle pixel 51.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                // Each channel is averaged on its own and packed back; integer division rounds
                // down.
                pixels[horizontal ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        // The id holds both settings, so a picture blurred one way is cached apart from one
        // blurred another way.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
