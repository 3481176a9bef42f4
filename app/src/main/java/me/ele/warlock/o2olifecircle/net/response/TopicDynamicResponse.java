/*
 * Response model that adds style, user type and nested topic details to the fields inherited from
 * CommonDynamicResponse.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class TopicDynamicResponse extends CommonDynamicResponse {

    public String style;
    public String userType;

    //话题
    public TopicInfo topicInfo;

    /**
     * 话题信息
     */
    public static class TopicInfo implements Serializable {
        public String title;               // 话题名称
        public String subTitle;
        public String topicId;
        /**
         * Held as a plain int, separate from the preformatted text below.
         */
        public int pageView;               //浏览量数值
        public String pageViewFormat;      // 浏览量格式化（xx万）
    }
}
