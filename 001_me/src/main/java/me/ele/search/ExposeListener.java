/*
 * Declares one callback that receives an Android View with its ShopWithFoods data.
 */
package me.ele.search;

import android.view.View;

import me.ele.search.biz.model.ShopWithFoods;

public interface ExposeListener {

    void onExpose(View view, ShopWithFoods shopWithFoods);

}
