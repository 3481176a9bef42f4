/*
 * Fetches a push-message topic for the current video through the context's network adapter and
 * subscribes to it through the context's message adapter. Each incoming message is handed to the
 * listener registered under that message's type. The stored topic links the steps: it gates
 * subscription and is reused by destroy, which skips unsubscribing when no topic was obtained.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWMessageListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWSubscribeMSGListener;
import com.taobao.avplayer.common.IDWUnsubscribeMSGListener;
import com.taobao.avplayer.core.model.DWPowerMessageObj;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 消息模块控制器
 */
public class DWMSGController {

    /**
     * Stays unset until the topic request succeeds; subscribe and unsubscribe both run only when
     * it is non-empty.
     */
    private String mTopic;

    /**
     * 消息模块监听器集合，key是消息类型，value是对应消息类型的监听器
     */
    private Map<Integer, IDWMessageListener> mMessageListeners;
    private DWContext mDWContext;

    DWMSGController() {
    }

    /**
     * Callback given to the message adapter on subscribe; success and error are only logged, and
     * messages are routed by type.
     */
    private IDWSubscribeMSGListener listener = new IDWSubscribeMSGListener() {
        @Override
        public void onSuccess() {
            DWLogUtils.d("DWPushInteractiveController","IDWSubscribeMSGListener onSuccess");
        }

        @Override
        public void onMSGReceived(String topic, DWPowerMessageObj message) {
            // Scans keys for one equal to the message type and stops at the first match, so at
            // most one listener is called and a type with no registered listener is dropped.
            Iterator iterator = mMessageListeners.keySet().iterator();
            while (iterator.hasNext()){
                Integer key = (Integer) iterator.next();
                if (key == message.type){
                    mMessageListeners.get(key).onMSGReceived(topic,message);
                    break;
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            DWLogUtils.d("DWPushInteractiveController","IDWSubscribeMSGListener onError");
        }
    };

    private void getVideoTopic(){
        DWRequest dwRequest = new DWRequest();
        dwRequest.responseClass = null;
        dwRequest.apiName = "mtop.shop.interactive.video.topic.get";
        dwRequest.apiVersion = "1.0";
        dwRequest.paramMap = new HashMap<>();
        // The numeric user id is sent as its decimal string.
        dwRequest.paramMap.put("userId", Long.toString(mDWContext.mUserId));
        dwRequest.paramMap.put("videoId", mDWContext.getVideoId());
        dwRequest.paramMap.put("videoSource", mDWContext.getVideoSource());
        dwRequest.paramMap.put("from", mDWContext.mFrom);


        // Without a network adapter no request is sent, the topic stays unset, and nothing is
        // subscribed.
        if (mDWContext.mNetworkAdapter != null) {
            mDWContext.mNetworkAdapter.sendRequest(new IDWNetworkListener() {
                @Override
                public void onSuccess(DWResponse dwResponse) {
                    if (dwResponse != null && dwResponse.data != null) {
                        // The topic comes from the response's result field; an empty value or a
                        // missing message adapter skips subscription.
                        mTopic = dwResponse.data.optString("result");
                        DWLogUtils.d("DWPushInteractiveController","get topic:"+mTopic);
                        if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null){
                            mDWContext.mMSGAdapter.subscribe(mTopic,listener);
                        }
                    }
                }

                @Override
                public void onError(DWResponse dwResponse) {
                    DWLogUtils.e("DWPushInteractiveController","get topic error!");
                }
            }, dwRequest);
        }
    }

    public void destroy(){
        // Listeners are cleared first; both unsubscribe callbacks ignore the outcome.
        mMessageListeners.clear();
        if (!TextUtils.isEmpty(mTopic) && mDWContext.mMSGAdapter != null){
            mDWContext.mMSGAdapter.unsubscribe(mTopic, new IDWUnsubscribeMSGListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }
}
