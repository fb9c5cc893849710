// Stand-in for Tencent IM SDK (TIMElemType): kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text, Custom
}
