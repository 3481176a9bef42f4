/*
 * Butter Knife binding for ShopCommentPage: the constructor takes the comment list, an
 * EMRecyclerView, and its RecyclerViewScrollBar from source by resource id, and unbind nulls both
 * and drops the target. A second unbind throws, and a static $ipChange hook, when present,
 * receives unbind instead.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;

public class ShopCommentPage_ViewBinding<T extends ShopCommentPage> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-706038273);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopCommentPage_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups are required; a missing id or a view of another type throws before the page
        // is usable.
        target.listView = Utils.findRequiredViewAsType(source, 2131297256, "field 'listView'", EMRecyclerView.class);
        target.scrollBar = Utils.findRequiredViewAsType(source, 2131300109, "field 'scrollBar'", RecyclerViewScrollBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // Only when no hook is installed are the two fields cleared here.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.listView = null;
            t.scrollBar = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
