/*
 * Binds the amount, condition, name and expiry texts and the tags layout of a first-order hongbao
 * item view to the target, and sends clicks on one more view to the target's onImmediateClicked.
 * That clickable view has no field on the target; it is held here only so unbind can remove its
 * listener. Construct this on the UI thread with the item's root view and unbind it once. While
 * the static $ipChange hook is set, clicks and unbind go to ipc$dispatch instead.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FirstOrderHongbaoItemView_ViewBinding<T extends FirstOrderHongbaoItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View immediateView;

    static {
        ReportUtil.addClassCallTime(-697075952);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FirstOrderHongbaoItemView_ViewBinding(final T target, View view) {
        this.target = target;
        // Each lookup throws IllegalStateException with the quoted field name if the id is missing
        // or the view has another type, so a layout change shows up here.
        target.hongbaoAmount = Utils.findRequiredViewAsType(view, 2131296636, "field 'hongbaoAmount'", TextView.class);
        target.hongbaoCondition = Utils.findRequiredViewAsType(view, 2131297284, "field 'hongbaoCondition'", TextView.class);
        target.hongbaoName = Utils.findRequiredViewAsType(view, 2131299164, "field 'hongbaoName'", TextView.class);
        target.hongbaoExpiredDay = Utils.findRequiredViewAsType(view, 2131297782, "field 'hongbaoExpiredDay'", TextView.class);
        target.tagsGroupLayout = Utils.findRequiredViewAsType(view, 2131300605, "field 'tagsGroupLayout'", LinearLayout.class);
        View view2 = Utils.findRequiredView(view, 2131298376, "method 'onImmediateClicked'");
        this.immediateView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onImmediateClicked();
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
            // target is null only after a previous unbind, so a second call fails at once.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.hongbaoAmount = null;
            t.hongbaoCondition = null;
            t.hongbaoName = null;
            t.hongbaoExpiredDay = null;
            t.tagsGroupLayout = null;
            // Removing the listener drops the anonymous listener's captured reference to the
            // target.
            this.immediateView.setOnClickListener(null);
            this.immediateView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
