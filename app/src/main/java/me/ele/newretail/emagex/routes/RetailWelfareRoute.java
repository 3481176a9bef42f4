package me.ele.newretail.emagex.routes;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.RetailSwitches;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://retail_welfare")
public class RetailWelfareRoute extends AbsRetailT3PrefetchRoute {

    @Override
    protected String getSceneCode() {
        return "ELEME_RETAIL_WELFARE_WHOLE";
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        String dispatchScheme = "";
        // When downgraded, open the supermarket page instead of the emagex container
        if (RetailSwitches.isExperimentEnabledDefaultOff("android_welfare_downgrade", "welfare_downgrade")) {
            // Fixed fallback scheme, shared by the area, brand and welfare routes except for
            // tab_name.
            dispatchScheme = "eleme://retail_supermarket?marsh_biz_id=retail_supermarket&theme_color=009EFE&theme_mid_color=169CFD"
                    + "&selected_color=E9F4FF&pre_biz_id=retail_supermarket_shoplist&from=kingkong&pre_title=%E9%99%84%E8%BF%91%E5%95%86%E5%AE%B6"
                    +"&theme_color_sale=009EFE&selected_color_sale=E9F4FF&pre_biz_id_new=emart_mix_list&tab_name=Page_Mine";
        } else {
            // Prefetch starts before dispatch so data loading overlaps with opening the page.
            doPrefetchLogic(request);
            dispatchScheme = request.toString().replace("eleme://retail_welfare?", "eleme://retail_emagex_fragment_container?page=welfare&");
        }
        SchemeDispatcher.dispatchUrl(request.getContext(), dispatchScheme);
    }
}
