/*
 * Counts fan actions by action type in memory and reports each one to the server as it happens.
 * When the video engine delivers a type 1055 message, the code sends a makeup request carrying the
 * cached count for the task's first condition. The constructor builds both network businesses and
 * registers the instance with the engine under a filter that passes only type 1055. destory undoes
 * that registration, destroys both businesses and clears the cache. When fandom info is present, a
 * successful real-time upload becomes a type 10015 message that is dispatched back through the
 * engine. addAction2Cache writes the shared cache and the makeup path reads it.
 */
package com.taobao.taolive.room.ui.fanslevel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.fanslevel.MakeupFansActionBusiness;
import com.taobao.taolive.room.business.fanslevel.MtopTaobaoGiuliaIntimacyActionEventResponse;
import com.taobao.taolive.room.business.fanslevel.UploadFansActionBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.FansLevelCondition;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.FandomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.RewardDetailMsg;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.Iterator;

public class FansLevelUploadAction implements TBMessageProvider.IMessageListener {
    private static final String TAG = "FansLevelUploadAction";

    /**
     * Running count per action type; makeupData reads it and treats a missing type as a count of
     * 0.
     */
    private HashMap<String, Integer> mActionCache = new HashMap<>();
    MakeupFansActionBusiness mMakeupAction4Reward;
    UploadFansActionBusiness mUploadActionRealTime;

    public FansLevelUploadAction() {
        mMakeupAction4Reward=new MakeupFansActionBusiness(new INetworkListener() {
            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {

            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {

            }

            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo nbod, Object o) {

            }
        });
        mUploadActionRealTime=new UploadFansActionBusiness(new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo nbod, Object o) {
                // The cast needs the type check, and the topic is read from fandom info, so both
                // must hold before a message is built.
                if (nbod instanceof MtopTaobaoGiuliaIntimacyActionEventResponse && TBLiveGlobals.getFandomInfo() != null) {
                    MtopTaobaoGiuliaIntimacyActionEventResponse response = (MtopTaobaoGiuliaIntimacyActionEventResponse) nbod;
                    //粉丝团上传actionType向后台发现消息
                    TLiveMsg msg=new TLiveMsg();
                    msg.type=10015;
                    // String.getBytes() encodes the response data with the platform default
                    // charset.
                    msg.data=response.getData().getBytes();
                    msg.topic=TBLiveGlobals.getFandomInfo().topic;
                    TBLiveVideoEngine.getInstance().dispatchUserPMMessage(msg);
                }
            }

            @Override
            public void onSystemError(int i, NetResponse netResponse, Object o) {

            }

            @Override
            public void onError(int i, NetResponse netResponse, Object o) {

            }
        });

        // The filter lets only type 1055 through, the same type onMessageReceived checks before it
        // casts.
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                // only the reward task message
                if (type == 1055) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The first call for a type stores num, and later calls add num to it, except "stay", whose
     * count is replaced each time. For example, "like" with 2 then 3 caches 5, while "stay" with 2
     * then 3 caches 3. The action is counted even when no upload follows.
     */
    public void addAction2Cache(String type, int num, String topic, String scope) {
        if (mActionCache.size() != 0 && mActionCache.get(type) != null && !TextUtils.equals(type, "stay")) {
            mActionCache.put(type, mActionCache.get(type) + num);
        } else {
            mActionCache.put(type, num);
        }

        // The upload needs a login adapter with a valid session; without one the action stays only
        // in the cache.
        if (TLiveAdapter.getInstance().getLoginAdapter() != null && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
            VideoInfo info = TBLiveGlobals.getVideoInfo();
            FandomInfo fandomInfo=TBLiveGlobals.getFandomInfo();
            // Live video info with a broadcaster takes priority and fandom info is used only when
            // that is missing. With neither, nothing is uploaded.
            if(info != null&&info.broadCaster !=null) {
                FansLevelInfo.getInstace().getSubScopeId();
                // For example, broadcaster account "123" and live id "456" give subScopeId
                // "123_1_456".
                String subScopeId = info.broadCaster.accountId + "_1_" + info.liveId;

                mUploadActionRealTime.uploadFansAction(type,topic,scope,"970",subScopeId);
            }else if(fandomInfo != null&&fandomInfo.broadCaster !=null) {
                mUploadActionRealTime.uploadFansActionFandom(type,fandomInfo.broadCaster.accountId,fandomInfo.id);
            }

        }
    }

    public void destory() {
        if(mMakeupAction4Reward!=null) {
            mMakeupAction4Reward.destroy();
        }
        if (mUploadActionRealTime!=null) {
            mUploadActionRealTime.destroy();
        }

        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);

        mActionCache.clear();
    }

    /**
     * data must be JSON whose "jsData" field is itself a RewardDetailMsg JSON string. The loop
     * breaks after one pass, so only the first condition is passed on. Any exception, including
     * one from a null condition list, is caught and ends the call with no request.
     */
    private void makeupData(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);
                String jsDataStr = jsonObject.getString("jsData");
                RewardDetailMsg rewardDetailMsg = JSONObject.parseObject(jsDataStr, RewardDetailMsg.class);

                Iterator<FansLevelCondition> it = rewardDetailMsg.condition.iterator();
                while (it.hasNext()) {
                    FansLevelCondition condition = it.next();
                    makeupData(rewardDetailMsg.taskId, rewardDetailMsg.scopeId, rewardDetailMsg.subScope, condition);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns without a request when the condition, its type or any id is empty, or when there is
     * no video info to supply liveId. For "action" it sends the cached count as a string, "0" when
     * absent. For "level" it sends null for the action type and count, and any other type sends
     * nothing.
     */
    private void makeupData(String taskId, String scopeId, String subScope, FansLevelCondition condition) {
        if (null == condition || TextUtils.isEmpty(condition.type) || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(scopeId) || TextUtils.isEmpty(subScope)) {
            return;
        }
        VideoInfo info = TBLiveGlobals.getVideoInfo();
        if (null == mMakeupAction4Reward || info == null) {
            return;
        }


        if (TextUtils.equals(condition.type, "action")) {
            //补充动作数量
            int count = 0;
            if (mActionCache.get(condition.actionType) != null) {
                count = mActionCache.get(condition.actionType);
            }

            mMakeupAction4Reward
                    .makeupFansAction(scopeId, subScope, taskId, condition.actionType, count + "", info.liveId);
        } else if (TextUtils.equals(condition.type, "level")) {
            //补充等级，直接上传，不需要传递数量和type
            mMakeupAction4Reward
                    .makeupFansAction(scopeId, subScope, taskId, null, null, info.liveId);
        }
    }

    @Override
    public void onMessageReceived(final int msgType, Object message) {
        if (msgType == 1055) {
            // The cast assumes type 1055 messages always arrive as LiveInteractiveMessage.
            LiveInteractiveMessage liveMessage = (LiveInteractiveMessage) message;
            makeupData(liveMessage.data);
        }
    }
}
