// Stand-in for Tencent iLive SDK (ILiveSDK): audio/video controls and the task dispatcher of the in-process iLive service.
package com.tencent.ilivesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final Dispatch dispatch = new Dispatch();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return audioCtrl;
    }

    /** The video control exists only while the app's client is in a room. */
    public AVVideoCtrl getAvVideoCtrl() {
        return ILiveRoomManager.getInstance().isEnterRoom() ? videoCtrl : null;
    }

    public Dispatch getDispatch() {
        return dispatch;
    }

    /**
     * Runs the SDK's callbacks on the main looper, in order, and holds the named resources (the
     * render view is "surfaceview").
     */
    public static class Dispatch {
        private final List<Runnable> tasks = new ArrayList<>();
        private final Map<String, Object> resources = new HashMap<>();

        /** Queues a task; it runs on the main looper, or earlier through processTask. */
        public void post(Runnable task) {
            synchronized (this) {
                tasks.add(task);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    processTask();
                }
            });
        }

        /** Runs every queued task now. */
        public void processTask() {
            List<Runnable> pending;
            synchronized (this) {
                pending = new ArrayList<>(tasks);
                tasks.clear();
            }
            for (Runnable task : pending) task.run();
        }

        public synchronized void holdResource(String name, Object resource) {
            resources.put(name, resource);
        }

        public synchronized Object getResource(String name) {
            return resources.get(name);
        }

        /** Lets go of the named resource; the second argument is the resource to hold in its place (or null). */
        public synchronized void releaseResource(String name, Object replacement) {
            if (replacement == null) {
                resources.remove(name);
            } else {
                resources.put(name, replacement);
            }
        }
    }
}
