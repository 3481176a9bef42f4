/*
 * Looks up each view of a DeliveryTimeSelectionDialog in the inflated layout and stores it on the
 * dialog's fields, then clears those fields again on unbind. The constructor runs once on the UI
 * thread with the layout's root view. unbind may run only once after that, because it clears
 * target and a second call throws. When the $ipChange hook is set, unbind is handed to it whole
 * and no field is cleared here.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeliveryTimeSelectionDialog_ViewBinding<T extends DeliveryTimeSelectionDialog> implements Unbinder {
    /**
     * Hot-patch hook; when non-null, unbind forwards its call to it through ipc$dispatch with the
     * method signature string instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Dialog whose fields this binding fills; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    public T target;

    static {
        // Runs once when the class loads, recording it with ReportUtil.
        ReportUtil.addClassCallTime(-1091887367);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DeliveryTimeSelectionDialog_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup finds the id in source and casts it to the given type. If the id is absent
        // it fails with an error quoting the field text, so the layout must hold all nine views.
        target.title = Utils.findRequiredViewAsType(source, 2131301134, "field 'title'", TextView.class);
        target.mDayRecyclerView = Utils.findRequiredViewAsType(source, 2131297447, "field 'mDayRecyclerView'", RecyclerView.class);
        target.mTimeRecyclerView = Utils.findRequiredViewAsType(source, 2131301119, "field 'mTimeRecyclerView'", RecyclerView.class);
        target.mRetryButton = Utils.findRequiredViewAsType(source, 2131296791, "field 'mRetryButton'", TextView.class);
        // mRetryBk and mLoadingBk are kept as plain View, so no cast is applied to them.
        target.mRetryBk = Utils.findRequiredView(source, 2131296792, "field 'mRetryBk'");
        target.mExceptionBk = Utils.findRequiredViewAsType(source, 2131296793, "field 'mExceptionBk'", ImageView.class);
        target.mExceptionText = Utils.findRequiredViewAsType(source, 2131296794, "field 'mExceptionText'", TextView.class);
        target.mLoadingBk = Utils.findRequiredView(source, 2131296795, "field 'mLoadingBk'");
        target.mLoadingTime = Utils.findRequiredViewAsType(source, 2131296796, "field 'mLoadingTime'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.title = null;
            target.mDayRecyclerView = null;
            target.mTimeRecyclerView = null;
            target.mRetryButton = null;
            target.mRetryBk = null;
            target.mExceptionBk = null;
            target.mExceptionText = null;
            target.mLoadingBk = null;
            target.mLoadingTime = null;
            // Clearing target last is what makes any later unbind hit the exception above.
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
