/*
 * Holds a merge config mapped by fastjson: a list of source-event entries under srcEvents and,
 * under destEvents, MergeDestEvent targets keyed by string. The accessors pass the collections
 * through by reference without copying them.
 */
package me.ele.warlock.walle.entity.merge;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MergeConfig implements Serializable {

    @JSONField(name = "srcEvents")
    private List<MergeSrcEvent> srcEvents;

    @JSONField(name = "destEvents")
    private HashMap<String, MergeDestEvent> destEvents;

    public List<MergeSrcEvent> getSrcEvents() {
        return srcEvents;
    }

    public void setSrcEvents(List<MergeSrcEvent> srcEvents) {
        this.srcEvents = srcEvents;
    }

    public HashMap<String, MergeDestEvent> getDestEvents() {
        return destEvents;
    }

    public void setDestEvents(HashMap<String, MergeDestEvent> destEvents) {
        this.destEvents = destEvents;
    }
}
