/*
 * Ties a LocalCartView to its suggestion popup: it builds the CartPopupAdapter, binds the cart
 * with a price-change listener, and shows or hides the cart as the suggestion list fills or
 * empties. Promotion changes flow from the cart view into that listener, then either into the
 * adapter's price filter or into a ShopService category search whose results fill the adapter.
 * Cart edits made in popup rows come back as CartChangedEvent, received while the view is attached
 * to a window. bizService must be set before a category search runs.
 */
package me.ele.shopping.ui.cart;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.MainHandler;
import me.ele.shopping.biz.model.PromotionInfo;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.CartViewConfig;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopService;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.ui.food.FoodActivity;
import me.ele.shopping.ui.shop.ShopPromotionFoodsActivity;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.shopping.utils.cart.CartViewClickHandler;
import me.ele.shopping.utils.cart.PindanCartHelper;

import rx.Observable;

public class CartViewPresenter {

    @Inject
    ShopService bizService;

    private LocalCartView cartView;
    private String restaurantId;
    private String category;
    /**
     * When true, hideCart also dismisses the view a second after collapsing it.
     */
    private boolean autoDismiss;
    private CartPopupAdapter adapter;

    public static CartViewPresenter create(LocalCartView cartView, String restaurantId,
                                           String category) {
        return new CartViewPresenter(cartView, restaurantId, category, false);
    }

    public static CartViewPresenter create(LocalCartView cartView, String restaurantId,
                                           String category, boolean autoDismiss) {
        return new CartViewPresenter(cartView, restaurantId, category, autoDismiss);
    }

    private CartViewPresenter(final LocalCartView cartView, String restaurantId, String category,
                              boolean autoDismiss) {
        this.cartView = cartView;
        this.restaurantId = restaurantId;
        this.category = category;
        this.autoDismiss = autoDismiss;

        this.adapter = new CartPopupAdapter(ActivityUtils.getActivity(cartView.getContext()),
                restaurantId);
        // Every row reports its add and remove actions to a tracking listener for this restaurant.
        adapter.setListener(CartTrackingListener.create(cartView, restaurantId));
        cartView.setStylePopupAdapter(adapter);

        ViewInjector.inject(this);

        // Bus registration follows window attachment, so the presenter gets cart events only while
        // its view is attached and is removed from the bus once detached.
        cartView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                EventBus2.getDefault().register(CartViewPresenter.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus2.getDefault().unregister(CartViewPresenter.this);
            }
        });
    }

    /**
     * Returns the cart view's bind observable; the listener chosen by createListener depends on
     * the host activity at this call.
     */
    public Observable<LocalCartView> loadCart() {
        return cartView.bind(
                new CartViewConfig.Builder()
                        .setRestaurantId(restaurantId)
                        .setCategory(category)
                        .setPriceChangeListener(createListener())
                        .setCartViewListener(new CartTracker(getActivity(), restaurantId, category))
                        .build()
        );
    }

    /**
     * Adds the force-buy layout as a custom view with a click handler for the given shop, and
     * returns this so calls can be chained after create.
     */
    public CartViewPresenter showForceBuy(Shop2 shop, boolean isLoadSpare) {
        cartView.addCustomView(
                LayoutInflater.from(ActivityUtils
                        .getActivity(cartView.getContext())).inflate(R.layout.sp_view_force_buy,
                        cartView, false),
                new CartViewClickHandler(ActivityUtils.getActivity(cartView.getContext()), shop));
        return this;
    }

    public void hideCart() {
        cartView.setExpanded(false);

        if (autoDismiss) {
            // Dismissal is posted on the main handler, so it follows the collapse by 1000 ms.
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cartView.dismiss();
                }
            }, 1000);
        }
    }

    private LocalCartView.PriceChangeListener createListener() {
        // Food and promotion-food screens get a listener that also answers CATEGORY promotions
        // with a search and rebinds itself on reset; other screens react only to MANJIAN and
        // DELIVERY promotions.
        if (getActivity() instanceof FoodActivity
                || getActivity() instanceof ShopPromotionFoodsActivity) {

            return new LocalCartView.PriceChangeListener() {
                @Override
                public boolean shouldIntercept() {
                    return false;
                }

                @Override
                public void onReset() {
                    // Binds a freshly built listener for the same activity rather than reusing
                    // this one.
                    bindListener(createListener(), getActivity());
                }

                @Override
                public void onPromotionChanged(PromotionInfo.Type type, double price, @NonNull
                                               long categoryId) {
                    super.onPromotionChanged(type, price, categoryId);

                    // CATEGORY replaces the rows with search results; MANJIAN and DELIVERY filter
                    // the snapshot by price.
                    if (type == PromotionInfo.Type.CATEGORY) {
                        loadCategory(price, categoryId);
                    }
                    else if (type == PromotionInfo.Type.MANJIAN
                            || type == PromotionInfo.Type.DELIVERY) {
                        onPriceChanged(price);
                    }
                }
            };
        }

        return new LocalCartView.PriceChangeListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onPromotionChanged(PromotionInfo.Type type, double price, @NonNull
                                           long categoryId) {
                super.onPromotionChanged(type, price, categoryId);

                if (type == PromotionInfo.Type.MANJIAN || type == PromotionInfo.Type.DELIVERY) {
                    onPriceChanged(price);
                }
            }
        };
    }

    /**
     * Shows loading and resets the cart view before searching. The price is sent in hundredths,
     * e.g. 12.5 becomes 1250, and the category id as a string. A result of size zero hides the
     * cart; otherwise the results fill the adapter, and loading is hidden in onFinish.
     */
    private void loadCategory(double price, long category) {
        cartView.showLoading();

        cartView.reset();
        bizService.searchShops(restaurantId, (int) (price * 100), "" + category
                , new ToastCallback<List<FoodItem>>() {
            @Override
            protected void onSuccess(List<FoodItem> showItemList) {
                super.onSuccess(showItemList);

                if (CollectionUtils.size(showItemList) == 0) {
                    cartView.hideCart();
                }
                else {
                    adapter.setItems(showItemList);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                cartView.hideLoading();
            }
        });
    }


    private LocalCartView.InterceptListener createValidator() {
        return new LocalCartView.InterceptListener() {

            @Override
            public boolean intercept() {
                return PindanCartHelper.getInstance().openPindan(cartView.getContext(), restaurantId);
            }
        };
    }

    /**
     * Filters the adapter with the new price and shows the cart only when at least one suggestion
     * remains.
     */
    private void onPriceChanged(double price) {
        if (adapter != null) {
            adapter.filterItems(price);

            if (adapter.isEmpty()) {
                cartView.hideCart();
            }
            else {
                cartView.showCart();
            }
        }
    }

    /**
     * Handles the event posted by a popup row after an add or remove; it refreshes rows without
     * filtering again, then shows or hides the cart by whether the list is empty.
     */
    public void onEvent(CartCouYiCouViewHolder.CartChangedEvent cartChangedEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (adapter.isEmpty()) {
                cartView.hideCart();
            }
            else {
                cartView.showCart();
            }
        }
    }

    /**
     * Resolves the host activity from the cart view on each call rather than keeping it.
     */
    private Activity getActivity() {
        return ActivityUtils.getActivity(cartView);
    }
}
