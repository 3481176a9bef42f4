/*
 * Channel scene with its own tab colours, no header, the common middle page and the switch turned
 * on. It also returns the plain result page name from SearchConfigBase, which undoes the
 * position-based name its channel parent would give.
 */
package me.ele.search.xsearch.session.scene.hongbao;

import android.content.Context;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.xsearch.session.base.ChannelSearchConfig;

public class HongbaoSearchConfig extends ChannelSearchConfig {

    /**
     * Both colours are resolved only once, when the class is first loaded, through
     * BaseApplication.get(), so the application must already be available by then. Later resource
     * changes are not picked up.
     */
    private static final int HONGBAO_THEME_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_hongbao_theme_color);
    private static final int HONGBAO_TAB_BG_COLOR = ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_tab_hongbao_background_selected);

    public HongbaoSearchConfig(int position, Context context) {
        super(position, context);
    }

    @Override
    public int getTabType() {
        return HONGBAO_THEME_COLOR;
    }

    @Override
    public int getTabBackgroundColor() {
        return HONGBAO_TAB_BG_COLOR;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public String getMiddlePageName() {
        return "COMMON_MIDDLE_PAGE";
    }

    @Override
    public String getResultPageName() {
        return "search_result";
    }

    @Override
    public boolean isSwitchEnabled() {
        return true;
    }
}
