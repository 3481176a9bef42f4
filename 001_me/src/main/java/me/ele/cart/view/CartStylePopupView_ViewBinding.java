/*
 * Finds the cart popup's views in a source view tree, stores them in the target's fields, and
 * sends taps on the reload button to the target's onClickErrorRetry; unbind later clears those
 * fields and the listener. The constructor must run before unbind, since unbind relies on target
 * and clickErrorRetryView being set. Both the tap handler and unbind first read the static
 * $ipChange field and, when it is set, pass the call to its ipc$dispatch with a signature string
 * and arguments instead of running their own body.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.ClockLoadingView;

public class CartStylePopupView_ViewBinding<T extends CartStylePopupView> implements Unbinder {
    static {
        // Runs once when the class loads, recording it with ReportUtil under these two ids.
        ReportUtil.addClassCallTime(-87647484);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;
    /**
     * Kept only so unbind can detach the listener set on it.
     */
    private View clickErrorRetryView;
    public static transient volatile IpChange $ipChange;

    @UiThread
    public CartStylePopupView_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source, so a layout missing any of these
        // views fails here rather than later with a null field.
        target.dragView = Utils.findRequiredViewAsType(source, R.id.ll_slide_into, "field 'dragView'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'listView'", ListView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.clv_common_loading, "field 'loadingView'", ClockLoadingView.class);
        target.errorContainerView = Utils.findRequiredViewAsType(source, R.id.ll_content_load_fail, "field 'errorContainerView'", LinearLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_content_empty, "field 'emptyView'", RelativeLayout.class);
        target.loadingContainerView = Utils.findRequiredView(source, R.id.view_common_loading, "field 'loadingContainerView'");
        clickErrorRetryView = Utils.findRequiredView(source, R.id.ll_btn_reload, "method 'onClickErrorRetry'");
        // The debouncing listener ignores a tap that comes right after another, so a double tap
        // triggers one retry.
        clickErrorRetryView.setOnClickListener(new DebouncingOnClickListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickErrorRetry(v);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A second unbind call finds target already null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.dragView = null;
            target.listView = null;
            target.titleView = null;
            target.loadingView = null;
            target.errorContainerView = null;
            target.emptyView = null;
            target.loadingContainerView = null;

            // Removing the listener releases the anonymous class's captured target, so the view no
            // longer keeps the popup reachable.
            clickErrorRetryView.setOnClickListener(null);
            clickErrorRetryView = null;

            this.target = null;
        }
    }
}
