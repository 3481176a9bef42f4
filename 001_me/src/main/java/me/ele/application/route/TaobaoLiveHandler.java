package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@Params(":S{id}")
@RouterAlias("eleme://taobaoLive")
public class TaobaoLiveHandler extends TaoLiveHandler {
    private static transient IpChange $ipChange;

    @Override
    protected String getSchemeUrl() {
        IpChange change = $ipChange;
        // When the runtime supports method id "37418", the result comes from the dispatched call
        // and the literal below is skipped.
        if (AndroidInstantRuntime.support(change, "37418")) {
            return (String) change.ipc$dispatch("37418", new Object[]{this});
        }
        return "eleme://taobaoLive";
    }
}
