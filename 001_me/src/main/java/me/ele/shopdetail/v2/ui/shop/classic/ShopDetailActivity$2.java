/*
 * Gateway callback for the menu request that feeds the activity's menu subject. Success pushes the
 * parsed menu and reports success with a network type tag. Failure reports the request error and
 * load result, then pushes an empty menu so subscribers still get a value.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.android.network.NetworkCall;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.shopdetail.ui.shop.classic.model.MenuDetailDO;
import me.ele.shopdetail.ui.shop.classic.monitor.ShopDetailMonitor;

public class ShopDetailActivity$2 extends GatewayCallback {
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$2(final ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onSuccess(final NetworkCall call, final int n, final Object o) {
        this.handleMenu(call, n, (MenuDetailDO)o);
    }
    
    @Override
    public void onFailure(final GatewayException exception) {
        ShopDetailMonitor.reportRequestError("fail", "menu", exception);
        ShopDetailMonitor.reportLoadResult("fail", exception.getMessage());
        ShopDetailActivity.getMenuSubject(this.this$0).onNext(new MenuDetailDO());
    }
    
    @Override
    public void onFinish(final NetworkCall call) {
    }
    
    public void handleMenu(final NetworkCall call, final int n, final MenuDetailDO menuDetailDO) {
        ShopDetailActivity.getMenuSubject(this.this$0).onNext(menuDetailDO);
        ShopDetailMonitor.reportMenuSuccess();
        // The "newNetwork" tag sets this gateway path apart from the menu callback that reports
        // "oldNetwork".
        ShopDetailMonitor.reportNetworkType("newNetwork");
    }
}
