/*
 * Builds one gateway request per method and passes it to the shared NetService, together with the
 * type to decode the reply into and the caller's callback. Each request combines a path template
 * whose {placeholders} are filled by path parameters, an optional JSON body made with this
 * object's own Gson, and an HTTP method. The invoice calls share the /member/v2 user path and
 * differ by method: POST adds, PUT updates, DELETE removes, and listing sets none. Only directPay
 * takes the user id from the account service rather than from its caller. Each method first lets
 * $ipChange take the call.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.ServiceLocator;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.booking.biz.api.CartApi;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.PaymentApi;
import me.ele.booking.biz.callback.ItemListCallback;
import me.ele.booking.biz.model.Invoice;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.RenewScheme;

@ModuleRegistration(type = BookingBiz.class)
public class BookingBizImpl implements BookingBiz {
    /**
     * Checked at the top of every method; when it supports that method's key, the arguments are
     * forwarded to it and the local body does not run.
     */
    private static transient IpChange $ipChange;

    private String TAG = "BookingBizImpl";

    /**
     * Resolved from ServiceLocator once, when this object is constructed; only directPay reads it.
     */
    protected AccountFacade userService = ServiceLocator.getAccountService();

    /**
     * Serializes every request body in this class, rather than the GsonProvider instance used by
     * AddressBizImpl.
     */
    private Gson mGsonInstance = new Gson();

    @Override
    public void notifyVipPopupShown(String cartId, CartApi.CartSignRequest cartBody, String tag, EmptyCallback<RenewScheme> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31431")) {
            change.ipc$dispatch("31431", new Object[]{this, cartId, cartBody, tag, callback});
            return;
        }
        // addPathParam fills {cart_id} from cartId, so a cartId of 42 targets
        // /booking/v1/carts/42/svip_renew_popup.
        String api = "/booking/v1/carts/{cart_id}/svip_renew_popup";
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("cart_id", cartId)
                .setBody(RequestBody2.create(mGsonInstance.toJson(cartBody)))
                .setMethod(HttpMethod2.POST)
                .build();
        NetService.getInstance().requestAsyncByClass(request, RenewScheme.class, callback);
    }

    @Override
    public void getInvoiceList(String userId, ItemListCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31430")) {
            change.ipc$dispatch("31430", new Object[]{this, userId, callback});
            return;
        }
        // No body and no method are set, so the request uses whatever method the builder defaults
        // to.
        String api = "/member/v2/users/{user_id}/invoices";
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("user_id", userId)
                .build();
        // A TypeToken is needed because a generic List cannot be passed as a Class. Its elements
        // decode as the service-layer Invoice, not the biz-model Invoice that addInvoice returns.
        NetService.getInstance()
                .requestAsyncByType(request, new TypeToken<List<me.ele.service.booking.model.Invoice>>() {
                }.getType(), callback);
    }

    @Override
    public void addInvoice(String userId, InvoiceApi.InvoiceDraftRequest request, BizCallback<Invoice> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31427")) {
            change.ipc$dispatch("31427", new Object[]{this, userId, request, callback});
            return;
        }
        // Same path as the listing call, but POST with the draft as the JSON body; the reply
        // decodes into the biz-model Invoice.
        String api = "/member/v2/users/{user_id}/invoices";
        GatewayRequest gatewayRequest = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("user_id", userId)
                .setBody(RequestBody2.create(mGsonInstance.toJson(request)))
                .setMethod(HttpMethod2.POST)
                .build();
        NetService.getInstance()
                .requestAsyncByClass(gatewayRequest, Invoice.class, callback);
    }

    @Override
    public void updateInvoice(String userId, long invoiceId, InvoiceApi.InvoiceRequest request, BizCallback<Void> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31432")) {
            change.ipc$dispatch("31432", new Object[]{this, userId, invoiceId, request, callback});
            return;
        }
        // The long invoiceId is turned into text for the path, so 7 ends the path in /invoices/7.
        String api = "/member/v2/users/{user_id}/invoices/{invoice_id}";
        GatewayRequest gatewayRequest = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id", String.valueOf(invoiceId))
                .setBody(RequestBody2.create(mGsonInstance.toJson(request)))
                .setMethod(HttpMethod2.PUT)
                .build();
        // Void.class asks for no decoded payload, matching the callback's type.
        NetService.getInstance()
                .requestAsyncByClass(gatewayRequest, Void.class, callback);
    }

    @Override
    public void deleteInvoice(String userId, long invoiceId, BizCallback<Void> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31428")) {
            change.ipc$dispatch("31428", new Object[]{this, userId, invoiceId, callback});
            return;
        }
        // Same path and parameters as updateInvoice, but with DELETE and no body.
        String api = "/member/v2/users/{user_id}/invoices/{invoice_id}";
        GatewayRequest gatewayRequest = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id", String.valueOf(invoiceId))
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetService.getInstance()
                .requestAsyncByClass(gatewayRequest, Void.class, callback);
    }

    @Override
    public void directPay(String orderId, PaymentApi.PayRequest request, EmptyCallback<PaymentApi.PayResponse> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31429")) {
            change.ipc$dispatch("31429", new Object[]{this, orderId, request, callback});
            return;
        }
        // The user id is not a parameter here; it is read from userService each time directPay
        // runs.
        String api = "/bos/v3/users/{user_id}/orders/{order_id}/direct_pay";
        GatewayRequest gatewayRequest = new GatewayRequest.GatewayRequestBuilder(api)
                .setApi(api)
                .addPathParam("user_id", userService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(RequestBody2.create(mGsonInstance.toJson(request)))
                .setMethod(HttpMethod2.POST).build();
        // The reply decodes into PaymentApi.PayResponse for the EmptyCallback.
        NetService.getInstance().requestAsyncByClass(gatewayRequest, PaymentApi.PayResponse.class, callback);
    }

}
