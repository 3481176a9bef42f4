package me.ele.component.complexpage.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig2;

/**
 * 复杂页的数据结构
 */
public class ComplexPageData implements Serializable {

    /**
     * 头部页面
     */
    @JSONField(name = "header")
    public PageItem mHeaderPage;

    /**
     * Body页面
     */
    @JSONField(name = "body")
    public List<PageItem> mBodyPageList;

    /**
     * 底部页面
     */
    @JSONField(name = "footer")
    public List<PageItem> mFooterPageList;

    /**
     * 扩展字段
     */
    @JSONField(name = "ext")
    public String ext;

    /**
     * 数据源
     */
    @JSONField(name = "data")
    public Map<String, BlockInfo> data;


    /**
     * 模板源
     */
    @JSONField(name = "template")
    public Map<String, MistTemplatePO> template;


    /**
     * 数据结构
     */
    @JSONField(name = "structure")
    public Map<String, List<StructureNode>> structure;
    /**
     * 复杂页基础配置信息
     */
    @JSONField(name = "pageInfo")
    public PageConfig2 pageInfo;
}
