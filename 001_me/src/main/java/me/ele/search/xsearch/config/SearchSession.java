/*
 * Holds per-page search configuration and answers SearchConfig queries, mostly by forwarding to a
 * delegate built from the page id. A session comes either from the XSearchActivity that owns it or
 * from one shared lazily created instance. setup must run before the page-specific answers apply:
 * it picks the delegate, then derives a search mode that overrides page codes for the main,
 * category and channel pages. Each session also carries its own event bus and hot-word state. Most
 * methods first offer the call to the static $ipChange hook and skip their own body when it claims
 * the key.
 */
package me.ele.search.xsearch.config;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.LasEventBus;

import de.greenrobot.event.EventBus;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.views.hotwords.innovation.HotWordsState;
import me.ele.search.xsearch.config2.DefaultSearchConfig;

/**
 * Implements SearchConfig by composition: any query it does not override is passed to delegate, so
 * the page factory's config decides the result.
 */
public class SearchSession implements SearchConfig {
    private static transient IpChange $ipChange;

    public static String name;
    private static SearchSession instance;
    private int pageId;
    @NonNull
    private SearchMode searchMode = SearchMode.DEFAULT;
    private String categoryId = null;
    private String sourceName;
    /**
     * Null until setup runs, so getHotWords returns null on a session that was never set up.
     */
    private HotWordsState hotWords;
    /**
     * Each session gets its own bus, so events posted through one session reach only subscribers
     * registered on that session's bus.
     */
    private final EventBus eventBus = LasEventBus.create();
    /**
     * Placeholder config with id 0 so queries made before setup still have a delegate to answer
     * them; bindDelegate replaces it.
     */
    private SearchConfig delegate = new DefaultSearchConfig(0, BaseApplication.get());

