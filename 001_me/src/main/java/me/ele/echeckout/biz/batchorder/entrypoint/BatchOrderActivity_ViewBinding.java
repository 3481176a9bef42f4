/*
 * Copies the activity's view references from a root view into its fields and later clears them.
 * The constructor looks up five required views by id, three of them typed as RecyclerView or
 * LinearLayout, and stores each on the target. unbind nulls those same fields and the stored
 * target.
 */
package me.ele.echeckout.biz.batchorder.entrypoint;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.R;

public class BatchOrderActivity_ViewBinding<T extends BatchOrderActivity> implements Unbinder {

    public static transient volatile IpChange $ipChange;
    /**
     * Held until unbind sets it to null, which marks the bindings as cleared.
     */
    public T target;

    @UiThread
    public BatchOrderActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mBodyContainer = Utils.findRequiredViewAsType(source, R.id.list_order_body, "field 'mBodyContainer'", RecyclerView.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_order_container, "field 'mHeaderContainer'", LinearLayout.class);
        target.mFooterContainer = Utils.findRequiredViewAsType(source, R.id.footer_order_container, "field 'mFooterContainer'", LinearLayout.class);
        target.mErrorViewContainer = Utils.findRequiredView(source, R.id.layout_loading_error_container, "field 'mErrorViewContainer'");
        target.layoutDebug = Utils.findRequiredView(source, R.id.layout_debug, "field 'layoutDebug'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBodyContainer = null;
        target.mHeaderContainer = null;
        target.mFooterContainer = null;
        target.mErrorViewContainer = null;
        target.layoutDebug = null;
        this.target = null;
    }
}
