/*
 * Declares a service call that returns an Observable of SuperFood for a shop, a menu and a list of
 * food ids, plus an optional image policy key and the excludeMistMinVer int.
 */
package me.ele.cartv2.biz.api;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.cartv2.ui.food.SuperFood;
import me.ele.j.reflect.ModuleMarker;

import rx.Observable;

@ModuleMarker
public interface FoodService {

    /**
     * 请求SuperFood信息
     */
    Observable<SuperFood> fetchFoodList(String shopId, String menuId, List<String> foodIds, @Nullable String imagePolicyKey, int excludeMistMinVer);

}
