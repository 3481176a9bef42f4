/*
 * Holds a store-front search result and its extra page state. The state covers a pull-down banner,
 * atmosphere settings, a default tab and a per-zone layout of style names. partialMerge copies
 * chosen zones, plus the atmosphere and main info, from a newer result of the same type. moveMods
 * brings along the module registered under each copied style name. onCellMerge either defers to
 * the base class or cuts the cell list at an index read from the search config and appends the new
 * cells. Every method first asks AndroidInstantRuntime whether $ipChange handles its key; if so,
 * the call is dispatched there and the body below is skipped.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * The layout lists and the atmosphere, tab and flag values live here; cells and modules come from
 * BaseSearchResult.
 */
public class EleShopSearchResult extends BaseSearchResult {
    /**
     * Dispatch handler checked at the top of each method, including those of the nested bean;
     * while it is null, support is expected to fail and the plain body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Final and created eagerly, so callers of getLayoutInfo share the same lists that
     * partialMerge clears and refills in place.
     */
    private final EleShopLayoutInfo mLayoutInfo = new EleShopLayoutInfo();
    /**
     * Stays null until setEleShopPullDownBean is called, typically with the output of parseBean.
     */
    private EleShopPullDownBean eleShopPullDownBean;
    private String mAtmosphereType;
    private String mAtmosphereUrl;
    private boolean mAtmosphereAnim;
    /**
     * Raw JSON kept as given; this class never reads or changes it.
     */
    private JSONObject mCurrentData;
    /**
     * Index of the tab shown first, 0 unless set.
     */
    private int mDefaultTabIndex = 0;
    private boolean mIsEShop;
    private boolean mIsListBackgroundTransparent;
    /**
     * Read through canPullDown; it is separate from the supportPullDown flag inside
     * EleShopPullDownBean.
     */
    private boolean topPullDown;

    /**
     * Pull-down banner settings filled by parseBean; its getters replace unset values with
     * defaults, so readers get usable text and timing even from sparse JSON.
     */
    public static class EleShopPullDownBean implements Serializable {
        private static transient IpChange $ipChange;

        private boolean mSupportPullDown;
        private String pullDownText;
        private long pullDownTime;
        private boolean isAutoPullDown;

