/*
 * Handles the route alias below by opening the half-screen activity with the request's parameters
 * carried in its intent, then turning off the window transition.
 */
package me.ele.component.halfscreen;

import android.content.Intent;

import me.ele.base.utils.ViewUtils5;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {
        ":S{api}",                  // 请求接口的地址
        ":i{height}",               // 高度或者距离屏幕顶部的距离
        ":i{heightType}",           // 0:表示height是距离屏幕顶部的距离 1:表示height是高度
        ":i{useCityId}",            // 1:表示使用cityId
        ":S{utParams}",             // 半屏弹窗上报ut信息 pageName/spmB/args
        ":S{requestParams}"         // 半屏弹窗请求参数
}
)
@RouteAlias(value = "eleme://tfsmBottomSheet")
public class TfsmBottomSheetRoute implements Action3 {
    @Override
    public void execute(Request2 request) throws Exception {
        Intent intent = request.toIntent(this);
        // Setting the class after the intent is built makes the target always the half-screen
        // activity.
        intent.setClass(request.getContext(), HalfScreenActivity.class);
        request.getContext().startActivity(intent);
        // Passing zero for both animations turns off the transition for the activity just started.
        ViewUtils5.getActivity(request.getContext()).overridePendingTransition(0, 0);
    }
}
