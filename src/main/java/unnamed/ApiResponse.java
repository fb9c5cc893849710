package unnamed;

/**
 * A server answer read whole: its errno and its content text.
 */
public class ApiResponse {
    private int errno;
    private String content;

    public ApiResponse(int errno, String content) {
        this.errno = errno;
        this.content = content;
    }

    public int getErrno() {
        return errno;
    }

    public String getContent() {
        return content;
    }
}
