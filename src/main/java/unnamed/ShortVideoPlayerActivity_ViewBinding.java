/*
 * ButterKnife binding for the short video player screen. It fills the video view and like-count
 * text fields and sends clicks on the back image to the target's onViewClicked. unbind undoes each
 * of these steps.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mm.michat.R;
import com.mm.michat.shortvideo.ui.activity.ShortVideoPlayerActivity;
import com.mm.michat.videoplayer.view.ShanaiShortVideoView;

/**
 * Binds the short video player's views and its back button; unbind clears them.
 */
public class ShortVideoPlayerActivity_ViewBinding<T extends ShortVideoPlayerActivity> implements Unbinder {
  protected T target;
  private View backView;

  public ShortVideoPlayerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ShanaiShortVideoView.class);
    target.tvLikecount = finder.findRequiredViewAsType(source, R.id.tv_likecount, "field 'tvLikecount'", TextView.class);
    // The back view is kept in a field so unbind can remove its listener. The description string
    // only labels the error raised when the view is missing.
    backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onViewClicked once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.videoView = null;
    target.tvLikecount = null;
    backView.setOnClickListener(null);
    backView = null;
    this.target = null;
  }
}
