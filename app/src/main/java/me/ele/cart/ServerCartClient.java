/*
 * Sends shopping-cart operations for a shop to a server API and spreads each response through the
 * app: local caches, broadcasts, event-bus posts, themes and follow-up dialogs. requestCart builds
 * a CartMtopDTO with getCartMtopDTO, then sends it down one of three routes: the offline cart
 * client, native add/delete first and a server request after, or a direct server request. For a
 * server request, the DTO's fields are moved into a CartBizParams and rebuilt by convert before
 * they are serialized. State that several requests share lives on the singleton: the transmit
 * maps, per-shop booking parameters, the last shop id and the current MtopBusiness handle.
 * CartOperateMtopCallback handles each response in a fixed order and posts the follow-up dialogs
 * to the UI thread about 200 ms later; handleRefreshAuto does the same for a cached response when
 * a local broadcast asks for it.
 */
package me.ele.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.util.CartFeatureSwitch;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.cart.v2.FoodEntityV2Helper;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.CartV2ResponseData.PageExt.Action3;
import me.ele.cart.v2.model.CartV2ResponseData.PageExt.BizData.Theme2;
import me.ele.cart.v2.model.CartV2ResponseData.PageExt.Remind;
import me.ele.cart.v2.model.CountedMap;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.cart.view.widget.ToastDialog;
import me.ele.cartv2.CartCallback;
import me.ele.cartv2.SkuPanelActivity;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.RecheckDialog;
import me.ele.cartv2.cart.view.invalidfood.CheckFoodDialogHelper;
import me.ele.cartv2.cart.view.utils.CartLog;
import me.ele.cartv2.config.CartConfig;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.mist.DynamicCartManager;
import me.ele.cartv2.state.CartOperation;
import me.ele.cartv2.state.CartStateMachine;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.component.widget.FloatingToast;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.cart.CartRequestCallback;
import me.ele.service.cart.CartSuccessListener;
import me.ele.service.cart.item.ItemKey;
import me.ele.service.shopping.model.ShoppingFoodItem;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.ExtraParser;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 服务端购物车实现，该类业务方只需要调用 getInstance() 方法获取实例，实现增加移除购物车
 */
@Singleton
public class ServerCartClient {
    /**
     * Every method first asks AndroidInstantRuntime whether this field supports that method's key.
     * If it does, the call is forwarded with its receiver and arguments packed into an Object
     * array, and the method's own body is skipped. Methods that return a value return the cast
     * result of the dispatch instead.
     */
    private static transient IpChange $ipChange;

    /**
     * 服务端操作的 API Name
     */
    public static String OPERATE_API = "mtop.eleme.waimai.carts.shop.operate";
    private static final String TAG = "ServerCartClient";
    /**
     * Key that getCartMtopDTO removes from an operate map. If its value is a JSONObject, its
     * entries are merged into the transaction map, which becomes the DTO's transmit map.
     */
    public static final String REQUEST_EXTRA = "_extraDict";
    /**
     * Handle of the most recent request. The private operateRequest and merge replace it.
     * cancelPreviousCallMtop cancels it, and so does merge when cancelPrevious is set.
     */
    private MtopBusiness mBusiness;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ServerCartClient instance;

    /**
     * Last CountedMap given to updateCartTransmit. getCartMtopDTO copies its extras into each
     * DTO's cartTransmit. clearCartTransmit sets it back to null.
     */
    private CountedMap mCartTransmitVO;
    @Nullable
    private Map<String, String> mShareTransmitMap;
    @Nullable
    private Map<String, String> mBizTransmitMap;

    /**
     * These service references are resolved once, when the singleton is constructed, and are not
     * looked up again later.
     */
    protected CartManager localCartManager = CartServiceLocator.getCartProvider();
    protected LocalCartManagerV2 localCartManagerV2 = CartServiceLocator.getLocalCartManager();
    protected AddressService addressService = CartServiceLocator.getOrderService();
    protected PindanService mPindanPresenter = CartServiceLocator.getPindanCartManager();
    private final OfflineCartClient mOfflineClient = OfflineCartClient.getInstance();
    private final CartSyncReceiver mWMCartEventManager;

    /**
     * Written by requestCart before each request whose shopId is non-empty; read through
     * getLastShopId.
     */
    private String mLastShopId;

    protected AccountFacade userService = CartServiceLocator.getAccountManager();

