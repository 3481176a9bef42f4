/*
 * Wraps the gateway's member invoice endpoints in static helpers that can list, create, update and
 * delete a user's invoices. Each helper builds a GatewayRequest for either the user's invoice
 * collection or one invoice in it, and passes it to the shared NetworkManager to run
 * asynchronously. Results reach the caller only through the callback it supplies. Creation and
 * update send an InvoiceDetail serialised to JSON as the request body. No state is kept between
 * calls.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice.api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.NetworkManager;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceListCallback;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.InvoiceDetail;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.InvoiceRef;
import me.ele.echeckout.util.ObjectJson;
import me.ele.service.booking.model.Invoice;

public class InvoiceService {

    public static void loadInvoices(String userId, InvoiceListCallback callback) {
        // The anonymous TypeToken subclass keeps the generic List<Invoice> type, which a Class
        // literal cannot express after erasure, so the response can be parsed as a list.
        Type invoicesType = new TypeToken<List<Invoice>>() {
        }.getType();
        // The {user_id} placeholder is filled by addPathParam, and the key given there must match
        // the placeholder's name exactly.
        GatewayRequest request = new GatewayRequest.Builder("/member/v2/users/{user_id}/invoices")
                .addPathParam("user_id", userId).build();
        NetworkManager.getInstance().requestAsync(request, invoicesType, callback);
    }

    public static void createInvoice(String userId, InvoiceDetail invoiceDetail, GatewayCallback<InvoiceRef> callback) {
        GatewayRequest request = new GatewayRequest.Builder("/member/v2/users/{user_id}/invoices")
                .addPathParam("user_id", userId)
                .setBody(RequestBody2.create(ObjectJson.toJson3(invoiceDetail, "{}")))
                .setMethod(HttpMethod2.POST)
                .build();
        // The response is parsed into an InvoiceRef, whose id field is what the callback receives.
        NetworkManager.getInstance().requestAsyncByClass(request, InvoiceRef.class, callback);
    }

    public static void updateInvoice(String userId, long invoiceId, InvoiceDetail invoiceDetail, GatewayCallback<Void> callback) {
        // The long id is turned into a path segment with String.valueOf, so 42 gives
        // ".../invoices/42".
        GatewayRequest request = new GatewayRequest.Builder("/member/v2/users/{user_id}/invoices/{invoice_id}")
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id", String.valueOf(invoiceId))
                .setBody(RequestBody2.create(ObjectJson.toJson3(invoiceDetail, "{}")))
                .setMethod(HttpMethod2.PUT)
                .build();
        // The Void type means the callback gets no parsed payload.
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    public static void deleteInvoice(String userId, long invoiceId, GatewayCallback<Void> callback) {
        // Unlike the update request, no body is attached here.
        GatewayRequest request = new GatewayRequest.Builder("/member/v2/users/{user_id}/invoices/{invoice_id}")
                .addPathParam("user_id", userId)
                .addPathParam("invoice_id", String.valueOf(invoiceId))
                .setMethod(HttpMethod2.DELETE)
                .build();
        NetworkManager.getInstance().requestAsyncByClass(request, Void.class, callback);
    }
}
