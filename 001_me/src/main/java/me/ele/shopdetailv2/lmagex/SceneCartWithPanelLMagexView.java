/*
 * Combines a scene cart area with a bottom footer panel and switches between them from bound data.
 * init registers the view as a lifecycle observer and an address listener, and onDestroy undoes
 * both and destroys the cart. When isCartShow is false, bindData hides the cart and fills the
 * lazily built footer, using out-of-range data or cached scene items. Otherwise it closes the
 * panel, and on the first show requestCart builds scene options, hands them to SceneCartManager
 * and adds the scene view. Address changes are deduplicated and rebroadcast as a page message.
 */
package me.ele.shopdetailv2.lmagex;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.WindowUtil;

import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.base.ServiceLocator;
import me.ele.base.log.Logger;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.SceneCartManager;
import me.ele.cartv2.SceneStateObservable;
import me.ele.component.magex.model.PageModel2;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;
import me.ele.shopdetailv2.footer.MagexFooterView;
import me.ele.wm.utils.AddressUtils;
import me.ele.android.wmxcart.util.JsonUtils2;

/**
 *
 * 底部弹层和购物车区域综合体,使用Magex承载购物车区域。
 *
 */
public class SceneCartWithPanelLMagexView extends CartWithPanelBaseView implements LifecycleObserver {

    private final PageContext2 mLmagexContext;
    /**
     * Null until requestCart first runs, and null again after onDestroy; every use checks it
     * first.
     */
    private LMagexView cartView;

    /**
     * Makes requestCart run only on the first bind that shows the cart; later shows only toggle
     * visibility.
     */
    private boolean isFirstLoad = true;

    public static final String TAG = "SceneCartLMagexView";

    /**
     * Last data bound, kept so that an equal payload arriving again is skipped.
     */
    private JSONObject mData;

    public SceneCartWithPanelLMagexView(@NonNull PageContext2 pageContext) {
        super(pageContext.getContext());
        mLmagexContext = pageContext;
        init(pageContext);
    }

    /**
     * Last address seen, compared against each change so the notification is sent only when it
     * differs.
     */
    private AddressSuggestion mAddressModel;
    protected MagexFooterView mFooterPresenter;

    protected void init(final PageContext2 pageContext) {

        // Registering here is what lets the ON_DESTROY method below be called.
        Lifecycle lifecycle = pageContext.getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }

        ServiceLocator.getCommonService().addAddressListener(this, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChanged(AddressSuggestion addressModel) {
                if (AddressUtils.isSameAddress(mAddressModel, addressModel)) {
                    return;
                }
                mAddressModel = addressModel;
                // The dedup check has already passed, so the stored address is replaced and the
                // page is told the location changed.
                pageContext.getDataLoader().sendMessage(Message2.create("NVMCurrentLocationDidChangedNotification"));
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Undoes both registrations made in init, then releases the cart view.
        ServiceLocator.getCommonService().removeAddressListener(this);

        Lifecycle lifecycle = mLmagexContext.getLifecycle();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }

        if (cartView != null) {
            cartView.destroy();
            cartView = null;
        }
    }

