/*
 * Holds one hot word string and its extras, which stay an untyped object.
 */
package me.ele.foodchannel.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HotWordData {
    @JSONField(name = "hotWord")
    public String hotWord;
    @JSONField(name = "extras")
    public Object extras;
}
