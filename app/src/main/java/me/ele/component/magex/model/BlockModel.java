/*
 * Holds the data for one page block: its list of TemplateData items, the templates used to render
 * them, paging and tracking info, error state and a free-form extra map. Items enter through
 * addData, setDataList, refresh (replace) or append (add to the end), and reOrder permutes a
 * contiguous range of them in place. Several block-level objects (templates, structure map, paging
 * info) are passed in by setters and kept as references. copyTo moves a chosen subset of these
 * references from one model to another, so the two models then share the same objects, including
 * the item list.
 */
package me.ele.component.magex.model;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.LwalleLog;
import me.ele.base.AppState;
import me.ele.component.magex.footer.ActionResult;
import me.ele.component.magex.footer.MoreInfo;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.mist.model.PageInfo2;

public class BlockModel implements Serializable {

    private MoreInfo extendBlockPO;

    private me.ele.component.magex.footer.TrackingInfo customizedPO;

    private ActionResult errorStatus;

    private BlockPayload data;

    private TemplateData emptyVO;

    private JSONObject fields;

    /**
     * Starts empty, but setDataList can replace it with any list, including null, which is why
     * refresh, append, clearVoList and getDataSize check for null.
     */
    private List<TemplateData> voList = new ArrayList<>();


    private String code;

    private boolean hasRetryItem = false;

    private Map<String, StructureNode> bizDefine;

    private Map<String, MistTemplatePO> templatePOMap;

    private PageInfo2 pageInfoModel;

    private MistItem mistItem;

    /**
     * Stays 0 unless setStatusCode is called; nothing in this class reads it.
     */
    private int statusCode = 0;

    private PageConfig mMeta;

    private String cellTemplateId;

    private String popName;

    /**
     * Created lazily by putExtraData, so it is null until the first put and both lookups must
     * check for that.
     */
    private Map<String, Object> extraData;

    private MistTemplatePO blockTemplate;

    public PageInfo2 getPageInfoModel() {
        return pageInfoModel;
    }

    public void setPageInfoModel(PageInfo2 pageInfoModel) {
        this.pageInfoModel = pageInfoModel;
    }

