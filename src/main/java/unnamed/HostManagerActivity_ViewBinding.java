/*
 * Binds the host manager screen's CommonTabLayout and ViewPager from source into the target
 * activity, and unbind() nulls both fields and the target; a second unbind() throws
 * IllegalStateException. No click listeners are attached, so no raw views are kept.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mm.framework.tablayout.CommonTabLayout;
import com.mm.michat.R;
import com.mm.michat.liveroom.ui.HostManagerActivity;

/**
 * 视图绑定
 * @param <T>
 */
public class HostManagerActivity_ViewBinding<T extends HostManagerActivity> implements Unbinder {
  protected T target;

  public HostManagerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.commonTabLayout = finder.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
