package unnamed;

/**
 * Posted when a room chat line was refused by the server; carries the text to put back.
 */
public class ChatSendFailEvent {
    private final String message;

    public ChatSendFailEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
