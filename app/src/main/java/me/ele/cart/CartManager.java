/*
 * Keeps an in-memory map from shop ID to ShopCart and answers CartService queries from it. Most
 * methods go through getCartModel, which creates an empty cart for an unknown shop, so even
 * read-only queries add a map entry. Queries filter a cart's food list or tying-food list by SKU,
 * food ID, category or attribute set, and then return either a new list, a match or a count.
 * syncCart drops every cart at once. Several interface methods return a fresh empty list or do
 * nothing beyond the dispatch check that opens every method.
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

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.model.CartProduct;
import me.ele.cart.model.CartProduct.ProductStatus;
import me.ele.cart.model.ShopCart;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.booking.wrapper.LabelHolder;
import me.ele.service.cart.CartService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartItem2;
import me.ele.service.cart.model.CartType;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * Registered with the module registry as the implementation of CartService and marked as a
 * singleton.
 */
@Singleton
@ModuleRegistration(type = CartService.class)
public final class CartManager implements CartService {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, that method
     * forwards its arguments to ipc$dispatch and returns that result instead of running its own
     * body. Instance methods pass this as the first argument.
     */
    private static transient IpChange $ipChange;

    /**
     * Carts keyed by shop ID string. Entries are added by getCartModel and addToCart. They are
     * removed only all together, by syncCart; removeItem empties a cart but keeps its entry.
     */
    private final Map<String, ShopCart> cartModels = new ArrayMap<>();

