package unnamed;

import com.mm.michat.chat.entity.ChatMessage;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * A text message. Its second, custom element carries the kind of text in its description
 * ("1": a quick reply refusing a call).
 */
public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public TextMessage(String text, int type) {
        super(new TIMMessage());
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        timMessage.addElement(textElem);
        TIMCustomElem typeElem = new TIMCustomElem();
        typeElem.setDesc(String.valueOf(type));
        timMessage.addElement(typeElem);
    }
}
