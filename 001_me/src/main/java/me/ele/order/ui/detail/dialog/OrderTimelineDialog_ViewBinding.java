/*
 * Binds an order timeline dialog's node container, scroll view and cover view to the target and
 * sends clicks on one more view to the target's close method. Construct this on the UI thread with
 * the dialog's root view. unbind nulls the three fields and removes the listener; it may be called
 * once and throws on a second call. While the static $ipChange hook is non-null, the click and
 * unbind bodies are passed to ipc$dispatch.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderTimelineDialog_ViewBinding<T extends OrderTimelineDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View closeDialogView;

    static {
        ReportUtil.addClassCallTime(2023578109);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderTimelineDialog_ViewBinding(final T target, View view) {
        this.target = target;
        target.timelineContainer = Utils.findRequiredViewAsType(view, 2131296405, "field 'timelineNodeContainer'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(view, 2131300112, "field 'scrollView'", ScrollView.class);
        // coverView stays a plain View, so no cast is made and only a missing id can make this
        // lookup throw.
        target.coverView = Utils.findRequiredView(view, 2131297376, "field 'coverView'");
        // The close view gets no target field; closeDialogView keeps it so unbind can detach the
        // listener.
        View view2 = Utils.findRequiredView(view, 2131296882, "method 'close'");
        this.closeDialogView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.close();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.timelineContainer = null;
            t.scrollView = null;
            t.coverView = null;
            this.closeDialogView.setOnClickListener(null);
            this.closeDialogView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
