// Stand-in for the Zego LiveRoom SDK: mixes input streams into one output stream (the configuration only, no media).
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ZegoStreamMixer {
    static final int ERROR_BAD_MIX_CONFIG = 82000001;

    private IZegoMixStreamCallback callback;
    private ZegoCompleteMixStreamInfo currentMix;

    public void setCallback(IZegoMixStreamCallback callback) {
        this.callback = callback;
    }

    /**
     * Applies the mix: every input needs a stream id and a non-empty box. The
     * callback gets the output id and its play urls; an empty input list stops the mix (no urls).
     */
    public boolean mixStream(final ZegoCompleteMixStreamInfo config, final int seq) {
        int error = config.outputStreamId == null || config.outputStreamId.length() == 0 ? ERROR_BAD_MIX_CONFIG : 0;
        ZegoMixStreamInfo[] inputs = config.inputStreamList == null ? new ZegoMixStreamInfo[0] : config.inputStreamList;
        for (ZegoMixStreamInfo input : inputs) {
            if (input.streamID == null || input.streamID.length() == 0 || input.right <= input.left || input.bottom <= input.top)
                error = ERROR_BAD_MIX_CONFIG;
        }
        final HashMap<String, Object> info = new HashMap<>();
        info.put("mixConfigSeq", seq);
        if (error == 0) {
            currentMix = inputs.length == 0 ? null : config;
            String id = config.outputStreamId;
            info.put("rtmpList", inputs.length == 0 ? new String[0] : new String[]{"rtmp://play.zego.local/mix/" + id});
            info.put("hlsList", inputs.length == 0 ? new String[0] : new String[]{"http://play.zego.local/mix/" + id + "/playlist.m3u8"});
        }
        final int errorCode = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onMixStreamConfigUpdate(errorCode, config.outputStreamId, info);
            }
        });
        return error == 0;
    }
}
