/*
 * Opens the cart footer half-screen popup for the carts_footer_popup route. execute picks a tag
 * and hands off to openFooterPopup, which acts only when type is "4". It gathers the route
 * parameters into a Bundle, merges the raw params JSON with the tag and scheme into pop_params,
 * and builds a PageConfig whose bottom margin is measured from an anchor View on the current
 * Activity's screen. resolveActivity and measureAnchorOffset supply that margin, and
 * buildPopParams supplies the merged params. PopupDialogManager is reset before
 * CartsFooterPopDialog is shown with the finished Bundle.
 */
package me.ele.alsccarts.v2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.wm_framework.dialog.PopupAppearTracker;
import me.ele.android.wm_framework.dialog.PopupDialogManager;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.ScreenUtil2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(value = ":S{params}")
@RouterAlias(value = "eleme://carts_footer_popup")
public class CartsFooterPopupRoute implements Executor2 {
    private static final String TAG = "CartsFooterPopupRoute";

    @Override
    public void execute(RouteRequest request) {
        // Without a Context there is nothing to show a dialog on, so the request is dropped
        // silently.
        if (request == null || request.getContext() == null) {
            return;
        }
        // 支持 tag 透传，未传时用 hashCode 兜底
        String tag = request.getString("tag");
        if (TextUtils.isEmpty(tag)) {
            // The fallback tag depends on the request's hash code, so each request object gets its
            // own tag rather than one shared default.
            tag = "waimai_alert_" + request.hashCode();
        }
        openFooterPopup(request, tag);
    }

    public boolean openFooterPopup(RouteRequest request, String tag) {
        // type: 4 底部半弹窗
        String type = request.getString("type");
        String popParams = request.getString("params");
        // Only "4" opens anything; any other type, including a missing one, returns false and
        // touches no state.
        if (TextUtils.equals("4", type)) {
            LMagexInitializer.getJsApiRegistry().register(new PopupAppearTracker());
            String slideType = "Bottom";
            String sceneName = request.getString("scene_name");
            // 未传 popup 时使用默认配置
            String popupLmagex = request.getString("popup");
            boolean isDefaultStyle = false;
            // An empty popup value switches to a minimal JSON object and marks the default style,
            // which makes both backgrounds transparent below; a caller-supplied popup keeps opaque
            // white.
            if (TextUtils.isEmpty(popupLmagex)) {
                popupLmagex =
                    "{\"disableAutoClose\":true}";
                isDefaultStyle = true;
            }

            // 默认样式使用透明背景
            String popupBackgroundColor = isDefaultStyle ? "#00FFFFFF" : "#FFFFFFFF";
            String contentBackgroundColor = isDefaultStyle ? "#00FFFFFF" : "#FFFFFFFF";

            Map<String, Object> globalKey = new HashMap<>();
            globalKey.put("_common_popup_tag", tag);
            // Tag and scheme go into pop_params through buildPopParams, where they are merged
            // after the caller's params, so they win over any same-named keys from the request.
            globalKey.put("_common_popup_scheme", request.toString());

            Bundle bundle = new Bundle();
            boolean isCloseOnDisappear = request.getBoolean("close_on_disappear", false);
            bundle.putBoolean("close_on_disappear", isCloseOnDisappear);

            bundle.putString("carts_footer_pop_params", request.getString("footer_popup_params"));
            bundle.putString("scene_name", sceneName);
            bundle.putBoolean("page_need_startload", false);
            bundle.putBoolean("page_need_dev_tool", true);
            bundle.putString("is_mist_page", "1");
            bundle.putString("closePageIfLoadFail", "true");
            bundle.putSerializable("pop_params", buildPopParams(popParams, globalKey));

            // popupLmagex is spliced in unquoted, so it must itself be a JSON value or the parse
            // on the next statement fails.
            String lmagex =
                "{\"backgroundColor\": \"" + popupBackgroundColor + "\", \"contentBackgroundColor\": \"" + contentBackgroundColor + "\", "
                    + "\"loadingType\": \"progressHud\", "
                    + "\"popup\": " + popupLmagex
                    + "}";


            PageConfig pageConfig = JSON.parseObject(lmagex, PageConfig.class);
            // These setters override whatever the popup JSON said, so auto-close is always
            // disabled and the animation is always "Bottom".
            pageConfig.getPopup().setDisableAutoClose(true);
            pageConfig.getPopup().setAnimationType(slideType);

            // anchorView is optional; when the footer params are absent, params is null and the
            // tag falls back to the default inside measureAnchorOffset.
            JSONObject params = JSON.parseObject(bundle.getString("carts_footer_pop_params"));
            String anchorViewTag = params != null ? params.getString("anchorView") : null;
            int bottomPadding = measureAnchorOffset(resolveActivity(request), anchorViewTag);
            // A zero margin, which comes back when no Activity or anchor is found, keeps the popup
            // flush with the screen bottom.
            pageConfig.getPopup().setMargin((Padding) pageConfig.getPopup().getMargin().setBottom(bottomPadding));

            bundle.putSerializable("lmagex", pageConfig);

            // The manager is reset right before showing, so the new dialog starts from cleared
            // manager state.
            PopupDialogManager.reset();
            CartsFooterPopDialog.showPopWindow(request.getContext(), bundle);

            return true;
        }
        return false;
    }

    /**
     * 按 anchorViewTag 从 decorView 找到底部锚点 View，并量取其顶部与屏幕底部的距离（dp），作为弹窗下边距。
     * 取不到 Activity 或锚点时返回 0。
     */
    private int measureAnchorOffset(Activity activity, String anchorViewTag) {
        if (activity == null) {
            return 0;
        }
        String tag = TextUtils.isEmpty(anchorViewTag) ? "globalCartCheckout" : anchorViewTag;
        View decorView = activity.getWindow().getDecorView();
        View anchorView = decorView.findViewWithTag(tag);
        if (anchorView == null) {
            return 0;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        DisplayMetrics screenMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screenMetrics);
        // Distance from the anchor's top edge to the real screen bottom, converted to dp; e.g. a
        // 2400px-tall display with the anchor top at y=2250 gives 150px, which is 50dp at density
        // 3.
        return ScreenUtil2.pxToDp(screenMetrics.heightPixels - location[1]);
    }

    private JSONObject buildPopParams(String jsonStr, Map<String, Object> globalKey) {
        try {
            // Keys from jsonStr are copied first and globalKey second, so globalKey overwrites
            // duplicates; JSON that is not an object, such as an array, is ignored.
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(jsonStr)) {
                Object parseObject = com.alibaba.fastjson.JSON.parse(jsonStr);
                if (parseObject instanceof Map) {
                    object.putAll((Map) parseObject);
                }
            }
            if (globalKey != null && !globalKey.isEmpty()) {
                object.putAll(globalKey);
            }
            return object;
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * An Activity is a ContextWrapper too, so the direct Activity check must come before the
     * wrapper check. A wrapper whose base is not an Activity falls back to the tracker's current
     * Activity, and any other Context yields null, which measureAnchorOffset turns into a zero
     * offset.
     */
    private Activity resolveActivity(RouteRequest request) {
        Context context = request.getContext();
        if (context == null) {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
        return null;
    }
}
