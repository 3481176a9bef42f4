/*
 * Gateway callback for the shop header request. Success pushes the header to the activity's header
 * subject and reports header success. Failure chooses the state layout view from the exception
 * name, sets the header state to -1, and reports the request error and load result.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.android.network.NetworkCall;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.component.errorview.ErrorTypeMapper;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.monitor.ShopDetailMonitor;

public class ShopDetailActivity$37 extends GatewayCallback {
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$37(final ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onSuccess(final NetworkCall call, final int n, final Object o) {
        this.handleHeader(call, n, (HeaderDetailDO)o);
    }
    
    @Override
    public void onFailure(final GatewayException exception) {
        // A gateway error named "STORE_STATUS_ERROR" shows the shop closed view. Any other name is
        // mapped by ErrorTypeMapper to an error type for the generic error view.
        if ("STORE_STATUS_ERROR".equals(exception.getName())) {
            ShopDetailActivity.getStateLayout(this.this$0).showShopClosed();
        }
        else {
            ShopDetailActivity.getStateLayout(this.this$0).showError(ErrorTypeMapper.map(exception));
        }
        // The header state is set to -1 after the view is chosen, on both branches.
        ShopDetailActivity.setHeaderState(this.this$0, -1);
        ShopDetailMonitor.reportRequestError("fail", "header", exception);
        ShopDetailMonitor.reportLoadResult("fail", exception.getMessage());
    }
    
    @Override
    public void onFinish(final NetworkCall call) {
    }
    
    public void handleHeader(final NetworkCall call, final int n, final HeaderDetailDO headerDetailDO) {
        ShopDetailActivity.getHeaderSubject(this.this$0).onNext(headerDetailDO);
        ShopDetailMonitor.reportHeaderSuccess();
    }
}
