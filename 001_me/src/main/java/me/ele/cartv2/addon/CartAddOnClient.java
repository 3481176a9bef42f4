/*
 * Requests a store's add-on menu over MTOP and publishes the parsed result on the default event
 * bus. Both public entry points end in requestAddOnDetail. fetchAddOn copies caller parameters and
 * leaves any earlier request running. initCartAddOn goes through doFetchAddOn and
 * doFetchAddOnByType with the default type, and cancels the request in flight. requestAddOnDetail
 * builds a JSON body from the store id, coordinates decoded from the current address, and optional
 * extra parameters. It stores the MtopBusiness in a field so a later cancelling call can stop it,
 * then sends the request asynchronously; failures are tracked and, for most kinds, reported to the
 * app monitor.
 */
package me.ele.cartv2.addon;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBusManager;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartAddOnDTO;
import me.ele.cart.CartBizNotifier;
import me.ele.cart.CartServices;
import me.ele.cart.util.BaseUtils;
import me.ele.component.support.MtopHelper;
import me.ele.service.address.AddressManager;
import me.ele.service.cart.CartResultCallback;
import me.ele.service.cart.FoodCombo;
import me.ele.service.shopping.model.CartItem;
import me.ele.wm.utils.MonitorLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CartAddOnClient {
    /**
     * Optional runtime replacement. Each method forwards to it and returns early when support
     * accepts that method's key.
     */
    private static transient IpChange $ipChange;

    /**
     * The cart type that doFetchAddOn always supplies.
     */
    public static final int DEFAULT_TYPE = 1;
    private static final String TAG = "CartAddOnClient";
    /**
     * Holds only the most recently created request. Each requestAddOnDetail call overwrites it, so
     * a request replaced without being cancelled can no longer be stopped through this field.
     */
    private MtopBusiness mtopBusiness;
    /**
     * Set once in the constructor. Every request reads its address text to derive latitude and
     * longitude.
     */
    protected AddressManager addressManager;

    static {
        ReportUtil.addClassCallTime(1647385807);
    }

    /**
     * Private so that the Holder's instance is the only one.
     */
    private CartAddOnClient() {
        addressManager = CartServices.getLocationService();
    }

    public static CartAddOnClient getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13014")) {
            return (CartAddOnClient) ipChange.ipc$dispatch("13014", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    /**
     * extraInfo must be non-null, because copying a null map throws before any request is made.
     * Only its "extraInfoParams" entry reaches the request body. isCancelMtop is false here, so an
     * earlier request keeps running alongside the new one.
     */
    public void fetchAddOn(String shopId, Map<String, Object> extraInfo, CartResultCallback cartResultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12989")) {
            ipChange.ipc$dispatch("12989", new Object[]{this, shopId, extraInfo, cartResultCallback});
        } else {
            requestAddOnDetail(shopId, null, null, null, null, new HashMap<>(extraInfo), null, -1, false, null, cartResultCallback, false);
        }
    }

    public void initCartAddOn(String shopId, List<CartItem> cartItemList, List<FoodCombo> cartComboList, boolean isLoginStatus, CartResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13020")) {
            ipChange.ipc$dispatch("13020", new Object[]{this, shopId, cartItemList, cartComboList, Boolean.valueOf(isLoginStatus), callback});
            return;
        }
        BaseUtils.LogD(TAG, "initCartAddOn shopId=" + shopId);
        // systemInfoParams is null, so the body carries only the fixed keys and location. The
        // version is 0 and a fresh default notifier is created per call.
        doFetchAddOn(shopId, cartItemList, null, cartComboList, 0, isLoginStatus, CartBizNotifier.DefaultCartBizNotifier.newInstance(), callback);
    }

    private void doFetchAddOn(String shopId, List<CartItem> cartItemList, HashMap<String, Object> systemInfoParams, List<FoodCombo> cartItemComboList, int cartVersionNo, boolean isLoginStatus, CartBizNotifier cartBizNotifier, CartResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12900")) {
            ipChange.ipc$dispatch("12900", new Object[]{this, shopId, cartItemList, systemInfoParams, cartItemComboList, Integer.valueOf(cartVersionNo), Boolean.valueOf(isLoginStatus), cartBizNotifier, callback});
            return;
        }
        BaseUtils.LogD(TAG, "doFetchAddOn new 2");
        // Passing true for isCancelMtop makes this path stop any earlier request before sending.
        doFetchAddOnByType(shopId, DEFAULT_TYPE, cartItemList, systemInfoParams, cartItemComboList, cartVersionNo, isLoginStatus, cartBizNotifier, callback, true);
    }

    private void doFetchAddOnByType(String shopId, Integer cartType, List<CartItem> cartItemList, HashMap<String, Object> systemInfoParams, List<FoodCombo> cartItemComboList, int cartVersionNo, boolean isLoginStatus, CartBizNotifier cartBizNotifier, CartResultCallback callback, boolean isCancelMtop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12920")) {
            ipChange.ipc$dispatch("12920", new Object[]{this, shopId, cartType, cartItemList, systemInfoParams, cartItemComboList, Integer.valueOf(cartVersionNo), Boolean.valueOf(isLoginStatus), cartBizNotifier, callback, Boolean.valueOf(isCancelMtop)});
            return;
        }
        BaseUtils.LogD(TAG, "doFetchAddOn new 3");
        // Empty strings are supplied for extraInfo and lastCategoryId. The remaining arguments
        // pass through unchanged.
        requestAddOnDetail(shopId, "", "", cartType, cartItemList, systemInfoParams, cartItemComboList, cartVersionNo, isLoginStatus, cartBizNotifier, callback, isCancelMtop);
    }

    private void requestAddOnDetail(String shopId, String extraInfo, String lastCategoryId, Integer cartType, List<CartItem> cartItemList, HashMap<String, Object> systemInfoParams, List<FoodCombo> cartItemComboList, int cartVersionNo, boolean isLoginStatus, CartBizNotifier cartBizNotifier, CartResultCallback callback, boolean isCancelMtop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12947")) {
            ipChange.ipc$dispatch("12947", new Object[]{this, shopId, extraInfo, lastCategoryId, cartType, cartItemList, systemInfoParams, cartItemComboList, Integer.valueOf(cartVersionNo), Boolean.valueOf(isLoginStatus), cartBizNotifier, callback, Boolean.valueOf(isCancelMtop)});
            return;
        }
        BaseUtils.LogD(TAG, "doFetchAddOn 4");
        // An empty shopId returns before anything is cancelled, so a request already in flight is
        // left alone and no callback fires.
        if (StringUtils2.isEmpty(shopId)) {
            BaseUtils.LogD(TAG, "return");
            return;
        }
        if (isCancelMtop) {
            // This stops the previous request but leaves the field set. The field is cleared
            // further down, before the new business object is stored.
            cancelRequest();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "originaljson");
        params.put("storeId", shopId);
        params.put("eleStoreId", shopId);
        // The address text is decoded as a geohash. Element 0 is taken as latitude and element 1
        // as longitude.
        double[] location = LocationUtils.decodeGeoHash(this.addressManager.getAddressText());
        double lat = location[0];
        double lng = location[1];
        params.put("latitude", Double.valueOf(lat));
        params.put("longitude", Double.valueOf(lng));
        if (systemInfoParams != null) {
            try {
                // putAll runs after the fixed keys, so a matching key overrides them. For example,
                // {"storeId":"7"} under "extraInfoParams" replaces the shopId value for storeId
                // but not for eleStoreId.
                params.putAll(new HashMap<>((Map) systemInfoParams.get("extraInfoParams")));
            } catch (Exception e) {
                // Reached when the "extraInfoParams" entry is missing (copying null throws) or is
                // not a Map (the cast fails). The error is logged and the request is still sent
                // with the base parameters.
                MonitorLogger.logLogicError("extraInfoParams parse error", e);
            }
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.addOnMenu");
        // fastjson serializes the map to a JSON object string that becomes the request data.
        String data = JSON.toJSONString(params);
        request.setData(data);
        request.setVersion("1.0");
        // The outcome is delivered only through the event bus and monitoring, not through the
        // callback arguments passed into this method.
        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1705170532);
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void onFailed(int id, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12849")) {
                    ipChange2.ipc$dispatch("12849", new Object[]{this, Integer.valueOf(id), mtopResponse});
                    return;
                }
                super.onFailed(id, mtopResponse);
                BaseUtils.slsTrack(mtopResponse);
                // Every failure first goes to slsTrack, then to an alarm under module "wm_cart",
                // point "interface_error", carrying the response's return code and message.
                AppMonitor.Alarm.commitFail("wm_cart", "interface_error", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12855")) {
                    ipChange2.ipc$dispatch("12855", new Object[]{this, Integer.valueOf(id), mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(id, mtopResponse, baseOutDo);
                BaseUtils.LogD(CartAddOnClient.TAG, "mtopCallback onSuccess");
                BaseUtils.slsTrack(mtopResponse);
                // Responses that are empty or carry no data are dropped silently, so subscribers
                // receive no event at all.
                if (baseOutDo == null || baseOutDo.getData() == null) {
                    BaseUtils.LogD(CartAddOnClient.TAG, "baseOutDo = null, return");
                    return;
                }
                // The cast assumes the result was parsed into CartAddOnDTO, the class handed to
                // asyncRequest below. Subscribers for that type on the default bus receive it.
                CartAddOnDTO addOnDTO = (CartAddOnDTO) baseOutDo;
                EventBusManager.getDefault().post(addOnDTO);
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void networkError(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12838")) {
                    ipChange2.ipc$dispatch("12838", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                super.networkError(i, mtopResponse);
                BaseUtils.slsTrack(mtopResponse);
                AppMonitor.Alarm.commitFail("wm_cart", "interface_error", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void requestExpired(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12859")) {
                    ipChange2.ipc$dispatch("12859", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                super.requestExpired(i, mtopResponse);
                BaseUtils.slsTrack(mtopResponse);
                AppMonitor.Alarm.commitFail("wm_cart", "interface_error", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void sessionInvalid(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12869")) {
                    ipChange2.ipc$dispatch("12869", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                super.sessionInvalid(i, mtopResponse);
                BaseUtils.slsTrack(mtopResponse);
                AppMonitor.Alarm.commitFail("wm_cart", "interface_error", mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void antiBrush(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12818")) {
                    ipChange2.ipc$dispatch("12818", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                // For anti-brush and the two lock cases, tracking runs before the superclass and
                // no monitor alarm is committed, unlike the four failures above.
                BaseUtils.slsTrack(mtopResponse);
                super.antiBrush(i, mtopResponse);
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void apiLocked(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12826")) {
                    ipChange2.ipc$dispatch("12826", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                BaseUtils.slsTrack(mtopResponse);
                super.apiLocked(i, mtopResponse);
            }

            @Override // me.ele.base.http.mtop.MtopManager.MtopCallback2
            public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "12835")) {
                    ipChange2.ipc$dispatch("12835", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                BaseUtils.slsTrack(mtopResponse);
                super.apiLockedAndRequestQueued(i, mtopResponse);
            }
        };
        MtopBusiness mtopBusiness2 = this.mtopBusiness;
        // A non-cancelling call skips this step, so the old request is simply forgotten when the
        // field is overwritten below.
        if (mtopBusiness2 != null && isCancelMtop) {
            mtopBusiness2.cancelRequest();
            this.mtopBusiness = null;
        }
        // The new business object must be stored before sending so that a later cancelling call
        // can reach it.
        this.mtopBusiness = MtopHelper.createMtopBusiness(request);
        this.mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        this.mtopBusiness.reqMethod(MethodEnum.POST);
        BaseUtils.LogD(TAG, "doFetchAddOn asyncRequest");
        // Returns without waiting; results arrive later in mtopCallback.
        MtopManager.asyncRequest(this.mtopBusiness, CartAddOnDTO.class, mtopCallback);
    }

    private void cancelRequest() {
        IpChange ipChange = $ipChange;
        // When no replacement handles the call, the current request is cancelled if one exists.
        // The field itself is left untouched.
        if (!AndroidInstantRuntime.support(ipChange, "12887")) {
            MtopBusiness mtopBusiness2 = this.mtopBusiness;
            if (mtopBusiness2 != null) {
                mtopBusiness2.cancelRequest();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("12887", new Object[]{this});
    }

    /**
     * The holder is initialized on the first getInstance call. Class initialization runs once
     * under the JVM's lock, so only one client is built even if threads race.
     */
    private static class Holder {
        private static final CartAddOnClient INSTANCE;

        static {
            ReportUtil.addClassCallTime(84438433);
            INSTANCE = new CartAddOnClient();
        }
    }
}
