/*
 * Holds a room's share data as plain public fields with getters: the text, title, link and image
 * of the shared page, plus per-channel app ids and keys. The share sheet reads these fields
 * directly and passes only the ids on to its helpers.
 */
package com.mm.michat.common.entity;

import java.io.Serializable;

/**
 * Share data of a live room, as the server sends it (share{...} of the create/join answers).
 */
public class ShareInfo implements Serializable {
    public String wx_shareappid;
    public String wx_shareapp_key;
    public String qq_shareappid;
    public String qq_shareapp_key;
    public String body;
    public String title;
    public String url;
    public String imgurl;

    public String getBody() { return body; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getImgurl() { return imgurl; }
    public String getWx_shareappid() { return wx_shareappid; }
    public String getWx_shareapp_key() { return wx_shareapp_key; }
    public String getQq_shareappid() { return qq_shareappid; }
    public String getQq_shareapp_key() { return qq_shareapp_key; }
}
