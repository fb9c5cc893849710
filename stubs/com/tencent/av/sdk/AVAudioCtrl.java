// Stand-in for Tencent AV SDK (AVAudioCtrl): keeps the audio output mode (0 earpiece, 1 speaker).
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private int audioOutputMode = 1;

    public boolean setAudioOutputMode(int mode) {
        audioOutputMode = mode;
        return true;
    }
}
