/*
 * Wires up a SearchHongBaoActivity: two views are stored into its fields, and one view gets a
 * click listener that finishes the activity. The clicked view is kept in closeView because unbind
 * must detach that listener, which captures the activity. Clearing only the target's fields would
 * leave the listener holding it. A second unbind throws, since target is already null.
 */
package me.ele.search.views.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class SearchHongBaoActivity_ViewBinding<T extends SearchHongBaoActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held only so unbind can remove the listener set in the constructor.
     */
    private View closeView;

    static {
        ReportUtil.addClassCallTime(-62666151);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchHongBaoActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.contentParent = Utils.findRequiredViewAsType(source, 2131297321, "field 'vContentParent'", LinearLayout.class);
        target.headerImage = Utils.findRequiredViewAsType(source, 2131298149, "field 'vHeaderImage'", EleImageView.class);
        // The quoted string names the bound method for the error raised when the view is missing.
        // No cast is needed because only a click listener is attached.
        View view = Utils.findRequiredView(source, 2131297201, "method 'close'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                // With no $ipChange set, the click finishes the target. Otherwise the call is
                // handed to ipc$dispatch with its method signature and arguments.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.finish();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.contentParent = null;
            target.headerImage = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
