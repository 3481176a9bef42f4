/*
 * Builds and sends the store discount query. buildDiscountRequest turns the current address's
 * geohash, the account's login state and the store id into a JSON data map on an MtopRequest.
 * fetchDiscount wraps that request in an MtopBusiness and posts it as original JSON; the response
 * is parsed as Spd2DiscountDo and delivered asynchronously to the caller's callback. Both methods
 * read the AddressManager and AccountFacade looked up when the instance is created.
 */
package me.ele.shopdetailv2.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.component.support.MtopHelper;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.shopdetailv2.floatlayer.discount.pos.Spd2DiscountDo;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class StoreDiscountRequester {
    /**
     * When AndroidInstantRuntime reports a replacement for a method, that method forwards its
     * receiver and arguments through this field's ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    protected AddressManager config = ServiceLocator.getService(AddressManager.class);
    protected AccountFacade account = ServiceLocator.getAccountService();

    static {
        ReportUtil.addClassCallTime(-1848382441);
    }

    private MtopRequest buildDiscountRequest(String eleStoreId, String businessType, String extraInfo,
                                             String extInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2380")) {
            return (MtopRequest) change.ipc$dispatch("2380", new Object[]{this, eleStoreId, businessType, extraInfo, extInfo});
        }
        // Index 0 of the decoded geohash is sent as latitude and index 1 as longitude.
        double[] decodes = LocationUtils.decodeGeoHash(config.getAddressText());
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(decodes[0]));
        params.put("longitude", String.valueOf(decodes[1]));
        params.put("cityId", config.getPhone());
        if (!TextUtils.isEmpty(businessType)) {
            params.put("businessType", businessType);
        }
        params.put("type", "originaljson");
        // userId is only sent for a logged-in account; anonymous requests omit the key entirely.
        if (account.isLogin()) {
            params.put("userId", account.getUserId());
        }
        params.put("eleStoreId", eleStoreId);
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extraInfo", extraInfo);
        }
        if (!TextUtils.isEmpty(extInfo)) {
            params.put("extInfo", extInfo);
        }


        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.item.discount");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    public void fetchDiscount(String eleStoreId, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2391")) {
            change.ipc$dispatch("2391", new Object[]{this, eleStoreId, callback});
            return;
        }
        // All three optional values are empty, so buildDiscountRequest skips them. For store id
        // "123" and a logged-in user, the data keys are latitude, longitude, cityId, type, userId
        // and eleStoreId.
        String businessType = "";
        String extraInfo = "";
        String extInfo = "";
        MtopRequest request = buildDiscountRequest(eleStoreId, businessType, extraInfo, extInfo);
        MtopBusiness mtopBusiness = MtopHelper.createMtopBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, Spd2DiscountDo.class, callback);
    }
}
