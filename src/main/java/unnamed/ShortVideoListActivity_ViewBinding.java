/*
 * ButterKnife view binding for the short video list screen. The constructor fills the target's
 * videolist field with the required recyclerView view, and unbind sets that field to null and
 * forgets the target.
 */
package unnamed;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.michat.R;
import com.mm.michat.shortvideo.ui.activity.ShortVideoListActivity;

/**
 * Binds the short video list screen's list view; unbind clears it.
 */
public class ShortVideoListActivity_ViewBinding<T extends ShortVideoListActivity> implements Unbinder {
  protected T target;

  public ShortVideoListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.videolist = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'videolist'", EasyRecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.videolist = null;
    this.target = null;
  }
}
