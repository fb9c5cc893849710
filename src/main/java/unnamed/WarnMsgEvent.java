package unnamed;

import com.mm.michat.zego.bean.WarnMsgBean;

/** The server warned the anchor of a violation. */
public class WarnMsgEvent {
    private final WarnMsgBean warnMsg;

    public WarnMsgEvent(WarnMsgBean warnMsg) {
        this.warnMsg = warnMsg;
    }

    public WarnMsgBean getWarnMsg() {
        return warnMsg;
    }
}