    /**
     * Builds a fresh, unconfigured session; the caller must still call setup to bind a
     * page-specific delegate.
     */
    public static SearchSession create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20464")) {
            return (SearchSession) change.ipc$dispatch("20464", new Object[0]);
        }
        return new SearchSession();
    }

    public static SearchSession getInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20535")) {
            return (SearchSession) change.ipc$dispatch("20535", new Object[]{context});
        }
        // An XSearchActivity supplies its own session, so each such screen keeps separate state
        // instead of sharing the global one.
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).configManager;
        }

        // Other contexts share one lazily created instance, checked again inside the class lock so
        // that two threads racing here create only one.
        if (instance == null) {
            synchronized (SearchSession.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }

        return instance;
    }

    private SearchSession() {

    }

    /**
     * Order matters: bindDelegate may replace pageId with group, and parseMode must see that final
     * id when building category and channel codes. For example, pageId 5, group 300 with
     * SearchGlobal not refreshed ends with pageId 300.
     */
    public void setup(int pageId, int group, String pageName, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20565")) {
            change.ipc$dispatch("20565", new Object[]{this, pageId, group, pageName, context});
            return;
        }
        this.pageId = pageId;
        bindDelegate(pageId, group, context);
        parseMode(pageName);
        hotWords = new HotWordsState();
    }

    private void bindDelegate(int pageId, int group, @NonNull Activity context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20450")) {
            change.ipc$dispatch("20450", new Object[]{this, pageId, group, context});
            return;
        }
        // a page id in the legacy range gives way to a larger second id
        if (!SearchGlobal.getInstance(context).isRefreshed() && pageId <= 100 && group > 100) {
            this.pageId = group;
        }
        // The factory keys on this.pageId, the possibly replaced id, not on the pageId parameter.
        delegate = SearchPageFactory.create(this.pageId, context);
    }

    private void parseMode(@Nullable String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20435")) {
            change.ipc$dispatch("20435", new Object[]{this, pageName});
            return;
        }
        // Resetting first means a repeated setup with an unknown or empty name falls back to
        // DEFAULT rather than keeping the previous mode.
        searchMode = SearchMode.DEFAULT;
        if (StringUtils.isEmpty(pageName)) return;
        switch (pageName) {
            case "category":
                // A category page whose id is not above CATEGORY_BASE stays DEFAULT, so
                // getPageCode falls through to the delegate.
                if (pageId > SearchPageFactory.CATEGORY_BASE) {
                    searchMode = SearchMode.CATEGORY;
                    // category id is the page id rounded down to the hundred
                    categoryId = String.valueOf(pageId / 100 * 100);
                }
                break;
            case "channel":
                searchMode = SearchMode.CHANNEL;
                break;
            case "main":
                searchMode = SearchMode.MAIN;
                break;
        }
    }

    @Override
    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20511")) {
            return (Context) change.ipc$dispatch("20511", new Object[]{this});
        }
        return delegate.getContext();
    }

    @Override
    public boolean isHeaderVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20611")) {
            return ((Boolean) change.ipc$dispatch("20611", new Object[]{this})).booleanValue();
        }
        return delegate.isHeaderVisible();
    }

    @Override
    public int getChannelId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20501")) {
            return ((Integer) change.ipc$dispatch("20501", new Object[]{this})).intValue();
        }
        return delegate.getChannelId();
    }

    @Override
    public boolean isTabsFixed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20606")) {
            return ((Boolean) change.ipc$dispatch("20606", new Object[]{this})).booleanValue();
        }
        return delegate.isTabsFixed();
    }

    @Override
    public boolean isSingleChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20577")) {
            return ((Boolean) change.ipc$dispatch("20577", new Object[]{this})).booleanValue();
        }
        return delegate.isSingleChannel();
    }

    @Override
    public boolean isShowBadge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20588")) {
            return ((Boolean) change.ipc$dispatch("20588", new Object[]{this})).booleanValue();
        }
        return delegate.isShowBadge();
    }

    @Override
    public boolean isAutoSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20583")) {
            return ((Boolean) change.ipc$dispatch("20583", new Object[]{this})).booleanValue();
        }
        return delegate.isAutoSearch();
    }

    @Override
    public boolean isSugVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20610")) {
            return ((Boolean) change.ipc$dispatch("20610", new Object[]{this})).booleanValue();
        }
        return delegate.isSugVisible();
    }

    @Override
    public String getSearchCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20602")) {
            return (String) change.ipc$dispatch("20602", new Object[]{this});
        }
        return delegate.getSearchCode();
    }

    @Override
    public String getResultPageCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20591")) {
            return (String) change.ipc$dispatch("20591", new Object[]{this});
        }
        return delegate.getResultPageCode();
    }

    @Override
    public String getSuggestSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20605")) {
            return (String) change.ipc$dispatch("20605", new Object[]{this});
        }
        // Suggest and middle-click tracking values go through withCareMode, so they can gain a
        // "CARE_" prefix while other codes returned here never do.
        return withCareMode(delegate.getSuggestSpm());
    }

    @Override
    public String getMiddleClickSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20596")) {
            return (String) change.ipc$dispatch("20596", new Object[]{this});
        }

        return withCareMode(delegate.getMiddleClickSpm());
    }

    /**
     * get page code by search mode
     *
     * @return page code
     */
    @Override
    public String getPageCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20561")) {
            return (String) change.ipc$dispatch("20561", new Object[]{this});
        }
        // Page codes are chosen by mode: MAIN always gives "search_result", CATEGORY with a
        // category id gives "search_result_channel__" plus the id (two underscores), and CHANNEL
        // gives "search_result_channel_" plus pageId, e.g. 300 gives "search_result_channel_300".
        if (searchMode == SearchMode.MAIN) return "search_result";
        if (searchMode == SearchMode.CATEGORY) {
            if (StringUtils.isNotEmpty(categoryId)) {
                return "search_result_channel__" + categoryId;
            }
        } else if (searchMode == SearchMode.CHANNEL) {
            return "search_result_channel_" + pageId;
        }
        // DEFAULT, and CATEGORY without a category id, land here and use the delegate's own page
        // code.
        return delegate.getPageCode();
    }

    @Override
    public boolean isCacheEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20469")) {
            return ((Boolean) change.ipc$dispatch("20469", new Object[]{this})).booleanValue();
        }
        return delegate.isCacheEnabled();
    }

    @Override
    public boolean isRetailEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20558")) {
            return ((Boolean) change.ipc$dispatch("20558", new Object[]{this})).booleanValue();
        }
        return delegate.isRetailEnabled();
    }

    @Override
    public int getFilterTabStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20517")) {
            return ((Integer) change.ipc$dispatch("20517", new Object[]{this})).intValue();
        }
        return delegate.getFilterTabStyle();
    }

    @Override
    public int getTabBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20521")) {
            return ((Integer) change.ipc$dispatch("20521", new Object[]{this})).intValue();
        }
        return delegate.getTabBackgroundColor();
    }

    @Override
    public String getResultPageName() {
        // From here on the queries have no hook check and always go straight to the delegate.
        return delegate.getResultPageName();
    }

    @Override
    public String getSuggestScene() {
        return delegate.getSuggestScene();
    }

    @Override
    public String getMiddlePageScene() {
        return delegate.getMiddlePageScene();
    }

    @Override
    public boolean isFixed() {
        return delegate.isFixed();
    }

    @Override
    public boolean isChannelSearch() {
        return delegate.isChannelSearch();
    }

    @Override
    public boolean isAbEnabled() {
        return delegate.isAbEnabled();
    }

    @Override
    public boolean isActiveListenEnabled() {
        return delegate.isActiveListenEnabled();
    }

    @Override
    public boolean isCompactMode() {
        return delegate.isCompactMode();
    }

    @Override
    public boolean isFilterEnabled() {
        return delegate.isFilterEnabled();
    }

    @Override
    public boolean isHistoryTrusted() {
        return delegate.isHistoryTrusted();
    }

    @Override
    public boolean isPreciseLocation() {
        return delegate.isPreciseLocation();
    }

    @Override
    public int getFilterTabSelectedColor() {
        return delegate.getFilterTabSelectedColor();
    }

    @Override
    public int getThemeColor() {
        return delegate.getThemeColor();
    }

    /**
     * get inner implementation
     *
     * @return real implementation
     */
    public SearchConfig getDelegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20496")) {
            return (SearchConfig) change.ipc$dispatch("20496", new Object[]{this});
        }
        // Until setup runs this is the default config built with id 0; afterwards it is the
        // factory's config for the page.
        return delegate;
    }

    public String getChannelIdText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20505")) {
            return (String) change.ipc$dispatch("20505", new Object[]{this});
        }
        // Goes through getChannelId rather than the delegate directly, so a hook on getChannelId
        // also shapes this text.
        return String.valueOf(getChannelId());
    }

    public HotWordsState getHotWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20530")) {
            return (HotWordsState) change.ipc$dispatch("20530", new Object[]{this});
        }
        return hotWords;
    }

    @NonNull
    public EventBus getEventBus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20554")) {
            return (EventBus) change.ipc$dispatch("20554", new Object[]{this});
        }
        return eventBus;
    }

    public void post(@NonNull Object event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20600")) {
            change.ipc$dispatch("20600", new Object[]{this, event});
            return;
        }
        // Delivered on this session's own bus, not a process-wide one, so only subscribers of this
        // session see it.
        eventBus.post(event);
    }

    public String getFilterListKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20508")) {
            return (String) change.ipc$dispatch("20508", new Object[]{this});
        }
        // The key depends on whether the delegate shows a header: with a header it is
        // "comprehensiveFilterList", without one the same name with a "[]" suffix.
        return isHeaderVisible() ? "comprehensiveFilterList" : "comprehensiveFilterList[]";
    }

    private String withCareMode(@NonNull String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20427")) {
            return (String) change.ipc$dispatch("20427", new Object[]{this, scene});
        }
        // The flag is read from SearchGlobal for the delegate's context, so before setup it uses
        // the application context passed to the default config. For example, a scene "abc" becomes
        // "CARE_abc" when the flag is set and stays "abc" when it is not.
        return SearchGlobal.getInstance(delegate.getContext()).isUserFlagSet() ? "CARE_" + scene : scene;
    }


    /**
     * DEFAULT means no page-specific override; MAIN, CATEGORY and CHANNEL each make getPageCode
     * build its own code instead of asking the delegate.
     */
    enum SearchMode {
        DEFAULT, MAIN, CATEGORY, CHANNEL
    }
}
