package unnamed;

/**
 * Posted when the close-room message was sent: status "1" sent, "0" failed.
 */
public class LiveStatusEvent {
    private final String status;

    public LiveStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
