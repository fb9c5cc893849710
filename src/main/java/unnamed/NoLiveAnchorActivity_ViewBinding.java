/*
 * Connects the no-live anchor screen to the target activity. It stores the attention button and
 * the header views in target fields. It also gives three views, rb_attention, rb_user_info and
 * rb_close, debounced listeners that all call target.onViewClicked with the clicked view, so the
 * activity must tell them apart by that view. unbind() nulls the fields, detaches all three
 * listeners and clears target; calling it twice throws IllegalStateException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.ui.NoLiveAnchorActivity;

/**
 * 视图绑定
 * @param <T>
 */
public class NoLiveAnchorActivity_ViewBinding<T extends NoLiveAnchorActivity> implements Unbinder {
  protected T target;

  private View rbAttentionView;

  /**
   * rb_user_info and rb_close have no field in the target; these references exist only so unbind()
   * can detach their listeners.
   */
  private View rbUserInfoView;

  private View rbCloseView;

  public NoLiveAnchorActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    rbAttentionView = finder.findRequiredView(source, R.id.rb_attention, "field 'rb_attention' and method 'onViewClicked'");
    target.rb_attention = finder.castView(rbAttentionView, R.id.rb_attention, "field 'rb_attention'", RoundButton.class);
    rbAttentionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes p0, the clicked view, where the other binders call a no-argument onViewClicked.
        target.onViewClicked(p0);
      }
    });
    target.ivHeadbg = finder.findRequiredViewAsType(source, R.id.iv_headbg, "field 'ivHeadbg'", ImageView.class);
    target.rivHeadpho = finder.findRequiredViewAsType(source, R.id.riv_headpho, "field 'rivHeadpho'", CircleImageView.class);
    target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtWatchNum = finder.findRequiredViewAsType(source, R.id.txt_watch_num, "field 'txtWatchNum'", TextView.class);
    rbUserInfoView = finder.findRequiredView(source, R.id.rb_user_info, "method 'onViewClicked'");
    rbUserInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    rbCloseView = finder.findRequiredView(source, R.id.rb_close, "method 'onViewClicked'");
    rbCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_attention = null;
    target.ivHeadbg = null;
    target.rivHeadpho = null;
    target.txtNickname = null;
    target.txtWatchNum = null;

    // Each listener is removed before its reference is nulled, since nulling first would lose the
    // only handle to that view.
    rbAttentionView.setOnClickListener(null);
    rbAttentionView = null;
    rbUserInfoView.setOnClickListener(null);
    rbUserInfoView = null;
    rbCloseView.setOnClickListener(null);
    rbCloseView = null;

    this.target = null;
  }
}
