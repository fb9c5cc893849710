package com.mm.michat.chat.entity;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * A message carrying an object as JSON in a custom element; with a type, the element's description
 * is {"code":type}, the code by which receivers and the history sort messages.
 */
public class CustomMessage extends ChatMessage {

    public CustomMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public CustomMessage(Object entity) {
        this(entity, "");
    }

    public CustomMessage(Object entity, int type) {
        this(entity, "{\"code\":" + type + "}");
    }

    private CustomMessage(Object entity, String desc) {
        super(new TIMMessage());
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(entity).getBytes(Charset.forName("UTF-8")));
        elem.setDesc(desc);
        timMessage.addElement(elem);
    }
}
