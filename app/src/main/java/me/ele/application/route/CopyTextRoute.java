package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{text}+")
@RouterAlias("eleme://copy")
public class CopyTextRoute implements Executor2 {

    private static transient IpChange $ipChange;


    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        if (AndroidInstantRuntime.support($ipChange, "37423")) {
            $ipChange.ipc$dispatch("37423", new Object[]{this, routeRequest});
            return;
        }
        String string = routeRequest.getString("text");
        StringUtils2.copyToClipboard(routeRequest.getContext(), string);
        // The toast is shown once the copy call returns, with no check that copying succeeded.
        NaiveToast.makeText(routeRequest.getContext(), "内容已经复制到剪粘版", 2500).show();

    }
}
