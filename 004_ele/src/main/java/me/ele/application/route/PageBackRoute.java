package me.ele.application.route;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.RouteIntent;

@RoutePath("eleme://page_back")
@RouteParams(":S{name}+")
public class PageBackRoute implements RouteHandler {

    private static final Map<String, String> PAGE_ALIASES = new HashMap<String, String>() {
        {
            put("my_gift_page", "eleme://red_envelopes");
            put("my_profile", "eleme://user_info");
        }
    };

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        String name = urlRouter.getString("name");

        // An empty or missing name ends the route silently.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String url = PAGE_ALIASES.get(name);

        // Names not in the alias table are ignored rather than reported.
        if (url != null) {
            RouteIntent.create(urlRouter.getContext(), url)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }
    }
}
