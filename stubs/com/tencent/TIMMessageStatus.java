// Stand-in for Tencent IM SDK (TIMMessageStatus): where a message stands.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
