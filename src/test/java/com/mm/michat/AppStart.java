/*
 * Starts the BackendServer, builds an Intent for the chosen activity with extras parsed from
 * -Dextras, and runs the activity through Robolectric's setup. It then drains the main looper for
 * about 1.5 seconds so queued work and backend answers reach the views. Next it prints every
 * visible non-empty TextView of the window depth-first and draws the decor view into a PNG.
 * roomInfo turns a room id into the LiveListInfo extra and can sign in as its anchor.
 */
package com.mm.michat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command: runs an activity of the app in Robolectric (the launcher unless -Dactivity names
 * another, with -Dextras KEY=VALUE,KEY:int=1,KEY:long=1,KEY:boolean=true and LiveListInfo=ROOM_ID), with the backend stand-in
 * on loopback as its server; prints the texts its window shows and writes
 * target/start.png. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.mm.michat.home.ui.activity.HomeActivity");
        // Short names are taken as under com.mm.michat, so home.ui.activity.HomeActivity works.
        if (!name.startsWith("com.")) {
            name = "com.mm.michat." + name;
        }
        // Started before the activity, so its first requests find the server.
        BackendServer server = TestSupport.startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // An unset property splits to one empty entry, which is skipped below like any entry
        // without '='.
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = extra.substring(0, eq);
            // Split at the first '=', so a value may itself hold '='.
            String value = extra.substring(eq + 1);
            if (key.equals("LiveListInfo")) {
                intent.putExtra(key, roomInfo(server, value));
            } else if (key.endsWith(":long")) {
                // The suffix lengths strip the type: ":long" is 5 characters, ":int" 4, ":boolean"
                // 8. For example, "count:int=3" puts int 3 under "count".
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Thirty rounds of a 50 ms sleep plus a looper idle let background work post its results
        // and the main thread run them.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        printTexts(root);
        // The picture takes the decor view's laid-out size; a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** The LiveListInfo of a room of the backend's data, as the live list would hand it on. */
    private static LiveListInfo roomInfo(BackendServer server, String roomId) {
        JsonObject room = server.find("rooms", "room_id", roomId);
        // A room id not found among live rooms is looked up among replays, and the type marks it
        // "1" for a replay and "0" for live.
        boolean replay = room == null;
        LiveListInfo info = new Gson().fromJson(replay ? server.find("replays", "room_id", roomId) : room, LiveListInfo.class);
        // The anchor's nickname, small head picture and number come from the backend's user
        // record, as the live list would fill them.
        JsonObject anchor = server.user(info.anchor);
        info.nick_name = BackendServer.text(anchor, "nickname");
        info.header = BackendServer.text(anchor, "smallheadpho");
        info.usernum = BackendServer.text(anchor, "usernum");
        info.type = replay ? "1" : "0";
        if (Boolean.getBoolean("anchor")) {
            // -Danchor=true: the room's anchor opens it to go live, as LiveRoomNavigator.enterLiveRoom(.., true) does.
            TestSupport.signIn(server, info.anchor);
            LiveConstants.isAiteHidden = true;
        }
        return info;
    }

    private static void printTexts(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
