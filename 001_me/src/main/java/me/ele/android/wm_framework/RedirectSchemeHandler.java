package me.ele.android.wm_framework;

import android.content.Context;
import android.content.Intent;

import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@Params(value = ":S{redirect}")
@RouteAlias(value = "eleme://wm_home_redirect")
public class RedirectSchemeHandler implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        // Without a context nothing can be launched, so the request is dropped.
        if (request == null || request.getContext() == null) {
            return;
        }

        Context context = request.getContext();
        String redirectUrl = request.getString("redirect");
        // SINGLE_TOP with CLEAR_TOP reuses a running home activity and clears activities above it.
        // The redirect is started from this request's callback rather than directly.
        Request2.builder(context, "eleme://home")
                .setOption("scheme_component_flags", Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setCallback(() -> {
                    openRedirect(context, redirectUrl);
                })
                .getOptions();
    }

    private static void openRedirect(Context context, String redirectUrl) {
        Request2.builder(context, redirectUrl).getOptions();
    }
}
