/*
 * Binds the section-title text view of a combo-bought view holder and clears it on unbind. The
 * binding is valid from construction until the first unbind, and a second unbind throws.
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

public class FoodAdapter$ComboBoughtViewHolder_ViewBinding<T extends FoodAdapter.ComboBoughtViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * The holder being bound; it is non-null from construction until the first successful unbind.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1522245443);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodAdapter$ComboBoughtViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Fails immediately with a message naming vTitle if the id is missing or the view is not a
        // TextView.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            // Guards against unbinding twice, since target is nulled at the end of the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTitle = null;
        this.target = null;
    }
}
