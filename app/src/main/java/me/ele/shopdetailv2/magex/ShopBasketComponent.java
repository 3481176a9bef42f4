/*
 * Builds and drives the bottom basket area of a shop page, which shows a cart or a footer list.
 * attachTo inserts an anchor layout holding a bottom footer container plus one cart view, and init
 * must run after it because init finds those views by id in the activity. A non-empty template id
 * picks a template view, otherwise a local cart view whose lifecycle calls are forwarded from the
 * activity. refreshCart reads the shop's scene state and either reloads cart data or shows footer
 * items. Cart height changes arrive as events, are stored and passed to an optional listener, and
 * onDestroy undoes every registration made in init.
 */
package me.ele.shopdetailv2.magex;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.SceneStateObservable;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.footer.MagexFooterView;
import me.ele.shopdetailv2.lmagex.ShopDetailV3Activity;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.utils.WeexModeUtils;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.utils.ShopThemeUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 购物车区域的控制器；以下称Basket
 * Basket会根据当前Scene的状态控制显示购物车/Magex模版/占位
 */
public class ShopBasketComponent implements LifecycleObserver, Observer {

    public static final String TAG = "ShopBasketComponent";

    public static final String PLACEHOLDER_TAG = "wm_basket_placeholder";

    /**
     * Set only by initCartView in local cart mode; in template mode it stays null, so the
     * lifecycle forwards and setupLocalCart do nothing.
     */
    @Nullable
    private LocalCartView cartView;
    /**
     * A non-empty value selects template mode in attachTo, init, refreshCart and updateMistView;
     * it is fixed at build time, so every one of them takes the same branch.
     */
    @Nullable
    private String mistTemplateId;

    //购物车动态高度
    private int cartHeight = ScreenUtil2.dpToPxRounded(60.0F);

    //获取新Magex模版的控制器
    private MagexFooterView footerController;

    private final String shopId;
    private final FragmentActivity activity;
    private final Runnable refreshCallback;
    private final Action1<Integer> heightListener;

    /**
     * Set to true after the first refreshCart call and never reset.
     */
    private boolean loaded = false;
    private boolean refreshing = false;
    /**
     * Kept so onDestroy can unregister the same receiver instance that init registered.
     */
    private BroadcastReceiver focusReceiver;

    /**
     * Consulted by the focus receiver with the broadcast params; returning true skips the default
     * navigation.
     */
    private Func1<Map<String, Object>, Boolean> interceptor;

    @Nullable
    private View customCartView;

    /**
     * Passed with shopId to the cart manager to look up cached cart data.
     */
    private String cartSource;

    /**
     * Reached only through Builder.build; it copies values without checking them, so a null
     * activity or shopId is only found out later.
     */
    private ShopBasketComponent(final Builder builder) {
        this.mistTemplateId = builder.templateId;
        this.shopId = builder.shopId;
        this.activity = builder.activity;
        this.refreshCallback = builder.refreshCallback;
        this.heightListener = builder.heightListener;
        this.cartSource = builder.cartSource;
    }

