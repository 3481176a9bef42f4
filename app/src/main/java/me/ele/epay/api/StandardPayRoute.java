package me.ele.epay.api;

import androidx.annotation.Nullable;

import me.ele.epay.impl.ApiDelegate;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{params}")
@RouterAlias("eleme://cashier_standardpay")
public class StandardPayRoute implements Executor2 {
    public StandardPayRoute() {
    }

    @Override
    public void execute(RouteRequest request) {
        ApiDelegate.getInstance().getStandardPayDelegate().execute(request);
    }

    public interface Delegate {
        void execute(@Nullable RouteRequest request);
    }
}
