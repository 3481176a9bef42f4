/*
 * Serves the CartService interface from a per-instance map of shop id to ShoppingCart, creating an
 * empty cart the first time a shop id is asked for. Most reads go through getCartModel and then
 * filter or sum the cart's foods, tying foods or tying products. Writes change a cart's type,
 * business type or contents, and refreshCart drops every cart so later calls start over with empty
 * ones. The static getBusinessType2 reaches the instance through CartServiceLocator and turns any
 * exception into 0. As in CartResultStore, each method first offers its call to
 * $ipChange.ipc$dispatch and skips its body when that is supported.
 */
package me.ele.cart;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

import me.ele.base.StickyBus;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.model.CartProduct;
import me.ele.cart.model.ShoppingCart;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.booking.event.TextHolder;
import me.ele.service.booking.model.BookingCartItem;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.cart.CartService;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.CartRequest;
import me.ele.service.cart.model.CartType;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.ShopCart;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.wm.utils.ApiMonitorLogger;

@Singleton
@ModuleRegistration(moduleClass = CartService.class)
public final class LocalCartServiceImpl implements CartService {
    private static transient IpChange $ipChange = null;
    /**
     * Shop id to cart, filled lazily by getCartModel and addCartItem and emptied by refreshCart.
     */
    private final Map<String, ShoppingCart> cartModels;

    public LocalCartServiceImpl() {
        this.cartModels = new ArrayMap();
    }

