/*
 * Adapts the shared shop menu presenter to the classic shop screen, keeping the fragment's cart
 * snapshot so the menu can be built from it later.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;

import me.ele.shopping.ui.shop.view.menu.AbstractShopMenuView;
import me.ele.shopping.ui.shop.view.menu.MenuManager;
import me.ele.shopping.ui.shop.view.menu.ShopMenuPresenter;
import me.ele.shopping.utils.CartSnapshot;

public class ClassicShopMenuHelper extends ShopMenuPresenter {
    private CartSnapshot cartSnapshot;

    public ClassicShopMenuHelper(ClassicShopFragment fragment, CartSnapshot cartSnapshot) {
        super(fragment);
        this.cartSnapshot = cartSnapshot;
    }

    @Override
    public AbstractShopMenuView createMenuView(Context context) {
        // This is an anonymous subclass with no overrides; the false argument is passed straight
        // to the base view.
        return new AbstractShopMenuView(context, false) {

        };
    }

    @Override
    public void setupMenu(MenuManager menuManager) {
        // Each call creates a new ClassicShopMenuBuilder over the snapshot stored at construction
        // and uses it to fill the given manager.
        new ClassicShopMenuBuilder(cartSnapshot).build(menuManager);
    }
}
