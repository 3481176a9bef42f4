package me.ele.muise.h;

import android.app.Activity;

import me.ele.muise.page.WeexPopupActivity;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Params({":S{weex_tpl}", ":S{page_name}", ":S{ut_page_extras}", ":S{page_height}", ":S{height}",
		":S{lifecycle}", ":S{weex_cache_disabled}", ":S{engine_mode}", ":S{disable_pan}",
		":S{wx_input_mode}", ":S{is_transparent}", ":S{mask_color}", ":S{corner_radius}"})
@Route
@RouterAlias(value = "eleme://weex_popup")
public class WeexPopupHandler extends WeexPageHandler {
	// Always opens the popup activity, ignoring is_transparent, which the parent uses to choose
	// its activity.
	@Override
	protected Class<? extends Activity> getActivityClass(){
		return WeexPopupActivity.class;
	}
}
