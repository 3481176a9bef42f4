/*
 * Cart callback variant whose success also receives the added item's server ID as a string.
 */
package me.ele.service.cart;

public interface CartAddCallback extends CartResultCallback {
    void onSuccess(String addedServerId);
}
