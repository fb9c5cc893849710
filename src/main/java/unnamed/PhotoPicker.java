package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user pick one picture from the device's gallery; the result comes back to the
 * activity's onActivityResult under requestCode (read it with PhotoPickerResult).
 */
public class PhotoPicker {
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择封面"), requestCode);
    }
}
