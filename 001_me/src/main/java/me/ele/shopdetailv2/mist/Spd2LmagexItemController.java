/*
 * Controls a shop-detail item built on the lmagex complex-page base. The constructor registers the
 * node actions the item's template can fire by name, and guideOnceWillDisplay gives templates a
 * show-once flag. Actions registered by string map to classes the base creates, while instances
 * are registered directly, and showPopup is replaced rather than added. The nested share action
 * makes a network request and passes the returned string to the router using the outer
 * controller's context, which is why it is an inner, non-static class.
 */
package me.ele.shopdetailv2.mist;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.network.EmptyCallback;
import me.ele.component.complexpage.lmagex.BaseComplexItemController;
import me.ele.component.mist.action.ShowToastAction;
import me.ele.router.Router;
import me.ele.shopdetail.v2.ui.shop.classic.mist.action.PopExChangeAction;
import me.ele.shopdetailv2.mist.actions.LoginCheckedShowPopupAction;
import me.ele.shopdetailv2.mist.actions.OpenImAction;
import me.ele.shopdetailv2.mist.actions.PopupRefreshAction;
import me.ele.shopdetailv2.mist.actions.QuickBuyNodeAction;
import me.ele.shopdetailv2.mist.actions.ResetVideoStatusAction;
import me.ele.shopdetailv2.mist.actions.SetUpImAction;
import me.ele.shopdetailv2.mist.actions.ShowWmPopoverAction;
import me.ele.shopdetailv2.mist.actions.SlsTimingSenderAction;
import me.ele.shopdetailv2.mist.actions.ViewLocationAction;
import me.ele.shopdetailv2.utils.ShopNetworkApi;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.api.SingletonCacheApi;

public class Spd2LmagexItemController extends BaseComplexItemController {

    private static final String BIZ_CODE = "LmagexShopCache";

    public Spd2LmagexItemController(MistItem mistItem) {
        super(mistItem);
        // Instance registrations take their name from the action's own name(); ShowWmPopoverAction
        // is also registered below under the explicit name showWMPopover.
        registerAction(new ShowWmPopoverAction());
        registerAction(new ResetVideoStatusAction());
        replaceAction("showPopup", LoginCheckedShowPopupAction.class); // 覆盖lmagex 默认实现
        registerAction("showWMPopover", ShowWmPopoverAction.class);
        registerAction("quickBuy", QuickBuyNodeAction.class);
        registerAction(new HandleFoodShareInfoAction());
        registerAction("setUpIm", SetUpImAction.class);
        registerAction("openIM", OpenImAction.class);
        registerAction(new ViewLocationAction());
        registerAction(new SlsTimingSenderAction());
        registerAction(new PopupRefreshAction());

        registerAction("onPopExChange", PopExChangeAction.class);
        registerAction("showToast", ShowToastAction.class);

    }

    public class HandleFoodShareInfoAction implements NodeAction {

        HandleFoodShareInfoAction() {}

        @Override
        public String name() {
            return "handleFoodShareInfo";
        }

        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            // Only a HashMap payload is handled; any other Map type or null is ignored silently,
            // and the shopId and skuID entries come back null if the template omitted them.
            if (data instanceof HashMap) {
                Map<String, String> params = (HashMap<String, String>) data;
                ShopNetworkApi.fetchShareInfoBySku(params.get("shopId"), params.get("skuID"), new EmptyCallback() {
                    @Override
                    public void onSuccess(Call2 call, int statusCode, Object body) {
                        // The response body is cast to String and opened as a route, so a
                        // non-String body throws ClassCastException here; only onSuccess is
                        // overridden, so a failed request leads to nothing visible from this code.
                        showShareInfo(call, statusCode, (String) body);
                    }


                    public void showShareInfo(Call2 call, int var1, String shareInfoString) {
                        Router.open(Spd2LmagexItemController.this.getLMagexContext().getContext(), shareInfoString);
                    }
                });
            }
        }
    }

    /**
     * Returns true only on the first call for a key while the in-memory cache keeps the entry: a
     * first call with "tip" finds null, stores true and returns true, and every later call finds
     * true and returns false. Entries live under the LmagexShopCache namespace.
     */
    public boolean guideOnceWillDisplay(String key) {
        MemoryCacheImpl cacheService = (MemoryCacheImpl) BaseApplication.getInstance(SingletonCacheApi.class);
        Boolean isDisplayed = (Boolean) cacheService.get(BIZ_CODE, key, new CacheApi.CacheSpec[0]);
        if (isDisplayed != null && isDisplayed) {
            return false;
        }

        cacheService.put(BIZ_CODE, key, true, new CacheApi.CacheSpec[0]);
        return true;
    }
}
