package unnamed;

import com.mm.michat.common.share.interfaces.ContentType;
import com.mm.michat.common.share.interfaces.ShareType;

/**
 * One share: text, title, link, picture, and for WeChat the kind and target.
 */
public class ShareContent {
    public String content;
    public String title;
    public String url;
    public String imageUrl;
    public ContentType contentType;
    public ShareType shareType;
}
