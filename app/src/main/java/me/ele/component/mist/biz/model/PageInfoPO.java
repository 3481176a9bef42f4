/*
 * Holds a page payload that fastjson maps from the keys "data", "pageInfo", "structure" and
 * "template", and offers null-tolerant lookups of business data and of the root structure.
 */
package me.ele.component.mist.biz.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import me.ele.component.mist.biz.orderList.TemplateItem;
import me.ele.component.mist.model.PageConfig2;

public class PageInfoPO {
    @JSONField(name = "data")
    public Map<String, BizDataPO> data;
    @JSONField(name = "pageInfo")
    public PageConfig2 pageInfo;
    @JSONField(name = "structure")
    public Map<String, List<TemplateItem>> structure;

    /**
     * Key in the structure map whose template items become the roots returned by getRootStructure.
     */
    private static final String ROOT = "root";

    public Map<String, MistTemplatePO> getTemplate() {
        return template;
    }

    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;

    public BizDataPO getBizData(String name) {

        // Yields null both when the data map is absent and when the name is not in it.
        return null == data ? null : data.get(name);
    }


    public Map<String, List<TemplateItem>> getStructure() {
        return structure;
    }

    public PageConfig2 getPageInfo() {
        return pageInfo;
    }

    /**
     * Builds a new StructurePO on each call; a missing "root" key still returns one, after passing
     * null to setRoots.
     */
    public StructurePO getRootStructure() {
        if (null == structure) {
            return null;
        }

        StructurePO root = new StructurePO();
        root.setRoots(structure.get(ROOT));
        return root;
    }

    public void setTemplate(Map<String, MistTemplatePO> template) {
        this.template = template;
    }

    public void setStructure(Map<String, List<TemplateItem>> structure) {
        this.structure = structure;
    }

    public void setPageInfo(PageConfig2 pageInfo) {
        this.pageInfo = pageInfo;
    }
}
