package me.ele.account.ui.info;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

@RouterAlias("eleme://user_info_v1")
public class UserInfoRouteHandler implements Executor2 {
    public UserInfoRouteHandler() {
        // Each handler instance is registered with LeakWatcher when it is created.
        LeakWatcher.watchObject(this);
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (BaseApplication.getInstance(AccountFacade.class).isLogin()) {
            RouteRequest.newBuilder(BaseApplication.get(), "eleme://user_info").open();
        } else {
            RouteRequest.newBuilder(BaseApplication.get(), "eleme://login").open();
        }
    }
}
