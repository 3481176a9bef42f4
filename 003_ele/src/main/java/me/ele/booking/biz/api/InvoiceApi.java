/*
 * Declares the invoice endpoints under /member/v2/users/{user_id}/invoices for listing, creating,
 * deleting and updating a user's invoices; each call returns an ab wrapper. Create and update send
 * a body whose field names come from the SerializedName annotations. The two body classes hold the
 * same three fields and differ only in the endpoint they are sent to.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Body;
import me.ele.DeletePath;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.PutPath;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.service.booking.model.Invoice;

import retrofit2.ab;

@ApiService
public interface InvoiceApi {
    @ApiPath("/member/v2/users/{user_id}/invoices")
    ab<List<Invoice>> getInvoices(@PathParam("user_id") String userId);

    @POST("/member/v2/users/{user_id}/invoices")
    ab<InvoiceRef> createInvoice(@PathParam("user_id") String userId, @Body InvoiceCreateBody invoiceBody);

    /**
     * The long argument is bound to the {invoice_id} path segment, whatever its parameter name.
     */
    @DeletePath("/member/v2/users/{user_id}/invoices/{invoice_id}")
    ab<Void> deleteInvoice(@PathParam("user_id") String userId, @PathParam("invoice_id") long addressId);

    @PutPath("/member/v2/users/{user_id}/invoices/{invoice_id}")
    ab<Void> updateInvoice(@PathParam("user_id") String userId, @PathParam("invoice_id") long invoiceId, @Body
    InvoiceUpdateBody invoiceBody);

    /**
     * Has no getters; its fields are read only when the body is serialized for updateInvoice.
     */
    class InvoiceUpdateBody {
        @SerializedName("invoice_pay_to")
        private String invoicePayTo;
        @SerializedName("invoice_type")
        private int invoiceType;
        @SerializedName("tax_number")
        private String taxNumber;

        /**
         * Stores the numeric code from invoiceType.getType(), so a null invoiceType throws a
         * NullPointerException here.
         */
        public InvoiceUpdateBody(String name, Invoice.InvoiceType invoiceType, String taxNum) {
            this.invoicePayTo = name;
            this.invoiceType = invoiceType.getType();
            this.taxNumber = taxNum;
        }
    }

    /**
     * Same wire fields as InvoiceUpdateBody, kept as a separate type for createInvoice.
     */
    class InvoiceCreateBody {
        @SerializedName("invoice_pay_to")
        private String invoicePayTo;
        @SerializedName("invoice_type")
        private int invoiceType;
        @SerializedName("tax_number")
        private String taxNumber;

        /**
         * As in the update body, invoiceType must be non-null, since getType() is called on it.
         */
        public InvoiceCreateBody(String name, Invoice.InvoiceType invoiceType, String taxNum) {
            this.invoicePayTo = name;
            this.invoiceType = invoiceType.getType();
            this.taxNumber = taxNum;
        }
    }
}
