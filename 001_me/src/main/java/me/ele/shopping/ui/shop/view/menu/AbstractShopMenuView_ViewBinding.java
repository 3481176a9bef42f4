/*
 * ButterKnife binding for AbstractShopMenuView. The constructor looks up five child views under
 * source by id and stores them in the target's fields. unbind clears those fields and the target
 * reference. The constructor is marked for the UI thread, and unbind may succeed only once.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;
import me.ele.shopping.R;

public class AbstractShopMenuView_ViewBinding<T extends AbstractShopMenuView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1069893888);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AbstractShopMenuView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, carrying the description string, when the id
        // is missing or the view has another type.
        target.vStickyContainer = Utils.findRequiredViewAsType(source, R.id.vStickyContainer, "field 'vStickyContainer'", FrameLayout.class);
        target.vCategoryList = Utils.findRequiredViewAsType(source, R.id.vCategoryList, "field 'vCategoryList'", RecyclerView.class);
        target.vMenuList = Utils.findRequiredViewAsType(source, R.id.vMenuList, "field 'vMenuList'", RecyclerView.class);
        target.vEmptyFood = Utils.findRequiredView(source, R.id.vEmptyFood, "field 'vEmptyFood'");
        target.vEleErrorView = Utils.findRequiredViewAsType(source, R.id.vEleErrorView, "field 'vEleErrorView'", EleErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vStickyContainer = null;
        target.vCategoryList = null;
        target.vMenuList = null;
        target.vEmptyFood = null;
        target.vEleErrorView = null;
        this.target = null;
    }
}
