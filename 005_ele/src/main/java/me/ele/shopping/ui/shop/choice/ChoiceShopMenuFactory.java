/*
 * Presents the choice-shop menu. createView yields a menu view that reports successful selections
 * to the fragment's MenuCallback. buildMenu delegates filling to a fresh ChoiceShopMenuBuilder
 * over the stored cart snapshot.
 */
package me.ele.shopping.ui.shop.choice;

import android.content.Context;

import me.ele.shopping.ui.shop.view.menu.AbstractShopMenuView;
import me.ele.shopping.ui.shop.view.menu.ShopMenuManager;
import me.ele.shopping.ui.shop.view.menu.ShopMenuPresenter;
import me.ele.shopping.utils.CartSnapshot;

public class ChoiceShopMenuFactory extends ShopMenuPresenter {

    private CartSnapshot shopHelper;

    /**
     * Optional callback. When it is null, selections are simply not reported.
     */
    private ChoiceShopMenuFragment.MenuCallback listener4;

    public ChoiceShopMenuFactory(ChoiceShopMenuFragment listener, CartSnapshot shopHelper, ChoiceShopMenuFragment.MenuCallback listener4) {
        super(listener);
        this.shopHelper = shopHelper;
        this.listener4 = listener4;
    }

    @Override
    public AbstractShopMenuView createView(Context context) {
        return new AbstractShopMenuView(context, true) {
            @Override
            public boolean onSelect() {
                boolean selected = super.onSelect();
                // onPrepared fires only when the base onSelect reports a selection, and the base
                // result is returned unchanged.
                if (selected && ChoiceShopMenuFactory.this.listener4 != null) {
                    ChoiceShopMenuFactory.this.listener4.onPrepared();
                }
                return selected;
            }
        };
    }

    @Override
    public void buildMenu(ShopMenuManager menuManager) {
        // A new builder is created per call, so each rebuild reads the snapshot's current state.
        ChoiceShopMenuBuilder builder = new ChoiceShopMenuBuilder(shopHelper);
        builder.select(menuManager);
    }
}
