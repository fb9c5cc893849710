/*
 * Assigns the fragment's root_view, recycler_view_privilege and ll_price fields in the constructor
 * and sets them back to null in unbind. The constructor must run before the fragment uses these
 * fields.
 */
package unnamed;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.michat.R;
import com.mm.michat.zego.fragment.OpenGuardFragment;

/**
 * Binds OpenGuardFragment's views from its layout and lets them go on unbind.
 */
public class OpenGuardFragment_ViewBinding<T extends OpenGuardFragment> implements Unbinder {
    protected T target;

    public OpenGuardFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // type, and the error message names the field.
        target.root_view = finder.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", NestedScrollView.class);
        target.recycler_view_privilege = finder.findRequiredViewAsType(source, R.id.recycler_view_privilege, "field 'recycler_view_privilege'", EasyRecyclerView.class);
        target.ll_price = finder.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.root_view = null;
        target.recycler_view_privilege = null;
        target.ll_price = null;
        this.target = null;
    }
}
