/*
 * Turns one search page response into an XSearchResult. Only the first entry of the "result" array
 * is used: its pageInfo becomes the result meta and global tracking values, its templates are
 * merged into the result, and unless the query is prohibited its header modules are sorted into
 * layout sections and its listItems become cells. convertData2Result is the only entry point and
 * calls the private helpers in a fixed order. The four public boolean fields are state shared
 * between those helpers: each is set at one step and read at a later step, so reordering the calls
 * changes the output.
 */
package me.ele.search.xsearch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import me.ele.search.biz.event.SearchModels;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.tabs.SearchTabBean;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.utils.SearchMonitor;

public class MainSearchConverter extends AbsConverter {

    public static final String MAIN_SEARCH_TYPE = "mainsearch";
    /**
     * Key under which the first result entry carries page metadata; convertData2Result,
     * buildMainInfo and distributeHeaders all read it from that entry.
     */
    public static final String PAGE_INFO_KEY = "pageInfo";

    /**
     * Written by addMboxSection from the scene header style. It is only read when that call
     * reported a pinned scene header, so a stale value from an earlier page is never used.
     */
    public boolean isMboxDark;
    /**
     * Reset at the start of every conversion and set to true when pageInfo has tabId "all"; it
     * decides whether pageInfo is stored on the datasource.
     */
    public boolean allTabSelected;
    /**
     * Copied from the meta before buildLayoutInfo runs; distributeHeaders uses it to choose where
     * the quick filter header and pageQueryInfo go.
     */
    public boolean isNewMboxStyle;
    /**
     * Taken from isRenderLegal before buildLayoutInfo. It decides whether the comprehensive filter
     * is pulled into the fold headers or moved into the itemJO bottomFoldHeader, and where quick
     * filter modules land.
     */
    public boolean useNewHeaderLayout;

