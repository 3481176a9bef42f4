/*
 * Serializable holder for the home background words config, with each field mapped by fastjson
 * from its JSON key.
 */
package me.ele.homepage.view.component.bgwords2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 首页words配置
 */
public class HomeBgConfig implements Serializable {

    @JSONField(name = "rankId")
    public String rankId;

    @JSONField(name = "bgWordsCands")
    public JSONArray bgWordsCands;   // 候选展示词列表

    @JSONField(name = "bgWordsInterval")
    public long bgWordsInterval;     // 词语切换间隔时间

    @JSONField(name = "guideTrack")
    public String guideTrack;

    /**
     * Both list fields are kept as untyped JSONArray values, so readers must interpret the
     * elements themselves.
     */
    @JSONField(name = "homeBgTextList")
    public JSONArray homeBgTextList;

}
