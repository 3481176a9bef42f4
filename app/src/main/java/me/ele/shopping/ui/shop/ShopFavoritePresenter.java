/*
 * Keeps track of whether one shop is a favorite of the current user and keeps that flag in step
 * with the server. bindShop stores the shop and, when logged in, fetches the flag. A location
 * change fetches the flag again and an address change resets it. toggleFavorite sends an add or a
 * remove request, chosen by the flag it holds. Every change the server confirms goes through
 * updateFavorited, which stores the flag, posts a KeyedFlagEvent with the shop id and calls the
 * listener. Call bindShop first, because the fetch, toggle and event paths all read the shop's id.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.ActivityScope;
import me.ele.AddressChangedEvent;
import me.ele.LocationChangedEvent;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.EventCenter;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopdetailv2.events.KeyedFlagEvent;
import me.ele.shopping.utils.FavorToast;

@ActivityScope
public class ShopFavoritePresenter {

    @Inject
    protected Activity activity;
    @Inject
    protected ShopDataService shopService;
    @Inject
    protected UserService userManager;
    private Shop2 shop;
    /**
     * The toggle reads this cached flag to choose between add and remove. It starts false, so a
     * toggle made before the first fetch answers always tries to add.
     */
    private boolean favorited;
    private FavoriteListener listener;

    public void bindShop(Shop2 shop) {
        this.shop = shop;
        if (userManager.isLoggedIn()) {
            // When the user is not logged in, no fetch is made and favorited keeps its earlier
            // value.
            shopService.fetchShopFlag(userManager.getUserId(), this.shop.getId(), new ResultCallback<Boolean>() {
                @Override
                protected void onSuccess(Boolean isFavorite) {
                    updateFavorited(isFavorite);
                }
            }.bind(activity));
        }
    }

    public void setListener(FavoriteListener listener) {
        this.listener = listener;
    }

    public void onEvent(LocationChangedEvent event) {
        // Fetches the flag for the bound shop again and routes the answer through updateFavorited.
        shopService.fetchShopFlag(userManager.getUserId(), shop.getId(), new ResultCallback<Boolean>() {

            @Override
            protected void onSuccess(Boolean isFavorite) {
                updateFavorited(isFavorite);
            }
        }.bind(activity).silent());
    }

    public void onEvent(AddressChangedEvent event) {
        // Clears the flag locally without a request, yet still posts the event and calls the
        // listener.
        updateFavorited(false);
    }

    /**
     * Posts KeyedFlagEvent and then calls the listener on every update, even when the value is
     * unchanged.
     */
    private void updateFavorited(boolean isFavorite) {
        favorited = isFavorite;
        EventCenter.getInstance().post(new KeyedFlagEvent(shop.getId(), isFavorite));
        if (listener != null) {
            listener.onFavoriteChanged(isFavorite);
        }
    }

    public void toggleFavorite() {
        if (isFavorited()) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    public void toggleFavoriteWithListener(FavoriteListener listener) {
        // This replaces the stored listener, so the new one also gets every later update, not only
        // this toggle's.
        this.listener = listener;
        if (isFavorited()) {
            removeFavorite();
        } else {
            addFavorite();
        }
    }

    public boolean isFavorited() {
        return favorited;
    }

    private void addFavorite() {
        if (userManager.isLoggedIn()) {
            shopService.fetchShopToggle(userManager.getUserId(), shop.getId(), new ResultCallback<Boolean>() {
                @Override
                protected void onSuccess(Boolean data) {
                    // Only a true answer marks the shop as favorited and shows the collect toast.
                    // A false answer leaves the flag as it was.
                    if (data) {
                        updateFavorited(true);
                        FavorToast.showCollectToast(activity);
                    }
                }
            }.bind(activity).silent());
            // Tracking runs as soon as the request is sent, whatever its answer. A logged-out user
            // gets neither the request nor the tracking.
            TrackUtils.track(activity, 185, "restaurant_id", shop.getId());
        }
    }

    private void removeFavorite() {
        if (userManager.isLoggedIn()) {
            shopService.updateShopFlag(userManager.getUserId(), shop.getId(), new ResultCallback<Boolean>() {
                @Override
                protected void onSuccess(Boolean data) {
                    // As with adding, only a true answer clears the flag and shows the uncollect
                    // toast.
                    if (data) {
                        updateFavorited(false);
                        FavorToast.showUncollectToast(activity);
                    }
                }
            }.bind(activity).silent());
            TrackUtils.track(activity, 186, "restaurant_id", shop.getId());
        }
    }

    public interface FavoriteListener {
        void onFavoriteChanged(boolean isFavorite);
    }
}
