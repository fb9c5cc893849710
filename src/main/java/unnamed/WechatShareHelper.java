/*
 * Builds a WeChat web-page message from ShareContent and loads its picture with Glide as a 150 by
 * 150 thumbnail. It then sends the request through the IWXAPI made in the constructor and reports
 * the result to the ShareListener. Sending waits until the picture load ends, whether it succeeds
 * or fails. releaseResource detaches the API.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mm.michat.common.share.interfaces.ShareType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page through WeChat's open SDK (app id appId): to a chat (ShareType.WECHAT) or to
 * Moments (WECHAT_FRIENDS), with the picture as its thumbnail when it loads.
 */
public class WechatShareHelper {
    private static final int THUMB_SIZE = 150;
    private final Activity activity;
    private final IWXAPI api;

    public WechatShareHelper(Activity activity, String appId) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId, false);
    }

    public void share(final ShareContent content, final ShareListener listener) {
        // Without WeChat installed, the listener gets an error and no message is built.
        if (!api.isWXAppInstalled()) {
            listener.onError(new Exception("未安装微信"));
            return;
        }
        final WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.url));
        message.title = content.title;
        message.description = content.content;
        Glide.with(activity).load(content.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap thumb, GlideAnimation<? super Bitmap> animation) {
                message.setThumbImage(thumb);
                send(message, content.shareType, listener);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                send(message, content.shareType, listener);
            }
        });
    }

    private void send(WXMediaMessage message, ShareType shareType, ShareListener listener) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction differ from the one before.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only WECHAT_FRIENDS goes to Moments; every other share type goes to a chat.
        req.scene = shareType == ShareType.WECHAT_FRIENDS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // true only says the request was handed to WeChat, and that is reported as complete.
        if (api.sendReq(req)) {
            listener.onComplete(req);
        } else {
            listener.onError(new Exception("分享失败"));
        }
    }

    public void releaseResource() {
        api.detach();
    }
}
