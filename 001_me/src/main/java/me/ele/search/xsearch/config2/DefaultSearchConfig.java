/*
 * Provides the baseline search configuration required by SearchConfig, holding the channel id and
 * Context given at construction. Only the search code, theme colour and filter-tab colour are
 * worked out at call time. Every other getter returns a fixed value, so a subclass can override
 * single getters and inherit the rest.
 */
package me.ele.search.xsearch.config2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.SearchGlobal;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.xsearch.config.SearchConfig;

public class DefaultSearchConfig implements SearchConfig {
    public static final String DEFAULT_SEARCH_CODE = "77";
    public static final String ALT_SEARCH_CODE = "26551";
    public static final String SUGGEST_CODE = "28820";
    public static final String PAGE_CODE = "22816";
    public static final String SORT_CODE = "28649";
    public static final String VANE_CODE = "28665";
    public static final String GENIUS_CODE = "29926";
    public static final String MID_CODE = "36888";
    public static final String PACKET_CODE = "34496";

    public static final String PASSWORD_QUERY_KEY = "querypassword";
    public static final String CHAT_BUY_KEY = "chatBuy";
    public static final String SRP_PAGE_KEY = "SearchSrp";
    public static final String SUG_PAGE_KEY = "SearchSug";

    public static final String MID_PAGE_KEY = "SearchMid";

    public static final String GENIUS_PAGE_KEY = "SearchGenius";
    public static final String SORT_PAGE_KEY = "SearchSort";
    public static final String VANE_PAGE_KEY = "SearchVane";

    public static final String PACKET_CLAIM_KEY = "SearchPacketClaim";

    /**
     * This is final, so it cannot be swapped after construction. It is handed to
     * SearchGlobal.getInstance on every getSearchCode call.
     */
    protected final Context context;

    protected int channelId;

    public DefaultSearchConfig(int channelId, @NonNull Context context) {
        this.channelId = channelId;
        this.context = context;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }


    /**
     * 默认搜索码
     */
    @Override
    public String getSearchCode() {
        // This is evaluated on each call rather than cached. If isRenderLegal is true, the result
        // is ALT_SEARCH_CODE; if false, it is DEFAULT_SEARCH_CODE.
        return SearchGlobal.getInstance(context).isRenderLegal() ? ALT_SEARCH_CODE : DEFAULT_SEARCH_CODE;
    }


    /**
     * 默认主题色
     */
    @Override
    public int getThemeColor() {
        // Reads the static HomeFilterUtils.themeColor at call time, so the result is whatever that
        // field holds at that moment.
        return HomeFilterUtils.themeColor;
    }

    /**
     * 默认筛选栏选中背景色
     */
    @Override
    public int getFilterTabSelectedColor() {
        // Resolves the colour through BaseApplication.get() rather than the stored context, so the
        // result does not depend on which Context was passed to the constructor.
        return ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_tab_background_selected);
    }


    @Override
    public boolean isFilterEnabled() {
        return true;
    }


    @Override
    public boolean isCompactMode() {
        return false;
    }


    @Override
    public boolean isChannelSearch() {
        return false;
    }

    /**
     * 默认不活跃监听
     */
    @Override
    public boolean isActiveListenEnabled() {
        return false;
    }

    /**
     * 默认不固定
     */
    @Override
    public boolean isFixed() {
        return false;
    }


    /**
     * 默认信任用户历史
     */
    @Override
    public boolean isHistoryTrusted() {
        return true;
    }


    /**
     * 默认页码
     */
    @Override
    public String getPageCode() {
        return PAGE_CODE;
    }

    @Override
    public String getSuggestScene() {
        return "APP_SUGGEST";
    }

    @Override
    public String getMiddlePageScene() {
        return "APP_MIDDLE_PAGE";
    }

    /**
     * 默认埋点
     */
    @Override
    public String getResultPageName() {
        return "search_result";
    }

    /**
     * 默认ab
     */
    @Override
    public boolean isAbEnabled() {
        return false;
    }

    /**
     * 默认精准定位
     */
    @Override
    public boolean isPreciseLocation() {
        return false;
    }


}
