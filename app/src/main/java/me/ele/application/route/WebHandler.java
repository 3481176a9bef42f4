package me.ele.application.route;

import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import me.ele.application.route.webintercept.LriverInterceptor;
import me.ele.application.route.webintercept.PhaInterceptor;
import me.ele.application.route.webintercept.ThemisInterceptor;
import me.ele.application.route.webintercept.UcWebRouteFilter;
import me.ele.application.route.webintercept.WeexInterceptor;
import me.ele.application.route.webintercept.WebInterceptor;
import me.ele.application.route.webintercept.WindVaneUrlInterceptor;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import rx.functions.Func1;

@Route
@Params({
        ":S{url}+",
        ":S{title}",
        ":i{navType}",
        ":i{focuswv}",
        ":S{navColor}",
        ":S{wvBgColor}",
})
@RouterAlias("eleme://web")
public class WebHandler implements Executor2 {
    private static transient IpChange $ipChange;

    // Regexes checked against the whole host, case-insensitively; "(.*\\.)*ele\\.me" matches
    // "ele.me" and "m.ele.me" but not "fooele.me" or "ele.me.net".
    private static final Set<String> ALLOWED_HOST_PATTERNS;

    static {
        ALLOWED_HOST_PATTERNS = new HashSet<String>() {{
            add("(.*\\.)*ele\\.me");
            add("(.*\\.)*eleme\\.cn");
            add("(.*\\.)*i-calorie\\.com");
            add("(.*\\.)*elenet\\.me");
            add("(.*\\.)*taopiaopiao\\.com");
            add("(.*\\.)*taobao\\.com");
        }};
    }

    // Order is priority: it is fixed in the constructor, and execute tries the entries from first
    // to last.
    private List<Func1<RouteRequest, Boolean>> interceptors = new ArrayList<>();

    public WebHandler() {
        interceptors.add(new ThemisInterceptor());
        interceptors.add(new PhaInterceptor(this));
        interceptors.add(new LriverInterceptor(this));
        interceptors.add(new WeexInterceptor());
        interceptors.add(new UcWebRouteFilter(this));
        interceptors.add(new WindVaneUrlInterceptor(this));
        interceptors.add(new WebInterceptor(this));
    }

    private boolean isAllowedHost(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37447")) {
            return ((Boolean) change.ipc$dispatch("37447", new Object[]{this, url})).booleanValue();
        }
        // A null URL, or one whose parsed Uri has no host (for example a relative path), is
        // rejected.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String domain = uri.getHost();
        if (domain == null) {
            return false;
        }
        for (String hostPattern : ALLOWED_HOST_PATTERNS) {
            // Each pattern is compiled on every call; a pattern that throws is treated as a
            // non-match and the next one is tried.
            try {
                if (Pattern.compile(hostPattern, Pattern.CASE_INSENSITIVE).matcher(domain).matches()) {
                    return true;
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return false;
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37456")) {
            change.ipc$dispatch("37456", new Object[]{this, request});
            return;
        }
        // The first interceptor that returns true ends the loop, so later ones never see the
        // request.
        for (Func1<RouteRequest, Boolean> interceptor : interceptors) {
            if (interceptor.call(request)) {
                break;
            }
        }
    }

}
