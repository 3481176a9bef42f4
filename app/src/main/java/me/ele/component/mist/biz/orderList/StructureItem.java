/*
 * Describes one block parsed by fastjson, giving its block code, template id and template metadata
 * as a ModuleConfig. Its bizDefine cells are StructureItems again, so the order-cell and
 * prompt-cell templates nest inside the block.
 */
package me.ele.component.mist.biz.orderList;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.mist.model.ModuleConfig;

public class StructureItem {

    @JSONField(name = "code")
    public String blockCode;

    @JSONField(name = "meta")
    public ModuleConfig templateMeta;

    @JSONField(name = "templateId")
    public String templateId;

    /**
     * 动态信息：订单Cell及3个固定提示Cell
     */
    @JSONField(name = "bizDefine")
    public BlockCells bizDefinition;

    /**
     * Accessors only read and write the public fields. The JSON key names come from the field
     * annotations, not from these method names.
     */
    public BlockCells getBizDefinition() {
        return bizDefinition;
    }

    public void setBizDefinition(BlockCells bizDefinition) {
        this.bizDefinition = bizDefinition;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public ModuleConfig getTemplateMeta() {
        return templateMeta;
    }

    public void setTemplateMeta(ModuleConfig templateMeta) {
        this.templateMeta = templateMeta;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
