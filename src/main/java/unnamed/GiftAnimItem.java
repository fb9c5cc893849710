/*
 * Holds one gift animation entry: the sender's user id, the gift name, a millisecond time, a
 * bitmap, a self flag and the gift type. The fields are public and also have getter and setter
 * pairs that store and return values without checks.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mm.michat.animal.giftanimal.TIMGiftType;

public class GiftAnimItem {

    public String userId;

    public String giftName;

    /**
     * Stored as given, with no unit conversion or check.
     */
    public long timeMs;

    /**
     * The setter stores the reference it is given, so whoever supplies the bitmap shares it with
     * this entry.
     */
    public Bitmap bitmap;
    public boolean isSelf;

    public TIMGiftType giftType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public TIMGiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(TIMGiftType giftType) {
        this.giftType = giftType;
    }
}
