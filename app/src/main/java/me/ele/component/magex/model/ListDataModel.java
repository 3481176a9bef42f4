/*
 * Holds one list block's state: its code, JSON fields, templates, the ordered BlockData items in
 * voList, paging info in extendBlockPO, tracking data, error and status values, and a free-form
 * extra map. Items enter through addData, setDataList, refresh (replace all) or append (add at the
 * end), and reOrder rearranges a slice of voList in place. Each method except the constructor
 * first asks AndroidInstantRuntime.support whether its string key goes to $ipChange; if so, the
 * receiver and arguments are passed to ipc$dispatch and the body below is skipped. copyTo shares
 * most references between two models rather than duplicating them.
 */
package me.ele.component.magex.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lwalle.WalleLog;
import me.ele.base.AppConfig3;
import me.ele.base.log.Logger2;
import me.ele.component.magex.footer.MoreInfo;
import me.ele.component.magex.transform.ComponentNode;
import me.ele.component.magex.footer.ActionResult;
import me.ele.component.magex.footer.TrackingInfo;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.ModuleConfig;
import me.ele.component.mist.model.PageConfig;

public class ListDataModel implements Serializable {

    /**
     * Static, so one value serves every instance. When support accepts it for a method's key, that
     * method's own logic does not run.
     */
    private static transient IpChange $ipChange;

    private String code;
    private JSONObject fields;
    private MistItem mistItem;
    private MistTemplatePO blockTemplate;
    private Map<String, MistTemplatePO> templatePOMap;
    private String cellTemplateId;

    private MoreInfo extendBlockPO;
    /**
     * Starts as an empty list, so addData and append work with no setup. setDataList can replace
     * it with a caller's list or with null.
     */
    private List<BlockData> voList = new ArrayList<>();
    /**
     * Placeholder item kept apart from voList and never counted by getDataSize.
     */
    private BlockData emptyVO;
    private BlockPayload data;
    // 自定义PO
    private TrackingInfo customizedPO;
    private ActionResult errorStatus;
    private boolean hasRetryItem = false;
    /**
     * Starts at 0 and changes only through setStatusCode. copyTo does not carry it over.
     */
    private int statusCode = 0;

    /**
     * Created on the first putExtraData, so it stays null until then and the readers check for
     * that.
     */
    private Map<String, Object> extraData;

    private ModuleConfig mMeta;

    private Map<String, ComponentNode> bizDefine;

    private String popName;

    private PageConfig pageInfoModel;

