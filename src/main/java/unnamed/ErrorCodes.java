package unnamed;

/** Error codes the app's server gives through IM's send check. */
public class ErrorCodes {
    /** The sender has to bind a mobile number before sending (a send-check refusal, so above 120000). */
    public static final int NEED_BIND_MOBILE = 120001;
}
