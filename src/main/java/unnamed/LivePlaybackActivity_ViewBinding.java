/*
 * Connects the playback screen's views to the target activity: video view, cover, preview image,
 * seek bar, progress text, root layout, top-bar icons, and share and gift icons. Only the gift
 * icon gets a debounced click listener, which calls target.onViewClicked(). unbind() nulls each
 * bound field, detaches that listener and clears the target, after which a further unbind() throws
 * IllegalStateException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mm.michat.R;
import com.mm.michat.liveroom.ui.LivePlaybackActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视图绑定
 * @param <T>
 */
public class LivePlaybackActivity_ViewBinding<T extends LivePlaybackActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the gift icon's raw view so unbind() can still remove its listener after
   * target.imgLiveGift is nulled.
   */
  private View imgLiveGiftView;

  public LivePlaybackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.mTXCloudVideoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.mImageViewBg = finder.findRequiredViewAsType(source, R.id.cover, "field 'mImageViewBg'", ImageView.class);
    target.mStartPreview = finder.findRequiredViewAsType(source, R.id.record_preview, "field 'mStartPreview'", ImageView.class);
    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mProgressTime = finder.findRequiredViewAsType(source, R.id.progress_time, "field 'mProgressTime'", TextView.class);
    target.rlPlayRoot = finder.findRequiredViewAsType(source, R.id.rl_play_root, "field 'rlPlayRoot'", RelativeLayout.class);
    target.ibTopback = finder.findRequiredViewAsType(source, R.id.ib_topback, "field 'ibTopback'", ImageView.class);
    target.ibTopmore = finder.findRequiredViewAsType(source, R.id.ib_topmore, "field 'ibTopmore'", ImageView.class);
    target.img_live_share = finder.findRequiredViewAsType(source, R.id.img_live_share, "field 'img_live_share'", ImageView.class);
    // The description names both the field and the method because a missing img_live_gift breaks
    // both bindings.
    imgLiveGiftView = finder.findRequiredView(source, R.id.img_live_gift, "field 'imgLiveGift' and method 'onViewClicked'");
    target.imgLiveGift = finder.castView(imgLiveGiftView, R.id.img_live_gift, "field 'imgLiveGift'", ImageView.class);
    imgLiveGiftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTXCloudVideoView = null;
    target.mImageViewBg = null;
    target.mStartPreview = null;
    target.mSeekBar = null;
    target.mProgressTime = null;
    target.rlPlayRoot = null;
    target.ibTopback = null;
    target.ibTopmore = null;
    target.img_live_share = null;
    target.imgLiveGift = null;

    // The listener captures target, so it is removed before the reference is dropped; leaving it
    // would keep the activity reachable from the view.
    imgLiveGiftView.setOnClickListener(null);
    imgLiveGiftView = null;

    this.target = null;
  }
}
