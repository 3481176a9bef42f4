package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;

/**
 * 精选商家接口回调
 */
public interface IStoreSelectCallBack extends BaseCallBack {
    /**
     * 精选返回接口
     * @param list
     * @param error
     * @param total
     */
    void onSuccess(List<StoreSelectSelectResponse.StoreEntity> list, String error, int total, boolean hasMore);
}
