/*
 * Serializable holder that fastjson fills from home-page config JSON. Each public field binds to
 * the key named in its JSONField annotation, and the list and extras fields stay as raw fastjson
 * arrays and objects.
 */
package me.ele.homepage.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomePageConfig implements Serializable{

    @JSONField(name = "bgWordsCands")
    public JSONArray bgWordsCands;

    @JSONField(name = "bgWordsInterval")
    public long bgWordsInterval;

    @JSONField(name = "homeBgTextList")
    public JSONArray homeBgTextList;

    @JSONField(name = "rankId")
    public String rankId;

    @JSONField(name = "eiInfos")
    public String eiInfos;

    @JSONField(name = "guideTrack")
    public String guideTrack;

    @JSONField(name = "extras")
    public JSONObject extras;
}
