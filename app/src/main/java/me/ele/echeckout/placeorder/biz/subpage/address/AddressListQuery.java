/*
 * Sends an asynchronous POST asking for delivery addresses for a store request and buyer
 * coordinates, with results reported to a RequestTracker rather than returned. queryAddressList
 * copies its arguments into a QueryAddressRequest and wraps it in an MtopBusiness on the shared
 * MTOP instance. It sets the JSON type, the POST method and the domain, then passes it to
 * MtopManager with a callback named after the request's API.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.MtopQueryAddressResponse;
import me.ele.echeckout.placeorder.biz.subpage.address.bean.QueryAddressRequest;
import me.ele.echeckout.placeorder.biz.subpage.address.env.DomainConfig;
import me.ele.echeckout.ultronage.base.RequestTracker;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class AddressListQuery {

    /**
     * When AndroidInstantRuntime.support accepts this for a method's id, that method forwards its
     * arguments to ipc$dispatch and skips the rest of its body.
     */
    private static transient IpChange $ipChange;

    public static void queryAddressList(String storeRequest, double lat, double lng,
                                        RequestTracker tracker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31913")) {
            ipChange.ipc$dispatch("31913", new Object[]{storeRequest, lat, lng, tracker});
            return;
        }

        QueryAddressRequest addressRequest = new QueryAddressRequest();
        addressRequest.setStoreRequest(storeRequest);
        addressRequest.setBuyerLat(lat);
        addressRequest.setBuyerLng(lng);

        MtopBusiness business
                = MtopBusiness.build(MtopManager.getMtopInstance(), addressRequest, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Runs before asyncRequest so the domain settings are already on the request when it is
        // sent.
        DomainConfig.applyCustomDomain(business);
        MtopManager.asyncRequest(business, MtopQueryAddressResponse.class,
                RequestTracker.createCallback(addressRequest.getAPI_NAME(), tracker));
    }
}
