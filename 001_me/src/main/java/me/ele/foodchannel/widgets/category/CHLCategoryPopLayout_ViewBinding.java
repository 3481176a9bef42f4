/*
 * Binds a CHLCategoryPopLayout's background view and its CHLCategoryFilterView content panel,
 * wiring debounced click listeners that call the target's onBgClick and onPopupClick. The
 * constructor keeps both clicked views in fields of its own so that unbind can detach their
 * listeners. unbind then clears the target's references and finally its own target, after which
 * another unbind throws.
 */
package me.ele.foodchannel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CHLCategoryPopLayout_ViewBinding<T extends CHLCategoryPopLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1752729462);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Held only so unbind can remove the listeners through these references.
     */
    private View popupBgView;
    private View popupWindowView;

    @UiThread
    public CHLCategoryPopLayout_ViewBinding(T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.popup_bg, "field 'mPopupBg' and method 'onBgClick'");
        target.mPopupBg = view;
        popupBgView = view;
        // The clicked view is not passed on, because onBgClick takes no argument; only the hook
        // branch forwards p0, to ipc$dispatch.
        popupBgView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onBgClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.popup_content, "field 'mPopupWindow' and method 'onPopupClick'");
        // castView throws unless popup_content is a CHLCategoryFilterView, so the layout must use
        // that class for this id.
        target.mPopupWindow = Utils.castView(view, R.id.popup_content, "field 'mPopupWindow'", CHLCategoryFilterView.class);
        popupWindowView = view;
        // setOnClickListener also makes the content view clickable, so taps on it are taken by
        // this listener and reach onPopupClick.
        popupWindowView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onPopupClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            // target becomes null only at the end of a completed unbind, so this check rejects a
            // repeated call.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mPopupBg = null;
            target.mPopupWindow = null;
            // Listeners are removed before the view references are dropped, since each listener
            // captures target.
            this.popupBgView.setOnClickListener(null);
            this.popupBgView = null;
            this.popupWindowView.setOnClickListener(null);
            this.popupWindowView = null;
            this.target = null;
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
