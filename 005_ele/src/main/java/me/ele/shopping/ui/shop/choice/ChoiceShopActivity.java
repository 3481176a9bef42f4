package me.ele.shopping.ui.shop.choice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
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

import me.ele.ActivityMarker;
import me.ele.AddFoodsRequest;
import me.ele.ApiError;
import me.ele.CartChangedEvent;
import me.ele.CartClearRequest;
import me.ele.CartConfig;
import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.ExtraKey;
import me.ele.LocationFailure;
import me.ele.LocationResult;
import me.ele.LocationService;
import me.ele.MainHandler;
import me.ele.NetworkError;
import me.ele.router.Params;
import me.ele.ParseError;
import me.ele.RebuyFoods;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.ServerError;
import me.ele.ShopExitEvent;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.ErrorViewHelper;
import me.ele.cart.CartService;
import me.ele.cart.view.LocalCartView;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.location.LocationInfo;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.RestaurantApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.HelpBuyInfo;
import me.ele.shopping.event.NoticeEvent;
import me.ele.shopping.event.ShopDeliveryChangedEvent;
import me.ele.shopping.ui.shop.AddressPromptView;
import me.ele.shopping.ui.shop.RebuyDialogHelper;
import me.ele.shopping.ui.shop.ShopObserverRegistry;
import me.ele.shopping.ui.shop.choice.view.BaseChoiceContent;
import me.ele.shopping.ui.shop.choice.view.ChoiceCartContent;
import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.cart.PindanCartHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@ActivityMarker
@Route(value = "eleme://top-quality")
@Params(value = {
        ":S{restaurant_id}+",
        ":S{shopping_come_from}",
        ":S{target_food_id}",
        ":S{target_sku_id}",
        ":S{category_id}",
        ":S{icon_url}",
        ":B{from_app_outside}",
        ":i{auto_expand_cart_view}",
        ":cartData{cart_operations}",
        ":rebuy{rebuy_food}",
        ":S{rank_id}",
        ":i{scheme_request_code}",
        ":i{supervip_popup}"
})
public class ChoiceShopActivity extends BaseActivity {

    // Required route extra. It keys the cart, the shop request, ObjectRegistry and
    // ShopObserverRegistry.
    @Inject
    @ExtraKey(value = "restaurant_id")
    String restaurantId;
    @Inject
    @ExtraKey(value = "rank_id")
    @Nullable
    String rankId;

    @Inject
    @ExtraKey(value = "target_food_id")
    @Nullable
    protected String targetFoodId;
    @Inject
    @ExtraKey(value = "target_sku_id")
    @Nullable
    protected String targetSkuId;

    @Inject
    @ExtraKey(value = "shopping_come_from")
    @Nullable
    protected String comeFrom;

    // Compared with 1 in isAutoExpandCart; any other value means no auto expand.
    @Inject
    @ExtraKey(value = "auto_expand_cart_view")
    protected int autoExpandCartView;

    @Inject
    @ExtraKey(value = "rebuy_food")
    @Nullable
    protected RebuyFoods rebuyFood;

    @Inject
    @ExtraKey(value = "cart_operations")
    @Nullable
    protected AddFoodsRequest cartOperations;

    // Passed unchanged into fetchShopPageFlag.
    @Inject
    @ExtraKey(value = "supervip_popup")
    @Nullable
    protected int supervipPopup;

    @Inject
    ShopDataService shopService;

    @Inject
    CartConfig shopChecker;

    @Inject
    LocationService locationService;

    @Inject
    CartService cartService;

    @Inject
    protected ShopOptionsMenuDelegate optionsMenuHelper;

    ChoiceCartContent cartContent;

    // Built in onShopLoaded and read by the delivery methods and content views, so it is null
    // until the shop response arrives.
    private CartSnapshot shopContext;

    @Nullable
    @BindView(R.id.label_balance_not_enough)
    AddressPromptView vAddressPrompt;

    @BindView(R.id.send_indicator)
    FrameLayout vErrorContainer;

