/*
 * Wraps the list of category tabs found under the response's data key.
 */
package me.ele.foodchannel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChannelData {
    @JSONField(name = "categoryTabs")
    public List<CategoryTab> categoryTabs;
}
