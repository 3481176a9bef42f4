/*
 * Sets up the rating page fragment by writing page settings into its arguments, among them the
 * lifecycle callback class ShopRateLifecycle. It also registers the comment image tap action and
 * returns a fixed page name and spmb value.
 */
package me.ele.shopdetail.rating;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import me.ele.android.emagex.container.EMagexFragment;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.shopdetail.rating.imagetap.TapCommentImageHandler;

public class ShopRateLMagexFragment extends EMagexFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LMagexInitializer.getJsApiRegistry().registerAction(new TapCommentImageHandler());
        // All argument writes come before super.onCreate, so they are in place when the base
        // creation runs; with null arguments none of them are set.
        if (getArguments() != null) {
            getArguments().putString("scene_name", "ELEME_SHOP_DETAIL_EVALUATION");
            // Stores an explicit null under lmagex, replacing any value the caller passed in.
            getArguments().putSerializable("lmagex",null);
            getArguments().putBoolean("page_need_apm",false);
            getArguments().putBoolean("autoZoomInForElder", true);
            getArguments().putString("pageLifeCycleClass", ShopRateLifecycle.class.getName());

            // 同时以 restaurantId 为键传入 restaurant_id
            if(!TextUtils.isEmpty(getArguments().getString("restaurant_id"))){
                getArguments().putString("restaurantId", getArguments().getString("restaurant_id"));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "Page_NewShopDetail";
    }
    @Override
    public String getSpmb() {
        return "b68407963";
    }
}
