/*
 * Wires an NRCategoryPopLayout to its popup background view and its popup view. It stores both in
 * the target's fields and routes a click on each to the target's onBgClick or onPopupClick. The
 * binding keeps its own references to the two clicked views so that unbind can detach their
 * listeners after the target's fields are nulled. Unbind succeeds once; a second call throws.
 */
package me.ele.newretail.channel.widget.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NRCategoryPopLayout_ViewBinding<T extends NRCategoryPopLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * This is held apart from the target's field so the listener can still be removed in unbind
     * after that field is cleared.
     */
    private View viewPopupBg;
    private View viewPopupWindow;

    static {
        ReportUtil.addClassCallTime(906292820);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NRCategoryPopLayout_ViewBinding(final T t, View view) {
        this.target = t;
        View popupBg = Utils.findRequiredView(view, 2131299550, "field 'mPopupBg' and method 'onBgClick'");
        t.mPopupBg = popupBg;
        this.viewPopupBg = popupBg;
        popupBg.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            // ButterKnife's debouncing base class calls this method and drops rapid repeat clicks.
            // The constructor parameter t is final so this listener can call back into the target.
            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    t.onBgClick();
                }
            }
        });
        View popupWindow = Utils.findRequiredView(view, 2131299551, "field 'mPopupWindow' and method 'onPopupClick'");
        // castView checks that the view already fetched is an NRCategoryFilterView. The uncast
        // View is the one kept for removing the listener later.
        t.mPopupWindow = Utils.castView(popupWindow, 2131299551, "field 'mPopupWindow'", NRCategoryFilterView.class);
        this.viewPopupWindow = popupWindow;
        popupWindow.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    t.onPopupClick();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Both saved views were set in the constructor, so the setOnClickListener calls below
            // only run on non-null views. A repeated unbind is rejected by the target check before
            // it gets here.
            t.mPopupBg = null;
            t.mPopupWindow = null;
            this.viewPopupBg.setOnClickListener(null);
            this.viewPopupBg = null;
            this.viewPopupWindow.setOnClickListener(null);
            this.viewPopupWindow = null;
            this.target = null;
        }
    }
}
