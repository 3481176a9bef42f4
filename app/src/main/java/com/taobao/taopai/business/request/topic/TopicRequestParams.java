/*
 * Serializable request parameter carrying the tid of the topic to look up.
 */
package com.taobao.taopai.business.request.topic;

import java.io.Serializable;

public class TopicRequestParams implements Serializable {

    public String tid;

    public TopicRequestParams(String tid) {
        this.tid = tid;
    }
}
