// Stand-in for the Zego LiveRoom SDK: quality report of the published stream (never sent: no media).
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
}
