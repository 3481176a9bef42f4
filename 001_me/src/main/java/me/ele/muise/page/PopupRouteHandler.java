package me.ele.muise.page;

import android.content.Intent;
import android.net.Uri;

import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://muise_popup")
@Params(value = {":S{_mus_tpl}", ":S{_page_height}", ":S{_monitor_page}", ":S{_ut_page_params}"})
public class PopupRouteHandler implements Executor2 {

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        try {
            Uri uri = routeRequest.getUri();
            Intent intent = new Intent(routeRequest.getContext(), WeexPopupActivity.class);
            intent.putExtra("weex_tpl", uri.getQueryParameter("_mus_tpl"));
            // WeexPopupActivity reads page_height only when no "height" extra exists. A value
            // without a unit is treated as rpx.
            intent.putExtra("page_height", uri.getQueryParameter("_page_height"));
            intent.putExtra("page_name", uri.getQueryParameter("_monitor_page"));
            intent.putExtra("ut_page_extras", uri.getQueryParameter("_ut_page_params"));
            routeRequest.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
