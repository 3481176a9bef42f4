package me.ele.shopdetailv2.comment;

import android.content.Intent;

import me.ele.android.lmagex.container.PageConfig;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.shopdetail.rating.ShopRateLifecycle;

@Params(value = {":S{restaurant_id}", ":S{food_id}", ":S{sku_ids}", ":S{tag_name}", ":i{tag_count}", ":B{tag_unsatisfied}"})
@RouterAlias(value = "eleme://new_food_evaluate")
public class FoodCommentRouteHandler implements Executor2 {
    @Override
    public void execute(RouteRequest request) throws Exception {
        Intent intent = request.createIntent(this);
        // The whole URI, with the restaurant_id, food_id, sku_ids and tag parameters declared in
        // @Params, is passed on as a single string under the scheme extra.
        intent.putExtra("scheme", request.getUri().toString());
        intent.putExtra("pageLifeCycleClass", ShopRateLifecycle.class.getName());
        PageConfig pageConfig = new PageConfig();
        pageConfig.setBackgroundColor("#f5f5f5");
        pageConfig.setShowNavigationBar("NO");
        pageConfig.setStatusBarStyle("dark");
        intent.putExtra("lmagex", pageConfig);

        // setClass replaces whatever component createIntent set, so the activity started is
        // FoodCommentLmagexActivity.
        intent.setClass(request.getContext(), FoodCommentLmagexActivity.class);
        request.getContext().startActivity(intent);
    }
}
