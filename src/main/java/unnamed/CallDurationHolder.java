package unnamed;

/** The running call's time text ("mm:ss" or "hh:mm:ss"), shared by the call screens and the float window. */
public class CallDurationHolder {
    public static String durationText = "";
}
