package unnamed;

import com.faceunity.nama.FURenderer;
import com.mm.michat.app.MiChatApplication;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * The app's one Zego live room client (made for the signed-in user on first use), its video
 * config, and the FaceUnity renderer handed to whoever waits for it.
 */
public class ZegoManager {
    private static final ZegoManager instance = new ZegoManager();

    private ZegoLiveRoom zegoRoom;
    private String zegoUserId;
    private ZegoAvConfig avConfig;
    private FURenderer fuRenderer;
    private FuRendererListener fuRendererListener;

    public interface FuRendererListener {
        void onFuRendererReady(FURenderer fuRenderer);
    }

    public static ZegoManager getInstance() {
        return instance;
    }

    public synchronized ZegoLiveRoom getZegoRoom() {
        // A new sign-in gets a client of its own.
        if (zegoRoom == null || !UserSession.getUserid().equals(zegoUserId)) {
            zegoUserId = UserSession.getUserid();
            ZegoLiveRoom.setUser(zegoUserId, UserSession.getNickname());
            zegoRoom = new ZegoLiveRoom();
            zegoRoom.setAVConfig(getAvConfig());
        }
        return zegoRoom;
    }

    public synchronized ZegoAvConfig getAvConfig() {
        if (avConfig == null) {
            avConfig = new ZegoAvConfig();
            avConfig.setVideoEncodeResolution(540, 960);
            avConfig.setVideoCaptureResolution(540, 960);
        }
        return avConfig;
    }

    public synchronized void setAvConfig(ZegoAvConfig config) {
        avConfig = config;
        if (zegoRoom != null) {
            zegoRoom.setAVConfig(config);
        }
    }

    /** The listener gets the renderer at once, made on first use. */
    public void setFuRendererListener(FuRendererListener listener) {
        fuRendererListener = listener;
        if (fuRenderer == null) {
            fuRenderer = new FURenderer.Builder(MiChatApplication.getContext()).build();
        }
        if (fuRendererListener != null) {
            fuRendererListener.onFuRendererReady(fuRenderer);
        }
    }
}