    /**
     * Templates load at one of two points. With the FPS flag set they load first in cache-only
     * mode, which also queues downloads, so this happens even for prohibited queries. Otherwise
     * they load later, inside the non-prohibited branch, without downloads.
     */
    @Override
    public <RESULT extends BaseSearchResult> void convertData2Result(RESULT baseResult, JSONObject pageObj, SCore core) {

        long startTime = TimeUtils.currentTimeMillis();

        XSearchResult result = (XSearchResult) baseResult;
        XSearchDatasource datasource = result.getDatasource();
        XSearchActivity activity = datasource.getActivity();
        boolean isPredictS2 = SearchGlobal.getInstance(activity).isFpsSupportFlag();

        JSONObject itemJO = null;
        boolean isRevealRR = false;
        String tpptrace = null;

        // Cleared on each call, so a response without tabId "all" never inherits the previous
        // page's value.
        allTabSelected = false;
        if (pageObj != null) {
            JSONArray resultArray = pageObj.getJSONArray("result");
            if (resultArray != null && resultArray.size() > 0) {
                itemJO = resultArray.getJSONObject(0);

                if (isPredictS2) {
                    loadTemplates(baseResult, itemJO, true, datasource);
                }
            }
            if (pageObj.containsKey("reveal")) {
                isRevealRR = JSONUtils.getBoolean(pageObj, "reveal", false);
            }
            if (pageObj.containsKey("tpp_trace")) {
                tpptrace = pageObj.getString("tpp_trace");
            }

        }
        if (pageObj != null) {
            // The sub track is set whenever a page object arrives, even when its result array is
            // empty.
            SearchGlobal.getInstance(activity).setSubTrack(result.getQueryText());
        }
        if (itemJO != null) {
            JSONObject pageInfo = itemJO.getJSONObject(PAGE_INFO_KEY);
            if (pageInfo != null) {
                result.setMeta(pageInfo.toJavaObject(SearchResponseMeta.class));
                result.getMeta().isRevealRR = isRevealRR;
                if (isRevealRR) {
                    // The reveal flag is also written into the pageInfo JSON, so consumers of the
                    // data json and the JsonPayload event can see it.
                    pageInfo.put("isRevealRR", true);
                }
                result.setDataJson(pageInfo);
                // The rank id, entry code and entry name go into per-activity global state, where
                // they back tracking for this page.
                SearchGlobal.getInstance(activity).setTrackId(result.getRankId());
                SearchGlobal.getInstance(activity).setSortType(result.getMeta().getEntryCode());
                SearchGlobal.getInstance(activity).setMainTrack(result.getMeta().searchEntryName);
                if ("all".equals(pageInfo.getString("tabId"))) {
                    allTabSelected = true;
                }

                datasource.postEvent(new SearchModels.JsonPayload(pageInfo));
            }

            if (itemJO.containsKey("uiStrategyInfo")) {
                result.setExtraJson(JSONUtils.getJSONObject(itemJO, "uiStrategyInfo", null));
            }

            // For a prohibited query every later step is skipped: main info, hasItems, layout and
            // cells. The result keeps only its meta, data json and any templates loaded earlier.
            if (result.getMeta().prohibitedQuery) {
                //查询词违规，收起所有元素
            } else {

                if (!isPredictS2) {
                    //加载模板
                    loadTemplates(baseResult, itemJO, false, datasource);
                }

                //mainInfo
                buildMainInfo(baseResult, itemJO);

                // hasItems must be known before addMboxSection, which updates the scene header
                // only when there are items, and before the tab group check below.
                updateHasContent(result, itemJO);

                //新版组件是否启用
                useNewHeaderLayout = SearchGlobal.getInstance(activity).isRenderLegal();
                isNewMboxStyle = result.getMeta().isNewMboxStyle;
                //场景mbox
                JSONArray sceneHeaderJO = new JSONArray();
                // A non-empty scene header is appended to sceneHeaderJO, which buildLayoutInfo
                // later parses into sceneHeaders. The return value says whether one was added.
                boolean mboxPinned = addMboxSection(datasource, "sceneHeader", sceneHeaderJO, itemJO, result);
                if (SearchGlobal.getInstance(activity).isRenderLegal()) {

                    List<TabBean> tabs = parseTabs(baseResult, itemJO);

                    //compute whether restored
                    if (datasource.isExtraPanelShownAndCacheable()) {
                        // A response without a "tabs" key counts as restored, meaning the cached
                        // extra panel's tabs are kept rather than replaced.
                        boolean restored = !itemJO.containsKey("tabs");
                        datasource.setRestoredFlag(restored);
                    }

                    // The datasource keeps this pageInfo for the "all" tab, or when a cached extra
                    // panel is being restored.
                    if (allTabSelected || (datasource.isRestoredFlag() && datasource.isExtraPanelShownAndCacheable())) {
                        datasource.setPageInfo(pageInfo);
                    }
                    //tab group
                    if (datasource.isExtraPanelShown() && result.getHasItems()) {
                        // Chooses the dark flag for the tab group. A pinned mbox uses its own
                        // isMboxDark; otherwise the meta background's navigation bar flag is used.
                        // For example, a pinned mbox with isMboxDark false yields false whatever
                        // the background says.
                        boolean pinged = mboxPinned ? isMboxDark : (result.getMeta().background != null && result.getMeta().background.isNavigationBarDark);
                        datasource.postEvent(new SearchModels.TabGroup(tabs, pinged, tpptrace));
                    }
                }

                //布局组件
                buildLayoutInfo(baseResult, itemJO, pageObj, sceneHeaderJO, datasource);

                //列表类组件
                parseCells(result, itemJO, pageInfo, activity);
            }

        }
        // Runs after every conversion, including a null page object, so the cache is never reused
        // once new data has been converted.
        datasource.setCacheReusable(false);
        FirstScreenMonitor.recordConvertTime(startTime);


    }

    /* 解析Tabs，没有时使用默认Tabs */
    private <RESULT extends BaseSearchResult> List<TabBean> parseTabs(RESULT baseResult, JSONObject itemJO) {
        // Falls back to the default tab set when the response yields no tabs, so the tab group
        // always has entries.
        List<TabBean> tabs = SearchTabBean.parseSearchBean(itemJO);
        return tabs == null || tabs.size() == 0 ? TabBean.createDefaultTabs() : tabs;
    }

