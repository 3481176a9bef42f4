/*
 * Builds a recommendation request from the search page's click state, sends it through Mtop, and
 * splices the returned cards into the current search results. requestVane packs the keyword,
 * session, location and VaneClickContext fields into one JSON params string. Its success callback
 * hands the raw response to handleVaneResponse, which registers the returned templates and
 * preloads them on the search thread pool. Only when the preload delivers does insertVaneCells add
 * the cells. VaneClickContext is a mutable holder that callers fill through setters before a
 * request and reset with clearPending.
 */
package me.ele.search.xsearch.muise;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;
import me.ele.muise.tools.TemplatePreloader;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchMonitor;
import me.ele.search.utils.SearchThreadPool;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.utils.mtop.MtopListener;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 请求风向标(vane)卡片, 并将返回的卡片插入搜索结果
 */
public class VaneRequester {
    /**
     * Patch hook shared by every method below: when the runtime reports support for a method's id,
     * the call is forwarded to the patch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 根据点击上下文发起风向标请求
     */
    public static void requestVane(VaneClickContext vaneClickContext, XSearchDatasource datasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20687")) {
            ipChange.ipc$dispatch("20687", new Object[]{vaneClickContext, datasource});
            return;
        }

        // The activity scopes SearchGlobal, SearchSession, the refer lookup and the address
        // lookups, so every field describes the same search page.
        XSearchActivity activity = datasource.getActivity();
        JSONObject params = new JSONObject();
        params.put("keyword", SearchGlobal.getInstance(activity).getSubTrack());

        params.put("scene", "APP_SEARCH_PAGE");
        params.put("userAgent", SrpViewUtils.getDeviceIdentifier());

        params.put("channelCode", SearchSession.getInstance(activity).getTypeString());
        params.put("refer", SearchExposureTracker.getReferByContext(activity));
        params.put("sversion", "11.3");
        params.put("ttid", AppUtils2.getUserAgent());

        // 位置信息
        AddressService service = BaseApplication.getInstance(AddressService.class);
        // getLatLng must return at least two elements: index 0 is sent as latitude and index 1 as
        // longitude, each as a string, so 31.2 becomes "31.2".
        double[] latLng = SearchMtopRequests.getLatLng(service, activity);
        params.put("cityId", SearchMtopRequests.getCityId(service, activity));
        params.put("prefectureId", StringUtils2.nullToEmpty(SearchMtopRequests.getPrefectureId(service, activity)));
        params.put("latitude", String.valueOf(latLng[0]));
        params.put("longitude", String.valueOf(latLng[1]));
        params.put("rankId", vaneClickContext.rankId);
        params.put("unionTabId", vaneClickContext.unionTabId);
        // This is the index stored by setCardInfo. The success callback reads the same field again
        // to place the inserted cells.
        params.put("cardIndex", vaneClickContext.cardIndex);

        // The feature object is serialized to a string on its own, so the server gets a JSON
        // string nested inside the params JSON rather than a nested object.
        JSONObject vaneQueryFeature = new JSONObject();
        vaneQueryFeature.put("actionType", "clkback");
        vaneQueryFeature.put("currentClkShop", vaneClickContext.currentClkShop);
        // The live pendingClicks array is put here, so its contents at the moment of toJSONString
        // below are what get sent.
        vaneQueryFeature.put("lastPageVaneCard", vaneClickContext.pendingClicks);
        vaneQueryFeature.put("lastPageClkShopIds", vaneClickContext.lastPageClkShopIds);
        vaneQueryFeature.put("currentPageShopIds", vaneClickContext.currentPageShopIds);
        // Extras are merged after the fixed keys, so an extra with the same key, for example
        // actionType, replaces the fixed value.
        if (vaneClickContext.vaneExtras != null) {
            vaneQueryFeature.putAll(vaneClickContext.vaneExtras);
        }

        params.put("vaneQueryFeature", vaneQueryFeature.toJSONString());

        Map<String, String> mtopParams = new HashMap<>();
        // The whole params object becomes one string entry because the Mtop parameter map holds
        // only strings.
        mtopParams.put("params", JSON.toJSONString(params));
        mtopParams.put("appId", "36888");

        Map<String, String> header = new HashMap<>();
        header.put("x-ele-scene", "search_vane");

