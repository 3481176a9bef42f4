/*
 * Holds a page payload read by fastjson: a structure map of node lists keyed by name, templates
 * keyed by id, page info, block payloads keyed by business code and an ext string. Every method
 * first checks the $ipChange hook and, when that hook handles the method's key, returns its
 * dispatched result instead of running the body. The "root" entry of the structure map is special:
 * getRootStructure wraps its node list in a new StructureTree, and setRootStructure replaces it.
 * Both need a structure map to exist already, so setStructure or parsing must come first.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockPayload;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageInfo2;

/**
 * The ignore stops fastjson from treating getRootStructure and setRootStructure as a
 * "rootStructure" property, which would otherwise build a tree during serialization.
 */
@JSONType(ignores = "rootStructure")
public class PageModel2 implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Key in the structure map whose node list forms the top level of the tree built by
     * getRootStructure.
     */
    public static final String ROOT = "root";
    @JSONField(name = "structure")
    public Map<String, List<StructureNode>> structure;

    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;

    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;

    @JSONField(name = "data")
    public Map<String, BlockPayload> data;

    @JSONField(name = "ext")
    public String ext;

    /**
     * Defaults to true; it is public and carries no JSON name, so it can also be set directly.
     */
    public boolean reportParseTime = true;

    static {
        // Registers two numbers with ReportUtil when the class loads; nothing else here depends on
        // them.
        ReportUtil.addClassCallTime(-47264454);
        ReportUtil.addClassCallTime(1028243835);
    }

    public BlockPayload getBizData(String bizCode) {
        IpChange change = $ipChange;
        // When the hook claims key "48207", its result replaces the lookup below; the same pattern
        // guards every method in this class.
        if (AndroidInstantRuntime.support(change, "48207")) {
            return (BlockPayload) change.ipc$dispatch("48207", new Object[]{this, bizCode});
        }
        // A missing data map gives null, just like a missing business code, so callers cannot tell
        // the two cases apart.
        if (data == null) {
            return null;
        }
        return data.get(bizCode);
    }

    public void removeBizData(String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48260")) {
            change.ipc$dispatch("48260", new Object[]{this, bizCode});
            return;
        }
        // With no data map, removal is a no-op rather than a NullPointerException.
        if (data == null) {
            return;
        }
        data.remove(bizCode);
    }

    @SuppressWarnings("unchecked")
    public Map<String, MistTemplatePO> getTemplate() {
        IpChange change = $ipChange;
        // The dispatch returns Object, so the cast to the generic map type is unchecked, hence the
        // suppression above.
        if (AndroidInstantRuntime.support(change, "48233")) {
            return (Map<String, MistTemplatePO>) change.ipc$dispatch("48233", new Object[]{this});
        }
        return template;
    }

    public MistTemplatePO getTemplate(String templateId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48236")) {
            return (MistTemplatePO) change.ipc$dispatch("48236", new Object[]{this, templateId});
        }
        // A null template map gives null, the same as an unknown template id.
        if(this.template != null){
            return template.get(templateId);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, List<StructureNode>> getStructure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48228")) {
            return (Map<String, List<StructureNode>>) change.ipc$dispatch("48228", new Object[]{this});
        }
        return structure;
    }

    public PageInfo2 getPageInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48211")) {
            return (PageInfo2) change.ipc$dispatch("48211", new Object[]{this});
        }
        return pageInfo;
    }

    public StructureTree getRootStructure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48224")) {
            return (StructureTree) change.ipc$dispatch("48224", new Object[]{this});
        }
        // Null comes back only when there is no structure map; a map without a "root" entry still
        // yields a tree, with null passed to setRootNodes.
        if (structure == null) {
            return null;
        }
        // A new tree is built on every call; nothing is cached in this object.
        StructureTree tree = new StructureTree();
        tree.setRootNodes(structure.get(ROOT));
        return tree;
    }

    public void setStructure(Map<String, List<StructureNode>> structure) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48301")) {
            change.ipc$dispatch("48301", new Object[]{this, structure});
            return;
        }
        // Replaces the whole map, so later root lookups read the "root" entry of whatever map is
        // passed here.
        this.structure = structure;
    }

    public void setPageInfo(PageInfo2 pageInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48281")) {
            change.ipc$dispatch("48281", new Object[]{this, pageInfo});
            return;
        }
        this.pageInfo = pageInfo;
    }

    public void setRootStructure(List<StructureNode> structureNodes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48295")) {
            change.ipc$dispatch("48295", new Object[]{this, structureNodes});
            return;
        }
        // Without a structure map the given nodes are dropped silently; call setStructure first if
        // they must be kept.
        if (structure == null) {
            return;
        }
        // Overwrites any existing root list; the map must accept put, so an unmodifiable map would
        // throw here.
        structure.put(ROOT, structureNodes);
    }

    public void setTemplate(Map<String, MistTemplatePO> template) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48306")) {
            change.ipc$dispatch("48306", new Object[]{this, template});
            return;
        }
        this.template = template;
    }

    public void setReportParseTime(boolean reportParseTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48283")) {
            change.ipc$dispatch("48283", new Object[]{this, reportParseTime});
            return;
        }
        this.reportParseTime = reportParseTime;
    }

    public boolean isReportParseTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48252")) {
            return (Boolean) change.ipc$dispatch("48252", new Object[]{this});
        }
        return reportParseTime;
    }

    public void setData(Map<String, BlockPayload> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48269")) {
            change.ipc$dispatch("48269", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
