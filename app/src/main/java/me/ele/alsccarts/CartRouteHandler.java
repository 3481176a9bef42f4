package me.ele.alsccarts;

import me.ele.alsccarts.v2.CartsActivity;
import me.ele.base.task.TaskCoordinator;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://carts")
@Params({":S{subChannel}", ":S{subSubChannel}", ":S{bizParams}"})
public class CartRouteHandler implements Executor2 {

	/**
	 * 预拉去购物车数据
	 */
	private static void prefetchCart(){
		CartDataCache.getInstance().preFetch();
	}

	@Override
	public void execute(final RouteRequest request) {
		// The prefetch is handed to TaskCoordinator before navigation starts, so the disk read can
		// begin before the cart screen asks CartDataCache for data.
		TaskCoordinator.execute(()->{prefetchCart();});
		Executor2.Navigator.startWithExecutor(request, this, CartsActivity.class);
	}
}