        // Only onSuccess acts; the two error callbacks return after the patch check.
        // vaneClickContext.cardIndex is read when the response arrives, not when the request is
        // sent. If setCardInfo runs again in between, the newer index decides where cells go.
        MtopBusiness business = SearchMtopRequests.createRecommendBusiness(mtopParams, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20612")) {
                    ipChange.ipc$dispatch("20612", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }

                handleVaneResponse(datasource, mtopResponse, vaneClickContext.cardIndex);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20607")) {
                    ipChange.ipc$dispatch("20607", new Object[]{this, i, mtopResponse, o});
                    return;
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20615")) {
                    ipChange.ipc$dispatch("20615", new Object[]{this, i, mtopResponse, o});
                    return;
                }
            }
        }, false, true, header, activity);

        // The listener and page name are set up on the business object before startRequest
        // dispatches it below.
        MtopListener mtopListener = new MtopListener("36888", false, activity);
        SearchMtopRequests.setBusinessPageName(business, "SearchVane");
        mtopListener.attach(business);

        business.startRequest();
    }

    /**
     * Turns a raw Mtop response into registered templates and then inserted cells; cardIndex is
     * the clicked card's position in the total list.
     */
    private static void handleVaneResponse(XSearchDatasource datasource, MtopResponse mtopResponse, final int cardIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20670")) {
            ipChange.ipc$dispatch("20670", new Object[]{datasource, mtopResponse, cardIndex});
            return;
        }

        try {
            // The bytes are decoded with the platform default charset. A missing data object
            // throws here and ends in the catch below.
            JSONObject response = JSON.parseObject(new String(mtopResponse.getBytedata()));
            final JSONObject result = response.getJSONObject("data").getJSONObject("result");
            if (result == null) {
                return;
            }
            // This check comes after parsing, so a null datasource still costs the parse but
            // leaves nothing changed.
            if (datasource == null) {
                return;
            }
            final JSONArray templates = result.getJSONArray("templates");
            // Parsed template beans are merged into the datasource's template map; a bean with an
            // existing key replaces the old entry.
            Map<String, TemplateBean> parsedTemplates = TemplateConfigParser.parseTemplatesToMap(templates, datasource.c());
            datasource.getAllTemplates().putAll(parsedTemplates);
            // postTask is passed as the executor, so template loading runs on the search thread
            // pool, and the outcome arrives in deliver.
            TemplatePreloader.loadTemplates(
                    templates.toJavaList(TemplateInfo.class),
                    true,
                    VaneRequester::postTask,
                    "search",
                    5000L,
                    new TemplatePreloader.PreloadResultTask(0, null, null) {

                        @Override
                        public void deliver(List<TemplateInfo> list, IMUSTemplateManager.TemplateTasksResult tasksResult) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "20716")) {
                                ipChange.ipc$dispatch("20716", new Object[]{this, list, tasksResult});
                                return;
                            }

                            // Downloaded template files are merged before the conflict check, so
                            // they stay in the datasource even when the cells are not inserted.
                            datasource.getTemplateFiles().putAll(tasksResult.result);
                            // When the vane state reports a conflict, one event is logged to
                            // SearchMonitor and the cards are dropped.
                            if (datasource.getVaneState().isConflicting()) {
                                SearchMonitor.getInstance().logResult("SearchVaneConflictEdge", 1L, new HashMap<String, Object>(), null, datasource.getActivity());
                                return;
                            }
                            // Insertion waits until the preload has delivered, so the new cells
                            // find their template files already in the datasource.
                            insertVaneCells(result, datasource, cardIndex);
                        }

                        // No work is done here; the preload's outcome is handled in deliver.
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "20725")) {
                                ipChange.ipc$dispatch("20725", new Object[]{this});
                                return;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Executor handed to the template preloader; each runnable it receives is queued on
     * SearchThreadPool.
     */
    private static void postTask(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20685")) {
            ipChange.ipc$dispatch("20685", new Object[]{runnable});
            return;
        }

        SearchThreadPool.getInstance().execute(runnable);
    }

    /**
     * Parses each list item against the last search result and places item i at cardIndex + 1 + i.
     * For example, with cardIndex 4 and three items, the cells land at 5, 6 and 7, right after the
     * clicked card. Inserting in ascending order keeps that order, since each insert pushes later
     * cells down.
     */
    private static void insertVaneCells(JSONObject result, XSearchDatasource datasource, int cardIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20677")) {
            ipChange.ipc$dispatch("20677", new Object[]{result, datasource, cardIndex});
            return;
        }

        JSONArray listItems = result.getJSONArray("listItems");
        XSearchResult data = (XSearchResult) datasource.getLastSearchResult();
        // With no previous search result there is no page to attach cells to, so nothing is
        // inserted.
        if (data == null || listItems == null) {
            return;
        }
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            JSONObject itemData = listItems.getJSONObject(i);
            // A null item is skipped but still uses up its slot. If item 1 of three is null, item
            // 2 still goes to cardIndex + 3, and no vane cell fills cardIndex + 2.
            if (itemData == null) {
                continue;
            }
            BaseCellBean cellBean = datasource.c().cellParserRegistration().parse(itemData, data);
            if (cellBean != null) {
                // pageSize counts every entry in listItems, including skipped or unparsable ones.
                cellBean.pageSize = size;
                datasource.insertCellToTotal(cellBean,cardIndex + 1 + i);
            }
        }
    }

    /**
     * 管理VaneClick触发的请求参数
     */
    public static class VaneClickContext {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * String fields start as empty strings, so the request carries "" rather than null unless
         * a setter passes null.
         */
        private String rankId = "";
        private String unionTabId = "";
        private String currentClkShop = "";
        private String lastPageClkShopIds = "";
        /**
         * Ids are collected by addPendingId, read through getPendingIds and emptied by
         * clearPending.
         */
        private final JSONArray pendingIds = new JSONArray();
        private final JSONArray pendingClicks = new JSONArray();
        private String currentPageShopIds = "";
        /**
         * Null by default; requestVane merges extras only when this field has been set.
         */
        private JSONObject vaneExtras;
        /**
         * Defaults to 0, so without setCardInfo the cells are inserted starting at position 1.
         */
        private int cardIndex;

        public VaneClickContext() {
        }

        /**
         * Sets the index and the clicked shop together, so both request fields describe the same
         * card.
         */
        public void setCardInfo(int index, String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20651")) {
                ipChange.ipc$dispatch("20651", new Object[]{this, index, shopId});
                return;
            }

            this.cardIndex = index;
            this.currentClkShop = shopId;
        }

        /**
         * Builds a comma-joined list: adding "a" and then "b" gives "a,b". Duplicates are kept, so
         * adding "a" twice gives "a,a".
         */
        public void addLastPageClkShopId(String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20621")) {
                ipChange.ipc$dispatch("20621", new Object[]{this, shopId});
                return;
            }
            if (StringUtils2.isEmpty(lastPageClkShopIds)) {
                lastPageClkShopIds = shopId;
            } else {
                lastPageClkShopIds = lastPageClkShopIds + "," + shopId;
            }
        }

        public void addPendingId(String id) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20626")) {
                ipChange.ipc$dispatch("20626", new Object[]{this, id});
                return;
            }

            pendingIds.add(id);
        }

        public void addPendingClick(JSONObject data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20631")) {
                ipChange.ipc$dispatch("20631", new Object[]{this, data});
                return;
            }

            pendingClicks.add(data);
        }

        /**
         * Replaces the whole id string each time rather than appending.
         */
        public void setCurrentPageShopIds(String ids) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20654")) {
                ipChange.ipc$dispatch("20654", new Object[]{this, ids});
                return;
            }

            currentPageShopIds = ids;
        }

        /**
         * The reference itself is stored, so later changes to the same extras object show up in
         * the next request.
         */
        public void setVaneExtras(JSONObject extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20661")) {
                ipChange.ipc$dispatch("20661", new Object[]{this, extras});
                return;
            }

            this.vaneExtras = extras;
        }

        /**
         * Resets only the per-page click data. rankId, unionTabId, currentClkShop,
         * currentPageShopIds, extras and cardIndex keep their values.
         */
        public void clearPending() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20647")) {
                ipChange.ipc$dispatch("20647", new Object[]{this});
                return;
            }

            pendingClicks.clear();
            pendingIds.clear();
            lastPageClkShopIds = "";
        }

        public void setRankId(String rankId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20655")) {
                ipChange.ipc$dispatch("20655", new Object[]{this, rankId});
                return;
            }

            this.rankId = rankId;
        }

        public void setUnionTabId(String unionTabId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20658")) {
                ipChange.ipc$dispatch("20658", new Object[]{this, unionTabId});
                return;
            }

            this.unionTabId = unionTabId;
        }

        @NonNull
        public String getLastPageClkShopIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20635")) {
                return (String) ipChange.ipc$dispatch("20635", new Object[]{this});
            }

            // Returns "" in place of null, matching the NonNull contract.
            String result = lastPageClkShopIds;
            if (result == null) {
                result = "";
            }
            return result;
        }

        public JSONArray getPendingIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20639")) {
                return (JSONArray) ipChange.ipc$dispatch("20639", new Object[]{this});
            }

            // Returns the live array, so changes through it alter what this context holds.
            return pendingIds;
        }

        public JSONArray getPendingClicks() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20643")) {
                return (JSONArray) ipChange.ipc$dispatch("20643", new Object[]{this});
            }

            // Returns the live array that requestVane sends as lastPageVaneCard, so edits through
            // it change the next request.
            return pendingClicks;
        }
    }
}
