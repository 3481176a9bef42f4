/*
 * Extends the shared view-state hooks with a success hook that receives a list of topic models.
 */
package com.taobao.taopai.business.publish.interfaces;

import com.taobao.taopai.business.publish.util.response.TopicSelectResponse;

import java.util.List;

public interface ITopicSelectCallBack extends BaseCallBack{

    void onSuccess(List<TopicSelectResponse.TopicModel> topicModels);

}
