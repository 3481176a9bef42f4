package me.ele.application.route;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import me.ele.application.route.webintercept.ForceWindVaneInterceptor;
import me.ele.application.route.webintercept.LriverInterceptor;
import me.ele.application.route.webintercept.PhaInterceptor;
import me.ele.application.route.webintercept.WebInterceptor;
import me.ele.application.route.webintercept.WindVaneInterceptor;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import rx.functions.Func1;

@Routable
@RouterAlias("eleme://web")
@RouteKeys(names = {":S{url}+", ":S{title}", ":i{navType}", ":i{focuswv}", ":S{navColor}", ":S{wvBgColor}"})
public class WebRouter implements RouteHandler {
    // Each entry is a regex that must match the whole host; the "(.*\\.)*" prefix admits the bare
    // domain and any number of subdomains, so "m.taobao.com" matches but "taobao.com.evil" does
    // not.
    private static final Set<String> allowedHosts =  new HashSet<String>() {
        {
            add("(.*\\.)*app-main\\.example");
            add("(.*\\.)*app-cn\\.example");
            add("(.*\\.)*health-app\\.example");
            add("(.*\\.)*app-net\\.example");
            add("(.*\\.)*taopiaopiao\\.com");
            add("(.*\\.)*taobao\\.com");
        }
    };

    private List<Func1<UriRequest, Boolean>> interceptors = new ArrayList<>();

    // Earlier interceptors take precedence; WebInterceptor comes last.
    public WebRouter() {
        interceptors.add(new PhaInterceptor(this));
        interceptors.add(new LriverInterceptor(this));
        interceptors.add(new ForceWindVaneInterceptor(this));
        interceptors.add(new WindVaneInterceptor(this));
        interceptors.add(new WebInterceptor(this));
    }

    private boolean isAllowedHost(String url) {
        if (url == null) {
            return false;
        }

        // URLs with no host, such as relative or malformed ones, are rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }

        for (String allowedHost : allowedHosts) {
            try {
                // Patterns are compiled per call with case-insensitive matching, so "M.TAOBAO.COM"
                // also passes; a pattern that fails to compile is skipped rather than aborting the
                // check.
                Pattern p = Pattern.compile(allowedHost, Pattern.CASE_INSENSITIVE);
                if (p.matcher(host).matches()) {
                    return true;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return false;
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        // the first interceptor that handles the request stops the chain
        for (Func1<UriRequest, Boolean> interceptor : interceptors) {
            // If no interceptor returns true, the request is silently dropped.
            if (interceptor.call(request)) {
                break;
            }
        }
    }
}
