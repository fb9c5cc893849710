/*
 * A read-only holder: the outer text wraps the sender's nickname and the content, and each getter
 * returns null while its field is unset.
 */
package com.mm.michat.zego.bean;

/** A bullet (world) message: who sent which text. */
public class BullectChatBean {
    private TextBean text;

    public TextBean getText() {
        return text;
    }

    public static class TextBean {
        private String nickname;
        private String content;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
