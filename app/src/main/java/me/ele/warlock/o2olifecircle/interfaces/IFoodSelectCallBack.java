package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.response.FoodSelectSelectResponse;

/**
 * 精选商品接口回调
 */
public interface IFoodSelectCallBack extends BaseCallBack {
    /**
     * 精选返回接口
     *
     * @param list
     */
    void onSuccess(List<FoodSelectSelectResponse.FoodEntity> list);

    /**
     * 空数据
     */
    void onEmpty();
}
