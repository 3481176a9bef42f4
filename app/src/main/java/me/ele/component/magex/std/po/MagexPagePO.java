/*
 * Maps a page JSON object onto fields with fastjson, holding page info, templates keyed by string
 * and a structure map, of which callers read only the root list through getStructureList.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面 DTO 转 PO类
 */
public class MagexPagePO {
    /**
     * Page元信息
     */
    @JSONField(name = "pageInfo")
    public PageInfo mPageInfo;

    /**
     * 模板
     */
    @JSONField(name = "template")
    public HashMap<String, Template> mTemplateMap;

    /**
     * 结构
     */
    @JSONField(name = "structure")
    private Map<String, List<Structure>> structureMap;

    // 返回结构
    public List<Structure> getStructureList() {
        // Only the list under the "root" key is returned; null comes back when no structure was
        // set or the map has no "root" key.
        return this.structureMap != null ? this.structureMap.get("root") : null;
    }

    /**
     * 设置结构Map
     */
    public void setStructure(Map<String, List<Structure>> structureMap) {
        this.structureMap = structureMap;
    }
}
