package me.ele.epay.api;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.impl.ApiDelegate;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.WmLogger;

@Params(value = ":S{params}")
@RouterAlias(value = "eleme://get_cashier_url")
public class CashierPostGetUrlRoute implements Executor2 {
    private static transient IpChange $ipChange;

    private String TAG = "CashierPostGetUrlRoute";

    /**
     * 已登记到{@link me.ele.epay.impl.ApiDelegate}
     */
    public interface Delegate {
        void execute(@Nullable RouteRequest request);
    }

    @Override
    public void execute(@Nullable RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34061")) {
            change.ipc$dispatch("34061", new Object[]{this, request});
            return;
        }
        WmLogger.log(TAG, "execute");
        // The delegate is fetched from ApiDelegate on each call and not cached here, so whatever
        // the getter returns at call time handles the request.
        ApiDelegate.getInstance().getPostGetUrlDelegate().execute(request);
    }
}
