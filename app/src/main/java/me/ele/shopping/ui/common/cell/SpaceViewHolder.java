/*
 * Row holder that renders a SpaceItem as an empty Space view whose width matches the parent and
 * whose height comes from the item.
 */
package me.ele.shopping.ui.common.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import me.ele.shopping.ui.common.items.SpaceItem;
import me.ele.shopping.utils.BaseShopViewHolder;

public class SpaceViewHolder extends BaseShopViewHolder<SpaceItem> {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    public static SpaceViewHolder create(ViewGroup parent) {
        return new SpaceViewHolder(new Space(parent.getContext()));
    }

    @Override
    public void bind(SpaceItem item) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Layout params are replaced only when they are missing or the height differs, so binding
        // a recycled holder to an item of the same height does not trigger another layout request.
        if (lp == null || lp.height != item.getHeight()) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.getHeight()));
        }
    }

}