        /**
         * Dispatch check as in the outer class: if a handler claims this key, its result is
         * returned instead of the field.
         */
        public boolean isAutoPullDown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60130")) {
                return (Boolean) ipChange.ipc$dispatch("60130", new Object[]{this});
            }
            return this.isAutoPullDown;
        }

        public void setAutoPullDown(boolean autoPullDown) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60140")) {
                ipChange.ipc$dispatch("60140", new Object[]{this, Boolean.valueOf(autoPullDown)});
            } else {
                this.isAutoPullDown = autoPullDown;
            }
        }

        /**
         * A stored 0, meaning unset or parsed as absent, is reported as 5000; any other value,
         * negative ones included, is returned unchanged.
         */
        public long getPullDownTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60125")) {
                return ((Long) ipChange.ipc$dispatch("60125", new Object[]{this})).longValue();
            }
            if (this.pullDownTime == 0) {
                return 5000L;
            }
            return this.pullDownTime;
        }

        public void setPullDownTime(long pullDownTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60151")) {
                ipChange.ipc$dispatch("60151", new Object[]{this, Long.valueOf(pullDownTime)});
            } else {
                this.pullDownTime = pullDownTime;
            }
        }

        /**
         * Null or empty text falls back to a fixed default string, so a display never gets null
         * from this getter.
         */
        public String getPullDownText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60120")) {
                return (String) ipChange.ipc$dispatch("60120", new Object[]{this});
            }
            if (TextUtils.isEmpty(pullDownText)) {
                return "s后收起";
            }
            return pullDownText;
        }

        public void setPullDownText(String pullDownText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60148")) {
                ipChange.ipc$dispatch("60148", new Object[]{this, pullDownText});
            } else {
                this.pullDownText = pullDownText;
            }
        }

        public boolean ismSupportPullDown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60134")) {
                return ((Boolean) ipChange.ipc$dispatch("60134", new Object[]{this})).booleanValue();
            }
            return mSupportPullDown;
        }

        public void setSupportPullDown(boolean supportPullDown) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "60157")) {
                ipChange.ipc$dispatch("60157", new Object[]{this, Boolean.valueOf(supportPullDown)});
            } else {
                this.mSupportPullDown = supportPullDown;
            }
        }
    }

    /**
     * Creates a result for a fresh search, passing the core and the first-page flag to the base
     * class.
     */
    public EleShopSearchResult(final SCore core, final boolean isFirst) {
        super(core, isFirst);
    }

    /**
     * Rebuilds from a Parcel through the base class only; the fields declared here are not read
     * back, so they keep their initial values.
     */
    protected EleShopSearchResult(final Parcel in) {
        super(in);
    }

    /**
     * Returns the topPullDown flag, false until setTopPullDown(true).
     */
    public boolean canPullDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60005")) {
            return (Boolean) ipChange.ipc$dispatch("60005", new Object[]{this});
        }
        return topPullDown;
    }

    public void setTopPullDown(final boolean topPullDown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60095")) {
            ipChange.ipc$dispatch("60095", new Object[]{this, Boolean.valueOf(topPullDown)});
        } else {
            this.topPullDown = topPullDown;
        }
    }

    /**
     * Always fails unless a dispatch handler answers: layout for this result is kept in
     * getLayoutInfo, and the base theme bean must not be used.
     */
    @NonNull
    @Override
    public ResultLayoutInfoBean getThemeBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60043")) {
            return (ResultLayoutInfoBean) ipChange.ipc$dispatch("60043", new Object[]{this});
        }
        throw new IllegalStateException("You should not use themeBean");
    }

    /**
     * True when there is at least one cell or at least one list, sticky or fold header; top
     * headers, tab headers and footers alone do not count, so a result with only tabs reports no
     * list result.
     */
    @Override
    public boolean hasListResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60049")) {
            return ((Boolean) ipChange.ipc$dispatch("60049", new Object[]{this})).booleanValue();
        }
        return mCells.size() > 0 || !mLayoutInfo.listHeaders.isEmpty() || !mLayoutInfo.stickyHeaders.isEmpty() || !mLayoutInfo.foldHeaders.isEmpty();
    }

    /**
     * May return null if no bean was set; callers must check before reading pull-down settings.
     */
    public EleShopPullDownBean getEleShopPullDownBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60034")) {
            return (EleShopPullDownBean) ipChange.ipc$dispatch("60034", new Object[]{this});
        }
        return eleShopPullDownBean;
    }

    public void setEleShopPullDownBean(EleShopPullDownBean eleShopPullDownBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60093")) {
            ipChange.ipc$dispatch("60093", new Object[]{this, eleShopPullDownBean});
        } else {
            this.eleShopPullDownBean = eleShopPullDownBean;
        }
    }

    public JSONObject getCurrentData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60024")) {
            return (JSONObject) ipChange.ipc$dispatch("60024", new Object[]{this});
        }
        return mCurrentData;
    }

    /**
     * Returns the live instance, not a copy; changes made through it are visible to hasListResult
     * and partialMerge.
     */
    public EleShopLayoutInfo getLayoutInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60038")) {
            return (EleShopLayoutInfo) ipChange.ipc$dispatch("60038", new Object[]{this});
        }
        return mLayoutInfo;
    }

    public void setCurrentData(JSONObject currentData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60086")) {
            ipChange.ipc$dispatch("60086", new Object[]{this, currentData});
        } else {
            this.mCurrentData = currentData;
        }
    }

    public String getAtmosphereType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60013")) {
            return (String) ipChange.ipc$dispatch("60013", new Object[]{this});
        }
        return mAtmosphereType;
    }

    public boolean ismIsEShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60055")) {
            return ((Boolean) ipChange.ipc$dispatch("60055", new Object[]{this})).booleanValue();
        }
        return mIsEShop;
    }

    public void setmIsEShop(boolean mIsEShop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60098")) {
            ipChange.ipc$dispatch("60098", new Object[]{this, Boolean.valueOf(mIsEShop)});
        } else {
            this.mIsEShop = mIsEShop;
        }
    }

    public boolean ismIsListBackgroundTransparent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60058")) {
            return ((Boolean) ipChange.ipc$dispatch("60058", new Object[]{this})).booleanValue();
        }
        return mIsListBackgroundTransparent;
    }

    public void setmIsListBackgroundTransparent(boolean mIsListBackgroundTransparent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60100")) {
            ipChange.ipc$dispatch("60100", new Object[]{this, Boolean.valueOf(mIsListBackgroundTransparent)});
        } else {
            this.mIsListBackgroundTransparent = mIsListBackgroundTransparent;
        }
    }

    public void setAtmosphereType(String atmosphereType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60080")) {
            ipChange.ipc$dispatch("60080", new Object[]{this, atmosphereType});
        } else {
            this.mAtmosphereType = atmosphereType;
        }
    }

    public String getAtmosphereUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60018")) {
            return (String) ipChange.ipc$dispatch("60018", new Object[]{this});
        }
        return mAtmosphereUrl;
    }

    public void setAtmosphereUrl(String atmosphereUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60083")) {
            ipChange.ipc$dispatch("60083", new Object[]{this, atmosphereUrl});
        } else {
            this.mAtmosphereUrl = atmosphereUrl;
        }
    }

    public boolean isAtmosphereAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60051")) {
            return ((Boolean) ipChange.ipc$dispatch("60051", new Object[]{this})).booleanValue();
        }
        return mAtmosphereAnim;
    }

    public void setAtmosphereAnim(boolean atmosphereAnim) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60076")) {
            ipChange.ipc$dispatch("60076", new Object[]{this, Boolean.valueOf(atmosphereAnim)});
        } else {
            this.mAtmosphereAnim = atmosphereAnim;
        }
    }

    /**
     * 默认显示第几个Tab
     */
    public int getDefaultTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60029")) {
            return ((Integer) ipChange.ipc$dispatch("60029", new Object[]{this})).intValue();
        }
        return mDefaultTabIndex;
    }

    /**
     * The value is stored as given, with no range check against the number of tabs.
     */
    public void setDefaultTabIndex(int mDefaultTabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60089")) {
            ipChange.ipc$dispatch("60089", new Object[]{this, Integer.valueOf(mDefaultTabIndex)});
        } else {
            this.mDefaultTabIndex = mDefaultTabIndex;
        }
    }

    /**
     * Builds a bean from JSON fields. Missing booleans read as false, a missing pullDownTime stays
     * 0 (shown as 5000 by the getter) and missing text stays null (shown as the default text).
     */
    public static EleShopPullDownBean parseBean(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60067")) {
            return (EleShopPullDownBean) ipChange.ipc$dispatch("60067", new Object[]{object});
        }
        EleShopPullDownBean eleShopPullDownBean = new EleShopPullDownBean();
        // All four reads come before any setter. If any read throws, no setter has run and the
        // returned bean keeps all defaults. For example, a null object or a null pullDownTime both
        // end there.
        try {
            boolean supportPullDown = object.getBooleanValue("supportPullDown");
            boolean isAutoPullDown = object.getBooleanValue("isAutoPullDown");
            long time = 0;
            // Guards against a missing key; a key that is present but holds null still makes the
            // unboxing of getLong throw, which the catch handles.
            if (object.containsKey("pullDownTime")) {
                time = object.getLong("pullDownTime");
            }
            String pullDownText = object.getString("pullDownText");
            eleShopPullDownBean.setSupportPullDown(supportPullDown);
            eleShopPullDownBean.setPullDownText(pullDownText);
            eleShopPullDownBean.setPullDownTime(time);
            eleShopPullDownBean.setAutoPullDown(isAutoPullDown);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eleShopPullDownBean;
    }

    /**
     * Merges a newer result into this one for the named zones. Main info and the three atmosphere
     * values are copied whatever the zones are; each known zone name replaces the matching list
     * outright, never appending. Unknown names are ignored.
     */
    @Override
    public void partialMerge(final Set<String> zones, final SearchResult searchResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60070")) {
            ipChange.ipc$dispatch("60070", new Object[]{this, zones, searchResult});
            return;
        }
        // The cast requires searchResult to be an EleShopSearchResult; any other type throws
        // ClassCastException before anything is copied.
        EleShopSearchResult searchResult2 = (EleShopSearchResult) searchResult;
        setMainInfo(searchResult2.getMainInfo());
        setAtmosphereUrl(searchResult2.getAtmosphereUrl());
        setAtmosphereType(searchResult2.getAtmosphereType());
        setAtmosphereAnim(searchResult2.isAtmosphereAnim());
        // Clear before addAll, so the cell list becomes exactly the other result's cells, with no
        // duplicates and no stale entries.
        if (zones.contains("listItems")) {
            getCells().clear();
            getCells().addAll(searchResult2.getCells());
        }
        // Each header zone repeats one pattern. The style list is replaced, then moveMods copies
        // the modules named by those styles, so every listed style has its module in this result.
        if (zones.contains("topHeader")) {
            mLayoutInfo.topHeaders.clear();
            mLayoutInfo.topHeaders.addAll(searchResult2.getLayoutInfo().topHeaders);
            moveMods(searchResult2, searchResult2.getLayoutInfo().topHeaders);
        }
        if (zones.contains("tab")) {
            mLayoutInfo.tabHeaders.clear();
            mLayoutInfo.tabHeaders.addAll(searchResult2.getLayoutInfo().tabHeaders);
            moveMods(searchResult2, searchResult2.getLayoutInfo().tabHeaders);
        }
        if (zones.contains("foldHeader")) {
            mLayoutInfo.foldHeaders.clear();
            mLayoutInfo.foldHeaders.addAll(searchResult2.getLayoutInfo().foldHeaders);
            moveMods(searchResult2, searchResult2.getLayoutInfo().foldHeaders);
        }
        if (zones.contains("stickyHeader")) {
            mLayoutInfo.stickyHeaders.clear();
            mLayoutInfo.stickyHeaders.addAll(searchResult2.getLayoutInfo().stickyHeaders);
            moveMods(searchResult2, searchResult2.getLayoutInfo().stickyHeaders);
        }
        if (zones.contains("listHeader")) {
            mLayoutInfo.listHeaders.clear();
            mLayoutInfo.listHeaders.addAll(searchResult2.getLayoutInfo().listHeaders);
            moveMods(searchResult2, searchResult2.getLayoutInfo().listHeaders);
        }
        if (zones.contains("listFooter")) {
            mLayoutInfo.listFooters.clear();
            mLayoutInfo.listFooters.addAll(searchResult2.getLayoutInfo().listFooters);
            moveMods(searchResult2, searchResult2.getLayoutInfo().listFooters);
        }
    }

    /**
     * For each style name, takes the module the other result holds under that name and registers
     * it here with addMod. Styles in this result that are not in the list are left untouched.
     */
    private void moveMods(final EleShopSearchResult searchResult, final List<String> availableStyles) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60061")) {
            ipChange.ipc$dispatch("60061", new Object[]{this, searchResult, availableStyles});
            return;
        }
        for (String style : availableStyles) {
            addMod(style, searchResult.getMod(style));
        }
    }

    /**
     * Merges cells for a paged or partial update. Without an EleSearchConfig, or with updateFrom
     * below 0, the base merge runs. Otherwise, cells from updateFrom onward are replaced by the
     * new result's cells.
     */
    @Override
    protected void onCellMerge(final BaseSearchResult newResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60063")) {
            ipChange.ipc$dispatch("60063", new Object[]{this, newResult});
            return;
        }
        if (!(newResult.getSearchConfig() instanceof EleShopDatasource.EleSearchConfig) || ((EleShopDatasource.EleSearchConfig) newResult.getSearchConfig()).getUpdateFrom() < 0) {
            super.onCellMerge(newResult);
        } else {
            // The start index comes from the new result's config, so the caller sets updateFrom on
            // that config before the merge.
            final int fromIndex = ((EleShopDatasource.EleSearchConfig) newResult.getSearchConfig()).getUpdateFrom();
            ((EleShopDatasource.EleSearchConfig) newResult.getSearchConfig()).setOldCount(mCells.size());
            // Removing from the end backwards keeps the lower indices stable during the loop. If
            // fromIndex is at or past the size, nothing is removed and the new cells are just
            // appended.
            for (int i = mCells.size() - 1; i >= fromIndex; i--) {
                mCells.remove(i);
            }
            // New cells go after the kept prefix. In the example, 6 kept cells plus 4 new cells
            // give a list of 10 again.
            mCells.addAll(newResult.getCells());
        }
    }
}
