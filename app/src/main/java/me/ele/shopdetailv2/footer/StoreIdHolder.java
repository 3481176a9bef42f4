/*
 * Adds a mutable store id string to the inherited default Magex host behaviour.
 */
package me.ele.shopdetailv2.footer;

import me.ele.component.magex.DefaultMagexHost;

public class StoreIdHolder extends DefaultMagexHost {
    /**
     * Null until set; package-private, so same-package code can bypass the setter.
     */
    String storeId;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
