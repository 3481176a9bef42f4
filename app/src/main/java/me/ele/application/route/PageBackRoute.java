package me.ele.application.route;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.SchemeRequest;

@Params(":S{name}+")
@RouterAlias("eleme://page_back")
public class PageBackRoute implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Filled once at class load by an instance initializer of an anonymous HashMap subclass; only
     * these two names lead anywhere.
     */
    private static final Map<String, String> pageAliases = new HashMap<String, String>() {
        {
            put("my_gift_page", "eleme://red_envelopes");
            put("my_profile", "eleme://user_info");
        }
    };

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        if (!AndroidInstantRuntime.support($ipChange, "37429")) {
            String string = routeRequest.getString("name");
            // Empty names and names missing from pageAliases end the route silently, with nothing
            // opened.
            if (!TextUtils.isEmpty(string)) {
                String str = pageAliases.get(string);
                if (str != null) {
                    SchemeRequest.createFromString(routeRequest.getContext(), str).addFlags(67108864).addFlags(536870912).addFlags(268435456).open();
                }
            }
        } else {
            $ipChange.ipc$dispatch("37429", new Object[]{this, routeRequest});
        }
    }
}
