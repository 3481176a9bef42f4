/*
 * Declares two Gson request bodies for invoices, a draft and a final request, with identical
 * fields and JSON keys.
 */
package me.ele.booking.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.service.booking.model.Invoice;

public interface InvoiceApi {

    class InvoiceDraftRequest {

        @SerializedName("invoice_pay_to")
        private String invoicePayTo;

        @SerializedName("invoice_type")
        private int invoiceType;

        @SerializedName("tax_number")
        private String taxNumber;

        /**
         * The invoice type enum is stored as its integer code from getType, so the JSON carries a
         * number; a null type throws a NullPointerException here.
         */
        public InvoiceDraftRequest(String invoicePayTo, Invoice.InvoiceType invoiceType, String taxNumber) {
            this.invoicePayTo = invoicePayTo;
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

        /**
         * Built the same way as the draft request, so for equal inputs the two serialize to the
         * same JSON shape.
         */
        public InvoiceRequest(String invoicePayTo, Invoice.InvoiceType invoiceType, String taxNumber) {
            this.invoicePayTo = invoicePayTo;
            this.invoiceType = invoiceType.getType();
            this.taxNumber = taxNumber;
        }

    }

}
