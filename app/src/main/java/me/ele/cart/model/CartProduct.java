/*
 * Pairs an item id with a purchase status in a serializable value. The nested enum gives each
 * status a number, and Gson writes and reads the constants as the strings 0, 1 and -1. The
 * newProduct factories build instances, and the one-argument form uses NOT_SURE. equals treats two
 * products as equal only when both id and status match.
 */
package me.ele.cart.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartProduct implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The only constructor overwrites these initializers, so status is whatever value is passed
     * there, null included.
     */
    private long id = 0;
    private ProductStatus status = ProductStatus.NOT_SURE;

    /**
     * The SerializedName strings are what Gson uses for each constant; getValue returns the
     * matching int, so NOT_TO_BUY gives -1.
     */
    public enum ProductStatus {
        @SerializedName("0")
        NOT_SURE(0),
        @SerializedName("1")
        TO_BUY(1),
        @SerializedName("-1")
        NOT_TO_BUY(-1);
        
        int value;

        public int getValue() {
            return this.value;
        }

        private ProductStatus(int value) {
            this.value = 0;
            this.value = value;
        }
    }

    public CartProduct(long id, ProductStatus productStatus) {
        this.id = id;
        this.status = productStatus;
    }

    public static CartProduct newProduct(long id, ProductStatus productStatus) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27561") ? (CartProduct) change.ipc$dispatch("27561", new Object[]{Long.valueOf(id), productStatus}) : new CartProduct(id, productStatus);
    }

    /**
     * Shorthand for newProduct(id, ProductStatus.NOT_SURE), with its own dispatch check under a
     * separate key.
     */
    public static CartProduct newProduct(long id) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27567") ? (CartProduct) change.ipc$dispatch("27567", new Object[]{Long.valueOf(id)}) : new CartProduct(id, ProductStatus.NOT_SURE);
    }

    public void setStatus(ProductStatus productStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27575")) {
            change.ipc$dispatch("27575", new Object[]{this, productStatus});
        } else {
            this.status = productStatus;
        }
    }

    public ProductStatus getStatus() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27559") ? (ProductStatus) change.ipc$dispatch("27559", new Object[]{this}) : this.status;
    }

    public long getId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "27548") ? ((Long) change.ipc$dispatch("27548", new Object[]{this})).longValue() : this.id;
    }

    public void setId(long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27572")) {
            change.ipc$dispatch("27572", new Object[]{this, Long.valueOf(id)});
        } else {
            this.id = id;
        }
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27539")) {
            return ((Boolean) change.ipc$dispatch("27539", new Object[]{this, obj})).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof also admits subclasses of CartProduct.
        if (!(obj instanceof CartProduct)) {
            return false;
        }
        CartProduct cartProduct = (CartProduct) obj;
        // Enum constants are singletons, so != compares statuses correctly. A product with id 5
        // and TO_BUY is therefore unequal to one with id 5 and NOT_TO_BUY.
        if (this.id != cartProduct.id || this.status != cartProduct.status) {
            return false;
        }
        return true;
    }
}