    @BindView(R.id.audio_indicator)
    ClockLoadingView vProgress;
    @BindView(R.id.progress_indicator)
    ViewGroup vProgressLayout;

    private ChoiceShopUiState uiState = new ChoiceShopUiState();
    private ErrorViewHelper errorViewHelper = new ErrorViewHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle, together with the empty onSaveInstanceState,
        // means a recreated activity starts from scratch and loads everything again.
        super.onCreate(null);
        // Must run before the calls below, which read injected fields such as restaurantId and
        // cartOperations.
        ViewInjector.inject(this);

        initCartContent();
        loadData();

        // Pairs with unregister in onDestroy. When the last observer for this restaurant leaves,
        // the registry also drops the ObjectRegistry entry put in onShopLoaded.
        ShopObserverRegistry.register(restaurantId, this);
    }

    private void initCartContent() {
        // Pending cart operations are applied before loadData asks the cart view to load, so the
        // loaded cart already contains them.
        if (cartOperations != null) {
            PindanCartHelper.getInstance().applyAddFoods(restaurantId, cartOperations);
        }
        // loadData uses this view right away, so the lookup must succeed in the inflated root
        // layout.
        this.cartContent = (ChoiceCartContent) findViewById(R.id.choice_cart_content);
    }

    @Override
    protected void onDestroy() {
        ShopObserverRegistry.unregister(restaurantId, this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is not saved
    }

    @NonNull
    protected ActivityContent createContentProvider() {
        // setupContentViews later walks the children of the view returned by getContentView.
        return new ActivityContent(this) {
            public ViewGroup createRootView(LayoutInflater inflater) {
                return (ViewGroup) inflater.inflate(R.layout.sp_activity_choice_shop, getContainer(), false);
            }

            @Override
            public ViewGroup getContentView() {
                return (ViewGroup) getRootView().findViewById(R.id.content);
            }
        };
    }

    // All four menu callbacks go to the delegate. The delegate gets its shop in onShopLoaded,
    // which then invalidates the menu so it is prepared again with shop data.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return optionsMenuHelper.createOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return optionsMenuHelper.prepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return optionsMenuHelper.handleMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return optionsMenuHelper.handleMenuItemClick(item);
    }

    private void loadData() {
        // zip emits a single pair only after both the cart load and the shop fetch have produced a
        // value, so the page never renders with just one of them. Work is subscribed on the io
        // scheduler, and results arrive on the main thread.
        Observable.zip(
                cartContent.loadCart(restaurantId, rankId, isAutoExpandCart()),
                Observable.create(new Observable.OnSubscribe<RestaurantApi.RestaurantResponse>() {
                    @Override
                    public void call(Subscriber<? super RestaurantApi.RestaurantResponse> subscriber) {
                        fetchShop(subscriber);
                    }
                }),
                new Func2<LocalCartView,
                        RestaurantApi.RestaurantResponse,
                        Pair<LocalCartView,
                                RestaurantApi.RestaurantResponse>>() {
                    @Override
                    public Pair<LocalCartView, RestaurantApi.RestaurantResponse> call(LocalCartView localCartView,
                                                                                      RestaurantApi.RestaurantResponse response) {
                        return new Pair<LocalCartView,
                                RestaurantApi.RestaurantResponse>(localCartView, response);
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<LocalCartView, RestaurantApi.RestaurantResponse>>() {
                    @Override
                    public void onCompleted() {
                        uiState.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, including those fetchShop has already reported, ends here
                        // with status 1, whose retry runs loadData again.
                        uiState.hideProgress();
                        uiState.showError(1);
                    }

                    @Override
                    public void onNext(Pair<LocalCartView, RestaurantApi.RestaurantResponse> pair) {
                        // The cart view result only controls timing; only the shop response is
                        // used.
                        onShopLoaded(pair.second);
                    }
                });
    }

    // Adapts the callback-style shop request to an Rx subscriber. Network failures show status 1,
    // and server and parse failures show status 14. An API error opens the invalid-shop dialog
    // instead. Every failure is then passed on wrapped in a new Throwable.
    private void fetchShop(final Subscriber<? super RestaurantApi.RestaurantResponse> subscriber) {
        this.shopService.fetchShopPageFlag(restaurantId, true, supervipPopup, new ResultCallback<RestaurantApi.RestaurantResponse>() {
            @Override
            protected void onStart() {
                // Clearing an old error before showing progress matters on retry, when the error
                // view from the last attempt is still on screen.
                uiState.hideError();
                uiState.showProgress();
            }

            @Override
            protected void onComplete() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onSuccess(RestaurantApi.RestaurantResponse response) {
                if (subscriber != null) {
                    subscriber.onNext(response);
                }
            }

            @Override
            protected void onFailure(NetworkError networkError) {
                super.onFailure(networkError);
                uiState.showError(1);
                if (subscriber != null) {
                    subscriber.onError(new Throwable(networkError));
                }
            }

            @Override
            protected void onFailure(ServerError serverError) {
                super.onFailure(serverError);
                uiState.showError(14);
                if (subscriber != null) {
                    subscriber.onError(new Throwable(serverError));
                }
            }

            @Override
            protected void onFailure(ParseError parseError) {
                super.onFailure(parseError);
                uiState.showError(14);
                if (subscriber != null) {
                    subscriber.onError(new Throwable(parseError));
                }
            }

            @Override
            protected void onFailure(ApiError apiError) {
                super.onFailure(apiError);
                uiState.showInvalidShopDialog();
                if (subscriber != null) {
                    subscriber.onError(new Throwable(apiError));
                }
            }
        }.bind(this));
    }

    // Waits 500 ms on the main handler, then shows the unavailable-foods dialog only when the
    // rebuy extra lists unavailable or low-stock foods. Without a rebuy extra nothing is shown.
    private void showRebuyDialogDelayed() {
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rebuyFood != null && (CollectionUtils.isNotEmpty(rebuyFood.getUnavailFoods())
                        || CollectionUtils.isNotEmpty(rebuyFood.getStockNotEnoughFoods()))) {
                    RebuyDialogHelper.showUnavailableDialog(getActivity(), rebuyFood.getUnavailFoods(),
                            rebuyFood.getStockNotEnoughFoods(), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    TrackUtils.track(getContext(), 1381, "type", 2);
                                }
                            });
                }
            }
        }, 500);
    }

    // Order matters: the snapshot must exist before the menu, the content views and the delivery
    // checks, because all of them read it. ObjectRegistry keeps it under restaurantId until
    // ShopObserverRegistry removes it.
    private void onShopLoaded(RestaurantApi.RestaurantResponse response) {
        shopContext = new CartSnapshot(response, rankId, targetFoodId, targetSkuId, needsAddressCheck(), isAutoExpandCart());
        ObjectRegistry.put(restaurantId, shopContext);

        response.getRestaurant().setType(2); // 标记餐厅类型
        optionsMenuHelper.bindShop(shopContext);
        // Makes onPrepareOptionsMenu run again now that the delegate has a shop.
        supportInvalidateOptionsMenu();

        setupContentViews();
        // Runs after the content views are added; the dialog appears 500 ms later.
        showRebuyDialogDelayed();

        updateDeliveryState(response);
    }

    // With a saved address, the response's delivery flag decides the prompt. When delivery is
    // unavailable, checkDeliveryArea also registers for a later home result. Without an address,
    // the shop is treated as in range and locating starts. Both paths end by posting cart and
    // delivery events after the snapshot's shop is updated.
    private void updateDeliveryState(RestaurantApi.RestaurantResponse response) {
        // 配送范围
        if (locationService.hasAddress()) {
            if (response.isDeliveryAvailable()) {
                uiState.hideAddressPrompt();
            } else {
                uiState.showAddressPrompt(locationService.getAddressName());
                checkDeliveryArea();
            }
            shopContext.getShop().setInDeliveryArea(response.isDeliveryAvailable());
            shopContext.getShop().setHelpBuyUrl(response.getDeliveryMessage());
        } else {
            shopContext.getShop().setInDeliveryArea(true);
            requestLocation();
        }

        // Posted in both branches, after the snapshot's shop has been updated.
        eventBus.post(new CartChangedEvent(shopContext.getShop().getId()));

        eventBus.post(new ShopDeliveryChangedEvent());
    }

    // Only a shop in business starts locating; otherwise the shop stays marked in range and no
    // dialog is shown.
    private void requestLocation() {
        if (shopContext.getShop().isInBusiness()) {
            locationService.startLocating(this);

            // Either listener outcome dismisses this dialog, and cancelling it by hand shows the
            // select-address prompt.
            uiState.showLocatingDialog();
            locationService.addLocationListener(this, new LocationService.LocationListener() {
                @Override
                public void onLocated(LocationInfo location) {
                    uiState.dismissLocatingDialog();
                }

                @Override
                public void onFailed(LocationFailure failure) {
                    uiState.showSelectAddressPrompt();
                    uiState.dismissLocatingDialog();
                }
            });
            // The delivery check is registered right away, without waiting for the locating
            // result.
            checkDeliveryArea();
        }
    }

    // Registers for a home result, then asks for delivery details at that location. The response
    // updates the prompt and the snapshot's shop, posts ShopDeliveryChangedEvent and reloads the
    // cart with a clear request, in that order.
    private void checkDeliveryArea() {
        locationService.addHomeRequestListener(this, new LocationService.HomeRequestListener() {
            @Override
            public void onResult(final LocationResult result) {
                shopService.fetchShopDetails(locationService.getLocationKey(), restaurantId,
                        new ToastCallback<HelpBuyInfo>(getContext()) {
                            @Override
                            protected void onSuccess(HelpBuyInfo helpBuyInfo) {
                                if (helpBuyInfo.isWithinDeliveryRange()) {
                                    uiState.hideAddressPrompt();
                                } else {
                                    // An empty address from the result falls back to the
                                    // unknown-address text inside showAddressPrompt.
                                    uiState.showAddressPrompt(result.getAddress());
                                }

                                shopContext.getShop().setInDeliveryArea(helpBuyInfo.isWithinDeliveryRange());
                                shopContext.getShop().setHelpBuyUrl(helpBuyInfo.getHelpBuyUrl());

                                eventBus.post(new ShopDeliveryChangedEvent());

                                cartService.reload(restaurantId, new CartClearRequest());
                            }

                            @Override
                            protected void onFinish() {
                                uiState.hideAddressPrompt();
                            }
                        });
            }
        });
    }

    private boolean isAutoExpandCart() {
        return autoExpandCartView == 1;
    }

    // TextUtils.equals accepts a null comeFrom, which counts as not "order_rebuy". Example:
    // comeFrom "order_rebuy" returns false at once; otherwise the check is needed unless
    // shopChecker contains the restaurant id.
    private boolean needsAddressCheck() {
        return !TextUtils.equals(comeFrom, "order_rebuy") &&
                !shopChecker.contains(restaurantId);
    }

    // Adds the layouts in a fixed order, then moves the cart content after them.
    private void setupContentViews() {
        addContentLayout(R.layout.sp_content_choice_shop_coordinator);
        addContentLayout(R.layout.sp_content_choice_shop_background);
        addContentLayout(R.layout.sp_content_choice_shop_story);
        addContentLayout(R.layout.sp_content_choice_shop_pager);
        addContentLayout(R.layout.sp_content_choice_shop_info);
        addContentLayout(R.layout.sp_content_choice_shop_toolbar_scrim);

        addContentLayout(R.layout.sp_content_choice_shop_bottom_nav);
        addContentLayout(R.layout.sp_content_choice_shop_toolbar);

        // A View can have only one parent, so the cart view is detached from its inflated place
        // before addContentView. If it has no parent, it is not added again.
        if (cartContent.getParent() != null) {
            ((ViewGroup) cartContent.getParent()).removeView(cartContent);
            cartContent.setVisibility(View.VISIBLE);
            addContentView(cartContent);
        }

        // Every child of the content view that is a BaseChoiceContent receives the new snapshot
        // along with true.
        int count = getActivityContent().getContentView().getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getActivityContent().getContentView().getChildAt(i);
            if (childView instanceof BaseChoiceContent) {
                ((BaseChoiceContent) childView).onDataChanged(shopContext, true);
            }
        }
    }

    @Override
    public void finish() {
        // The events are posted before super.finish, so they go out on every finish call,
        // including the one from the invalid-shop dialog.
        eventBus.post(new NoticeEvent(restaurantId));
        eventBus.post(new ShopExitEvent(restaurantId));
        super.finish();
    }

    private LocalCartView getCartView() {
        return LocalCartView.from(this);
    }

    // Inner helper that keeps all view-state changes in one place. It reads the activity's bound
    // views and errorViewHelper directly.
    private class ChoiceShopUiState {

        void showProgress() {
            vProgress.start();
            vProgressLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Posted to the main handler so callers on any thread can use it; the views change on a
         * later main-thread pass.
         */
        void hideProgress() {
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    vProgress.stop();
                    vProgressLayout.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Only statuses 1 and 14 retry, by running loadData again; other codes leave retry with no
         * effect. The background is then set on the view tagged "errorview_tag" inside the
         * container.
         */
        void showError(int statusCode) {
            errorViewHelper.showError(vErrorContainer, statusCode, new ErrorViewHelper.OnRetryListener() {

                @Override
                public void onRetry(View v, int statusCode) {
                    switch (statusCode) {
                        case 1:
                        case 14:
                            loadData();
                            break;
                        default:
                            break;
                    }
                }
            });

            vErrorContainer.findViewWithTag("errorview_tag")
                    .setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        }

        void hideError() {
            errorViewHelper.hideError(vErrorContainer);
        }

        /**
         * Not cancelable, so the only way out is OK, which finishes the activity.
         */
        void showInvalidShopDialog() {
            new DialogBuilder(getActivity())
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

        /**
         * Kept so dismissLocatingDialog can close the dialog from a listener callback.
         */
        private Dialog locatingDialog;

        void showLocatingDialog() {
            locatingDialog = new DialogBuilder(getActivity())
                    .title(R.string.sp_alert_common_title)
                    .content(R.string.sp_locating)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            uiState.showSelectAddressPrompt();
                        }
                    })
                    .show();
        }

        void dismissLocatingDialog() {
            // A dismiss before any dialog was shown does nothing.
            if (locatingDialog != null) {
                DialogUtils.dismiss(locatingDialog);
            }
        }

        /**
         * vAddressPrompt is nullable, so on layouts without it every prompt method does nothing. A
         * null or empty address uses the unknown-address text; otherwise the address is formatted
         * into the message. The cart top tip is made invisible while the prompt shows.
         */
        void showAddressPrompt(@Nullable String address) {
            if (vAddressPrompt != null) {
                vAddressPrompt.setVisibility(View.VISIBLE);
                vAddressPrompt.setPrompt(TextUtils.isEmpty(address)
                        ? getString(R.string.sp_can_not_ship_to_unknown_address)
                        : getString(R.string.sp_can_not_ship_to_xxx_address, address),
                        getString(R.string.sp_modify_shipping_address));

                LocalCartView cartView = getCartView();
                if (cartView != null) {
                    cartView.setCartTopTipVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Unlike showAddressPrompt, this leaves the cart top tip as it is.
         */
        void showSelectAddressPrompt() {
            if (vAddressPrompt != null) {
                vAddressPrompt.setVisibility(View.VISIBLE);
                vAddressPrompt.setPrompt(
                        getString(R.string.sp_no_shipping_address),
                        getString(R.string.sp_select_shipping_address));
            }
        }

        void hideAddressPrompt() {
            if (vAddressPrompt != null) {
                // Restores the cart top tip that showAddressPrompt hid.
                vAddressPrompt.setVisibility(View.GONE);
                LocalCartView cartView = getCartView();
                if (cartView != null) {
                    cartView.setCartTopTipVisibility(View.VISIBLE);
                }
            }
        }
    }
}
