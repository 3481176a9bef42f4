/*
 * Search setup for a channel with its own colours. It replaces the theme colour and the
 * selected-filter-tab colour with two fixed colour resources, keeps the generic result page name
 * instead of the channel-numbered one, turns precise location on, stops trusting user history and
 * uses the common middle-page scene.
 */
package me.ele.search.xsearch.config.hongbao;

import android.content.Context;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.xsearch.config2.ChannelSearchConfig;

public class HongbaoSearchConfig extends ChannelSearchConfig {

    /**
     * Both colours are resolved once, from the application context, when the class is first
     * loaded. Every instance shares them, and later resource changes are not reread.
     */
    private static final int HONGBAO_THEME_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_hongbao_theme_color);

    private static final int HONGBAO_TAB_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_tab_hongbao_background_selected);

    public HongbaoSearchConfig(int channelId, Context context) {
        super(channelId, context);
    }


    /**
     * 默认不信任用户历史
     */
    @Override
    public boolean isHistoryTrusted() {
        return false;
    }

    /**
     * 主题色
     */
    @Override
    public int getThemeColor() {
        return HONGBAO_THEME_COLOR;
    }

    /**
     * 筛选栏选中背景色
     */
    @Override
    public int getFilterTabSelectedColor() {
        return HONGBAO_TAB_COLOR;
    }

    @Override
    public String getMiddlePageScene() {
        return "COMMON_MIDDLE_PAGE";
    }


    /**
     * 默认埋点
     */
    @Override
    public String getResultPageName() {
        // Overrides the parent's channel-numbered name, so every channel using this class reports
        // the same page name.
        return "search_result";
    }

    /**
     * 默认精准定位
     */
    @Override
    public boolean isPreciseLocation() {
        return true;
    }


}
