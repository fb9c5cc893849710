package unnamed;

/**
 * Makes the holder of each page of an MZBannerView.
 */
public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
