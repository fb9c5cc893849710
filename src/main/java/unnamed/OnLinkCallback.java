package unnamed;

/**
 * Result of sending a room message; onSuccess gets what was sent.
 */
public interface OnLinkCallback {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
