/*
 * Binds the pop layout's dimmed background and its CategoryFilterView panel, and gives each a
 * debounced click listener that calls onBgClick or onPopupClick on the target and then reports the
 * click to ClickTracker. The two views are also kept in their own fields, so unbind can still
 * detach the listeners after the target's fields have been nulled. Unbind runs only once and
 * throws on a repeat.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class CategoryPopLayout_ViewBinding implements Unbinder {
    private CategoryPopLayout target;

    private View popupBgView;
    private View popupWindowView;

    @UiThread
    public CategoryPopLayout_ViewBinding(CategoryPopLayout target) {
        this(target, target);
    }

    @UiThread
    public CategoryPopLayout_ViewBinding(final CategoryPopLayout target, View source) {
        this.target = target;

        View view1 = Utils.findRequiredView(source, R.id.popup_bg, "field 'mPopupBg' and method 'onBgClick'");
        target.mPopupBg = view1;
        this.popupBgView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBgClick();
                // A failure in tracking is caught and printed, so it cannot undo or block the
                // handler call that already ran above.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.popup_layout, "field 'mPopupWindow' and method 'onPopupClick'");
        // castView checks that the view found under popup_layout really is a CategoryFilterView
        // before it is stored in mPopupWindow.
        target.mPopupWindow = Utils.castView(view2, R.id.popup_layout, "field 'mPopupWindow'", CategoryFilterView.class);
        this.popupWindowView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopupClick();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryPopLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPopupBg = null;
        target.mPopupWindow = null;

        // Removing the listeners stops the views from keeping the target reachable through the
        // anonymous listeners that capture it.
        this.popupBgView.setOnClickListener(null);
        this.popupBgView = null;

        this.popupWindowView.setOnClickListener(null);
        this.popupWindowView = null;
    }
}
