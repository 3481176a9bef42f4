/*
 * Request callback for the shop-list request of CateListPage. A successful result is cast to
 * ShopListResult and passed to the page through access$500, and onFinish hides the page's loading
 * state. Each failure overload runs the RequestCallback default only while the object returned by
 * access$200 reports isActive(). Only the RequestError overload also posts CateListPage$4$1 to
 * show error view 1. Every method first checks $ipChange and, when it is set, hands the call and
 * its arguments to it instead of running its own body.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.request.BusinessError;
import me.ele.base.request.NetworkError;
import me.ele.base.request.RequestCallback;
import me.ele.base.request.RequestError;
import me.ele.base.request.ServerError;
import me.ele.base.utils.MainHandler;
import me.ele.shopping.biz.api.ShopListApi.ShopListResult;

public class CateListPage$4 extends RequestCallback {
    public static transient volatile IpChange $ipChange;
    public final CateListPage this$0;

    public CateListPage$4(CateListPage cateListPage) {
        this.this$0 = cateListPage;
    }

    @Override
    public void onSuccess(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ea580ec7", new Object[]{this, obj});
        } else {
            // The cast throws ClassCastException if anything other than a ShopListResult is
            // delivered.
            handleResult((ShopListResult) obj);
        }
    }

    public void handleResult(ShopListResult shopListResult) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dd4f846b", new Object[]{this, shopListResult});
        } else {
            CateListPage.access$500(this.this$0, shopListResult);
        }
    }

    @Override
    public void onFinish() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("badeed9", new Object[]{this});
        } else {
            this.this$0.hideLoading();
        }
    }

    @Override
    public void onFailure(NetworkError networkError) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aa31410c", new Object[]{this, networkError});
        } else if (CateListPage.access$200(this.this$0).isActive()) {
            super.onFailure(networkError);
        }
    }

    @Override
    public void onFailure(ServerError serverError) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aa31b56b", new Object[]{this, serverError});
        } else if (CateListPage.access$200(this.this$0).isActive()) {
            super.onFailure(serverError);
        }
    }

    @Override
    public void onFailure(BusinessError businessError) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aa3229ca", new Object[]{this, businessError});
        } else if (CateListPage.access$200(this.this$0).isActive()) {
            super.onFailure(businessError);
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The key string only identifies this overload to the hook; the branch below runs only
            // when no hook is set.
            ipChange.ipc$dispatch("aa329e29", new Object[]{this, requestError});
        } else if (CateListPage.access$200(this.this$0).isActive()) {
            super.onFailure(requestError);
            // Posting queues showErrorView to run after this callback returns, on
            // MainHandler.handler's thread, instead of calling it inline; it is skipped whenever
            // the isActive check above fails.
            MainHandler.handler.post(new CateListPage$4$1(this));
        }
    }
}
