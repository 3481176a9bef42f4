package me.ele.shopping.route;

import android.content.Intent;

import me.ele.ActivityUtils;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.UrlRouter;
import me.ele.shopping.ui.food.FoodActivity;

@RouteTarget
@Params(a = {":S{restaurant_id}+", ":S{food_identities}+", ":S{rank_id}", ":B{is_promotion}"})
@Route(a = "eleme://food_detail")
public class FoodDetailRoute implements RouteHandler {

    @Override
    public void open(UrlRouter urlRouter) throws Exception {
        Intent intent = urlRouter.toIntent(this);
        intent.setClass(urlRouter.getContext(), FoodActivity.class);
        urlRouter.getContext().startActivity(intent);
        // Passing 0 for both enter and exit animations suppresses the default activity transition.
        ActivityUtils.toActivity(urlRouter.getContext()).overridePendingTransition(0, 0);
    }
}
