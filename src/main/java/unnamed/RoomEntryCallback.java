package unnamed;

/** The answer of reporting an entered wait room to the server. */
public interface RoomEntryCallback {
    void onReported(int code);

    void onReportFailed(int code, String msg);
}
