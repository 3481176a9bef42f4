/*
 * Quantity of one item in a category, built on the client and serialized to JSON. The
 * four-argument form also records an operation, which is otherwise left null.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 数量
 */
public class SkuQuantity implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("category_id")
    private long categoryId;
    /**
     * Both constructors assign quantity, so this default of 1 is overwritten whenever either one
     * runs.
     */
    @SerializedName("quantity")
    private long quantity = 1;

    /**
     * Boxed so it stays null when the three-argument constructor is used.
     */
    @SerializedName("operation")
    private Integer operation;

    public SkuQuantity(long id, long categoryId, long quantity) {
        this.id = id;
        this.quantity = quantity;
        this.categoryId = categoryId;
    }

    /**
     * A tying product as the checkout sends it back, with the item's pick operation.
     */
    public SkuQuantity(long id, long categoryId, long quantity, int operation) {
        // Reuses the three-argument constructor, then boxes and stores operation.
        this(id, categoryId, quantity);
        this.operation = operation;
    }
}
