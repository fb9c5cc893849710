package unnamed;

/** A new call came in on the named call SDK ("TRTC" ...). */
public class NewCallInEvent {
    private final String sdkType;

    public NewCallInEvent(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getSdkType() {
        return sdkType;
    }
}
