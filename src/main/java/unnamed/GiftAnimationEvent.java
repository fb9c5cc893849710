package unnamed;

import android.graphics.Bitmap;

/** A received gift to animate over the screen. */
public class GiftAnimationEvent {
    public static class Payload {
        private final Bitmap bitmap;

        public Payload(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
