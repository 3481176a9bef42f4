/*
 * Converts a search response JSON into a MutableSearchResult. convertData2Result takes the first
 * element of the "result" array as pageInfo and copies its inner "pageInfo" object into the result
 * meta and the global search state. Unless the query is prohibited, it then parses templates, main
 * info, the scene header, tabs, layout sections and list cells. Layout parsing gathers the named
 * header and footer sections, moves "topbarHeader" entries into them by their tItemType, and
 * registers each entry as a mod under a type-plus-index key. The fields allTabSelected,
 * newMboxStyle and mboxDark are written and read within one conversion, so the parse calls must
 * keep their order, and list cells are deduplicated through the cellIndexMap held by the
 * datasource.
 */
package me.ele.search.xsearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.converter.AbsConverter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.tabs.SearchTabBean;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.MuiseUtils;
import me.ele.search.utils.SearchFirstScreenMonitor;

public class SearchResultConverter extends AbsConverter {
    /**
     * Hook checked at the top of every method in this class: when AndroidInstantRuntime.support
     * reports the method key as supported, the arguments go to ipc$dispatch and its result
     * replaces the method body.
     */
    private static transient IpChange $ipChange;
    public static final String MAIN_SEARCH_SCENE = "mainsearch";
    public static final String PAGE_INFO_KEY = "pageInfo";
    /**
     * Reset to false at the start of every conversion and set only when the inner pageInfo has
     * tabId "all"; it is one way to make the datasource receive updatePageInfo.
     */
    public boolean allTabSelected;
    /**
     * Copied from meta.isNewMboxStyle before layout parsing, because distributeTopBarHeaders reads
     * it to place the quick filter and the merged filter header; it keeps its last value when a
     * conversion skips that step.
     */
    public boolean newMboxStyle;
    public final boolean enabled = true;
    /**
     * Reset to false only when a non-empty scene header is present; with a pinned scene header it
     * replaces the navigation bar darkness sent in TabListHolder.
     */
    public boolean mboxDark;

