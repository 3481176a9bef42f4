/*
 * Connects a CategoryPopLayout to its backdrop and popup views, and routes clicks on each view to
 * the layout's onBgClick and onPopupClick handlers. Besides setting the target's fields, the
 * constructor keeps the raw views in popupBgView and popupWindowView. Unbind needs those views to
 * detach the listeners after the target's fields are cleared. The constructor runs first, then at
 * most one unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CategoryPopLayout_ViewBinding<T extends CategoryPopLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Held only so that unbind can remove the click listener registered on the backdrop.
     */
    private View popupBgView;
    private View popupWindowView;

    static {
        ReportUtil.addClassCallTime(1986150604);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CategoryPopLayout_ViewBinding(final T t, View view) {
        this.target = t;
        View findRequiredView = Utils.findRequiredView(view, R.id.popup_bg, "field 'mPopupBg' and method 'onBgClick'");
        t.mPopupBg = findRequiredView;
        this.popupBgView = findRequiredView;
        // ButterKnife's debouncing listener drops a click that arrives while a previous click is
        // still being handled, so rapid repeated taps do not call onBgClick several times.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.onBgClick();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.popup_window, "field 'mPopupWindow' and method 'onPopupClick'");
        // The view is first found as a plain View to carry the listener and then cast, so a
        // popup_window that is not a CategoryFilterView throws here.
        t.mPopupWindow = Utils.castView(findRequiredView2, R.id.popup_window, "field 'mPopupWindow'", CategoryFilterView.class);
        this.popupWindowView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    t.onPopupClick();
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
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
            if (t != null) {
                t.mPopupBg = null;
                t.mPopupWindow = null;
                // Listeners are removed before the references are dropped, so the views no longer
                // call into the released target.
                this.popupBgView.setOnClickListener(null);
                this.popupBgView = null;
                this.popupWindowView.setOnClickListener(null);
                this.popupWindowView = null;
                this.target = null;
                return;
            }
            // A second unbind finds target null and reaches this throw.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
