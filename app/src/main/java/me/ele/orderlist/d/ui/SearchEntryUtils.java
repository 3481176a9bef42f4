/*
 * Binds a search entry view to a keyword and handles its clicks. A click logs a tracking event,
 * then opens either a Flutter search page or the keyword itself as a scheme. SearchVersionConfig
 * decides which of the two runs.
 */
package me.ele.orderlist.d.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.orderlist.biz.search.SearchVersionConfig;
import me.ele.router.Request2;
import me.ele.service.address.AddressService;

public class SearchEntryUtils {

    /**
     * An empty keyword hides the view and returns before any click listener is set, so a listener
     * from an earlier bind stays attached.
     */
    public static void bindSearchEntry(@NonNull View view, String keyword){
        if (StringUtils2.isEmpty(keyword)){
            view.setVisibility(View.GONE);
            return;
        }else{
            // Exposure is tracked only when the view goes from GONE to visible. Binding a view
            // that is already shown again does not log a second exposure.
            if (view.getVisibility() == View.GONE){
                UTTrackerUtil.trackExpo("search", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "search";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }

            view.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick(v, keyword);
            }
        });
    }

    /**
     * Click tracking runs before either navigation branch, so every click is logged whatever page
     * it opens.
     */
    public static void onSearchClick(@NonNull View view, @NonNull String keyword) {
        UTTrackerUtil.trackClick(view, "search", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "search";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        if (SearchVersionConfig.getInstance().useJoinTao()){
            AddressService addressService =BaseApplication.getInstance(AddressService.class);
            JSONObject paramsObject = new JSONObject();
            // cityCode is left out when no AddressService is registered. The page is still opened
            // with only customHost.
            if (addressService!=null){
                paramsObject.put("cityCode",addressService.getCityCode());
            }
            // The Orange key "OrderList"/"isUseShopping" picks between two host families, and only
            // the exact string "1" turns it on. A missing value falls back to "0".
            boolean isUseShoppingDomain = "1".equals(OrangeConfig.getInstance().getConfig("OrderList", "isUseShopping", "0"));
            if (isUseShoppingDomain){
                if (AppUtils2.isProduction()) {
                    paramsObject.put("customHost", "shopping.example");
                } else if (AppUtils2.isPpeEnv()) {
                    paramsObject.put("customHost", "ppe-shopping.example");
                } else {
                    paramsObject.put("customHost", "acs-waptest.example");
                }
            }else{
                if (AppUtils2.isProduction()) {
                    paramsObject.put("customHost", "waimai-guide.example");
                } else if (AppUtils2.isPpeEnv()) {
                    paramsObject.put("customHost", "ppe-waimai-guide.example");
                } else {
                    paramsObject.put("customHost", "acs-waptest.example");
                }
            }
            Request2.builder(view.getContext(), "eleme://flutter")
                    .param("path","page/orderlist/order_search")
                    .param("params",paramsObject)
                    .dispatch();

        }else {
            // In this branch the keyword is passed to the dispatcher as the scheme to open.
            SchemeDispatcher.dispatch(view.getContext(), keyword);
        }
    }
}
