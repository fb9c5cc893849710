package unnamed;

/**
 * Told when a share through the share sheet went through.
 */
public interface ShareCallback {
    void onSuccess();
}
