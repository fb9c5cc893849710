package com.mm.michat.zego.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * One video slot of the live screen: a TextureView the SDK renders a stream into, and what the
 * slot shows (free, the own published stream or a played one), its view mode and quality.
 */
public class ViewLive extends FrameLayout {
    private final TextureView textureView;
    private final TextView qualityText;
    private String streamID = "";
    private boolean publishView = false;
    private boolean playView = false;
    private boolean landscape = false;
    private int zegoVideoViewMode = 1;
    private Activity activityHost;
    private ZegoLiveRoom zegoLiveRoom;
    private List<String> listShareUrls = new ArrayList<>();
    private ShareToQQCallback shareToQQCallback;

    /** Gives the stream id to share to QQ when the share happens. */
    public interface ShareToQQCallback {
        String getStreamId();
    }

    public ViewLive(Context context) {
        this(context, null);
    }

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        qualityText = new TextView(context);
        qualityText.setVisibility(GONE);
        addView(qualityText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public boolean isFree() {
        return streamID == null || streamID.length() == 0;
    }

    /** Frees the slot: no stream, nothing shown. */
    public void setFree() {
        streamID = "";
        publishView = false;
        playView = false;
        landscape = false;
        zegoVideoViewMode = 1;
        qualityText.setVisibility(GONE);
        setVisibility(INVISIBLE);
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public boolean isPublishView() {
        return publishView;
    }

    public void setPublishView(boolean publishView) {
        this.publishView = publishView;
    }

    public boolean isPlayView() {
        return playView;
    }

    public void setPlayView(boolean playView) {
        this.playView = playView;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public int getZegoVideoViewMode() {
        return zegoVideoViewMode;
    }

    public void setZegoVideoViewMode(boolean landscape, int mode) {
        this.landscape = landscape;
        this.zegoVideoViewMode = mode;
    }

    public void setLiveQuality(int fps, double videoKbps, double audioKbps) {
        qualityText.setText(fps + "fps " + (int) videoKbps + "kbps " + (int) audioKbps + "kbps");
        qualityText.setVisibility(VISIBLE);
    }

    /** Exchanges what this slot and other show (the caller moves the SDK rendering). */
    public void swapWith(ViewLive other) {
        String otherStream = other.streamID;
        boolean otherPublish = other.publishView;
        boolean otherPlay = other.playView;
        boolean otherLandscape = other.landscape;
        int otherMode = other.zegoVideoViewMode;
        other.streamID = streamID;
        other.publishView = publishView;
        other.playView = playView;
        other.landscape = landscape;
        other.zegoVideoViewMode = zegoVideoViewMode;
        streamID = otherStream;
        publishView = otherPublish;
        playView = otherPlay;
        landscape = otherLandscape;
        zegoVideoViewMode = otherMode;
    }

    /** Moves this slot's stream into target, which is shown; this slot is hidden. */
    public void attachView(ViewLive target) {
        target.streamID = streamID;
        target.publishView = publishView;
        target.playView = playView;
        target.landscape = landscape;
        target.zegoVideoViewMode = zegoVideoViewMode;
        if (zegoLiveRoom != null && !isFree()) {
            if (publishView) {
                zegoLiveRoom.setPreviewView(target.getTextureView());
            } else if (playView) {
                zegoLiveRoom.updatePlayView(streamID, target.getTextureView());
            }
        }
        target.setVisibility(VISIBLE);
        setVisibility(GONE);
    }

    public void setActivityHost(Activity activity) {
        activityHost = activity;
    }

    public void setZegoLiveRoom(ZegoLiveRoom zegoLiveRoom) {
        this.zegoLiveRoom = zegoLiveRoom;
    }

    /** The play urls (HLS, RTMP) of the mixed stream, for sharing. */
    public void setListShareUrls(List<String> urls) {
        listShareUrls = new ArrayList<>(urls);
    }

    public void setShareToQQCallback(ShareToQQCallback callback) {
        shareToQQCallback = callback;
    }

    /** Releases the slot when the screen goes. */
    public void destroy() {
        setFree();
        activityHost = null;
        zegoLiveRoom = null;
        shareToQQCallback = null;
    }
}
