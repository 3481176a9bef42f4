/*
 * Hosts a local cart view filling a frame layout and, when the cart is hidden, a bottom-anchored
 * footer panel that shows other page content. The page context supplies the Android context and a
 * lifecycle; the view observes that lifecycle from construction, passes start, resume, pause, stop
 * and destroy on to the cart view, and stops observing on destroy. bindData reads a JSON payload,
 * builds cart extras, starts cart initialization off the main thread, and then chooses between
 * showing the cart and showing footer content. While attached to a window, a local broadcast
 * receiver listens for a must-buy focus event and, for the matching shop, returns to the shop
 * page.
 */
package me.ele.shopdetailv2.lmagex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.WindowUtil;
import com.me.ele.android.datacenter.DataCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.v2.model.KeyLabel;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.SceneStateObservable;
import me.ele.cartv2.mist.DynamicCartManager;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.magex.model.PageModel2;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.footer.MagexFooterView;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.utils.WeexModeUtils;
import me.ele.shopdetailv2.workers.WMPreloadManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class CartWithPanelLMagexView extends CartWithPanelBaseView implements LifecycleObserver {

    /**
     * Page context whose lifecycle is observed and whose context is used to find the hosting
     * activity and build the footer.
     */
    private final PageContext2 mLmagexContext;
    /**
     * One data center per view, passed to the cart view again on every bind.
     */
    private DataCenter mDataCenter;
    /**
     * Set from restaurantId in bindData; before the first bind it is null, and TextUtils.equals
     * treats two nulls as equal.
     */
    private String mShopId;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action is handled; any other intent is ignored.
            if (null != intent && TextUtils.equals(intent.getAction(), "WMFocusMustBuyEvent")) {
                Serializable params = intent.getSerializableExtra("params");
                // storeId can only be read when the params extra is a Map; any other serializable
                // type is ignored.
                if (params instanceof Map) {
                    String storeId = MistValueHelper.getString((Map) params, "storeId");
                    if (TextUtils.equals(storeId, mShopId)) {
                        Activity activity = ViewUtils5.getActivity(mLmagexContext.getContext());
                        // Only the page whose activity the tracker reports as current reacts, so
                        // pages for the same shop lower in the stack do nothing.
                        if (activity != ActivityTracker.getInstance2().getCurrentActivity()) return;
                        // Three outcomes: in weex mode a complex page finishes itself; with shop3
                        // enabled, either the V3 activity is relaunched or a complex page
                        // finishes; otherwise the V2 activity is relaunched.
                        if (WeexModeUtils.isWeexShopMode()) {
                            if (activity instanceof ComplexPageActivity)
                                activity.finish();
                        } else if (WMPreloadManager.isEnableShop3()) {
                            if (WMPreloadManager.isEnableShop3NewActivity()) {
                                Intent newShop3Intent = new Intent(context, ShopDetailV3Activity.class);
                                Activity activity1 = ViewUtils5.getActivity(mLmagexContext.getContext());
                                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the
                                // target activity to the front, closing activities above it and
                                // delivering the intent to that instance rather than stacking a
                                // new one.
                                newShop3Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity1.startActivity(newShop3Intent);
                            } else {
                                if (activity instanceof ComplexPageActivity)
                                    activity.finish();
                            }
                        } else {
                            Intent newShop2Intent = new Intent(context, ShopDetailV2Activity.class);
                            Activity activity1 = ViewUtils5.getActivity(mLmagexContext.getContext());
                            newShop2Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity1.startActivity(newShop2Intent);
                        }
                    }
                }
            }
        }
    };

    /**
     * Created lazily by getFooterPresenter, so it stays null until the cart is first hidden.
     */
    protected MagexFooterView mFooterPresenter;
    private LocalCartView mLocalCartView;
    /**
     * Last bound payload; it lets bindData skip identical payloads and lets setCartsScrollX wait
     * for the first bind.
     */
    private JSONObject mData;

    public CartWithPanelLMagexView(@NonNull PageContext2 context) {
        super(context.getContext());
        mLmagexContext = context;
        createCartView(context);
    }

    /**
     * The cart view gets its id and onCreate with no saved state before the lifecycle observer is
     * added, so forwarded callbacks always find an initialized view.
     */
    protected void createCartView(PageContext2 context) {
        mLocalCartView = new LocalCartView(context.getContext());
        mDataCenter = new DataCenter();
        mLocalCartView.setId(R.id.cart_view_id);
        mLocalCartView.onCreate(null, context.getContext());
        Lifecycle lifecycle = context.getLifecycle();
        if (null != lifecycle) {
            // Lifecycle events reach the cart even before the view is attached to a window; the
            // observer is removed in onDestroy.
            lifecycle.addObserver(this);
        }
        addView(mLocalCartView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册组件的通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WMFocusMustBuyEvent");
        // Registration is tied to window attachment and matched by the unregister in
        // onDetachedFromWindow, so events arrive only while the view is on screen.
        LocalBroadcastManager.getInstance(ViewUtils5.getActivity(this)).registerReceiver(mReceiver,
                intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(ViewUtils5.getActivity(this)).unregisterReceiver(mReceiver);
    }

    @Override
    public void bindData(JSONObject data) {
        if (null == data) {
            return;
        }
        if (null == mLocalCartView) return;

        // JSONObject equality compares contents, so rebinding an equal payload does not
        // reinitialize the cart.
        if (null != mData && mData.equals(data)) {
            return;
        }
        this.mData = data;
        final String restaurantId = data.getString("restaurantId");
        mShopId = restaurantId;
        final String cartTag = data.getString("cartTag");
        // getBooleanValue yields false when the key is missing, so absent flags mean no clear and
        // no co-order.
        final boolean clearCart = data.getBooleanValue("clearCart");
        final String alscStoreId = data.getString("alscStoreId");
        final boolean isCoOrder = data.getBooleanValue("isCoOrder");
        // Pickup shops map to business type 1, all others to 0.
        final int isPickup = data.getBooleanValue("pickUpShop") ? 1 : 0;
        boolean initDynamicCart = data.getBooleanValue("initDynamicCart");
        if (initDynamicCart) {
            DynamicCartManager.loadResources();
        }
        JSONArray operatingEntities = data.getJSONArray("operatingEntities");
        JSONObject cartTransmit = data.getJSONObject("cartTransmit");
        JSONObject bizTransmit = data.getJSONObject("cartBizTransmit");

        CartData cartData = new CartData();
        cartData.setClearCart(clearCart);
        cartData.setBusinessType(isPickup);
        List<CartData.FoodItem> addFoodEntities = new ArrayList<>();
        if (null != operatingEntities) {
            // Entries that are not JSON objects are skipped; each object is converted to a food
            // item to be added to the cart.
            for (Object obj : operatingEntities) {
                if (obj instanceof JSONObject) {
                    addFoodEntities.add(((JSONObject) obj).toJavaObject(CartData.FoodItem.class));
                }
            }
        }
        cartData.setAddFoodEntites(addFoodEntities);
        CartExtras cartExtras = new CartExtras.Builder()
                .shopId(restaurantId)
                .setClearCartAfterPindan(true)
                .cartOperationData(cartData)
                .setAlscStoreId(alscStoreId).build();
        cartExtras.setCartTransmit(cartTransmit);
        cartExtras.setBizTransmit(bizTransmit);
        cartExtras.setPindan(isCoOrder);
        cartExtras.setCartTag(cartTag);
        // Initialization runs on the io scheduler and is observed on the main thread; success is
        // ignored, and on error a KeyLabel carrying the shop id and cart tag is posted to the
        // event bus.
        mLocalCartView.initCart(cartExtras)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {
                }, e -> {
                    KeyLabel keyLabel = new KeyLabel(restaurantId);
                    keyLabel.setLabel(cartTag);
                    EventBusWrapper.getDefault().post(keyLabel);
                });

        // Read as a nullable Boolean so a missing key keeps the cart shown.
        Boolean isCartShow = data.getBoolean("isCartShow");
        boolean showCart = true;
        if (null != isCartShow) {
            showCart = isCartShow.booleanValue();
        }
        mLocalCartView.setDataCenter(mDataCenter);
        mLocalCartView.setShopId(restaurantId);
        // With the cart hidden, the footer shows outRangeData as a page model when present,
        // otherwise the magex items held in the shop's scene state, if any.
        if (!showCart) {
            mLocalCartView.setVisibility(GONE);
            JSONObject mxowData = data.getJSONObject("outRangeData");
            if (mxowData != null) {
                // The footer is made visible at once, but its content is posted to the UI handler
                // and appears after this bind returns.
                getFooterPresenter(restaurantId).setVisible(true);
                PageModel2 model = mxowData.toJavaObject(PageModel2.class);
                MainHandler2.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getFooterPresenter(restaurantId).showData(model);
                    }
                });
            } else {
                SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance()
                        .getSceneState(restaurantId);
                if (sceneState != null && sceneState.getMagexItems() != null) {
                    MainHandler2.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The scene state is fetched again when the runnable runs rather than
                            // reusing the earlier lookup.
                            getFooterPresenter(restaurantId).showList(
                                    SceneStateObservable.getInstance().getSceneState(restaurantId).getMagexItems()
                            );
                        }
                    });
                }
            }
        } else {
            // Showing the cart hides any footer created by an earlier bind.
            closePanel();
            mLocalCartView.setVisibility(VISIBLE);
        }

        // Applied after the visibility change; a missing key leaves the current translation.
        Integer scrollX = data.getInteger("scrollX");
        if (scrollX != null) {
            setCartsScrollX(scrollX);
        }
    }

    @Override
    public void setCartsScrollX(float scrollX) {
        // Calls before the first bind are ignored. The value is in dp, so 10 dp on a density-2
        // screen becomes a 20 px translation.
        if (mData != null) {
            mLocalCartView.setTranslationX(ScreenUtil2.dpToPxRounded(scrollX));
        }
    }

    protected void closePanel() {
        if (null != mFooterPresenter) {
            mFooterPresenter.setVisible(false);
        }
    }

    /**
     * The shop id matters only on the first call; later calls return the same presenter whatever
     * id they pass.
     */
    protected MagexFooterView getFooterPresenter(String shopId) {
        if (mFooterPresenter != null) return mFooterPresenter;
        LinearLayout footerContainer = new LinearLayout(mLmagexContext.getContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        // The container spans the screen width and the window height and sits at the bottom; being
        // added after the cart view, it is drawn above it.
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ScreenUtil2.getScreenWidth(mLmagexContext.getContext()), WindowUtil.getWindowHeight(getContext()));
        containerLayoutParams.gravity = Gravity.BOTTOM;
        addView(footerContainer, containerLayoutParams);
        mFooterPresenter = MagexFooterView.create(mLmagexContext.getContext(), mLmagexContext.getLifecycle(), footerContainer, shopId);
        return mFooterPresenter;
    }

    /**
     * Each lifecycle callback is forwarded to the cart view, which is null only if createCartView
     * was overridden without setting it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (mLocalCartView != null) {
            mLocalCartView.onStart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mLocalCartView != null) {
            mLocalCartView.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mLocalCartView != null) {
            mLocalCartView.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mLocalCartView != null) {
            mLocalCartView.onStop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mLocalCartView != null) {
            mLocalCartView.onDestroy();
        }
        // Removing the observer after destroy keeps the lifecycle from holding this view once the
        // page is gone.
        Lifecycle lifecycle = mLmagexContext.getLifecycle();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }
}
