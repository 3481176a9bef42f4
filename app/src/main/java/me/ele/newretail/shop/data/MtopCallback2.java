package me.ele.newretail.shop.data;

/**
 * Result of a shop data request made through ShopDetailRequester: the parsed data, or the reason
 * the request failed.
 */
public interface MtopCallback2<T> {

    void onSuccess(T data);

    void onFailure(Throwable error);
}
