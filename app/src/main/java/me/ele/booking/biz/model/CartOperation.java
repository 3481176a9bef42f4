/*
 * One cart change with the JSON names Gson uses, built through a single constructor.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartOperation implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("quantity")
    private long quantity = 1;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("operation")
    private int operation;

    /**
     * Arguments run id, categoryId, quantity, operation, so quantity comes third here; the field
     * default of 1 is replaced by whatever quantity is passed.
     */
    public CartOperation(long id, long categoryId, long quantity, int operation) {
        this.id = id;
        this.quantity = quantity;
        this.categoryId = categoryId;
        this.operation = operation;
    }
}
