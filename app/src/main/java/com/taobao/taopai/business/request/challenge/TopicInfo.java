/*
 * One topic entry, used both by the hot-topic list and by search results, carrying its title,
 * description, user count and id.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    /**
     * 热点名称
     */
    public String title;

    /**
     * 热点描述
     */
    public String description;

    /**
     * 创建的用户数
     */
    public Long userCount;

    /**
     * 热点id
     */
    public String id;

    static {
        ReportUtil.addClassCallTime(765683464);
        ReportUtil.addClassCallTime(1028243835);
    }
}
