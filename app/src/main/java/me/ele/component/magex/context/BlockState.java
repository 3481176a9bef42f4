/*
 * Holds the state of one content block: its code, page config, block info, template metadata,
 * paging and ranking data, and an ordered list of TemplateContext2 items. The list is filled one
 * item at a time with addData or swapped wholesale with setDataList, then updated with refresh
 * (replace contents) or append (add to end), and permuted in place with reOrder. reOrder can
 * reject a no-op mapping and, in debug builds, logs each item's restaurant id and name before and
 * after, plus a per-position diff. copyTo hands one state's references to another, so both then
 * share the same item list and maps. extraData is a lazily created map for arbitrary keyed values.
 */
package me.ele.component.magex.context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.WalleLog;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PagingInfo;
import me.ele.component.magex.model.RankParams;
import me.ele.component.magex.model.ResultStatus;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.mist.model.PageConfig2;

public class BlockState implements Serializable {

    private String code;
    private PageConfig meta;
    private BlockInfo data;
    private int statusCode = 0;

    /**
     * Starts as an empty list, but setDataList can replace it with any list, including null.
     * clearVoList, refresh, append and getDataSize therefore check for null, while addData and
     * reOrder assume the list is present.
     */
    private List<TemplateContext2> voList = new ArrayList<>();

    private JSONObject fields;
    private ResultStatus errorStatus;
    private RankParams customizedPO;
    private PagingInfo extendBlockPO;
    private Map<String, StructureNode> bizDefine;

    private MistTemplatePO blockTemplate;
    private String cellTemplateId;
    private Map<String, MistTemplatePO> templatePOMap; //multiTpl
    private Map<String, Object> extraData;

    //空占位model数据
    private TemplateContext2 emptyVO;
    private boolean hasRetryItem = false;

    private PageConfig2 pageInfoModel;
    private MistItem mistItem;

    private String popName;

    public BlockState(String code) {
        this.code = code;
    }

