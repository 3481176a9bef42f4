package me.ele.android.wm_framework;

import android.content.Context;
import android.content.Intent;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{redirect}")
@RouterAlias("eleme://wm_home_redirect")
public class WmHomeRedirectHandler implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // A missing request or context ends the handler without navigating.
        if (request == null || request.getContext() == null) {
            return;
        }

        Context context = request.getContext();
        String redirectUrl = request.getString("redirect");
        // 先回到首页，再跳转到 redirect 指定的页面
        RouteRequest.newBuilder(context, "eleme://home")
                .putParam("scheme_component_flags", Integer.valueOf(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .withCallback(() -> {
                    navigateTo(context, redirectUrl);
                })
                .navigate();
    }


    private static void navigateTo(Context context, String redirectUri) {
        RouteRequest.newBuilder(context, redirectUri).navigate();
    }

}
