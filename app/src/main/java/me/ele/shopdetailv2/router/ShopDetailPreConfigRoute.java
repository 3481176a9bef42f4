package me.ele.shopdetailv2.router;

import me.ele.cartv2.foodbar.FoodBarRules;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.shopdetailv2.unfeeling.UnfeelingHelper;
import me.ele.wm.config.WMConfig;
import me.ele.wm.utils.WmMonitorUtils;

@Route
@RouterAlias(value = "eleme://shopDetailPreConfig")
public class ShopDetailPreConfigRoute implements Executor2 {

    /**
     * Serves as the prefix of the name under which errors from execute are reported.
     */
    public static final String PRE_CONFIG_NAME = "ShopDetailPreConfig";

    @Override
    public void execute(RouteRequest request) {
        // One try covers all four steps, so a failure stops the remaining ones and is reported
        // rather than thrown to the router.
        try {

            UnfeelingHelper.init();

            ShopDetailOrangeConfig.initOrangeConfig();

            FoodBarRules.registerConfigListener();

            WMConfig.init();
        } catch (Throwable ex) {
            // Catching Throwable means errors as well as exceptions are reported under
            // "ShopDetailPreConfig#execute".
            WmMonitorUtils.reportLogicError(PRE_CONFIG_NAME + "#" + "execute", ex);
        }
    }
}
