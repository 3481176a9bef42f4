/*
 * Drives the local cart view and the basket footer of a food detail page. enterShop stores the
 * view, copies options from the launching intent into fields and calls execute, which wraps the
 * shop id, the cart data and the store id in a CartExtras and asks the LocalCartView to load on an
 * IO thread. The result is handled on the main thread, where an auto-expand may be scheduled and
 * the one-shot intent data is cleared. updateCartEngine separately installs a basket interceptor
 * and chooses between a server-sent footer and the plain cart view. checkRefreshCartWhenResume
 * reruns execute when a sticky cart event names another shop, and release resets the shared
 * CartStateMachine.
 */
package me.ele.shopdetailv2.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.MainHandler2;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.KeyLabel;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.state.CartOperation;
import me.ele.cartv2.state.CartStateMachine;
import me.ele.cartv2.task.CartTask;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.log.LogUtil2;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.ShopDetailNavigator;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.magex.ShopBasketComponent;
import me.ele.shopdetailv2.utils.ShopRouter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The strategy for initializing and manipulating the local cart view module of the food detail page.
 */
public class FoodDetailSingleStrategy implements CartTask {

    /**
     * When the runtime reports support for a method's id, each method below hands its arguments to
     * this object and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "FoodDetailSingleStrategy";
    /**
     * The autoExpandCartView value that asks for the cart popup to open once loading succeeds; any
     * other value, including the default 0, leaves it closed.
     */
    private static final int EXPANDED_STATE = 1;
    // Local storage for flags to show cart view expanded automatically, 1 means auto-expand is enabled;
    protected int autoExpandCartView;
    // Local storage for flags to show specifications dialog automatically, 1 means auto-expand is enabled;
    protected int autoExpandSpecPanel;
    /**
     * Read from the "menu_extra_info" extra, defaulting to an empty string when the key is
     * missing.
     */
    protected String menuExtraInfo;
    // Local storage to record business type from which the item view was opened.
    protected int businessType;

    private Activity activity;
    /**
     * Cart presenter for internal usage
     */
    private CartStateMachine cartPresenter;
    private LocalCartView localCartView;
    private CartExtras cartExtras;
    private String shopId;

    private String alscStoreId;

    /**
     * Cart data from the "cart_operations" extra. prepareCartExtras creates an empty one when it
     * is null, and clearCartState drops it after a successful load, so a later execute starts from
     * a fresh CartData.
     */
    protected CartData operations;
    /**
     * cartViewLoaded turns true on the first successful load and never goes back; cartViewLoading
     * is true from execute until a successful load. checkRefreshCartWhenResume refreshes only when
     * the first is true and the second false.
     */
    private boolean cartViewLoaded = false;
    private boolean cartViewLoading = false;

    public FoodDetailSingleStrategy(String shopId, Activity activity) {
        this.shopId = shopId;
        this.activity = activity;
        // One state machine per strategy, passed to every initCart load and told of cart show and
        // hide by trackCartVisibility.
        cartPresenter = new CartStateMachine();
    }

