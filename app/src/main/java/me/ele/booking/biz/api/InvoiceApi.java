/*
 * Declares the REST calls for a user's saved invoice details: list, create, delete and update.
 * Each call puts the user id in the path, delete and update also carry the invoice id, and each
 * returns a call object of type ab. Create and update send a body whose fields Gson writes under
 * the snake_case names in the annotations. Both bodies store the invoice type as the int from
 * getType(), not as the enum.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.ApiPath;
import me.ele.Body;
import me.ele.DeletePath;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.PutPath;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.service.booking.model.Invoice;
import retrofit2.ab;

public interface InvoiceApi {

    @ApiPath("/member/v2/users/{user_id}/invoices")
    ab<List<Invoice>> getInvoices(@PathParam("user_id") String userId);

    @POST("/member/v2/users/{user_id}/invoices")
    ab<InvoiceRef> createInvoice(@PathParam("user_id") String userId, @Body InvoiceRequest invoiceBody);

    @DeletePath("/member/v2/users/{user_id}/invoices/{invoice_id}")
    ab<Void> deleteInvoice(@PathParam("user_id") String userId, @PathParam("invoice_id") long invoiceId);

    @PutPath("/member/v2/users/{user_id}/invoices/{invoice_id}")
    ab<Void> updateInvoice(@PathParam("user_id") String userId, @PathParam("invoice_id") long invoiceId, @Body
    InvoiceDraftRequest invoiceBody);

    /**
     * Update body; its fields and JSON names match InvoiceRequest field for field.
     */
    class InvoiceDraftRequest {

        @SerializedName("invoice_pay_to")
        private String invoicePayTo;

        @SerializedName("invoice_type")
        private int invoiceType;

        @SerializedName("tax_number")
        private String taxNumber;

        public InvoiceDraftRequest(String invoicePayTo, Invoice.InvoiceType invoiceType, String taxNumber) {
            this.invoicePayTo = invoicePayTo;
            // invoiceType must be non-null here, or the constructor throws NullPointerException.
            this.invoiceType = invoiceType.getType();
            this.taxNumber = taxNumber;
        }

    }

    class InvoiceRequest {

        @SerializedName("invoice_pay_to")
        private String invoicePayTo;

        @SerializedName("invoice_type")
        private int invoiceType;

        @SerializedName("tax_number")
        private String taxNumber;

        public InvoiceRequest(String invoicePayTo, Invoice.InvoiceType invoiceType, String taxNumber) {
            this.invoicePayTo = invoicePayTo;
            this.invoiceType = invoiceType.getType();
            this.taxNumber = taxNumber;
        }

    }

}
