/*
 * Routes taps on the background view to NRCategoryPopLayout.onBgClick. DebouncingOnClickListener
 * drops repeat taps that arrive in quick succession.
 */
package me.ele.newretail.channel.widgets.category;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class PopupBgClickListener extends DebouncingOnClickListener {
    public final NRCategoryPopLayout_ViewBinding binding;
    public final NRCategoryPopLayout target;

    public PopupBgClickListener(NRCategoryPopLayout_ViewBinding binding, NRCategoryPopLayout target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onBgClick();
    }
}
