/*
 * Records one tying product by id together with the user's buy decision, which is NOT_SURE unless
 * a status is given; Cart keeps a list of these and finds them by id. Equality needs both id and
 * status to match, so the same id with different decisions counts as unequal. Status is written to
 * and read from JSON as the strings "0", "1" and "-1" through Gson, and it also carries the same
 * number as an int.
 */
package me.ele.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TyingProduct implements Serializable {

    private long id;

    /**
     * This default only applies to the field as declared; both constructor paths set status
     * explicitly.
     */
    private Status status = Status.NOT_SURE;

    public TyingProduct(long id, Status status) {
        this.id = id;
        this.status = status;
    }

    public static TyingProduct newProduct(long id, Status status) {
        return new TyingProduct(id, status);
    }

    public static TyingProduct newProduct(long id) {
        return new TyingProduct(id, Status.NOT_SURE);
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null) return false;

        if (!(o instanceof TyingProduct)) {
            return false;
        }

        TyingProduct ct = (TyingProduct) o;

        // True only when both the id and the status are equal.
        return !(id != ct.id || status != ct.status);
    }

    public enum Status {
        /**
         * <ul>
         * <li><strong>NOT_SURE</strong> Default status of a tying product</li>
         * <li><strong>TO_BUY</strong> The tying product is chosen to be bought</li>
         * <li><strong>NOT_TO_BUY</strong> The tying product is declined</li>
         * </ul>
         */
        @SerializedName(value = "0")
        NOT_SURE(0),
        @SerializedName(value = "1")
        TO_BUY(1),
        @SerializedName(value = "-1")
        NOT_TO_BUY(-1);

        /**
         * Holds the same number as the constant's serialized name, read through getValue.
         */
        int value = 0;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
