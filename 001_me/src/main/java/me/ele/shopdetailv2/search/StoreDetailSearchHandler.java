/*
 * Routes the storeDetailSearch URI to one of two shop-search screens, chosen by an A/B flag on
 * each call. When the flag is on, it builds a new route request to the complex-layer search page
 * carrying the restaurant id, the must-buy flag, a JSON string of request parameters and a JSON
 * string of tracking parameters. Otherwise it turns the incoming request into an intent for
 * ShopDetailV2SearchActivity.
 */
package me.ele.shopdetailv2.search;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetailv2.utils.AbtestUtils;

@RouteKeys(names = {":S{restaurant_id}", ":i{showMustBuyOnCurrent}", ":b{new}",})
@RouterAlias("eleme://storeDetailSearch")
public class StoreDetailSearchHandler implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1678384184);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange change = $ipChange;
        // When the runtime reports support for key "2513", the whole call is handed to the
        // dispatcher and the normal routing below is skipped.
        if (AndroidInstantRuntime.support(change, "2513")) {
            change.ipc$dispatch("2513", new Object[]{this, uriRequest});
            return;
        }
        boolean searchUseMagexEnabled = AbtestUtils.isSearchUseMagexEnabled();
        if (searchUseMagexEnabled) {
            UriRequest.Builder intentBuilder = UriRequest.builder(uriRequest.getContext(), "eleme://wm_shop_search_complexLayer");
            intentBuilder.appendParam("pageId", "SearchLanding");
            // A request without showMustBuyOnCurrent forwards 0.
            int showMustBuyOnCurrent = uriRequest.getInt("showMustBuyOnCurrent", 0);
            intentBuilder.appendParam("showMustBuyOnCurrent", Integer.valueOf(showMustBuyOnCurrent));
            final Map<String, Object> paramsMap = new HashMap<>();
            String locationInfoParamStr = "*";
            paramsMap.put("latitude", locationInfoParamStr);
            paramsMap.put("longitude", locationInfoParamStr);
            String restaurantId = uriRequest.getString("restaurant_id");
            paramsMap.put("eleStoreId", restaurantId);
            final String KEYWORD = "*";
            paramsMap.put("keyword", KEYWORD);
            final String OFFSET = "*";
            paramsMap.put("offset", OFFSET);
            final String LIMIT = "20";
            paramsMap.put("limit", LIMIT);
            final String BIZ_EXT = "*";
            paramsMap.put("bizExt", BIZ_EXT);
            // elemeUserId
            AccountFacade accountService = ServiceLocator.getAccountService();
            // elemeUserId is added only for a logged-in user, so for a guest the key is absent
            // from the JSON rather than null.
            if (accountService != null && accountService.isLogin()) {
                String elemeUserId = accountService.getUserId();
                paramsMap.put("elemeUserId", elemeUserId);
            }

            final Map<String, String> pageUtMap = new HashMap<>();
            final String SPM_B = "13088415";
            pageUtMap.put("pageName", "Page_ShopSearch");
            pageUtMap.put("spmB", SPM_B);


            intentBuilder.appendParam("restaurant_id", restaurantId);
            // The maps are serialized here, so any later put on them would not reach the target
            // page, and dispatch must stay the last step.
            intentBuilder.appendParam("requestParams", JSON.toJSONString(paramsMap));
            intentBuilder.appendParam("utParams", JSON.toJSONString(pageUtMap));
            intentBuilder.dispatch();
        } else {

            // The original URI string is kept under the "scheme" extra, and setClass fixes the
            // target activity whatever the intent held before.
            Intent intent = uriRequest.toIntent(this);
            intent.putExtra("scheme", uriRequest.getUri().toString());
            intent.setClass(uriRequest.getContext(), ShopDetailV2SearchActivity.class);
            uriRequest.getContext().startActivity(intent);
        }
    }
}
