/*
 * Wires the layout's two child views by id. The constructor looks up the background and the panel
 * in source, stores them on the target and in its own fields, and attaches a debounced click
 * listener to each. unbind() clears all of these references and may run only once.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class NRCategoryPopLayout_ViewBinding<T extends NRCategoryPopLayout> implements Unbinder {
    public T target;

    public View popupBgView;

    public View popupWindowView;

    @UiThread
    public NRCategoryPopLayout_ViewBinding(final T target, View source) {
        View view;
        this.target = target;
        // findRequiredView fails with this description if the id is absent, naming the field and
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.popup_bg, "field 'mPopupBg' and method 'onBgClick'");
        target.mPopupBg = view;
        this.popupBgView = view;
        view.setOnClickListener(new PopupBgClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.popup_layout, "field 'mPopupWindow' and method 'onPopupClick'");
        // castView checks that the panel is an NRCategoryFilterView before assigning it.
        target.mPopupWindow = Utils.castView(view, R.id.popup_layout, "field 'mPopupWindow'", NRCategoryFilterView.class);
        this.popupWindowView = view;
        view.setOnClickListener(new PopupWindowClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mPopupBg = null;
        target.mPopupWindow = null;
        this.popupBgView.setOnClickListener(null);
        this.popupBgView = null;
        this.popupWindowView.setOnClickListener(null);
        this.popupWindowView = null;
        this.target = null;
    }
}