    /**
     * Parses the templates of the entry into a map and merges it into the result's templates. In
     * cache-only mode it also asks the template manager to fetch every template whose url has no
     * local file on the datasource.
     */
    private <RESULT extends BaseSearchResult> void loadTemplates(RESULT baseResult, JSONObject itemJO, boolean isCacheOnly, @NonNull XSearchDatasource datasource) {
        //模板
        JSONArray templatesJA = itemJO.getJSONArray("templates");

        // A missing "templates" key is parsed as an empty array rather than skipped.
        if (templatesJA == null) {
            templatesJA = new JSONArray();
        }
        Map<String, TemplateBean> templateBeans =
                TemplateConfigParser.parseTemplatesToMap(
                        templatesJA,
                        baseResult.c());

        // A null map from the parser leaves the result's templates untouched.
        if (templateBeans == null) {
            return;
        }

        if (isCacheOnly) {
            List<IMUSTemplateManager.DownloadTask> downloadTasks = new ArrayList<>();
            if (templateBeans.size() > 0) {
                TemplateBean templateBean;
                for (Map.Entry<String, TemplateBean> entry : templateBeans.entrySet()) {
                    templateBean = entry.getValue();
                    if (datasource.getTemplateFile(templateBean.url) == null) {
                        downloadTasks.add(new IMUSTemplateManager.DownloadTask(templateBean.url, templateBean.templateName, templateBean.md5));
                    }
                }
            }
            // Called even when the task list is empty. The 10000 argument is a fixed value passed
            // to the manager.
            MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(downloadTasks, 10000L, null);
        }


        if (baseResult.getTemplates() == null) {
            baseResult.setTemplates(templateBeans);
        } else {
            // Templates build up across conversions of the same result. An entry with the same key
            // replaces the earlier one.
            baseResult.getTemplates().putAll(templateBeans);
        }
    }

    /**
     * The parameter receives itemJO, not the page object; pageInfo is read from it. A fresh main
     * info is always set, even with null input, and buildLayoutInfo later writes into it.
     */
    private <RESULT extends BaseSearchResult> void buildMainInfo(RESULT result, JSONObject pageObj) {
        ResultMainInfoBean mainInfoBean = new ResultMainInfoBean();
        if (pageObj != null) {
            JSONObject pageInfo = pageObj.getJSONObject(PAGE_INFO_KEY);

            ResultMainInfoBean.parseBaseInfo(mainInfoBean, pageInfo);

        }
        result.setMainInfo(mainInfoBean);
    }

    //布局组件
    private <RESULT extends BaseSearchResult> void buildLayoutInfo(RESULT baseResult, JSONObject itemJO, JSONObject pageObj,
                                                                   @NonNull JSONArray sceneHeaderA, XSearchDatasource datasource) {
        // Each section array first gets the entries of the response's own key. Topbar modules are
        // then distributed after them, and each array is finally parsed into mod ids on this bean.
        ResultLayoutInfoBean layoutInfoBean = new ResultLayoutInfoBean();

        JSONArray stickyHeaderA = new JSONArray();
        JSONArray halfStickyHeaderA = new JSONArray();
        JSONArray foldHeaderA = new JSONArray();
        JSONArray listHeaderA = new JSONArray();
        JSONArray listFooterA = new JSONArray();
        JSONArray bottomFoldHeaderA = new JSONArray();

        JSONObject comprehensiveFilter = null;
        // Under the new layout the comprehensive filter is removed from halfStickyHeader before
        // the arrays are filled, so it skips the half-sticky section and is appended at the end of
        // the collected fold headers.
        if (useNewHeaderLayout) {
            comprehensiveFilter = extractComprehensiveFilter(itemJO);
        }

        collectSection("foldHeader", foldHeaderA, itemJO);
        collectSection("listFooter", listFooterA, itemJO);
        collectSection("stickyHeader", stickyHeaderA, itemJO);
        collectSection("halfStickyHeader", halfStickyHeaderA, itemJO);
        collectSection("bottomFoldHeader", bottomFoldHeaderA, itemJO);
        collectSection("listHeader", listHeaderA, itemJO);


        if (comprehensiveFilter != null) {
            foldHeaderA.add(comprehensiveFilter);
        }

        // Under the old layout extraction runs after collection. The local arrays keep the filter
        // in its half-sticky position, and only itemJO is rearranged.
        if (!useNewHeaderLayout) {
            extractComprehensiveFilter(itemJO);
        }

        // Topbar entries are appended after the collected ones, so in each section they follow the
        // modules the response placed there directly.
        distributeHeaders(foldHeaderA, bottomFoldHeaderA, stickyHeaderA, halfStickyHeaderA,
                listHeaderA, itemJO, pageObj, baseResult, datasource);

        parseMods(baseResult, layoutInfoBean.foldHeaders, foldHeaderA);
        parseMods(baseResult, layoutInfoBean.stickyHeaders, stickyHeaderA);
        parseMods(baseResult, layoutInfoBean.halfStickyHeaders, halfStickyHeaderA);
        parseMods(baseResult, layoutInfoBean.listHeaders, listHeaderA);
        parseMods(baseResult, layoutInfoBean.listFooters, listFooterA);
        parseMods(baseResult, layoutInfoBean.sceneHeaders, sceneHeaderA);
        parseMods(baseResult, layoutInfoBean.bottomFoldHeaders, bottomFoldHeaderA);

        // Requires buildMainInfo to have run first, since getMainInfo is expected to be set.
        baseResult.getMainInfo().layoutInfo = layoutInfoBean;
    }

