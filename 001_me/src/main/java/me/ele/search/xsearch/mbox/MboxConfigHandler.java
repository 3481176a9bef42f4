/*
 * Routes configuration messages from a Muise widget by their "configType" and passes the "params"
 * object on. "mboxHeight" goes back to the widget's height handling. "mboxDark" updates the dark
 * flag held by the scope datasource and refreshes the activity. "stickyHeight" scales a reported
 * height to the screen width and posts it as an event. The string constants name keys of the mbox
 * config JSON.
 */
package me.ele.search.xsearch.mbox;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.SearchMuiseWidget;

/**
 * Mbox 配置相关
 */
public class MboxConfigHandler {
    public static final String STYLE = "style";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String IS_MBOX_DARK = "isMboxDark";

    /**
     * Keys for adaptive height, height animation, background image or color, visibility callbacks
     * and opacity in the mbox style JSON.
     */
    public static final String IS_ADAPTIVE_HEIGHT = "isAdaptiveHeight";
    public static final String ENABLE_HEIGHT_ANIMATION = "enableHeightAnimation";
    public static final String MBOX_IMAGE_URL = "mboxImageUrl";
    public static final String MBOX_COLOR = "mboxColor";
    public static final String NOTIFY_MBOX_VISIBILITY = "notifyMboxVisibility";
    public static final String NOTIFY_VISIBLE_HEIGHT = "notifyVisibleHeight";
    public static final String ALWAYS_OPAQUE = "alwaysOpaque";

    /**
     * A null config or one without "configType" is ignored, and unrecognised types match no case,
     * so nothing happens for them; "params" may be absent and is then passed on as null.
     */
    public static void dispatchConfig(JSONObject config, @NonNull SearchMuiseWidget widget) {
        if (config != null && config.containsKey("configType")) {
            String configType = JSONUtils.getString(config, "configType");
            JSONObject params = JSONUtils.getJSONObject(config, "params", null);
            switch (configType) {
                case "mboxHeight":
                    widget.handleHeightChange(params, false);
                    break;
                case "mboxDark":
                    applyDarkMode(widget, params);
                    break;
                case "stickyHeight":
                    applyStickyHeight(widget, params);
                    break;
            }
        }
    }

    /**
     * Wraps the raw params in a JsonHolder and posts it through the widget, without reading or
     * checking them here.
     */
    public static void postStickyEvent(JSONObject params, @NonNull SearchMuiseWidget widget) {
        widget.postEvent(SearchStateHolders.JsonHolder.of(params));
    }

    public static void applyDarkMode(@NonNull SearchMuiseWidget widget, JSONObject params) {
        if (params == null) {
            return;
        }
        // Without an "isDark" key the call changes nothing; its default is the current state, so a
        // missing value reads as "no change".
        if (params.containsKey("isDark")) {
            XSearchDatasource datasource = (XSearchDatasource) widget.getModel().getScopeDatasource();
            boolean oldMboxDark = SearchViewUtils.isMboxDark(datasource);
            boolean newMboxDark = JSONUtils.getBoolean(params, "isDark", SearchViewUtils.isMboxDark(datasource));
            // The dark flag is stored through setSecondaryFilterShown, and the activity's dark
            // mode is refreshed only when the flag actually flips.
            if (newMboxDark != oldMboxDark) {
                datasource.setSecondaryFilterShown(newMboxDark);
                SearchViewUtils.refreshDarkMode(widget.getActivity());
            }
        }
    }

    /**
     * Converts the sticky height from mbox width units to screen pixels: stickyHeight 100 reported
     * for width 375 on a 1080 px wide screen gives 100 * 1080 / 375 = 288. A width of 0 or a
     * missing width keeps the height unchanged. The result is posted with the isSticky flag as an
     * IntFlagPair.
     */
    public static void applyStickyHeight(@NonNull SearchMuiseWidget widget, JSONObject params) {
        // mbox 吸顶区域的高度
        if (params == null) {
            // Null params post no event at all, so listeners keep their previous sticky state.
            return;
        }
        // 是否处于吸顶
        boolean isSticky = JSONUtils.getBoolean(params, "isSticky", false);
        // 吸顶区高度
        int stickyHeight = JSONUtils.getInt(params, "stickyHeight", 0);
        // mbox 宽度
        int width = JSONUtils.getInt(params, "width", 0);
        // 页面屏幕宽
        int sr_width = ScreenUtil2.getScreenWidth();
        // 高度换算
        int height = width > 0 ? (int) (stickyHeight * ((float) sr_width) / width) : stickyHeight;
        // 高度 与 是否处于吸顶状态
        widget.postEvent(SearchStateHolders.IntFlagPair.of(height, isSticky));
    }
}
