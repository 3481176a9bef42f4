/*
 * Carries live-room data between the engine and the callbacks inherited from AbsService. The
 * getters return cached room data as strings, setFansLevelInfo writes into the fan-level
 * singleton, and sendMessage posts a studio message. Going the other way, the constructor
 * registers this object as a filtered message listener, as a power-message interceptor and as an
 * event-center observer. Each accepted message or event is wrapped in a JSON string with a type or
 * msgType field and a data field, then passed to notifyMessageCallback or
 * notifyPowerMessageCallback. Power messages are forwarded only for types added through
 * subscribePowerMessage.
 */
package com.taobao.taolive.room.mediaplatform.service.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.mediaplatform.service.AbsService;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveDataService extends AbsService implements IEventObserver, TBMessageProvider.IMessageListener, TBMessageProvider.IPowerMessageInterceptor {
    private static final String TAG = "TBLiveDataService";

    /**
     * Created lazily on the first sendMessage call.
     */
    private InteractBusiness mInteractBusiness;

    /**
     * Power-message types that onInterceptPowerMessage forwards; the contains checks in subscribe
     * and unsubscribe keep each type at most once.
     */
    private ArrayList<Integer> mPowerMessageTypes = new ArrayList<>();

    public void reset() {
        // Makes the same interceptor registration that the constructor makes, on the engine
        // singleton.
        TBLiveVideoEngine.getInstance().addPowerMessageInterceptor(this);
    }

    public TBLiveDataService() {
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            // Only the message types handled in onMessageReceived
            @Override
            public boolean filter(int type) {
                // Accepts exactly the six types that onMessageReceived has branches for, so no
                // other type reaches it.
                if (type == 1036 ||
                        type == 102 ||
                        type == 1038 ||
                        type == 1039 ||
                        type == 1042 ||
                        type == 1055) {
                    return true;
                }

                return false;
            }
        });

        TBLiveVideoEngine.getInstance().addPowerMessageInterceptor(this);

        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    public String getLiveDetailData() {
        // Falls back to an empty string when no raw video info is cached, so callers get "" rather
        // than null.
        return TBLiveGlobals.getRawVideoInfo() != null ? TBLiveGlobals.getRawVideoInfo() : "";
    }

    public String getActivityBizData() {
        return TBLiveGlobals.getActivityBizData() != null ? TBLiveGlobals.getActivityBizData() : "";
    }

    public String getAlimamaData() {
        LiveDetailMessinfoResponseData.AlimamaInfo result = TBLiveGlobals.getAlimamaData();
        // Unlike the other getters, this returns null rather than "" when no data is cached;
        // otherwise the data is serialized with fastjson.
        return result != null ? JSON.toJSONString(result) : null;
    }

    public String getBenefitTriggerInfo(){
        String result = null;
        // Returns null when the engine holds no params map or the map has no benefitItemList
        // entry.
        Map<String, String> data = TBLiveVideoEngine.getInstance().showGoodsForWeexPullParams;
        if (data != null) {
            result = data.get("benefitItemList");
            // Called after the read whenever the map exists, so the engine's params are reset once
            // a caller has fetched them.
            TBLiveVideoEngine.getInstance().resetShowGoodsParams();
        }
        return result;
    }

    public String getFansLevelInfo() {
        return FansLevelInfo.getInstace().getOriginDetailData() != null ? FansLevelInfo.getInstace().getOriginDetailData() : "";
    }

    /**
     * A null map is ignored, and each key is applied only when present and non-empty, so missing
     * keys keep the singleton's current values; for example {"level":"3","scopeId":""} updates
     * only the level.
     */
    public void setFansLevelInfo(Map<String, String> data) {
        if (data == null) {
            return;
        }

        String level = data.get("level");
        if (!TextUtils.isEmpty(level)) {
            FansLevelInfo.getInstace().setCurrentLevel(level);
        }

        String scopeId = data.get("scopeId");
        if (!TextUtils.isEmpty(scopeId)) {
            FansLevelInfo.getInstace().setScopeId(scopeId);
        }

        String subScopeId = data.get("subScopeId");
        if (!TextUtils.isEmpty(subScopeId)) {
            FansLevelInfo.getInstace().setSubScopeId(subScopeId);
        }
    }

    public void sendMessage(String topic, int qos, String msgContent, final ISendStudioMessageCallback callback) {
        if(mInteractBusiness == null){
            mInteractBusiness = new InteractBusiness();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With video info and a broadcaster, the liveId and the broadcaster's accountId are sent
        // along; otherwise the shorter overload is used with only topic, qos and content.
        if (videoInfo != null && videoInfo.broadCaster != null){
            InteractBusiness.sendStudioMessage(videoInfo.liveId, videoInfo.broadCaster.accountId, topic, qos, msgContent, null, callback);
        }else {
            InteractBusiness.sendStudioMessage(topic, qos, msgContent, null, callback);
        }
    }

    public void subscribePowerMessage(int msgType) {
        // Subscribing the same type twice has the same effect as subscribing once.
        if (!mPowerMessageTypes.contains(msgType)) {
            mPowerMessageTypes.add(msgType);
        }
    }

    public void unSubscribePowerMessage(int msgType) {
        if (mPowerMessageTypes.contains(msgType)) {
            // Boxing with Integer.valueOf selects remove(Object); remove(int) would treat msgType
            // as a list index.
            mPowerMessageTypes.remove(Integer.valueOf(msgType));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onMessageReceived(int type, Object msg) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "tblivedataservice onMessageReceived ----");
        // The string payload is parsed only to normalize it: valid JSON is re-serialized, and text
        // that fails to parse, such as "abc", is forwarded unchanged.
        if (type == 1036 && msg != null) {
            final String data = (String)msg;

            if (!TextUtils.isEmpty(data)) {
                JSONObject _dt = null;
                try {
                    _dt = new JSONObject((String) msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt != null ? _dt.toString() : data);
            }
        }else if (type == 102) {
            // The join message is serialized with fastjson into a string, so the outer object's
            // data field holds nested JSON as text.
            if(msg instanceof JoinNotifyMessage){
                JoinNotifyMessage joinNotifyMessage = (JoinNotifyMessage)msg;

                JSONObject _dt = new JSONObject();
                try {
                    _dt.put("type", "joinMsg");
                    _dt.put("data", JSON.toJSONString(joinNotifyMessage));
                }catch (JSONException e){
                    e.printStackTrace();
                }

                notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt.toString());
            }
        }else if(type == 1038){
            JSONObject _dt = new JSONObject();

            // An empty or null payload sends nothing; otherwise the raw string becomes the data
            // field.
            if (!TextUtils.isEmpty((String) msg)) {
                try {
                    _dt.put("type", "addHighLight");
                    _dt.put("data", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt.toString());
            }
        }else if(type == 1039){
            // Payloads of any other class are dropped without a callback.
            if (msg instanceof  TBTVProgramMessage){
                JSONObject _dt = new JSONObject();
                try {
                    _dt.put("type", "changeTBTVProgram");
                    _dt.put("data", JSON.toJSONString(msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt.toString());
            }
        }else if (type == 1042) {
            // The message payload is not used; the theme is read from the currently cached video
            // info, and nothing is sent when no video info is cached.
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null) {
                skinConfig4Weex(videoInfo.themeAction, videoInfo.theme);
            }

        }else if (type == 1055 &&
                msg != null) {
            // Unlike 1036, this branch casts without a type check.
            LiveInteractiveMessage liveInteractiveMessage = (LiveInteractiveMessage)msg;

            JSONObject _dt = new JSONObject();
            try {
                _dt.put("type", "taskInteractive");
                _dt.put("data", liveInteractiveMessage.data);

            }catch (Exception e) {}

            // Put failures are swallowed above, so the callback still fires, possibly with a
            // partly filled object.
            notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt.toString());
        }
    }

    /**
     * Builds {"type":"theme","data":{"action":action,"theme":param}} from plain maps and
     * serializes it with fastjson, unlike the org.json objects used elsewhere.
     */
    private void skinConfig4Weex(String action, HashMap<String, String> param) {
        HashMap map = new HashMap();
        map.put("action", action);
        map.put("theme", param);

        HashMap map_msg = new HashMap();
        map_msg.put("type", "theme");
        map_msg.put("data", map);

        notifyMessageCallback("TBLiveWVPlugin.Event.message", JSON.toJSONString(map_msg));
    }

    @Override
    public void onEvent(String event, Object object) {
        // Handles only the event listed in observeEvents and only when its payload is a String;
        // the instanceof test also excludes null.
        if("com.taolive.taolive.room.fanslevel_update_reward_bubble".equals(event)
                && object != null
                && object instanceof String){
            JSONObject _dt = new JSONObject();
            try {
                // Uses the same taskInteractive shape as message type 1055, so receivers cannot
                // tell the two sources apart.
                _dt.put("type", "taskInteractive");
                _dt.put("data", object);

            }catch (Exception e) {}

            notifyMessageCallback("TBLiveWVPlugin.Event.message", _dt.toString());
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taolive.taolive.room.fanslevel_update_reward_bubble"};
    }

    @Override
    public boolean onInterceptPowerMessage(TLiveMsg tLiveMsg) {
        // Unsubscribed types are ignored, and the method returns false in every case, including
        // forwarded messages.
        if (mPowerMessageTypes != null && mPowerMessageTypes.contains(tLiveMsg.type)) {

            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onInterceptPowerMessage = " + JSON.toJSONString(tLiveMsg));

            String sMsgData = "";
            switch (tLiveMsg.type) {
                // Types 10101 and 10103 to 10105 serialize data with fastjson; a serialization
                // failure leaves sMsgData as an empty string.
                case 10101:

                    try {
                        sMsgData = JSON.toJSONString(tLiveMsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10103:

                    try {
                        sMsgData = JSON.toJSONString(tLiveMsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10104:

                    try {
                        sMsgData = JSON.toJSONString(tLiveMsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10105:

                    try {
                        sMsgData = JSON.toJSONString(tLiveMsg.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    // Every other subscribed type is turned into text with the String constructor,
                    // without fastjson.
                    sMsgData = new String(tLiveMsg.data);
                    break;
            }

            JSONObject _dt = new JSONObject();
            try {
                // The type is written both into the JSON and as a separate argument to
                // notifyPowerMessageCallback.
                _dt.put("msgType", tLiveMsg.type);
                _dt.put("data", sMsgData);
            } catch (Exception e) {}

            notifyPowerMessageCallback("TBLiveWVPlugin.Event.powermessage", _dt.toString(), tLiveMsg.type);
        }
        return false;
    }
}
