/*
 * Binds the section-title text view of a bought-items view holder from its inflated layout and
 * releases it on unbind. The constructor must run first, and unbind works only once afterwards.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class FoodAdapter$BoughtViewHolder_ViewBinding<T extends FoodAdapter.BoughtViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1070857957);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$BoughtViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Throws with a message naming vTitle if the layout has no view with this id or the view
        // is not a TextView.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a replacement is installed in $ipChange, it takes the whole call and none of the
        // clearing below runs.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind reaches here with target already null from the first call, so it throws
        // instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTitle = null;
        this.target = null;
    }
}
