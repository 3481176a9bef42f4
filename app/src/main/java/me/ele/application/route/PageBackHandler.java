package me.ele.application.route;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.Scheme2;

/**
 * Returns to the given page.
 */
@RouterAlias("eleme://page_back")
@RouteKeys(names = ":S{name}+")
public class PageBackHandler implements RouteHandler {

    /**
     * A map consists of the name and scheme of the page.
     */
    private static final Map<String, String> SCHEME_ALIASES = new HashMap<String, String>() {{
        put("my_gift_page", "eleme://red_envelopes");
        put("my_profile", "eleme://user_info");
    }};

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        String pageName = uriRequest.getString("name");
        if (TextUtils.isEmpty(pageName)) return;

        String realScheme = SCHEME_ALIASES.get(pageName);
        if (realScheme == null) return;

        // The flags return to an existing instance of the target page, clearing those above it,
        // instead of stacking a new copy.
        Scheme2.newBuilder(uriRequest.getContext(), realScheme)
                .withComponentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }
}
