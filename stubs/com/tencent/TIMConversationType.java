// Stand-in for Tencent IM SDK (TIMConversationType): kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    C2C
}
