/*
 * Routes debounced taps on the filter panel to NRCategoryPopLayout.onPopupClick, which is empty,
 * so the panel consumes the tap without taking any action.
 */
package me.ele.newretail.channel.widgets.category;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class PopupWindowClickListener extends DebouncingOnClickListener {
    public final NRCategoryPopLayout_ViewBinding binding;
    public final NRCategoryPopLayout target;

    public PopupWindowClickListener(NRCategoryPopLayout_ViewBinding binding, NRCategoryPopLayout target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onPopupClick();
    }
}
