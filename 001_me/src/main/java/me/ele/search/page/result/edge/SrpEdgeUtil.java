/*
 * Builds a JSON request that describes the search result cells not yet shown to the user, so that
 * a reordering step can rank them, and then writes the returned order back into the datasource's
 * cell list. buildReorderInput turns each cell after the last exposed index into a JSON object
 * with cellToJson, which keeps selected restaurant and food fields and otherwise copies the whole
 * model. applyReorderOutput first checks the response with isReorderValid. It then rebuilds the
 * list as the exposed prefix, the reordered cells and the untouched tail, and posts a cell-changed
 * event. Indices in the response refer to positions in the current cells followed by the optional
 * next-page list, as they stood when the input was built, and the rank id ties a response to its
 * request.
 */
package me.ele.search.page.result.edge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SrpReorderModel;
import me.ele.search.page.monitor.MonitorEvent;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchResult;
import me.ele.service.cart.controller.CartController;
import me.ele.service.cart.model.CartParams;

public class SrpEdgeUtil {
    private static transient IpChange $ipChange;
    /**
     * cellToJson reads and writes these two keys as literal strings, not through these constants.
     */
    public static final String userEdgeFeatureKey = "userEdgeFeature";
    public static final String traceIdKey = "trace_id";
    private static final String logTag = "SrpEdgeUtil";
    /**
     * Restaurant keys that fillRestaurant copies into the trimmed object. A key missing from the
     * source is left out, not written as null.
     */
    private static final String[] restaurantFields = {"id", "floatMinimumOrderAmount", "orderLeadTime", "distance", "piecewiseAgentFee", "floatDeliveryFee", "recommendReasonsNew", "smartSupportTags", "recentOrderNumDesc", "supportTags", "deliveryMode", "edgeExtraParams", "recommendShop", "rating", "orderDeliveryTimeInfo"};
    /**
     * Food keys that fillFoods copies for each entry of the foods array, using the same
     * absent-means-omitted rule.
     */
    private static final String[] foodFields = {"id", "itemIdStr", "skuIdStr", "eleItemId", "monthSales", "name", "activities", "price", "predictPrice", "originalPrice", "specialPrice", "memberPrice", "newerPrice", "staticPredictPrice", "membershipPrice", "edgeExtraParams", "multiSpec"};
    /**
     * Tab ids for which buildReorderInput returns null, so no reorder is requested on these tabs.
     */
    private static final String[] blockedTabIds = {"koubeishop", "ranklist"};

