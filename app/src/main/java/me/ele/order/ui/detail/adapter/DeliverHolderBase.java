/*
 * Abstract RecyclerView view holder whose subclasses fill their item view from an OrderDetail2 in
 * bind. Helpers reach context, resources and formatted strings through the item view's own
 * context.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.ele.order.biz.model.OrderDetail2;

abstract class DeliverHolderBase extends RecyclerView.ViewHolder {

    DeliverHolderBase(View itemView) {
        super(itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Uses the string resource as a format pattern, with args as its format arguments.
     */
    protected String getString(@StringRes int id, Object... args) {
        return getContext().getString(id, args);
    }

    public abstract void bind(OrderDetail2 lastOrderStatus);

}
