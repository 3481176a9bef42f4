/*
 * Sends a recommendation request built from the search page's session, location and click history,
 * then turns a successful response into extra cards placed after a given card position. The
 * response's templates are registered on the datasource and preloaded on the search executor. Only
 * when the preloader delivers them are the returned list items parsed into cells and inserted. In
 * the new search style with an ESearchLayout, insertion waits until the layout has also prepared
 * the templates, and it updates both the total result and the view. Otherwise the cells go through
 * the datasource's own insert. VaneQueryContext holds the click and card state that callers build
 * up between requests.
 */
package me.ele.search.xsearch.muise;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.esearch.ESearchLayout;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.request.RemoteRequestWrapper;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Requests vane cards for the search result and inserts them once their templates are prepared.
 */
public class VaneRequestHelper {

    /**
     * The success listener reads context.cardIndex when the response arrives, not when the request
     * is sent, so changing the shared context in between moves the insertion point.
     */
    public static void sendVaneRequest(
            final VaneQueryContext context,
            final XSearchDatasource datasource) {
        XSearchActivity activity = datasource.getActivity();
        JSONObject vaneContext = new JSONObject();
        vaneContext.put("keyword", SearchGlobal.getInstance(activity).getSubTrack());
        vaneContext.put("scene", "APP_SEARCH_PAGE");
        vaneContext.put("userAgent", SearchViewUtils.getDeviceIdentity());
        vaneContext.put("channelCode", SearchSession.getInstance(activity).getTypeString());
        vaneContext.put("refer", ReferUtils.getRefer(activity));
        vaneContext.put("sversion", "15.0");
        vaneContext.put("ttid", AppUtils2.getUserAgent());
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Index 0 is sent as latitude and index 1 as longitude below, so the returned array must
        // hold at least two values.
        double[] latLng = RecommendMtopRequests.getLatLng(addressService, activity);
        vaneContext.put("cityId", RecommendMtopRequests.getCityId(addressService, activity));
        // nullToEmpty keeps the prefecture entry from being null in the serialized payload.
        vaneContext.put("prefectureId",
                StringUtils2.nullToEmpty(RecommendMtopRequests.getPrefectureId(addressService, activity)));
        vaneContext.put("latitude", String.valueOf(latLng[0]));
        vaneContext.put("longitude", String.valueOf(latLng[1]));
        vaneContext.put("rankId", context.rankId);
        vaneContext.put("unionTabId", context.unionTabId);
        vaneContext.put("cardIndex", Integer.valueOf(context.cardIndex));
        JSONObject vaneQueryFeature = new JSONObject();
        vaneQueryFeature.put("actionType", "clkback");
        vaneQueryFeature.put("currentClkShop", context.currentClkShop);
        // Of the context's arrays, only vaneCards is sent; clicked shops go as the comma-joined
        // lastPageClkShopIds string rather than the clkShopIds array.
        vaneQueryFeature.put("lastPageVaneCard", context.vaneCards);
        vaneQueryFeature.put("lastPageClkShopIds", context.lastPageClkShopIds);
        vaneQueryFeature.put("currentPageShopIds", context.currentPageShopIds);
        // The extra params are merged after the fixed keys, so an entry such as actionType in them
        // replaces the value set above.
        if (context.extraParams != null) {
            vaneQueryFeature.putAll(context.extraParams);
        }
        // The feature object is serialized to a string here, and that string is serialized again
        // as part of vaneContext into the single "params" entry.
        vaneContext.put("vaneQueryFeature", vaneQueryFeature.toJSONString());
        Map<String, String> params = new HashMap<>();
        params.put("params", JSON.toJSONString(vaneContext));
        params.put("appId", "36888");
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ele-scene", "search_vane");
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                parseVaneResponse(datasource, mtopResponse, context.cardIndex);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }
        };
        MtopBusiness business = RecommendMtopRequests.createRecommendBusiness(params,
                listener, false, true, headers, activity);
        RemoteRequestWrapper wrapper =
                new RemoteRequestWrapper<>("36888", false, activity);
        // The page name and the wrapper attachment are set on the business object before
        // startRequest, so they apply to this request.
        RecommendMtopRequests.setPageName(business, "SearchVane");
        wrapper.attach(business);
        business.startRequest();
    }

    /**
     * The position is the index after which the new cards are inserted, so the first card lands at
     * position + 1.
     */
    private static void parseVaneResponse(final XSearchDatasource datasource,
                                          MtopResponse response,
                                          final int position) {
        try {
            // A response without a "data" object throws a NullPointerException here, which the
            // catch below absorbs, so nothing is inserted.
            JSONObject result = JSON.parseObject(new String(response.getBytedata()))
                    .getJSONObject("data")
                    .getJSONObject("result");
            if (result == null) {
                return;
            }
            if (datasource == null) {
                return;
            }

            JSONArray cardTemplates = result.getJSONArray("templates");
            Map<String, TemplateBean> map =
                    TemplateConfigParser.parseTemplatesToMap(cardTemplates, datasource.getSearchConfig());
            // Parsed templates are added to the datasource's shared map before preloading, so
            // cells parsed later in deliver can find their templates.
            datasource.getAllTemplates().putAll(map);
            List<TemplateInfo> templateInfos = cardTemplates.toJavaList(TemplateInfo.class);
            // Download work runs through runInBackground on the search executor; the cards are
            // inserted only from the deliver callback.
            TemplatePreloader.prepareTemplates(
                    templateInfos,
                    true,
                    VaneRequestHelper::runInBackground,
                    "search",
                    5000L,
                    new TemplatePreloader.LoadCallback(0, null, null) {
                        @Override
                        public void deliver(List<TemplateInfo> templates, IMUSTemplateManager.TemplateTasksResult results) {
                            // The loaded template files are stored on the datasource before any
                            // cell is inserted, so rendering can find them.
                            datasource.getTemplateFiles().putAll(results.result);
                            if (SearchGlobal.getInstance(datasource.getActivity()).isNewSearchStyle()) {
                                if (datasource.getResultView() instanceof ESearchLayout) {
                                    final ESearchLayout layout = (ESearchLayout) datasource.getResultView();
                                    // The ESearchLayout prepares the templates itself, and the
                                    // insert runs only inside its task, after that preparation.
                                    layout.prepareMoreTemplates(templates, new me.ele.search.newsearch.utils.TemplatePreloader.TemplatePreloadTask() {
                                        @Override
                                        public void run() {
                                            insertVaneCellsToLayout(result, datasource, position, layout);
                                        }
                                    });
                                    return;
                                }
                            }
                            // This path is used when the new search style is off, or when the
                            // result view is not an ESearchLayout.
                            insertVaneCells(result, datasource, position);
                        }

                        @Override
                        public void run() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void runInBackground(Runnable runnable) {
        SearchExecutor.getInstance().post(runnable);
    }

    /**
     * The cells are parsed against the last search result but inserted into the total list. The
     * index advances even when a cell fails to parse, so with position 3 and items [a, unparsable,
     * b], a goes to 4 and b to 6.
     */
    private static void insertVaneCells(JSONObject result, XSearchDatasource datasource, int position) {
        JSONArray insertCards = result.getJSONArray("listItems");
        MutableSearchResult lastSearchResult = (MutableSearchResult) datasource.getLastSearchResult();
        if (lastSearchResult != null && insertCards != null) {
            int size = insertCards.size();
            for (int i = 0; i < size; i++) {
                JSONObject cellData = insertCards.getJSONObject(i);
                if (cellData != null) {
                    BaseCellBean cell = datasource.getSearchConfig()
                            .cellParserRegistration()
                            .parse(cellData, lastSearchResult);
                    if (cell != null) {
                        // pageSize is the full count of list items, including those that failed to
                        // parse.
                        cell.pageSize = size;
                        datasource.insertCellToTotal(cell, position + 1 + i);
                    }
                }
            }
        }
    }

    /**
     * The cells are parsed against the total result, and both that result and the layout are
     * updated. It does nothing if the total result is missing or has failed.
     */
    static void insertVaneCellsToLayout(JSONObject result, XSearchDatasource datasource, int position,
                                        ESearchLayout esearchLayout) {
        JSONArray insertCards = result.getJSONArray("listItems");
        MutableSearchResult totalSearchResult = (MutableSearchResult) datasource.getTotalSearchResult();
        if (totalSearchResult != null && !totalSearchResult.isFailed()) {
        } else {
            return;
        }
        if (totalSearchResult != null && insertCards != null) {
            int size = insertCards.size();
            for (int i = 0; i < size; i++) {
                JSONObject cellData = insertCards.getJSONObject(i);
                if (cellData != null) {
                    BaseCellBean cell = datasource.getSearchConfig()
                            .cellParserRegistration()
                            .parse(cellData, totalSearchResult);
                    if (cell != null) {
                        cell.pageSize = size;
                        // keep the insert position within the current cell range
                        int cellIndex = position + 1 + i;
                        cellIndex = cellIndex < 0 ? 0 : cellIndex;
                        cellIndex = cellIndex > totalSearchResult.getCellsCount() ? totalSearchResult.getCellsCount() : cellIndex;
                        // The data model and the view take the same index in the same order, so
                        // the cell and its card stay aligned.
                        totalSearchResult.addCell(cell, cellIndex);
                        esearchLayout.insertCard(cell, cellIndex);
                    }
                }
            }
        }
    }

    /**
     * Holds the clicked card and the click history that sendVaneRequest reads directly; the
     * request sends only some of these fields.
     */
    public static class VaneQueryContext {
        private int cardIndex;
        private String rankId = "";
        private String unionTabId = "";
        private String currentClkShop = "";
        private String lastPageClkShopIds = "";
        private JSONArray clkShopIds = new JSONArray();
        private final JSONArray vaneIds = new JSONArray();
        private final JSONArray vaneCards = new JSONArray();
        private String currentPageShopIds = "";
        private JSONObject extraParams;

        /**
         * The index becomes the insertion anchor for the response, and the shop id is sent as
         * currentClkShop.
         */
        public void setCardPosition(int index, String shopId) {
            this.cardIndex = index;
            currentClkShop = shopId;
        }

        /**
         * The id goes both into the array and into the comma-joined string: adding "a" then "b"
         * gives "a,b".
         */
        public void addClkShopId(String shopId) {
            clkShopIds.add(shopId);
            if (StringUtils2.isEmpty(lastPageClkShopIds)) {
                lastPageClkShopIds = shopId;
            } else {
                lastPageClkShopIds = lastPageClkShopIds + "," + shopId;
            }
        }

        public void addVaneId(String id) {
            vaneIds.add(id);
        }

        public void addVaneCard(JSONObject object) {
            vaneCards.add(object);
        }

        public void setCurrentPageShopIds(String currentPageShopIds) {
            this.currentPageShopIds = currentPageShopIds;
        }

        public void setExtraParams(JSONObject extraParams) {
            this.extraParams = extraParams;
        }

        /**
         * Only the vane cards, vane ids and click history are reset. The rank id, tab id, card
         * position, current shop, page shop ids and extra params are kept.
         */
        public void clear() {
            vaneCards.clear();
            vaneIds.clear();
            lastPageClkShopIds = "";
            clkShopIds.clear();
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public void setUnionTabId(String unionTabId) {
            this.unionTabId = unionTabId;
        }

        @NonNull
        public String getLastPageClkShopIds() {
            return lastPageClkShopIds == null ? "" : lastPageClkShopIds;
        }

        /**
         * The getters return the live arrays, so changing them changes what later requests see.
         */
        public JSONArray getClkShopIds() {
            return clkShopIds;
        }

        public JSONArray getVaneIds() {
            return vaneIds;
        }

        public JSONArray getVaneCards() {
            return vaneCards;
        }

    }
}
