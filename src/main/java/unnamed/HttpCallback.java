package unnamed;

/**
 * Answer of a call to the app's server. Both methods are called on the main looper.
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    /** code: the server's errno, or -1 when the server could not be reached. */
    void onFail(int code, String msg);
}