    /**
     * str is the action, list holds extra cells counted after the current cells, i is the highest
     * exposed index and str2 is an optional scheme. Returns null when reordering is skipped. With
     * 10 cells, no extra list and i=3, indices 4 to 9 are sent, six items. With i=8 only index 9
     * is sent, with i=9 it returns null, and a negative i starts at 0.
     */
    public static JSONObject buildReorderInput(@NonNull XSearchDatasource xSearchDatasource, String str, @Nullable List<BaseCellBean> list, int i, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21925")) {
            return (JSONObject) ipChange.ipc$dispatch("21925", new Object[]{xSearchDatasource, str, list, Integer.valueOf(i), str2});
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            // A non-empty orderBy other than "0" is treated as an explicit sort, which a reorder
            // would override, so nothing is built.
            String paramStr = xSearchDatasource.getParamStr("orderBy");
            if (StringUtils2.isNotEmpty(paramStr) && StringUtils2.notEquals("0", paramStr)) {
                LogUtils2.debug(logTag, "orderBy " + paramStr);
                return null;
            }
            // If there is no total result, the whole block is skipped and the method still returns
            // an object with an empty itemList.
            XSearchResult xSearchResult = (XSearchResult) xSearchDatasource.getTotalSearchResult();
            if (xSearchResult != null) {
                if (xSearchResult.getMeta().browseModeSwitch == 3) {
                    LogUtils2.debug(logTag, "food mode");
                    return null;
                }
                String[] strArr = blockedTabIds;
                for (String str3 : strArr) {
                    if (StringUtils2.equalsNullSafe(str3, xSearchResult.getMeta().getTabId())) {
                        LogUtils2.debug(logTag, "block tab: " + str3);
                        return null;
                    }
                }
                List<BaseCellBean> cells = xSearchResult.getCells();
                // A copy is made so the datasource's own cell list is not extended with the extra
                // cells. Indices past the current cells then point into list.
                if (CollectionUtils2.isNotEmpty(list)) {
                    cells = new ArrayList<>(CollectionUtils2.sizeOf(xSearchResult.getCells()) + list.size());
                    cells.addAll(xSearchResult.getCells());
                    cells.addAll(list);
                }
                int sizeOf = cells.size();
                // At least one cell must lie after i. For example, 5 cells with i=3 passes because
                // 3 is not greater than 5-2, and only index 4 is sent.
                if (sizeOf < 2 || i > sizeOf - 2) {
                    LogUtils2.debug(logTag, "getReorderInputData <2");
                    return null;
                }
                int i2 = i >= 0 ? i + 1 : 0;
                LogUtils2.debug(logTag, "getReorderInputData start=" + i2 + ", end=" + (sizeOf - 1));
                while (i2 < sizeOf) {
                    BaseCellBean baseCellBean = cells.get(i2);
                    JSONObject cellToJson = cellToJson(baseCellBean);
                    // This is the position in the combined list. applyReorderOutput uses it to
                    // pick cells from either the current cells or the extra list.
                    cellToJson.put("index", (Object) Integer.valueOf(i2));
                    cellToJson.put("tItemType", (Object) baseCellBean.type);
                    cellToJson.put("tabId", (Object) xSearchResult.getMeta().getTabId());
                    jSONArray.add(cellToJson);
                    i2++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jSONObject.put("itemList", (Object) jSONArray);
        // The rank id is echoed so that isReorderValid can reject a response made for a different
        // search.
        jSONObject.put("rankId", (Object) xSearchDatasource.getRankId());
        jSONObject.put("action", (Object) str);
        if (StringUtils2.isNotEmpty(str2)) {
            jSONObject.put("scheme", (Object) str2);
        }
        return jSONObject;
    }

    /**
     * i is the highest exposed index. list is the next-page cell list, which may be replaced in
     * place with the reordered cells that do not fit on the current page. The outcome and a reason
     * are always reported through monitorEvent.
     */
    public static void applyReorderOutput(SrpReorderModel srpReorderModel, @NonNull XSearchDatasource xSearchDatasource, int i, @NonNull MonitorEvent monitorEvent, @Nullable List<BaseCellBean> list) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21940")) {
            ipChange.ipc$dispatch("21940", new Object[]{srpReorderModel, xSearchDatasource, Integer.valueOf(i), monitorEvent, list});
            return;
        }
        XSearchResult xSearchResult = (XSearchResult) xSearchDatasource.getTotalSearchResult();
        if (xSearchResult == null || xSearchDatasource.isDestroyed() || !isReorderValid(srpReorderModel, xSearchDatasource)) {
            monitorEvent.setBizResult(false, "validate err");
            LogUtils2.debug(logTag, "reorderOutputData validate err");
            return;
        }
        List<SrpReorderModel.ReorderData> list2 = srpReorderModel.origin;
        List<SrpReorderModel.ReorderData> list3 = srpReorderModel.result;
        int sizeOf = CollectionUtils2.sizeOf(list2);
        List<BaseCellBean> cells = xSearchResult.getCells();
        int sizeOf2 = cells.size();
        // i2 and i3 are the first and last origin indices. isReorderValid has already ensured they
        // span a contiguous range as long as origin.
        int i2 = list2.get(0).index;
        int i3 = list2.get(sizeOf - 1).index;
        int sizeOf3 = CollectionUtils2.sizeOf(list);
        if (i3 >= sizeOf2 + sizeOf3) {
            monitorEvent.setBizResult(false, "indexOutOfRange");
            return;
        }
        // When some origin cells are already exposed, the response may be applied only if
        // dynamicMerge is set. In that case, cells at index i or below keep their place.
        if (i > i2 && !srpReorderModel.dynamicMerge) {
            LogUtils2.debug(logTag, "reorderOutputData maxExposedIndex=" + i + ", startIndex=" + i2 + ", endIndex=" + i3);
            monitorEvent.setBizResult(false, "not enable dynamicMerge");
            return;
        }
        // i at or past the last origin index means every cell in the response has already been
        // shown.
        if (i >= i3) {
            monitorEvent.setBizResult(false, "no unexposed card");
            return;
        }
        int i4 = i + 1;
        LogUtils2.debug(logTag, "reorderOutputData start=" + i4 + ", end=" + i3 + ", cellsSize=" + sizeOf2 + ", loadNextSize=" + sizeOf3);
        // Collect the reordered, not yet exposed cells from the current cells and the next page
        ArrayList<BaseCellBean> arrayList = new ArrayList<>();
        // Result entries keep their response order, and entries at or below i are dropped.
        // Example: with 10 current cells, an index of 12 maps to list.get(2), and an index of 7
        // maps to cells.get(7).
        for (int i5 = 0; i5 < list3.size(); i5++) {
            SrpReorderModel.ReorderData reorderData = list3.get(i5);
            if (reorderData.index > i) {
                int i6 = reorderData.index;
                BaseCellBean baseCellBean = null;
                if (i6 >= sizeOf2) {
                    int i7 = i6 - sizeOf2;
                    if (i7 < sizeOf3) {
                        baseCellBean = list.get(i7);
                    }
                } else {
                    baseCellBean = cells.get(i6);
                }
                if (baseCellBean instanceof MuiseCellBean) {
                    MuiseCellBean muiseCellBean = (MuiseCellBean) baseCellBean;
                    // Tracking parameters from the response are stored in the cell's status so
                    // that they travel with the moved cell.
                    if (reorderData.nativeUtParams != null) {
                        muiseCellBean.mMuiseBean.status.put("nativeUtParams", (Object) reorderData.nativeUtParams);
                    }
                }
                if (baseCellBean != null) {
                    arrayList.add(baseCellBean);
                }
            }
        }
        ArrayList arrayList2 = null;
        // subList views are backed by cells, so they are copied into new lists before
        // cells.clear() empties the list they view.
        List<BaseCellBean> arrayList3 = i4 > 0 ? new ArrayList(cells.subList(0, Math.min(i4, sizeOf2))) : null;
        // The tail holds the current cells after the last origin index. It exists only when origin
        // ended before the last current cell.
        if (i3 < sizeOf2 - 1) {
            arrayList2 = new ArrayList(cells.subList(i3 + 1, sizeOf2));
        }
        // cells is the result's own list and is refilled in place rather than replaced.
        cells.clear();
        if (arrayList3 != null) {
            cells.addAll(arrayList3);
        }
        if (sizeOf3 > 0) {
            // Fill the current page back to its size, the rest goes to the next page
            int i8 = sizeOf2 - i4;
            LogUtils2.debug(logTag, "reorderOutputData needAddCount=" + i8);
            if (i8 > 0 && i8 <= arrayList.size()) {
                for (int i9 = 0; i9 < i8; i9++) {
                    cells.add(arrayList.get(i9));
                }
                if (list != null) {
                    list.clear();
                    for (int i10 = i8; i10 < arrayList.size(); i10++) {
                        list.add(arrayList.get(i10));
                    }
                }
            }
        } else {
            LogUtils2.debug(logTag, "reorderOutputData reorderPartialCellsSize=" + arrayList.size());
            cells.addAll(arrayList);
        }
        if (arrayList2 != null) {
            LogUtils2.debug(logTag, "reorderOutputData endListSize=" + arrayList2.size());
            cells.addAll(arrayList2);
        }
        LogUtils2.debug(logTag, "reorderOutputData end start=" + i4 + ", originSize=" + sizeOf + ", cellsSize=" + sizeOf2 + ", resultCellsSize=" + cells.size());
        // The event starts at the first reordered position, so only cells from there on are
        // refreshed.
        xSearchDatasource.postEvent(SearchEvent.CellChanged.create(i4, cells.size()));
        monitorEvent.setBizResult(true, null);
    }

