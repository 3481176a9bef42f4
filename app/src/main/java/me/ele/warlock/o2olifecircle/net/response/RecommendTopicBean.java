/*
 * Serializable holder for one recommended topic: title, subtitle, topic id, scheme and page view
 * count as public fields.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class RecommendTopicBean implements Serializable {

    public String title;
    public String topicId;
    public String scheme;
    public int pageView;
    public String subTitle;

}
