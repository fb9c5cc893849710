package unnamed;

/**
 * The home screen switched to the tab of this name ("live" for the live list).
 */
public class LiveToMainTabEvent {
    private final String tabName;

    public LiveToMainTabEvent(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }
}
