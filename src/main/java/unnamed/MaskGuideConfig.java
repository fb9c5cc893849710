package unnamed;

/** What a mask guide shows: its layout, the layout's views that take taps, and whether a tap anywhere closes it. */
public class MaskGuideConfig {
    boolean cancelable = true;
    int layoutId;
    int[] clickIds = new int[0];
    MaskGuideInflateListener inflateListener;

    public static MaskGuideConfig create() {
        return new MaskGuideConfig();
    }

    public MaskGuideConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MaskGuideConfig addLayout(int layoutId, int[] clickIds) {
        this.layoutId = layoutId;
        this.clickIds = clickIds;
        return this;
    }

    public MaskGuideConfig setInflateListener(MaskGuideInflateListener inflateListener) {
        this.inflateListener = inflateListener;
        return this;
    }
}
