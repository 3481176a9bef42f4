/*
 * Bridges WindVane JavaScript calls to PowerMsgService and pushes its messages back to the page.
 * execute parses the JSON parameters and routes each action name to a method that calls the
 * service. Each service result is answered through callback.success as a JSON string with
 * errorCode, a payload and the caller's context echoed back. Incoming messages go through
 * Dispatcher, which posts them as "powermsg.dispatch" events to the web view saved by
 * registerCallback, so that call must come first or dispatched messages are dropped. toMap and
 * fromMap convert between PowerMessage objects and JSON-style maps, carrying the binary data field
 * as Base64 without line wraps.
 */
package com.taobao.tao.powermsg.outter;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.JoinPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.BaseLogger;

/**
 * Power Message WW Plugin
 */
public class PowerMsg4WW extends WVApiPlugin {
    /**
     * Log tag shared by every log call in this class, including those in Dispatcher.
     */
    private static final String TAG = "MESSAGES_4WW";

    /**
     * Passed as the channel argument only by the multi variants of register, subscribe and
     * unsubscribe; the single variants use the service calls without it.
     */
    public static final String CHANNEL = "windvane";

    public static final String MODULE = "powermsg";
    /**
     * Event name for every notification Dispatcher posts, whether message or error, so the page
     * must listen on this name for both.
     */
    public static final String EVENT_DISPATCH = "powermsg.dispatch";

    // parameter key.
    public static final String KEY_BIZ = "bizCode";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_USER = "userId";

    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";

    public static final String KEY_ID = "messageId";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_QOS = "Qos";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_FULL_TAGS = "sendFullTags";

    /**
     * The wire key is "needAck" although the constant reads as a duplicate flag; it maps to
     * PowerMessage.needAck and to the needAck argument of count.
     */
    public static final String KEY_DUP = "needAck";
    public static final String KEY_TYPE = "subType";
    /**
     * Private, and read only by execute when building the four subscribe and unsubscribe calls.
     */
    private static final String KEY_TAG = "bizTag";
    public static final String KEY_TAGS = "tags";

    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PARAM = "param";

    public static final String KEY_TIMESTAMP = "timestamp";

    public static final String KEY_MODE = "mode";

    public static final String KEY_SIZE = "pageSize";
    public static final String KEY_INDEX = "index";

    /**
     * Every reply and every dispatched event carries its status under this key.
     */
    public static final String KEY_CODE = "errorCode";
    public static final String KEY_INFO = "info";

