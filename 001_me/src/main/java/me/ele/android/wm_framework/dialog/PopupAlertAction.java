/*
 * Handles the waimai_popup_alert route by turning a router request into a popup: execute reads
 * tag, type and epops_stack, then either queues the popup through PopManager (after a PopControl
 * check when a spaceCode is given) or shows it at once, tracking a popupAlert event either way.
 * showPopup dispatches on the type string: 2 opens the groot page, 4 opens an lmagex page, 5 and 6
 * show an lmagex pop dialog, and every other type parses params into a PopupConfig2 for a toast,
 * action sheet or title-button dialog. mergeParams and buildParams add the tag, scheme and, where
 * used, the pop id to the request's params JSON before they are handed to the page.
 */
package me.ele.android.wm_framework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig;
import me.ele.android.wm_framework.popup.PopupAction;
import me.ele.android.wm_framework.utils.WMSlsTrackUtils;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopNode;
import me.ele.pops2.popcontrol.PopControl;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router.Router.ActivityRouteBuilder;
import me.ele.wp.apfanswers.event.LogLevel2;

@RouteAlias(value = "eleme://waimai_popup_alert")
@Route
@Params(value = ":S{params}")
public class PopupAlertAction implements Action3 {
    /**
     * Chooses between queuing and immediate display; types 2 and 3 always take the immediate path
     * even when epops_stack is 1, and any epops_stack value other than "1" does too. A null
     * request or context returns before anything is shown or tracked.
     */
    @Override
    public void execute(final Request2 request) throws Exception {
        if (request == null || request.getContext() == null) {
            return;
        }

        String tag = request.getString("tag");
        if (TextUtils.isEmpty(tag)) {
            // Fallback tag built from the request's hash code, so reports for this popup still
            // carry a non-empty tag; a hash of 12345 gives the tag "12345".
            tag = request.hashCode() + "";
        }
        // A final copy is needed because the anonymous OnShowListener below captures it, while tag
        // itself is reassigned above.
        final String finalTag = tag;
        String type = request.getString("type");
        String epopsStack = request.getString("epops_stack");
        // Popups on the pop stack are queued through the pop manager and shown when their turn comes
        if (TextUtils.equals(epopsStack, "1") && !TextUtils.equals(type, "2") && !TextUtils.equals(type, "3")) {
            String node_id = request.getString("spaceCode");
            // A blank spaceCode skips the PopControl check and the popup is queued; only a present
            // spaceCode that PopControl refuses ends the call, tracked with canShowPop false.
            if (TextUtils.equals(epopsStack, "1") && !TextUtils.isEmpty(node_id)
                    && !PopControl.getInstance().canShowPopForNative(request.getContext(), node_id).canShow) {
                trackPopupAlert("", tag, request, false);
                return;
            }
            // The listener runs later, when PopManager gives this node its turn; the node's unique
            // id is handed to showPopup and from there into the lmagex params or dialog helpers.
            PopManager.getInstance().createPopWithPriority(request.getContext(), new PopNode.OnShowListener() {
                @Override
                public void onShow(PopNode popNode, Context context) {
                    String uniqueId = popNode.getUniqueId();
                    try {
                        // markPopShown only follows a true result, so empty type or params and
                        // unparseable config leave the node unmarked; tracking still records
                        // canShowPop true, and any exception is caught so it does not escape the
                        // listener.
                        if (showPopup(request, uniqueId, finalTag)) {
                            PopManager.getInstance().markPopShown(uniqueId, popNode);
                        }
                        trackPopupAlert("", finalTag, request, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, "LmagexPop", "s_home");
        } else {
            // On the direct path the return value of showPopup is ignored and the popup is always
            // tracked as shown.
            showPopup(request, null, tag);
            trackPopupAlert("", tag, request, true);
        }
    }

    /**
     * Logs one popupAlert custom event at Error level with a metric value of 1; dims come from
     * request strings plus the epopsStack argument, which execute always passes as an empty
     * string, and the whole request string goes into args as scheme.
     */
    public static void trackPopupAlert(String epopsStack, String tag, Request2 request, boolean canShowPop) {
        HashMap<String, String> dims = new HashMap<>();
        dims.put("epops_stack", epopsStack);
        dims.put("tag", tag);
        dims.put("type", request.getString("type"));
        dims.put("name", request.getString("name"));
        dims.put("scene", request.getString("scene"));
        dims.put("scene_name", request.getString("scene_name"));
        HashMap<String, Number> metrics = new HashMap<>();
        metrics.put("value", 1);
        HashMap<String, Object> args = new HashMap<>();
        args.put("scheme", request.toString());
        args.put("canShowPop", canShowPop);
        WMSlsTrackUtils.logCustomEvent("waimai", "popupAlert", metrics, dims, args, LogLevel2.Error);
    }

    /**
     * Returns true when a page, dialog or helper popup was started, and false for a missing
     * context, empty type or params, an unparseable config, or a type 3 toast.
     */
    public boolean showPopup(Request2 request, String uniquePopId, String tag) {
        if (request == null || request.getContext() == null) {
            return false;
        }
        String type = request.getString("type");
        String params = request.getString("params");
        // Only the tag is set here; reportPopupError fills in the action and message on failure.
        PopupAction.PopupEvent event = new PopupAction.PopupEvent();
        event.tag = tag;
        if (StringUtils2.isEmpty(type) || StringUtils2.isEmpty(params)) {
            PopupHelper.reportPopupError("type or params is empty", event, request.toString());
            return false;
        }

        if (TextUtils.equals("2", type)) {
            String name = request.getString("name");
            String scene = request.getString("scene");
            HashMap<String, Object> args = new HashMap<>();
            args.put("_common_popup_tag", tag);
            args.put("_common_popup_scheme", request.toString());
            ActivityRouteBuilder.of(request.getContext(), "eleme://groot")
                    .param("name", name)
                    .param("scene", scene)
                    .param("params", mergeParams(params, args))
                    .param("view", "1")
                    .start();
            return true;
        } else if (TextUtils.equals("4", type)) {
            // A new PopupAppearTracker is registered on every type 4 or type 5/6 call.
            LMagexInitializer.getActionRegistry().register(new PopupAppearTracker());
            String scene_name = request.getString("scene_name");
            String popup = request.getString("popup");
            String backgroundColor = "";
            String contentBackgroundColor = "";
            if (TextUtils.isEmpty(popup)) {
                // Used when the request has no popup value; a supplied value is spliced in
                // unescaped as a raw JSON value, so it has to be a JSON object for lmagexParam to
                // parse.
                popup = "{\"disableAutoClose\":true}";
            }

            // With the default popup this yields {"backgroundColor": "", "contentBackgroundColor":
            // "", "loadingType": "progressHud", "popup": {"disableAutoClose":true}}.
            String lmagexParam = "{" +
                    "\"backgroundColor\": \"" + backgroundColor + "\", " +
                    "\"contentBackgroundColor\": \"" + contentBackgroundColor + "\", " +
                    "\"loadingType\": \"progressHud\", " +
                    "\"popup\": " + popup + "}";
            HashMap<String, Object> args = new HashMap<>();
            args.put("_common_popup_tag", tag);
            args.put("_common_popup_scheme", request.toString());
            // The pop id is null when execute showed the popup directly instead of through
            // PopManager.
            args.put("_common_popup_pop_id", uniquePopId);
            // Registered before the page starts so that a ClosePageEvent can be reported with the
            // tag and scheme read back from pop_params.
            PopupErrorReporter.registerSingleton();
            ActivityRouteBuilder.of(request.getContext(), "eleme://lmagex")
                    .param("scene_name", scene_name)
                    .param("is_mist_page", "1")
                    .param("closePageIfLoadFail", Boolean.valueOf(true))
                    .param("lmagex", lmagexParam)
                    .param("pageLifeCycleClass", "me.ele.android.wm_framework.dialog.WMLmagexLifecycle")
                    .param("pop_params", mergeParams(params, args))
                    .start();
            return true;
        } else if (TextUtils.equals("5", type) || TextUtils.equals("6", type)) {
            LMagexInitializer.getActionRegistry().register(new PopupAppearTracker());
            String scene_name = request.getString("scene_name");
            HashMap<String, Object> args = new HashMap<>();
            args.put("_common_popup_tag", tag);
            args.put("_common_popup_scheme", request.toString());
            Bundle bundle = new Bundle();
            // close_on_disappear defaults to false when the request lacks it.
            bundle.putBoolean("close_on_disappear", request.getBoolean("close_on_disappear", false));
            bundle.putString("scene_name", scene_name);
            bundle.putBoolean("page_need_startload", false);
            bundle.putBoolean("page_need_dev_tool", true);
            bundle.putString("is_mist_page", "1");
            bundle.putString("closePageIfLoadFail", "true");
            bundle.putSerializable("pop_params", buildParams(params, args));
            PageConfig pageConfig = new PageConfig();
            pageConfig.setBackgroundColor("");
            pageConfig.setLoadingType("progressHud");
            PopupConfig popupConfig = new PopupConfig();
            popupConfig.setDisableAutoClose(true);
            popupConfig.setEventThrough(true);
            pageConfig.setPopup(popupConfig);
            bundle.putSerializable("lmagex", pageConfig);
            PopupErrorReporter.registerSingleton();
            WMLMagexPopDialog.showPopWindow(request.getContext(), bundle, uniquePopId);
            return true;
        } else {
            // A Gson parse failure is caught and leaves config null, which is then reported as
            // illegal params.
            PopupConfig2 config = null;
            try {
                config = GsonProvider.getGson().fromJson(params, new TypeToken<PopupConfig2>() {
                }.getType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (config == null) {
                PopupHelper.reportPopupError("illegal params", event, request.toString());
                return false;
            }
            if (TextUtils.equals("3", type)) {
                DialogHelper.showToast(request.getContext(), config, event, request.toString());
                // A toast counts as not shown, so its result is false after it is displayed.
                return false;
            }
            if (TextUtils.equals("1", type)) {
                DialogHelper.showActionSheet(request.getContext(), config, event, request.toString(), uniquePopId);
            } else {
                // Any other type, such as "7", falls through to the title-and-button dialog.
                DialogHelper.showTitleButtonDialog(request.getContext(), config, event, request.toString(), uniquePopId);
            }
        }
        return true;
    }

    /**
     * Returns the merged JSON string, or params unchanged if buildParams returns null; params
     * {"a":1} with a tag arg of "t" yields an object holding a, _common_popup_tag and
     * _common_popup_scheme.
     */
    private String mergeParams(String params, Map<String, Object> args) {
        try {
            JSONObject jsonParams = buildParams(params, args);
            if (jsonParams != null) {
                params = jsonParams.toJSONString();
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Only Error is caught, so a malformed params string makes JSON.parse throw an exception that
     * propagates out through mergeParams to showPopup's caller.
     */
    private JSONObject buildParams(String params, Map<String, Object> args) {
        try {
            JSONObject jsonParams = new JSONObject();
            if (!TextUtils.isEmpty(params)) {
                Object temp = JSON.parse(params);
                // A JSON array or bare value is dropped, leaving only the args; args are put last,
                // so they override params keys of the same name.
                if (temp instanceof Map) {
                    jsonParams.putAll((Map) temp);
                }
            }
            if (args != null && !args.isEmpty()) {
                jsonParams.putAll(args);
            }
            return jsonParams;
        } catch (Error e) {
            e.printStackTrace();
        }

        return null;
    }

}
