package me.ele.service.cart;

/** A cart request callback that learns which shop's cart the request succeeded for. */
public interface CartSuccessListener extends CartRequestCallback {

    void onSuccess(String shopId);

    @Override
    default void onSuccess() {
    }
}
