/*
 * Loads one shop by its restaurant id and renders it as a stack of content layouts, with a
 * progress view, an error view with retry, and an address prompt that shows whether the shop
 * delivers to the user. onCreate applies any cart operations passed in, then starts loadShop. On
 * success, onShopLoaded builds the shared ShopInfo3 session, stores it in ShopRepository, binds
 * every top-level content view and runs the delivery-area check. The delivery check either trusts
 * the server flag when the user is already located or starts locating and re-checks. The inner
 * ViewStateController holds all view toggling so the network and location callbacks only choose a
 * state.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.CartChangeEvent;
import me.ele.cart.CartManager;
import me.ele.CartOperations;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.CheapFoodService;
import me.ele.DeliveryAreaEvent;
import me.ele.DeliveryCheck;
import me.ele.Extra;
import me.ele.EventTracker;
import me.ele.DialogUtils;
import me.ele.LocationFailedEvent;
import me.ele.LocationProvider;
import me.ele.LocationSuccessEvent;
import me.ele.MainHandler;
import me.ele.OptionsMenuHelper;
import me.ele.Page;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.RebuyData;
import me.ele.Route;
import me.ele.RouteParams;
import me.ele.SalesUpdatedEvent;
import me.ele.ServerError;
import me.ele.NetworkError;
import me.ele.TimeoutError;
import me.ele.CancelError;
import me.ele.ShopInfo3;
import me.ele.ShopCloseEvent;
import me.ele.ShopLeaveEvent;
import me.ele.ShopRepository;
import me.ele.ShopResponse;
import me.ele.SimpleProgressCallback;
import me.ele.CollectionUtils;
import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ContentLayout;
import me.ele.base.ui.StatePresenter;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.cart.view.LocalCartView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.location.LocationInfo;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.AddressPromptView;
import me.ele.shopping.ui.shop.RebuyDialogHelper;
import me.ele.shopping.ui.shop.ShopRegistry;
import me.ele.shopping.ui.shop.choice.view.BaseChoiceContent;

@Page
@RouteParams({":S{restaurant_id}+", ":S{shopping_come_from}", ":S{target_food_id}", ":S{target_sku_id}", ":S{category_id}",
        ":S{icon_url}", ":B{from_app_outside}", ":i{auto_expand_cart_view}", ":cartData{cart_operations}",
        ":rebuy{rebuy_food}", ":S{rank_id}", ":i{scheme_request_code}"})
@Route("eleme://top-quality")
public class ChoiceShopActivity extends BaseActivity {

    // Required route parameter: it keys the cart operations, the ShopRegistry entry, the
    // ShopRepository session, the delivery check and the events posted on finish.
    @Inject
    @Extra("restaurant_id")
    String restaurantId;

    @Inject
    @Extra("rank_id")
    @Nullable
    String rankId;

    @Inject
    @Nullable
    @Extra("target_food_id")
    protected String targetFoodId;

    @Inject
    @Nullable
    @Extra("target_sku_id")
    protected String targetSkuId;

    @Inject
    @Nullable
    @Extra("shopping_come_from")
    protected String shoppingComeFrom;

    // Only the value 1 turns on auto-expanding the cart; see isAutoExpandCart.
    @Inject
    @Extra("auto_expand_cart_view")
    protected int autoExpandCartView;

    // Rebuy result passed in; when it lists unavailable or short-stock foods, a dialog reports
    // them once the shop has loaded.
    @Inject
    @Extra("rebuy_food")
    @Nullable
    protected RebuyData rebuyFood;

    @Inject
    @Extra("cart_operations")
    @Nullable
    protected CartOperations cartOperations;

    @Inject
    CheapFoodService shopService;
    @Inject
    LocationProvider locationHelper;
    @Inject
    CartTracker restaurantChecker;

    @Inject
    protected OptionsMenuHelper optionsMenuHelper;

    // Null until onShopLoaded runs; the delivery and location methods dereference it, so they must
    // only run after a successful load.
    private ShopInfo3 shopSession;

    // Optional binding, so it may be null; every ViewStateController method that touches it
    // null-checks it first.
    @Nullable
    @BindView(R.id.radio)
    AddressPromptView vAddressPrompt;

    @BindView(R.id.bind_mobile)
    FrameLayout vErrorContainer;
    @BindView(R.id.payment_limit)
    ClockLoadingView vProgress;
    @BindView(R.id.login)
    ViewGroup vProgressLayout;

    private ViewStateController viewState = new ViewStateController();

    private StatePresenter errorViewHelper = new StatePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 不恢复保存的状态
        // Injection has to come first, because registerCartOperations and loadShop read
        // restaurantId and cartOperations, which injection fills in.
        ViewInjector.inject(this);
        registerCartOperations();
        loadShop();
        ShopRegistry.register(restaurantId, this);
    }

    // With no cart operations in the intent nothing is applied; otherwise they are applied to this
    // restaurant's cart before the shop is fetched.
    private void registerCartOperations() {
        if (cartOperations != null) {
            CartManager.getInstance().applyOperations(restaurantId, cartOperations);
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the register call in onCreate so the registry does not keep this activity after
        // it is destroyed.
        ShopRegistry.unregister(restaurantId, this);
        super.onDestroy();
    }

    // Leaves outState empty and skips super, so nothing is saved; this pairs with onCreate passing
    // null to super.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @NonNull
    @Override
    protected ContentLayout createContentLayout() {
        return new ContentLayout(this) {
            @Override
            public ViewGroup createRootView(LayoutInflater inflater) {
                // Inflated against the container but not attached; getContentView then looks up
                // R.id.content inside this root, which is where setupContentLayouts adds its
                // layouts.
                return (ViewGroup) inflater.inflate(R.layout.sp_activity_choice_shop, getContainer(), false);
            }

            @Override
            public ViewGroup getContentView() {
                return (ViewGroup) getRootView().findViewById(R.id.content);
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return optionsMenuHelper.onCreateOptionsMenu(menu, this.getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return optionsMenuHelper.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return optionsMenuHelper.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return optionsMenuHelper.onOptionsItemSelected(item);
    }

    private void loadShop() {
        // Each fetch clears any earlier error and shows the progress view; onFinish hides the
        // progress whatever the outcome.
        shopService.fetchShop(restaurantId, true, new SimpleProgressCallback<ShopResponse.Data>() {
            @Override
            protected void onStart() {
                viewState.hideError();
                viewState.showProgress();
            }

            @Override
            protected void onFinish() {
                viewState.hideProgress();
            }

            @Override
            protected void onSuccess(ShopResponse.Data data) {
                onShopLoaded(data);
            }

            @Override
            protected void onServerError(ServerError error) {
                super.onServerError(error);
                // Codes 1 and 14 are the ones whose retry button reloads the shop in showError;
                // network and timeout failures share 14.
                viewState.showError(1);
            }

            @Override
            protected void onNetworkError(NetworkError error) {
                super.onNetworkError(error);
                viewState.showError(14);
            }

            @Override
            protected void onTimeoutError(TimeoutError error) {
                super.onTimeoutError(error);
                viewState.showError(14);
            }

            @Override
            protected void onCancelError(CancelError error) {
                super.onCancelError(error);
                // A cancelled request is treated as an invalid shop: the dialog cannot be
                // dismissed and its only button finishes the activity.
                viewState.showInvalidShopDialog();
            }
        }.bind(this));
    }

    private void showRebuyDialog() {
        // Runs 500 ms after the shop loads, and only if rebuyFood exists and at least one of its
        // two lists is non-empty; otherwise nothing is shown.
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rebuyFood != null && (CollectionUtils.isNotEmpty(rebuyFood.getUnavailFoods()) || CollectionUtils.isNotEmpty(rebuyFood.getStockNotEnoughFoods()))) {
                    RebuyDialogHelper.show(getActivity(), rebuyFood.getUnavailFoods(), rebuyFood.getStockNotEnoughFoods(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Closing the rebuy dialog records event 1381 with type 2.
                            EventTracker.trackEvent(getContext(), 1381, "type", 2);
                        }
                    });
                }
            }
        }, 500);
    }

    private void onShopLoaded(ShopResponse.Data data) {
        // The cart is restored only when shouldRestoreCart allows it; the target food, sku and
        // rank ids are carried in the session for the content views.
        shopSession = new ShopInfo3(data, rankId, targetFoodId, targetSkuId, shouldRestoreCart(), isAutoExpandCart());
        // ChoiceShopMenuFragment reads this session back from ShopRepository by shop id in its
        // onCreate, so it has to be stored before the content layouts are bound.
        ShopRepository.put(restaurantId, shopSession);
        data.getRestaurant().setType(2);

        optionsMenuHelper.setShop(shopSession);
        // The menu helper only has a shop after setShop, so the options menu is rebuilt here to
        // reflect it.
        supportInvalidateOptionsMenu();
        setupContentLayouts();

        showRebuyDialog();

        // Comes last because it writes the delivery flag into shopSession, which is created above.
        checkDeliveryArea(data);
    }

    private void checkDeliveryArea(ShopResponse.Data shopData) {
        // When already located, the server's in-area flag is trusted; otherwise the shop is
        // treated as deliverable until locating finishes and checkDeliveryAddress updates it.
        if (locationHelper.isLocated()) {
            if (shopData.isInDeliveryArea()) {
                viewState.hideAddressPrompt();
            } else {
                viewState.showCannotShip(locationHelper.getAddressName());
                // Even when out of area, a location listener is registered so a later location fix
                // can update the prompt and the flag through the server check.
                checkDeliveryAddress();
            }
            shopSession.getShop().setInDeliveryArea(shopData.isInDeliveryArea());
        } else {
            shopSession.getShop().setInDeliveryArea(true);
            locateUser();
        }
        // Posted in both branches so listeners re-read the cart and sales state once the delivery
        // flag is set.
        eventBus.post(new CartChangeEvent(shopSession.getShop().getId()));
        eventBus.post(new SalesUpdatedEvent());
    }

    private void locateUser() {
        // A shop that is not in business is never located; its delivery flag stays true as set by
        // checkDeliveryArea.
        if (shopSession.getShop().isInBusiness()) {
            locationHelper.startLocating(this);
            // The locating dialog stays up until the location callback fires; cancelling it shows
            // the no-address prompt.
            viewState.showLocatingDialog();
            locationHelper.requestLocation(this, new LocationProvider.Callback() {
                @Override
                public void onLocated(LocationInfo locationInfo) {
                    viewState.dismissLocatingDialog();
                }

                @Override
                public void onFailed(LocationFailedEvent error) {
                    // On failure the no-address prompt replaces the locating dialog; the delivery
                    // flag keeps the optimistic true value.
                    viewState.showNoAddress();
                    viewState.dismissLocatingDialog();
                }
            });
            // Registered as well as the request above, so when the fix arrives the server decides
            // deliverability for the new location.
            checkDeliveryAddress();
        }
    }

    private void checkDeliveryAddress() {
        locationHelper.observeLocation(this, new LocationProvider.LocationListener() {
            @Override
            public void onLocationReady(final LocationSuccessEvent event) {
                // Uses the provider's current location, while the prompt text uses the address
                // carried by the event.
                shopService.checkDelivery(locationHelper.getCurrentLocation(), restaurantId, new ResponseCallback<DeliveryCheck>(getContext()) {
                    @Override
                    protected void onResponse(DeliveryCheck result) {
                        if (result.isDeliverable()) {
                            viewState.hideAddressPrompt();
                        } else {
                            viewState.showCannotShip(event.getAddress());
                        }
                        // The flag follows the server result, and DeliveryAreaEvent tells
                        // listeners to re-read it; for example a non-deliverable result shows the
                        // cannot-ship prompt, sets the flag false and posts both events.
                        shopSession.getShop().setInDeliveryArea(result.isDeliverable());
                        eventBus.post(new SalesUpdatedEvent());
                        eventBus.post(new DeliveryAreaEvent(shopSession.getShop().getId()));
                    }

                    @Override
                    protected void onFailure() {
                        // If the check fails the prompt is hidden and the delivery flag keeps its
                        // earlier value.
                        viewState.hideAddressPrompt();
                    }
                });
            }
        });
    }

    private boolean isAutoExpandCart() {
        // Any other value, including 0, means the cart stays collapsed.
        return autoExpandCartView == 1;
    }

    private boolean shouldRestoreCart() {
        // False when the user came from "order_rebuy" or the tracker already tracks this
        // restaurant; a null come-from value does not equal "order_rebuy", so only the tracker
        // decides then.
        return !TextUtils.equals(shoppingComeFrom, "order_rebuy") && !restaurantChecker.isTracked(restaurantId);
    }

    private void setupContentLayouts() {
        // Nine layouts are added in this fixed order under the content view.
        addContentLayout(R.layout.sp_content_choice_shop_coordinator);
        addContentLayout(R.layout.sp_content_choice_shop_background);
        addContentLayout(R.layout.sp_content_choice_shop_story);
        addContentLayout(R.layout.sp_content_choice_shop_pager);
        addContentLayout(R.layout.sp_content_choice_shop_info);
        addContentLayout(R.layout.sp_content_choice_shop_toolbar_scrim);
        addContentLayout(R.layout.sp_content_choice_shop_bottom_nav);
        addContentLayout(R.layout.sp_content_choice_shop_toolbar);
        addContentLayout(R.layout.sp_content_choice_shop_cart);

        // Only direct children of the content view are visited; each that is a BaseChoiceContent
        // receives the session, and nested views are not reached by this loop.
        int count = getContentLayout().getContentView().getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getContentLayout().getContentView().getChildAt(i);
            if (child instanceof BaseChoiceContent) {
                ((BaseChoiceContent) child).onShopBound(shopSession, true);
            }
        }
    }

    @Override
    public void finish() {
        // Every finish path, including the invalid-shop dialog, posts the leave event and then the
        // close event before the activity finishes.
        eventBus.post(new ShopLeaveEvent(restaurantId));
        eventBus.post(new ShopCloseEvent(restaurantId));
        super.finish();
    }

    private LocalCartView getCartView() {
        // May return null; each caller null-checks it before changing the cart top tip.
        return LocalCartView.from(this);
    }

    // Groups every visual state change (progress, error, dialogs, address prompt) so the network
    // and location callbacks only choose which state to enter.
    private class ViewStateController {

        /**
         * Set only by showLocatingDialog and never cleared after dismissal.
         */
        private Dialog locatingDialog;

        void showProgress() {
            vProgress.start();
            vProgressLayout.setVisibility(View.VISIBLE);
        }

        void hideProgress() {
            // Hiding is posted to the main handler, so it runs in a later turn of the main looper
            // instead of inside the callback that requests it.
            MainHandler.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    vProgress.stop();
                    vProgressLayout.setVisibility(View.GONE);
                }
            });
        }

        void showError(int errCode) {
            errorViewHelper.showError(vErrorContainer, errCode, new StatePresenter.Callback() {
                @Override
                public void onRetry(View root, int errCode) {
                    // Only codes 1 and 14 reload the shop; a retry for any other code does
                    // nothing.
                    switch (errCode) {
                        case 1:
                        case 14:
                            loadShop();
                            break;
                    }
                }
            });
            // Precondition: the error view the presenter put in the container must carry the
            // "errorview_tag" tag, since findViewWithTag returns null when none does.
            vErrorContainer.findViewWithTag("errorview_tag").setBackgroundColor(ResourceUtils2.getColor(R.color.gray_bg));
        }

        void hideError() {
            errorViewHelper.hideError(vErrorContainer);
        }

        void showInvalidShopDialog() {
            new ConfirmDialogBuilder(getActivity())
                    .title(R.string.sp_alert_common_title)
                    .content(R.string.sp_not_a_valid_shop)
                    .cancelable(false)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }

        void showLocatingDialog() {
            locatingDialog = new ConfirmDialogBuilder(getActivity())
                    .title(R.string.sp_alert_common_title)
                    .content(R.string.sp_locating)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the locating dialog is treated like a failed location:
                            // the user is asked to select an address.
                            viewState.showNoAddress();
                        }
                    })
                    .show();
        }

        void dismissLocatingDialog() {
            // A null check is needed because this can be reached before any locating dialog was
            // created.
            if (locatingDialog != null) {
                DialogUtils.dismiss(locatingDialog);
            }
        }

        void showCannotShip(@Nullable String address) {
            if (vAddressPrompt != null) {
                vAddressPrompt.setVisibility(View.VISIBLE);
                // A null or empty address gives the generic unknown-address text; otherwise the
                // address is formatted into the message, for example a located name goes into the
                // "can not ship to" text.
                vAddressPrompt.setPrompt(TextUtils.isEmpty(address) ? getString(R.string.sp_can_not_ship_to_unknown_address) : getString(R.string.sp_can_not_ship_to_xxx_address, address), getString(R.string.sp_modify_shipping_address));
                // The cart top tip is hidden while the cannot-ship prompt shows; hideAddressPrompt
                // shows it again.
                LocalCartView cartView = getCartView();
                if (cartView != null) {
                    cartView.setCartTopTipVisibility(View.INVISIBLE);
                }
            }
        }

        void showNoAddress() {
            if (vAddressPrompt != null) {
                // Unlike showCannotShip, this leaves the cart top tip as it is.
                vAddressPrompt.setVisibility(View.VISIBLE);
                vAddressPrompt.setPrompt(getString(R.string.sp_no_shipping_address), getString(R.string.sp_select_shipping_address));
            }
        }

        void hideAddressPrompt() {
            if (vAddressPrompt != null) {
                vAddressPrompt.setVisibility(View.GONE);
                LocalCartView cartView = getCartView();
                if (cartView != null) {
                    cartView.setCartTopTipVisibility(View.VISIBLE);
                }
            }
        }
    }
}