    @Override
    public <RESULT extends BaseSearchResult> void convertData2Result(RESULT result, JSONObject resJson, SCore datasource) {
        String tppTrace;
        JSONObject pageInfo;
        boolean reveal = false;
        // Stays true unless fold headers are enabled and pageInfo carries a "tabs" key, and it
        // becomes the datasource's first-screen-loaded flag.
        boolean noTabs = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3383")) {
            ipChange.ipc$dispatch("3383", new Object[]{this, result, resJson, datasource});
            return;
        }
        // Measured here and recorded at the end, so the converter time is logged even when resJson
        // is null.
        long startTime = TimeUtils.currentTimeMillis();
        MutableSearchResult mResult = (MutableSearchResult) result;
        XSearchDatasource searchDatasource = mResult.getSearchParams();
        XSearchActivity activity = searchDatasource.getActivity();
        // When true, templates are parsed with preloading right away, even for a prohibited query;
        // otherwise they are parsed later without preloading and only for allowed queries.
        boolean enableRender = SearchGlobal.getInstance(activity).isFpsSupportFlag();
        this.allTabSelected = false;
        if (resJson != null) {
            JSONArray results = resJson.getJSONArray("result");
            // Only the first element of "result" is used; a missing or empty array leaves pageInfo
            // null, so no parsing below runs.
            if (results == null || results.size() <= 0) {
                pageInfo = null;
            } else {
                pageInfo = results.getJSONObject(0);
                if (enableRender) {
                    parseTemplates(result, pageInfo, true, searchDatasource);
                }
            }
            if (resJson.containsKey("reveal")) {
                reveal = JSONUtils.getBoolean(resJson, "reveal", false);
            }
            if (resJson.containsKey("tpp_trace")) {
                tppTrace = resJson.getString("tpp_trace");
            } else {
                tppTrace = null;
            }
        } else {
            tppTrace = null;
            pageInfo = null;
        }
        if (resJson != null) {
            // The sub track is set for any non-null response, even one without pageInfo.
            SearchGlobal.getInstance(activity).setSubTrack(mResult.getKeyword());
        }
        if (pageInfo != null) {
            JSONObject data = pageInfo.getJSONObject("pageInfo");
            if (data != null) {
                // The meta is built from the same object that is stored as data, and isRevealRR is
                // written to both so either reader sees it; the data key is added only when it is
                // true.
                mResult.setMeta(data.toJavaObject(SearchResponseMeta.class));
                mResult.getMeta().isRevealRR = reveal;
                if (reveal) {
                    data.put("isRevealRR", true);
                }
                mResult.setData(data);
                SearchGlobal.getInstance(activity).setTrackId(mResult.getRankId());
                SearchGlobal.getInstance(activity).setSortType(mResult.getMeta().getEntryCode());
                SearchGlobal.getInstance(activity).setMainTrack(mResult.getMeta().searchEntryName);
                if ("all".equals(data.getString("tabId"))) {
                    this.allTabSelected = true;
                }
                // Posted after the track id, sort type and main track are set on SearchGlobal, so
                // listeners see the updated global state.
                searchDatasource.postEvent(new SearchStateHolders.JsonPayload(data));
            }
            if (pageInfo.containsKey("uiStrategyInfo")) {
                mResult.setExtra(JSONUtils.getJSONObject(pageInfo, "uiStrategyInfo", (JSONObject) null));
            }
            // For a prohibited query the result keeps its meta and data, but gets no main info,
            // layout, cells or items from this call.
            if (!mResult.getMeta().prohibitedQuery) {
                if (!enableRender) {
                    parseTemplates(result, pageInfo, false, searchDatasource);
                }
                parseMainInfo(result, pageInfo);
                // Must run before parseSceneHeader and the tab event below, since both check
                // isLoaded.
                updateLoadedState(mResult, pageInfo);
                this.newMboxStyle = mResult.getMeta().isNewMboxStyle;
                JSONArray sceneHeaders = new JSONArray();
                // Returns true when a non-empty sceneHeader was appended to sceneHeaders; as a
                // side effect it updates mboxDark, which the tab event below reads.
                boolean pinned = parseSceneHeader(searchDatasource, "sceneHeader", sceneHeaders, pageInfo, mResult);
                if (SearchGlobal.getInstance(activity).isRenderLegal()) {
                    List<TabBean> tabs = parseTabs(result, pageInfo);
                    // With fold headers enabled, a response containing "tabs" marks the first
                    // screen as not loaded; one without it marks it loaded.
                    if (searchDatasource.isFoldHeaderEnabled()) {
                        if (pageInfo.containsKey("tabs")) {
                            noTabs = false;
                        }
                        searchDatasource.setFirstScreenLoaded(noTabs);
                    }
                    // The datasource gets the inner pageInfo either for the "all" tab or when the
                    // first screen is loaded under fold headers.
                    if (this.allTabSelected || (searchDatasource.isFirstScreenLoaded() && searchDatasource.isFoldHeaderEnabled())) {
                        searchDatasource.updatePageInfo(data);
                    }
                    if (searchDatasource.isFoldVisible() && mResult.isLoaded()) {
                        // False when the meta has no background.
                        boolean navigationBarDark = mResult.getMeta().background != null && mResult.getMeta().background.isNavigationBarDark;
                        searchDatasource.postEvent(new SearchStateHolders.TabListHolder(tabs, pinned ? this.mboxDark : navigationBarDark, tppTrace));
                    }
                }
                // The scene headers gathered above become layoutInfo.sceneHeaders, and the whole
                // response is passed on as well.
                parseLayoutInfo(mResult, pageInfo, resJson, sceneHeaders, searchDatasource);
                // The inner pageInfo object is passed so list cells can read userEdgeFeature from
                // it.
                parseListItems(mResult, pageInfo, data, activity, searchDatasource);
                // Holds the raw topbarHeader array, the same one distributeTopBarHeaders scanned.
                mResult.items = pageInfo.getJSONArray("topbarHeader");
            }
        }
        // Pinned is cleared at the end of every conversion, whether or not a scene header was
        // found.
        searchDatasource.setPinned(false);
        SearchFirstScreenMonitor.recordConverterTime(startTime);
    }

    /**
     * Uses SearchTabBean.parseSearchBean on pageInfo and falls back to TabBean.createDefaultTabs
     * when it yields null or an empty list.
     */
    private <RESULT extends BaseSearchResult> List<TabBean> parseTabs(RESULT result, JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3591")) {
            return (List) ipChange.ipc$dispatch("3591", new Object[]{this, result, pageInfo});
        }
        List<TabBean> tabs = SearchTabBean.parseSearchBean(pageInfo);
        if (tabs == null || tabs.size() == 0) {
            return TabBean.createDefaultTabs();
        }
        return tabs;
    }

    /**
     * Stores the raw "templates" array as extraItems, parses it into a name-to-TemplateBean map
     * and merges that map into the result's templates; with preloadTemplate it first queues
     * downloads for templates the datasource has no file for.
     */
    private <RESULT extends BaseSearchResult> void parseTemplates(RESULT result, JSONObject pageInfo, boolean preloadTemplate, @NonNull XSearchDatasource datasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3607")) {
            ipChange.ipc$dispatch("3607", new Object[]{this, result, pageInfo, Boolean.valueOf(preloadTemplate), datasource});
            return;
        }
        JSONArray templates = pageInfo.getJSONArray("templates");
        // A missing array becomes empty, so extraItems is never set to null here.
        if (templates == null) {
            templates = new JSONArray();
        }
        if (result instanceof MutableSearchResult) {
            ((MutableSearchResult) result).extraItems = templates;
        }
        Map<String, TemplateBean> templateMap = TemplateConfigParser.parseTemplatesToMap(templates, result.c());
        if (templateMap != null) {
            if (preloadTemplate) {
                ArrayList downloadTasks = new ArrayList();
                if (templateMap.size() > 0) {
                    for (Map.Entry<String, TemplateBean> valueEntry : templateMap.entrySet()) {
                        TemplateBean tpl = valueEntry.getValue();
                        // Only templates without a local file are queued; lazyDownloadOrLoadCache
                        // is still called when the list is empty.
                        if (datasource.getTemplateFile(tpl.url) == null) {
                            downloadTasks.add(new IMUSTemplateManager.DownloadTask(tpl.url, tpl.templateName, tpl.md5));
                        }
                    }
                }
                MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(downloadTasks, 10000L, null);
            }
            // The first map is set directly; later maps are merged with putAll, so a template with
            // the same key replaces the earlier one.
            if (result.getTemplates() == null) {
                result.setTemplates(templateMap);
            } else {
                result.getTemplates().putAll(templateMap);
            }
        }
    }

    /**
     * Always installs a new ResultMainInfoBean filled from the inner "pageInfo", replacing any
     * earlier one; parseLayoutInfo writes layoutInfo into it, so it must run first.
     */
    private <RESULT extends BaseSearchResult> void parseMainInfo(RESULT result, JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3578")) {
            ipChange.ipc$dispatch("3578", new Object[]{this, result, pageInfo});
            return;
        }
        ResultMainInfoBean mainInfoBean = new ResultMainInfoBean();
        if (pageInfo != null) {
            JSONObject pageInfoJson = pageInfo.getJSONObject("pageInfo");
            ResultMainInfoBean.parseBaseInfo(mainInfoBean, pageInfoJson);
        }
        result.setMainInfo(mainInfoBean);
    }

    /**
     * Gathers each section into its own array, spreads the top bar headers across them, then turns
     * every array into mod keys on a fresh ResultLayoutInfoBean attached to the main info.
     */
    private <RESULT extends BaseSearchResult> void parseLayoutInfo(MutableSearchResult result, JSONObject pageInfo, JSONObject data, @NonNull JSONArray scanSectionHeaders, XSearchDatasource datasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3548")) {
            ipChange.ipc$dispatch("3548", new Object[]{this, result, pageInfo, data, scanSectionHeaders, datasource});
            return;
        }
        ResultLayoutInfoBean layoutInfo = new ResultLayoutInfoBean();
        JSONArray stickyHeaders = new JSONArray();
        JSONArray halfStickyHeaders = new JSONArray();
        JSONArray foldHeaders = new JSONArray();
        JSONArray listHeaders = new JSONArray();
        JSONArray listFooters = new JSONArray();
        JSONArray bottomFoldHeaders = new JSONArray();
        // Runs before halfStickyHeader is collected because it removes the matching entry from
        // pageInfo's array, so that header shows up in fold headers rather than half-sticky ones.
        JSONObject comprehensiveFilterHeader = extractComprehensiveFilterHeader(pageInfo);
        collectSection("foldHeader", foldHeaders, pageInfo);
        collectSection("listFooter", listFooters, pageInfo);
        collectSection("stickyHeader", stickyHeaders, pageInfo);
        collectSection("halfStickyHeader", halfStickyHeaders, pageInfo);
        collectSection("bottomFoldHeader", bottomFoldHeaders, pageInfo);
        collectSection("listHeader", listHeaders, pageInfo);
        // Appended after the collected fold headers but before any top bar entries that
        // distributeTopBarHeaders adds.
        if (comprehensiveFilterHeader != null) {
            foldHeaders.add(comprehensiveFilterHeader);
        }
        distributeTopBarHeaders(foldHeaders, bottomFoldHeaders, stickyHeaders, halfStickyHeaders, listHeaders, pageInfo, data, result, datasource);
        // Mod keys are type plus index within each array, for example type "x" at index 2 becomes
        // "x2", so the same type at the same index in two sections gives the same key.
        parseMods(result, layoutInfo.foldHeaders, foldHeaders);
        parseMods(result, layoutInfo.stickyHeaders, stickyHeaders);
        parseMods(result, layoutInfo.halfStickyHeaders, halfStickyHeaders);
        parseMods(result, layoutInfo.listHeaders, listHeaders);
        parseMods(result, layoutInfo.listFooters, listFooters);
        parseMods(result, layoutInfo.sceneHeaders, scanSectionHeaders);
        parseMods(result, layoutInfo.bottomFoldHeaders, bottomFoldHeaders);
        result.getMainInfo().layoutInfo = layoutInfo;
    }

    /**
     * Loaded is false only when both foldHeader and listItems are missing or empty; for example,
     * no foldHeader but three listItems gives true.
     */
    private void updateLoadedState(MutableSearchResult result, JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3354")) {
            ipChange.ipc$dispatch("3354", new Object[]{this, result, pageInfo});
        } else if (pageInfo != null && result != null) {
            result.setLoaded((isSectionEmpty("foldHeader", pageInfo) && isSectionEmpty("listItems", pageInfo)) ? false : true);
        }
    }

    /**
     * A missing key and an empty array both count as empty.
     */
    private boolean isSectionEmpty(String key, JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3339")) {
            return ((Boolean) ipChange.ipc$dispatch("3339", new Object[]{this, key, pageInfo})).booleanValue();
        }
        JSONArray modsData = pageInfo.getJSONArray(key);
        if (modsData == null || modsData.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Appends the section's elements in their original order to tempArray; a missing or empty
     * section adds nothing.
     */
    private void collectSection(String key, JSONArray tempArray, JSONObject pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3555")) {
            ipChange.ipc$dispatch("3555", new Object[]{this, key, tempArray, pageInfo});
            return;
        }
        JSONArray modsData = pageInfo.getJSONArray(key);
        if (modsData != null && !modsData.isEmpty()) {
            int size = modsData.size();
            for (int i = 0; i < size; i++) {
                tempArray.add(modsData.getJSONObject(i));
            }
        }
    }

    /**
     * Binds the scene header to the result page's presenter when the result is loaded, even if the
     * header is null, then appends a non-empty header and reads its style flags.
     */
    private boolean parseSceneHeader(XSearchDatasource datasource, String key, JSONArray sceneHeaders, JSONObject pageInfo, MutableSearchResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3565")) {
            return ((Boolean) ipChange.ipc$dispatch("3565", new Object[]{this, datasource, key, sceneHeaders, pageInfo, result})).booleanValue();
        }
        JSONObject sceneHeader = pageInfo.getJSONObject(key);
        if (result.isLoaded() && datasource.getActivity().getResultPage() != null) {
            datasource.getActivity().getResultPage().getSceneHeaderPresenter().bindSceneHeader(result.getMeta(), sceneHeader);
        }
        if (sceneHeader != null && !sceneHeader.isEmpty()) {
            this.mboxDark = false;
            if (sceneHeader.containsKey("style")) {
                JSONObject style = sceneHeader.getJSONObject("style");
                // Background is true when either mboxColor or mboxImageUrl is non-empty; without a
                // "style" key neither this flag nor mboxDark is touched beyond the reset above.
                datasource.setHasMboxBackground(style != null
                        && (StringUtils2.isNotEmpty(style.getString("mboxColor")) || StringUtils2.isNotEmpty(style.getString("mboxImageUrl"))));
                this.mboxDark = style != null && style.containsKey("isMboxDark")
                        && style.getBoolean("isMboxDark").booleanValue();
            }
            sceneHeaders.add(sceneHeader);
            return true;
        }
        return false;
    }

    /**
     * Parses each non-null entry with the mod parser registry; entries that parse to null are
     * skipped, but the index still advances, so suffixes can have gaps.
     */
    private <RESULT extends BaseSearchResult> void parseMods(RESULT result, List<String> modsMXD, JSONArray foldHeaders) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3406")) {
            ipChange.ipc$dispatch("3406", new Object[]{this, result, modsMXD, foldHeaders});
        } else if (foldHeaders != null) {
            for (int i = 0; i < foldHeaders.size(); i++) {
                JSONObject modData = foldHeaders.getJSONObject(i);
                if (modData != null) {
                    BaseTypedBean base = result.c().modParserRegistration().parse(modData, result);
                    if (base != null) {
                        String suffix = String.valueOf(i);
                        modsMXD.add(base.type + suffix);
                        result.addMod(base.type + suffix, base);
                    }
                }
            }
        }
    }

    /**
     * Routes each top bar entry by tItemType into the fold, bottom fold (moreFoldHeader), sticky,
     * half-sticky or list header arrays, and places one shared filterHeader object that is filled
     * in afterwards.
     */
    private void distributeTopBarHeaders(JSONArray foldHeader, JSONArray moreFoldHeader, JSONArray stickyHeader, JSONArray halfFoldHeader, JSONArray listHeader, JSONObject pageInfo, JSONObject data, MutableSearchResult result, XSearchDatasource datasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3314")) {
            ipChange.ipc$dispatch("3314", new Object[]{this, foldHeader, moreFoldHeader, stickyHeader, halfFoldHeader, listHeader, pageInfo, data, result, datasource});
            return;
        }
        JSONArray topBarHeaders = pageInfo.getJSONArray("topbarHeader");
        boolean combinedFilterHeader = false;
        // filterHeader is inserted by reference, so the tItemType, sortFilterData and pageInfo put
        // into it later also appear in whichever array holds it.
        JSONObject filterHeader = new JSONObject();
        JSONObject sortFilterHeader = new JSONObject();
        boolean isNewMboxAT = this.newMboxStyle;
        if (topBarHeaders != null && topBarHeaders.size() > 0) {
            int index = 0;
            while (true) {
                if (!(index < topBarHeaders.size())) {
                    break;
                }
                JSONObject headerItem = (JSONObject) topBarHeaders.get(index);
                String type = headerItem.getString("tItemType");
                // Goes to the bottom fold headers and sets schemeJumped on the datasource.
                if ("nt_header-searchModeSelectHeader".equals(type)) {
                    moreFoldHeader.add(headerItem);
                    datasource.schemeJumped = true;
                } else if ("nt_header-filterTab".equals(type)) {
                    moreFoldHeader.add(headerItem);
                    listHeader.add(filterHeader);
                    datasource.filterExpanded = true;
                    combinedFilterHeader = true;
                } else if ("nt_header-quickFilterHeader".equals(type)) {
                    result.hasMore = true;
                    if (headerItem.containsKey("largeDiscountFilter")) {
                        result.hasMore = false;
                    }
                    if (this.newMboxStyle) {
                        if (!combinedFilterHeader) {
                            halfFoldHeader.add(filterHeader);
                        }
                        stickyHeader.add(headerItem);
                    } else {
                        if (!combinedFilterHeader) {
                            foldHeader.add(filterHeader);
                        }
                        moreFoldHeader.add(headerItem);
                    }
                    combinedFilterHeader = true;
                    // a quick filter header ends the scan of the top bar headers
                    break;
                } else if ("nt_header-llmChat".equals(type)) {
                    moreFoldHeader.add(headerItem);
                } else if ("nt_board-filter-header".equals(type)) {
                    moreFoldHeader.add(headerItem);
                } else if ("nt_header-sortFilterHeader".equals(type)) {
                    // Not placed in any section; its content only fills filterHeader, and a later
                    // one overrides an earlier one.
                    sortFilterHeader = extractSortFilter(headerItem);
                } else if ("ms_eleme-search-weex-v2_combo-filter".equals(type)) {
                    stickyHeader.add(headerItem);
                } else {
                    // Any unrecognised type falls through to the fold headers.
                    foldHeader.add(headerItem);
                }
                index++;
            }
            // filterHeader gets its type and sort data only when a non-empty sort filter was seen;
            // otherwise it is inserted without a tItemType.
            if ((result instanceof MutableSearchResult) && sortFilterHeader.size() > 0) {
                filterHeader.put("tItemType", (Object) "nt_header-sortFilterHeader-customer");
                filterHeader.put("sortFilterData", (Object) sortFilterHeader);
            }
            // Example: entries [A, sortFilterHeader, quickFilterHeader] with the old style give
            // fold [A, filterHeader] and bottom fold [quickFilterHeader]; without a filter tab or
            // quick filter, filterHeader goes to the bottom fold (new style) or the end of the
            // fold headers.
            if (!combinedFilterHeader) {
                if (isNewMboxAT) {
                    moreFoldHeader.add(filterHeader);
                } else {
                    foldHeader.add(filterHeader);
                }
            }
        }
        // Attached even when no top bar headers exist and filterHeader was never inserted.
        JSONObject pageInfoData = pageInfo.getJSONObject("pageInfo");
        if (pageInfoData != null) {
            filterHeader.put("pageInfo", (Object) pageInfoData);
        }
    }

    /**
     * Returns info.sortList when present, else info itself, else an empty object, which leaves
     * filterHeader untyped.
     */
    private JSONObject extractSortFilter(JSONObject headerItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3424")) {
            return (JSONObject) ipChange.ipc$dispatch("3424", new Object[]{this, headerItem});
        }
        JSONObject sortFilterHeader = new JSONObject();
        if (headerItem.containsKey("info")) {
            sortFilterHeader = headerItem.getJSONObject("info");
        }
        if (sortFilterHeader.containsKey("sortList")) {
            return sortFilterHeader.getJSONObject("sortList");
        }
        return sortFilterHeader;
    }

    /**
     * Finds the last halfStickyHeader entry of the comprehensive filter type and removes it from
     * pageInfo's array; it is returned only when its comprehensiveFilterList is non-null.
     */
    private JSONObject extractComprehensiveFilterHeader(JSONObject jsonResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3435")) {
            return (JSONObject) ipChange.ipc$dispatch("3435", new Object[]{this, jsonResult});
        }
        // Any exception, such as an entry without tItemType failing on equals, is printed and
        // turned into a null result.
        try {
            JSONArray halfFoldHeader = jsonResult.getJSONArray("halfStickyHeader");
            JSONObject headResult = null;
            for (int i = 0; halfFoldHeader != null && i < halfFoldHeader.size(); i++) {
                JSONObject halfHeader = (JSONObject) halfFoldHeader.get(i);
                if (halfHeader.getString("tItemType").equals("nt_header-comprehensiveFilterHeader")) {
                    headResult = (JSONObject) halfFoldHeader.get(i);
                }
            }
            if (headResult != null && headResult.get("comprehensiveFilterList") != null) {
                halfFoldHeader.remove(headResult);
                return headResult;
            } else if (headResult == null) {
                return null;
            } else {
                halfFoldHeader.remove(headResult);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns each unique listItems object into a cell through the cell parser registry and adds it
     * to the result, enriching Muise cells with edge feature, trace id and, on later pages,
     * initial data.
     */
    private <RESULT extends BaseSearchResult> void parseListItems(MutableSearchResult result, @NonNull JSONObject pageInfo, JSONObject data, Context context, XSearchDatasource datasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3536")) {
            ipChange.ipc$dispatch("3536", new Object[]{this, result, pageInfo, data, context, datasource});
            return;
        }
        JSONArray items = pageInfo.getJSONArray("listItems");
        if (items != null) {
            int itemsSize = items.size();
            String edgeFeature = JSONUtils.getString(data, "userEdgeFeature");
            boolean enableMuiseInit = false;
            // Muise init data is filled only from page 2 onward, and only when the FPS cache
            // option is on.
            if (SearchGlobal.getInstance(context).isOptimizeFpsC3Cache() && result.getPageNo() > 1) {
                enableMuiseInit = true;
            }
            for (int i = 0; i < itemsSize; i++) {
                JSONObject itemData = items.getJSONObject(i);
                if (itemData != null && isUniqueItem(result, itemData, context)) {
                    BaseCellBean cell = result.c().cellParserRegistration().parse(itemData, result);
                    if (cell != null) {
                        if (cell instanceof MuiseCellBean) {
                            // trace_id is added only together with a non-empty userEdgeFeature.
                            if (StringUtils2.isNotEmpty(edgeFeature)) {
                                ((MuiseCellBean) cell).mExtraObj.put("userEdgeFeature", edgeFeature);
                                if (StringUtils2.isNotEmpty(result.traceId)) {
                                    ((MuiseCellBean) cell).mExtraObj.put("trace_id", result.traceId);
                                }
                            }
                            // The limit uses the raw list index, so skipped duplicates still use
                            // up the first 10 positions.
                            if (enableMuiseInit && i < 10) {
                                MuiseUtils.fillMuiseInitData((MuiseCellBean) cell, datasource, result);
                            }
                        }
                        // pageSize is the raw item count of this page, including items skipped as
                        // duplicates or unparsable.
                        cell.pageSize = itemsSize;
                        result.addCell(cell);
                    }
                }
            }
        }
    }

    /**
     * Items pass when there is no index map, no "uniqueId" key or an empty id; a first-seen id is
     * recorded, and a repeated one, for example the same id on page 1 and page 2, is reported to
     * ApfMonitor with traceId and uniqueId and rejected.
     */
    private static boolean isUniqueItem(@NonNull MutableSearchResult result, @NonNull JSONObject item, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3366")) {
            return ((Boolean) ipChange.ipc$dispatch("3366", new Object[]{result, item, context})).booleanValue();
        }
        ConcurrentHashMap<String, Integer> indexMap = result.getSearchParams().cellIndexMap;
        if (indexMap == null || !item.containsKey("uniqueId")) {
            return true;
        }
        String itemId = JSONUtils.getString(item, "uniqueId", null);
        if (StringUtils2.isEmpty(itemId)) {
            return true;
        }
        if (!indexMap.containsKey(itemId)) {
            indexMap.put(itemId, 0);
            return true;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("traceId", StringUtils2.nullToEmpty(result.traceId));
        map.put("uniqueId", itemId);
        ApfMonitor.getInstance().recordError("search_srp_shop_duplication", map, (HashMap) null, context);
        return false;
    }
}
