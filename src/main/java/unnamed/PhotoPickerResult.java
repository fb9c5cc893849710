/*
 * Turns the intent returned by a gallery pick into a list holding at most one LocalMedia. The
 * picked content is streamed into a new file in the app's cache directory, and the media is built
 * from the content URI and that copy's absolute path. If the content cannot be opened or read, the
 * list comes back empty, so callers can treat an empty list as nothing picked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.mm.michat.app.MiChatApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a PhotoPicker result. A picked picture is copied into the app's cache, and that
 * copy is the media's cut (cropped) path.
 */
public class PhotoPickerResult {
    public static List<LocalMedia> getMediaList(Intent data) {
        List<LocalMedia> mediaList = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return mediaList;
        }
        Uri uri = data.getData();
        Context context = MiChatApplication.getContext();
        // The timestamp in the name keeps each pick's copy apart; this method never deletes the
        // copy.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return mediaList;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            FileLogger.writeLogToFile("PhotoPickerResult", "picture not read: " + e);
            return mediaList;
        }
        // The copy's path goes into the cut-path slot, so the list holds exactly one item here.
        mediaList.add(new LocalMedia(uri.toString(), copy.getAbsolutePath(), null, false));
        return mediaList;
    }
}