    public static CartManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28004")) {
            return (CartManager) ipChange.ipc$dispatch("28004", new Object[0]);
        } else {
            // Delegates to CartServiceLocator; no instance is created here.
            return CartServiceLocator.getCartProvider();
        }
    }

    /**
     * 根据店铺ID获取购物车，不存在时新建。
     *
     * @param shopId 店铺 ID
     * @return 购物车实体
     */
    @NonNull
    public ShopCart getCartModel(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28013")) {
            return (ShopCart) ipChange.ipc$dispatch("28013", new Object[]{this, shopId});
        } else {
            // Lookup-or-create: the first call for a shop inserts an empty ShopCart, so every
            // later call gets that same instance. For example, getTotalCount("123") on an unseen
            // shop leaves a new empty entry for "123".
            ShopCart cartModel = this.cartModels.get(shopId);
            if (cartModel == null) {
                cartModel = new ShopCart(shopId);
                cartModels.put(shopId, cartModel);
            }
            return cartModel;
        }
    }

    @Override
    public void updateQuantity(String str, //shopId
            int quantity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28125")) {
            ipChange.ipc$dispatch("28125", new Object[]{this, str, Integer.valueOf(quantity)});
            return;
        }
        ShopCart shopCart = getCartModel(str);
        // Only exactly 1 selects RETAIL. Every other value, including 0 and negatives, selects
        // FOOD. The cart is created first if it is absent.
        if (quantity == 1) {
            shopCart.configCartType(CartType.RETAIL);
        } else {
            shopCart.configCartType(CartType.FOOD);
        }
    }

    @Override
    public void addToCart(CartItem2 cartItem2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28074")) {
            ipChange.ipc$dispatch("28074", new Object[]{this, cartItem2});
            return;
        }
        // The key is the item ID rendered by String.valueOf, so item ID 42 shares a cart with
        // getCartModel("42"). This only makes sure that cart exists.
        ShopCart shopCart = cartModels.get(String.valueOf(cartItem2.getId()));
        if (shopCart == null) {
            shopCart = new ShopCart(String.valueOf(cartItem2.getId()));
            cartModels.put(String.valueOf(cartItem2.getId()), shopCart);
        }
    }

    @Override
    public void removeItem(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27906")) {
            ipChange.ipc$dispatch("27906", new Object[]{this, shopId});
        } else {
            // Empties the shop's cart contents; the cart object stays in the map under its key.
            getCartModel(shopId).clear();
        }
    }

    @Override
    public void setItemQuantity(String shopId, int businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28137")) {
            ipChange.ipc$dispatch("28137", new Object[]{this, shopId, Integer.valueOf(businessType)});
        } else {
            // Stores the value as the cart's business type, which getBusinessType2 reads back.
            getCartModel(shopId).setBusinessType(businessType);
        }
    }

    @Override
    public void removeFood(String lebel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28082")) {
            ipChange.ipc$dispatch("28082", new Object[]{this, lebel});
        } else {
            // The cart map is not touched here. The label is wrapped in a LabelHolder and posted
            // on the default event bus for its subscribers.
            EventBusWrapper.getDefault().post(new LabelHolder(lebel));
        }
    }

    @Override
    public List<ServerCartFoodItem> getFoodsOfShop(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27967")) {
            return (List) ipChange.ipc$dispatch("27967", new Object[]{this, shopId});
        }
        // The cart's food list may be null. In both cases a new LinkedList is returned, so callers
        // never receive null or the cart's own list.
        List<ServerCartFoodItem> serverCartFoodItems = getCartModel(shopId).getFoods();
        if (serverCartFoodItems != null) {
            return new LinkedList<>(serverCartFoodItems);
        }
        return new LinkedList<>();
    }

    @Override
    public List<Integer> getQuantities(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28050")) {
            return (List) ipChange.ipc$dispatch("28050", new Object[]{this, shopId});
        }
        // Collects the IDs of tying products whose status is TO_BUY, in cart order. For example,
        // product 5 TO_BUY and product 6 in another status give [5]. IDs are cast from long to
        // int, which keeps only the low 32 bits of larger values.
        List<CartProduct> cartProducts = getCartModel(shopId).getTyingProducts();
        List<Integer> quantities = new LinkedList<>();
        for (CartProduct cartProduct : cartProducts) {
            if (cartProduct.getStatus() == ProductStatus.TO_BUY) {
                quantities.add((int) cartProduct.getId());
            }
        }
        return quantities;
    }

    @Override
    public List<ServerCartFoodItem> getCartItemsBySku(String shopId, String attrs, String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27975")) {
            return (List) ipChange.ipc$dispatch("27975", new Object[]{this, shopId, attrs, skuId});
        }
        ShopCart shopCart = getCartModel(shopId);

        final List<ServerCartFoodItem> validAttrsSkuList = new ArrayList<>();
        for (ServerCartFoodItem foodsWithSkuItem : shopCart.getFoods()) {
            // Matches on SKU alone; attrs is not consulted. A null skuId matches nothing and gives
            // an empty list.
            if (skuId != null && skuId.equals(foodsWithSkuItem.getSkuId())) {
                validAttrsSkuList.add(foodsWithSkuItem);
            }
        }
        return validAttrsSkuList;
    }

    /**
     * 通过品类获取购物车数据.
     *
     * @param shopId     商家id
     * @param categoryId 商品的品类id
     * @return 购物车commodity列表
     */
    @Override
    public List<ServerCartFoodItem> getCartItems(String shopId, final String categoryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27938")) {
            return (List) ipChange.ipc$dispatch("27938", new Object[]{this, shopId, categoryId});
        }
        final List<ServerCartFoodItem> validCategoryList = new ArrayList<>();
        for (ServerCartFoodItem foodsWithCategoryItem : getCartModel(shopId).getFoods()) {
            // Calls equals on each food's own category ID. A null categoryId argument therefore
            // matches no item.
            if (foodsWithCategoryItem.getCategoryId().equals(categoryId)) {
                validCategoryList.add(foodsWithCategoryItem);
            }
        }
        return validCategoryList;
    }

    @Override
    public int getCartCount(String shopId, String categoryId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27953")) {
            return ((Integer) ipChange
                    .ipc$dispatch("27953", new Object[]{this, shopId, categoryId})).intValue();
        }
        // Same filter as getCartItems. The result counts matching lines, not the sum of their
        // quantities, so one line with quantity 3 counts as 1.
        final List<ServerCartFoodItem> validCategoryList = new ArrayList<>();
        for (ServerCartFoodItem foodsWithCategoryItem : getCartModel(shopId).getFoods()) {
            if (foodsWithCategoryItem.getCategoryId().equals(categoryId)) {
                validCategoryList.add(foodsWithCategoryItem);
            }
        }
        return CollectionUtils2.collectionSize(validCategoryList);
    }

    @Override
    public List<CartFoodItem> getBookingItems(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28040")) {
            return (List) ipChange.ipc$dispatch("28040", new Object[]{this, shopId});
        }
        // Returned as given by the cart, with no copy made here.
        return getCartModel(shopId).getTyingFoods();
    }

    @Override
    public CartFoodItem findCartItem(String shopId, String foodId, String skuId, Set<FoodAttr> attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28022")) {
            return (CartFoodItem) ipChange
                    .ipc$dispatch("28022", new Object[]{this, shopId, foodId, skuId, attrs});
        }
        // An item matches when its ID equals foodId or its SKU equals skuId, and its attribute set
        // equals attrs. Equality is checked as containsAll in both directions, so order does not
        // matter. The first match in list order is returned, or null if nothing matches. For
        // example, with foodId "7" and attrs {spicy}, an item with ID 7 and attrs {spicy, large}
        // fails because attrs lacks large.
        final List<CartFoodItem> bookingItems = getCartModel(shopId).getTyingFoods();
        for (CartFoodItem bookingItem : bookingItems) {
            if (!(foodId.equals(String.valueOf(bookingItem.getId()))
                            || skuId.equals(bookingItem.getSkuId()))
                    || !attrs.containsAll(bookingItem.getAttrs())
                    || !bookingItem.getAttrs().containsAll(attrs)) {
                continue;
            }
            return bookingItem;
        }
        return null;
    }

    @Override
    public int getTotalCount(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28099")) {
            return ((Integer) ipChange.ipc$dispatch("28099", new Object[]{this, shopId})).intValue();
        } else {
            // Total quantity over all foods, as computed by the cart.
            return getCartModel(shopId).quantityOfAllFoods();
        }
    }

    @Override
    public int getItemCountInShop(String shopId, String itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28088")) {
            return ((Integer) ipChange
                    .ipc$dispatch("28088", new Object[]{this, shopId, itemId})).intValue();
        } else {
            // itemId is passed to the cart's combo quantity lookup.
            return getCartModel(shopId).quantityOfCombo(itemId);
        }
    }

    @Override
    public int getCartCountBySku(String shopId, String foodId, String skuId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28106")) {
            return ((Integer) ipChange
                    .ipc$dispatch("28106", new Object[]{this, shopId, foodId, skuId})).intValue();
        } else {
            // Sums the quantities, not the line count, of tying foods that match either the SKU or
            // the food ID. For example, two lines with food ID "9" and quantities 2 and 3 give 5.
            // A null skuId leaves matching to food ID alone.
            int counter = 0;
            for (CartFoodItem cartFoodItem : getCartModel(shopId).getTyingFoods()) {
                if ((skuId != null && skuId.equals(cartFoodItem.getSkuId()))
                        || foodId.equals(cartFoodItem.getFoodId())) {
                    counter += cartFoodItem.getQuantity();
                }
            }
            return counter;
        }
    }

    @Override
    public void syncCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27900")) {
            ipChange.ipc$dispatch("27900", new Object[]{this});
            return;
        }
        // Drops every shop cart. The next access through getCartModel recreates an empty one.
        cartModels.clear();
    }

    @Override
    public List<CheckoutFood> getBookingEntries(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27928")) {
            return (List) ipChange.ipc$dispatch("27928", new Object[]{this, shopId});
        }
        // Always a new empty list, whatever shopId is.
        return new ArrayList<>();
    }

    @Override
    public List<CheckoutFood> getCartItemsByIds(String shopId, List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27932")) {
            return (List) ipChange.ipc$dispatch("27932", new Object[]{this, shopId, list});
        }
        return new ArrayList<>();
    }

    @Override
    public List<CheckoutCombo> getBookingSummaries(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27921")) {
            return (List) ipChange.ipc$dispatch("27921", new Object[]{this, shopId});
        }
        return new ArrayList<>();
    }

    @Override
    public List<me.ele.service.cart.model.ShopCart> getCartLines() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27992")) {
            return (List) ipChange.ipc$dispatch("27992", new Object[]{this});
        }
        return new ArrayList<>();
    }

    @Override
    public List<CartFood> getCartExtras(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27987")) {
            return (List) ipChange.ipc$dispatch("27987", new Object[]{this, shopId});
        }
        return new ArrayList<>();
    }


    /**
     * Returns 0 when the shop has no tying products, and the status value of the first product
     * whose ID matches. When the list is non-empty but nothing matches, it returns NOT_SURE's
     * value. Callers can tell "no products" from "not found" only if NOT_SURE's value differs from
     * 0.
     */
    public int getTyingProductStatus(String shopId, long tyingProductId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28060")) {
            return ((Integer) ipChange
                    .ipc$dispatch("28060", new Object[]{this, shopId, Long
                            .valueOf(tyingProductId)})).intValue();
        }

        List<CartProduct> cartProducts = getCartModel(shopId).getTyingProducts();
        if (CollectionUtils2.isCollectionEmpty(cartProducts)) {
            return 0;
        }

        for (CartProduct cartProduct : cartProducts) {
            if (cartProduct.getId() == tyingProductId) {
                return cartProduct.getStatus().getValue();
            }
        }
        return ProductStatus.NOT_SURE.getValue();
    }

    /**
     * A null or empty shopId returns 0 without touching the map. Otherwise the business type is
     * read through the shared instance, which creates the cart if needed. Any exception is
     * reported to monitoring under "getBusinessType", and 0 is returned.
     */
    public static int getBusinessType2(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27913")) {
            return ((Integer) ipChange.ipc$dispatch("27913", new Object[]{shopId})).intValue();
        }
        if (TextUtils.isEmpty(shopId)) {
            return 0;
        }
        int businessType = 0;
        try {
            businessType = getInstance().getCartModel(shopId).getBusinessType();
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("getBusinessType", e);
        }
        return businessType;
    }

    @Override
    public void openCart(Context context, String shopId, String shopName) {
        // Without a forwarded replacement the call returns with no effect; clearCart and
        // refreshCart below behave the same way.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27910")) {
            ipChange.ipc$dispatch("27910", new Object[]{this, context, shopId, shopName});
        }
    }

    @Override
    public void clearCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28119")) {
            ipChange.ipc$dispatch("28119", new Object[]{this});
        }
    }

    @Override
    public void refreshCart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28079")) {
            ipChange.ipc$dispatch("28079", new Object[]{this});
        }
    }
}
