// Stand-in for the Zego LiveRoom SDK: quality report of a played stream (never sent: no media).
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
}
