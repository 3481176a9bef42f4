/*
 * Holds page-wide state for a search result page: layout flags, the initial and current
 * datasources, the search context, the bundle URL, a key-value config map and a one-shot
 * first-screen timing event. The constructor gives both datasources the same object and copies its
 * bundle URL. It then passes the finished model to each plugin that the datasource's config
 * visits. tryFireFirstScreenPerfMesasureEvent completes the timing event once and delivers it on
 * the main thread.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;

import java.util.HashMap;
import java.util.Map;

public class PageModel<DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {

    /**
     * By default a search bar is created and kept at the top, and the header is shown.
     * Single-child mode, the sticky search bar and list-posted scroll events start off.
     */
    private boolean mSingleChildMode = false;
    private boolean mCreateSearchBar = true;
    private boolean mStickySearchBar = false;
    private boolean mIsShowHeader = true;
    private boolean mIsAlwaysSearchBarShowTop = true;
    private boolean mIsPostScrollEventByList = false;
    private @NonNull DS mInitDatasource;
    private @NonNull DS mCurrentDatasource;
    private @NonNull ISearchContext mSearchContext;
    private String mBundleUrl;
    private final Map<String, Object> mPageConfigs = new HashMap<>();
    /**
     * This class never sets the start time; callers reach the event through
     * getFirstScreenPerfMeasureEvent, and a start time of 0 counts as not recorded.
     */
    private final FirstScreenPerfMeasureEvent mFirstScreenPerfMeasureEvent = new FirstScreenPerfMeasureEvent();

    {
        mBundleUrl = null;
    }

    public PageModel(@NonNull DS datasource, @NonNull ISearchContext searchContext) {
        mInitDatasource = datasource;
        mCurrentDatasource = datasource;
        mSearchContext = searchContext;
        if (mInitDatasource.getBundleUrl() != null) {
            mBundleUrl = mInitDatasource.getBundleUrl();
        }
        // Plugins run last, after every field is assigned, so they can read the datasources, the
        // context and the bundle URL, and change them through the setters.
        mInitDatasource.getConfig().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer pluginConfigurer) {
                pluginConfigurer.onPageModelAdapterCreated(PageModel.this);
            }
        });
    }

    public FirstScreenPerfMeasureEvent getFirstScreenPerfMeasureEvent() {
        return mFirstScreenPerfMeasureEvent;
    }

    public void tryFireFirstScreenPerfMesasureEvent() {
        if (mFirstScreenPerfMeasureEvent.isDone()) {
            return;
        }
        // Marked done before the start-time check, so the first call uses up the event even when
        // no start was recorded, and later calls do nothing.
        mFirstScreenPerfMeasureEvent.setDone(true);
        if (mFirstScreenPerfMeasureEvent.getStartTime() == 0L) {
            return;
        }
        long now = System.currentTimeMillis();
        getInitDatasource().getConfig().log().df("XSPerfTimestamp", "FirstCellRender: %d", now);
        mFirstScreenPerfMeasureEvent.setEndTime(now);
        // Uses the tracking page name only when the initial datasource already holds a total
        // result; otherwise the page name is empty.
        if (mInitDatasource.getTotalSearchResult() != null) {
            mFirstScreenPerfMeasureEvent.setPageName(mInitDatasource.getTrackingPageName());
        } else {
            mFirstScreenPerfMeasureEvent.setPageName("");
        }
        mFirstScreenPerfMeasureEvent.setName(mInitDatasource.getTrackingName());
        // Posting to the main looper delivers the event on the main thread, and after the current
        // message even when the call is already on it. The event goes to the initial datasource
        // through postEvent and to the core event bus.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getInitDatasource().postEvent(mFirstScreenPerfMeasureEvent);
                getInitDatasource().getCore().eventBus().post(mFirstScreenPerfMeasureEvent);
            }
        });
    }

    /**
     * Get page address
     */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    /**
     * Set page address
     */
    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
        // Fills the datasource's own URL only when it is empty and never overwrites it. With a
        // datasource URL of "a", setBundleUrl("b") makes getBundleUrl return "b" while the
        // datasource keeps "a".
        if (mInitDatasource.getBundleUrl() == null) {
            mInitDatasource.setBundleUrl(bundleUrl);
        }
    }

    /**
     * Get the initial load data source
     */
    public @NonNull DS getInitDatasource() {
        return mInitDatasource;
    }

    /**
     * Get the currently used data source
     */
    public @NonNull DS getCurrentDatasource() {
        return mCurrentDatasource;
    }

    /**
     * Get the current page searchContext
     */
    public @NonNull ISearchContext getSearchContext() {
        return mSearchContext;
    }


    public void setCurrentDatasource(@NonNull BaseSearchDatasource<? extends BaseSearchResult, ?> currentDatasource) {
        // The cast to DS is unchecked, so any BaseSearchDatasource subtype is accepted here, and a
        // type mismatch shows only where the result is used as DS.
        mCurrentDatasource = (DS) currentDatasource;
    }

    /**
     * Set the single sub-container mode of the page
     */
    public void setSingleChildMode(boolean enable) {
        mSingleChildMode = enable;
    }

    /**
     * Whether the page uses a single sub-container mode
     */
    public boolean isSingleChildMode() {
        return mSingleChildMode;
    }

    /**
     * 设置页面是否展示Header
     */
    public void setIsShowHeader(boolean showHeader) {
        mIsShowHeader = showHeader;
    }

    /**
     * 是否展示Header
     */
    public boolean isShowHeader() {
        return mIsShowHeader;
    }

    /**
     * Whether to create a search bar
     */
    public boolean isCreateSearchBar() {
        return mCreateSearchBar;
    }

    /**
     * Set whether to create a search bar
     */
    public void setCreateSearchBar(boolean createSearchBar) {
        mCreateSearchBar = createSearchBar;
    }

    /**
     * Whether to hover the searchBar
     */
    public boolean isStickySearchBar() {
        return mStickySearchBar;
    }

    /**
     * Set whether the searchBar is hovering
     */
    public void setStickySearchBar(boolean sticky) {
        mStickySearchBar= sticky;
    }

    /**
     * Whether to keep the search box at the top 
     */
    public boolean isAlwaysSearchBarShowTop() {
        return mIsAlwaysSearchBarShowTop;
    }

    /**
     * Set whether to keep the search box at the top
     */
    public void setIsAlwaysSearchBarShowTop(boolean enable) {
        mIsAlwaysSearchBarShowTop = enable;
    }

    public boolean isPostScrollEventByList() {
        return mIsPostScrollEventByList;
    }

    public void setPostScrollEventByList(boolean enable) {
        mIsPostScrollEventByList = enable;
    }

    public void setPageConfig(String key, Object value) {
        // Storing under a key that already exists replaces the earlier value.
        mPageConfigs.put(key, value);
    }

    public Object getPageConfig(String key) {
        return mPageConfigs.get(key);
    }

    public boolean getPageConfigBool(String key, boolean defaultValue) {
        Object value = mPageConfigs.get(key);
        // Returns the default when the key is absent, maps to null or holds another type, so a
        // stored String "true" gives defaultValue.
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return defaultValue;
    }

    public String getPageConfigString(String key, String defaultValue) {
        Object value = mPageConfigs.get(key);
        // Uses the same fallback as getPageConfigBool, so a Boolean stored under the key gives
        // defaultValue, not its text.
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

}
