// Stand-in for the Zego LiveRoom SDK: the answer to ZegoStreamMixer.mixStream.
package com.zego.zegoavkit2.mixstream;

import java.util.HashMap;

public interface IZegoMixStreamCallback {
    /** info holds "mixConfigSeq" (Integer), "rtmpList" and "hlsList" (String[]). */
    void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info);
}
