/*
 * Helpers for placing a canvas view in its host layout and for turning a canvas element's attrs,
 * config and events maps into FTinyCanvasWidgetParams. parseCanvasParams calls most of the rest:
 * it reads element/id, offscreen, width and height (with any "px" suffix removed), disableScroll
 * and type from attrs, the background color from config and the event names from events, then
 * builds the canvas id from the page id and dom id. The view helpers walk up the parent chain,
 * treating a view's parent as its container and the container's parent as the root. px2dip caches
 * the display density in a static field the first time it is read successfully.
 */
package com.alibaba.triver.flutter.canvas.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.triver.flutter.canvas.misc.CanvasUtil;
import com.alibaba.triver.flutter.canvas.misc.FTinyAppEnv;
import com.alibaba.triver.flutter.canvas.widget.FTinyCanvasWidgetParams;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FTinyCanvasUtil {
    private static transient IpChange $ipChange;
    /**
     * Cached display density shared by every caller; zero means not yet read, and only initScale
     * sets it.
     */
    private static float scale;

    /**
     * Current canvas view wrapper.
     * <p>
     * Layout structure: canvasView -> container -> root
     */
    public static View findEmbedViewRoot(View view) {
        if (AndroidInstantRuntime.support($ipChange, "256399")) {
            return (View) $ipChange.ipc$dispatch("256399", new Object[]{view});
        }
        View canvasView = findCanvasViewContainer(view);
        if (canvasView != null) {
            return (View) canvasView.getParent();
        }
        return null;
    }

    public static View findCanvasViewContainer(View view) {
        if (AndroidInstantRuntime.support($ipChange, "256392")) {
            return (View) $ipChange.ipc$dispatch("256392", new Object[]{view});
        }
        // The view itself must be non-null; only its direct parent is returned.
        ViewParent viewParent = view.getParent();
        return viewParent != null ? (View) viewParent : null;
    }

    /**
     * True only when the view has a parent and that parent's own parent is a FrameLayout.
     */
    public static boolean isEmbedMixRender(View view) {
        if (AndroidInstantRuntime.support($ipChange, "256436")) {
            return (boolean) $ipChange.ipc$dispatch("256436", new Object[]{view});
        }
        View canvasViewContainer = findCanvasViewContainer(view);
        return (canvasViewContainer != null)
                && (canvasViewContainer.getParent() != null)
                && (canvasViewContainer.getParent() instanceof FrameLayout);
    }

    /**
     * Converts pixels to dip; adds 0.5 so the int cast rounds instead of truncating.
     */
    public static int px2dip(Context context, float fdip) {
        if (AndroidInstantRuntime.support($ipChange, "256453")) {
            return (int) $ipChange.ipc$dispatch("256453", new Object[]{context, fdip});
        }
        initScale(context);
        return (int) (fdip / scale + 0.5F);
    }

    private static void initScale(Context activity) {
        if (AndroidInstantRuntime.support($ipChange, "256430")) {
            $ipChange.ipc$dispatch("256430", new Object[]{activity});
            return;
        }
        try {
            // The density is read once; later calls reuse it even with a different Context. If
            // reading fails, the error is logged and scale stays 0, so the next call tries again.
            if (scale == 0) {
                scale = activity.getResources().getDisplayMetrics().density;
            }
        } catch (Throwable throwable) {
            FTinyLogUtils.e("initScale failed", throwable);
        }
    }

    public static float toFloat(Object o) {
        if (AndroidInstantRuntime.support($ipChange, "256463")) {
            return (float) $ipChange.ipc$dispatch("256463", new Object[]{o});
        }
        // Delegates to CanvasUtil with 0 as the fallback value.
        return CanvasUtil.toFloat(o, 0.0F);
    }

    public static boolean toBool(Object object, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "256460")) {
            return (boolean) $ipChange.ipc$dispatch("256460", new Object[]{object, defaultValue});
        }
        return CanvasUtil.toBool(object, defaultValue);
    }

    public static String toStr(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "256466")) {
            return (String) $ipChange.ipc$dispatch("256466", new Object[]{obj});
        }
        return CanvasUtil.toStr(obj);
    }

    /**
     * Case-insensitive match on "true" only: "TRUE" gives true, while null, empty, "1" or "yes"
     * give false.
     */
    public static boolean strToBoolean(String input) {
        if (AndroidInstantRuntime.support($ipChange, "256458")) {
            return (boolean) $ipChange.ipc$dispatch("256458", new Object[]{input});
        }
        boolean res = false;
        if (!TextUtils.isEmpty(input)) {
            String lowerCase = input.toLowerCase();
            res = TextUtils.equals(lowerCase, "true");
        }
        return res;
    }

    /**
     * Returns the map's keys in a new list and ignores the values; a null or empty map gives a new
     * empty list.
     */
    public static List<String> transformCubeEventsToLocal(Map<String, Object> events) {
        if (AndroidInstantRuntime.support($ipChange, "256470")) {
            return (List<String>) $ipChange.ipc$dispatch("256470", new Object[]{events});
        }
        if (events != null && !events.isEmpty()) {
            return new ArrayList<String>(events.keySet());
        }
        return new ArrayList<String>();
    }

    /**
     * Only a String value is read; a value of any other type, including a Boolean, leaves the
     * result false.
     */
    public static boolean getDisableScrollFromJSON(Map<String, Object> attrs) {
        if (AndroidInstantRuntime.support($ipChange, "256424")) {
            return (boolean) $ipChange.ipc$dispatch("256424", new Object[]{attrs});
        }
        boolean res = false;
        if (attrs != null && attrs.containsKey(FinyCanvasConstant.KEY_DISABLE_SCROLL)) {
            Object disableScrollObj = attrs.get(FinyCanvasConstant.KEY_DISABLE_SCROLL);
            if (disableScrollObj instanceof String) {
                res = strToBoolean((String) disableScrollObj);
            }
        }
        return res;
    }

    /**
     * env must be non-null because its session and page ids are always read; config, attrs and
     * events may each be null, and then the defaults below apply.
     */
    public static FTinyCanvasWidgetParams parseCanvasParams(Map<String, Object> config, Map<String, Object> attrs, Map<String, Object> events, FTinyAppEnv env) {
        if (AndroidInstantRuntime.support($ipChange, "256445")) {
            return (FTinyCanvasWidgetParams) $ipChange.ipc$dispatch("256445", new Object[]{config, attrs, events, env});
        }
        int width = 0;
        int height = 0;
        String domId = "";
        boolean disableScroll = false;
        boolean isOffscreen = false;
        boolean useWebGL = false;
        if (attrs != null) {
            if (attrs.containsKey("element")) {
                domId = toStr(attrs.get("element"));
            }
            // Checked after "element", so "id" wins when both keys are present.
            if (attrs.containsKey("id")) {
                domId = toStr(attrs.get("id"));
            }
            if (attrs.containsKey("offscreen")) {
                isOffscreen = FTinyCanvasUtil.toBool(attrs.get("offscreen"), false);
            }
            if (attrs.containsKey("width")) {
                // "300px" becomes "300" before conversion; the int cast drops any fractional part.
                width = (int) FTinyCanvasUtil.toFloat(formatCssSize(attrs.get("width")));
            }
            if (attrs.containsKey("height")) {
                height = (int) FTinyCanvasUtil.toFloat(formatCssSize(attrs.get("height")));
            }
            // disableScroll is in attrs
            disableScroll = getDisableScrollFromJSON(attrs);
            if (attrs.containsKey("type")) {
                // Exact, case-sensitive match: only "webgl" enables WebGL.
                useWebGL = TextUtils.equals(toStr(attrs.get("type")), "webgl");
            }
        }
        // build param
        FTinyCanvasWidgetParams param = new FTinyCanvasWidgetParams();
        param.setCanvasSessionId(env.getAppSessionId());
        param.setDomId(domId);
        FTinyLogUtils.i("the env getpageid is " + env.getPageId());
        // E.g. page id "p1" and dom id "c" give "p1_c".
        param.setCanvasId(makeCanvasId(env.getPageId(), domId));
        param.setCanvasWidth(width);
        param.setCanvasHeight(height);
        param.setDisableScroll(disableScroll);
        param.setOffscreen(isOffscreen);
        param.setBackgroundColor(getBackgroundColorString(config));
        List<String> events_local = transformCubeEventsToLocal(events);
        param.setBindEvents(events_local);
        param.setWebGL(useWebGL);
        return param;
    }

    /**
     * Removes a trailing "px" from string values only: "100px" becomes "100" and "px" becomes "".
     * "50%", null and non-string values come back unchanged.
     */
    public static Object formatCssSize(Object sizeObj) {
        if (AndroidInstantRuntime.support($ipChange, "256404")) {
            return (Object) $ipChange.ipc$dispatch("256404", new Object[]{sizeObj});
        }
        if (sizeObj == null) {
            return sizeObj;
        }
        if (!(sizeObj instanceof String)) {
            return sizeObj;
        }
        String sizeStr = (String) sizeObj;
        // Reads as: not empty and ends with "px".
        if (!(TextUtils.isEmpty(sizeStr) || !sizeStr.endsWith("px"))) {
            return sizeStr.substring(0, sizeStr.length() - 2);
        }
        return sizeObj;
    }

    /**
     * Never returns null; a missing, empty or non-String value gives "".
     */
    public static String getBackgroundColorString(Map<String, Object> config) {
        if (AndroidInstantRuntime.support($ipChange, "256416")) {
            return (String) $ipChange.ipc$dispatch("256416", new Object[]{config});
        }
        String backgroundColor = null;
        if (config != null && config.containsKey(FinyCanvasConstant.KEY_BG_COLOR)) {
            Object bgColor = config.get(FinyCanvasConstant.KEY_BG_COLOR);
            if (bgColor instanceof String && !TextUtils.isEmpty((String) bgColor)) {
                backgroundColor = (String) bgColor;
            }
        }
        if (backgroundColor == null) backgroundColor = "";
        return backgroundColor;
    }

    /**
     * Handles only 9-character "#RRGGBBAA" input; any other length returns 0. It moves AA to the
     * front to form "#AARRGGBB" for Color.parseColor, so "#11223344" parses as 0x44112233. With
     * supportAlpha it repacks that to RGBA order, 0x11223344; otherwise it keeps the ARGB value.
     */
    public static int convertColor(String rgba, boolean supportAlpha) {
        if (AndroidInstantRuntime.support($ipChange, "256383")) {
            return (int) $ipChange.ipc$dispatch("256383", new Object[]{rgba, supportAlpha});
        }
        int color = 0;
        if (TextUtils.isEmpty(rgba)) {
            return color;
        }
        if (rgba.length() == 9) { // #RRGGBBAA
            String originRgb = "#" + rgba.substring(7, 9) + rgba.substring(1, 7);
            color = Color.parseColor(originRgb);
            if (supportAlpha) {
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                int alpha = Color.alpha(color);
                color = (red << 24)
                        | (green << 16)
                        | (blue << 8)
                        | alpha;
            }
        }
        return color;
    }

    /**
     * The underscore is added only when pageId is non-empty, so an empty pageId yields just domId,
     * and both empty yield "".
     */
    public static String makeCanvasId(String pageId, String domId) {
        if (AndroidInstantRuntime.support($ipChange, "256440")) {
            return (String) $ipChange.ipc$dispatch("256440", new Object[]{pageId, domId});
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(pageId)) {
            sb.append(pageId);
            sb.append("_");
        }
        if (!TextUtils.isEmpty(domId)) {
            sb.append(domId);
        }
        return sb.toString();
    }

    /**
     * Removes every existing child first, so view becomes the group's only child and fills it in
     * both directions.
     */
    public static void wrapChildView(ViewGroup viewGroup, View view) {
        if (AndroidInstantRuntime.support($ipChange, "256475")) {
            $ipChange.ipc$dispatch("256475", new Object[]{viewGroup, view});
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        viewGroup.removeAllViews();
        viewGroup.addView(view, params);
    }

}
