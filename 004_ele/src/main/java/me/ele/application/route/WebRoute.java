/*
 * Opens the url given in the url parameter, but refuses links that come from outside the app
 * unless their host matches an allowed pattern or the app is in debug mode. Accepted urls pass
 * through UrlResolver. A non-null result is opened directly; otherwise the route starts
 * AppWebActivity.
 */
package me.ele.application.route;

import android.net.Uri;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import me.ele.AutoRegister;
import me.ele.RouteHandler;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.StringUtils2Holder;
import me.ele.UrlRouter;
import me.ele.base.ServiceLocator;
import me.ele.base.AppConfig;
import me.ele.component.web.AppWebActivity;
import me.ele.base.url.UrlResolver;

@Route(value = "eleme://web")
@AutoRegister
@Params(value = {
        ":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}"
})
public class WebRoute implements RouteHandler {
    // Each entry is a regex matched case-insensitively against the whole host, so the "(.*\\.)*"
    // prefix admits the bare domain and subdomains of any depth, for example a.b.service.example.
    private static final Set<String> ALLOWED_HOSTS = new HashSet<String>() {
        {
            add("(.*\\.)*delivery\\.example");
            add("(.*\\.)*takeout\\.example");
            add("(.*\\.)*nutrition\\.example");
            add("(.*\\.)*service\\.example");
        }
    };

    private boolean isAllowedHost(String url) {
        if (url == null) return false;
        // A url that yields no host, such as a relative path, is rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String allowedHost: ALLOWED_HOSTS) {
            try {
                Pattern p = Pattern.compile(allowedHost, Pattern.CASE_INSENSITIVE);
                if (p.matcher(host).matches()) {
                    return true;
                }
            } catch (Exception ignore) {

            }
        }
        return false;
    }

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        boolean fromAppOutside = urlRouter.getBoolean("from_app_outside", false);
        String url = urlRouter.getString("url");

        // Navigation from inside the app skips the host check. External links are checked only
        // outside debug mode, and a rejected link shows a toast containing the url instead of
        // opening anything.
        if (!AppConfig.debugMode &&
                fromAppOutside &&
                !isAllowedHost(url)) {
            Toast.makeText(ServiceLocator.get(), "不支持打开外部链接：" + url, Toast.LENGTH_SHORT).show();
        } else {
            String resolved = UrlResolver.resolve(url);
            if (resolved != null) {
                StringUtils2Holder.open(urlRouter.getContext(), resolved);
            } else {
                RouteHandler.Helper.startActivity(urlRouter, this, AppWebActivity.class);
            }
        }
    }
}