    //负责把购物车和magex组件的容器往activity里面插
    public void attachTo(FragmentActivity activity, ViewGroup root, Bundle savedInstanceState) {
        // With no root nothing is attached, so the id lookups in init and getFooterController
        // later return null.
        if (root == null) {
            return;
        }
        //处理magex容器
        FrameLayout anchor = new FrameLayout(activity);
        FrameLayout bottomPanel = new FrameLayout(activity);
        // The panel and container ids are what getFooterController later finds, and that lookup
        // only succeeds once the anchor is in the activity's view tree.
        bottomPanel.setId(R.id.spd2_bottom_panel);

        LinearLayout bottomContainer = new LinearLayout(activity);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        bottomContainer.setId(R.id.spd2_bottom_container);
        bottomPanel.addView(bottomContainer, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Bottom gravity with wrap-content height pins the footer panel to the bottom edge,
        // whatever the anchor's size.
        anchor.addView(bottomPanel, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        //处理购物车容器
        if (hasMistTemplate()) {
            SimpleMistView cartView = new SimpleMistView(activity);
            cartView.setId(R.id.custom_cart_view_id);
            FrameLayout.LayoutParams cartLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            cartLayoutParam.gravity = Gravity.BOTTOM;
            anchor.addView(cartView, cartLayoutParam);
        } else {
            LocalCartView cartView = new LocalCartView(activity);
            cartView.setId(R.id.cart_view_id);
            anchor.addView(cartView, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }

        root.addView(anchor, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    /**
     * Must follow attachTo. Each registration here (event bus, focus receiver, lifecycle, scene
     * observable) is undone in onDestroy.
     */
    public void init(Bundle savedInstanceState) {
        EventBusWrapper.getDefault().register(this);
        if (hasMistTemplate()) {
            customCartView = activity.findViewById(R.id.custom_cart_view_id);
        } else {
            initCartView(savedInstanceState);
        }
        registerFocusReceiver();
        activity.getLifecycle().addObserver(this);
        SceneStateObservable.getInstance().addObserver(this);
    }

    /**
     * Called through the activity lifecycle observer added in init, so these forwards need no call
     * from the activity itself.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (cartView != null) {
            cartView.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (cartView != null) {
            cartView.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (cartView != null) {
            cartView.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (cartView != null) {
            cartView.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The cart is destroyed first, then the receiver, event bus and scene observable are
        // unregistered, so no later broadcast, event or scene change reaches this object.
        if (cartView != null) {
            cartView.onDestroy();
        }
        unregisterFocusReceiver();
        EventBusWrapper.getDefault().unregister(this);
        SceneStateObservable.getInstance().deleteObserver(this);
    }

    /**
     * 显示Footer
     */
    public void showFooter(List<BlockState> items) {
        //一旦显示了footer的东西，必须要更新购物车高度
        updateCartHeight(ScreenUtil2.dpToPxRounded(60.0F));
        getFooterController().showList(items);
    }

    /**
     * Passes the saved state and activity to the cart's onCreate; a missing view leaves cartView
     * null.
     */
    protected void initCartView(Bundle savedInstanceState) {
        cartView = (LocalCartView) activity.findViewById(R.id.cart_view_id);
        if (cartView != null) {
            cartView.onCreate(savedInstanceState, activity);
        }
    }

    @Nullable
    public LocalCartView getCartView() {
        return cartView;
    }

    protected void refreshLocalCart() {
        setupLocalCart(false);
    }

    /**
     * force=true always takes the async path; otherwise cached data is used when present.
     */
    protected void setupLocalCart(boolean force) {
        MistHelper.LogD(TAG, "setupLocalCart");
        if (cartView == null) {
            return;
        }
        CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(shopId, cartSource);
        // Weex shop mode, a forced refresh or missing cached data each trigger a full init.
        if (WeexModeUtils.isWeexShopMode() || force || cartMistDTO == null) {
            // Init work runs on the io scheduler and its result is delivered on the main thread;
            // errors only print a stack trace in CartInitObserver.
            cartView.initCart(new CartExtras.Builder().shopId(shopId).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CartInitObserver());
        } else {
            // Cached path: the cart is filled synchronously from the stored DTO, with no network
            // round-trip.
            cartView.setShopId(shopId);
            cartView.setIsFoodDetail(true);
            cartView.setData(cartMistDTO);
        }
    }

    /**
     * Delegates to the footer controller's refresh; before any footer has been shown there is
     * nothing to hide.
     */
    public void hideFooter() {
        if (this.footerController != null) {
            footerController.refresh();
        }
    }

    protected MagexFooterView getFooterController() {
        if (footerController != null) {
            return footerController;
        }
        // Built against the container from attachTo and the activity lifecycle; cached, so later
        // calls reuse the same controller.
        this.footerController = MagexFooterView.create(activity, activity.getLifecycle(),
                (LinearLayout) activity.findViewById(R.id.spd2_bottom_container),
                shopId);
        return this.footerController;
    }

    /**
     * Does nothing before the first showFooter has created the controller.
     */
    public void setFooterHeight(int height) {
        if (this.footerController != null) {
            this.footerController.setBackground(height);
        }
    }

    /**
     * Event-bus handler registered in init. A null shop id applies to every shop, and another
     * shop's id is ignored.
     */
    public void onEvent(CartHeightChangedEvent event) {
        if (event == null) {
            return;
        }
        String shopId = event.getShopId();
        if (shopId != null && !shopId.equals(this.shopId)) {
            return;
        }
        int height = event.getHeight();
        // With fixed height, e.g. an event of 40dp becomes 60dp, and 0 becomes 60dp. Otherwise any
        // non-zero height is taken as is, and 0 is dropped.
        if (WMPreloadManager.isFixedCartHeight()) {
            if (height < ScreenUtil2.dpToPxRounded(60.0F)) {
                height = ScreenUtil2.dpToPxRounded(60.0F);
            }
        } else {
            if (height == 0) {
                return;
            }
        }
        updateCartHeight(height);
    }

    /**
     * Stores the height for getCartHeight, then notifies the optional listener with the same
     * value.
     */
    private void updateCartHeight(int height) {
        this.cartHeight = height;
        if (heightListener != null) {
            heightListener.call(height);
        }
    }

    public int getCartHeight() {
        return cartHeight;
    }

    public String getShopId() {
        return shopId;
    }

    public void setInterceptor(final Func1<Map<String, Object>, Boolean> interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Registered with the local broadcast manager, so only broadcasts sent inside the app reach
     * it.
     */
    private void registerFocusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WMFocusMustBuyEvent");
        focusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && TextUtils.equals(intent.getAction(), "WMFocusMustBuyEvent")) {
                    MistHelper.LogD(TAG, "receive WMFocusMustBuyEvent");
                    // The "params" extra must be a Map whose storeId equals this shop's id;
                    // anything else is ignored.
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof Map) {
                        Map params = (Map) serializableExtra;
                        if (TextUtils.equals(MistValueHelper.getString(params, "storeId"), shopId)) {
                            if (interceptor != null && interceptor.call(params)) {
                                return;
                            }
                            // In weex mode it only finishes a ComplexPageActivity. Otherwise it
                            // acts only when this activity is the tracked current one, so
                            // background shop pages ignore the broadcast.
                            if (WeexModeUtils.isWeexShopMode()) {
                                if (activity instanceof ComplexPageActivity) {
                                    activity.finish();
                                }
                            } else {
                                if (activity != ActivityTracker.getInstance2().getCurrentActivity()) {
                                    return;
                                }
                                // Shop3 with its own activity starts ShopDetailV3Activity, shop3
                                // without one finishes a ComplexPageActivity, and otherwise
                                // ShopDetailV2Activity is started.
                                if (WMPreloadManager.isEnableShop3()) {
                                    if (WMPreloadManager.isEnableShop3NewActivity()) {
                                        Intent intent1 = new Intent(context, ShopDetailV3Activity.class);
                                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of
                                        // the target activity in the task and removes the
                                        // activities above it.
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        activity.startActivity(intent1);
                                    } else if (activity instanceof ComplexPageActivity) {
                                        activity.finish();
                                    }
                                } else {
                                    Intent intent1 = new Intent(context, ShopDetailV2Activity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    activity.startActivity(intent1);
                                }
                            }
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(focusReceiver, filter);
    }

    /**
     * Unregisters the receiver created in init.
     */
    private void unregisterFocusReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(focusReceiver);
    }

    //Observer
    @Override
    public void update(Observable o, Object arg) {
        if (shopId != null && shopId.equals(arg) && refreshCallback != null) {
            refreshCallback.run();
        }
    }

    /**
     * Template mode only, and only when the view found in init is a SimpleMistView.
     */
    public void updateMistView(TemplateModel model, Object data) {
        if (!hasMistTemplate()) {
            return;
        }
        if (customCartView instanceof SimpleMistView) {
            ((SimpleMistView) customCartView).updateView(model, data);
        }
    }

    public void refresh() {
        refreshCart(false);
    }

    /**
     * Template mode skips the cart and footer work. A null scene state counts as visible, e.g. a
     * first load reloads the cart, while a hidden scene shows its magex items as the footer.
     */
    public void refreshCart(boolean isPreStore) {
        this.refreshing = true;
        if (!hasMistTemplate()) {
            SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance().getSceneState(shopId);
            boolean result = sceneState == null || sceneState.isVisible();
            if (result) {
                reloadCartData(isPreStore);
            } else {
                updateFooter(sceneState.getMagexItems());
            }
        }
        if (!loaded) {
            loaded = true;
        }
        this.refreshing = false;
    }

    /**
     * Goes through showFooter, so the height reset to 60dp also happens here.
     */
    public void updateFooter(@Nullable List<BlockState> items) {
        showFooter(items);
    }

    /**
     * 把购物车组件更新上
     */
    public void reloadCart() {
        reloadCartData(false);
    }

    /**
     * 购物车刷新
     * 1. 隐藏占位
     * 2. 往购物车里更新配置
     */
    public void reloadCartData(boolean isPreStore) {
        //先把footer抹了
        hideFooter();
        setupLocalCart(isPreStore);
    }

    /**
     * The argument wraps an inner "globalConfig" object. The theme is applied with the outer
     * object, while the view model stores only the inner one under shopId. A missing inner object
     * skips both.
     */
    public void bindMistConfig(final FragmentActivity activity, final JSONObject globalConfig) {
        if (globalConfig == null) {
            return;
        }
        JSONObject config = globalConfig.getJSONObject("globalConfig");
        if (config == null) {
            return;
        }
        ShopThemeUtils.applyGlobalTheme(shopId, globalConfig);
        getMistViewModel(activity).setValue(shopId, config);
    }

    /**
     * Scoped to the activity, so every component on the same activity shares one
     * MistValueViewModel instance.
     */
    public MistValueViewModel getMistViewModel(final FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MistValueViewModel.class);
    }

    /**
     * Null or empty template id means local cart mode.
     */
    public boolean hasMistTemplate() {
        return !TextUtils.isEmpty(mistTemplateId);
    }

    /**
     * Every field is optional here. build checks none of them, and the activity and shop id are
     * needed by init and the broadcast routing.
     */
    public static class Builder {
        private FragmentActivity activity;
        private String shopId;
        private String templateId;
        private Action1<Integer> heightListener;
        private Runnable refreshCallback;
        private String cartSource;

        public Builder setActivity(final FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setShopId(final String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder setTemplateId(final String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setHeightListener(final Action1<Integer> heightListener) {
            this.heightListener = heightListener;
            return this;
        }

        public Builder setRefreshCallback(final Runnable refreshCallback) {
            this.refreshCallback = refreshCallback;
            return this;
        }

        public Builder setCartSource(final String cartSource) {
            this.cartSource = cartSource;
            return this;
        }

        public ShopBasketComponent build() {
            return new ShopBasketComponent(this);
        }
    }

    /**
     * Receives the cart from initCart on the main thread. Its constructor is private, so only this
     * class creates it.
     */
    public static class CartInitObserver implements rx.Observer<LocalCartView> {

        private CartInitObserver() {
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A failed init is only printed; the cart is left as it was.
            e.printStackTrace();
        }

        @Override
        public void onNext(LocalCartView e) {
            // Each emitted cart is handed to onCartLoaded, whose body is empty here.
            onCartLoaded(e);
        }

        public void onCartLoaded(final LocalCartView cartView) {

        }
    }
}
