/*
 * Shows a ShareDialog for an order when the share route is opened, handing it the context, the
 * order id and the router.
 */
package me.ele.order.route;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.order.ui.detail.dialog.ShareDialog;

@RouteTarget
@Params(value = ":S{order_id}+")
@Route(value = "eleme://order_share")
public class OrderShareRouteHandler implements RouteHandler {

  public OrderShareRouteHandler() {
  }

  @Override
  public void handle(UrlRouter urlRouter) throws Exception {
      List<String> orderIds = urlRouter.getParams("order_id");
      // Only the first order_id value is used; a missing or empty list does nothing.
      if (!CollectionUtils.isEmpty(orderIds)) {
        String orderId = orderIds.get(0);
        // The dialog appears only when that id is non-empty and the weapp parameter is true;
        // otherwise the route is ignored without any message.
        if (!StringUtils2.isEmpty(orderId) && urlRouter.getBooleanParam("weapp")) {
          DialogUtils.show(new ShareDialog(urlRouter.getContext(), orderId, urlRouter));
        }
      }
    }
}
