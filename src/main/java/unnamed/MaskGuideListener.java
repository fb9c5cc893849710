package unnamed;

/** Told when a mask guide is shown and when it is removed. */
public interface MaskGuideListener {
    void onShowed(MaskGuideView view);

    void onRemoved(MaskGuideView view);
}
