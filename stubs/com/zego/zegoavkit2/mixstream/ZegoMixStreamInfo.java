// Stand-in for the Zego LiveRoom SDK: one input of a stream mix and where it sits in the output picture.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int contentControl;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
