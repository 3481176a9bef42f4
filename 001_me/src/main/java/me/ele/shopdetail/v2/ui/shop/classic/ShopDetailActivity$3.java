/*
 * Callback for the menu request on the older network path. On success it passes the menu to the
 * base callback, pushes it to the activity's menu subject and reports success tagged "oldNetwork".
 * Each of the four failure kinds (network, server, request and business) first runs the base
 * handling and then calls the activity's shared menu failure handler.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.http.BusinessError;
import me.ele.base.http.NetworkError;
import me.ele.base.http.RequestError;
import me.ele.base.http.ServerError;
import me.ele.shopdetail.ui.shop.classic.model.MenuDetailDO;
import me.ele.shopdetail.ui.shop.classic.monitor.ShopDetailMonitor;
import me.ele.shopping.biz.callback.BaseCallback;

public class ShopDetailActivity$3 extends BaseCallback
{
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$3(final ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void handleResponse(final MenuDetailDO menuDetailDO) {
        // The base callback handles the result before the subject emits it, so its own success
        // handling runs first.
        super.onSuccess(menuDetailDO);
        ShopDetailActivity.getMenuSubject(this.this$0).onNext(menuDetailDO);
        ShopDetailMonitor.reportMenuSuccess();
        ShopDetailMonitor.reportNetworkType("oldNetwork");
    }
    
    @Override
    public void onFailure(final NetworkError e) {
        super.onFailure(e);
        ShopDetailActivity.handleMenuFailure(this.this$0, e);
    }
    
    @Override
    public void onFailure(final ServerError f) {
        super.onFailure(f);
        ShopDetailActivity.handleMenuFailure(this.this$0, f);
    }
    
    @Override
    public void onFailure(final RequestError d) {
        super.onFailure(d);
        ShopDetailActivity.handleMenuFailure(this.this$0, d);
    }
    
    @Override
    public void onFailure(final BusinessError g) {
        super.onFailure(g);
        ShopDetailActivity.handleMenuFailure(this.this$0, g);
    }
    
    @Override
    public void onSuccess(final Object o) {
        this.handleResponse((MenuDetailDO)o);
    }
}