    public PageConfig getPageInfoModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48434")) {
            return (PageConfig)ipChange.ipc$dispatch("48434", new Object[]{this});
        }
        return pageInfoModel;
    }

    public void setPageInfoModel(PageConfig pageInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48628")) {
            ipChange.ipc$dispatch("48628", new Object[]{this, pageInfoModel});
            return;
        }
        this.pageInfoModel = pageInfoModel;
    }

    public int getStatusCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48447")) {
            return ((Integer)ipChange.ipc$dispatch("48447", new Object[]{this})).intValue();
        }
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48639")) {
            ipChange.ipc$dispatch("48639", new Object[]{this, Integer.valueOf(statusCode)});
            return;
        }
        this.statusCode = statusCode;
    }

    public BlockPayload getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48337")) {
            return (BlockPayload)ipChange.ipc$dispatch("48337", new Object[]{this});
        }
        return data;
    }

    public void setData(BlockPayload data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48560")) {
            ipChange.ipc$dispatch("48560", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Only code is set here. Every other reference starts null except voList.
     */
    public ListDataModel(String code) {
        this.code = code;
    }

    public String getCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48317")) {
            return (String)ipChange.ipc$dispatch("48317", new Object[]{this});
        }
        return code;
    }

    public ModuleConfig getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48418")) {
            return (ModuleConfig)ipChange.ipc$dispatch("48418", new Object[]{this});
        }
        return this.mMeta;
    }

    public void setMeta(ModuleConfig meta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48616")) {
            ipChange.ipc$dispatch("48616", new Object[]{this, meta});
            return;
        }
        this.mMeta = meta;
    }

    public void setCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48546")) {
            ipChange.ipc$dispatch("48546", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    /**
     * A null cellType or null object is dropped without notice, so voList never gets an item built
     * from either.
     */
    public void addData(String cellType, JSONObject o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48258")) {
            ipChange.ipc$dispatch("48258", new Object[]{this, cellType, o});
            return;
        }
        if (cellType != null && o != null) {
            voList.add(new BlockData(cellType, o));
        }
    }

    /**
     * Stores the given reference without copying it. Later addData, clearVoList, refresh, append
     * and reOrder calls therefore change the caller's list as well.
     */
    public void setDataList(List<BlockData> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48566")) {
            ipChange.ipc$dispatch("48566", new Object[]{this, list});
            return;
        }
        this.voList = list;
    }

    public List<BlockData> getVoList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48467")) {
            return (List)ipChange.ipc$dispatch("48467", new Object[]{this});
        }
        return voList;
    }

    /**
     * Empties the list in place, so any model that shares it through setDataList or copyTo sees it
     * empty too.
     */
    public void clearVoList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48279")) {
            ipChange.ipc$dispatch("48279", new Object[]{this});
            return;
        }
        if (voList != null) {
            voList.clear();
        }
    }

    public void setEmptyVO(BlockData vo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48572")) {
            ipChange.ipc$dispatch("48572", new Object[]{this, vo});
            return;
        }
        this.emptyVO = vo;
    }

    /**
     * The message takes the first BlockData constructor slot, the one addData fills with cellType,
     * and it is paired with a new empty JSONObject.
     */
    public void setEmptyVO(String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48581")) {
            ipChange.ipc$dispatch("48581", new Object[]{this, errorMsg});
            return;
        }
        this.emptyVO = new BlockData(errorMsg, new JSONObject());
    }

    @Nullable
    public JSONObject getFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48410")) {
            return (JSONObject)ipChange.ipc$dispatch("48410", new Object[]{this});
        }
        return fields;
    }

    public void setFields(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48606")) {
            ipChange.ipc$dispatch("48606", new Object[]{this, fields});
            return;
        }
        this.fields = fields;
    }

    public MistTemplatePO getBlockTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48299")) {
            return (MistTemplatePO)ipChange.ipc$dispatch("48299", new Object[]{this});
        }
        return blockTemplate;
    }

    /**
     * Returns "" instead of null when no template is set. It can still return null if the
     * template's name is null.
     */
    public String getTemplateName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48455")) {
            return (String)ipChange.ipc$dispatch("48455", new Object[]{this});
        }
        if (blockTemplate == null) {
            return "";
        }
        return blockTemplate.name;
    }

    public void setBlockTemplate(MistTemplatePO blockTemplate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48531")) {
            ipChange.ipc$dispatch("48531", new Object[]{this, blockTemplate});
            return;
        }
        this.blockTemplate = blockTemplate;
    }

    public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48645")) {
            ipChange.ipc$dispatch("48645", new Object[]{this, templatePOMap});
            return;
        }
        this.templatePOMap = templatePOMap;
    }

    public Map<String, MistTemplatePO> getTemplatePOMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48461")) {
            return (Map)ipChange.ipc$dispatch("48461", new Object[]{this});
        }
        return templatePOMap;
    }

    public void setCellTemplateId(String cellTemplateId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48538")) {
            ipChange.ipc$dispatch("48538", new Object[]{this, cellTemplateId});
            return;
        }
        this.cellTemplateId = cellTemplateId;
    }

    public String getCellTemplateId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48309")) {
            return (String)ipChange.ipc$dispatch("48309", new Object[]{this});
        }
        return cellTemplateId;
    }

    /**
     * False when no MoreInfo is set, so a model that never received paging info reports no further
     * pages.
     */
    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48473")) {
            return ((Boolean)ipChange.ipc$dispatch("48473", new Object[]{this})).booleanValue();
        }
        return extendBlockPO != null && extendBlockPO.hasMore;
    }

    public void setExtendBlockPO(MoreInfo extendBlockPO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48599")) {
            ipChange.ipc$dispatch("48599", new Object[]{this, extendBlockPO});
            return;
        }
        this.extendBlockPO = extendBlockPO;
    }

    /**
     * Replaces this model's items with other's. Only element references are copied into this
     * model's own list, unlike setDataList, which adopts the list itself. A null other leaves
     * everything unchanged.
     */
    public void refresh(ListDataModel other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48515")) {
            ipChange.ipc$dispatch("48515", new Object[]{this, other});
        } else if (other == null) {
        } else {
            // Recreates a list that setDataList may have set to null, so the clear and addAll
            // below have a target.
            if (voList == null) {
                voList = new ArrayList<>();
            }
            voList.clear();
            voList.addAll(other.voList);
        }
    }

    /**
     * Adds other's items after the existing ones, keeping their order. A null other is ignored.
     */
    public void append(ListDataModel other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48267")) {
            ipChange.ipc$dispatch("48267", new Object[]{this, other});
        } else if (other == null) {
        } else {
            if (voList == null) {
                voList = new ArrayList<>();
            }
            voList.addAll(other.voList);
        }
    }

    //用于重排列表
    public boolean reOrder(int reOrderStartIndex, int reOrderEndIndex, Map<Integer, Integer> reOrderMap, boolean enablePriceCorrectMatchMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48490")) {
            return ((Boolean)ipChange.ipc$dispatch("48490", new Object[]{this, Integer.valueOf(reOrderStartIndex), Integer.valueOf(reOrderEndIndex), reOrderMap, Boolean.valueOf(enablePriceCorrectMatchMode)})).booleanValue();
        }
        // Stays null unless debug is on. The comparison at the end runs only when both snapshots
        // exist.
        List<String> reRankIdList = null;
        // In this mode the list is left untouched unless at least one entry maps an offset to a
        // different one. An empty or null map, or a map of identities such as {0:0,1:1}, returns
        // false.
        if (enablePriceCorrectMatchMode) {
            boolean reorderHappen = false;
            if (reOrderMap != null && reOrderMap.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : reOrderMap.entrySet()) {
                    if (entry.getKey().intValue() != entry.getValue().intValue()) {
                        reorderHappen = true;
                        break;
                    }
                }
            }
            if (!reorderHappen) {
                if (AppConfig3.debug) {
                    String log = "reOrder reject: no item change";
                    WalleLog.debug("rerank", log);
                    Logger2.warn("rerank", log);
                }
                return false;
            }
        }
        // dataList is built but never read below.
        ArrayList<BlockData> dataList = new ArrayList<>();
        Map<Integer, BlockData> map = new HashMap<>();
        int delta = 0;
        // Captures every item in the slice under its target index before anything is written. With
        // start 2, end 4 and map {0:2,1:0,2:1}, old items 2, 3 and 4 are keyed at 4, 2 and 3.
        while (delta <= reOrderEndIndex - reOrderStartIndex) {
            BlockData vo = voList.get(reOrderStartIndex + delta);
            map.put(reOrderMap.get(Integer.valueOf(delta)) + reOrderStartIndex, vo);
            delta++;
        }
        // Records each item as id_name, taken from its "restaurant" object, so the list can be
        // compared after the move.
        if (AppConfig3.debug) {
            reRankIdList = new ArrayList<>();
            String log2 = "start reRank reOrderStartIndex:" + reOrderStartIndex;
            WalleLog.debug("rerank", log2);
            Logger2.warn("rerank", log2);
            int i2 = 0;
            while (i2 < voList.size()) {
                // Each item is read in its own try, so an item without a "restaurant" object only
                // logs a warning and is left out of the snapshot.
                try {
                    String brandName = voList.get(i2).fields.getJSONObject("restaurant").getString("name");
                    String id = voList.get(i2).fields.getJSONObject("restaurant").getString("id");
                    reRankIdList.add(id + "_" + brandName);
                    String log3 = "i = " + i2 + ", brandName:" + brandName + "， , id:" + id;
                    WalleLog.debug("rerank", log3);
                    Logger2.warn("rerank", log3);
                } catch (Exception e) {
                    Logger2.warn("rerank", e.getLocalizedMessage());
                }
                i2++;
            }
        }
        // Each remove is followed by an add at the same index, so the size stays constant. Because
        // all originals were captured above, overwriting a slot loses nothing. In the example,
        // slots 2, 3 and 4 end up holding old items 3, 4 and 2.
        int j = reOrderStartIndex;
        while (j <= reOrderEndIndex) {
            voList.remove(j);
            voList.add(j, map.get(Integer.valueOf(j)));
            j++;
        }
        List<String> reRankIdList2 = null;
        // Second snapshot, taken with the same per-item rules as the first, after the slice has
        // been rewritten.
        if (AppConfig3.debug) {
            reRankIdList2 = new ArrayList<>();
            String log4 = "end reRank reOrderStartIndex:" + reOrderStartIndex;
            WalleLog.debug("rerank", log4);
            Logger2.warn("rerank", log4);
            for (int i = 0; i < voList.size(); i++) {
                try {
                    String brandName2 = voList.get(i).fields.getJSONObject("restaurant").getString("name");
                    String id2 = voList.get(i).fields.getJSONObject("restaurant").getString("id");
                    reRankIdList2.add(id2 + "_" + brandName2);
                    String log5 = "i = " + i + ", brandName:" + brandName2 + "， , id:" + id2;
                    WalleLog.debug("rerank", log5);
                    Logger2.warn("rerank", log5);
                } catch (Exception e2) {
                    Logger2.warn("rerank", e2.getLocalizedMessage());
                }
            }
        }
        // Walks up to the longer snapshot and logs only the positions whose entries differ. If
        // items were skipped for missing data, the sizes can differ, and that is logged first.
        if (AppConfig3.debug && reRankIdList != null && reRankIdList2 != null) {
            int sizeMax = Math.max(reRankIdList.size(), reRankIdList2.size());
            if (sizeMax > 0) {
                if (reRankIdList.size() != reRankIdList2.size()) {
                    Logger2.error("rerank>>", "size not equal:" + reRankIdList.size() + "->" + reRankIdList2.size());
                }
                Logger2.error("rerank>>change", "端智能变化部分如下");
                int i3 = 0;
                while (i3 < sizeMax) {
                    // Positions past the end of the shorter snapshot read as the text "null", so
                    // they count as changed.
                    String before = i3 < reRankIdList.size() ? reRankIdList.get(i3) : "null";
                    String later = i3 < reRankIdList2.size() ? reRankIdList2.get(i3) : "null";
                    if ((before != null && !before.equals(later)) || (before == null && later != null)) {
                        Logger2.verbose("rerank>>change", before + " => " + later);
                    }
                    i3++;
                }
            }
        }
        // Reached whenever the move was carried out, whether or not the debug logs ran.
        return true;
    }

    /**
     * Returns 0 when voList has been set to null instead of throwing.
     */
    public int getDataSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48354")) {
            return ((Integer)ipChange.ipc$dispatch("48354", new Object[]{this})).intValue();
        }
        return voList != null ? voList.size() : 0;
    }

    /**
     * TrackingInfo is read here as a JSON object. The values under rankId, exception, showWay and
     * pvid are copied into its typed fields, so readers can use those fields instead of looking up
     * the keys.
     */
    public void setCustomizedPO(TrackingInfo customizedPO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48552")) {
            ipChange.ipc$dispatch("48552", new Object[]{this, customizedPO});
            return;
        }
        this.customizedPO = customizedPO;
        if (customizedPO != null) {
            this.customizedPO.rankId = customizedPO.getString("rankId");
            // getBooleanValue gives false when the key is missing, so exception defaults to false.
            this.customizedPO.exception = this.customizedPO.getBooleanValue("exception");
            this.customizedPO.showWay = this.customizedPO.getString("showWay");
            this.customizedPO.pvid = this.customizedPO.getString("pvid");
            // Both edge-feature fields are filled only when a "tip" entry exists; otherwise they
            // keep their previous values.
            if (this.customizedPO.get("tip") != null) {
                this.customizedPO.userEdgeFeature = this.customizedPO.getJSONObject("tip").getString("userEdgeFeature");
                this.customizedPO.windvaneEdgeFeature = this.customizedPO.getJSONObject("tip").getString("windvaneEdgeFeature");
            }
        }
    }

    public void setErrorStatus(ActionResult errorStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48589")) {
            ipChange.ipc$dispatch("48589", new Object[]{this, errorStatus});
            return;
        }
        this.errorStatus = errorStatus;
    }

    public BlockData getEmptyVO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48367")) {
            return (BlockData)ipChange.ipc$dispatch("48367", new Object[]{this});
        }
        return emptyVO;
    }

    public MoreInfo getExtendBlockPO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48390")) {
            return (MoreInfo)ipChange.ipc$dispatch("48390", new Object[]{this});
        }
        return extendBlockPO;
    }

    public TrackingInfo getCustomizedPO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48327")) {
            return (TrackingInfo)ipChange.ipc$dispatch("48327", new Object[]{this});
        }
        return customizedPO;
    }

    public ActionResult getErrorStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48382")) {
            return (ActionResult)ipChange.ipc$dispatch("48382", new Object[]{this});
        }
        return errorStatus;
    }

    public boolean isHasRetryItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48479")) {
            return ((Boolean)ipChange.ipc$dispatch("48479", new Object[]{this})).booleanValue();
        }
        return hasRetryItem;
    }

    public void setHasRetryItem(boolean hasRetryItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48610")) {
            ipChange.ipc$dispatch("48610", new Object[]{this, Boolean.valueOf(hasRetryItem)});
            return;
        }
        this.hasRetryItem = hasRetryItem;
    }

    public void setBizDefine(Map<String, ComponentNode> bizDefine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48527")) {
            ipChange.ipc$dispatch("48527", new Object[]{this, bizDefine});
            return;
        }
        this.bizDefine = bizDefine;
    }

    public Map<String, ComponentNode> getBizDefine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48287")) {
            return (Map)ipChange.ipc$dispatch("48287", new Object[]{this});
        }
        return bizDefine;
    }

    public void setMistItem(MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48623")) {
            ipChange.ipc$dispatch("48623", new Object[]{this, mistItem});
            return;
        }
        this.mistItem = mistItem;
    }

    public MistItem getMistItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48426")) {
            return (MistItem)ipChange.ipc$dispatch("48426", new Object[]{this});
        }
        return mistItem;
    }

    public void setPopName(String popName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48633")) {
            ipChange.ipc$dispatch("48633", new Object[]{this, popName});
            return;
        }
        this.popName = popName;
    }

    public String getPopName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48441")) {
            return (String)ipChange.ipc$dispatch("48441", new Object[]{this});
        }
        return popName;
    }

    /**
     * Returns null both when the key is absent and when null was stored under it, so callers
     * cannot tell the two apart.
     */
    public Object getExtraData(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48399")) {
            return (Object)ipChange.ipc$dispatch("48399", new Object[]{this, name});
        }
        if (extraData != null && extraData.containsKey(name)) {
            return extraData.get(name);
        }
        return null;
    }

    /**
     * Returns the removed value, or null when the map was never created or had no such key.
     */
    public Object removeExtraData(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48518")) {
            return (Object)ipChange.ipc$dispatch("48518", new Object[]{this, name});
        }
        if (extraData != null && extraData.containsKey(name)) {
            return extraData.remove(name);
        }
        return null;
    }

    /**
     * Creates the map on first use. Returns the value previously stored under name, or null, as
     * Map.put does.
     */
    public Object putExtraData(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48484")) {
            return (Object)ipChange.ipc$dispatch("48484", new Object[]{this, name, value});
        }
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        return extraData.put(name, value);
    }

    /**
     * Copies ten references from one model to another. code, mistItem, emptyVO, errorStatus,
     * hasRetryItem, statusCode, extraData, mMeta and pageInfoModel are not copied. Nothing happens
     * if either model is null.
     */
    public static void copyTo(ListDataModel from, ListDataModel to) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48283")) {
            // The method is static, so the dispatch array holds only the two models and no
            // receiver.
            ipChange.ipc$dispatch("48283", new Object[]{from, to});
        } else if (from != null) {
            if (to != null) {
                to.setBlockTemplate(from.getBlockTemplate());
                to.setBizDefine(from.getBizDefine());
                to.setCellTemplateId(from.getCellTemplateId());
                // Going through the setter re-reads rankId, pvid and the other tracked keys into
                // the shared TrackingInfo.
                to.setCustomizedPO(from.getCustomizedPO());
                to.setData(from.getData());
                // Both models now hold the same list, so later changes to the items through either
                // one are seen by the other.
                to.setDataList(from.getVoList());
                to.setExtendBlockPO(from.getExtendBlockPO());
                to.setTemplatePOMap(from.getTemplatePOMap());
                to.setFields(from.getFields());
                to.setPopName(from.getPopName());
            }
        }
    }
}
