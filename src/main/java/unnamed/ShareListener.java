package unnamed;

/**
 * The outcome of a share.
 */
public interface ShareListener {
    void onComplete(Object result);

    void onError(Exception e);

    void onCancel();
}
