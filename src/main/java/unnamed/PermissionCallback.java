package unnamed;

/** Told when the user has been sent to grant the float-window permission. */
public interface PermissionCallback {
    void onPermissionGranted();
}