    private void updateHasContent(XSearchResult baseResult, JSONObject itemJO) {
        // Null input leaves the hasItems flag as it was.
        if (itemJO == null || baseResult == null) {
            return;
        }
        // The page counts as having content when foldHeader or listItems is non-empty. Other
        // header sections do not count.
        boolean hasContent = !isSectionEmpty("foldHeader", itemJO) || !isSectionEmpty("listItems", itemJO);
        baseResult.setHasItems(hasContent);
    }

    private boolean isSectionEmpty(String key, JSONObject itemJO) {
        // A missing key and an empty array are treated alike.
        JSONArray array = itemJO.getJSONArray(key);
        return array == null || array.isEmpty();
    }

    private void collectSection(String key, JSONArray target, JSONObject itemJO) {
        JSONArray source = itemJO.getJSONArray(key);
        if (source == null || source.isEmpty()) {
            return;
        }
        // Element references are copied, not clones. Null elements are copied as null and skipped
        // later by parseMods.
        for (int i = 0, size = source.size(); i < size; ++i) {
            target.add(source.getJSONObject(i));
        }
    }

    /**
     * Every call passes the scene header to the mbox manager when there are items and a controller
     * exists, even a null one. The section is added to target only when it is non-empty.
     */
    private boolean addMboxSection(XSearchDatasource datasource, String key, JSONArray target, JSONObject itemJO, XSearchResult result) {
        JSONObject section = itemJO.getJSONObject(key);
        if (result.getHasItems() && datasource.getActivity().getSearchController() != null) {
            datasource.getActivity().getSearchController().getMboxManager().updateSceneHeader(result.getMeta(), section);
        }
        if (section == null  || section.isEmpty()) {
            return false;
        }

        boolean pinned = false;
        isMboxDark = false;
        if (section.containsKey("style")) {
            JSONObject style = section.getJSONObject("style");
            // The header is pinned when its style has a non-empty mboxColor or mboxImageUrl. The
            // datasource pinned flag is written only when a style key exists.
            pinned = style != null && (StringUtils2.isNotEmpty(style.getString("mboxColor")) || StringUtils2.isNotEmpty(style.getString("mboxImageUrl")));
            datasource.setHeaderPinned(pinned);
            isMboxDark = style != null && style.containsKey("isMboxDark") && style.getBoolean("isMboxDark");
        }
        target.add(section);
        return true;
    }


    //mods
    private <RESULT extends BaseSearchResult> void parseMods(RESULT result, List<String> typelists, JSONArray modsAJoN) {
        // Each entry is parsed through the mod parser registration. A kept mod is keyed by its
        // type plus its index in this array: a "filter" mod at index 2 becomes "filter2". The key
        // goes into the section list and the mod is stored on the result. Indices count skipped
        // entries too.
        if (modsAJoN == null) {
            return;
        }

        BaseTypedBean modObj;

        for (int i = 0; i < modsAJoN.size(); i++) {
            JSONObject modObjJoN = modsAJoN.getJSONObject(i);
            if (modObjJoN != null) {
                modObj = result.c().modParserRegistration().parse(modObjJoN, result);
                if (modObj != null) {
                    typelists.add(modObj.type + String.valueOf(i));
                    result.addMod(modObj.type + String.valueOf(i), modObj);
                }
            }
        }
    }


