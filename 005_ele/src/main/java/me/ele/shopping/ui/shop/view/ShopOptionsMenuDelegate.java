/*
 * Runs a shop screen's options menu. After bindShop supplies the shop, it picks the menu resource
 * by business mode and adjusts item visibility and icons. It then sends each item click to cart,
 * search, pindan, share, shop info or favorite toggling. The injected ShopFavoritePresenter
 * reports favorite changes back through a listener that restyles the favorite item cached in
 * prepareOptionsMenu. Call order matters: bindShop first, then createOptionsMenu and
 * prepareOptionsMenu, then clicks, because click handling reads shop without a null check.
 */
package me.ele.shopping.ui.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ActivityScope;
import me.ele.CartConfig;
import me.ele.PindanRouter;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.shopping.R;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchBackTransition;
import me.ele.shopping.ui.search.SearchTransitionManager;
import me.ele.shopping.ui.shop.ShopFavoritePresenter;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.info.ShopInfoActivity;
import me.ele.shopping.ui.shop.info.ShopInfoTransition;
import me.ele.shopping.ui.shop.info.ShopInfoTransitionManager;
import me.ele.shopping.ui.shop.search.InsideShopSearchActivity;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.ui.shop.share.ShareUtils;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.MenuReflectionUtils;

@ActivityScope
public class ShopOptionsMenuDelegate {

    @Inject
    protected Activity activity;

    @Inject
    UserService userManager;

    @Inject
    CartConfig favoriteManager;

    @Inject
    ShopFavoritePresenter shopDelegate;

    /**
     * Null until bindShop; createOptionsMenu and prepareOptionsMenu return false while it is null.
     */
    private CartSnapshot shop;
    /**
     * Captured in prepareOptionsMenu and null before that, so favorite changes arriving earlier
     * update no menu item.
     */
    private MenuItem favorItem;

    public void bindShop(CartSnapshot aShop) {
        this.shop = aShop;
        // Each bindShop call hands the presenter the new shop and sets the listener again.
        shopDelegate.bindShop(aShop.getShop());
        shopDelegate.setListener(new ShopFavoritePresenter.FavoriteListener() {
            @Override
            public void onFavoriteChanged(boolean favored) {
                if (favorItem != null) {
                    // Favored switches to the filled icon and the favorited title; unfavored
                    // restores the default icon and title.
                    if (favored) {
                        favorItem.setIcon(R.drawable.sp_icon_shop_action_favored);
                        favorItem.setTitle("已收藏");
                    } else {
                        favorItem.setIcon(R.drawable.sp_icon_shop_action_favor);
                        favorItem.setTitle("收藏商家");
                    }
                }
            }
        });
    }

    public boolean createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (shop == null) {
            return false;
        }
        // Business-mode shops get the choice menu; all others get the classic one.
        if (shop.isBusinessMode()) {
            menuInflater.inflate(R.menu.sp_menu_choice_shop, menu);
        } else {
            menuInflater.inflate(R.menu.sp_menu_classic_shop, menu);
        }
        return true;
    }

    public boolean prepareOptionsMenu(Menu menu) {
        boolean prepareMenu = false;
        if (shop != null) {
            // Both pindan entries are hidden when CartConfig already reports a pindan for this
            // shop id, and shown otherwise.
            menu.findItem(R.id.action_pindan).setVisible(!favoriteManager.hasPindan(shop.getShop().getId()));
            menu.findItem(R.id.action_exposed_pindan).setVisible(!favoriteManager.hasPindan(shop.getShop().getId()));
            favorItem = menu.findItem(R.id.action_favor);
            // The icon is refreshed on every prepare, so after ShareUtils.markShared the next
            // prepare drops the pointed variant.
            menu.findItem(R.id.action_share).setIcon(ShareUtils.getShareIcon());
            prepareMenu = true;
        }
        return prepareMenu;
    }

    public boolean handleMenuOpened(int featureId, Menu menu) {
        // 108: the support action bar's feature id
        if (featureId == 108) {
            // Forces icons to show in the overflow popup and swaps in a custom item layout; other
            // feature ids leave the menu unchanged.
            MenuReflectionUtils.setMenuIconsVisible(menu, true);
            MenuReflectionUtils.setMenuItemLayout(R.layout.sp_custom_popup_menu_item_layout);
        }
        return true;
    }

    /**
     * Always returns false, whether or not an item matched. Every branch except cart dereferences
     * shop, so bindShop must have run first.
     */
    public boolean handleMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_cart) {
            // Opens the cart route with request code 200 and the clear-top plus single-top flags,
            // so an existing cart screen on the back stack is brought forward instead of a new one
            // being stacked.
            ActivityRouter.route(activity, "eleme://carts")
                    .requestCode(200)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .start();
        } else if (menuItem.getItemId() == R.id.action_search) {
            // Business-mode shops search inside the shop directly. Classic shops open the general
            // search screen through an animated transition, limited to this shop by key_shop_id
            // and key_search_type 1, and the event is logged.
            if (shop.isBusinessMode()) {
                Intent intent = new Intent(activity, InsideShopSearchActivity.class);
                intent.putExtra("restaurant_id", shop.getShop().getId());
                activity.startActivity(intent);
            } else {
                SearchTransitionManager.SearchTransition transition = new SearchBackTransition();
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("key_shop_id", shop.getShop().getId());
                intent.putExtra("key_search_type", 1);
                transition.setIntent(intent);
                SearchTransitionManager.getInstance().startTransition(activity, transition);

                TrackUtils.track(activity, 1114, "restaurant_id", shop.getShop().getId());
            }
        } else if (menuItem.getItemId() == R.id.action_pindan || menuItem.getItemId() == R.id.action_exposed_pindan) {
            // Both pindan items take this path; the tracked map records the shop id and source 0.
            PindanRouter.open(activity, shop.getShop().getId());
            Map<String, Object> data = new ArrayMap<>(2);
            data.put("restaurant_id", shop.getShop().getId());
            data.put("source", 0);
            TrackUtils.track(activity, 164, data);
        } else if (menuItem.getItemId() == R.id.action_share) {
            ShareActivity.start4(activity, shop.getShop().getId());
            TrackUtils.track(activity, 1525,
                    "restaurant_id", shop.getShop().getId());
        } else if (menuItem.getItemId() == R.id.action_info) {
            Intent intent = new Intent(activity, ShopInfoActivity.class);
            intent.putExtra("restaurant_id", shop.getShop().getId());
            // Only a ShopActivity host gets the animated info transition; any other host starts
            // the info screen plainly.
            if (activity instanceof ShopActivity) {
                ShopInfoTransition transition = new ShopInfoTransition();
                transition.setIntent(intent);
                ShopInfoTransitionManager.getInstance().startTransition(activity, transition);
            } else {
                activity.startActivity(intent);
            }

            TrackUtils.track(activity, 3895, "type", 0);

        } else if (menuItem.getItemId() == R.id.action_favor) {
            // Signed-out users are routed to login and the favorite is left unchanged. Signed-in
            // users toggle it, and the result comes back through the listener set in bindShop.
            if (userManager.needLogin()) {
                UrlRouter.route(activity, "eleme://login").start();
            } else {
                shopDelegate.toggleFavorite();
            }
        }

        return false;
    }


}
