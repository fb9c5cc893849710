package com.mm.michat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.michat.app.MiChatApplication;

import org.robolectric.shadows.ShadowDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.AppForegroundTracker;
import unnamed.DialogUtil;
import unnamed.HttpHelper;
import unnamed.UserSession;

/** Shared test support: the backend stand-in on loopback and waiting on the main looper. */
public class TestSupport {

    /** Starts the backend stand-in, points the app's server setting at it and signs the app in as its session user. */
    public static BackendServer startBackend() {
        forgetSubscribers();
        // The click throttle is static, and each test's clock starts again from zero.
        DialogUtil.reset();
        BackendServer server = BackendServer.start();
        HttpHelper.setBaseUrl(server.baseUrl());
        signIn(server, server.sessionUserId());
        return server;
    }

    /** The app's account (UserSession) becomes userid of the backend's users, who the server then serves. */
    public static void signIn(BackendServer server, String userid) {
        if (MiChatApplication.getContext() == null) return;
        server.state.getAsJsonObject("session").addProperty("userid", userid);
        JsonObject user = server.user(userid);
        UserSession.save(userid, BackendServer.text(user, "usernum"), BackendServer.text(user, "nickname"),
                BackendServer.text(user, "level"), BackendServer.text(user, "smallheadpho"), BackendServer.text(user, "sex"));
    }

    /**
     * Screens a test left open stay subscribed to the process-wide EventBus; a fresh default bus keeps
     * them from answering the next test's events.
     */
    private static void forgetSubscribers() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
            // They also stay counted as started by the process-wide foreground tracker.
            Field startedCount = AppForegroundTracker.class.getDeclaredField("startedCount");
            startedCount.setAccessible(true);
            startedCount.setInt(AppForegroundTracker.getInstance(), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met within 5 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view under root showing text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view of the latest dialog showing text (or its nearest clickable parent), then idles. */
    public static void clickInLatestDialog(String text) {
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        if (view == null || !view.performClick()) throw new AssertionError("no " + text + " to click");
        waitFor(() -> true);
    }
}
