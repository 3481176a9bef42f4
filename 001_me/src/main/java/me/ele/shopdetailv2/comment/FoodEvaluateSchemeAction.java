package me.ele.shopdetailv2.comment;

import android.content.Intent;

import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.shopdetailv2.utils.AbtestUtils;
import me.ele.shopping.ui.comment.FoodCommentNewActivity;

@RouteKeys(names = {":S{restaurant_id}", ":S{food_id}", ":S{sku_ids}", ":S{tag_name}", ":i{tag_count}",
        ":B{tag_unsatisfied}"})
@RouterAlias("eleme://new_food_evaluate")
public class FoodEvaluateSchemeAction implements RouteHandler {
    @Override
    public void execute(UriRequest request) throws Exception {
        // The switch is read on every call in this method, not stored in the handler.
        if (AbtestUtils.isFoodCommentUseLmagexEnabled()) {
            Intent intent = request.toIntent(this);
            // Passes the whole URI string so the target screen gets it unchanged.
            intent.putExtra("scheme", request.getUri().toString());
            // setClass replaces any component already on the intent from toIntent.
            intent.setClass(request.getContext(), FoodCommentLmagexActivity.class);
            request.getContext().startActivity(intent);
        } else {
            Intent intent = request.toIntent(this);
            intent.putExtra("scheme", request.getUri().toString());
            intent.setClass(request.getContext(), FoodCommentNewActivity.class);
            request.getContext().startActivity(intent);
        }

    }
}
