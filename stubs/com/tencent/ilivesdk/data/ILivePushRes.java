// Stand-in for Tencent iLive SDK (ILivePushRes): the result of a stream push (only passed around by the app).
package com.tencent.ilivesdk.data;

public class ILivePushRes {
}
