/*
 * Binds the cell delivery layout's two child views, a reach-on-time TextView and a
 * CellHummingBirdTextView, to the target's fields, and clears them on unbind. The constructor
 * needs a source view that contains both ids, or it throws. unbind can succeed once; after that
 * target is null and a repeat call throws IllegalStateException. While $ipChange is set, unbind
 * passes the call to its ipc$dispatch.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.components.CellHummingBirdTextView;

public class SearchCellDeliveryLayout_ViewBinding<T extends SearchCellDeliveryLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1303001545);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchCellDeliveryLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.vReachOnTime = Utils.findRequiredViewAsType(source, R.id.reach_on_time_text_view, "field 'vReachOnTime'", TextView.class);
        target.vHummingBird = Utils.findRequiredViewAsType(source, R.id.ll_humming_bird, "field 'vHummingBird'", CellHummingBirdTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Both view fields are nulled before target itself, so the layout no longer holds its
            // child views once unbinding ends.
            target.vReachOnTime = null;
            target.vHummingBird = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
