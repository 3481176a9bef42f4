/*
 * Two-outcome callback for cart submit operations: success or failure.
 */
package me.ele.service.cart;

public interface CartResultCallback {
    void onSuccess();

    void onFailure();
}
