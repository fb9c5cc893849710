package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * The help page on linking (the server's link help url), shown in a web view.
 */
public class LinkHelpDialog extends Dialog {

    public LinkHelpDialog(Context context, int style, String url) {
        super(context, style);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
