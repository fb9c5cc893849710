/*
 * Copies fourteen required views from a live list row's layout into the holder's fields, and
 * unbind nulls them again. The constructor must run first; unbind may then run once, ending with
 * target null. A row layout missing any listed id, or holding the wrong widget type under it,
 * makes binding throw when the holder is built, not later when a field is used.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.fragment.LiveListFragment;

/**
 * Binds the views of a live list row (LiveListInfoViewHolder); unbind clears them.
 */
public class LiveListInfoViewHolder_ViewBinding<T extends LiveListFragment.LiveListInfoViewHolder> implements Unbinder {
  /**
   * Non-null only between the constructor and unbind.
   */
  protected T target;

  /**
   * source is what finder searches for each id; the quoted text names the field and appears in the
   * exception when a lookup fails.
   */
  public LiveListInfoViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.iv_pk = finder.findRequiredViewAsType(source, R.id.iv_pk, "field 'iv_pk'", ImageView.class);
    target.iv_rob_envelopes = finder.findRequiredViewAsType(source, R.id.iv_rob_envelopes, "field 'iv_rob_envelopes'", ImageView.class);
    // Field and id names differ: imgCover is read from img_cover, and the quoted text names the
    // field, not the id.
    target.imgCover = finder.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.txtLiving = finder.findRequiredViewAsType(source, R.id.txt_living, "field 'txtLiving'", TextView.class);
    target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.imgHead = finder.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    // Both age-and-sex buttons are bound, and both must be RoundButton in the layout.
    target.txtAgeSexWomen = finder.findRequiredViewAsType(source, R.id.txt_age_sex_women, "field 'txtAgeSexWomen'", RoundButton.class);
    target.txtAgeSexMen = finder.findRequiredViewAsType(source, R.id.txt_age_sex_men, "field 'txtAgeSexMen'", RoundButton.class);
    target.txtLiveNumber = finder.findRequiredViewAsType(source, R.id.txt_live_number, "field 'txtLiveNumber'", TextView.class);
    target.txtLocationCity = finder.findRequiredViewAsType(source, R.id.txt_location_city, "field 'txtLocationCity'", TextView.class);
    target.layoutLocation = finder.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
    target.txtLiveTitle = finder.findRequiredViewAsType(source, R.id.txt_live_title, "field 'txtLiveTitle'", TextView.class);
    target.layoutTop = finder.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.txtLiveType = finder.findRequiredViewAsType(source, R.id.txt_live_type, "field 'txtLiveType'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling every field lets a recycled holder outlive its views without keeping them.
    target.iv_pk = null;
    target.iv_rob_envelopes = null;
    target.imgCover = null;
    target.txtLiving = null;
    target.txtNickname = null;
    target.imgHead = null;
    target.txtAgeSexWomen = null;
    target.txtAgeSexMen = null;
    target.txtLiveNumber = null;
    target.txtLocationCity = null;
    target.layoutLocation = null;
    target.txtLiveTitle = null;
    target.layoutTop = null;
    target.txtLiveType = null;
    // Set last, after all the fields, so the null check above reliably marks a completed unbind.
    this.target = null;
  }
}
