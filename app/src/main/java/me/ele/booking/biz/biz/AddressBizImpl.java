/*
 * Sends an address deletion to the server. The parameters are serialized to JSON with the shared
 * GsonProvider instance and handed to MtopRequestHelper as the body of a GET request. The request
 * goes to a fixed MTOP API at version 1.0, and its outcome reaches the caller's callback.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.GsonProvider;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.utils.MtopRequestHelper;
import me.ele.o.registry.ModuleRegistration;

import mtopsdk.mtop.domain.MethodEnum;

@ModuleRegistration(type = AddressBiz.class)
public class AddressBizImpl implements AddressBiz {
    private static transient IpChange $ipChange;

    @Override
    public void deleteAddress(AddressApi.AddressParams addressParam, MtopRequestHelper.SimpleBizCallback<Void> callback) {
        // When $ipChange supports this method's key, it receives the call with the receiver and
        // arguments, and the request below is never built.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31434")) {
            change.ipc$dispatch("31434", new Object[]{this, addressParam, callback});
            return;
        }
        String api = "mtop.eleme.waimai.address.delete";
        String body = GsonProvider.getGson().toJson(addressParam);
        MtopRequestHelper.sendRequest(
                api,
                "1.0",
                "ali",
                MethodEnum.GET,
                null,
                body,
                null,
                Void.class,
                callback
        );
    }
}
