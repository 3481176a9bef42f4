/*
 * Bridges live-room messages from TBLiveVideoEngine and TBLiveEventCenter into events on a Weex
 * component. Engine messages reach one shared listener, which either turns them into single-entry
 * maps queued in mMessagesForWeex or, for item-list types, fires an immediate "push" event. A
 * repeating handler message drains the queue once per tick as a single "receivemessage" event
 * whose "message" field holds the JSON array. Which messages arrive depends on the bound events:
 * the constructor registers the listener with the receive filter only when the component data
 * already lists "receivemessage", and addEvent("push") registers it again with a narrower filter.
 * destroy unregisters both sources and cancels the timer.
 */
package com.taobao.taolive.room.ui.weex;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.EndEditItemMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.model.message.TLiveMsg;
import com.taobao.taolive.sdk.model.message.TextMessage;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBLiveComponent extends WXComponent implements IEventObserver, IHandler {
    /**
     * When this holds an IpChange, the methods that read it forward the call to ipc$dispatch with
     * a signature string and their arguments instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Event names a Weex page may bind; addEvent and removeEventFromView compare incoming names
     * against these.
     */
    public static final String sPROCBACKEVENT = "procbackevent";
    public static final String sPUSHEVENT = "push";
    public static final String sRECEIVEMESSAGE = "receivemessage";
    public static final String sSENDREQUEST = "pushstared";
    private static final int MSG_LOOP = 1000;
    /**
     * Message types accepted by the filter registered in the constructor; filled once in the
     * static block below.
     */
    private static Set<Integer> sMsgTypeSet = new HashSet();
    /**
     * Set when the page binds procbackevent and cleared when it unbinds it; decides whether
     * onKeyDown fires that event and reports the key as handled.
     */
    private boolean mProcBackEvent;
    /**
     * Batch of single-entry maps built since the last flush: each key is a type number as a string
     * and each value a JSON string. handleMessage sends the whole list and then empties it.
     */
    private ArrayList<Map<String, Object>> mMessagesForWeex = new ArrayList<>();
    /**
     * Created lazily by startLoop; stays null when the constructor returns early, which stopLoop
     * tolerates.
     */
    private WeakHandler mWeakHandler = null;
    /**
     * The same object is passed to both registrations, in the constructor and in addEvent, so it
     * receives whatever types either filter passes and chooses its action only from the type
     * number i.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onMessageReceived(int i, Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Each case either queues a map for the batched receivemessage event through
                // addMsgForWeex or sends a push event at once through postMSG; unlisted types fall
                // to default and are dropped.
                switch (i) {
                    case 100:
                        // For example, the string "abc" with type 100 becomes the map {"10001":
                        // "{\"data\":\"abc\"}"}.
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10001), "data", (String) obj));
                        break;
                    case 101:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10002), "data", (String) obj));
                        break;
                    case 102:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10103), obj));
                        break;
                    case 1000:
                        TBLiveComponent.this.addTextMsgForWeex(obj);
                        break;
                    case 1002:
                        // The payload goes through toString() instead of a cast, so the count may
                        // arrive as any object type.
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10104), "count", obj.toString()));
                        break;
                    // No payload is read for this type: a new EndEditItemMessage with status 4 is
                    // serialized and pushed as 10100, but only while
                    // TaoLiveConfig.useWeexItemList() is true. Exceptions from the config check or
                    // serialization are swallowed, so the switch still completes.
                    case 1004: {
                        EndEditItemMessage endEditItemMessage = new EndEditItemMessage();
                        endEditItemMessage.status = 4;
                        try {
                            if (TaoLiveConfig.useWeexItemList()) {
                                TBLiveComponent.this.postMSG(10100, JSONObject.toJSONString(endEditItemMessage));
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                    case 1009: {
                        // This type goes out twice: pushed at once as 10101 when the Weex item
                        // list is enabled, and queued as 10102 for the next batched flush whatever
                        // that setting is.
                        ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) obj;
                        try {
                            if (TaoLiveConfig.useWeexItemList()) {
                                TBLiveComponent.this.postMSG(10101, JSONObject.toJSONString(shareGoodsListMessage));
                            }
                        } catch (Exception e) {
                        }
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10102), shareGoodsListMessage));
                        break;
                    }
                    case 1011:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10010), "nick", (String) obj));
                        break;
                    // Unlike the other queued types, the key here is the literal "nodefine". The
                    // raw bytes are decoded with the platform default charset and paired with the
                    // message timestamp.
                    case 1018: {
                        TLiveMsg tLiveMsg = (TLiveMsg) obj;
                        Map<String, Object> hashMap = new HashMap<>();
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("data", (Object) new String(tLiveMsg.data));
                        jSONObject.put("timestamp", (Object) Long.valueOf(tLiveMsg.timestamp));
                        hashMap.put("nodefine", jSONObject.toString());
                        TBLiveComponent.this.addMsgForWeex(hashMap);
                        break;
                    }
                    case 1021:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(20003), obj));
                        break;
                    case 1022:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(20004), obj));
                        break;
                    case 1023: {
                        TLiveMsg tLiveMsg = (TLiveMsg) obj;
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(20002), "data", new String(tLiveMsg.data)));
                        break;
                    }
                    case 1029:
                        // The payload is a list, and each element goes through the same text path
                        // as type 1000, so the logged-in user's own messages are skipped here too.
                        for (TLiveMsg tLiveMsg : (List<TLiveMsg>) obj) {
                            TBLiveComponent.this.addTextMsgForWeex(tLiveMsg);
                        }
                        break;
                    case 1030: {
                        EndEditItemMessage endEditItemMessage = (EndEditItemMessage) obj;
                        try {
                            if (TaoLiveConfig.useWeexItemList()) {
                                TBLiveComponent.this.postMSG(10100, JSONObject.toJSONString(endEditItemMessage));
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                    case 1032: {
                        ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) obj;
                        try {
                            if (TaoLiveConfig.useWeexItemList()) {
                                TBLiveComponent.this.postMSG(10102, JSONObject.toJSONString(shareGoodsListMessage));
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                    // Non-string payloads are ignored; a string is pushed unchanged as type 30005.
                    case 2000:
                        if (obj instanceof String) {
                            TBLiveComponent.this.postMSG(30005, (String) obj);
                        }
                        break;
                    case 10035:
                        TBLiveComponent.this.addMsgForWeex(TBLiveComponent.this.genMsgForWeex(String.valueOf(10035), "nick", (String) obj));
                        break;
                    default:
                        break;
                }
            } else {
                ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(i), obj});
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1257113232);
        ReportUtil.addClassCallTime(-1905361424);
        ReportUtil.addClassCallTime(191318335);
        // The receive filter admits exactly these 13 types. 1004, 1030 and 1032 are absent, so
        // they reach the listener only through the push registration made in addEvent.
        sMsgTypeSet.add(1009);
        sMsgTypeSet.add(1000);
        sMsgTypeSet.add(100);
        sMsgTypeSet.add(101);
        sMsgTypeSet.add(1002);
        sMsgTypeSet.add(102);
        sMsgTypeSet.add(1011);
        sMsgTypeSet.add(1023);
        sMsgTypeSet.add(1021);
        sMsgTypeSet.add(1022);
        sMsgTypeSet.add(1018);
        sMsgTypeSet.add(1029);
        sMsgTypeSet.add(2000);
    }

    @Override
    public boolean isVirtualComponent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? true : ((Boolean) ipChange.ipc$dispatch("isVirtualComponent.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The message pipeline starts only if the component data already lists receivemessage.
     * Otherwise nothing is registered and no flush loop runs, though a later addEvent("push") can
     * still register the listener.
     */
    public TBLiveComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, basicComponentData);
        if (basicComponentData == null || basicComponentData.getEvents() == null || !basicComponentData.getEvents().contains("receivemessage")) {
            return;
        }
        // The filter checks each incoming type against sMsgTypeSet.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean filter(int i) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    return TBLiveComponent.sMsgTypeSet.contains(Integer.valueOf(i));
                }
                return ((Boolean) ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
            }
        });
        // Registers for the event-center topics named by observeEvents, which are delivered to
        // onEvent.
        TBLiveEventCenter.getInstance().registerObserver(this);
        // Schedules the first flush one second from now.
        startLoop();
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With no VideoInfo, or with its fetchCommentsUseMtop flag set, the engine is not asked to
        // pull chat messages; otherwise pullChatMessage is called once here.
        if (videoInfo == null || videoInfo.fetchCommentsUseMtop) {
            return;
        }
        TBLiveVideoEngine.getInstance().pullChatMessage();
    }

    /**
     * Turns a TLiveMsg into a queued map keyed "10105" carrying sender, nick and timestamp.
     */
    private void addTextMsgForWeex(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveMsg tLiveMsg = (TLiveMsg) obj;
            // Skip messages sent by the logged-in user
            if (!tLiveMsg.userId.equals(String.valueOf(GardeLixAdapters.getLoginAdapter().getUserId()))) {
                Map<String, Object> hashMap = new HashMap<>();
                JSONObject jSONObject = new JSONObject();
                // Only type 10105 carries a TextMessage body. Its bytes are parsed as JSON, and
                // info and extParams are added only if parsing yields an object. Other types still
                // produce userId, nick and timestamp.
                if (tLiveMsg.type == 10105) {
                    TextMessage textMessage = (TextMessage) JSON.parseObject(new String(tLiveMsg.data), TextMessage.class);
                    if (textMessage != null) {
                        jSONObject.put("info", (Object) textMessage.message);
                        jSONObject.put("extParams", textMessage.params);
                    }
                }
                jSONObject.put("userId", (Object) tLiveMsg.userId);
                jSONObject.put("nick", (Object) tLiveMsg.from);
                jSONObject.put("timestamp", (Object) Long.valueOf(tLiveMsg.timestamp));
                // Example: a message from user "42" with nick "a", timestamp 5 and no body yields
                // a map keyed "10105" whose JSON string holds userId "42", nick "a" and timestamp
                // 5.
                hashMap.put(String.valueOf(10105), jSONObject.toJSONString());
                addMsgForWeex(hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addTextMsgForWeex.(Ljava/lang/Object;)V", new Object[]{this, obj});
    }

    /**
     * Wraps one key/value pair in a JSON object and stores its string form under the type key, so
     * the value Weex gets is a JSON string nested inside the outer map.
     */
    private Map<String, Object> genMsgForWeex(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap hashMap = new HashMap();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(str2, (Object) str3);
            hashMap.put(str, jSONObject.toString());
            return hashMap;
        }
        return (Map) ipChange.ipc$dispatch("genMsgForWeex.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, str, str2, str3});
    }

    /**
     * Serializes the whole payload object with fastjson and stores the result under the type key;
     * the fields are whatever fastjson emits for that class.
     */
    private Map<String, Object> genMsgForWeex(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap hashMap = new HashMap();
            hashMap.put(str, JSON.toJSONString(obj));
            return hashMap;
        }
        return (Map) ipChange.ipc$dispatch("genMsgForWeex.(Ljava/lang/String;Ljava/lang/Object;)Ljava/util/Map;", new Object[]{this, str, obj});
    }

    /**
     * Null maps are ignored, so callers can pass a result straight through.
     */
    private void addMsgForWeex(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (map == null) {
                return;
            }
            this.mMessagesForWeex.add(map);
            return;
        }
        ipChange.ipc$dispatch("addMsgForWeex.(Ljava/util/Map;)V", new Object[]{this, map});
    }

    private void clearMsgForWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMessagesForWeex.clear();
        } else {
            ipChange.ipc$dispatch("clearMsgForWeex.()V", new Object[]{this});
        }
    }

    /**
     * Fires the push event at once, bypassing the queue. The payload has one entry keyed by the
     * decimal type, so postMSG(10100, s) sends {"10100": s}. A null or empty string sends nothing.
     */
    private void postMSG(int i, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put(Integer.toString(i), str);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPUSHEVENT, hashMap);
            return;
        }
        ipChange.ipc$dispatch("postMSG.(ILjava/lang/String;)V", new Object[]{this, new Integer(i), str});
    }

    /**
     * Sends the whole queue as one receivemessage event. An empty queue sends nothing, so idle
     * ticks produce no events.
     */
    private void postMsgForWeex() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMessagesForWeex == null || this.mMessagesForWeex.size() <= 0) {
                return;
            }
            Map<String, Object> hashMap = new HashMap<>();
            // The list of maps is serialized to a JSON array string, e.g.
            // "[{\"10001\":\"{\\\"data\\\":\\\"abc\\\"}\"}]" for a single queued type-100 message.
            hashMap.put("message", JSON.toJSONString(this.mMessagesForWeex));
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "receivemessage", hashMap);
            return;
        }
        ipChange.ipc$dispatch("postMsgForWeex.()V", new Object[]{this});
    }

    /**
     * Runs the superclass binding first, then reacts to specific names. push adds a second
     * listener registration with the push filter, pushstared is answered by firing that same event
     * straight back to the page, and procbackevent turns on back-key handling.
     */
    @Override
    public void addEvent(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.addEvent(str);
            if (TextUtils.isEmpty(str)) {
                return;
            }
            if (str.equals(sPUSHEVENT)) {
                TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean filter(int i) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Exactly five types pass. 1009 and 2000 also appear in the receive
                            // filter, while 1004, 1030 and 1032 pass only here.
                            return i == 1009 || i == 1032 || i == 1030 || i == 1004 || i == 2000;
                        }
                        return ((Boolean) ipChange2.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
                    }
                });
            } else if (str.equals(sSENDREQUEST)) {
                WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sSENDREQUEST);
            } else if (str.equals(sPROCBACKEVENT)) {
                this.mProcBackEvent = true;
            } else if ("receivemessage".equals(str)) {
            }
        } else {
            ipChange.ipc$dispatch("addEvent.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    /**
     * Unbinding procbackevent turns off back-key handling. Unbinding push does not unregister the
     * listener; that happens only in destroy.
     */
    @Override
    public void removeEventFromView(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.removeEventFromView(str);
            if (str.equals(sPROCBACKEVENT)) {
                this.mProcBackEvent = false;
            } else if ("receivemessage".equals(str)) {
            }
        } else {
            ipChange.ipc$dispatch("removeEventFromView.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    /**
     * Undoes the constructor's setup before the superclass teardown: the engine listener, the
     * event-center observer and any pending flush.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
            TBLiveEventCenter.getInstance().unregisterObserver(this);
            stopLoop();
            super.destroy();
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    // Queued messages are flushed to Weex once per second
    private void startLoop() {
        // Each call posts one delayed message. The loop keeps going only because handleMessage
        // posts the next one after each flush.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mWeakHandler == null) {
                this.mWeakHandler = new WeakHandler(this);
            }
            this.mWeakHandler.sendEmptyMessageDelayed(1000, 1000L);
            return;
        }
        ipChange.ipc$dispatch("startLoop.()V", new Object[]{this});
    }

    private void stopLoop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mWeakHandler == null) {
                return;
            }
            // Passing null removes every pending message and callback on this handler, which ends
            // the loop.
            this.mWeakHandler.removeCallbacksAndMessages(null);
            return;
        }
        ipChange.ipc$dispatch("stopLoop.()V", new Object[]{this});
    }

    /**
     * When procbackevent is bound, the event is fired to the page and true is returned whatever
     * key was pressed; otherwise false is returned and nothing is fired.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mProcBackEvent) {
                WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPROCBACKEVENT);
            }
            return this.mProcBackEvent;
        }
        return ((Boolean) ipChange.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(i), keyEvent})).booleanValue();
    }

    /**
     * Only message 1000 is acted on. The queue is posted before it is cleared, and the next tick
     * is scheduled afterwards, so flushes repeat every second until stopLoop removes them.
     */
    @Override
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            switch (message.what) {
                case 1000:
                    postMsgForWeex();
                    clearMsgForWeex();
                    this.mWeakHandler.sendEmptyMessageDelayed(1000, 1000L);
                    return;
                default:
                    return;
            }
        } else {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
        }
    }

    /**
     * Only the add_item broadcast is handled. Its ChatMessage becomes a map keyed "10105", close
     * to the shape addTextMsgForWeex builds, and joins the same queue.
     */
    @Override
    public void onEvent(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if ("com.taobao.taolive.room.add_item".equals(str)) {
                ChatMessage chatMessage = (ChatMessage) obj;
                Map<String, Object> hashMap = new HashMap<>();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("info", (Object) chatMessage.mContent);
                jSONObject.put("userId", (Object) Long.valueOf(chatMessage.mUserId));
                jSONObject.put("nick", (Object) chatMessage.mUserNick);
                jSONObject.put("timestamp", (Object) Long.valueOf(chatMessage.mTimestamp));
                // Extra params are copied as strings after the fixed fields, so an extra key named
                // info, userId, nick or timestamp overwrites the value set above.
                if (chatMessage.mExtraParams != null) {
                    Iterator<String> keys = chatMessage.mExtraParams.keys();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String next = keys.next();
                            jSONObject.put(next, chatMessage.mExtraParams.optString(next));
                        }
                    }
                }
                hashMap.put(String.valueOf(10105), jSONObject.toJSONString());
                addMsgForWeex(hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, str, obj});
    }

    /**
     * Names the single event-center topic that onEvent handles.
     */
    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new String[]{"com.taobao.taolive.room.add_item"};
        }
        return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Lets dispatched code call the superclass versions of destroy, addEvent and
     * removeEventFromView. The method name string is matched by its hash code, and any other name
     * throws InstantReloadException.
     */
    public static Object ipc$super(TBLiveComponent tBLiveComponent, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            case -1983604863:
                tBLiveComponent.super$destroy();
                break;
            case -1470271414:
                tBLiveComponent.super$addEvent((String) objArr[0]);
                break;
            case 978838742:
                tBLiveComponent.super$removeEventFromView((String) objArr[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/weex/TBLiveComponent"));
        }
        return null;
    }

    /**
     * These wrappers exist because the static ipc$super cannot use super itself and has to call
     * through an instance method.
     */
    private void super$destroy() {
        super.destroy();
    }

    private void super$addEvent(String str) {
        super.addEvent(str);
    }

    private void super$removeEventFromView(String str) {
        super.removeEventFromView(str);
    }
}
