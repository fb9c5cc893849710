// Stand-in for the Zego LiveRoom SDK: camera focus modes.
package com.zego.zegoavkit2.camera;

public enum ZegoCameraFocusMode {
    AUTO
}
