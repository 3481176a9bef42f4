/*
 * Holds a reorder outcome: index-tagged entries in result and origin lists, plus a rankId and a
 * dynamicMerge flag.
 */
package me.ele.search.biz.model;

import java.util.List;
import java.util.Map;

public class SrpReorderModel {

    public static class ReorderData {
        public int index;
        public Map<String, Object> nativeUtParams;
    }

    public boolean dynamicMerge;//能否动态merge
    public List<ReorderData> result;
    public List<ReorderData> origin;
    public String rankId;
}
