package unnamed;

/**
 * Answer of a call to the app's server. Both methods are called on the main looper.
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    /** code: the server's errno, -1 when the server could not be reached, or -2 when its answer could not be read. */
    void onFail(int code, String msg);
}
