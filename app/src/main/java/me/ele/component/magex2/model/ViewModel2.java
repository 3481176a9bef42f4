/*
 * Node state: id, JSON data, group, depth, and selected, expanded and visible flags;
 * ModelContainer holds one.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;

public class ViewModel2 extends BaseModel2 {

    public String nodeId;

    public boolean selected;

    public JSONObject nodeData;

    public ModelGroup group;

    public int depth;

    public boolean expanded;

    public boolean visible;
}
