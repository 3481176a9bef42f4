package me.ele.alsccarts;

import me.ele.alsccarts.v2.CartsActivity;
import me.ele.base.task.TaskExecutor2;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://carts")
@Params(value = {":S{subChannel}", ":S{subSubChannel}", ":S{bizParams}"})
public class CartsRoute implements Action3 {

    @Override
    public void execute(Request2 request) {
        // Queued before navigation so that the cached cart may already be in memory, or loading,
        // when the screen asks for it.
        TaskExecutor2.execute(CartsRoute::refreshCart);
        Action3.Navigator.startComponent(request, this, CartsActivity.class);
    }

    private static void refreshCart() {
        CartCache.getInstance().prefetch();
    }
}
