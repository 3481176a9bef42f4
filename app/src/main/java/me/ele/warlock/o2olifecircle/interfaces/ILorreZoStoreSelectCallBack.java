package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.response.LorreZoStoreSelectSelectResponse;

/**
 * 口碑店铺列表接口
 */
public interface ILorreZoStoreSelectCallBack extends BaseCallBack {
    /**
     * @param list
     * @param error
     * @param total
     */
    void onSuccess(List<LorreZoStoreSelectSelectResponse.StoreEntity> list, String error, int total, int pageNumber, boolean hasMore);
}
