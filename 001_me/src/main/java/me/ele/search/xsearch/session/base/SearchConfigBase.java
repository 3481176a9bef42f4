/*
 * Supplies the default answers of the SearchConfig interface that every scene config here extends,
 * and subclasses override single methods to change one behaviour. It keeps the position and
 * context given at construction. Only three answers are worked out at call time. The query code
 * depends on SearchGlobal's render-legal flag for the stored context. The tab type is read from
 * HomeFilterUtils, and the tab background colour comes from application resources. Every other
 * method returns a constant.
 */
package me.ele.search.xsearch.session.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.search.SearchGlobal;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.xsearch.session.SearchConfig;

public class SearchConfigBase implements SearchConfig {

    public static final String PRIMARY_SEARCH_CODE = "77";
    public static final String PASSWORD_SEARCH_CODE = "26551";
    public static final String SEARCH_CODE_C = "28820";
    public static final String SUGGEST_CODE = "22816";
    public static final String SEARCH_CODE_E = "28649";
    public static final String SEARCH_CODE_F = "28665";
    public static final String SEARCH_CODE_G = "29926";
    public static final String SEARCH_CODE_H = "36888";
    public static final String SEARCH_CODE_I = "34496";
    public static final String QUERY_PASSWORD_KEY = "querypassword";
    public static final String CHAT_BUY_KEY = "chatBuy";

    public static final String SRP_PAGE_KEY = "SearchSrp";
    public static final String SUG_PAGE_KEY = "SearchSug";
    public static final String MID_PAGE_KEY = "SearchMid";
    public static final String GENIUS_PAGE_KEY = "SearchGenius";//搜索天才
    public static final String SORT_PAGE_KEY = "SearchSort";
    public static final String VANE_PAGE_KEY = "SearchVane";
    public static final String PACKET_CLAIM_KEY = "SearchPacketClaim";

    protected final Context context;
    /**
     * ChannelSearchConfig reads this to build its position-based result page name.
     */
    protected int position;

    public SearchConfigBase(int position, @NonNull Context context) {
        this.position = position;
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getQueryCode() {
        // Evaluated on each call, so a change in the render-legal flag switches the code without
        // rebuilding the config: true gives PASSWORD_SEARCH_CODE and false gives
        // PRIMARY_SEARCH_CODE. RetailSearchConfig replaces only the false branch.
        return SearchGlobal.getInstance(context).isRenderLegal() ? PASSWORD_SEARCH_CODE : PRIMARY_SEARCH_CODE;
    }

    @Override
    public int getTabType() {
        // Returns whatever HomeFilterUtils.themeColor holds at call time, not a value captured at
        // construction; HongbaoSearchConfig returns its own fixed colour instead.
        return HomeFilterUtils.themeColor;
    }

    @Override
    public int getTabBackgroundColor() {
        // Looks the colour up on every call through the application from BaseApplication.get(),
        // not through the stored context.
        return ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_tab_background_selected);
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public boolean hasBottomBar() {
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isInstantSearch() {
        return false;
    }

    @Override
    public boolean isHeaderVisible() {
        // CommonMiddlePageConfig and HongbaoSearchConfig hide the header by overriding this.
        return true;
    }

    @Override
    public String getSuggestCode() {
        return SUGGEST_CODE;
    }

    @Override
    public String getSuggestPageName() {
        return "APP_SUGGEST";
    }

    @Override
    public String getMiddlePageName() {
        return "APP_MIDDLE_PAGE";
    }

    @Override
    public String getResultPageName() {
        // ChannelSearchConfig replaces this with a position-based name, and HongbaoSearchConfig
        // brings this value back.
        return "search_result";
    }

    @Override
    public boolean isLocalOnly() {
        // Only CommonMiddlePageConfig turns this on.
        return false;
    }

    @Override
    public boolean isSwitchEnabled() {
        // Only HongbaoSearchConfig turns this on.
        return false;
    }
}
