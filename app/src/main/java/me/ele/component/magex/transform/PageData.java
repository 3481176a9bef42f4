/*
 * Holds a decoded page payload: business blocks keyed by code, templates keyed by id, and a layout
 * map whose "root" entry is the top-level node list. getAgentVOList builds its list on first call
 * through TransformerProtocol and caches it. The cached field is excluded from serialization, so a
 * deserialized copy rebuilds it. Lookups, removal and setRootStructure do nothing, or return null,
 * while their map is null.
 */
package me.ele.component.magex.transform;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;

/**
 * Keeps fastjson from emitting getRootStructure as a property, since its content is already the
 * "root" entry of structure.
 */
@JSONType(ignores = "rootStructure")
public class PageData implements Serializable {

    /**
     * Key in structure whose node list getRootStructure and setRootStructure read and write.
     */
    public static final String ROOT = "root";

    // 是否需要上报数据解析耗时
    public boolean reportParseTime = true;


    /**
     * transient together with serialize = false keeps this derived cache out of both Java and JSON
     * output.
     */
    @JSONField(name = "agentVOList", serialize = false)
    public transient List<ListDataModel> agentVOList = null;

    /**
     * 业务数据
     */
    @JSONField(name = "data")
    public Map<String, BlockPayload> data;

    @JSONField(name = "ext")
    public String ext;

    /**
     * 模板信息
     */
    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;

    /**
     * 返回布局信息
     */
    @JSONField(name = "structure")
    public Map<String, List<ComponentNode>> structure;

    public List<ListDataModel> getAgentVOList() {
        if (agentVOList == null) {
            // Computed from this object's current data. If the result is null, it is recomputed on
            // every call.
            agentVOList = TransformerProtocol.getComponentVOs(this);
        }
        return agentVOList;
    }

    @JSONField(name = "pageInfo")
    public PageConfig pageInfo;


    public PageConfig getPageInfo() {
        return pageInfo;
    }

    /**
     * 从data中根据code获取业务数据。
     */
    public BlockPayload getBizData(String code) {
        if (data == null) {
            return null;
        }
        return data.get(code);
    }

    public void removeBizData(String code) {
        if (data == null) {
            return;
        }
        data.remove(code);
    }

    public void setTemplate(Map<String, MistTemplatePO> template) {
        this.template = template;
    }

    public void setData(Map<String, BlockPayload> data) {
        this.data = data;
    }

    public Map<String, MistTemplatePO> getTemplate() {
        return template;
    }

    public MistTemplatePO getTemplate(String templateId){
        if(template != null){
            return template.get(templateId);
        }
        return null;
    }

    public Map<String, List<ComponentNode>> getStructure() {
        return structure;
    }

    public RootStructure getRootStructure() {
        if (structure == null) {
            return null;
        }
        // A new wrapper is built on each call. When the map has no "root" entry, setNodes receives
        // null.
        RootStructure rootStructure = new RootStructure();
        rootStructure.setNodes(structure.get(ROOT));
        return rootStructure;
    }

    public void setStructure(Map<String, List<ComponentNode>> structure) {
        this.structure = structure;
    }

    public void setPageInfo(PageConfig pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRootStructure(List<ComponentNode> rootStructure) {
        // Without an existing map the nodes are dropped, because no map is created here.
        if (structure == null) {
            return;
        }
        structure.put(ROOT, rootStructure);
    }

    public void setReportParseTime(boolean reportParseTime) {
        this.reportParseTime = reportParseTime;
    }

    public boolean isReportParseTime() {
        return reportParseTime;
    }
}
