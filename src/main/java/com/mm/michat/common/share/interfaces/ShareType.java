package com.mm.michat.common.share.interfaces;

/**
 * Where a WeChat share goes: a friend's chat or Moments.
 */
public enum ShareType {
    WECHAT,
    WECHAT_FRIENDS
}
