/*
 * Connects the host exit screen's layout to the target activity. The constructor looks up each
 * required view in source through the Finder and stores it in a field of the target. It also gives
 * btn_ok a debounced click listener that calls target.onViewClicked(). unbind() reverses this by
 * nulling every bound field, removing the listener and dropping the target. Construction comes
 * first, and unbind may run only once; a second call throws IllegalStateException because target
 * is already null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.ui.HostExitActivity;

/**
 * 视图绑定
 * @param <T>
 */
public class HostExitActivity_ViewBinding<T extends HostExitActivity> implements Unbinder {
    /**
     * Non-null from construction until the end of unbind(); unbind uses its null value to detect a
     * repeated call.
     */
    protected T target;

    /**
     * Raw btn_ok view kept here, apart from target.btnOk, so unbind() can still reach it to detach
     * the click listener.
     */
    private View btnOkView;

    public HostExitActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is absent or the view is not
        // of the given class; the description string is what names the field in that error.
        target.ivHeadbg = finder.findRequiredViewAsType(source, R.id.iv_headbg, "field 'ivHeadbg'", ImageView.class);
        target.rivHeadpho = finder.findRequiredViewAsType(source, R.id.riv_headpho, "field 'rivHeadpho'", CircleImageView.class);
        target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
        target.txtWatchNum = finder.findRequiredViewAsType(source, R.id.txt_watch_num, "field 'txtWatchNum'", TextView.class);
        target.txtRecvTotal = finder.findRequiredViewAsType(source, R.id.txt_recv_total, "field 'txtRecvTotal'", TextView.class);
        // Looked up as a plain View first because the same view also receives the click listener;
        // castView then yields the RoundButton for the field.
        btnOkView = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = finder.castView(btnOkView, R.id.btn_ok, "field 'btnOk'", RoundButton.class);
        ((View) btnOkView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Runs through DebouncingOnClickListener, which ignores clicks that arrive before
                // its posted re-enable runs, so a quick double tap reaches onViewClicked once.
                target.onViewClicked();
            }
        });
        target.txtLiveDuration = finder.findRequiredViewAsType(source, R.id.txt_live_duration, "field 'txtLiveDuration'", TextView.class);

        target.layout_center = finder.findRequiredViewAsType(source, R.id.layout_center, "field 'layout_center'",LinearLayout.class);
        target.layout_bottom = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'",RelativeLayout.class);
        target.ll_sure = finder.findRequiredViewAsType(source, R.id.ll_sure, "field 'll_sure'",RelativeLayout.class);
        target.ll_cancel = finder.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'",LinearLayout.class);
        target.tv_cancel_time = finder.findRequiredViewAsType(source, R.id.tv_cancel_time, "field 'tv_cancel_time'",TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.ivHeadbg = null;
        target.rivHeadpho = null;
        target.txtNickname = null;
        target.txtWatchNum = null;
        target.txtRecvTotal = null;
        target.btnOk = null;
        target.txtLiveDuration = null;
        target.layout_center = null;
        target.layout_bottom = null;
        target.ll_sure = null;
        target.ll_cancel = null;
        target.tv_cancel_time = null;

        ((View) btnOkView).setOnClickListener(null);
        btnOkView = null;

        // Cleared last, after all fields, so a second unbind() fails at the null check above.
        this.target = null;
    }
}
