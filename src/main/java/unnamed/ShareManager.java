package unnamed;

/**
 * Holder type of the live screen's share state; the share helpers do the sharing.
 */
public class ShareManager {
}