    public BlockModel(String code) {
        this.code = code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public BlockPayload getData() {
        return data;
    }

    public void setData(BlockPayload data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public PageConfig getMeta() {
        return mMeta;
    }

    public void setMeta(PageConfig meta) {
        this.mMeta = meta;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Silently ignores the call when either argument is null, so the list never gains an item with
     * a missing type or body.
     */
    public void addData(String dataType, JSONObject entityData) {
        if (dataType != null && entityData != null) {
            TemplateData vo = new TemplateData(dataType, entityData);
            this.voList.add(vo);
        }
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show up here and the
     * reverse.
     */
    public void setDataList(List<TemplateData> voList) {
        this.voList = voList;
    }

    public List<TemplateData> getVoList() {
        return this.voList;
    }

    public void clearVoList() {
        if (voList != null) {
            voList.clear();
        }
    }

    public void setEmptyVO(TemplateData dataPO) {
        this.emptyVO = dataPO;
    }

    /**
     * Builds a placeholder item of the given type with an empty JSON body.
     */
    public void setEmptyVO(String dataType) {
        this.emptyVO = new TemplateData(dataType, new JSONObject());
    }

    @Nullable
    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    public MistTemplatePO getBlockTemplate() {
        return blockTemplate;
    }

    /**
     * Returns an empty string instead of null when no block template is set, so callers can
     * concatenate or compare without a null check.
     */
    public String getTemplateName() {
        if (blockTemplate == null) {
            return "";
        }
        return blockTemplate.name;
    }

    public void setBlockTemplate(MistTemplatePO blockTemplate) {
        this.blockTemplate = blockTemplate;
    }

    public void setTemplatePOMap(Map<String, MistTemplatePO> poMap) {
        this.templatePOMap = poMap;
    }

    public Map<String, MistTemplatePO> getTemplatePOMap() {
        return templatePOMap;
    }

    public void setCellTemplateId(String cellTemplateId) {
        this.cellTemplateId = cellTemplateId;
    }

    public String getCellTemplateId() {
        return cellTemplateId;
    }

    /**
     * No paging info means no further page, so a missing MoreInfo counts as false.
     */
    public boolean hasMore() {
        if (extendBlockPO != null) {
            return extendBlockPO.hasMore;
        }

        return false;
    }

    public void setExtendBlockPO(MoreInfo extendBlockPO) {
        this.extendBlockPO = extendBlockPO;
    }

    /**
     * Replaces this model's items with the other model's items in their order; a null argument
     * leaves the list unchanged. The items themselves are shared, not cloned.
     */
    public void refresh(BlockModel blockModel) {
        if (blockModel == null) {
            return ;
        }

        if (voList == null) {
            voList = new ArrayList<>();
        }

        voList.clear();
        voList.addAll(blockModel.voList);
    }

    /**
     * Adds the other model's items after the existing ones, for example to add the next page of a
     * list.
     */
    public void append(BlockModel blockModel) {
        if(blockModel == null){
            return;
        }

        if (voList == null) {
            voList = new ArrayList<>();
        }

        voList.addAll(blockModel.voList);
    }


    /**
     * 重排 voList 中 [reOrderStartIndex, reOrderEndIndex] 区间内的项
     * @param reOrderStartIndex 重排开始的第一个 index 值
     * @param reOrderEndIndex 重排结束的 index 值（包含）
     * @param reorderMap 区间内的相对下标 -> 新的相对下标，newIndex = reorderMap.get(i) + reOrderStartIndex
     * @param changeDetection 为 true 时，如果 reorderMap 中所有下标都没有变化，则不重排，返回 false
     * @return 是否最终发生了重排
     */
    public boolean reOrder(int reOrderStartIndex,int reOrderEndIndex,  Map<Integer, Integer> reorderMap, boolean changeDetection) {
        // Stays true when changeDetection is false, so in that mode the method always reorders and
        // returns true.
        boolean reOrderChange = true;
        if (changeDetection) {
            reOrderChange = false;
            // A null or empty map counts as "no change", so with detection on such a call returns
            // false before touching the list.
            if (reorderMap != null && reorderMap.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : reorderMap.entrySet()) {
                    if (entry.getKey().intValue() != entry.getValue().intValue()) {
                        reOrderChange = true;
                        break;
                    }
                }
            }

            if (!reOrderChange) {
                if (AppState.isDebugMode) {
                    LwalleLog.logDebug("rerank", "reOrder reject: no item change");
                  Log.v("rerank", "reOrder reject: no item change");
                }

                return false;
            }
        }

        List<String> beforeList = null;
        // count is the span minus one: for start 2 and end 4 it is 2, so the loop below visits
        // relative indexes 0, 1 and 2. The map must hold a key for each of these, and the list
        // must reach index reOrderEndIndex.
        int count = reOrderEndIndex - reOrderStartIndex;
        List<TemplateData> newList = new ArrayList<>();
        HashMap<Integer, TemplateData> mapIndexItem = new HashMap<>();
        // Indexes the items by their target position. Example: start 2, end 4, map {0→2, 1→0, 2→1}
        // sends old[2] to 4, old[3] to 2 and old[4] to 3. If two keys map to the same target, the
        // later one overwrites the earlier in mapIndexItem.
        for (int i = 0; i <= count; i++) {
            int index = i + reOrderStartIndex;
            TemplateData item = voList.get(index);
            // index->item
            mapIndexItem.put(reorderMap.get(i) + reOrderStartIndex, item);
        }
        // Debug builds only: takes a snapshot of every item as "id_name" read from its restaurant
        // object. An item without that object throws, the exception is logged, and the item is
        // left out of the snapshot.
        if (AppState.isDebugMode) {
            beforeList = new ArrayList<>();
            LwalleLog.logDebug("rerank", "start reRank reOrderStartIndex:" + reOrderStartIndex);
          Log.v("rerank", "start reRank reOrderStartIndex:" + reOrderStartIndex);
            for (int i = 0; i < voList.size(); i++) {
                try {
                    String brandName = voList.get(i).fields.getJSONObject("restaurant").getString("name");
                    String brandId = voList.get(i).fields.getJSONObject("restaurant").getString("id");
                    beforeList.add(brandId + "_" + brandName);

                    LwalleLog.logDebug("rerank", "i = " + i + ", brandName:" + brandName + "，" + " , id:" + brandId);
                  Log.v("rerank", "i = " + i + ", brandName:" + brandName + "，" + " , id:" + brandId);
                } catch (Exception ex) {
                  Log.v("rerank", ex.getLocalizedMessage());
                }
            }
        }

        // All items were captured before this loop, so overwriting positions one by one cannot
        // lose an item still to be moved. Each remove and add at the same index keeps the list
        // size unchanged. A target position that no key mapped to gets null.
        for (int index = reOrderStartIndex; index <= reOrderEndIndex; index++) {
            voList.remove(index);
            voList.add(index, mapIndexItem.get(index));
        }

        // Takes the same debug snapshot after the move, so the two lists can be compared position
        // by position.
        List<String> afterList = null;
        if (AppState.isDebugMode) {
            afterList = new ArrayList<>();
            LwalleLog.logDebug("rerank", "end reRank reOrderStartIndex:" + reOrderStartIndex);
          Log.v("rerank", "end reRank reOrderStartIndex:" + reOrderStartIndex);
            for (int i = 0; i < voList.size(); i++) {
                try {
                    String brandName = voList.get(i).fields.getJSONObject("restaurant").getString("name");
                    String brandId = voList.get(i).fields.getJSONObject("restaurant").getString("id");
                    afterList.add(brandId + "_" + brandName);

                    LwalleLog.logDebug("rerank", "i = " + i + ", brandName:" + brandName + "，" + " , id:" + brandId);
                  Log.v("rerank", "i = " + i + ", brandName:" + brandName + "，" + " , id:" + brandId);
                } catch (Exception ex) {
                  Log.v("rerank", ex.getLocalizedMessage());
                }
            }
        }

        // 对比端智能变化 std -> new
        if (AppState.isDebugMode && null != beforeList && null != afterList) {
            // Uses the longer snapshot and fills the missing side with the text "null", because a
            // failed item read can make the two snapshots differ in length.
            int reorderCount = Math.max(beforeList.size(), afterList.size());
            if (reorderCount > 0) {
                if (beforeList.size() != afterList.size()) {
                  Log.e("rerank>>", "size not equal:" + beforeList.size() + "->" + afterList.size());
                }
              Log.e("rerank>>change", "端智能变化部分如下");
                for (int i = 0; i < reorderCount; i++) {
                    String before = i < beforeList.size() ? beforeList.get(i) : "null";
                    String after = i < afterList.size() ? afterList.get(i) : "null";
                    // Logs only the positions whose "id_name" entry differs, so a pure swap of two
                    // items prints two lines.
                    if ((before != null && !before.equals(after)) || (before == null && after != null)) {
                      Log.i("rerank>>change", before + " => " + after);
                    }
                }
            }
        }

        return reOrderChange;

    }

    public int getDataSize() {
        return voList != null ? voList.size() : 0;
    }

    /**
     * The tracking object is itself a JSON-style map. This copies some of its keys into its own
     * typed fields on the same object, which is also the caller's object. The nested tip values
     * are read only when a "tip" entry exists.
     */
    public void setCustomizedPO(me.ele.component.magex.footer.TrackingInfo pageTracking) {
        this.customizedPO = pageTracking;
        if(pageTracking != null){
            this.customizedPO.rankId = pageTracking.getString("rankId");
            this.customizedPO.exception = pageTracking.getBooleanValue("exception");
            this.customizedPO.showWay = pageTracking.getString("showWay");
            this.customizedPO.pvid = pageTracking.getString("pvid");
            if (pageTracking.get("tip") != null) {
                this.customizedPO.userEdgeFeature = pageTracking.getJSONObject("tip").getString("userEdgeFeature");
                this.customizedPO.windvaneEdgeFeature = pageTracking.getJSONObject("tip").getString("windvaneEdgeFeature");
            }
        }
    }

    public void setErrorStatus(ActionResult error){
        this.errorStatus = error;
    }

    public TemplateData getEmptyVO() {
        return emptyVO;
    }

    public MoreInfo getExtendBlockPO() {
        return extendBlockPO;
    }

    public me.ele.component.magex.footer.TrackingInfo getCustomizedPO() {
        return customizedPO;
    }

    public ActionResult getErrorStatus() {
        return errorStatus;
    }

    public boolean isHasRetryItem() {
        return hasRetryItem;
    }

    public void setHasRetryItem(boolean hasRetryItem) {
        this.hasRetryItem = hasRetryItem;
    }

    public void setBizDefine(Map<String, StructureNode> bizDefine) {
        this.bizDefine = bizDefine;
    }

    public Map<String, StructureNode> getBizDefine() {
        return bizDefine;
    }

    public void setMistItem(MistItem mistItem) {
        this.mistItem = mistItem;
    }

    public MistItem getMistItem() {
        return mistItem;
    }

    public void setPopName(String popName) {
        this.popName = popName;
    }

    public String getPopName() {
        return popName;
    }

    /**
     * Returns null both when the key is absent and when it is stored with a null value.
     */
    public Object getExtraData(String key) {
        if(extraData != null && extraData.containsKey(key)){
            return extraData.get(key);
        }
        return null;
    }

    public Object removeExtraData(String key) {
        if(extraData != null && extraData.containsKey(key)){
            return extraData.remove(key);
        }
        return null;
    }

    /**
     * Returns the value the key held before, or null if it had none.
     */
    public Object putExtraData(String key,Object data) {
        if(extraData == null){
            extraData = new HashMap<>();
        }
        return extraData.put(key,data);
    }

    /**
     * Copies by reference, so afterwards both models share the same item list, templates and info
     * objects, and an item added to one shows up in the other. Status code, meta, page info, Mist
     * item, error status, empty item, retry flag, extra data and code are not copied. Passing the
     * tracking object back through setCustomizedPO fills its typed fields again from its own keys.
     */
    public static void copyTo(BlockModel source, BlockModel target) {
        if (source == null || target == null) {
            return;
        }

        target.setBlockTemplate(source.getBlockTemplate());
        target.setBizDefine(source.getBizDefine());
        target.setCellTemplateId(source.getCellTemplateId());
        target.setCustomizedPO(source.getCustomizedPO());
        target.setData(source.getData());
        target.setDataList(source.getVoList());
        target.setExtendBlockPO(source.getExtendBlockPO());
        target.setTemplatePOMap(source.getTemplatePOMap());
        target.setFields(source.getFields());
        target.setPopName(source.getPopName());
    }
}
