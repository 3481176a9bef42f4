/*
 * Serializable model that fastjson fills from an object keyed template, data, body, footer,
 * header, structure, pageInfo and ext. Each @JSONField maps one JSON key to a field whose Java
 * name may differ.
 */
package me.ele.component.complexpage.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageInfo2;

public class PageData implements Serializable {
    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;
    @JSONField(name = "data")
    public Map<String, BlockPayload> data;
    /**
     * Body and footer are ordered lists of pages, while header holds a single page.
     */
    @JSONField(name = "body")
    public List<PageItem> mBodyPageList;
    @JSONField(name = "footer")
    public List<PageItem> mFooterPageList;
    @JSONField(name = "header")
    public PageItem mHeaderPage;
    @JSONField(name = "structure")
    public Map<String, List<StructureNode>> structure;
    @JSONField(name = "pageInfo")
    public PageInfo2 pageInfo;
    /**
     * Held as a raw string, not parsed into a model.
     */
    @JSONField(name = "ext")
    public String ext;
}
