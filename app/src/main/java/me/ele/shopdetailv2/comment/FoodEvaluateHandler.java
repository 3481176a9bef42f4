/*
 * Opens the food-evaluation page for its route: converts the routed request into an intent, adds
 * the raw URI, a lifecycle class name and a page style, then starts the comment activity.
 */
package me.ele.shopdetailv2.comment;

import android.content.Intent;

import me.ele.android.lmagex.container.PageConfig;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.shopdetail.rating.ShopRateLifecycle;

@RouteAlias(value = "eleme://new_food_evaluate")
@Params(value = {":S{restaurant_id}", ":S{food_id}", ":S{sku_ids}", ":S{tag_name}", ":i{tag_count}", ":B{tag_unsatisfied}"})
public class FoodEvaluateHandler implements Action3 {
    @Override
    public void execute(Request2 request) throws Exception {
        Intent intent = request.toIntent(this);
        // The full request URI travels as a string alongside the typed params the route declares.
        intent.putExtra("scheme", request.getUri().toString());
        intent.putExtra("pageLifeCycleClass", ShopRateLifecycle.class.getName());
        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#f5f5f5");
        pageConfig.setShowNavigationBar("NO");
        pageConfig.setStatusBarStyle("dark");
        // The page style is read under the "lmagex" key.
        intent.putExtra("lmagex", pageConfig);
        // The target class is set last, after all extras are added.
        intent.setClass(request.getContext(), FoodCommentLmagexActivity.class);
        request.getContext().startActivity(intent);
    }
}
