/*
 * Base holder for shop items whose data is PriceDisplayable, where each subclass implements bind
 * to fill its views.
 */
package me.ele.shopping.utils;

import android.view.View;

import me.ele.component.widget.BaseViewHolder;

public abstract class BaseShopViewHolder<T extends PriceDisplayable> extends BaseViewHolder {

    public BaseShopViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