    /**
     * 初始化购物篮
     */
    public void enterShop(LocalCartView localCartView, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25164")) {
            ipChange.ipc$dispatch("25164", new Object[]{this, localCartView, intent});
            return;
        }
        // Must be stored before execute, because initCart returns without loading when the view is
        // null.
        this.localCartView = localCartView;
        // Reading the extras first lets prepareCartExtras see the business type, cart data and
        // store id taken from the intent.
        readIntentExtras(intent);
        BaseUtils.onCartEnterShop();
        execute();
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25175")) {
            ipChange.ipc$dispatch("25175", new Object[]{this});
            return;
        }
        if (cartPresenter != null) {
            cartPresenter.reset();
        }
    }

    @Override
    public void execute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25193")) {
            ipChange.ipc$dispatch("25193", new Object[]{this});
            return;
        }
        // Set before loading starts so a resume check during the load does not start a second one.
        cartViewLoading = true;
        prepareCartExtras();
        initCart(cartExtras);
    }

    private void prepareCartExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25201")) {
            ipChange.ipc$dispatch("25201", new Object[]{this});
            return;
        }
        // The intent may carry no cart data, or a previous successful load cleared it; either way
        // a new CartData gives setBusinessType a target.
        if (operations == null) {
            operations = new CartData();
        }
        operations.setBusinessType(businessType);
        cartExtras = new CartExtras.Builder()
                .shopId(shopId)
                .cartOperationData(operations)
                .setAlscStoreId(alscStoreId)
                .build();
    }

    /**
     * Read all information from intent extras.
     */
    private void readIntentExtras(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25123")) {
            ipChange.ipc$dispatch("25123", new Object[]{this, intent});
            return;
        }
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Missing keys give 0, which is not 1, so neither panel expands by default.
        int tmpAutoExpandCartView = bundle.getInt("auto_expand_cart_view", 0);
        int tmpAutoExpandSpecificationDialog = bundle.getInt("auto_expand_spec_panel", 0);
        // A value of another type makes the cast throw; the error is only printed and operations
        // keeps its earlier value.
        try {
            operations = (CartData) bundle.getSerializable("cart_operations");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        businessType = bundle.getInt("from_business_type", 0);
        // A missing store id becomes an empty string here, but clearCartState later sets it to
        // null.
        alscStoreId = bundle.getString("alsc_store_id", "");
        menuExtraInfo = bundle.getString("menu_extra_info", "");
        autoExpandCartView = tmpAutoExpandCartView;
        autoExpandSpecPanel = tmpAutoExpandSpecificationDialog;
    }

    /**
     * Init cart content.
     *
     * @param cartExtras cartExtras.
     */
    private void initCart(CartExtras cartExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25198")) {
            ipChange.ipc$dispatch("25198", new Object[]{this, cartExtras});
            return;
        }
        if (localCartView == null) {
            return;
        }
        // Loading runs on an IO thread, and both callbacks run on the main thread because they
        // touch views and the main handler.
        localCartView.initCart(cartExtras, cartPresenter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cartView1 -> onCartViewLoaded(cartView1), throwable -> onCartError(throwable));
    }

    private void onCartViewLoaded(LocalCartView cartView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25133")) {
            ipChange.ipc$dispatch("25133", new Object[]{this, cartView});
            return;
        }

        // Only the value 1 expands: 300 ms later the popup animates and the flag becomes -2, so a
        // later load by this strategy, such as a resume refresh, does not open it again.
        if (shouldAutoExpand()) {
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25261")) {
                        ipChange.ipc$dispatch("25261", new Object[]{this});
                        return;
                    }
                    cartView.requestToAnimateFoodPopupShow();
                    resetAutoExpand();
                }
            }, 300);
        }

        // Drops the one-shot intent data, so a refresh from checkRefreshCartWhenResume builds a
        // new empty CartData and sends a null store id.
        clearCartState();

        if (!cartViewLoaded) {
            cartViewLoaded = true;
        }
        cartViewLoading = false;
    }

    private void onCartError(Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25140")) {
            ipChange.ipc$dispatch("25140", new Object[]{this, t});
            return;
        }
        // On failure a KeyLabel holding the shop id is posted on the default event bus;
        // cartViewLoading stays true and cartViewLoaded is not touched.
        EventBusWrapper.getDefault().post(new KeyLabel(shopId));
        t.printStackTrace();
    }

    private boolean shouldAutoExpand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25152")) {
            return ((Boolean) ipChange.ipc$dispatch("25152", new Object[]{this})).booleanValue();
        }
        return autoExpandCartView == EXPANDED_STATE;
    }

    private void resetAutoExpand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25109")) {
            ipChange.ipc$dispatch("25109", new Object[]{this});
            return;
        }
        // Any value other than 1 stops shouldAutoExpand from returning true.
        autoExpandCartView = -2;
    }

    private void clearCartState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25099")) {
            ipChange.ipc$dispatch("25099", new Object[]{this});
            return;
        }
        operations = null;
        alscStoreId = null;
    }

    public void updateCartEngine(ShopBasketComponent shopBasketComponent, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25225")) {
            ipChange.ipc$dispatch("25225", new Object[]{this, shopBasketComponent, data});
            return;
        }
        CartLogger.log("CanonicalFID", "updateCartEngine: ");
        if (shopBasketComponent != null) {
            // Every basket action goes through this interceptor, installed before the footer is
            // decided.
            shopBasketComponent.setInterceptor(args -> handleBasketUpdate(args));
            applyFooterPage(shopBasketComponent, data);
        }
    }

    private Boolean handleBasketUpdate(Map args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25146")) {
            return (Boolean) ipChange.ipc$dispatch("25146", new Object[]{this, args});
        }
        // The args map is not read. Either the navigator opens the shop detail, or the must-buy
        // view is shown; true is returned in both cases.
        if (ShopDetailNavigator.navigateToShopDetail(shopId, activity)) {
            return true;
        }
        ShopRouter.showMustBuy(shopId, activity);
        return true;
    }

    private void applyFooterPage(ShopBasketComponent component, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25236")) {
            ipChange.ipc$dispatch("25236", new Object[]{this, component, data});
            return;
        }
        // Path: "footerPageVO" object, then JSON text, then PageModel2, then block states. With a
        // non-empty list the footer is shown and the cart view is set to GONE. Example: data
        // without "footerPageVO" goes straight to showBasketView(component, true), which hides the
        // footer, makes the cart view VISIBLE and reports a show. If the footer is shown but the
        // component has no cart view, the call returns false and the fall-through hides the footer
        // again.
        try {
            if (data != null) {
                JSONObject footerPage = data.getJSONObject("footerPageVO");
                if (footerPage != null && !footerPage.isEmpty()) {
                    String jsonString = footerPage.toJSONString();
                    PageModel2 model = JSON.parseObject(jsonString, PageModel2.class);
                    List<BlockState> blockStates = TransformerProtocol.parseComponentVOs(model);
                    if (blockStates != null && !blockStates.isEmpty()) {
                        component.showFooter(blockStates);
                        if (showBasketView(component, false)) {
                            return;
                        }
                    }
                }
            }
            showBasketView(component, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Passing true hides the footer, makes the cart view VISIBLE and reports a show; false sets it
     * to GONE and reports a hide. Returns true only when the component has a cart view.
     */
    private boolean showBasketView(ShopBasketComponent component, boolean hide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25211")) {
            return ((Boolean) ipChange.ipc$dispatch("25211", new Object[]{this, component, Boolean.valueOf(hide)})).booleanValue();
        }
        if (component == null) {
            return false;
        }
        if (hide) {
            resetBasket(component);
        }
        View cartView = component.getCartView();
        if (cartView != null) {
            cartView.setVisibility(hide ? View.VISIBLE : View.GONE);
            trackCartVisibility(hide);
            return true;
        }
        return false;
    }

    private void trackCartVisibility(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25182")) {
            ipChange.ipc$dispatch("25182", new Object[]{this, Boolean.valueOf(show)});
            return;
        }
        if (cartPresenter != null) {
            // Keeps the state machine in step with the cart view's visibility.
            cartPresenter.handleOperation(show ? CartOperation.OP_CART_SHOW : CartOperation.OP_CART_HIDE);
        }
    }

    private static void resetBasket(ShopBasketComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25114")) {
            ipChange.ipc$dispatch("25114", new Object[]{component});
            return;
        }
        if (component != null) {
            component.hideFooter();
        }
    }

    /**
     * 检查多开商详页是否需要刷新购物篮。
     */
    public void checkRefreshCartWhenResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25079")) {
            ipChange.ipc$dispatch("25079", new Object[]{this});
            return;
        }
        try {
            // A remote switch turns the whole check off.
            if (!ShopDetailOrangeConfig.isMultiInstanceRefreshCartEnabled()) {
                return;
            }

            // Refresh only after a finished load while the cart view is fully visible.
            if (cartViewLoaded && !cartViewLoading && isLocalCartVisible()) {

                CartChangedEvent cartChangedEvent = EventBusWrapper.getDefault().getStickyEvent(CartChangedEvent.class);
                // With no sticky event nothing happens; a sticky event for the same shop means
                // this page's cart already matches. A null shopId throws here and lands in the
                // catch below.
                if (cartChangedEvent != null && !shopId.equals(cartChangedEvent.getShopId())) {
                    //多开场景，判断当前页面对应的店铺id 与EventBus响应的店铺id不一致的时候，刷新购物篮
                    execute();
                    // Logged after execute has started, whose load finishes asynchronously.
                    LogUtil2.log("shopdetailv2", TAG, 5, "checkRefreshCartWhenResume 当前商详页shopId与篮子CartChangedEvent中的店铺id不一致，需要重新刷新篮子");

                }
            } else {
                LogUtil2.log("shopdetailv2", TAG, 4, "checkRefreshCartWhenResume 不再检测,isCartViewLoaded=" + cartViewLoaded + ",isCartViewLoading=" + cartViewLoading + ",isLocalCartViewVisible())=" + isLocalCartVisible());
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.logError2("shopdetailv2", TAG, "checkRefreshCartWhenResume error ", e);
        }
    }

    private boolean isLocalCartVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25127")) {
            return ((Boolean) ipChange.ipc$dispatch("25127", new Object[]{this})).booleanValue();
        }
        // INVISIBLE and GONE both count as hidden, as does a missing view.
        if (localCartView == null) {
            return false;
        }
        return localCartView.getVisibility() == View.VISIBLE;
    }
}
