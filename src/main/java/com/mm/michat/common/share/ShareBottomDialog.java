/*
 * Shows a row of four equal-width share targets. A tap builds a web-page share from the room's
 * ShareInfo and hands it to the helper chosen by the tapped index. The index given in onCreateView
 * is the only link between a label and its channel: 0 and 1 go to the WeChat helper, with 1 as
 * Moments, 2 goes to QQ and 3 to Qzone. A completed share shows a toast, calls the callback and
 * closes the sheet. An error or a cancel only shows a toast and leaves the sheet open.
 */
package com.mm.michat.common.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.common.share.interfaces.ContentType;
import com.mm.michat.common.share.interfaces.ShareType;

import java.lang.ref.WeakReference;

import unnamed.QqShareHelper;
import unnamed.QzoneShareHelper;
import unnamed.ShareCallback;
import unnamed.ShareContent;
import unnamed.ShareListener;
import unnamed.ToastUtils;
import unnamed.WechatShareHelper;

/**
 * The share sheet of a room: WeChat, Moments, QQ and Qzone, each through its share helper with
 * the room's ShareInfo; a completed share is reported to the callback, a failure shown.
 */
@SuppressLint("ValidFragment")
public class ShareBottomDialog extends DialogFragment {
    /**
     * Read on every tap, so it must be non-null before the sheet is shown; its page fields map one
     * to one onto the share content.
     */
    private final ShareInfo shareInfo;
    /**
     * Called only after a completed share, never on an error or a cancel.
     */
    private final ShareCallback callback;

    public ShareBottomDialog(Context context, ShareInfo shareInfo, ShareCallback callback) {
        this.shareInfo = shareInfo;
        this.callback = callback;
    }

    public void show(FragmentManager manager) {
        show(manager, "share");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(item("微信", 0));
        layout.addView(item("朋友圈", 1));
        layout.addView(item("QQ", 2));
        layout.addView(item("QQ空间", 3));
        return layout;
    }

    /**
     * Weight 1 with width 0 splits the row evenly among the four items; the click listener
     * captures channel.
     */
    private TextView item(String text, final int channel) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(channel);
            }
        });
        return item;
    }

    private void share(int channel) {
        Activity activity = getActivity();
        ShareContent content = new ShareContent();
        content.content = shareInfo.body;
        content.title = shareInfo.title;
        content.url = shareInfo.url;
        content.imageUrl = shareInfo.imgurl;
        content.contentType = ContentType.WEBPAG;
        // Only channel 1 is marked as Moments; every other channel carries the plain WeChat type.
        content.shareType = channel == 1 ? ShareType.WECHAT_FRIENDS : ShareType.WECHAT;
        ShareListener listener = new ShareListener() {
            @Override
            public void onComplete(Object result) {
                ToastUtils.showToast("分享成功");
                callback.onSuccess();
                // Dismissing with state loss allowed keeps the call from throwing if the result
                // arrives after the host activity has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast("取消分享");
            }
        };
        // Channels 0 and 1 use the same WeChat helper and differ only by shareType; any channel
        // above 2 falls through to Qzone.
        if (channel < 2) {
            new WechatShareHelper(activity, shareInfo.wx_shareappid).share(content, listener);
        } else if (channel == 2) {
            // The QQ and Qzone helpers hold the activity only weakly, and both use the QQ app id.
            new QqShareHelper(new WeakReference<>(activity), shareInfo.qq_shareappid).share(content, listener);
        } else {
            new QzoneShareHelper(new WeakReference<>(activity), shareInfo.qq_shareappid).share(content, listener);
        }
    }
}
