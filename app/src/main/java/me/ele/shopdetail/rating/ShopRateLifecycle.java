/*
 * Page callback for the rating page. It keeps the restaurant id from the page arguments when the
 * page context is created. On each API response it saves the shop theme from the response's ext
 * object under that id, then passes the response on.
 */
package me.ele.shopdetail.rating;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.shopdetail.rating.imagetap.TapCommentImageHandler;
import me.ele.wm.utils.ShopThemeUtils;

public class ShopRateLifecycle extends BasePageCallback {
    private static String TAG = "ShopRateLifecycle";
    private String restaurantId;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        super.onCreatePageContext(pageContext);
        // The same tap handler is also registered in ShopRateLMagexFragment.onCreate.
        LMagexInitializer.getJsApiRegistry().registerAction(new TapCommentImageHandler());
        restaurantId = pageContext.getArguments().getString("restaurant_id");
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        // Without an id or response data the theme step is skipped, yet every path still forwards
        // the response to the base callback.
        if (TextUtils.isEmpty(restaurantId) || response.data == null) {
            super.onRequestResponse(response);
            return;
        }
        JSONObject extObj = response.data.getJSONObject("ext");
        if (extObj != null) {
            ShopThemeUtils.saveShopTheme(restaurantId, extObj);
        }
        super.onRequestResponse(response);
    }
}