    /**
     * Set by registerCallback and read by Dispatcher when a message arrives; while null,
     * dispatched messages and errors are silently dropped.
     */
    private IWVWebView webView;
    /**
     * Holds the Dispatcher created by the latest subscribe call and is set to null by the
     * unsubscribe calls; no other method in this class reads it.
     */
    private Dispatcher dispatcher;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Parsing happens before the try block, so malformed JSON throws out of execute instead of
        // returning false.
        JSONObject param = JSON.parseObject(params);
        try {
            // getIntValue yields 0 for a missing key and getString yields null, so absent fields
            // reach the service as 0 or null.
            int bizCode = param.getIntValue(KEY_BIZ);
            String topic = param.getString(KEY_TOPIC);
            String context = param.getString(KEY_CONTEXT);

            // Returning true marks the action as handled; an unknown action name falls through
            // every branch and execute returns false.
            if ("registerCallback".equals(action)) {
                registerCallback(bizCode, callback);
                return true;
            }

            if ("multiRegisterCallback".equals(action)) {
                multiRegisterCallback(bizCode, callback);
                return true;
            }

            if ("setMsgFetchMode".equals(action)) {
                setMsgFetchMode(bizCode, topic, param.getIntValue(KEY_MODE));
                return true;
            }

            if ("subscribeByTag".equals(action)) {
                // The topic value fills the parameter named from, the "from" key fills the one
                // named to, and "bizTag" fills tag.
                subscribeByTag(bizCode, topic, param.getString(KEY_FROM), param.getString(KEY_TAG), context, callback);
                return true;
            }

            if ("unSubscribeByTag".equals(action)) {
                unSubscribeByTag(bizCode, topic, param.getString(KEY_FROM), param.getString(KEY_TAG), context, callback);
                return true;
            }

            if ("multiSubscribeByTag".equals(action)) {
                multiSubscribeByTag(bizCode, topic, param.getString(KEY_FROM), param.getString(KEY_TAG), context, callback);
                return true;
            }

            if ("multiUnSubscribeByTag".equals(action)) {
                multiUnSubscribeByTag(bizCode, topic, param.getString(KEY_FROM), param.getString(KEY_TAG), context, callback);
                return true;
            }
            // The parsed JSONObject is itself a Map, so fromMap reads the message fields straight
            // from the top level of the request.
            if ("sendMessage".equals(action)) {
                sendMessage(bizCode, param, context, callback);
                return true;
            }

            if ("sendTextMessage".equals(action)) {
                sendTextMessage(bizCode, param, context, callback);
                return true;
            }

            if ("requestTopicUserList".equals(action)) {
                requestTopicUserList(bizCode, topic, param.getIntValue(KEY_INDEX), param.getIntValue(KEY_SIZE), context, callback);
                return true;
            }
            if ("requestTopicStatus".equals(action)) {
                requestTopicStatus(bizCode, topic, context, callback);
                return true;
            }

            // Each entry of "param" is converted through toString and Double.parseDouble; for
            // example {"likes":"3"} and {"likes":3} both become likes=3.0. A missing "param"
            // object or a non-numeric value throws, which the catch below turns into a false
            // return.
            if ("count".equals(action)) {
                Map values = new HashMap();
                JSONObject object = param.getJSONObject(KEY_PARAM);
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    values.put(entry.getKey(), Double.parseDouble(entry.getValue().toString()));
                }
                count(bizCode, topic, param.getBooleanValue(PowerMsg4WW.KEY_DUP), values, context, callback);
                return true;
            }


        } catch (Exception e) {
            // Any exception from reading parameters or calling the service is only printed; the
            // callback is never invoked and WindVane is told the action was not handled.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * bizCode is only logged; the call saves the web view for Dispatcher and sends no reply
     * through the callback.
     */
    public void registerCallback(int bizCode, WVCallBackContext callback) {
        BaseLogger.d(TAG, "registerDispatcher " + bizCode);
        webView = callback.getWebview();
    }

    /**
     * Behaves exactly like registerCallback; the web view is shared by both dispatcher kinds.
     */
    public void multiRegisterCallback(int bizCode, WVCallBackContext callback) {
        registerCallback(bizCode, callback);
    }

    /**
     * No callback is taken, so the page gets no confirmation beyond execute returning true.
     */
    public void setMsgFetchMode(int bizCode, String topic, int fetchMode) {
        BaseLogger.d(TAG, "setMsgFetchMode " + bizCode + " " + fetchMode);
        PowerMsgService.setMsgFetchMode(bizCode, topic, fetchMode);
    }

    public void subscribeByTag(int bizCode, String from, String to, String tag, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "subscribe " + bizCode + from);
        // A new Dispatcher is registered before subscribing so that messages arriving for the
        // subscription already have a receiver; each call replaces the previous field value.
        PowerMsgService.registerDispatcher(bizCode, dispatcher = new Dispatcher());
        PowerMsgService.subscribe(bizCode, from, to, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
    }

    public void unSubscribeByTag(int bizCode, String from, String to, String tag, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "unSubscribe " + bizCode + from);
        PowerMsgService.unSubscribe(bizCode, from, to, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
        // Only the field is cleared; no unregister call is made on the service here.
        dispatcher = null;
    }

    public void multiSubscribeByTag(int bizCode, String from, String to, String tag, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "multiSubscribeByTag " + bizCode + from);
        // The channel constant goes to both the register and the subscribe call so both use the
        // same channel.
        PowerMsgService.registerDispatcher(bizCode, PowerMsg4WW.CHANNEL, dispatcher = new Dispatcher());
        PowerMsgService.subscribe(bizCode, from, PowerMsg4WW.CHANNEL, to, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
    }

    public void multiUnSubscribeByTag(int bizCode, String from, String to, String tag, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "multiUnSubscribeByTag " + bizCode + from);
        PowerMsgService.unSubscribe(bizCode, from, PowerMsg4WW.CHANNEL, to, tag, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, final Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
        // As with unSubscribeByTag, only the local field is cleared.
        dispatcher = null;
    }

    public void sendMessage(int bizCode, Map<String, Object> param, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "sendMessage " + bizCode);
        // defaultType 0 makes fromMap build a plain PowerMessage whose type comes from "subType"
        // when present.
        PowerMessage msg = fromMap(0, bizCode, param);
        PowerMsgService.sendMessage(bizCode, msg, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
    }

    public void sendTextMessage(int bizCode, Map<String, Object> param, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "sendTextMessage " + bizCode);
        // defaultType 101 makes fromMap return a TextPowerMessage, which is what keeps this cast
        // from failing.
        TextPowerMessage msg = (TextPowerMessage) fromMap(101, bizCode, param);
        PowerMsgService.sendText(bizCode, msg, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
    }

    public void requestTopicUserList(int bizCode, String topic, int index, int pageSize, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "requestTopicUserList " + bizCode + topic);
        // Request code 403 is sent with index and pageSize as paging arguments; the result is
        // reshaped below instead of going through invoke.
        PowerMsgService.sendRequest(bizCode, topic, 403, index, pageSize,
                new IPowerMsgCallback() {
                    @Override
                    public void onResult(int errorCode, Map data, Object... args) {
                        // The list starts empty so a failed or unexpected response still replies
                        // with an empty users array.
                        final List users = new ArrayList();
                        // Users are copied only when errorCode is 1000 and the data entry is a
                        // TopicUser; otherwise the reply carries the service code with no users.
                        if (errorCode == 1000 && data != null) {
                            Object detail = data.get(KEY_DATA);
                            if (detail instanceof SysBizV1.TopicUser) {
                                SysBizV1.TopicUser.User[] result = ((SysBizV1.TopicUser) detail).user;
                                for (SysBizV1.TopicUser.User user : ((SysBizV1.TopicUser) detail).user) {
                                    Map userInfo = new HashMap();
                                    userInfo.put(KEY_USER, user.userId);
                                    userInfo.put("nick", user.nick);
                                    userInfo.put("addTime", user.addTime);
                                    users.add(userInfo);
                                }
                                BaseLogger.d(TAG, "TopicUser " + result.length);
                            }
                        }

                        // The reply is sent on every outcome, with users converted to a plain
                        // array and the caller's context echoed back.
                        callback.success(new JSONObject() {{
                            put(KEY_CODE, errorCode);
                            put("users", users.toArray());
                            put(KEY_CONTEXT, context);
                        }}.toString());
                    }
                }, context);
    }

    public void requestTopicStatus(int bizCode, String topic, final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "requestTopicStatus " + bizCode + topic);
        // Request code 402 is sent with both paging arguments set to zero.
        PowerMsgService.sendRequest(bizCode, topic, 402, 0, 0,
                new IPowerMsgCallback() {
                    @Override
                    public void onResult(int errorCode, Map data, Object... args) {
                        // Stays empty unless the response is code 1000 with TopicStat data, so the
                        // page gets an empty status object on failure.
                        final Map info = new HashMap();
                        if (errorCode == 1000 && data != null) {
                            Object detail = data.get(KEY_DATA);
                            if (detail instanceof SysBizV1.TopicStat) {
                                SysBizV1.TopicStat result = (SysBizV1.TopicStat) detail;
                                BaseLogger.d(TAG, "TopicStat " + result.totalNum);
                                info.put("visitNum", result.visitNum);
                                info.put("onlineNum", result.onlineNum);
                                info.put("totalNum", result.totalNum);
                                info.put("msgNum", result.msgNum);
                                info.put("digNum", result.digNum);
                            }
                        }

                        callback.success(new JSONObject() {{
                            put(KEY_CODE, errorCode);
                            put("status", info);
                            put(KEY_CONTEXT, context);
                        }}.toString());
                    }
                }, context);
    }

    public void count(int bizCode, String topic, boolean needAck, Map<String, Double> param,
                      final String context, final WVCallBackContext callback) {
        BaseLogger.d(TAG, "count " + bizCode + topic);
        // needAck and the Double map built in execute are forwarded unchanged to countValue.
        PowerMsgService.countValue(bizCode, topic, param, needAck, new IPowerMsgCallback() {
            @Override
            public void onResult(int errorCode, Map data, Object... args) {
                invoke(errorCode, data, context, callback);
            }
        }, context);
    }

    /*
        Callback from PowerMsgService
    */
    private void invoke(int errorCode, final Map data, final String context, final WVCallBackContext callback) {
        // Shared reply path for every action except the two topic requests; data is put as given,
        // so a null map from the service is sent as a null data field.
        BaseLogger.d(TAG, "invoke " + errorCode);
        callback.success(new JSONObject() {{
            put(KEY_CODE, errorCode);
            put(KEY_DATA, data);
            put(KEY_CONTEXT, context);
        }}.toString());
    }

    /*
        Dispatcher to H5
    */
    public class Dispatcher implements IPowerMsgDispatcher {
        private Dispatcher() {}

        @Override
        public void onDispatch(final PowerMessage msg) {
            // Without a registered web view the message is dropped, not queued.
            if (webView == null) {
                return;
            }

            BaseLogger.d(TAG, "onDispatch " + msg.topic);
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, new JSONObject() {{
                // Delivered messages are always tagged with 1000, while onError passes the
                // service's code so the page can tell the two apart.
                put(KEY_CODE, 1000);
                put(KEY_DATA, toMap(msg));
            }}.toString());
        }

        @Override
        public void onError(int errorCode, final Object data) {
            // Errors are dropped the same way when no web view is registered.
            if (webView == null) {
                return;
            }

            BaseLogger.d(TAG, "onError " + errorCode);
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, new JSONObject() {{
                put(KEY_CODE, errorCode);
                // The error payload is put as received, without the toMap conversion used for
                // messages.
                put(KEY_DATA, data);
            }}.toString());
        }
    }

    /**
     * Copies the fields common to every message, then adds fields chosen by msg.type; for example
     * a type 102 message gets its CountPowerMessage value under "info". Each cast assumes the type
     * number matches the subclass.
     */
    public Map<String, Object> toMap(final PowerMessage msg) {
        return new HashMap<String, Object>() {{
            put(KEY_TYPE, msg.type);
            put(KEY_ID, msg.messageId);
            put(KEY_PRIORITY, msg.priority);
            put(KEY_QOS, msg.qosLevel);
            put(KEY_FULL_TAGS, msg.sendFullTags);
            put(KEY_TAGS, msg.tags);
            put(KEY_USER, msg.userId);
            put(KEY_DUP, msg.needAck);
            put(KEY_BIZ, msg.bizCode);
            put(KEY_TOPIC, msg.topic);
            put(KEY_FROM, msg.from);
            put(KEY_TO, msg.to);
            put(KEY_TIMESTAMP, msg.timestamp);

            if (msg.type == 101) {
                put(KEY_MESSAGE, ((TextPowerMessage) msg).text);
                put(KEY_PARAM, ((TextPowerMessage) msg).value);
            } else if (msg.type == 102) {
                put(KEY_INFO, ((CountPowerMessage) msg).value);
            } else if (msg.type == 103) {
                JoinPowerMessage join = (JoinPowerMessage) msg;
                put("totalCount", join.totalCount);
                put("onlineCount", join.onlineCount);
                put("addUsers", join.addUsers);
                put("pageViewCount", join.pageViewCount);
            } else {
                // Any type other than 101, 102 or 103 carries its raw bytes as NO_WRAP Base64, the
                // same encoding fromMap decodes.
                put(KEY_DATA, Base64.encodeToString(msg.data, Base64.NO_WRAP));
            }
        }};

    }

    /**
     * Each value is cast to an exact type such as String, Integer, Boolean or List; a value of
     * another type throws ClassCastException, which execute catches. A null param is treated as
     * empty, leaving every field at its default.
     */
    public PowerMessage fromMap(int defaultType, int bizCode, Map<String, Object> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        JSONObject object;
        Map<String, String> map;
        PowerMessage msg;

        if (defaultType == 101) {
            TextPowerMessage textMsg = new TextPowerMessage();
            msg = textMsg;
            textMsg.text = (String) param.get(KEY_MESSAGE);
            Object value = param.get(KEY_PARAM);
            // The text parameters apply only when "param" is a JSON object, and every value in it
            // must already be a String for the cast to succeed.
            if (value instanceof JSONObject) {
                object = (JSONObject) value;
                map = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    map.put(entry.getKey(), (String) entry.getValue());
                }
                textMsg.value = map;
            }
        } else {
            msg = new PowerMessage();
            // subType is read only for non-text messages; when absent the PowerMessage default
            // type is kept.
            Integer type = (Integer) param.get(KEY_TYPE);
            if (type != null) {
                msg.type = type;
            }
        }
        // bizCode comes from the argument, not from the map, so a "bizCode" key in the map has no
        // effect here.
        msg.bizCode = bizCode;
        msg.topic = (String) param.get(KEY_TOPIC);
        msg.userId = (String) param.get(KEY_USER);
        msg.from = (String) param.get(KEY_FROM);
        msg.to = (String) param.get(KEY_TO);

        // Optional flags overwrite the message defaults only when the key is present.
        Boolean sendFullTags = (Boolean) param.get(KEY_FULL_TAGS);
        if (sendFullTags != null) {
            msg.sendFullTags = sendFullTags;
        }

        List list;
        if (null != (list = (List) param.get(KEY_TAGS))) {
            // The list is copied into a String array, so every element must be a String.
            msg.tags = (String[]) list.toArray(new String[list.size()]);
        }

        Integer qos = (Integer) param.get(KEY_QOS);
        if (qos != null) {
            msg.qosLevel = qos;
        }

        Integer priority = (Integer) param.get(KEY_PRIORITY);
        if (priority != null) {
            msg.priority = priority;
        }

        Boolean ack = (Boolean) param.get(KEY_DUP);
        if (ack != null) {
            msg.needAck = ack;
        }

        // data is expected as NO_WRAP Base64, matching toMap; Android's decoder throws
        // IllegalArgumentException on malformed input.
        String data = (String) param.get(KEY_DATA);
        if (data != null) {
            msg.data = Base64.decode(data, Base64.NO_WRAP);
        }
        return msg;
    }
}
