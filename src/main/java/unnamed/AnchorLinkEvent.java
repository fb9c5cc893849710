package unnamed;

/**
 * A PK signal from the other anchor (C2C custom message): json is its AnchorLinkMsgEntity.
 */
public class AnchorLinkEvent {
    public final String json;

    public AnchorLinkEvent(String json) {
        this.json = json;
    }
}
