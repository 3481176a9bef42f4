/*
 * Holds one page of list data in two lists kept parallel by index: item i in bizList goes with the
 * template id at index i of templateIds, and that id is looked up in templateMap. Beside them sit
 * id/data pairs for empty, error, loading and loading-more cells, plus the load state. A page
 * grows through addTemplate, the add* methods or append, which merges another instance's
 * collections into this one. It shrinks through removeItem, which keeps both lists aligned, and
 * removeFooter uses state to drop a trailing footer cell.
 */
package me.ele.component.mist.biz.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.mist.biz.orderList.CellType;
import me.ele.component.mist.biz.orderList.OrderListStateFactory;
import me.ele.component.mist.download2.MistTemplate;

public class MistTemplateBizVO {

    /**
     * Declared non-null, but neither constructor assigns state, so it reads null until setState is
     * called; removeFooter checks for that.
     */
    @NonNull
    public OrderListStateFactory.LoadState getState() {
        return state;
    }

    public void setState(@NonNull OrderListStateFactory.LoadState state) {
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Starts with empty mutable collections, so addTemplate, the add* methods and append can be
     * used straight away.
     */
    public MistTemplateBizVO() {
        this.templateMap = new HashMap<>();
        this.bizList = new ArrayList<>();
        this.templateIds = new ArrayList<>();
    }

    /**
     * Adds newPage's items and ids after this page's, so the lists stay aligned, and merges its
     * templates; an id already in templateMap is overwritten by newPage's template. For example, 3
     * items plus 2 gives 5, with newPage's first item at index 3. Returns this for chaining.
     */
    public MistTemplateBizVO append(MistTemplateBizVO newPage) {
        bizList.addAll(newPage.bizList);
        templateIds.addAll(newPage.templateIds);
        templateMap.putAll(newPage.templateMap);
        return this;
    }

    /**
     * Keeps the given collections as they are, so the caller and this object share them; with a
     * null collection, the add*, addTemplate, append and removeItem calls that touch it throw
     * NullPointerException.
     */
    public MistTemplateBizVO(Map<String, MistTemplate> templateMap, List<JSONObject> bizList, List<String> templates) {
        this.templateMap = templateMap;
        this.bizList = bizList;
        this.templateIds = templates;
    }

    public Map<String, MistTemplate> getTemplateMap() {
        return templateMap;
    }

    public List<JSONObject> getBizList() {
        return bizList;
    }

    /**
     * Returns null instead of throwing when the list is null or position is outside 0..size-1,
     * e.g. position 5 on a 5-item list.
     */
    public JSONObject getBizItem(int position) {
        if (bizList == null) {
            return null;
        }
        if (position < 0 || position >= bizList.size()) {
            return null;
        }
        return bizList.get(position);
    }

    public List<String> getTemplateIds() {
        return templateIds;
    }

    /**
     * Replaces the map reference, whereas addTemplateMap merges into the current map.
     */
    public void setTemplateMap(Map<String, MistTemplate> templateMap) {
        this.templateMap = templateMap;
    }

    public void addTemplateMap(Map<String, MistTemplate> templateMaps) {
        this.templateMap.putAll(templateMaps);
    }

    public void setBizList(List<JSONObject> bizList) {
        this.bizList = bizList;
    }

    public void addBizList(List<JSONObject> bizList) {
        this.bizList.addAll(bizList);
    }

    public void setTemplateIds(List<String> templates) {
        this.templateIds = templates;
    }

    public void addTemplateIds(List<String> templates) {
        templateIds.addAll(templates);
    }

    public boolean isNeedAppend() {
        return needAppend;
    }

    public void setNeedAppend(boolean needAppend) {
        this.needAppend = needAppend;
    }

    public String getEmptyTemplateId() {
        return emptyTemplateId;
    }

    public void setEmptyTemplateId(String emptyTemplateId) {
        this.emptyTemplateId = emptyTemplateId;
    }

    public JSONObject getEmptyData() {
        return emptyData;
    }

    public void setEmptyData(JSONObject emptyData) {
        this.emptyData = emptyData;
    }

    public String getErrorTemplateId() {
        return errorTemplateId;
    }

    public void setErrorTemplateId(String errorTemplateId) {
        this.errorTemplateId = errorTemplateId;
    }

    public JSONObject getErrorData() {
        return errorData;
    }

    public void setErrorData(JSONObject errorData) {
        this.errorData = errorData;
    }

    public String getLoadingTemplateId() {
        return loadingTemplateId;
    }

    public void setLoadingTemplateId(String loadingTemplateId) {
        this.loadingTemplateId = loadingTemplateId;
    }

    public JSONObject getLoadingData() {
        return loadingData;
    }

    public void setLoadingData(JSONObject loadingData) {
        this.loadingData = loadingData;
    }

    public String getLoadingMoreTemplateId() {
        return loadingMoreTemplateId;
    }

    public void setLoadingMoreTemplateId(String loadingMoreTemplateId) {
        this.loadingMoreTemplateId = loadingMoreTemplateId;
    }

    public JSONObject getLoadingMoreData() {
        return loadingMoreData;
    }

    public void setLoadingMoreData(JSONObject loadingMoreData) {
        this.loadingMoreData = loadingMoreData;
    }

    /**
     * Appends one cell: the template is stored under id, replacing any earlier template with that
     * id, and id and data go to the ends of their lists, so both lists keep equal length.
     */
    public void addTemplate(String id, MistTemplate template, JSONObject data) {
        templateMap.put(id, template);
        templateIds.add(id);
        bizList.add(data);
    }

    /**
     * Removes the entry at index from both lists so later items shift down together; the template
     * stays in templateMap. Returns false for an out-of-range index, such as 0 on an empty page.
     */
    public boolean removeItem(int index) {
        if (index < 0 || index >= bizList.size()) {
            return false;
        }
        bizList.remove(index);
        templateIds.remove(index);
        return true;
    }

    public void removeFooter() {
        if (state == null) {
            return;
        }
        // the "three months later" footer is always the last item
        if (state.kind == CellType.CELL_THREE_MONTH_LATER) {
            // On an empty page the index is -1, so removeItem returns false and nothing changes.
            removeItem(templateIds.size() - 1);
        }
    }

    @NonNull
    private OrderListStateFactory.LoadState state;
    private Map<String, MistTemplate> templateMap;
    /**
     * Must stay the same length as templateIds, since removeItem checks bounds on this list but
     * removes from both.
     */
    private List<JSONObject> bizList;
    private List<String> templateIds;
    private boolean needAppend;
    private String emptyTemplateId;
    private JSONObject emptyData;
    private String errorTemplateId;
    private JSONObject errorData;
    private String loadingTemplateId;
    private JSONObject loadingData;
    private String loadingMoreTemplateId;
    private JSONObject loadingMoreData;
    private String code;
}