    /**
     * Routes each topbarHeader entry to a section by its tItemType. pageQueryInfo is one shared
     * object that may be added to a section while still empty. Later puts of sortFilterData and
     * pageInfo show up in that section because the same reference is held there.
     */
    private void distributeHeaders(JSONArray foldHeaderA, JSONArray bottomFoldA, JSONArray stickyHeaderA,
                                   JSONArray halfStickyA, JSONArray listHeaderA,
                                   JSONObject itemJO, JSONObject pageObj, BaseSearchResult baseResult, XSearchDatasource datasource) {
        JSONArray searchPageArray = itemJO.getJSONArray("topbarHeader");

        //自定义排序
        JSONObject customeSortDate = new JSONObject();

        //是否把 pageQueryInfo 放在 bottomFold 里
        boolean shouldAddQuckFilterHeaderToBottomFold = isNewMboxStyle && useNewHeaderLayout;

        JSONObject pageQueryInfo = new JSONObject();

        if (searchPageArray != null && searchPageArray.size() > 0) {
            boolean tabDivRemoved = false;
            for (int i = 0; i < searchPageArray.size(); i++) {
                // Every topbarHeader element must be a JSONObject for this cast to succeed.
                JSONObject obj = (JSONObject) searchPageArray.get(i);
                String tItemType = obj.getString("tItemType");
                if ("nt_header-searchModeSelectHeader".equals(tItemType)) {
                    bottomFoldA.add(obj);
                    datasource.pendingFlag = true;
                } else if ("nt_header-filterTab".equals(tItemType)) {//筛选tab
                    bottomFoldA.add(obj);
                    listHeaderA.add(pageQueryInfo);
                    datasource.forceRoundCorner = true;
                    tabDivRemoved = true;
                } else if ("nt_header-quickFilterHeader".equals(tItemType)) {
                    if (useNewHeaderLayout) {
                        if (isNewMboxStyle) {
                            if (!tabDivRemoved) {
                                halfStickyA.add(pageQueryInfo);
                            }
                            stickyHeaderA.add(obj);
                        } else {
                            if (!tabDivRemoved) {
                                foldHeaderA.add(pageQueryInfo);
                            }
                            bottomFoldA.add(obj);
                        }
                    } else {
                        if (!tabDivRemoved) {
                            foldHeaderA.add(pageQueryInfo);
                        }
                        foldHeaderA.add(obj);
                    }
                    tabDivRemoved = true;
                    //其后的组件不再处理
                    break;
                } else if ("nt_header-llmChat".equals(tItemType)) {//aisearch
                    bottomFoldA.add(obj);
                } else if ("nt_board-filter-header".equals(tItemType)) {
                    bottomFoldA.add(obj);
                } else if ("nt_header-sortFilterHeader".equals(tItemType)) {
                    // The sort filter header itself is not placed anywhere. Its sort data becomes
                    // the content of pageQueryInfo, and with several such entries the last one
                    // wins.
                    customeSortDate = getSortFilterData(obj);
                } else if ("ms_eleme-search-weex-v2_combo-filter".equals(tItemType)) {//属于stickyHeader
                    stickyHeaderA.add(obj);
                } else {
                    foldHeaderA.add(obj);
                }
            }

            if(baseResult instanceof XSearchResult){

                if (customeSortDate.size()>0){
                    // Turns pageQueryInfo into a custom sort filter module. This only happens for
                    // XSearchResult and when some sort data was found.
                    pageQueryInfo.put("tItemType","nt_header-sortFilterHeader-customer");
                    pageQueryInfo.put("sortFilterData",customeSortDate);
                }
            }

            // Fallback when neither a filter tab nor a quick filter was seen. pageQueryInfo goes
            // to bottom fold for the new mbox style under the new layout, otherwise to fold
            // headers.
            if (!tabDivRemoved) {
                if (shouldAddQuckFilterHeaderToBottomFold) {
                    bottomFoldA.add(pageQueryInfo);
                } else {
                    foldHeaderA.add(pageQueryInfo);
                }
            }
        }

        //pageInfo 作为 pageQueryInfo 的其中一个属性
        JSONObject pageInfo = itemJO.getJSONObject("pageInfo");
        // pageInfo is attached even when topbarHeader was empty. In that case pageQueryInfo was
        // never added to a section, so it has no effect.
        if (pageInfo != null) {
            pageQueryInfo.put("pageInfo", pageInfo);
        }

    }



    /**
     * Returns info.sortList when present, otherwise info itself, otherwise an empty object.
     */
    private JSONObject getSortFilterData(JSONObject obj){
        JSONObject data = new JSONObject();
        if (obj.containsKey("info")){
            data = obj.getJSONObject("info");
        }
        if (data.containsKey("sortList")){
            data=data.getJSONObject("sortList");
        }
        return data;
    }


