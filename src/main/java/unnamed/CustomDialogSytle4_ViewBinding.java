/*
 * Wires each view field of a CustomDialogSytle4 to the view with the matching id inside source,
 * through the Finder. The constructor fills twelve fields and unbind() nulls the same twelve, so
 * both lists must change together when a field or id is added. unbind() may run once; clearing
 * target at its end marks it as done.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.dialog.CustomDialogSytle4;

/**
 * Binds the profile views of CustomDialogSytle4.
 * @param <T>
 */
public class CustomDialogSytle4_ViewBinding<T extends CustomDialogSytle4> implements Unbinder {
  /**
   * Null once unbind() has run.
   */
  protected T target;

  public CustomDialogSytle4_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at once if source has no view with this id or the view is not
    // of the given class; the quoted string names the field in that error.
    target.layoutLocation = finder.findRequiredViewAsType(source, R.id.layout_location, "field 'layoutLocation'", LinearLayout.class);
    target.txtLocationCity = finder.findRequiredViewAsType(source, R.id.txt_location_city, "field 'txtLocationCity'", TextView.class);
    // Expects a RoundButton here, so the layout's view at txt_age1 must be one.
    target.txtAge1 = finder.findRequiredViewAsType(source, R.id.txt_age1, "field 'txtAge1'", RoundButton.class);
    target.imgBluecarmen = finder.findRequiredViewAsType(source, R.id.img_bluecarmen, "field 'imgBluecarmen'", ImageView.class);
    target.imgGoldcarmen = finder.findRequiredViewAsType(source, R.id.img_goldcarmen, "field 'imgGoldcarmen'", ImageView.class);
    target.imgPurplecarmen = finder.findRequiredViewAsType(source, R.id.img_purplecarmen, "field 'imgPurplecarmen'", ImageView.class);
    target.layoutTop = finder.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.txtLiveId = finder.findRequiredViewAsType(source, R.id.txt_live_id, "field 'txtLiveId'", TextView.class);
    target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtSignature = finder.findRequiredViewAsType(source, R.id.txt_signature, "field 'txtSignature'", TextView.class);
    target.layoutHead = finder.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", FrameLayout.class);
    target.imgHead = finder.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field stops the target from holding its views after unbinding.
    target.layoutLocation = null;
    target.txtLocationCity = null;
    target.txtAge1 = null;
    target.imgBluecarmen = null;
    target.imgGoldcarmen = null;
    target.imgPurplecarmen = null;
    target.layoutTop = null;
    target.txtLiveId = null;
    target.txtNickname = null;
    target.txtSignature = null;
    target.layoutHead = null;
    target.imgHead = null;

    // Marks this binder as used, which the check at the top of unbind() relies on.
    this.target = null;
  }
}
