/*
 * Payload of the hot-topic reply: result holds one TopicInfo per topic and may be null if the
 * reply lacks it.
 */
package com.taobao.taopai.business.request.challenge;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HotTopicListModel implements Serializable {
    /**
     * 热点数据列表
     */
    public List<TopicInfo> result;

    static {
        ReportUtil.addClassCallTime(-1771679756);
        ReportUtil.addClassCallTime(1028243835);
    }
}
