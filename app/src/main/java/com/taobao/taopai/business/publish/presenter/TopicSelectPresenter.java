/*
 * Queries a topic list by topic id and topic activity id over mtop and hands the result to a
 * weakly held view callback. onStart shows loading. A valid response delivers the result and then
 * hides loading. Any failure shows the default error view and then hides loading. release cancels
 * the request that loadData started most recently.
 */
package com.taobao.taopai.business.publish.presenter;

import com.taobao.taopai.business.publish.interfaces.ITopicSelectCallBack;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.business.publish.util.response.TopicSelectResponse;

import java.lang.ref.WeakReference;

// 话题
// mtop.ele.alsc.content.client.topiclist.query
public class TopicSelectPresenter {

    private WeakReference<ITopicSelectCallBack> callBackRef;
    private NetWorkAction netWorkAction;

    public TopicSelectPresenter(ITopicSelectCallBack back) {
        callBackRef = new WeakReference<>(back);
    }

    public void loadData(String topicId, String topicActivityId) {
        // Each call overwrites netWorkAction, so release cancels only the latest request; an
        // earlier request still in flight can still reach the callback.
        netWorkAction = NetWorkUtil.makeBuilder()
            .setApiName("mtop.ele.alsc.content.client.topiclist.query")
            .setVersion("1.0")
            .addParam("topicId", topicId)
            .addParam("topicActivityId", topicActivityId)
            .buildMtop()
            .execute(new NetWorkAction.OnNetWorkCallback<TopicSelectResponse.Bean>() {
                @Override
                public void onSuccess(TopicSelectResponse.Bean bean) {
                    // This API signals success with resultCode "success" rather than "0"; a null
                    // body or a null result also goes to onFail, which does not inspect its codes.
                    if (bean == null || bean.result == null || !"success".equals(bean.resultCode)) {
                        onFail(-1, "", "");
                        return;
                    }
                    ITopicSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.onSuccess(bean.result);
                    callBack.hideLoading();
                }

                @Override
                public void onFail(int code, String errorCode, String errorMessage) {
                    ITopicSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showDefaultErrorView();
                    callBack.hideLoading();
                }

                @Override
                public void onStart() {
                    ITopicSelectCallBack callBack = callBackRef.get();
                    if (callBack == null) return;
                    callBack.showLoading();
                }
            }, TopicSelectResponse.class);
    }

    public void release() {
        if (netWorkAction != null) netWorkAction.cancel();
    }
}
