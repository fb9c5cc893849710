package unnamed;

/**
 * Asks the page of this type (e.g. "live") to reload its data.
 */
public class RefreshDataEvent {
    private final String type;

    public RefreshDataEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
