/*
 * Binds the main and sub RecyclerView lists and the loading view of a FlavorCategoryPopupLayout
 * from an inflated root. unbind nulls those three fields and drops target, so a second call
 * throws. This binding attaches no listeners.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.ContentLoadingLayout;

public class FlavorCategoryPopupLayout_ViewBinding<T extends FlavorCategoryPopupLayout> implements Unbinder {
    /**
     * Static hook: when it holds an IpChange, unbind passes its call to ipc$dispatch instead of
     * clearing the fields.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-874605588);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FlavorCategoryPopupLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Each id must exist in view with the given type, or the lookup fails using its quoted
        // description.
        t.mainList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.main_list, "field 'mainList'", RecyclerView.class);
        t.subList = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.sub_list, "field 'subList'", RecyclerView.class);
        t.vLoading = (ContentLoadingLayout) Utils.findRequiredViewAsType(view, R.id.v_loading, "field 'vLoading'", ContentLoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // target is null only after a previous unbind.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mainList = null;
            t.subList = null;
            t.vLoading = null;
            this.target = null;
        }
    }
}
