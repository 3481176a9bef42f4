package me.ele.newretail.emagex.lifecycle;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;

/**
 * Page life cycle of the retail order detail page. Each request reads whether the page uses the
 * white theme, which the map's gradient views follow.
 */
public class EMagexOrderDetailLifeCycle extends EMagexBaseLifeCycle {

    public static volatile boolean useWhiteTheme;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        useWhiteTheme = AbTestHelper.isTargetValueNew("android_retail_order_detail_theme", "white", "1", "1");
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        return "order_detail";
    }
}
