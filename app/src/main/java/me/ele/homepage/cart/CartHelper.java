/*
 * Gives home page code one access point for per-shop cart quantities. A single shop's entry comes
 * through CartService, and the full map comes straight from ShopQuantityStore.
 */
package me.ele.homepage.cart;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import javax.inject.Singleton;

import me.ele.alsccarts.quantity.ShopQuantityStore;
import me.ele.base.BaseApplication;
import me.ele.service.cart.model.ShopQtySummary;
import me.ele.service.page.CartService;

/**
 * getShared fetches this instance from BaseApplication instead of creating one.
 */
@Singleton
public class CartHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1426929640);
    }

    public static CartHelper getShared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8847")) {
            return (CartHelper) change.ipc$dispatch("8847", new Object[0]);
        }
        return (CartHelper) BaseApplication.getInstance(CartHelper.class);
    }

    @NonNull
    public ShopQtySummary getCartItem(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8859")) {
            return (ShopQtySummary) change.ipc$dispatch("8859", new Object[]{this, shopId});
        }
        // When no CartService instance is available, an empty ShopQtySummary is returned instead
        // of null.
        CartService cartService = (CartService) BaseApplication.getInstance(CartService.class);
        if (cartService == null) {
            return new ShopQtySummary();
        }
        return cartService.getItem(shopId);
    }

    public Map<String, ShopQtySummary> getCartItems() {
        IpChange change = $ipChange;
        // Bypasses CartService, so this method has no equivalent of getCartItem's empty fallback.
        return AndroidInstantRuntime.support(change, "8867") ? (Map) change.ipc$dispatch("8867", new Object[]{this}) : ShopQuantityStore.getInstance().getShopQuantities();
    }
}