    /**
     * Private, so getInstance is the only way in. It registers an anonymous receiver on the
     * application's LocalBroadcastManager that sends "HANDLE_CART_RESPONSE_AUTO" broadcasts to
     * handleRefreshAuto, which replays the dialogs for a cached cart response.
     */
    private ServerCartClient() {
        LeakWatcher.watchObject(this);
        mWMCartEventManager = new CartSyncReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HANDLE_CART_RESPONSE_AUTO");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "27521")) {
                    $ipChange.ipc$dispatch("27521", new Object[]{this, context, intent});
                    return;
                }
                // A null intent is ignored, so nothing is replayed.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // The action is compared without regard to case, even though the filter registered
                // above already limits delivery to that action.
                if ("HANDLE_CART_RESPONSE_AUTO".equalsIgnoreCase(action)) {
                    ServerCartClient.this.handleRefreshAuto(intent);
                }
            }
        }, intentFilter);
    }


    /**
     * Stores the map and publishes a JSON form of it as the analytics global property
     * "cartTransmit". For example, extras {a:"1"} with count 2 give {"a":"1","type":2}. When
     * extras is null the object stays empty and no "type" key is added. If building the JSON
     * throws, the error is reported and the property is set to the initial empty string.
     */
    public void updateCartTransmit(CountedMap countedMap) {
        if (AndroidInstantRuntime.support($ipChange, "28284")) {
            $ipChange.ipc$dispatch("28284", new Object[]{this, countedMap});
            return;
        }
        // A null map leaves both the stored map and the published property unchanged.
        if (countedMap == null) {
            return;
        }
        String cartTransmit = "";
        try {
            // The field is assigned first, so the new map is kept even when the JSON step below
            // fails.
            mCartTransmitVO = countedMap;
            JSONObject cartTransmitJSON = new JSONObject();
            Map<String, String> extras = mCartTransmitVO.extras;
            if (extras != null) {
                cartTransmitJSON.putAll(extras);
                cartTransmitJSON.put("type", countedMap.count);
            }
            cartTransmit = cartTransmitJSON.toJSONString();
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("updateCartTransmit", e);
        }

        // Runs after the try block whatever its outcome, so the property always matches the last
        // attempt.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", cartTransmit);

    }

    /**
     * Clears only the offline client's cached request data. The other fields of this class are
     * left as they are.
     */
    public void clearShopItemList() {
        if (AndroidInstantRuntime.support($ipChange, "27816")) {
            $ipChange.ipc$dispatch("27816", new Object[]{this});
            return;
        }
        mOfflineClient.clearMtopCache();
    }

    /**
     * Drops the stored map and empties the analytics property, so later DTOs carry no cartTransmit
     * until updateCartTransmit runs again.
     */
    public void clearCartTransmit() {
        if (AndroidInstantRuntime.support($ipChange, "27811")) {
            $ipChange.ipc$dispatch("27811", new Object[]{this});
            return;
        }
        mCartTransmitVO = null;
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", "");
    }

    /**
     * Lets CountedMap decide whether its extras should be discarded. Each successful response
     * calls this method.
     */
    public void checkClearCartTransit() {
        if (AndroidInstantRuntime.support($ipChange, "27800")) {
            $ipChange.ipc$dispatch("27800", new Object[]{this});
            return;
        }
        if (mCartTransmitVO != null) {
            mCartTransmitVO.clearExtrasIfEmpty();
        }
    }

    /**
     * Assigns the extras map reference itself, so later changes to that map are visible in DTOs
     * not yet serialized. A null stored map leaves cartTransmit untouched.
     */
    private void appendCartTransit(CartMtopDTO requestDto) {

        if (AndroidInstantRuntime.support($ipChange, "27781")) {
            $ipChange.ipc$dispatch("27781", new Object[]{this, requestDto});
            return;
        }
        if (requestDto == null) {
            return;
        }
        if (mCartTransmitVO != null) {
            requestDto.cartTransmit = mCartTransmitVO.extras;
        }
    }

    /**
     * Leaves shareTransmit unchanged while no share map has been parsed.
     */
    private void appendShareTransit(CartMtopDTO requestDto) {
        if (AndroidInstantRuntime.support($ipChange, "27788")) {
            $ipChange.ipc$dispatch("27788", new Object[]{this, requestDto});
            return;
        }
        if (requestDto == null) {
            return;
        }
        if (mShareTransmitMap != null) {
            requestDto.shareTransmit = mShareTransmitMap;
        }
    }

    /**
     * The parsed result replaces any earlier map; entries from earlier calls are not merged in.
     */
    public void updateShareTransmit(String shareTransmit) {
        if (AndroidInstantRuntime.support($ipChange, "28286")) {
            $ipChange.ipc$dispatch("28286", new Object[]{this, shareTransmit});
            return;
        }

        mShareTransmitMap = ExtraParser.parseToMap(shareTransmit);
    }

    /**
     * Merges into bizExt only when that map exists and the biz map has entries. getCartMtopDTO
     * calls this before it merges the caller's bizExt, so the caller's values win on shared keys.
     */
    private void appendBizTransit(CartMtopDTO requestDto) {

        if (AndroidInstantRuntime.support($ipChange, "27761")) {
            $ipChange.ipc$dispatch("27761", new Object[]{this, requestDto});
            return;
        }
        if (requestDto == null) {
            return;
        }
        if (mBizTransmitMap != null && !mBizTransmitMap.isEmpty()) {
            // 放到bizExt里面传递
            if (requestDto.bizExt != null) {
                requestDto.bizExt.putAll(mBizTransmitMap);
            }
        }
    }

    /**
     * Replaces the previous map with the one parsed from the new string.
     */
    public void updateBizTransmit(String bizTransmit) {
        if (AndroidInstantRuntime.support($ipChange, "28282")) {
            $ipChange.ipc$dispatch("28282", new Object[]{this, bizTransmit});
            return;
        }

        mBizTransmitMap = ExtraParser.parseToMap(bizTransmit);
    }

    /**
     * Resets the map so the next request carries no biz tags. Each successful response calls this.
     */
    public void clearBizTransmit() {
        if (AndroidInstantRuntime.support($ipChange, "27803")) {
            $ipChange.ipc$dispatch("27803", new Object[]{this});
            return;
        }

        mBizTransmitMap = null;
    }

    /**
     * Replays the follow-up dialogs of a cached response. It reads restaurantId and cartTag from
     * the intent's "params" TemplateObject, looks up the saved CartMistDTO for that pair and, if
     * the DTO has a page-extension action, posts the dialog sequence 200 ms later. Missing params
     * leave both keys null for the lookup.
     */
    public void handleRefreshAuto(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "27908")) {
            $ipChange.ipc$dispatch("27908", new Object[]{this, intent});
            return;
        }
        if (intent == null) {
            return;
        }
        TemplateObject map = null;
        String restaurantId = null;
        String cartTag = null;
        Serializable params = intent.getSerializableExtra("params");
        if (params instanceof TemplateObject) {
            map = (TemplateObject) params;
            // Both keys must be present and non-null. Values are stringified, so a numeric id 123
            // becomes "123".
            if (map.containsKey("restaurantId") && map.get("restaurantId") != null) {
                restaurantId = String.valueOf(map.get("restaurantId"));
            }
            if (map.containsKey("cartTag") && map.get("cartTag") != null) {
                cartTag = String.valueOf(map.get("cartTag"));
            }
        }
        LocalCartManagerV2 mLodLocalCartManager = CartServiceLocator.getLocalCartManager();
        CartMistDTO mistDTO = mLodLocalCartManager.queryCartMistDTO(restaurantId, cartTag);
        if (mistDTO == null) {
            return;
        }

        WmMonitorUtils.logInfo("ServerCartClient", "Cart#handleView");
        if (mistDTO == null) {
            return;
        }
        final CartV2ResponseData cartV2ResponseData = mistDTO.data;
        final String shopId = mistDTO.getShopId();
        if (cartV2ResponseData == null) {
            return;
        }
        final PageModel2 page = cartV2ResponseData.page;
        if (cartV2ResponseData.pageExt == null) return;
        final Action3 b1 = cartV2ResponseData.pageExt.action;
        if (b1 == null) {
            return;
        }
        // cartTag is assigned inside a branch, so it is not effectively final; the lambdas need
        // this final copy.
        String finalCartTag = cartTag;
        // The delay gives the current activity time to settle before dialogs are attached to it.
        MainHandler2.UiHandler.postDelayed(() -> {
            if (AndroidInstantRuntime.support($ipChange, "27923")) {
                $ipChange.ipc$dispatch("27923", new Object[]{b1, page, shopId, finalCartTag});
                return;
            }
            try {
                // Dialogs attach only to a live current activity. A null, destroyed or finishing
                // activity ends the replay silently.
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                // If the cart view has a state machine, the dialogs are handed to it as an end
                // action, the SKU-handling operation is started, and the machine is detached from
                // the view so it is used only once. The direct path below runs only when there is
                // no machine or when isShowing returns true.
                LocalCartView localCartView = LocalCartView.findLocalCartView(activity);
                boolean cartSynced = true;
                if (localCartView != null) {
                    final CartStateMachine mCartOperateCenter = localCartView.getCartOperateCenter();
                    if (mCartOperateCenter != null) {
                        // The end-action set adds showRemind and leaves out showAlertMessage. The
                        // direct path below does the reverse.
                        mCartOperateCenter.setEndAction(() -> {
                            if (AndroidInstantRuntime.support($ipChange, "27934")) {
                                $ipChange.ipc$dispatch("27934", new Object[]{b1, page, shopId, activity, finalCartTag});
                                return;
                            }
                            showRecheck(b1, page, shopId, activity);
                            showToast(b1, activity);
                            showInvalidFoods(b1, shopId, activity);
                            showRemind(b1.remind, ShopThemeUtils.hasThemeColor(shopId)
                                    ? ShopThemeUtils.getThemeColor(shopId) : null, activity);
                            getInstance().showExtraOperations(b1, activity, finalCartTag);
                        });
                        mCartOperateCenter.handleOperation(CartOperation.OP_CART_HANDLE_SKU);

                        localCartView.setCartOperateCenter(null);
                        cartSynced = mCartOperateCenter.isShowing();
                    }
                }
                if (!cartSynced) {
                    return;
                }

                // Order matters for stacking: recheck dialogs first, then the alert, toast,
                // invalid-food dialog, and finally the SKU panel.
                showRecheck(b1, page, shopId, activity);
                showAlertMessage(b1, activity);
                showToast(b1, activity);
                showInvalidFoods(b1, shopId, activity);
                getInstance().showExtraOperations(b1, activity, finalCartTag);
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("Cart#handleView", e);
            }

        }, 200);

    }

    /**
     * The first call constructs the client, which also registers the broadcast receiver; every
     * later call returns that same object.
     */
    public static ServerCartClient getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "27896")) {
            return (ServerCartClient) $ipChange.ipc$dispatch("27896", new Object[0]);
        }
        if (instance == null) {
            instance = new ServerCartClient();
        }
        return instance;
    }

    /**
     * Entry point for a cart operation. An empty shopId returns before the callback is touched.
     * The DTO is built once, before routing, so its random operateId and the transmit snapshots
     * are fixed here. The offline route is taken when offline is enabled for the shop and
     * noQuickBuy is false. Otherwise, native add/delete runs first when it is ready, and the
     * server request is made in its callbacks; failing that, the server request is made directly.
     */
    @Deprecated
    public void requestCart(final Context context, final String shopId, String alscStoreId, String bizSceneGroupTag, boolean pindan, int statusCode, List<ShoppingFoodItem> items, List<FoodEntityV2> entities, Map<String, Object> operateMap, JSONObject tranActionMap, JSONObject bizExt, boolean changed, Class<? extends BaseOutDo> outDoClazz, boolean cancelPrevious, final boolean clearPopup, final boolean passViewHandle, final boolean quickBuy, final boolean noCookie, final boolean noQuickBuy, boolean layerLater, final CartRequestCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "28071")) {
            $ipChange.ipc$dispatch("28071", new Object[]{this, context, shopId, alscStoreId, bizSceneGroupTag, pindan, statusCode, items, entities, operateMap, tranActionMap, bizExt, changed, outDoClazz, cancelPrevious, clearPopup, passViewHandle, quickBuy, noCookie, noQuickBuy, layerLater, callback});
            return;
        }
        if (StringUtils2.isEmpty(shopId)) {
            return;
        }

        mLastShopId = shopId;
        // Only cancels the current handle; the handle is replaced when the new server request is
        // built.
        if (cancelPrevious) {
            cancelPreviousCallMtop();
        }
        final CartMtopDTO requestDto = getCartMtopDTO(shopId, alscStoreId, statusCode, pindan, bizSceneGroupTag, operateMap, entities, items, tranActionMap, bizExt, noCookie, changed);

        if (enableOfflineCart(shopId) && !noQuickBuy) {
            // The DTO is flattened into string parameters for the offline client, and the caller's
            // callback is wrapped in a callback with default flags.
            openOfflineCart(shopId, context, callback, mOfflineClient.buildRequestParams(bizSceneGroupTag, requestDto), false);
        } else {
            if (isEnableNativeAddDelete()) {
                nativeAddDelete(shopId, bizSceneGroupTag, context, callback, mOfflineClient.buildRequestParams(bizSceneGroupTag, requestDto), false, new OfflineCartClient.OfflineCartCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        if (AndroidInstantRuntime.support($ipChange, "27497")) {
                            $ipChange.ipc$dispatch("27497", new Object[]{this});
                            return;
                        }
                        // After native success the server request runs with a null callback, so
                        // the caller hears only through the wrapper passed to nativeAddDelete.
                        operateRequest(context, shopId, alscStoreId, bizSceneGroupTag, pindan, statusCode, changed, outDoClazz, clearPopup, passViewHandle, quickBuy, layerLater, requestDto, null);
                    }

                    @Override
                    public void onFailure() {
                        if (AndroidInstantRuntime.support($ipChange, "27487")) {
                            $ipChange.ipc$dispatch("27487", new Object[]{this});
                            return;
                        }
                        CartMtopDTO cartMtopDTO = requestDto;
                        // On native failure any "upQuantity" entry is removed from the caller's
                        // own operateMap and the DTO is rebuilt with a new operateId. The caller's
                        // callback is then given to the server request.
                        if (null != operateMap && operateMap.get("upQuantity") != null) {
                            operateMap.remove("upQuantity");
                            cartMtopDTO = getCartMtopDTO(shopId, alscStoreId, statusCode, pindan, bizSceneGroupTag, operateMap, entities, items, tranActionMap, bizExt, noCookie, changed);
                        }
                        operateRequest(context, shopId, alscStoreId, bizSceneGroupTag, pindan, statusCode, changed, outDoClazz, clearPopup, passViewHandle, quickBuy, layerLater, cartMtopDTO, callback);
                    }
                });
            } else {
                operateRequest(context, shopId, alscStoreId, bizSceneGroupTag, pindan, statusCode, changed, outDoClazz, clearPopup, passViewHandle, quickBuy, layerLater, requestDto, callback);
            }
        }
    }

    /**
     * Wraps the request in a CartOperateMtopCallback and moves the DTO into CartBizParams fields,
     * which convert reads back. The field names do not match what they carry: traceId holds
     * alscStoreId, success holds pindan, message holds bizSceneGroupTag, extras holds
     * cartTransmit, headers holds shareTransmit and tags holds the biz map.
     */
    private void operateRequest(Context context, String shopId, String alscStoreId, String bizSceneGroupTag, boolean pindan, int statusCode, boolean changed, Class<? extends BaseOutDo> outDoClazz, final boolean clearPopup, final boolean passViewHandle, final boolean quickBuy, boolean layerLater, final CartMtopDTO requestDto, final CartRequestCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "28018")) {
            $ipChange.ipc$dispatch("28018", new Object[]{this, context, shopId, alscStoreId, bizSceneGroupTag, pindan, statusCode, changed, outDoClazz, clearPopup, passViewHandle, quickBuy, layerLater, requestDto, callback});
            return;
        }
        CartOperateMtopCallback mtopCallback = new CartOperateMtopCallback(context, shopId, layerLater, clearPopup, passViewHandle, quickBuy, callback);
        // Kept on the callback only so the success timing log can name the request.
        mtopCallback.requestDto = requestDto;
        CartBizParams cartOperateRequest = new CartBizParams();
        {
            cartOperateRequest.shopId = shopId;
            cartOperateRequest.traceId = alscStoreId;
            cartOperateRequest.success = pindan;
            cartOperateRequest.message = bizSceneGroupTag;
            cartOperateRequest.statusCode = statusCode;
            cartOperateRequest.cartChangeParams = requestDto.getTransmitMap();
            cartOperateRequest.extras = requestDto.cartTransmit;
            cartOperateRequest.headers = requestDto.shareTransmit;
            if (mBizTransmitMap != null) {
                cartOperateRequest.tags = mBizTransmitMap;
            }
            // A DTO without cookies marks the params refreshed, so convert does not read cookies
            // back from CartTagHelper.
            if (requestDto.cookies == null) {
                cartOperateRequest.refreshed = true;
            }
            // The entity lists are converted to JSONArray here; convert copies them into new
            // ArrayLists.
            cartOperateRequest.items = (JSONArray) JSONArray.toJSON(requestDto.operatingEntities);
            cartOperateRequest.promotions = (JSONArray) JSONArray.toJSON(requestDto.operatingTyingEntities);
            cartOperateRequest.changed = changed;
        }

        // The returned handle becomes the one that cancelPreviousCallMtop and merge will cancel.
        mBusiness = operateRequest(cartOperateRequest, outDoClazz, mtopCallback);
    }

    /**
     * Builds the request DTO. bizExt is filled in this order, each step overriding earlier keys:
     * address parameters, alscStoreId, bizSceneGroupTag, the biz transmit map, then the caller's
     * bizExt. Operated entities come from the first non-empty source among operateMap, entities,
     * items and tranActionMap. Last come the "empty" extra action when changed is set, the list
     * status and the booking time.
     */
    public CartMtopDTO getCartMtopDTO(String shopId, @Nullable String alscStoreId, int statusCode, boolean pindan, String bizSceneGroupTag, Map<String, Object> operateMap, List<FoodEntityV2> entities, List<ShoppingFoodItem> items, JSONObject tranActionMap, JSONObject bizExt, boolean noCookie, boolean changed) {
        if (AndroidInstantRuntime.support($ipChange, "27849")) {
            return (CartMtopDTO) $ipChange.ipc$dispatch("27849", new Object[]{this, shopId, alscStoreId, statusCode, pindan, bizSceneGroupTag, operateMap, entities, items, tranActionMap, bizExt, noCookie, changed});
        }
        CartMtopDTO requestDto = new CartMtopDTO();
        requestDto.businessType = statusCode;
        requestDto.geohash = CartServiceLocator.getOrderService().getCityId();
        String aoiIds = CartServiceLocator.getOrderService().getDistrictName();
        // aoiIds is set only for a non-empty district name; otherwise the DTO keeps its own value.
        if (!TextUtils.isEmpty(aoiIds)) {
            requestDto.aoiIds = aoiIds;
        }
        // Each build gets a new random id, so the two builds on the native-failure path carry
        // different ids.
        requestDto.operateId = UUID.randomUUID().toString();
        requestDto.restaurantId = shopId;
        // These two values were stored per shop by saveCartCookies from an earlier response. The
        // store id is kept under setBizExt and the seller id under setBizSceneGroupTag, so each
        // round trip carries them forward.
        requestDto.encryptTbStoreId = CartTagHelper.getBizExt(shopId);
        requestDto.encryptTbSellerId = CartTagHelper.getBizSceneGroupTag(shopId);
        requestDto.tyingSupervip = CartServiceLocator.getCartProvider().getTyingProductStatus(shopId, 71L);
        requestDto.userId = CartServiceLocator.getAccountManager().getUserId();
        // With noCookie set the DTO has no cookies, which later marks the request params
        // refreshed.
        requestDto.cookies = noCookie ? null : CartTagHelper.getCartResult(shopId, bizSceneGroupTag);
        requestDto.pindan = pindan;
        requestDto.bizExt.putAll(AddressInfoManager.getAddressParams());

        if (!TextUtils.isEmpty(alscStoreId)) {
            requestDto.bizExt.put("alscStoreId", alscStoreId);
        }

        if (!TextUtils.isEmpty(bizSceneGroupTag)) {
            requestDto.bizExt.put("bizSceneGroupTag", bizSceneGroupTag);
        }

        // Called through the singleton, which is this same object, so the current transmit maps
        // are copied in.
        getInstance().appendCartTransit(requestDto);
        getInstance().appendShareTransit(requestDto);
        getInstance().appendBizTransit(requestDto);

        // Merged last among the bizExt sources, so the caller can override any key set above.
        if (bizExt != null) {
            requestDto.bizExt.putAll(bizExt);
        }

        // Both lists must exist before the entry branches below add to them.
        if (requestDto.operatingEntities == null) {
            requestDto.operatingEntities = new ArrayList<>();
        }
        if (requestDto.operatingTyingEntities == null) {
            requestDto.operatingTyingEntities = new ArrayList<>();
        }

        /* ************* 以下是几大入口参数，只有其一 *****************/
        if (operateMap != null) {
            // Only a Boolean true counts. A string "true" or a missing flag sends the map to the
            // normal list.
            Object isTying = operateMap.get("isTying");
            if (isTying instanceof Boolean && (boolean) isTying) {
                requestDto.operatingTyingEntities.add(operateMap);
            } else {
                requestDto.operatingEntities.add(operateMap);
            }

            // Removed after the map has been added, so the extra entry also leaves the map held in
            // the entity list. A JSONObject value is merged into the transaction map, created if
            // absent, which becomes the transmit map.
            Object extraDict = operateMap.remove(REQUEST_EXTRA);
            if (extraDict instanceof JSONObject) {
                if (tranActionMap == null) {
                    tranActionMap = new JSONObject();
                }
                tranActionMap.putAll((JSONObject) extraDict);
                requestDto.setTransmitMap(tranActionMap);
            }
        } else if (entities != null && !entities.isEmpty()) {
            for (FoodEntityV2 item : entities) {
                if (item == null) {
                    continue;
                }
                if (item.isTying()) {
                    requestDto.operatingTyingEntities.add(JSON.toJSON(item));
                } else {
                    requestDto.operatingEntities.add(JSON.toJSON(item));
                }
            }
        } else if (items != null && !items.isEmpty()) {
            // Shopping items are first turned into FoodEntityV2 objects, then converted and placed
            // the same way as entities.
            for (ShoppingFoodItem item : items) {
                if (item == null) {
                    continue;
                }
                if (item.isTyingFood()) {
                    requestDto.operatingTyingEntities.add(JSON.toJSON(FoodEntityV2Helper.createFromItem(item)));
                } else {
                    requestDto.operatingEntities.add(JSON.toJSON(FoodEntityV2Helper.createFromItem(item)));
                }
            }
        } else if (tranActionMap != null) {
            // A nested "bizExt" object in the transaction map receives the DTO's bizExt, so DTO
            // values override nested ones. extraInfo is added only after this, so the nested copy
            // lacks list status and booking time.
            JSONObject bizExtT = tranActionMap.getJSONObject("bizExt");
            if (bizExtT != null) {
                bizExtT.putAll(requestDto.bizExt);
            }
            requestDto.setTransmitMap(tranActionMap);
        }
        /* ************* end  *****************/

        if (changed) {
            if (requestDto.extraAction == null) {
                requestDto.extraAction = new JSONArray();
            }
            requestDto.extraAction.add("empty");
        }

        //列表状态参数
        appendCartListStatus(requestDto);
        // 把预约配送时间塞到业务扩展结构里
        appendBookingTime(shopId, requestDto);

        return requestDto;
    }

    //添加列表状态参数
    private static void appendCartListStatus(CartMtopDTO requestDto) {
        if (AndroidInstantRuntime.support($ipChange, "27773")) {
            $ipChange.ipc$dispatch("27773", new Object[]{requestDto});
            return;
        }
        try {
            boolean isExpand = false;
            final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null) {
                final LocalCartView view = LocalCartView.findLocalCartViewByContext(activity);
                if (view instanceof LocalCartView) {
                    final String shopId = ((LocalCartView) view).getShopId();

                    if (!TextUtils.equals(requestDto.restaurantId, shopId)) {
                        return;
                    }

                    isExpand = ((LocalCartView) view).isExpand();
                }
            }

            // A missing extraInfo is created as a new map. An existing Map is updated in place. A
            // value of any other type is left as it is, with no list status added.
            Object object = requestDto.bizExt.get("extraInfo");
            if (object == null) {
                Map<String, String> map = new HashMap<>();
                map.put("listStatus", isExpand ? "1" : "0");
                requestDto.bizExt.put("extraInfo", map);
            } else if (object instanceof Map) {
                ((Map) object).put("listStatus", isExpand ? "1" : "0");
            }
        } catch (Exception e) {
        }

    }

    /**
     * Merges request-level extra info into bizExt.extraInfo. Only convert calls it, with
     * CartBizParams.bizExt, after list status and before booking time, so booking keys win on a
     * clash.
     */
    private static void appendBizExtExtraInfo(CartMtopDTO baseDTO, JSONObject bizExtInfo) {
        if (AndroidInstantRuntime.support($ipChange, "27755")) {
            $ipChange.ipc$dispatch("27755", new Object[]{baseDTO, bizExtInfo});
            return;
        }
        if (bizExtInfo == null) {
            return;
        }
        try {
            Object extInfoObj = baseDTO.bizExt.get("extraInfo");
            if (extInfoObj == null) {
                // The HashMap copy constructor makes extraInfo independent of the given
                // JSONObject.
                HashMap<String, Object> extInfoMap = new HashMap<>(bizExtInfo);
                baseDTO.bizExt.put("extraInfo", extInfoMap);
            } else if (extInfoObj instanceof Map) {
                Map extInfoMap = (Map) extInfoObj;
                extInfoMap.putAll(bizExtInfo);
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("appendBizExtExtraInfo", e);
        }

    }

    /**
     * Copies the shop's stored booking parameters into bizExt.extraInfo. It runs after list status
     * in both builders, so a booking key named listStatus would replace it. With no stored or
     * empty parameters for the shop, nothing changes.
     */
    private static void appendBookingTime(String shopId, CartMtopDTO requestDto) {
        if (AndroidInstantRuntime.support($ipChange, "27769")) {
            $ipChange.ipc$dispatch("27769", new Object[]{shopId, requestDto});
            return;
        }
        try {
            Map<String, String> bookParams = getInstance().mBookingParams.get(shopId);
            if (CollectionUtils2.isMapEmpty(bookParams)) {
                return;
            }

            Object bookMapObj = requestDto.bizExt.get("extraInfo");
            if (bookMapObj == null) {
                HashMap<String, String> bookMap = new HashMap<>();
                bookMap.putAll(bookParams);
                requestDto.bizExt.put("extraInfo", bookMap);
            } else if (bookMapObj instanceof Map) {
                Map bookMap = (Map) bookMapObj;
                bookMap.putAll(bookParams);
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("appendBookingTime", e);
        }

    }

    /**
     * Sends the account and device ids to the cart migrate API as a POST with the original JSON
     * type. The success handler only logs, and it returns early when the response has no data.
     * When cancelPrevious is set, the current handle is cancelled first; the new request then
     * becomes the current handle.
     */
    public void merge(String eleUserId, String deviceId, final CartRequestCallback callback, final Context context, boolean cancelPrevious) {

        if (AndroidInstantRuntime.support($ipChange, "27965")) {
            $ipChange.ipc$dispatch("27965", new Object[]{this, eleUserId, deviceId, callback, context, cancelPrevious});
            return;
        }
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("type", "originaljson");
        paraMap.put("eleUserId", eleUserId);
        paraMap.put("deviceId", deviceId);
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.eleme.waimai.carts.shop.migrate");
        mtopRequest.setData(JSON.toJSONString(paraMap));
        mtopRequest.setVersion("1.0");
        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (AndroidInstantRuntime.support($ipChange, "28313")) {
                    $ipChange.ipc$dispatch("28313", new Object[]{this, code, mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(code, mtopResponse, baseOutDo);
                BaseUtils.LogD(TAG, "migrate mtopCallback onSuccess");

                if (baseOutDo == null || baseOutDo.getData() == null) {
                    BaseUtils.LogD(TAG, "baseOutDo = null, return");
                    return;
                }
            }
        };
        // Without cancelPrevious the earlier request keeps running, but its handle is dropped, so
        // later cancels reach only this migrate request.
        if (this.mBusiness != null && cancelPrevious) {
            mBusiness.cancelRequest();
            mBusiness = null;
        }
        mBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mBusiness.reqMethod(MethodEnum.POST);
        BaseUtils.LogD(TAG, "merge asyncRequest");
        MtopManager.asyncRequest(mBusiness, CartMistDTO.class, mtopCallback);
    }

    /**
     * Saves trace information only when the response headers hold an "EagleEye-TraceId" entry. The
     * whole response is handed to saveLastTraceId, which extracts what it needs.
     */
    private void saveTraceId(MtopResponse mtopResponse, String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "28111")) {
            $ipChange.ipc$dispatch("28111", new Object[]{this, mtopResponse, shopId});
            return;
        }
        if (mtopResponse == null) {
            return;
        }
        Map<String, List<String>> map = mtopResponse.getHeaderFields();
        if (map == null) {
            return;
        }
        List<String> eagleEyeList = map.get("EagleEye-TraceId");
        if (eagleEyeList == null) {
            return;
        }
        localCartManagerV2.saveLastTraceId(shopId, mtopResponse);
    }

    /**
     * Removes the stored cart result for the shop, so the next DTO for that shop carries no
     * cookies.
     */
    public void clearCartCookie(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "27809")) {
            $ipChange.ipc$dispatch("27809", new Object[]{this, shopId});
            return;
        }
        CartTagHelper.removeCartResult(shopId);
    }

    /**
     * Cancels but keeps the reference. The next server request overwrites it.
     */
    private void cancelPreviousCallMtop() {
        if (AndroidInstantRuntime.support($ipChange, "27794")) {
            $ipChange.ipc$dispatch("27794", new Object[]{this});
            return;
        }
        if (mBusiness != null) {
            mBusiness.cancelRequest();
        }
    }

    /**
     * Booking parameters keyed by shop id. addBookingParams stores the caller's map itself and
     * replaces earlier entries. appendBookingTime merges them into every request for that shop
     * until clearBookingParams removes them.
     */
    private final Map<String, Map<String, String>> mBookingParams = new HashMap<>();

    public void clearBookingParams(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "27805")) {
            $ipChange.ipc$dispatch("27805", new Object[]{this, shopId});
            return;
        }
        mBookingParams.remove(shopId);
    }

    /**
     * 预约配送带的时间参数
     *
     * @param shopId
     * @param params
     */
    public void addBookingParams(String shopId, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "27750")) {
            $ipChange.ipc$dispatch("27750", new Object[]{this, shopId, params});
            return;
        }
        mBookingParams.put(shopId, params);
    }

    public Map<String, String> getBookingParams(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "27832")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("27832", new Object[]{this, shopId});
        }
        return mBookingParams.get(shopId);
    }

    /**
     * 是否允许使用离线购物车
     */
    private boolean enableOfflineCart(String shopId) {
        if (AndroidInstantRuntime.support($ipChange, "27826")) {
            return (boolean) $ipChange.ipc$dispatch("27826", new Object[]{this, shopId});
        }
        return BaseUtils.enableCartOffline() && !mPindanPresenter.hasPindan(shopId);
    }

    /**
     * A null context falls back to the current activity. The wrapper is built with default flags,
     * so quickBuy, layerLater, clearPopup and passViewHandle from requestCart do not apply on this
     * route.
     */
    private void openOfflineCart(String shopId, Context context, final CartRequestCallback callback, Map<String, String> params, boolean forceToRequest) {
        if (AndroidInstantRuntime.support($ipChange, "28000")) {
            $ipChange.ipc$dispatch("28000", new Object[]{this, shopId, context, callback, params, forceToRequest});
            return;
        }
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        CartOperateMtopCallback callback1 = new CartOperateMtopCallback(context, shopId, callback, false);
        mOfflineClient.requestOfflineCart(shopId, callback1, params, forceToRequest);
    }

    /**
     * Like openOfflineCart, but the offline client receives the bizSceneGroupTag and the
     * OfflineCartCallback. Its onSuccess or onFailure decides how requestCart continues with the
     * server request.
     */
    private void nativeAddDelete(String shopId, final String bizSceneGroupTag, Context context, final CartRequestCallback callback, Map<String, String> params, boolean forceToRequest, OfflineCartClient.OfflineCartCallback offlineCartCallback) {
        if (AndroidInstantRuntime.support($ipChange, "27984")) {
            $ipChange.ipc$dispatch("27984", new Object[]{this, shopId, bizSceneGroupTag, context, callback, params, forceToRequest, offlineCartCallback});
            return;
        }
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        CartOperateMtopCallback callback1 = new CartOperateMtopCallback(context, shopId, callback, false);
        mOfflineClient.requestCartIfCookie(shopId, bizSceneGroupTag, callback1, params, forceToRequest, offlineCartCallback);
    }

    /**
     * 是否允许原生处理购物车的加减操作
     */
    private boolean isEnableNativeAddDelete() {
        if (AndroidInstantRuntime.support($ipChange, "27916")) {
            return (boolean) $ipChange.ipc$dispatch("27916", new Object[]{this});
        }
        if (!BaseUtils.getNativeAddDeleteEnable()) {
            return false;
        }
        final boolean ready = DynamicCartManager.isFoodBarReady();
        if (!ready) {
            DynamicCartManager.loadResources();
        }
        return ready;
    }

    /**
     * Convenience request for a whole-cart refresh. The business type comes from the local cart
     * model and the pindan state from the pindan manager. It calls requestCart with no context, no
     * entities, cancelPrevious set and quick buy off, adapting CartCallback onResponse and onError
     * to the SafeMtopCallback's onSuccess and onFailed.
     */
    public void xCartService(final String shopId, final String bizSceneGroupTag, boolean noCookie, boolean noQuickBuy, boolean changed, boolean passViewHandle, final JSONObject tranActionMap, Class<? extends CartMistDTO> outDoClazz, final SafeMtopCallback<? extends CartMistDTO> callback) {

        if (AndroidInstantRuntime.support($ipChange, "28293")) {
            $ipChange.ipc$dispatch("28293", new Object[]{this, shopId, bizSceneGroupTag, noCookie, noQuickBuy, changed, passViewHandle, tranActionMap, outDoClazz, callback});
            return;
        }
        int statusCode = localCartManager.getCartModel(shopId).getBusinessType();
        requestCart(null, shopId, null, bizSceneGroupTag, CartServiceLocator.getPindanCartManager().hasPindan(shopId), statusCode, null, null, null, tranActionMap, null, changed, outDoClazz, true, false, passViewHandle, false, noCookie, noQuickBuy, false, new CartCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResponse(int code, MtopResponse response, BaseOutDo bod) {
                if (AndroidInstantRuntime.support($ipChange, "27546")) {
                    $ipChange.ipc$dispatch("27546", new Object[]{this, code, response, bod});
                    return;
                }
                SafeMtopCallback safeCallback = callback;
                if (safeCallback != null) {
                    safeCallback.onSuccess(code, response, bod);
                }
            }

            @Override
            public void onError(int code, MtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "27536")) {
                    $ipChange.ipc$dispatch("27536", new Object[]{this, code, response});
                    return;
                }
                SafeMtopCallback safeCallback = callback;
                if (safeCallback != null) {
                    safeCallback.onFailed(code, response);
                }
            }
        });
    }

    /**
     * Forwards the records to the offline client as the shop's last known records.
     */
    public void setRecords(String shopId, List<JSONObject> list) {
        if (AndroidInstantRuntime.support($ipChange, "28115")) {
            $ipChange.ipc$dispatch("28115", new Object[]{this, shopId, list});
            return;
        }
        mOfflineClient.putLastRecords(shopId, list);
    }

    /**
     * Uses the current OPERATE_API value as the API name.
     */
    public static MtopBusiness operateRequest(CartBizParams cartOperateRequest, Class<? extends BaseOutDo> outDoClazz, MtopManager.MtopCallback2 mtopCallback) {

        if (AndroidInstantRuntime.support($ipChange, "28046")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("28046", new Object[]{cartOperateRequest, outDoClazz, mtopCallback});
        }
        String appName = OPERATE_API;
        return operateRequest(appName, cartOperateRequest, outDoClazz, mtopCallback);
    }

    /**
     * A null params object throws NullPointerException and an empty shopId throws
     * IllegalArgumentException, before any request. The data payload is nested: the DTO's JSON
     * string sits under "cartOperateParam", that map is itself stringified into "bizInfos", and
     * the outer map is stringified again. A null response class defaults to CartMistDTO.
     */
    public static MtopBusiness operateRequest(String appName, CartBizParams cartOperateRequest, Class<? extends BaseOutDo> outDoClazz, MtopManager.MtopCallback2 mtopCallback) {
        if (AndroidInstantRuntime.support($ipChange, "28056")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("28056", new Object[]{appName, cartOperateRequest, outDoClazz, mtopCallback});
        }
        if (cartOperateRequest == null) {
            throw new NullPointerException("cartOperateRequest is null");
        }
        if (TextUtils.isEmpty(cartOperateRequest.shopId)) {
            throw new IllegalArgumentException("shopId is null");
        }
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("type", "originaljson");
        paraMap.put("sceneCode", "wm_cart");

        Map<String, String> infosMap = new HashMap<>();
        infosMap.put("cartOperateParam", convert(cartOperateRequest).toJSONString());

        paraMap.put("bizInfos", JSON.toJSONString(infosMap));

        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(appName);
        mtopRequest.setData(JSON.toJSONString(paraMap));
        mtopRequest.setVersion("1.0");

        MtopBusiness mBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        mBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mBusiness.reqMethod(MethodEnum.POST);
        // No automatic retries; a failure goes straight to the callback.
        mBusiness.retryTime(0);
        MtopManager.asyncRequest(mBusiness, outDoClazz == null ? CartMistDTO.class : outDoClazz, mtopCallback);
        return mBusiness;
    }

    /**
     * Rebuilds the DTO that is actually sent. Only fields carried through CartBizParams survive
     * from getCartMtopDTO's DTO. The shop-derived values are read again, a new operateId is
     * generated, and aoiIds is not set here. bizExt order: address parameters, the quick-buy flag,
     * tags, alscStoreId, bizSceneGroupTag, then the extraInfo steps.
     */
    private static CartMtopDTO convert(CartBizParams cartOperateRequest) {
        if (AndroidInstantRuntime.support($ipChange, "27820")) {
            return (CartMtopDTO) $ipChange.ipc$dispatch("27820", new Object[]{cartOperateRequest});
        }

        CartMtopDTO requestDto = new CartMtopDTO();
        requestDto.businessType = cartOperateRequest.statusCode;
        requestDto.geohash = CartServiceLocator.getOrderService().getCityId();
        requestDto.operateId = UUID.randomUUID().toString();
        final String shopId = cartOperateRequest.shopId;
        requestDto.restaurantId = shopId;
        requestDto.encryptTbStoreId = CartTagHelper.getBizExt(shopId);
        requestDto.encryptTbSellerId = CartTagHelper.getBizSceneGroupTag(shopId);
        requestDto.tyingSupervip = CartServiceLocator.getCartProvider().getTyingProductStatus(shopId, 71L);
        requestDto.userId = CartServiceLocator.getAccountManager().getUserId();
        // message carries the bizSceneGroupTag, so cookies are looked up by shop and that tag.
        requestDto.cookies = cartOperateRequest.refreshed ? null : CartTagHelper.getCartResult(shopId, cartOperateRequest.message);
        requestDto.pindan = cartOperateRequest.success;
        requestDto.bizExt.putAll(AddressInfoManager.getAddressParams());

        // 配置快速购买浮层开关
        requestDto.bizExt.put("quickBuyFloatFlag", AbTestHelper.isTargetValueSimple("android_use_quick_buy_float", "enable"));
        // The same flag is written into a nested "bizExt" of the change params when that key
        // exists, so both copies agree.
        if (cartOperateRequest.cartChangeParams != null && cartOperateRequest.cartChangeParams.containsKey("bizExt")) {
            cartOperateRequest.cartChangeParams.getJSONObject("bizExt").put("quickBuyFloatFlag", AbTestHelper.isTargetValueSimple("android_use_quick_buy_float", "enable"));
        }

        if (cartOperateRequest.extras != null) {
            requestDto.cartTransmit = cartOperateRequest.extras;
        }
        if (cartOperateRequest.headers != null) {
            requestDto.shareTransmit = cartOperateRequest.headers;
        }
        // The tags are merged before alscStoreId and bizSceneGroupTag, so those two keys override
        // matching tag entries.
        if (cartOperateRequest.tags != null) {
            requestDto.bizExt.putAll(cartOperateRequest.tags);
        }
        if (!TextUtils.isEmpty(cartOperateRequest.traceId)) {
            requestDto.bizExt.put("alscStoreId", cartOperateRequest.traceId);
        }
        if (!TextUtils.isEmpty(cartOperateRequest.message)) {
            requestDto.bizExt.put("bizSceneGroupTag", cartOperateRequest.message);
        }

        appendCartListStatus(requestDto);
        appendBizExtExtraInfo(requestDto, cartOperateRequest.bizExt);
        appendBookingTime(shopId, requestDto);

        // Copied into new lists, so the DTO does not share the JSONArray instances.
        if (cartOperateRequest.items != null) {
            requestDto.operatingEntities = new ArrayList<>(cartOperateRequest.items);
        }

        if (cartOperateRequest.promotions != null) {
            requestDto.operatingTyingEntities = new ArrayList<>(cartOperateRequest.promotions);
        }

        if (cartOperateRequest.changed) {
            if (requestDto.extraAction == null) {
                requestDto.extraAction = new JSONArray();
            }
            requestDto.extraAction.add("empty");
        }
        // Set last; a null change map is passed through as null.
        requestDto.setTransmitMap(cartOperateRequest.cartChangeParams);
        return requestDto;
    }

    /**
     * Saves the response's theme under the shop id in the response. When the request was made for
     * another shop, the theme is also saved under that id, so requesting "A" and receiving "B"
     * stores it for both. Any missing level of data, page extension, bizData or theme means no
     * save.
     */
    private static void updateTheme(String currentShopId, CartMistDTO cartMistDTO) {
        if (AndroidInstantRuntime.support($ipChange, "28288")) {
            $ipChange.ipc$dispatch("28288", new Object[]{currentShopId, cartMistDTO});
            return;
        }
        if (cartMistDTO == null) {
            return;
        }
        final CartV2ResponseData data = cartMistDTO.data;
        if (data == null) {
            return;
        }
        if (data.pageExt == null) {
            return;
        }
        if (data.pageExt.bizData == null) {
            return;
        }
        final Theme2 origTheme = data.pageExt.bizData.theme;
        if (origTheme == null) {
            return;
        }
        final String incomingShopId = cartMistDTO.getShopId();
        // 返回的shopId与当前shopId不同时，当前shopId也保存一份主题
        if (!TextUtils.equals(currentShopId, incomingShopId)) {
            // Each save converts the theme again, so the two shops get separate JSON objects.
            JSONObject currentTheme = (JSONObject) JSON.toJSON(origTheme);
            ShopThemeUtils.saveShopTheme(currentShopId, currentTheme);
        }

        JSONObject cartTheme = (JSONObject) JSON.toJSON(origTheme);
        ShopThemeUtils.saveShopTheme(incomingShopId, cartTheme);
    }

    /**
     * Builds the payload for cart-change broadcasts. For records [{quantity:2,
     * operatingEntity:{cartId:"x"}}, {quantity:3}], the result has recordsCount 2 and cartIdList
     * [{cartId:"x", quantity:2}]. totalQuantity is 2, because a record without an operating entity
     * or cart id counts toward recordsCount only. shopId is always present, and cartTag is put
     * even when null.
     */
    public static HashMap<String, Object> getCartChangeParams(
            CartMistDTO cartMistDTO) {
        if (AndroidInstantRuntime.support($ipChange, "27838")) {
            return (HashMap<String, Object>) $ipChange.ipc$dispatch("27838", new Object[]{cartMistDTO});
        }

        // A null DTO gives an empty map with no shopId or counts.
        if (cartMistDTO == null) {
            return new HashMap<String, Object>();
        }
        final String shopId = cartMistDTO.getShopId();
        final HashMap<String, Object> param = new HashMap<>();
        param.put("shopId", shopId);
        final CartV2ResponseData cartV2ResponseData = cartMistDTO.data;
        int recordsCount = 0;
        int totalQuantity = 0;
        if (cartV2ResponseData != null && cartV2ResponseData.pageExt != null
                && cartV2ResponseData.pageExt.bizData != null) {
            final List<JSONObject> records = cartV2ResponseData.pageExt.bizData.records;

            if (records != null) {
                recordsCount = records.size();
                final JSONArray params = new JSONArray();
                for (JSONObject record : records) {
                    int quantity = record.getIntValue("quantity");
                    final JSONObject operatingEntity = record.getJSONObject("operatingEntity");
                    if (operatingEntity == null) continue;
                    final String cartId = operatingEntity.getString("cartId");
                    if (TextUtils.isEmpty(cartId)) continue;
                    JSONObject cartParam = new JSONObject();
                    cartParam.put("cartId", cartId);
                    cartParam.put("quantity", quantity);
                    totalQuantity += quantity;
                    params.add(cartParam);
                }
                param.put("cartIdList", params);
                param.put("records", records);
            }

            String encryptTbStoreId = cartV2ResponseData.pageExt.bizData.encryptTbStoreId;
            if (!TextUtils.isEmpty(encryptTbStoreId)) {
                param.put("encryptTbStoreId", encryptTbStoreId);
            }
            final JSONObject extraDict = cartV2ResponseData.pageExt.bizData.extraDict;
            if (extraDict != null) {
                param.put("extraDict", extraDict);
            }
            param.put("cartTag", cartV2ResponseData.pageExt.bizData.cartTag);
        }

        param.put("recordsCount", recordsCount);
        param.put("totalQuantity", totalQuantity);
        return param;
    }

    /**
     * May be null before any requestCart call with a non-empty shop.
     */
    @Nullable
    public String getLastShopId() {
        if (AndroidInstantRuntime.support($ipChange, "27904")) {
            return (String) $ipChange.ipc$dispatch("27904", new Object[]{this});
        }
        return mLastShopId;
    }

    /**
     * Per-request response handler. A successful reply refreshes caches, broadcasts the change,
     * shows dialogs and runs quick buy. Every failure kind ends in reportFailure, which notifies
     * the caller, shows a toast and raises a monitoring alarm. The context is held weakly, so it
     * can be cleared before a late response arrives.
     */
    public static class CartOperateMtopCallback extends MtopManager.MtopCallback2 {
        private static transient IpChange $ipChange;
        /**
         * Set from requestCart's layerLater; when true, the cart list is shown through a broadcast
         * 1 s after success.
         */
        private final boolean delayedCartList;

        /**
         * Assigned only by the private operateRequest; it stays null on the offline and native
         * routes and is passed to the timing log as is.
         */
        private CartMtopDTO requestDto;
        /**
         * Null when the constructor got no context. Readers also fall back to the current activity
         * when it is null.
         */
        public WeakReference<Context> contextRef;
        private final String shopId;
        public final CartRequestCallback callback;
        private final boolean quickBuy;
        private final boolean clearPopup;
        private final boolean skipViewHandling;
        /**
         * Taken at construction, so the logged time runs from building the callback to the
         * response.
         */
        private final long startTimeMillis;

        public CartOperateMtopCallback(Context context, String shopId, boolean layerLater, boolean clearPopup, boolean passViewHandle, boolean quickBuy, CartRequestCallback callback) {
            this.startTimeMillis = System.currentTimeMillis();
            if (context != null) {
                this.contextRef = new WeakReference<>(context);
            }
            this.shopId = shopId;
            this.callback = callback;
            this.quickBuy = quickBuy;
            this.clearPopup = clearPopup;
            this.skipViewHandling = passViewHandle;
            this.delayedCartList = layerLater;
        }


        /**
         * Shorthand with layerLater, passViewHandle and quickBuy all false.
         */
        public CartOperateMtopCallback(Context context, String shopId, CartRequestCallback callback, boolean clearPopup) {
            this(context, shopId, false, clearPopup, false, false, callback);
        }


        /**
         * Logs timing and clears the transit state even when the reply has no data. With data, the
         * DTO is processed before the cookies are saved, and a CartCallback gets onResponse only
         * after updateCartMistDTO has already called onSuccess.
         */
        @Override
        public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            if (AndroidInstantRuntime.support($ipChange, "27693")) {
                $ipChange.ipc$dispatch("27693", new Object[]{this, code, mtopResponse, baseOutDo});
                return;
            }
            super.onSuccess(code, mtopResponse, baseOutDo);
            WmMonitorUtils.logInfo(TAG, "mtopCallback onSuccess");
            final long usedTimeMillis = System.currentTimeMillis() - startTimeMillis;
            CartLog.slsCartAddDeleteTiming(requestDto, usedTimeMillis);
            ServerCartClient.getInstance().checkClearCartTransit();
            ServerCartClient.getInstance().clearBizTransmit();
            if (baseOutDo == null || baseOutDo.getData() == null) {
                WmMonitorUtils.logInfo(TAG, "baseOutDo = null, return");
                return;
            }

            // The response class must be CartMistDTO or a subclass; any other BaseOutDo fails this
            // cast.
            updateCartMistDTO(mtopResponse, (CartMistDTO) baseOutDo, quickBuy);
            saveCartCookies(baseOutDo);

            if (callback instanceof CartCallback) {
                ((CartCallback) callback).onResponse(code, mtopResponse, baseOutDo);
            }

            BaseUtils.cartMtopSuccess();
            BaseUtils.slsTrack(mtopResponse);
        }

        /**
         * Stores bizData.encryptTbStoreId with setBizExt and bizData.encryptTbSellerId with
         * setBizSceneGroupTag, keyed by bizData.restaurantId. getCartMtopDTO and convert read them
         * back into the next request. The local named cookies holds the store id. An empty
         * restaurantId stores nothing.
         */
        private void saveCartCookies(BaseOutDo result) {
            if (AndroidInstantRuntime.support($ipChange, "27720")) {
                $ipChange.ipc$dispatch("27720", new Object[]{this, result});
                return;
            }
            if (!(result instanceof CartMistDTO)) {
                return;
            }
            final CartMistDTO cartMistDTO = (CartMistDTO) result;
            final CartV2ResponseData cartV2ResponseData = cartMistDTO.data;
            if (cartV2ResponseData == null) return;
            if (cartV2ResponseData.pageExt == null) return;
            if (cartV2ResponseData.pageExt.bizData == null) return;

            final String shopId = cartV2ResponseData.pageExt.bizData.restaurantId;
            if (TextUtils.isEmpty(shopId)) {
                return;
            }
            final String atlas = cartV2ResponseData.pageExt.bizData.encryptTbSellerId;
            final String cookies = cartV2ResponseData.pageExt.bizData.encryptTbStoreId;
            CartTagHelper.setBizExt(shopId, cookies);
            CartTagHelper.setBizSceneGroupTag(shopId, atlas);
        }

        /**
         * Order matters here. The DTO is saved and the business type recorded first, then cookies
         * and records are stored, listeners and events notified, dialogs scheduled, the change
         * broadcast and the theme saved. After that come the caller's onSuccess, the trace id,
         * quick buy and the delayed list. Code that reads the cache in listeners relies on the
         * save coming first.
         */
        public void updateCartMistDTO(MtopResponse mtopResponse, CartMistDTO mistDTO, boolean quickBuy) {
            if (AndroidInstantRuntime.support($ipChange, "27709")) {
                $ipChange.ipc$dispatch("27709", new Object[]{this, mtopResponse, mistDTO, quickBuy});
                return;
            }

            WmMonitorUtils.logInfo(TAG, "updateCartMistDTO isQuickBuy=" + quickBuy);
            // String.valueOf turns the header's list into its bracketed text form, for example
            // [abc], before it is stored as the trace id.
            if (mtopResponse != null) {
                Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                if (headerFields != null) {
                    String traceId = String.valueOf(headerFields.get("x-eagleeye-id"));
                    if (!TextUtils.isEmpty(traceId) && mistDTO.data != null) {
                        mistDTO.data.setTraceId(traceId);
                    }
                }
            }

            // 保存购物车数据
            final LocalCartManagerV2 mLodLocalCartManager = CartServiceLocator.getLocalCartManager();
            mLodLocalCartManager.saveCartMistDTOFromChange(shopId, mistDTO);

            // The business type is copied into the cart model, which xCartService reads on the
            // next refresh.
            int tempCount = mistDTO.getBusinessType();
            CartManager.getInstance().getCartModel(shopId).setBusinessType(tempCount);
            CartServiceLocator.getLocalCartManager().saveCartMistDTOFromChange(shopId, mistDTO);

            String cartTag = mistDTO.getCartTag();

            // bizData.cookies is saved per response shop and cartTag, and getCartMtopDTO reads it
            // as the next request's cookies. Records go to the offline client unless data
            // separation is on and the reply has a cart tag.
            if (mistDTO.getBizData() != null) {
                //放置刷新后的tag
                CartTagHelper.putCartResult(mistDTO.getShopId(), cartTag,
                        mistDTO.data.pageExt.bizData.cookies);
                if (TextUtils.isEmpty(cartTag) || !CartConfig.isCartDataSeparation()) {
                    ServerCartClient.getInstance().setRecords(shopId, mistDTO.data.pageExt.bizData.records);
                }
            }

            if (callback != null && callback instanceof CartSuccessListener) {
                ((CartSuccessListener) callback).onSuccess(shopId);
            }

            // When the server answers for another shop id, the DTO is also cached under that id
            // and a CartMistEntry naming the requested shop is posted.
            if (!TextUtils.equals(mistDTO.getShopId(), shopId)) {
                String id = mistDTO.getShopId();
                if (!TextUtils.isEmpty(id)) {
                    CartServiceLocator.getLocalCartManager().saveCartMistDTOFromChange(id, mistDTO);
                }
                EventBusWrapper.getDefault().post(new CartMistEntry(mistDTO, shopId));
            }

            // Uses the same condition as setRecords above, so tagged carts under data separation
            // get only the CartItemKey event from the broadcast step.
            if (TextUtils.isEmpty(cartTag) || !CartConfig.isCartDataSeparation()) {
                EventBusWrapper.getDefault().post(new ItemKey(shopId));
            }

            // Clearing the action makes handleCartView return early, so no dialogs appear for this
            // reply.
            if (clearPopup) {//清空弹层
                mistDTO.data.pageExt.action = null;
            }

            if (!skipViewHandling) {
                handleCartView(contextRef, mistDTO);
            }

            // A null response marks the broadcast as native, meaning the DTO did not come from a
            // network reply.
            sendCartChangedBroadcast(contextRef, mistDTO, mtopResponse == null);

            updateTheme(shopId, mistDTO);
            EventBusWrapper.getDefault().post(mistDTO);

            // The checkout strategy url is replaced by bizData.checkout.url before the bizExt is
            // posted, so subscribers see the url from bizData.
            if (mistDTO.data.pageExt != null && mistDTO.data.pageExt.bizExt != null) {
                if (mistDTO.data.pageExt.bizExt.extAttrs != null) {
                    if (mistDTO.data.pageExt.bizExt.extAttrs.checkoutStrategy != null) {
                        mistDTO.data.pageExt.bizExt.extAttrs.checkoutStrategy.url = mistDTO.data.pageExt.bizData.checkout.url;

                        SmartCache2.getInstance();
                        EventBusWrapper.getDefault().post(mistDTO.data.pageExt.bizExt);
                    }
                }
            }

            if (callback != null) {
                callback.onSuccess();
            }
            ServerCartClient.getInstance().saveTraceId(mtopResponse, shopId);

            // 快速购买
            if (quickBuy) {
                WmMonitorUtils.logInfo(TAG, "begin quick buy");
                if (!mistDTO.getCheckoutUrl().equals("") && contextRef != null) {
                    WmMonitorUtils.logInfo(TAG, "url=" + mistDTO.getCheckoutUrl());
                    SchemeDispatcher.dispatchUrl(contextRef.get(), mistDTO.getCheckoutUrl());
                }

                if (!mistDTO.getEventName().equals("") && contextRef != null) {
                    WmMonitorUtils.logInfo(TAG, "send needBuyMust broadcast");
                    Intent intent = new Intent(mistDTO.getEventName());
                    intent.putExtra("params", mistDTO.getEventParams());
                    LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
                }

                if (!TextUtils.isEmpty(mistDTO.getToastString()) && contextRef != null) {
                    WmMonitorUtils.logInfo(TAG, "send toast=" + mistDTO.getToastString());
                    MainHandler2.UiHandler.postDelayed(() -> showQuickBuyToast(mistDTO), 500);
                }
            }

            // 1000 ms lets the success processing finish before the list broadcast.
            if (delayedCartList) {
                // 延迟展示购物车列表
                MainHandler2.UiHandler.postDelayed(() -> sendShowCartListBroadcast(), 1000);
            }
        }

        /**
         * The feature switch picks NaiveToast; otherwise a FloatingToast with a 2500 ms duration
         * is shown.
         */
        private void showQuickBuyToast(CartMistDTO mistDTO) {
            if (AndroidInstantRuntime.support($ipChange, "27645")) {
                $ipChange.ipc$dispatch("27645", new Object[]{this, mistDTO});
                return;
            }
            if (CartFeatureSwitch.isNewToastEnabled()) {
                NaiveToast.showText(contextRef.get(), mistDTO.getToastString());
                return;
            }
            new FloatingToast(contextRef.get()).setMessage(mistDTO.getToastString()).setDuration(2500).show();
        }

        /**
         * Nothing is sent when the context reference is missing or has been cleared.
         */
        private void sendShowCartListBroadcast() {
            if (AndroidInstantRuntime.support($ipChange, "27651")) {
                $ipChange.ipc$dispatch("27651", new Object[]{this});
                return;
            }
            if (contextRef != null) {
                final Context context = contextRef.get();
                if (context != null) {
                    final Intent intent = new Intent("showCartList");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }

        /**
         * 发送购物车变更广播
         */
        private void sendCartChangedBroadcast(final WeakReference<Context> contextRef, final CartMistDTO cartMistDTO, boolean isNative) {

            if (AndroidInstantRuntime.support($ipChange, "27597")) {
                $ipChange.ipc$dispatch("27597", new Object[]{this, contextRef, cartMistDTO, isNative});
                return;
            }

            Context context = null;
            if (contextRef != null) {
                context = contextRef.get();
            }
            if (context == null) {
                // 防止context为null
                context = ActivityTracker.getInstance2().getCurrentActivity();
            }

            if (context == null) {
                return;
            }

            if (cartMistDTO == null) {
                return;
            }
            final CartV2ResponseData cartV2ResponseData = cartMistDTO.data;
            if (cartV2ResponseData == null) return;
            if (cartV2ResponseData.pageExt == null) return;
            if (cartV2ResponseData.pageExt.bizData == null) return;
            List<JSONObject> records = cartV2ResponseData.pageExt.bizData.records;
            final String cartTag = cartMistDTO.getCartTag();
            final String shopId = cartMistDTO.getShopId();
            EventBusWrapper.getDefault().post(new CartItemKey(shopId, cartTag));
            int recordsCount = 0;
            if (records != null) {
                recordsCount = records.size();
            }
            if (context instanceof FragmentActivity) {
                MistValueViewModel viewModel = ViewModelProviders.of((FragmentActivity) context).get(MistValueViewModel.class);
                viewModel.setValue("recordsCount", recordsCount);
            }
            Intent intent;
            if (CartConfig.isCartDataSeparation() && !TextUtils.isEmpty(cartTag)) {
                intent = new Intent("WMCartSingleChangedNotification");
                intent.putExtra("cartTag", cartTag);
            } else {
                intent = new Intent("WMCartChangedNotification");
            }

            HashMap<String, Object> param = getCartChangeParams(cartMistDTO);
            param.put("native", isNative);
            intent.putExtra("params", param);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        /**
         * Needs a page-extension action; without one no dialogs are scheduled. The dialogs are
         * posted 200 ms later, so the view has settled first.
         */
        private void handleCartView(final WeakReference<Context> contextRef, final CartMistDTO cartMistDTO) {

            if (AndroidInstantRuntime.support($ipChange, "27612")) {
                $ipChange.ipc$dispatch("27612", new Object[]{this, contextRef, cartMistDTO});
                return;
            }

            WmMonitorUtils.logInfo(TAG, "Cart#handleView");
            if (cartMistDTO == null) {
                return;
            }
            final CartV2ResponseData cartV2ResponseData = cartMistDTO.data;
            final String shopId = cartMistDTO.getShopId();
            if (cartV2ResponseData == null) {
                return;
            }
            final PageModel2 page = cartV2ResponseData.page;
            if (cartV2ResponseData.pageExt == null) return;
            final Action3 b1 = cartV2ResponseData.pageExt.action;
            if (b1 == null) {
                return;
            }
            final String cartTag = cartMistDTO.getCartTag();
            MainHandler2.UiHandler.postDelayed(() -> showCartDialogs(contextRef, b1, page, shopId, cartTag), 200);
        }

        /**
         * When the SKU panel is the current activity, the dialogs go to the request's activity
         * instead, if the stored context is one. The activity checks, state-machine handoff and
         * direct path match handleRefreshAuto.
         */
        private static void showCartDialogs(WeakReference contextRef, Action3 b1, PageModel2 page, String shopId, String cartTag) {

            if (AndroidInstantRuntime.support($ipChange, "27617")) {
                $ipChange.ipc$dispatch("27617", new Object[]{contextRef, b1, page, shopId, cartTag});
                return;
            }

            try {
                Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
                if (currentActivity instanceof SkuPanelActivity && contextRef != null) {
                    Context context = (Context) contextRef.get();
                    if (context instanceof Activity) {
                        currentActivity = (Activity) context;
                    }
                }
                final Activity curAty = currentActivity;

                if (curAty == null) {
                    return;
                }

                if (curAty.isDestroyed()) {
                    return;
                }

                if (curAty.isFinishing()) {
                    return;
                }

                boolean cartSynced = true;
                LocalCartView finalCartView = LocalCartView.findLocalCartView(curAty);
                if (finalCartView != null) {
                    final CartStateMachine mCartOperateCenter = finalCartView.getCartOperateCenter();
                    if (mCartOperateCenter != null) {
                        // The end action runs the set in showOperationDialogs, which includes the
                        // remind dialog but not the alert message.
                        mCartOperateCenter.setEndAction(() -> showOperationDialogs(b1, page, shopId, curAty, cartTag));

                        mCartOperateCenter.handleOperation(CartOperation.OP_CART_HANDLE_SKU);

                        finalCartView.setCartOperateCenter(null);
                        cartSynced = mCartOperateCenter.isShowing();
                    }
                }

                if (!cartSynced) {
                    return;
                }

                showRecheck(b1, page, shopId, curAty);
                showAlertMessage(b1, curAty);
                showToast(b1, curAty);
                showInvalidFoods(b1, shopId, curAty);
                getInstance().showExtraOperations(b1, curAty, cartTag);
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("Cart#handleView", e);
            }
        }

        /**
         * Dialog set used after the state machine finishes. The remind dialog uses the shop's
         * theme color when one is saved and null otherwise.
         */
        private static void showOperationDialogs(Action3 b1, PageModel2 page, String shopId, Activity curAty, String cartTag) {

            if (AndroidInstantRuntime.support($ipChange, "27629")) {
                $ipChange.ipc$dispatch("27629", new Object[]{b1, page, shopId, curAty, cartTag});
                return;
            }

            showRecheck(b1, page, shopId, curAty);
            showToast(b1, curAty);
            showInvalidFoods(b1, shopId, curAty);
            showRemind(b1.remind, ShopThemeUtils.hasThemeColor(shopId)
                    ? ShopThemeUtils.getThemeColor(shopId) : null, curAty);
            getInstance().showExtraOperations(b1, curAty, cartTag);
        }

        /**
         * Only this failure path updates the offline state: retcode "A7700" switches the cart to
         * offline handling, and any other code counts as a cart error. The other failure hooks
         * below skip this and go straight to handleFailure.
         */
        @Override
        public void onFailed(int code, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27686")) {
                $ipChange.ipc$dispatch("27686", new Object[]{this, code, mtopResponse});
                return;
            }
            super.onFailed(code, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "CartOperateMtopCallback onFailed");
            BaseUtils.slsTrack(mtopResponse);
            if ("A7700".equals(mtopResponse.getRetCode())) {
                BaseUtils.triggerCartOffline();
            } else {
                BaseUtils.cartMtopError();
            }
            handleFailure(code, mtopResponse);
        }

        /**
         * A null message makes the toast fall back to the generic request-failure string.
         */
        private void handleFailure(int code, @Nullable MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27668")) {
                $ipChange.ipc$dispatch("27668", new Object[]{this, code, mtopResponse});
                return;
            }
            reportFailure(code, mtopResponse, null);
        }

        /**
         * A CartCallback gets onError with the code and response, and any other callback gets
         * onFailure. The toast is posted to the UI thread. The alarm uses "-9999" and "response
         * empty" when there is no response.
         */
        private void reportFailure(int code, @Nullable MtopResponse mtopResponse, String str) {
            if (AndroidInstantRuntime.support($ipChange, "27677")) {
                $ipChange.ipc$dispatch("27677", new Object[]{this, code, mtopResponse, str});
                return;
            }
            if (callback instanceof CartCallback) {
                ((CartCallback) callback).onError(code, mtopResponse);
            } else if (callback != null) {
                callback.onFailure();
            }

            MainHandler2.UiHandler.post(() -> showErrorToast(str));

            AppMonitor.Alarm.commitFail("wm_cart", "interface_error", mtopResponse == null ? "-9999" : mtopResponse.getRetCode(), mtopResponse == null ? "response empty" : mtopResponse.getRetMsg());
        }

        /**
         * Context comes from the weak reference, falling back to the current activity; with
         * neither, no toast is shown. The feature switch chooses between NaiveToast and
         * ToastDialog for both the given text and the default failure text.
         */
        private void showErrorToast(String str) {
            if (AndroidInstantRuntime.support($ipChange, "27636")) {
                $ipChange.ipc$dispatch("27636", new Object[]{this, str});
                return;
            }
            Context context = null;
            if (contextRef != null) {
                context = contextRef.get();
            }
            if (context == null) {
                context = ActivityTracker.getInstance2().getCurrentActivity();
            }

            if (context == null) {
                return;
            }

            if (!TextUtils.isEmpty(str)) {
                if (CartFeatureSwitch.isNewToastEnabled()) {
                    NaiveToast.showText(context, str);
                    return;
                }
                ToastDialog.makeToast(context, str, 0).show();
            } else {
                if (CartFeatureSwitch.isNewToastEnabled()) {
                    NaiveToast.showText(context, context.getString(R.string.cart_request_fail));
                    return;
                }
                ToastDialog.makeToast(context, context.getString(R.string.cart_request_fail), 0).show();
            }
        }

        /**
         * Network errors go straight to reportFailure through handleFailure, with the generic
         * message.
         */
        @Override
        public void networkError(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27655")) {
                $ipChange.ipc$dispatch("27655", new Object[]{this, i, mtopResponse});
                return;
            }
            super.networkError(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "networkError");
            handleFailure(i, mtopResponse);
        }

        @Override
        public void requestExpired(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27696")) {
                $ipChange.ipc$dispatch("27696", new Object[]{this, i, mtopResponse});
                return;
            }
            super.requestExpired(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "requestExpired");
            handleFailure(i, mtopResponse);
        }

        @Override
        public void sessionInvalid(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27703")) {
                $ipChange.ipc$dispatch("27703", new Object[]{this, i, mtopResponse});
                return;
            }
            super.sessionInvalid(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "sessionInvalid");
            handleFailure(i, mtopResponse);
        }

        @Override
        public void antiBrush(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27577")) {
                $ipChange.ipc$dispatch("27577", new Object[]{this, i, mtopResponse});
                return;
            }
            super.antiBrush(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "antiBrush");
            handleFailure(i, mtopResponse);
        }

        /**
         * The only failure hook that passes its own message; the toast shows this fixed text
         * instead of the generic failure string.
         */
        @Override
        public void apiLocked(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27583")) {
                $ipChange.ipc$dispatch("27583", new Object[]{this, i, mtopResponse});
                return;
            }
            super.apiLocked(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "apiLocked");
            reportFailure(i, mtopResponse, "人太多挤破头了");
        }

        @Override
        public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
            if (AndroidInstantRuntime.support($ipChange, "27590")) {
                $ipChange.ipc$dispatch("27590", new Object[]{this, i, mtopResponse});
                return;
            }
            super.apiLockedAndRequestQueued(i, mtopResponse);
            WmMonitorUtils.logInfo(TAG, "apiLockedAndRequestQueued");
            handleFailure(i, mtopResponse);
        }
    }


    /**
     * Shows one confirmation dialog for each block state parsed from the page when the action has
     * a recheck array; three block states mean three dialogs. Errors are reported and swallowed.
     */
    public static void showRecheck(Action3 b1, PageModel2 page, final String shopId, final Activity mActivity) {

        if (AndroidInstantRuntime.support($ipChange, "28150")) {
            $ipChange.ipc$dispatch("28150", new Object[]{b1, page, shopId, mActivity});
            return;
        }

        if (b1 == null) {
            return;
        }
        try {
            final JSONArray recheck = b1.recheck;
            if (recheck != null) {
                final List<BlockState> blockStates = TransformerProtocol.parseComponentVOs(page);
                for (final BlockState state : blockStates) {
                    RecheckDialog.showBuyConfirm(mActivity, shopId, state, recheck);
                }
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#showRecheck", e);
        }
    }

    /**
     * Shows alertMsg in a dialog whose only button is "确定"; an empty message shows nothing.
     */
    public static void showAlertMessage(final Action3 b1, final Activity mActivity) {

        if (AndroidInstantRuntime.support($ipChange, "28120")) {
            $ipChange.ipc$dispatch("28120", new Object[]{b1, mActivity});
            return;
        }

        if (b1 == null) {
            return;
        }
        try {
            final String toast = b1.alertMsg;
            if (TextUtils.isEmpty(toast)) {
                return;
            }
            if (TextUtils.isEmpty(toast)) {
                return;
            }
            StableAlertDialogBuilder builder = new StableAlertDialogBuilder(mActivity);
            builder.setContent(toast).setPositiveText("确定").buildAndShow();

        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#showAlertMessage", e);
        }
    }

    /**
     * Shows the action's toast text with whichever toast the feature switch selects; empty text
     * shows nothing.
     */
    public static void showToast(final Action3 b1, final Activity mActivity) {
        if (AndroidInstantRuntime.support($ipChange, "28278")) {
            $ipChange.ipc$dispatch("28278", new Object[]{b1, mActivity});
            return;
        }

        if (b1 == null) {
            return;
        }

        final String toast = b1.toast;
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        try {
            if (CartFeatureSwitch.isNewToastEnabled()) {
                NaiveToast.showText(mActivity, toast);
                return;
            }
            ToastDialog.makeToast(mActivity, toast, 0).show();
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#showToast", e);
        }
    }

    /**
     * An empty or missing list shows nothing. Otherwise, the unavailable items are shown in the
     * shop's theme color, or null when the shop has none.
     */
    public static void showInvalidFoods(Action3 b1, final String shopId, final Activity mActivity) {
        if (AndroidInstantRuntime.support($ipChange, "28140")) {
            $ipChange.ipc$dispatch("28140", new Object[]{b1, shopId, mActivity});
            return;
        }

        if (b1 == null) {
            return;
        }
        try {
            final List<Action3.InvalidFood> invalidFoods = b1.invalidFoods;
            if (CollectionUtils2.isCollectionEmpty(invalidFoods)) {
                return;
            }
            CheckFoodDialogHelper.alertUnavailItems(mActivity, invalidFoods, ShopThemeUtils.hasThemeColor(shopId)
                    ? ShopThemeUtils.getThemeColor(shopId) : null, null);
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#showInvalidFoods", e);
        }
    }

    /**
     * Only the first extra operation is used. Its sku ids are copied into a new list, and the SKU
     * panel opens with request code -1, no item id or scheme, and the given cartTag. Errors from a
     * missing field or from opening the panel are reported and swallowed.
     */
    public void showExtraOperations(final Action3 b1, final Activity mActivity, String cartTag) {
        if (AndroidInstantRuntime.support($ipChange, "28128")) {
            $ipChange.ipc$dispatch("28128", new Object[]{this, b1, mActivity, cartTag});
            return;
        }

        if (b1 == null) {
            return;
        }
        try {
            List<Action3.ExtraOperation> eOperations = b1.extraOperation;
            if (eOperations == null || eOperations.isEmpty()) {
                return;
            }

            final Action3.ExtraOperation eOperation = eOperations.get(0);

            String rId = eOperation.restaurantId;
            final List<String> newSkuIds = new ArrayList<>(eOperation.skuIds);

            SkuPanelActivity.SkuPanelParams params = new SkuPanelActivity.SkuPanelParams();
            params.itemId = null;
            params.restaurantId = rId;
            params.skuIds = newSkuIds;
            params.actionContent = eOperation.actionContent;
            params.themeColor = eOperation.themeColor;
            params.requestCode = -1;
            params.commodityDict = eOperation.commodityDict;
            params.disableCounter = eOperation.hiddenQuantity;
            params.scheme = null;
            params.cartTag = cartTag;
            params.comeFrom = eOperation.comeFrom;
            SkuPanelActivity.open(mActivity, params);
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#extraOperations", e);
        }
    }

    /**
     * Needs a title or an alert text; the button text defaults to "确定". It uses the context when
     * it is an Activity and the current activity otherwise, and skips a destroyed or finishing
     * one. The dialog cannot be cancelled or closed by touching outside it. Its exposure is
     * tracked right after show.
     */
    public static void showRemind(Remind remind, final String mShopCode,
                                  final Context context) {

        if (AndroidInstantRuntime.support($ipChange, "28265")) {
            $ipChange.ipc$dispatch("28265", new Object[]{remind, mShopCode, context});
            return;
        }

        if (remind == null) {
            return;
        }

        try {
            String title = remind.title;
            final String alert = remind.alert;
            String sureString = remind.action;

            if (TextUtils.isEmpty(sureString)) {
                sureString = "确定";
            }

            final HashMap<String, String> params = new HashMap<>();
            // A missing utType is tracked as an empty type, so the tracking map always has the
            // key.
            params.put("type", TextUtils.isEmpty(remind.utType) ? "" : remind.utType);

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(alert)) {
                return;
            }

            Activity mActivity;

            if (context instanceof Activity) {
                mActivity = (Activity) context;
            } else {
                mActivity = ActivityTracker.getInstance2().getCurrentActivity();
            }

            if (mActivity != null) {
                if (mActivity.isDestroyed()) {
                    return;
                }

                if (mActivity.isFinishing()) {
                    return;
                }
            }

            Dialog dialog = DesignDialog.builder(mActivity)
                    .setTitle(title)
                    .setMessage(alert)
                    .setPositiveText(sureString)
                    .setPositiveBackground(ShopThemeUtils.createThemeBackground(mShopCode))
                    .setNegativeListener(Dialog::dismiss)
                    .setPositiveListener((dialog1) -> {
                        if (AndroidInstantRuntime.support($ipChange, "27951")) {
                            $ipChange.ipc$dispatch("27951", new Object[]{remind, context, params, dialog1});
                            return;
                        }
                        dialog1.dismiss();
                        // The notify data is forwarded as a "WMUnServerNotification" broadcast
                        // only when present. The click is tracked either way.
                        if (remind.notify != null) {
                            final Intent intent = new Intent("WMUnServerNotification");
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("encryptEleStoreId", remind.notify.encryptEleStoreId);
                            map.put("type", remind.notify.type);
                            map.put("describe", remind.notify.describe);
                            intent.putExtra("params", map);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                        BaseUtils.trackClick("check-popup", "check-popup", "1", params);
                    }).setCancelable(false).setCanceledOnTouchOutside(false).build();

            dialog.show();
            BaseUtils.trackExpo("Exposure_check-popup", "check-popup",
                    "1", params);
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("Cart#showInvalidFoods", e);
        }
    }
}