    @Override
    public void bindData(JSONObject data) {
        if (data == null) {
            return;
        }

        // An equal payload skips everything below, including visibility changes and scrollX.
        if (mData != null && mData.equals(data)) {
            return;
        }

        mData = data;

        Boolean isCartShow = data.getBoolean("isCartShow");

        String restaurantId = data.getString("restaurantId");
        // A missing isCartShow counts as true, so {"restaurantId":"1"} shows the cart.
        boolean isCartEnabled = isCartShow != null ? isCartShow : true;

        if (!isCartEnabled) {
            // CASE 1 : hide cart
            Logger.e(TAG, "CartShow1: " + isCartEnabled + "  " + JSON.toJSONString(data));

            if (cartView != null) {
                cartView.setVisibility(View.GONE);
            }

            // close cart
            SceneStateObservable.getInstance().updateSceneEnabled(restaurantId, false);

            // open panel
            getFooterPresenter(restaurantId).setVisible(true);
            // Out-of-range page data takes priority over cached scene items. It is converted here,
            // and the footer is updated later in a task posted to MainHandler2.handler.
            JSONObject outRangeJsonObject = data.getJSONObject("outRangeData");
            if (outRangeJsonObject != null) {
                final PageModel2 outRangeModel = outRangeJsonObject.toJavaObject(PageModel2.class);

                MainHandler2.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getFooterPresenter(restaurantId).onSuccess(outRangeModel);
                    }
                });
            } else {
                // Falls back to the scene's cached Magex items; the runnable looks up the scene
                // state again when it runs.
                SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance().getSceneState(restaurantId);
                if (sceneState != null && sceneState.getMagexItems() != null) {

                    MainHandler2.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getFooterPresenter(restaurantId).showList(SceneStateObservable.getInstance().getSceneState(restaurantId).getMagexItems());
                        }
                    });

                }
            }
        } else {
            Logger.e(TAG, "CartShow2: " + isCartEnabled + "  " + JSON.toJSONString(data));

            SceneStateObservable.getInstance().updateSceneEnabled(restaurantId, true);

            // CASE 2 : show cart
            // close panel
            closePanel();

            // The cart request and view creation happen once per instance. A later show only makes
            // the existing view visible.
            if (isFirstLoad) {
                // for first load
                requestCart(data);
                isFirstLoad = false;
            }
            if (cartView != null) {
                cartView.setVisibility(View.VISIBLE);
            }
        }
        // Applied in both branches, after visibility is settled.
        Integer scrollX = data.getInteger("scrollX");
        if (scrollX != null) {
            setCartsScrollX(scrollX);
        }
    }

    private void requestCart(JSONObject data) {
        if (data == null) {
            return;
        }

        String restaurantId = data.getString("restaurantId");
        String cartTag = data.getString("cartTag");
        // Missing boolean keys read as false through getBooleanValue.
        boolean clearCart = data.getBooleanValue("clearCart");
        String alsc_store_id = data.getString("alscStoreId");
        boolean useSceneCache = data.getBooleanValue("useSceneCache");
        boolean is_coorder = data.getBooleanValue("isCoOrder");
        boolean from_business_type = data.getBooleanValue("pickUpShop");
        boolean init_dynamic_cart = data.getBooleanValue("initDynamicCart");
        JSONArray operatingEntities = data.getJSONArray("operatingEntities");
        JSONObject biz_transmit = data.getJSONObject("cartTransmit");
        JSONObject cartBizTransmit = data.getJSONObject("cartBizTransmit");
        JSONObject cartResultDict = data.getJSONObject("cartResultDict");

        // Non-empty cartOperations text replaces clearCart and operatingEntities with values
        // parsed from its specs.
        String cartOperations = data.getString("cartOperations");
        if (!TextUtils.isEmpty(cartOperations)) {
            JSONObject specs = JsonUtils2.parseSpecs(cartOperations);
            clearCart = specs.getBooleanValue("clearCart");
            operatingEntities = JsonUtils2.withPositiveSteps(specs.getJSONArray("addFoods"));
        }


        String sceneCode = data.getString("sceneCode");
        // Scene code order: the explicit sceneCode first, then cartTag_restaurantId, then
        // normal_restaurantId. With cartTag "x" and restaurantId "42" this gives "x_42"; with
        // neither code nor tag it gives "normal_42".
        if (TextUtils.isEmpty(sceneCode)) {
            if (!TextUtils.isEmpty(cartTag)) {
                sceneCode = cartTag + "_" + restaurantId;
            }
        }

        if (TextUtils.isEmpty(sceneCode)) {
            sceneCode = "normal_" + restaurantId;
        }

        boolean __silent = data.getBooleanValue("__silent");
        boolean auto_expand_cart_view = data.getBooleanValue("automaticallyExpandCartViewWhenShow");
        JSONObject cartParams = new JSONObject();
        cartParams.put("clear_cart", clearCart);
        cartParams.put("alsc_store_id", alsc_store_id);
        cartParams.put("operating_entities", operatingEntities);
        cartParams.put("is_coorder", is_coorder);
        cartParams.put("from_business_type", from_business_type);
        cartParams.put("init_dynamic_cart", init_dynamic_cart);
        // Note the key mapping: cartBizTransmit goes to biz_transmit, while the local
        // biz_transmit, read from cartTransmit, goes to cart_transmit.
        cartParams.put("biz_transmit", cartBizTransmit);
        cartParams.put("cart_result_dict", cartResultDict);
        cartParams.put("auto_expand_cart_view", auto_expand_cart_view);
        cartParams.put("__silent", __silent);
        cartParams.put("cart_transmit", biz_transmit);

        JSONObject cartOptions = new JSONObject();
        cartOptions.put("cart_tag", cartTag);
        // The options carry a one-entry shop list pairing restaurantId with its cart parameters.
        JSONArray shopParams = new JSONArray();
        JSONObject params = new JSONObject();
        params.put("shop_id", restaurantId);
        params.put("cart_params", cartParams);
        shopParams.add(params);
        cartOptions.put("shop_list", shopParams);
        cartOptions.put("init_dynamic_cart", init_dynamic_cart);
        cartOptions.put("scene_code", sceneCode);
        cartOptions.put("use_scene_cache", useSceneCache);
        // Options are sent on every call, but the scene view below is created and added only while
        // cartView is null.
        SceneCartManager.getInstance().showSceneWithOptions(cartOptions, false, true);

        if (cartView == null) {
            cartView = SceneCartManager.getInstance().createSceneView(sceneCode);
            // -1 for both sizes is MATCH_PARENT, so the cart fills this frame.
            addView(cartView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public void setCartsScrollX(float newValue) {
        if (cartView != null) {
            // The value is in dp and becomes rounded pixels; before requestCart has created the
            // view, the call does nothing.
            cartView.setTranslationX(ScreenUtil2.dpToPxRounded(newValue));
        }
    }

    /**
     * 关闭底部弹层
     */
    protected void closePanel() {
        // Does nothing if the footer was never built.
        if (mFooterPresenter != null) {
            mFooterPresenter.setVisible(false);
        }
    }

    /**
     * Built lazily and cached, so the shopId only matters on the first call.
     */
    protected MagexFooterView getFooterPresenter(String shopId) {
        if (mFooterPresenter != null) {
            return mFooterPresenter;
        }

        LinearLayout footerParent = new LinearLayout(mLmagexContext.getContext());
        footerParent.setOrientation(LinearLayout.VERTICAL);

        // The footer container is screen-wide and window-tall, pinned to the bottom of this frame.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ScreenUtil2.getScreenWidth(mLmagexContext.getContext()), WindowUtil.getWindowHeight(getContext()));
        layoutParam.gravity = Gravity.BOTTOM;

        addView(footerParent, layoutParam);

        mFooterPresenter = MagexFooterView.create(mLmagexContext.getContext(), mLmagexContext.getLifecycle(), footerParent, shopId);

        return mFooterPresenter;
    }
}
