package me.ele.epay.api;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.impl.ApiDelegate;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(value = {":S{type}", ":S{__from__}", ":S{__context__}", ":S{__token__}"})
@RouterAlias(value = "eleme://password_page_back")
public class CashierPasswordPageBackRoute implements Executor2 {
    private static transient IpChange $ipChange;

    /**
     * 已登记到{@link me.ele.epay.impl.ApiDelegate}
     */
    public interface Delegate {
        /**
         * Implementations must accept a null request, as the parameter annotation marks.
         */
        void execute(@Nullable RouteRequest request);
    }

    @Override
    public void execute(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34090")) {
            change.ipc$dispatch("34090", new Object[]{this, request});
            return;
        }
        ApiDelegate.getInstance().getPasswordPageBackDelegate().execute(request);
    }
}
