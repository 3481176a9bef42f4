/*
 * Binds the views of a delivery-time dialog layout into fields of the target dialog, and clears
 * them again. The constructor looks up each view by resource id inside the given source view and
 * assigns it to the target. It fails if a view is missing or has the wrong type. unbind later sets
 * every assigned field to null and drops the target reference, so it can succeed only once per
 * binding.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.booking.R;

public class DeliveryTimeSelectionDialog2_ViewBinding<T extends DeliveryTimeSelectionDialog2> implements Unbinder {
    /**
     * When this static holder is non-null, unbind hands its call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class loads, reporting the class to ReportUtil.
        ReportUtil.addClassCallTime(1565612328);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public DeliveryTimeSelectionDialog2_ViewBinding(T target, View source) {
        this.target = target;
        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not of the given class; the quoted text names the field in that error.
        target.title = (TextView) Utils.findRequiredViewAsType(source, R.id.flex_dynamic_time_title, "field 'title'", TextView.class);
        target.mDayRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.flex_dynamic_time_label_list, "field 'mDayRecyclerView'", RecyclerView.class);
        target.mTimeRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.flex_dynamic_time_list, "field 'mTimeRecyclerView'", RecyclerView.class);
        target.mRetryButton = (TextView) Utils.findRequiredViewAsType(source, R.id.time_fresh, "field 'mRetryButton'", TextView.class);
        // mRetryBk and mLoadingBk are bound as plain View, so no type is checked for them.
        target.mRetryBk = Utils.findRequiredView(source, R.id.time_fresh_background, "field 'mRetryBk'");
        target.mExceptionBk = (EleImageView) Utils.findRequiredViewAsType(source, R.id.time_exception, "field 'mExceptionBk'", EleImageView.class);
        target.mExceptionText = (TextView) Utils.findRequiredViewAsType(source, R.id.exception_text, "field 'mExceptionText'", TextView.class);
        target.mLoadingBk = Utils.findRequiredView(source, R.id.time_loading_container, "field 'mLoadingBk'");
        target.mLoadingTime = (ImageView) Utils.findRequiredViewAsType(source, R.id.time_loading, "field 'mLoadingTime'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so dispatch happens only when a handler has been set.
        if (ipChange instanceof IpChange && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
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
        // Clearing target last is what lets the null check above catch repeated calls.
        this.target = null;
    }
}