    public static LocalCartServiceImpl getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28546") ? (LocalCartServiceImpl) ipChange.ipc$dispatch("28546", new Object[0]) : CartServiceLocator.getCartDataService();
    }

    @NonNull
    public ShoppingCart getCartModel(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28553")) {
            return (ShoppingCart) ipChange.ipc$dispatch("28553", new Object[]{this, str});
        }
        // Never returns null: an absent shop id gets a new ShoppingCart that is stored, so later
        // calls see the same object and its state.
        ShoppingCart shoppingCart = this.cartModels.get(str);
        if (shoppingCart == null) {
            shoppingCart = new ShoppingCart(str);
            this.cartModels.put(str, shoppingCart);
        }
        return shoppingCart;
    }

    @Override // me.ele.service.cart.CartService
    public void updateFoodQuantity(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28664")) {
            ipChange.ipc$dispatch("28664", new Object[]{this, str, Integer.valueOf(i)});
            return;
        }
        ShoppingCart cartModel = getCartModel(str);
        // The int is treated as a type selector: only 1 selects RETAIL, and any other value,
        // including 0 or negatives, selects FOOD.
        if (i == 1) {
            cartModel.configCartType(CartType.RETAIL);
        } else {
            cartModel.configCartType(CartType.FOOD);
        }
    }

    @Override // me.ele.service.cart.CartService
    public void addCartItem(CartRequest cartRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28603")) {
            ipChange.ipc$dispatch("28603", new Object[]{this, cartRequest});
        } else if (this.cartModels.get(cartRequest.getId()) == null) {
            this.cartModels.put(cartRequest.getId(), new ShoppingCart(cartRequest.getId()));
        }
    }

    @Override // me.ele.service.cart.CartService
    public void clearShopCart(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28504")) {
            ipChange.ipc$dispatch("28504", new Object[]{this, str});
        } else {
            // Goes through getCartModel, so clearing an unknown shop leaves a new empty cart in
            // the map.
            getCartModel(str).clear();
        }
    }

    @Override // me.ele.service.cart.CartService
    public void setCartCount(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28688")) {
            ipChange.ipc$dispatch("28688", new Object[]{this, str, Integer.valueOf(i)});
        } else {
            // The int goes to setBusinessType, the value that getBusinessType2 later reads back
            // for the same shop.
            getCartModel(str).setBusinessType(i);
        }
    }

    @Override // me.ele.service.cart.CartService
    public void removeCartItems(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28620")) {
            ipChange.ipc$dispatch("28620", new Object[]{this, str});
        } else {
            // Does not touch cartModels; it only posts the id wrapped in a TextHolder on the
            // sticky bus for its subscribers.
            StickyBus.getDefault().post(new TextHolder(str));
        }
    }

    @Override // me.ele.service.cart.CartService
    public List<ServerCartFoodItem> getShopCartFoods(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28526")) {
            return (List) ipChange.ipc$dispatch("28526", new Object[]{this, str});
        }
        List<ServerCartFoodItem> foods = getCartModel(str).getFoods();
        // Returns a new LinkedList copy, so callers can change it without changing the cart's own
        // list; a null list from the cart becomes an empty one.
        return foods != null ? new LinkedList(foods) : new LinkedList();
    }

    @Override // me.ele.service.cart.CartService
    public List<Integer> getFoodIds(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28586")) {
            return (List) ipChange.ipc$dispatch("28586", new Object[]{this, str});
        }
        ShoppingCart cartModel = getCartModel(str);
        LinkedList linkedList = new LinkedList();
        // Only products with status TO_BUY are collected, and each long id is cast to int for the
        // result.
        for (CartProduct cartProduct : cartModel.getTyingProducts()) {
            if (cartProduct.getStatus() == CartProduct.ProductStatus.TO_BUY) {
                linkedList.add(Integer.valueOf((int) cartProduct.getId()));
            }
        }
        return linkedList;
    }

    @Override // me.ele.service.cart.CartService
    public List<ServerCartFoodItem> getCartFoodsByShop(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28531")) {
            return (List) ipChange.ipc$dispatch("28531", new Object[]{this, str, str2, str3});
        }
        ArrayList arrayList = new ArrayList();
        for (ServerCartFoodItem serverCartFoodItem : getCartModel(str).getFoods()) {
            // Keeps items whose SKU id equals the third argument; a null third argument yields an
            // empty list.
            if (str3 != null && str3.equals(serverCartFoodItem.getSkuId())) {
                arrayList.add(serverCartFoodItem);
            }
        }
        return arrayList;
    }

    @Override // me.ele.service.cart.CartService
    public List<BookingCartItem> getShopFoodDetails(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28572")) {
            return (List) ipChange.ipc$dispatch("28572", new Object[]{this, str});
        }
        // Returns what the cart's getTyingFoods gives, without copying it here.
        return getCartModel(str).getTyingFoods();
    }

    @Override // me.ele.service.cart.CartService
    public BookingCartItem findCartFood(String str, String str2, String str3, Set<FoodAttr> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28563")) {
            return (BookingCartItem) ipChange.ipc$dispatch("28563", new Object[]{this, str, str2, str3, set});
        }
        for (BookingCartItem bookingCartItem : getCartModel(str).getTyingFoods()) {
            // A match needs the food id, compared as a string, or the SKU id to be equal, and the
            // attribute sets to be equal by mutual containsAll; e.g. a set {spicy} against item
            // attrs {spicy, large} fails. The first match is returned, null if none; the id, SKU
            // and set arguments must be non-null or this throws NullPointerException.
            if ((str2.equals(String.valueOf(bookingCartItem.getId())) || str3.equals(bookingCartItem.getSkuId())) && set.containsAll(bookingCartItem.getAttrs()) && bookingCartItem.getAttrs().containsAll(set)) {
                return bookingCartItem;
            }
        }
        return null;
    }

    @Override // me.ele.service.cart.CartService
    public List<ServerCartFoodItem> getCartFoods(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28521")) {
            return (List) ipChange.ipc$dispatch("28521", new Object[]{this, str, str2});
        }
        ArrayList arrayList = new ArrayList();
        for (ServerCartFoodItem serverCartFoodItem : getCartModel(str).getFoods()) {
            // Compares by category id; each item's category id must be non-null, and a null second
            // argument matches nothing.
            if (serverCartFoodItem.getCategoryId().equals(str2)) {
                arrayList.add(serverCartFoodItem);
            }
        }
        return arrayList;
    }

    @Override // me.ele.service.cart.CartService
    public int getFoodCount(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28524")) {
            return ((Integer) ipChange.ipc$dispatch("28524", new Object[]{this, str, str2})).intValue();
        }
        ArrayList arrayList = new ArrayList();
        for (ServerCartFoodItem serverCartFoodItem : getCartModel(str).getFoods()) {
            if (serverCartFoodItem.getCategoryId().equals(str2)) {
                arrayList.add(serverCartFoodItem);
            }
        }
        // Counts list entries in the category rather than summing their quantities: two matching
        // entries give 2 whatever each one's quantity is.
        return CollectionUtils2.sizeOf(arrayList);
    }

    @Override // me.ele.service.cart.CartService
    public int getShopCount(String str) {
        IpChange ipChange = $ipChange;
        // Delegates to the cart's quantityOfAllFoods; an unknown shop gets an empty cart created
        // first.
        return AndroidInstantRuntime.support(ipChange, "28639") ? ((Integer) ipChange.ipc$dispatch("28639", new Object[]{this, str})).intValue() : getCartModel(str).quantityOfAllFoods();
    }

    @Override // me.ele.service.cart.CartService
    public int getSkuCount(String str, String str2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28631") ? ((Integer) ipChange.ipc$dispatch("28631", new Object[]{this, str, str2})).intValue() : getCartModel(str).quantityOfCombo(str2);
    }

    @Override // me.ele.service.cart.CartService
    public int getFoodCountBySpec(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28649")) {
            return ((Integer) ipChange.ipc$dispatch("28649", new Object[]{this, str, str2, str3})).intValue();
        }
        int i = 0;
        for (BookingCartItem bookingCartItem : getCartModel(str).getTyingFoods()) {
            // Adds the quantity of each tying food whose SKU equals the third argument (this test
            // is skipped when it is null) or whose food id equals the second, so an item matching
            // both is counted once; e.g. two matching items with quantities 2 and 3 give 5. The
            // second argument must be non-null.
            if ((str3 != null && str3.equals(bookingCartItem.getSkuId())) || str2.equals(bookingCartItem.getFoodId())) {
                i += bookingCartItem.getQuantity();
            }
        }
        return i;
    }

    @Override // me.ele.service.cart.CartService
    public void refreshCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28497")) {
            ipChange.ipc$dispatch("28497", new Object[]{this});
        } else {
            // Drops every cart object; the next getCartModel call for any shop builds a new empty
            // ShoppingCart, so carts obtained before this call are no longer the ones in the map.
            this.cartModels.clear();
        }
    }

    @Override // me.ele.service.cart.CartService
    public List<CheckoutFood> getShopBookingItems(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28516") ? (List) ipChange.ipc$dispatch("28516", new Object[]{this, str}) : new ArrayList();
    }

    @Override // me.ele.service.cart.CartService
    public List<CheckoutFood> getBookingItems(String str, List<String> list) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28518") ? (List) ipChange.ipc$dispatch("28518", new Object[]{this, str, list}) : new ArrayList();
    }

    @Override // me.ele.service.cart.CartService
    public List<CheckoutCombo> getShopDiscounts(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28512") ? (List) ipChange.ipc$dispatch("28512", new Object[]{this, str}) : new ArrayList();
    }

    @Override // me.ele.service.cart.CartService
    public List<ShopCart> getAllCartItems() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28540") ? (List) ipChange.ipc$dispatch("28540", new Object[]{this}) : new ArrayList();
    }

    @Override // me.ele.service.cart.CartService
    public List<CartItem> getComboList(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28538") ? (List) ipChange.ipc$dispatch("28538", new Object[]{this, str}) : new ArrayList();
    }

    public int getTyingProductStatus(String str, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28593")) {
            return ((Integer) ipChange.ipc$dispatch("28593", new Object[]{this, str, Long.valueOf(j)})).intValue();
        }
        List<CartProduct> tyingProducts = getCartModel(str).getTyingProducts();
        // An empty or absent product list yields 0, while a non-empty list without the id yields
        // NOT_SURE's value.
        if (CollectionUtils2.isEmpty(tyingProducts)) {
            return 0;
        }
        for (CartProduct cartProduct : tyingProducts) {
            if (cartProduct.getId() == j) {
                // The first product with the same id decides the returned status.
                return cartProduct.getStatus().getValue();
            }
        }
        return CartProduct.ProductStatus.NOT_SURE.getValue();
    }

    public static int getBusinessType2(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28510")) {
            return ((Integer) ipChange.ipc$dispatch("28510", new Object[]{str})).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            try {
                // Uses the instance from getInstance(), so the value is whatever setCartCount
                // stored on that instance's cart for the shop; the lookup creates the cart if it
                // is absent.
                return getInstance().getCartModel(str).getBusinessType();
            } catch (Exception e) {
                // Any exception, such as one from a null instance, is reported through
                // ApiMonitorLogger and mapped to 0, the same value as for an empty id.
                ApiMonitorLogger.reportLogicError("getBusinessType", e);
                return 0;
            }
        }
    }

    @Override // me.ele.service.cart.CartService
    public void syncCart(Context context, String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28505")) {
            ipChange.ipc$dispatch("28505", new Object[]{this, context, str, str2});
        }
    }

    @Override // me.ele.service.cart.CartService
    public void reloadCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28659")) {
            ipChange.ipc$dispatch("28659", new Object[]{this});
        }
    }

    @Override // me.ele.service.cart.CartService
    public void clearCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28609")) {
            ipChange.ipc$dispatch("28609", new Object[]{this});
        }
    }
}
