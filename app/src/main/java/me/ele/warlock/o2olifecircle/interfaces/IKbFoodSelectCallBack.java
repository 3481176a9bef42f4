package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;

/**
 * 精选商品接口回调
 */
public interface IKbFoodSelectCallBack extends BaseCallBack {
    /**
     * 精选返回接口
     *
     * @param list
     */
    void onSuccess(List<KbFoodSelectSelectResponse.FoodEntity> list,long total, boolean hasMoreData, boolean isRefresh);

    /**
     * 空数据
     */
    void onEmpty();
}
