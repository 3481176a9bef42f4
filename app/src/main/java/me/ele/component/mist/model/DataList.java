/*
 * Holds the MistTemplate list that fastjson fills from a JSON object's "data" key.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.component.mist.queue.MistTemplate;

import java.util.List;

public class DataList {
    @JSONField(name = "data")
    private List<MistTemplate> data;

    /**
     * Stays null when the JSON had no "data" key.
     */
    public List<MistTemplate> getData() {
        return data;
    }
}
