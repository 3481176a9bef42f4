/*
 * Specializes a flow selector for set-meal options, creating a SetMealItemView per item and
 * binding each holder's ItemModel into it. init runs the base init first and then installs the
 * view creator. Its bind step also gives every item 8dp left and right margins and a 12dp bottom
 * margin before handing over the model.
 */
package me.ele.shopping.ui.food.setmeal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.utils.DensityUtils;
import me.ele.shopping.biz.model.PackageGroup;
import me.ele.shopping.ui.food.selector.FlowSelector;
import me.ele.shopping.ui.food.selector.SelectModel;

public class SetMealSelector extends FlowSelector<SetMealItemView.ItemModel, SetMealSelector.ItemHolder> {

    public SetMealSelector(Context context) {
        super(context);
    }

    public SetMealSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();

        setViewCreator(new ViewCreator<ItemHolder>() {
            @NonNull
            @Override
            public ItemHolder createViewHolder(ViewGroup parent) {
                SetMealItemView view = new SetMealItemView(getContext());
                return new ItemHolder(view);
            }

            @Override
            public void bindViewHolder(ItemHolder itemHolder) {
                ViewGroup.LayoutParams layoutParams = itemHolder.getItemView().getLayoutParams();
                // Views whose params are null or lack margins get fresh WRAP_CONTENT margin
                // params; existing margin params are edited in place.
                if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dip2px(8.0F);
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dip2px(8.0F);
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(12.0F);

                // setModel clears and refills the view on every bind, so a rebound holder shows
                // only its current item.
                itemHolder.getItemView().setLayoutParams(layoutParams);
                ((SetMealItemView) itemHolder.getItemView()).setModel(itemHolder.getItem());
            }
        });
    }

    /**
     * Inner, non-static class, so each holder is tied to an enclosing SetMealSelector instance.
     */
    public class ItemHolder extends me.ele.shopping.ui.food.skuselect3.adapterview.ItemViewHolder<SetMealItemView.ItemModel> {

        public ItemHolder(View view) {
            super(view);
        }

    }

    /**
     * Selection model that also holds a PackageGroup reference in setMeal next to the items it
     * carries.
     */
    public static class SelectorItem extends SelectModel<SetMealItemView.ItemModel, ItemHolder> {

        public PackageGroup setMeal;
    }

}