    /**
     * Accepts a response only if it has the same rank id as the datasource, origin and result
     * lists of equal non-zero size, non-null first and last origin entries, and a
     * last-minus-first-plus-one span equal to that size with a start of at least 0.
     */
    private static boolean isReorderValid(SrpReorderModel srpReorderModel, @NonNull XSearchDatasource xSearchDatasource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21979")) {
            return ((Boolean) ipChange.ipc$dispatch("21979", new Object[]{srpReorderModel, xSearchDatasource})).booleanValue();
        }
        int i = 0;
        if (srpReorderModel == null || srpReorderModel.origin == null || srpReorderModel.result == null || !StringUtils2.equalsNullSafe(xSearchDatasource.getRankId(), srpReorderModel.rankId)) {
            return false;
        }
        int sizeOf = CollectionUtils2.sizeOf(srpReorderModel.origin);
        if (sizeOf == CollectionUtils2.sizeOf(srpReorderModel.result) && sizeOf > 0 && srpReorderModel.origin.get(0) != null && srpReorderModel.origin.get(sizeOf - 1) != null) {
            int i2 = srpReorderModel.origin.get(0).index;
            int i3 = srpReorderModel.origin.get(sizeOf - 1).index;
            int i4 = (i3 - i2) + 1;
            // Only the first and last origin entries are checked. Entries in the middle of origin
            // are not inspected.
            if (i4 != sizeOf || i2 < 0) {
                return false;
            }
            // The result must be a permutation of the contiguous origin index range
            ArrayList arrayList = new ArrayList(sizeOf);
            for (int i5 = i2; i5 <= i3; i5++) {
                arrayList.add(Integer.valueOf(i5));
            }
            // Example: origin spans 4 to 9. A result holding 4 to 9 in any order empties the list.
            // A duplicate, or an index outside 4 to 9, leaves at least one number behind, so the
            // method returns false.
            while (i < sizeOf) {
                SrpReorderModel.ReorderData reorderData = srpReorderModel.result.get(i);
                if (reorderData == null) {
                    return false;
                }
                // The boxed Integer selects remove(Object), which drops the matching value rather
                // than the element at that position.
                arrayList.remove(Integer.valueOf(reorderData.index));
                i++;
            }
            return CollectionUtils2.isEmpty(arrayList);
        }
        return false;
    }

    @NonNull
    private static JSONObject cellToJson(BaseCellBean baseCellBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21919")) {
            return (JSONObject) ipChange.ipc$dispatch("21919", new Object[]{baseCellBean});
        }
        JSONObject jSONObject = new JSONObject();
        if (baseCellBean instanceof MuiseCellBean) {
            MuiseCellBean muiseCellBean = (MuiseCellBean) baseCellBean;
            jSONObject.put("userEdgeFeature", (Object) StringUtils2.nullToEmpty((String) muiseCellBean.mExtraObj.get("userEdgeFeature")));
            jSONObject.put("trace_id", (Object) StringUtils2.nullToEmpty((String) muiseCellBean.mExtraObj.get("trace_id")));
            MuiseBean muiseBean = muiseCellBean.mMuiseBean;
            boolean z = false;
            if (muiseBean.model.containsKey("info")) {
                JSONObject jSONObject2 = JSONUtils.getJSONObject(muiseBean.model, "info", null);
                if (jSONObject2 != null) {
                    z = fillRestaurant(jSONObject, JSONUtils.getJSONObject(jSONObject2, "restaurant", null));
                    // The return value is ignored, so foods alone never stop the full model from
                    // being copied.
                    fillFoods(jSONObject, JSONUtils.getJSONArray(jSONObject2, "foods", null));
                    JSONObject jSONObject3 = JSONUtils.getJSONObject(jSONObject2, "edgeExtraParams", null);
                    if (jSONObject3 != null) {
                        jSONObject.put("edgeExtraParams", (Object) jSONObject3);
                    }
                }
            }
            if (!z) {
                jSONObject.putAll(muiseBean.model);
            }
        }
        return jSONObject;
    }

    /**
     * Returns false only when there is no restaurant object. Otherwise it writes sExtend at the
     * top level, plus a trimmed restaurant that carries isAd from adInfo, the listed fields and a
     * cart count.
     */
    private static boolean fillRestaurant(@NonNull JSONObject jSONObject, JSONObject jSONObject2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21912")) {
            return ((Boolean) ipChange.ipc$dispatch("21912", new Object[]{jSONObject, jSONObject2})).booleanValue();
        }
        if (jSONObject2 == null) {
            return false;
        }
        jSONObject.put("sExtend", (Object) JSONUtils.getString(jSONObject2, "sExtend"));
        JSONObject jSONObject3 = new JSONObject();
        JSONObject jSONObject4 = JSONUtils.getJSONObject(jSONObject2, "adInfo", null);
        if (jSONObject4 != null) {
            copyField(jSONObject4, jSONObject3, "isAd");
        }
        for (String str : restaurantFields) {
            copyField(jSONObject2, jSONObject3, str);
        }
        String string = JSONUtils.getString(jSONObject3, "id");
        CartController cartController = (CartController) BaseApplication.getInstance(CartController.class);
        // cartNum is 0 when the id is empty, no cart controller is available, or the cart holds no
        // entry for that id.
        CartParams item = (StringUtils2.isNotEmpty(string) && cartController != null) ? cartController.getItem(string) : null;
        jSONObject3.put("cartNum", (Object) Integer.valueOf(item != null ? item.getQty() : 0));
        // The fallback reads distance from the JSON string in recommend.track, and only when the
        // restaurant has no distance key of its own.
        if (!jSONObject3.containsKey("distance")) {
            JSONObject jSONObject5 = JSONUtils.getJSONObject(jSONObject2, "recommend", null);
            if (jSONObject5 != null) {
                JSONObject parseObject = JSONUtils.parseObject(JSONUtils.getString(jSONObject5, "track"));
                if (parseObject != null) {
                    copyField(parseObject, jSONObject3, "distance");
                }
            }
        }
        jSONObject.put("restaurant", (Object) jSONObject3);
        return true;
    }

    /**
     * Each kept food records its position in the source array. Null entries are skipped without
     * renumbering, so [a, null, b] gives indices 0 and 2.
     */
    private static boolean fillFoods(@NonNull JSONObject jSONObject, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21908")) {
            return ((Boolean) ipChange.ipc$dispatch("21908", new Object[]{jSONObject, jSONArray})).booleanValue();
        }
        if (jSONArray == null) {
            return false;
        }
        JSONArray jSONArray2 = new JSONArray();
        for (int i = 0; i < jSONArray.size(); i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            if (jSONObject2 != null) {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("index", (Object) Integer.valueOf(i));
                for (String str : foodFields) {
                    copyField(jSONObject2, jSONObject3, str);
                }
                jSONArray2.add(jSONObject3);
            }
        }
        jSONObject.put("foods", (Object) jSONArray2);
        return true;
    }

    /**
     * The key is copied only when present. An explicit null value is copied as null, while a
     * missing key stays missing.
     */
    private static void copyField(@NonNull JSONObject jSONObject, @NonNull JSONObject jSONObject2, @NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21968")) {
            ipChange.ipc$dispatch("21968", new Object[]{jSONObject, jSONObject2, str});
        } else if (jSONObject.containsKey(str)) {
            jSONObject2.put(str, jSONObject.get(str));
        }
    }
}