    public PageConfig2 getPageInfoModel() {
        return pageInfoModel;
    }
    public void setPageInfoModel(PageConfig2 pageInfoModel) {
        this.pageInfoModel = pageInfoModel;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public BlockInfo getData() {
        return data;
    }
    public void setData(BlockInfo data) {
        this.data = data;
    }
    public String getCode() {
        return code;
    }
    public PageConfig getMeta() {
        return meta;
    }
    public void setMeta(PageConfig meta) {
        this.meta = meta;
    }
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * If either argument is null the call is silently ignored. Otherwise the pair is wrapped in a
     * new TemplateContext2 and added to the end of the list.
     */
    public void addData(String eleOrderPos, JSONObject data){

        if(eleOrderPos == null || data == null){
            return;
        }
        voList.add(new TemplateContext2(eleOrderPos,data));
    }

    /**
     * Stores the caller's list object itself, so later addData, refresh, append or reOrder calls
     * change that same list; copyTo relies on this to make two states share one list.
     */
    public void setDataList(List<TemplateContext2> dataList) {
        this.voList = dataList;
    }

    public List<TemplateContext2> getVoList() {
        return voList;
    }

    public void clearVoList(){
        if (voList != null){
            voList.clear();
        }
    }

    public void setEmptyVO(TemplateContext2 emptyVO) {
        this.emptyVO = emptyVO;
    }
    /**
     * Builds a placeholder item from the given string with an empty JSONObject as its data.
     */
    public void setEmptyVO(String  emptyVO){
        this.emptyVO = new TemplateContext2(emptyVO,new JSONObject());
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
     * Returns an empty string rather than null when no template is set.
     */
    public String getTemplateName() {
        return blockTemplate == null ? "" : blockTemplate.name;
    }

    public void setBlockTemplate(MistTemplatePO blockTemplate) {
        this.blockTemplate = blockTemplate;
    }

    public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
        this.templatePOMap = templatePOMap;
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
     * Reports false when no paging info has been set.
     */
    public boolean hasMore() {
        return extendBlockPO != null ? extendBlockPO.hasMore : false;
    }

    public void setExtendBlockPO(PagingInfo extendBlockPO) {
        this.extendBlockPO = extendBlockPO;
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so any state sharing
     * this list through copyTo sees the new items too. A null list on the other state makes addAll
     * throw.
     */
    public void refresh(BlockState another){

        if (another == null){
            return;
        }
        if (voList == null){
            voList = new ArrayList<>();
        }
        voList.clear();
        voList.addAll(another.voList);
    }

    /**
     * Keeps the current items and adds the other state's items after them; no duplicate check is
     * made.
     */
    public void append(BlockState another){
        if (another == null){
            return;
        }
        if (voList == null){
            voList = new ArrayList<>();
        }
        voList.addAll(another.voList);
    }

    /**
     * Moves the item at offset i of the range [reOrderStartIndex, reOrderEndIndex]
     * to reOrderStartIndex + indexMap.get(i); in debug builds the order before and after is logged.
     */
    public boolean reOrder(int reOrderStartIndex, int reOrderEndIndex, Map<Integer, Integer> indexMap, boolean changeDiffCheck) {
        // With the check on, the reorder goes ahead only if some offset maps to a different
        // offset; a null or empty map counts as no change and returns false without touching the
        // list.
        if (changeDiffCheck){
            boolean hasChange = false;
            if (indexMap != null && indexMap.size() > 0){
                for (Map.Entry<Integer,Integer> entry:indexMap.entrySet()){
                    if (entry.getKey().intValue() != entry.getValue().intValue()){
                        hasChange = true;
                        break;
                    }
                }
            }

            if (!hasChange){
                if (DebugConfig.DEBUG) {
                    WalleLog.info("rerank", "reOrder reject: no item change");
                    LogUtil2.info("rerank", "reOrder reject: no item change");
                }
                return false;
            }
        }
        // tempMap is keyed by target absolute position. Example: start 3, end 5, indexMap {0→2,
        // 1→0, 2→1} gives tempMap {5: item3, 3: item4, 4: item5}. indexMap needs an entry for
        // every offset 0..end-start, since a missing key fails when unboxed, and targets not
        // covered leave tempMap.get returning null.
        List<TemplateContext2> tempList = new ArrayList<>();
        Map<Integer, TemplateContext2> tempMap = new HashMap<>();
        // The range is inclusive of both ends, so end - start + 1 items are read.
        for (int i = 0; i <= reOrderEndIndex - reOrderStartIndex; i++) {
            TemplateContext2 tempVO = voList.get(i + reOrderStartIndex);
            tempMap.put(indexMap.get(i) + reOrderStartIndex, tempVO);
        }

        List<String> beforeList = null;
        // Each item is assumed to carry a "restaurant" object with "id" and "name". An item
        // without it throws, only the exception message is logged and nothing is added to
        // beforeList, so the before and after lists can differ in length.
        if (DebugConfig.DEBUG) {
            beforeList = new ArrayList<>();
            WalleLog.info("rerank", "start reRank reOrderStartIndex:" + reOrderStartIndex);
            LogUtil2.info("rerank", "start reRank reOrderStartIndex:" + reOrderStartIndex);
            for (int i = 0; i < voList.size(); i++) {
                try {
                    String brandName = voList.get(i).fields.getJSONObject("restaurant").getString("name");
                    String id = voList.get(i).fields.getJSONObject("restaurant").getString("id");
                    beforeList.add(id + "_" + brandName);
                    WalleLog.info("rerank", "i = " + i + ", brandName:" + brandName + "， , id:" + id);
                    LogUtil2.info("rerank", "i = " + i + ", brandName:" + brandName + "， , id:" + id);
                } catch (Exception e) {
                    LogUtil2.info("rerank", e.getLocalizedMessage());
                }
            }
        }


        // All items were read into tempMap first, because writing slots while reading would
        // overwrite items not yet moved. Removing then inserting at the same index keeps the list
        // size and leaves positions outside the range untouched.
        for (int i = reOrderStartIndex; i <= reOrderEndIndex; i++) {
            voList.remove(i);
            voList.add(i, tempMap.get(i));
        }

        List<String> afterList = null;
        if (DebugConfig.DEBUG) {
            afterList = new ArrayList<>();
            WalleLog.info("rerank", "end reRank reOrderStartIndex:" + reOrderStartIndex);
            LogUtil2.info("rerank", "end reRank reOrderStartIndex:" + reOrderStartIndex);
            for (int i = 0; i < voList.size(); i++) {
                try {
                    String brandName = voList.get(i).fields.getJSONObject("restaurant").getString("name");
                    String id = voList.get(i).fields.getJSONObject("restaurant").getString("id");
                    afterList.add(id + "_" + brandName);
                    WalleLog.info("rerank", "i = " + i + ", brandName:" + brandName + "， , id:" + id);
                    LogUtil2.info("rerank", "i = " + i + ", brandName:" + brandName + "， , id:" + id);
                } catch (Exception e) {
                    LogUtil2.info("rerank", e.getLocalizedMessage());
                }
            }
        }

        // Compares the two snapshots position by position and logs only entries whose id_name
        // string changed; a position missing on the shorter side is shown as the text "null".
        if (DebugConfig.DEBUG) {
            if (beforeList != null && afterList != null) {
                int total = Math.max(beforeList.size(), afterList.size());
                if (total > 0) {
                    if (beforeList.size() != afterList.size()) {
                        LogUtil2.error("rerank>>", "size not equal:" + beforeList.size() + "->" + afterList.size());
                    }
                    LogUtil2.error("rerank>>change", "端智能变化部分如下");
                    for (int i = 0; i < total; i++) {
                        String before = "null";
                        String after = "null";
                        if (i < beforeList.size()) {
                            before = beforeList.get(i);
                        }
                        if (i < afterList.size()) {
                            after = afterList.get(i);
                        }

                        if (before != null && !before.equals(after) || (before == null && after != null)) {
                            LogUtil2.debug("rerank>>change", before + " => " + after);
                        }
                    }
                }
            }

        }

        // True means the range was rewritten; false is returned only by the no-change check above.
        return true;
    }

    /**
     * Returns 0 when the list has been set to null.
     */
    public int getDataSize() {
        return voList != null ? voList.size() : 0;
    }

    /**
     * Copies values from the map-like RankParams into its own fields and changes the passed
     * object. exception is read with getBooleanValue, so a missing key gives false. The two
     * edge-feature values are read only when a "tip" object is present. Because copyTo calls this
     * setter, the same values are parsed again from the same map.
     */
    public void setCustomizedPO(RankParams customizedPO) {
        this.customizedPO = customizedPO;
        if(customizedPO != null){
            customizedPO.rankId = customizedPO.getString("rankId");
            customizedPO.exception = customizedPO.getBooleanValue("exception");
            customizedPO.showWay = customizedPO.getString("showWay");
            customizedPO.pvid = customizedPO.getString("pvid");
            if (customizedPO.get("tip") != null) {
                customizedPO.userEdgeFeature = customizedPO.getJSONObject("tip").getString("userEdgeFeature");
                customizedPO.windvaneEdgeFeature = customizedPO.getJSONObject("tip").getString("windvaneEdgeFeature");
            }
        }
    }

    public void setErrorStatus(ResultStatus errorStatus) {
        this.errorStatus = errorStatus;
    }

    public TemplateContext2 getEmptyVO() {
        return emptyVO;
    }

    public PagingInfo getExtendBlockPO() {
        return extendBlockPO;
    }

    public RankParams getCustomizedPO() {
        return customizedPO;
    }

    public ResultStatus getErrorStatus() {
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
     * Returns null in three cases: the map was never created, the key is absent, or the stored
     * value is null.
     */
    public Object getExtraData(String key){
        return extraData != null && extraData.containsKey(key) ? extraData.get(key):null;
    }

    /**
     * Like getExtraData, returns null when the map was never created instead of creating it.
     */
    public Object removeExtraData(String key){
        return extraData != null && extraData.containsKey(key) ? extraData.remove(key):null;
    }

    /**
     * Creates the map on the first put; returns the key's previous value, or null.
     */
    public Object putExtraData(String key,Object value){
        if(extraData == null){
            extraData = new HashMap<>();
        }
        return extraData.put(key,value);
    }

    /**
     * Copies references, not contents, so both states share the same item list, template map,
     * fields object and other objects afterwards. code, meta, statusCode, errorStatus, emptyVO,
     * hasRetryItem, pageInfoModel, mistItem and extraData are not copied. A null argument on
     * either side makes this a no-op.
     */
    public static void copyTo(BlockState from, BlockState to) {
        if (from == null || to == null) {
            return;
        }

        to.setBlockTemplate(from.getBlockTemplate());
        to.setBizDefine(from.getBizDefine());
        to.setCellTemplateId(from.getCellTemplateId());
        to.setCustomizedPO(from.getCustomizedPO());
        to.setData(from.getData());
        to.setDataList(from.getVoList());
        to.setExtendBlockPO(from.getExtendBlockPO());
        to.setTemplatePOMap(from.getTemplatePOMap());
        to.setFields(from.getFields());
        to.setPopName(from.getPopName());
    }
}
