/*
 * Binds GoodsFragment's goodsList to R.id.goods_list in the source view, and the lookup throws if
 * that view is missing or is not a RecyclerView. unbind clears the field again.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.warlock.o2olifecircle.R;

public final class GoodsFragment_ViewBinding implements Unbinder {
    public GoodsFragment target;

    @UiThread
    public GoodsFragment_ViewBinding(GoodsFragment target, View source) {
        this.target = target;

        target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GoodsFragment target = this.target;
        // Because target is cleared before the field, a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsList = null;
    }
}
