package me.ele.newretail.shop.data;

/**
 * 门店详情请求回调
 */
public interface RequestCallback<T> {
    /**
     * 门店详情接口请求成功时回调
     *
     * @param result 门店详情接口返回的数据
     */
    void onSuccess(T result);

    /**
     * 门店详情接口返回异常时回调
     *
     * @param e ShopDataException
     */
    void onError(Throwable e);
}
