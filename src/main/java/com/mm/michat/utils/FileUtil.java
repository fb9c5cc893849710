package com.mm.michat.utils;

import android.os.Environment;

import com.mm.michat.app.MiChatApplication;

import java.io.File;

/** The app's directories for downloaded media. */
public class FileUtil {
    /** Short videos (talent videos of invite calls, the short video list). */
    public static final String SHORT_VIDEO_DIR = "shortvideo";

    /** The anchor's last live cover, kept on the device for the next start. */
    public static final String LIVE_COVER_PATH = Environment.getExternalStorageDirectory().getPath() + "/michat/live_cover.jpg";

    /** The directory name under the app's cache directory, created when missing. */
    public static String getDirPath(String name) {
        File dir = new File(MiChatApplication.getContext().getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** The file at path, or null when there is none. */
    public static File toFile(String path) {
        return fileExists(path) ? new File(path) : null;
    }

    /** Downloaded gift movies (NAME.svga). */
    public static final String SVGA_DIR = Environment.getExternalStorageDirectory().getPath() + "/michat/svga/";
    /** Downloaded entry (mount) movies (NAME.svga). */
    public static final String ANIM_DIR = Environment.getExternalStorageDirectory().getPath() + "/michat/anim/";
}
