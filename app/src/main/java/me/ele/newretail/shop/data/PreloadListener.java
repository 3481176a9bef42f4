/*
 * Contract for starting a shop detail request ahead of use, plus the callback through which a
 * preloader delivers the result or a ShopDataException.
 */
package me.ele.newretail.shop.data;

import com.alibaba.fastjson.JSONObject;

import me.ele.newretail.shop.data.exception.ShopDataException;

public interface PreloadListener {

    void preload(JSONObject params);

    interface DetailCallback<T> {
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
        void onError(ShopDataException e);
    }
}
