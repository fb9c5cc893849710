// Stand-in for the app's own server: a failure answer {"errno":errno,"errmsg":msg}.
package backend;

public class ApiError extends Exception {
    public final int errno;

    public ApiError(int errno, String msg) {
        super(msg);
        this.errno = errno;
    }
}
