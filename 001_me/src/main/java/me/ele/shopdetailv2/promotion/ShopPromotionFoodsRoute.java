/*
 * Handles the shop promotion-foods route in one of two ways, chosen by an A/B switch. When the
 * switch is on, it rebuilds the request as a dispatch to the complex-layer route. That dispatch
 * carries store and banner data, plus the user id when logged in, as a JSON requestParams string,
 * and tracking names as utParams. Otherwise it opens ShopPromotionFoodsActivityV2 with the
 * incoming request's extras.
 */
package me.ele.shopdetailv2.promotion;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetailv2.utils.AbtestUtils;

@Routable
@RouterAlias("eleme://wm_restaurant_promotion")
@RouteKeys(names = {
        ":S{restaurant_id}+",
        ":S{banner_id}",
        ":S{banner_index}",
        ":S{title}",
        ":S{content}",
        ":S{sequence}",
        ":i{showMustBuyOnCurrent}",
        ":S{spmb}",
        ":S{pageId}"
})
public class ShopPromotionFoodsRoute implements RouteHandler {

    public static final String ROUTE_NAME = "ShopPromotionFoodsRoute";

    @Override
    public void execute(UriRequest request) throws Exception {
        if (AbtestUtils.isPosterUseMagexEnabled()) {
            UriRequest.Builder builder;
            builder = UriRequest.builder(request.getContext(), "eleme://wm_shop_promotion_complexLayer");
            builder.appendParam("pageId", "promotionFoods");
            // A missing showMustBuyOnCurrent is forwarded as 0.
            builder.addParam("showMustBuyOnCurrent", request.getInt("showMustBuyOnCurrent", 0));

            Map<String, String> params = new HashMap<>();
            params.put("latitude", "*");
            params.put("longitude", "*");
            params.put("eleStoreId", request.getString("restaurant_id"));
            params.put("bannerId", request.getString("banner_id"));
            params.put("bannerIndex", request.getString("banner_index"));
            params.put("bizExt", "*");
            // The account service is null-checked, so clientEleUserId is added only when a
            // logged-in account exists; guests get requests without that key.
            AccountFacade accountFacade = ServiceLocator.getAccountService();
            if (accountFacade != null && accountFacade.isLogin()) {
                params.put("clientEleUserId", accountFacade.getUserId());
            }

            Map<String, String> utParams = new HashMap<>();
            String pageId = request.getString("pageId");
            String spmb = request.getString("spmb");
            // Missing or empty pageId and spmb fall back to fixed defaults, e.g. a request without
            // spmb sends spmB "15004698".
            utParams.put("pageName", TextUtils.isEmpty(pageId) ? "Page_ShopDetailPoster" : pageId);
            utParams.put("spmB", TextUtils.isEmpty(spmb) ? "15004698" : spmb);

            builder.appendParam("restaurant_id", request.getString("restaurant_id"));
            // Both maps are serialized with fastjson so each travels as a single string parameter.
            builder.appendParam("requestParams", JSON.toJSONString(params));
            builder.appendParam("utParams", JSON.toJSONString(utParams));
            builder.appendParam("title", request.getString("title"));

            // No navigation happens until dispatch, so all parameters must be appended before this
            // call.
            builder.dispatch();
        } else {
            Intent intent = request.toIntent(this);
            // The activity also receives the full original URI under "scheme".
            intent.putExtra("scheme", request.getUri().toString());
            intent.setClass(request.getContext(), ShopPromotionFoodsActivityV2.class);
            request.getContext().startActivity(intent);
        }
    }

}
