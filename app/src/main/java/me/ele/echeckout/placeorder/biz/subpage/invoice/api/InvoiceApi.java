/*
 * Wraps the member gateway's invoice endpoints for one user: list, create, update and delete. Each
 * method builds a GatewayRequest with the user id filled into the path and sends it asynchronously
 * through the NetService singleton, and the caller's callback gets the parsed result. Create and
 * update also send the InvoiceRequest as a JSON body; update and delete add the invoice id to the
 * path.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice.api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.NetService;
import me.ele.echeckout.json.JsonSerializer;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceListCallback;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.Invoice;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.InvoiceRequest;

public class InvoiceApi {
    public static void getInvoices(String userId, InvoiceListCallback cb) {
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, so the
        // response can be parsed as a list rather than as a raw class.
        Type type= new TypeToken<List<me.ele.service.booking.model.Invoice>>(){}.getType();
        // No HTTP method is set here, unlike the other three calls, so the builder's default
        // applies.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/member/v2/users/{user_id}/invoices")
                .addPathParam("user_id",userId)
                .build();
        NetService.getInstance().requestAsyncByType(request,type, cb);
    }
    public static void createInvoice(String userId, InvoiceRequest invoice, BizCallback<Invoice>cb){
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/member/v2/users/{user_id}/invoices")
                .addPathParam("user_id",userId)
                .setBody(RequestBody2.create(JsonSerializer.toJson(invoice,"{}")))
                .setMethod(HttpMethod2.POST)
                .build();
        // The response is parsed as a single Invoice and handed to the callback.
        NetService.getInstance().requestAsyncByClass(request, Invoice.class, cb);
    }
    public static void updateInvoice(String userId,long invoiceId,InvoiceRequest invoice,BizCallback<Void>cb) {
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/member/v2/users/{user_id}/invoices/{invoice_id}")
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id",String.valueOf(invoiceId))
                .setBody(RequestBody2.create(JsonSerializer.toJson(invoice,"{}")))
                .setMethod(HttpMethod2.PUT)
                .build();
        // Void is passed as the result class, which matches the BizCallback<Void> type.
        NetService.getInstance().requestAsyncByClass(request,Void.class,cb);
    }
    public static void deleteInvoice(String userId,long invoiceId,BizCallback<Void>cb){
        GatewayRequest request=new GatewayRequest.GatewayRequestBuilder("/member/v2/users/{user_id}/invoices/{invoice_id}")
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id",String.valueOf(invoiceId))
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetService.getInstance().requestAsyncByClass(request,Void.class,cb);
    }
}
