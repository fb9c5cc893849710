// Stand-in for the Zego LiveRoom SDK: audio the app hands in for mixing into its published stream.
package com.zego.zegoliveroom.entity;

public class AuxData {
    public byte[] dataBuf;
    public int channelCount;
    public int sampleRate;
}
