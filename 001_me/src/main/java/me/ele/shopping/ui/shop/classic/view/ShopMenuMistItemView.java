/*
 * A shop-menu row rendered by a Mist template view. initialize stores the item, passes the
 * parent's width and height to SimpleMistView, then renders the item's Mist data with its
 * callback.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.view.menu.MistMenuItem;
import me.ele.shopping.ui.shop.view.menu.ShopMenuView;

public class ShopMenuMistItemView extends SimpleMistView implements ShopMenuView.MenuItemView<MistMenuItem> {

    private MistMenuItem mItem;

    public ShopMenuMistItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public ShopMenuMistItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopMenuMistItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShopMenuMistItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Empty hook called at the end of every constructor, after the superclass is set up.
     */
    public void init() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void initialize(MistMenuItem item) {
        this.mItem = item;
        setParentSize(mItem.getParentWidth(), mItem.getParentHeight());
        updateView(item.getMistData(), item.getMistCallback());
    }

    /**
     * A highlighted item gets the regular menu selector; any other item gets the day/night
     * selector.
     */
    private void updateBackground() {
        setBackgroundResource(mItem.isHighlighted() ? R.drawable.sm_selector_regular_menu_bg
                : R.drawable.sm_selector_regular_menu_daynight_bg);
    }

    @Override
    public MistMenuItem getItemData() {
        return mItem;
    }

    @Override
    public void onEvent(String event) {

    }

}
