/*
 * Response carrying a list of blocks plus their template JSON. blocks() and blockTemplates()
 * return true only when the field is non-null and non-empty, so callers can test before iterating.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DynamicBlockReponse extends BaseRpcResponse implements Serializable {

    public List<BlockDetailInfo> blocks;
    // 模板map key为blockId value模板json
    public Map<String, String> blockTemplates;

    public boolean blocks() {
        return blocks != null && blocks.size() > 0;
    }

    public boolean blockTemplates() {
        return blockTemplates != null && blockTemplates.size() > 0;
    }
}
