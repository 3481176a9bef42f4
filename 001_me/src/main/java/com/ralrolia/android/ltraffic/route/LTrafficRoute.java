package com.ralrolia.android.ltraffic.route;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.UrlUtils;
import me.ele.router.KeepClass;
import me.ele.router.RouteHandler;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;

@RouterAlias("eleme://ltraffic")
@Params(value = ":S{url}")
@KeepClass
public class LTrafficRoute implements RouteHandler {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(1558179546);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UrlRouter urlRouter) throws Exception {
        IpChange ipChange = $ipChange;
        // When a $ipChange handler is installed the call is forwarded to it and the URL is not
        // opened here.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("execute.(Lme/ele/n/n;)V", new Object[]{this, urlRouter});
        } else {
            UrlUtils.open(LTrafficUtil.getApplication(), urlRouter.getString("url"));
        }
    }
}
