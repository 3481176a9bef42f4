/*
 * Represents an invoice title entry: id, payee title, validity flag, tax number, personal or
 * company type, and owning user.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invoice implements Serializable {

    /**
     * Fixes the Java serialization version so stored instances stay readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 8299633118753881120L;

    /**
     * Gson reads id from either id or invoice_id but always writes it as id.
     */
    @SerializedName(value = "id", alternate = {"invoice_id"})
    private long id;

    /**
     * Reads the payee from invoice_pay_to or header; writes it as invoice_pay_to.
     */
    @SerializedName(value = "invoice_pay_to", alternate = {"header"})
    private String invoicePayTo;

    @SerializedName("is_valid")
    private int isValid;

    @SerializedName("tax_number")
    private String taxNumber;

    @SerializedName("invoice_type")
    private InvoiceType type;

    @SerializedName("user_id")
    private long userId;

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setType(InvoiceType type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    /**
     * Any type other than PERSONAL, including null, yields the company label 单位.
     */
    public String getTagName() {
        return type == InvoiceType.PERSONAL ? "个人" : "单位";
    }

    /**
     * Only 1 counts as valid; 0 or any other number reads as invalid.
     */
    public boolean isValid() {
        return isValid == 1;
    }

    public static enum InvoiceType {
        /**
         * Gson maps the JSON values "1" and "2" to these constants; the int field holds the same
         * number for callers.
         */
        @SerializedName("1")
        PERSONAL(1),
        @SerializedName("2")
        COMPANY(2);

        InvoiceType(int type) {
            this.type = type;
        }

        int type;

        public int getType() {
            return type;
        }
    }

    public InvoiceType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInvoicePayTo() {
        return invoicePayTo;
    }

    public void setInvoicePayTo(String invoicePayTo) {
        this.invoicePayTo = invoicePayTo;
    }

    /**
     * Two invoices are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Invoice invoice = (Invoice) o;

        return id == invoice.getId();

    }

}
