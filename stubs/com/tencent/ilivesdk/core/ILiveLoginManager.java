// Stand-in for Tencent iLive SDK (ILiveLoginManager): the iLive login is the IM login of the app's client.
package com.tencent.ilivesdk.core;

import com.tencent.TIMManager;

public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public String getMyUserId() {
        return TIMManager.getInstance().getLoginUser();
    }
}
