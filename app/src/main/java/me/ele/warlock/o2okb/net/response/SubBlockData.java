/*
 * Pairs one block's data with a template map; both constructors give the map a fresh HashMap.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SubBlockData implements Serializable{
    public Map<String, String> blockTemplates;
    public BlockDetailInfo blockData;

    public SubBlockData()  {
        blockTemplates = new HashMap<>();
    }

    /**
     * Copies the entries into a new map, so later changes to the caller's map do not show here;
     * the argument must be non-null, because putAll throws on null.
     */
    public SubBlockData(Map<String, String> blockTemplates, BlockDetailInfo blockData) {
        this.blockTemplates = new HashMap<>();
        this.blockTemplates.putAll(blockTemplates);
        this.blockData = blockData;
    }
}
