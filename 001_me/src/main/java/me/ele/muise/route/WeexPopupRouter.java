/*
 * Popup version of the Weex page route. It keeps every step of the parent's navigation but always
 * opens WeexPopupActivity. is_transparent is still read in execute, yet it has no effect on which
 * activity opens.
 */
package me.ele.muise.route;

import android.app.Activity;

import me.ele.muise.page.WeexPopupActivity;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://weex_popup")
@Params(value = {
        ":S{weex_tpl}",
        ":S{page_name}",
        ":S{ut_page_extras}",
        ":S{page_height}", ":S{height}",
        ":S{lifecycle}",
        ":S{weex_cache_disabled}",
        ":S{engine_mode}",
        ":S{disable_pan}",
        ":S{wx_input_mode}",
        ":S{is_transparent}",
        ":S{mask_color}",
        ":S{corner_radius}"
})
public class WeexPopupRouter extends WeexPageRouter {
    public WeexPopupRouter() {
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return WeexPopupActivity.class;
    }
}
