/*
 * Describes one node of a page structure: a code, a templateId, optional PageConfig meta, and a
 * bizDefine map from string keys to nested StructureNode values. Through that map, nodes form a
 * tree whose depth the data decides. The class is Serializable and read by fastjson under the
 * JSONField names. StructureTree finds nodes by code among its root list, and getBizDefine(key)
 * descends one level without throwing when the map is missing. Every accessor first offers the
 * call to the IpChange hook.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

import me.ele.component.mist.model.PageConfig;

public class StructureNode implements Serializable {
    /**
     * Same hook as in PageModel2: a supported key sends the call through ipc$dispatch and the
     * field access below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Evaluates once at class load to "2147483646", one below Integer.MAX_VALUE; as a string it
     * equals only that exact text.
     */
    public static final String CACHE_HOME_LOADING_TEMPLAGE_ID = String.valueOf(Integer.MAX_VALUE - 1);

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "templateId")
    public String templateId;

    /**
     * Children keyed by string; each child can carry its own bizDefine, so nesting goes as deep as
     * the payload does.
     */
    @JSONField(name = "bizDefine")
    public Map<String, StructureNode> bizDefine;

    @JSONField(name = "meta")
    public PageConfig meta;

    static {
        ReportUtil.addClassCallTime(-1787995469);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Replaces the whole map rather than merging, so earlier child entries are dropped.
     */
    public void setBizDefine(Map<String, StructureNode> bizDefine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48255")) {
            change.ipc$dispatch("48255", new Object[]{this, bizDefine});
            return;
        }
        this.bizDefine = bizDefine;
    }

    /**
     * Returns null both when bizDefine is unset and when the key is absent, so callers cannot tell
     * those cases apart.
     */
    public StructureNode getBizDefine(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48218")) {
            return (StructureNode) change.ipc$dispatch("48218", new Object[]{this, key});
        }
        if (bizDefine != null) {
            return bizDefine.get(key);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, StructureNode> getBizDefine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48227")) {
            return (Map<String, StructureNode>) change.ipc$dispatch("48227", new Object[]{this});
        }
        return bizDefine;
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48232")) {
            return (String) change.ipc$dispatch("48232", new Object[]{this});
        }
        return code;
    }

    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48265")) {
            change.ipc$dispatch("48265", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public PageConfig getMeta() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48241")) {
            return (PageConfig) change.ipc$dispatch("48241", new Object[]{this});
        }
        return meta;
    }

    public void setMeta(PageConfig meta) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48272")) {
            change.ipc$dispatch("48272", new Object[]{this, meta});
            return;
        }
        this.meta = meta;
    }

    /**
     * Returns the raw id with no lookup; the value can be passed to
     * PageModel2.getTemplate(String), which looks it up in the template map.
     */
    public String getTemplateId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48249")) {
            return (String) change.ipc$dispatch("48249", new Object[]{this});
        }
        return templateId;
    }

    public void setTemplateId(String templateId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48279")) {
            change.ipc$dispatch("48279", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }
}
