/*
 * Holds a parsed page: named node lists (the list under "root" is the top level), page
 * configuration, block data and templates keyed by id, an ext string and a parse-time flag.
 * fastjson binds the annotated fields, while the block-state list is derived lazily from the model
 * and excluded from serialization. Each method first asks AndroidInstantRuntime whether a handler
 * exists for its numeric key; if so it passes the receiver and arguments to ipc$dispatch and
 * returns that result instead of running its own body.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig2;

/**
 * fastjson skips the rootStructure property, so getRootStructure and setRootStructure are not
 * bound as a field; the root list travels only inside structure under the "root" key.
 */
@JSONType(ignores = "rootStructure")
public class PageModel2 implements Serializable {
    /**
     * Static, so one handler serves every instance; each method passes it to support together with
     * its own key.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "structure")
    public Map<String, List<StructureNode>> structure;

    @JSONField(name = "pageInfo")
    public PageConfig2 pageInfo;

    @JSONField(name = "data")
    public Map<String, BlockInfo> data;

    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;

    @JSONField(name = "ext")
    public String ext;

    /**
     * Defaults to true, so isReportParseTime returns true unless setReportParseTime(false) has
     * been called.
     */
    public boolean reportParseTime = true;

    /**
     * Left out of fastjson output and of Java serialization, so after a round trip it is null
     * again and getAgentVOList rebuilds it from the model.
     */
    @JSONField(name = "agentVOList", serialize = false)
    public transient List<BlockState> agentVOList = null;


    /**
     * Key in structure that holds the top-level node list read and written by the root-structure
     * accessors.
     */
    public static final String ROOT = "root";

    public List<BlockState> getAgentVOList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53929")) {
            return (List<BlockState>) ipChange.ipc$dispatch("53929", new Object[]{this});
        }
        // The list is parsed on the first call and then reused, so later edits to structure or
        // data are not reflected until agentVOList is reset to null; a null parse result is
        // retried on the next call.
        if (agentVOList == null) {
            agentVOList = TransformerProtocol.parseComponentVOs(this);
        }
        return agentVOList;
    }

    public BlockInfo getBizData(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53939")) {
            return (BlockInfo) ipChange.ipc$dispatch("53939", new Object[]{this, id});
        }
        // Returns null both when there is no data map and when no block is stored under id.
        if (data == null) {
            return null;
        }
        return data.get(id);
    }

    public void removeBizData(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53987")) {
            ipChange.ipc$dispatch("53987", new Object[]{this, id});
            return;
        }
        // Ignored without a data map; removing an entry does not rebuild an already cached
        // agentVOList.
        if (data == null) {
            return;
        }
        data.remove(id);
    }

    public void setTemplate(Map<String, MistTemplatePO> template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54016")) {
            ipChange.ipc$dispatch("54016", new Object[]{this, template});
            return;
        }
        this.template = template;
    }

    public void setData(Map<String, BlockInfo> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53990")) {
            ipChange.ipc$dispatch("53990", new Object[]{this, data});
            return;
        }
        // Replaces the whole map reference; a cached agentVOList is kept as it was.
        this.data = data;
    }

    public Map<String, MistTemplatePO> getTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53972")) {
            return (Map<String, MistTemplatePO>) ipChange.ipc$dispatch("53972", new Object[]{this});
        }
        return template;
    }

    public MistTemplatePO getTemplate(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53978")) {
            return (MistTemplatePO) ipChange.ipc$dispatch("53978", new Object[]{this, id});
        }
        if (template != null) {
            return template.get(id);
        }
        return null;
    }

    public Map<String, List<StructureNode>> getStructure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53967")) {
            return (Map<String, List<StructureNode>>) ipChange.ipc$dispatch("53967", new Object[]{this});
        }
        return structure;
    }

    public PageConfig2 getPageInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53954")) {
            return (PageConfig2) ipChange.ipc$dispatch("53954", new Object[]{this});
        }
        return pageInfo;
    }

    public StructureRoot getRootStructure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53959")) {
            return (StructureRoot) ipChange.ipc$dispatch("53959", new Object[]{this});
        }
        if (structure == null) {
            return null;
        }
        // A new StructureRoot wraps the "root" list on every call; if that key is missing,
        // setNodes receives null, so only a null structure map yields a null result.
        StructureRoot rets = new StructureRoot();
        rets.setNodes(structure.get(ROOT));
        return rets;
    }

    public void setStructure(Map<String, List<StructureNode>> structure) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54010")) {
            ipChange.ipc$dispatch("54010", new Object[]{this, structure});
            return;
        }
        this.structure = structure;
    }

    public void setPageInfo(PageConfig2 pageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53995")) {
            ipChange.ipc$dispatch("53995", new Object[]{this, pageInfo});
            return;
        }
        this.pageInfo = pageInfo;
    }

    public void setRootStructure(List<StructureNode> val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54005")) {
            ipChange.ipc$dispatch("54005", new Object[]{this, val});
            return;
        }
        // Without a structure map the list is dropped instead of creating one, so setStructure
        // must be called first; otherwise the list replaces whatever was under "root".
        if (structure == null) {
            return;
        }
        structure.put(ROOT, val);
    }

    public void setReportParseTime(boolean reportParseTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53999")) {
            // The flag is boxed because ipc$dispatch takes an Object array; isReportParseTime
            // unboxes the dispatched result the same way.
            ipChange.ipc$dispatch("53999", new Object[]{this, Boolean.valueOf(reportParseTime)});
            return;
        }
        this.reportParseTime = reportParseTime;
    }

    public boolean isReportParseTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53983")) {
            return ((Boolean) ipChange.ipc$dispatch("53983", new Object[]{this})).booleanValue();
        }
        return reportParseTime;
    }
}
