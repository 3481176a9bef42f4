package com.taobao.android.searchbaseframe.datasource.impl;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.unitrace.UniTraceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A page of search results, or the total of all pages so far: the list cells, the named mods
 * that fill the page's other areas, the dynamic templates they render with, the tabs and the
 * page info. A result with an error is failed.
 */
public class BaseSearchResult implements SearchResult {
    private final SCore mCore;
    /** True for the result of a new search, false for a next page. */
    private final boolean mIsNew;
    @NonNull
    protected final List<BaseCellBean> mCells = new ArrayList<>();
    @NonNull
    private final Map<String, BaseTypedBean> mMods = new LinkedHashMap<>();
    @NonNull
    private Map<String, TemplateBean> mTemplates = new HashMap<>();
    @NonNull
    private ResultMainInfoBean mMainInfo = ResultMainInfoBean.createDefault();
    @NonNull
    private List<TabBean> mTabs = new ArrayList<>();
    @Nullable
    private ResultError mError;
    @Nullable
    private AbsSearchDatasource.SearchConfig mSearchConfig;
    private int mPageNo = 1;
    private int mPageSize;
    private String mTraceId;
    private boolean mIsCache;
    @NonNull
    private final Map<String, UniTraceBean> mUniTraces = new HashMap<>();

    public BaseSearchResult(@NonNull SCore core, boolean isNew) {
        mCore = core;
        mIsNew = isNew;
    }

    /**
     * Rebuilds the newness and page number written to a parcel, in that order. The core is not
     * parcelled, so c() is null on such a result.
     */
    protected BaseSearchResult(@NonNull Parcel in) {
        mCore = null;
        mIsNew = in.readByte() != 0;
        mPageNo = in.readInt();
    }

    public SCore c() {
        return mCore;
    }

    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public boolean isFailed() {
        return mError != null;
    }

    @Override
    public boolean isSuccess() {
        return mError == null;
    }

    @Override
    public boolean isCache() {
        return mIsCache;
    }

    public void setCache(boolean cache) {
        mIsCache = cache;
    }

    @Nullable
    public ResultError getError() {
        return mError;
    }

    public void setError(@Nullable ResultError error) {
        mError = error;
    }

    public void setResultError(@Nullable ResultError error) {
        mError = error;
    }

    @NonNull
    public List<BaseCellBean> getCells() {
        return mCells;
    }

    public int getCellsCount() {
        return mCells.size();
    }

    /** The cell at the index, or null when the index is outside the list. */
    @Nullable
    public BaseCellBean getCell(int index) {
        if (index < 0 || index >= mCells.size()) {
            return null;
        }
        return mCells.get(index);
    }

    public void addCell(BaseCellBean cell) {
        mCells.add(cell);
    }

    /** True when a cell of the list starts a section. */
    public boolean hasSections() {
        for (BaseCellBean cell : mCells) {
            if (cell.isSection) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int calcMuiseCellCount() {
        int count = 0;
        for (BaseCellBean cell : mCells) {
            if (cell instanceof MuiseCellBean) {
                count++;
            }
        }
        return count;
    }

    /** Keeps the trace bean of a node under the trace id written into that node. */
    public void recordUniTrace(String traceId, UniTraceBean bean) {
        mUniTraces.put(traceId, bean);
    }

    @Nullable
    public UniTraceBean getUniTrace(String traceId) {
        return mUniTraces.get(traceId);
    }

    public boolean hasListResult() {
        return !mCells.isEmpty();
    }

    @Nullable
    public BaseTypedBean getMod(String name) {
        return mMods.get(name);
    }

    /** A null bean is not stored. */
    public void addMod(String name, @Nullable BaseTypedBean bean) {
        if (bean == null) {
            return;
        }
        mMods.put(name, bean);
    }

    @NonNull
    public Map<String, BaseTypedBean> getMods() {
        return mMods;
    }

    @NonNull
    public Map<String, TemplateBean> getTemplates() {
        return mTemplates;
    }

    public void setTemplates(@Nullable Map<String, TemplateBean> templates) {
        mTemplates = templates == null ? new HashMap<String, TemplateBean>() : templates;
    }

    @Nullable
    public TemplateBean getTemplate(String name) {
        return mTemplates.get(name);
    }

    @NonNull
    public ResultMainInfoBean getMainInfo() {
        return mMainInfo;
    }

    public void setMainInfo(@Nullable ResultMainInfoBean mainInfo) {
        mMainInfo = mainInfo == null ? ResultMainInfoBean.createDefault() : mainInfo;
    }

    /** The layout of the page's mod areas. */
    @NonNull
    public ResultLayoutInfoBean getThemeBean() {
        return mMainInfo.layoutInfo;
    }

    @NonNull
    public List<TabBean> getTabs() {
        return mTabs;
    }

    public void setTabs(@Nullable List<TabBean> tabs) {
        mTabs = tabs == null ? new ArrayList<TabBean>() : tabs;
    }

    @Nullable
    @Override
    public AbsSearchDatasource.SearchConfig getSearchConfig() {
        return mSearchConfig;
    }

    public void setSearchConfig(@Nullable AbsSearchDatasource.SearchConfig searchConfig) {
        mSearchConfig = searchConfig;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public boolean isFirstPage() {
        return mPageNo <= 1;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /**
     * Takes in the next page: its cells are appended, and its page facts, mods, templates and
     * tabs replace or join this total.
     */
    public void merge(@NonNull BaseSearchResult newResult) {
        onCellMerge(newResult);
        mMods.putAll(newResult.mMods);
        mTemplates.putAll(newResult.mTemplates);
        if (!newResult.mTabs.isEmpty()) {
            mTabs = newResult.mTabs;
        }
        mMainInfo = newResult.mMainInfo;
        mPageNo = newResult.mPageNo;
        mPageSize = newResult.mPageSize;
        mTraceId = newResult.mTraceId;
        mError = newResult.mError;
        mIsCache = newResult.mIsCache;
        mUniTraces.putAll(newResult.mUniTraces);
        mSearchConfig = newResult.mSearchConfig;
    }

    protected void onCellMerge(@NonNull BaseSearchResult newResult) {
        mCells.addAll(newResult.getCells());
    }

    /**
     * Replaces the listed zones: "listItems" takes the other result's cells, a zone that names
     * a layout area takes its mods; the page info always follows the other result.
     */
    @Override
    public void partialMerge(Set<String> zones, SearchResult searchResult) {
        BaseSearchResult other = (BaseSearchResult) searchResult;
        setMainInfo(other.getMainInfo());
        if (zones.contains("listItems")) {
            mCells.clear();
            mCells.addAll(other.getCells());
        }
        for (String zone : zones) {
            BaseTypedBean mod = other.getMod(zone);
            if (mod != null) {
                mMods.put(zone, mod);
            }
        }
        mTemplates.putAll(other.getTemplates());
    }
}
