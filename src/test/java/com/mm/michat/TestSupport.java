package com.mm.michat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mm.michat.app.MiChatApplication;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.HttpHelper;
import unnamed.UserSession;

/** Shared test support: the backend stand-in on loopback and waiting on the main looper. */
public class TestSupport {

    /** Starts the backend stand-in, points the app's server setting at it and signs the app in as its session user. */
    public static BackendServer startBackend() {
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
                BackendServer.text(user, "level"), BackendServer.text(user, "smallheadpho"));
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
}
