/*
 * Defines callbacks for tracking which featured foods are selected: update a food's selected
 * count, look up one food by shop and food ID, and list the current selections.
 */
package me.ele.warlock.o2olifecircle.interfaces;

import java.util.List;

import me.ele.warlock.o2olifecircle.presenter.FoodSelectController;
import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;

/**
 * 口碑精选商品选中接口回调
 */
public interface IKbFoodSelectCountCallBack {
    /**
     * 更新精选商品选中数量
     * @param shopId
     * @param update
     */
    int updateSelectFoodCount(String shopId,KbFoodSelectSelectResponse.FoodEntity update, int lastCount,boolean showToast);

    /**
     * Looks up one food's selection by both its shop ID and its food ID.
     */
    int findSelect(String shopId,String foodId);

    List<FoodSelectController.SelectData> getSelectedList();
}