    /*综合筛选混入bottomFoldHeader*/
    private JSONObject extractComprehensiveFilter(JSONObject itemJO) {

        // Finds the last halfStickyHeader entry of type comprehensiveFilterHeader. An entry
        // without tItemType throws here, and the catch makes the method return null.
        try {
            JSONArray halfStickyHeader = itemJO.getJSONArray("halfStickyHeader");

            JSONObject comprehensiveFilter = null;
            if (halfStickyHeader != null) {
                for (int j = 0; j < halfStickyHeader.size(); j++) {
                    if (((JSONObject) halfStickyHeader.get(j)).getString("tItemType").equals("nt_header-comprehensiveFilterHeader")) {
                        comprehensiveFilter = (JSONObject) halfStickyHeader.get(j);
                    }
                }
            }

            // With a non-null filter list the filter is returned under the new layout, or moved
            // into itemJO's bottomFoldHeader under the old one. Without a list it is removed and
            // dropped. remove takes out the first equal element.
            if (comprehensiveFilter != null && comprehensiveFilter.get("comprehensiveFilterList") != null) {
                if (useNewHeaderLayout) {
                    halfStickyHeader.remove(comprehensiveFilter);
                    return comprehensiveFilter;
                }

                halfStickyHeader.remove(comprehensiveFilter);

                if (itemJO.getJSONArray("bottomFoldHeader") == null) {
                    itemJO.put("bottomFoldHeader", new JSONArray());
                }
                itemJO.getJSONArray("bottomFoldHeader").add(comprehensiveFilter);
            } else {
                if (comprehensiveFilter != null) {
                    halfStickyHeader.remove(comprehensiveFilter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * The pageObj parameter receives pageInfo, which is where userEdgeFeature is read from.
     */
    private <RESULT extends BaseSearchResult> void parseCells(XSearchResult result, @NonNull JSONObject itemJO, JSONObject pageObj, Context context) {
        JSONArray itemsA = itemJO.getJSONArray("listItems");
        BaseCellBean cell;
        if (itemsA != null) {
            int size = itemsA.size();
            String ugcVersion = JSONUtils.getString(pageObj, "userEdgeFeature");
            for (int i = 0; i < size; i++) {
                JSONObject cellObj = itemsA.getJSONObject(i);
                if (cellObj != null) {

                    // Duplicates by uniqueId are skipped before parsing.
                    if (!isUniqueCell(result, cellObj,context)){
                        continue;
                    }

                    cell = result.c().cellParserRegistration().parse(cellObj, result);
                    if (cell != null) {
                        // Muise cells get userEdgeFeature, and trace_id when a page tag exists,
                        // only when the feature string is non-empty.
                        if (cell instanceof MuiseCellBean && StringUtils2.isNotEmpty(ugcVersion)) {
                            ((MuiseCellBean) cell).mExtraObj.put("userEdgeFeature", ugcVersion);
                            if (StringUtils2.isNotEmpty(result.pageTag)) {
                                ((MuiseCellBean) cell).mExtraObj.put("trace_id", result.pageTag);
                            }
                        }
                        // pageSize is the full listItems count, including skipped and unparsable
                        // entries.
                        cell.pageSize = size;
                        result.addCell(cell);
                    }
                }
            }
        }
    }

    /**
     * 根据 JsonObject 里面的 uniqueId, 进行列表去重. 相同 uniqueId 只保留第一次出现的
     */
    private static boolean isUniqueCell(@NonNull XSearchResult result, @NonNull JSONObject item,Context context) {

        // Seen ids live in the datasource's interceptedPositions, so duplicates are caught across
        // every page converted through that datasource. The stored 0 only marks presence.
        ConcurrentHashMap<String,Integer> uniqueIdsMap = result.getDatasource().interceptedPositions;
        if (uniqueIdsMap!=null && item.containsKey("uniqueId")) {

            String uid = JSONUtils.getString(item, "uniqueId", null);
            // An item without a uniqueId key, with an empty id, or with no map available is always
            // kept.
            if (StringUtils2.isEmpty(uid)) {
                return true;
            }

            if (uniqueIdsMap.containsKey(uid)){
                HashMap<String, Object> args = new HashMap<>();
                args.put("traceId", StringUtils2.nullToEmpty(result.pageTag));
                args.put("uniqueId", uid);
                // A duplicate is logged with its trace id and uniqueId, then rejected.
                SearchMonitor.getInstance().logEventWithParams("search_srp_shop_duplication", args, (HashMap) null,context);
                return false;
            }
            // The id is registered before the cell is parsed, so it counts as seen even if parsing
            // later returns null.
            uniqueIdsMap.put(uid, 0);
        }
        return true;
    }




}
