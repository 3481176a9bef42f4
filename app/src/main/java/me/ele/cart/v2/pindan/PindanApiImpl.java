/*
 * Implements the group-order API as Mtop calls and registers the class as the singleton behind
 * PindanApi. Each method packs its arguments into a string-keyed map and serializes it to JSON as
 * the request body for a fixed API name at version 1.0. It then builds a business object with
 * original-JSON output and sends it asynchronously, parsing into a per-call response type and
 * relaying to the caller's listener through a WeakMtopCallback. The check call uses GET with
 * camelCase keys; cancel and save use snake_case keys, and save is sent by POST.
 */
package me.ele.cart.v2.pindan;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import javax.inject.Singleton;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cart.v2.model.ResponseEnvelope;
import me.ele.cart.v2.model.SavePindanDo;
import me.ele.o.registry.ModuleRegistration;
import me.ele.mtop.callback.MtopResultListener;
import me.ele.mtop.callback.WeakMtopCallback;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

@Singleton
@ModuleRegistration(type = PindanApi.class)
public class PindanApiImpl implements PindanApi {

    /**
     * Each of these three fields holds the most recent business object of its kind; only the check
     * one is read back, to cancel it.
     */
    private MtopBusiness checkBusiness;
    private MtopBusiness cancelBusiness;
    private MtopBusiness saveBusiness;

    protected AddressService locationService;

    /**
     * Looks up the address service on first use and caches it, so a value placed in the protected
     * field beforehand is kept instead.
     */
    private AddressService getLocationService() {
        if (locationService == null) {
            locationService = ServiceLocator.getCommonService();
        }
        return locationService;
    }

    @Override
    public void checkUserShopPinDan(final String shopId, final String userId, MtopResultListener<Object> listener) {
        final HashMap<String, String> data = new HashMap<>();
        data.put("shopId", shopId);
        data.put("userId", userId);
        data.put("comeFrom", "0");
        data.put("geohash", getLocationService().getCityId());

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.eleme.waimai.carts.pindan.checkUserShopPinDan");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");

        WeakMtopCallback callback = new WeakMtopCallback<Object>(listener);

        // Cancels a check still in flight before starting a new one, so only the latest check can
        // reach a listener.
        if (checkBusiness != null) {
            checkBusiness.cancelRequest();
            checkBusiness = null;
        }

        checkBusiness = MtopManager.alscBuyBusiness(request);
        checkBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        checkBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(checkBusiness, MtopPindanResponse.class, callback);
    }

    @Override
    public void cancelPinDan(String shopId, String pindanId, String sig, MtopResultListener<Void> listener) {
        final HashMap<String, String> data = new HashMap<>();
        data.put("restaurant_id", shopId);
        data.put("cart_id", pindanId);
        data.put("sig", sig);
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.eleme.waimai.carts.pindan.cancelPinDan");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");

        WeakMtopCallback callback = new WeakMtopCallback<Void>(listener);

        // Cancel and save start a new request each time without touching an earlier one of the
        // same kind.
        cancelBusiness = MtopManager.alscBuyBusiness(request);
        cancelBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        cancelBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(cancelBusiness, BaseOutDo.class, callback);

    }

    @Override
    public void setFoodsForPindan(final String shopId, String userId, String pindanId, String pindanSig, String owner, CartV2ResponseData.PageExt.BizData foodBuyDo, MtopResultListener<ResponseEnvelope> listener) {
        final HashMap<String, Object> data = new HashMap<>();
        data.put("restaurant_id", shopId);
        data.put("cart_id", pindanId);
        data.put("sig", pindanSig);
        data.put("owner", owner);
        data.put("come_from", "0");
        // The food data is serialized separately, so the body carries it as a JSON string nested
        // inside the outer JSON object.
        data.put("bizData", JSON.toJSONString(foodBuyDo));

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.eleme.waimai.carts.pindan.setFoodsForPindan");
        request.setData(JSON.toJSONString(data));
        request.setVersion("1.0");

        WeakMtopCallback callback = new WeakMtopCallback<ResponseEnvelope>(listener);

        saveBusiness = MtopManager.alscBuyBusiness(request);
        saveBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // Save is the only call sent by POST; its response is parsed as SavePindanDo and delivered
        // as a ResponseEnvelope listener result.
        saveBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(saveBusiness, SavePindanDo.class, callback);
    }
}
