/*
 * Routes UI events to subscribers registered by event type. onReceiveEvent takes a raw event from
 * a dynamic view and finds the main type and the source component in the extra data map. It then
 * dispatches one event of that type, or one event per listed sub event when the component's event
 * map has an entry for it. dispatchEvent looks up the subscriber list for an event's type and
 * calls each subscriber synchronously in registration order. handleActivityResult turns an
 * activity result into an openUrlResult event when the current event is openUrl, and destroy stops
 * all later dispatch and drops the subscribers.
 */
package com.alibaba.android.ultron.event.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UltronEventHandler implements OnDynamicEventListener {
    private static final String TAG = "UltronEventHandler";
    public static final String KEY_EXTRA_PARAMS = "extraParams";
    public static final String KEY_VIEW_PARAMS = "viewParams";
    public static final String KEY_BIZ_PARAMS = "bizParams";
    public static final String KEY_DXEVENT = "DXEvent";
    public static final String KEY_TRIGGER_VIEW_HOLDER = "triggerViewHolder";

    protected Context mContext;
    protected IUltronInstance mInstance;
    /**
     * Lists are created on the first add or replace, so a type that was never registered has no
     * entry and dispatchEvent logs it as not found.
     */
    protected Map<String, List<ISubscriber>> mEventSubscribers;
    /**
     * Changed only by setCurrentEvent and destroyCurrentEvent, and handleActivityResult clears it
     * after every activity result.
     */
    protected UltronEvent mCurrentEvent;
    protected boolean mDestroyed = false;

    public UltronEventHandler(IUltronInstance instance) {
        mEventSubscribers = new HashMap<String, List<ISubscriber>>();
        // A null instance throws, so every handler has an instance and the context that instance
        // gave at construction.
        if (instance == null) {
            throw new IllegalArgumentException("instance can not be null");
        }
        mInstance = instance;
        mContext = mInstance.getContext();
    }

    private List<ISubscriber> getSubscriberList(String eventName){
        List<ISubscriber> subList = mEventSubscribers.get(eventName);
        if (subList == null) {
            subList = new ArrayList<ISubscriber>();
            mEventSubscribers.put(eventName, subList);
        }
        return subList;
    }

    public void addSubscriber(String eventName, ISubscriber subscriber) {
        if (eventName == null || subscriber == null) {
            return;
        }

        List<ISubscriber> subList = getSubscriberList(eventName);
        // Duplicates are found with the list's contains check, so registering the same subscriber
        // twice for one type keeps a single entry.
        if (!subList.contains(subscriber)) {
            subList.add(subscriber);
        }
    }

    public void replaceSubscriber(String eventName, ISubscriber subscriber) {
        if (eventName == null || subscriber == null) {
            return;
        }

        List<ISubscriber> subList = getSubscriberList(eventName);
        // Leaves exactly this subscriber for the type, dropping all earlier ones.
        subList.clear();
        subList.add(subscriber);
    }

    public void addSubscribers(Map<String, ? extends ISubscriber> subscribers) {
        if (subscribers == null || subscribers.isEmpty()) {
            return;
        }

        for (Map.Entry<String, ? extends ISubscriber> entry : subscribers.entrySet()) {
            if (entry == null) {
                continue;
            }
            addSubscriber(entry.getKey(), entry.getValue());
        }
    }

    public UltronEvent buildUltronEvent() {
        // Every event built here carries this handler's context and instance, which
        // UltronBaseSubscriber requires before it calls onHandleEvent.
        return new UltronEvent().setContext(mContext).setUltronInstance(mInstance);
    }

    @Override
    public void onReceiveEvent(View view, String eventType, Object eventParams, Object dxEvent,
                               Object extraData, ArrayList viewParams) {
        UMLLUtil.logUIEventAliUmbrellaUIEventTouch(mInstance.getBizName(),null,eventParams);
        Object mainEventType = null;
        // The main type is the first element of a non-empty List or array, or the string itself;
        // for example params ["click", 5] give "click". Anything else, including an empty list,
        // leaves it null and the method returns below.
        if (eventParams instanceof List && !((List<?>)eventParams).isEmpty()) {
            mainEventType = ((List<?>)eventParams).get(0);
        }
        else if(eventParams instanceof String){
            mainEventType = eventParams;
        }
        else if(eventParams instanceof Object[] && ((Object[])eventParams).length > 0){
            mainEventType = ((Object[])(eventParams))[0];
        }

        // The event is also dropped unless extraData is a Map holding an IDMComponent under
        // DinamicXComponent.
        if (!(mainEventType instanceof String) || !(extraData instanceof Map) || view == null) {
            return;
        }
        Object oComponent = ((Map<String, Object>) extraData).get("DinamicXComponent");
        Object viewHolder = ((Map<String, Object>)extraData).get("triggerViewHolder");
        if (!(oComponent instanceof IDMComponent)) {
            UnifyLog.e(TAG, "oComponent is null");
            return;
        }
        IDMComponent component = (IDMComponent) oComponent;
        int status = component.getStatus();
        List<IDMEvent> subEventList = null;
        UnifyLog.e(TAG, "onReceiveEvent", "component", component.getType(), component.getTag(), "status:", String.valueOf(status));
        if (component.getEventMap() != null) {
            subEventList = component.getEventMap().get((String) mainEventType);
        }

        // a component with status 1 does not dispatch events
        if (status == 1) {
            return;
        }

        // With no event map or no entry for the main type, the main type itself becomes the event
        // type and params stay null, so getIDMEvent returns null in subscribers.
        if (subEventList == null) {
            UnifyLog.e(TAG, "send event directly: ", String.valueOf(mainEventType));
            UltronEvent ultronEvent = buildUltronEvent().setEventType((String) mainEventType);
            ultronEvent.setExtraData(KEY_VIEW_PARAMS, viewParams);
            ultronEvent.setExtraData(KEY_EXTRA_PARAMS, eventParams);
            ultronEvent.setExtraData(KEY_BIZ_PARAMS, ((Map<String, Object>)extraData).get(KEY_BIZ_PARAMS));
            ultronEvent.setExtraData(KEY_DXEVENT, ((Map<String, Object>)extraData).get(KEY_DXEVENT));
            ultronEvent.setExtraData(KEY_TRIGGER_VIEW_HOLDER, viewHolder);
            ultronEvent.setComponent(component).setTriggerArea((String) mainEventType).setEventParams(null);
            dispatchEvent(ultronEvent);
        } else {
            // Each sub event with a non-empty type becomes its own event carrying the IDMEvent as
            // params and is dispatched in list order; the trigger area stays the main type, so the
            // original view action remains readable through getTriggerArea.
            for (int i = 0; i < subEventList.size(); i++) {
                IDMEvent event = subEventList.get(i);
                if (event == null) {
                    continue;
                }
                String subEventType = event.getType();
                UnifyLog.e(TAG, "onReceiveEvent", "eventType", subEventType);

                if (!TextUtils.isEmpty(subEventType)) {
                    UltronEvent ultronEvent = buildUltronEvent().setEventType(subEventType);
                    ultronEvent.setExtraData(KEY_VIEW_PARAMS, viewParams);
                    ultronEvent.setExtraData(KEY_EXTRA_PARAMS, eventParams);
                    ultronEvent.setExtraData(KEY_BIZ_PARAMS, ((Map<String, Object>)extraData).get(KEY_BIZ_PARAMS));
                    ultronEvent.setExtraData(KEY_DXEVENT, ((Map<String, Object>)extraData).get(KEY_DXEVENT));
                    ultronEvent.setExtraData(KEY_TRIGGER_VIEW_HOLDER, viewHolder);
                    ultronEvent.setComponent(component).setTriggerArea((String) mainEventType).setEventParams(event);
                    dispatchEvent(ultronEvent);
                }
            }
        }
    }

    public void dispatchEvent(UltronEvent event) {
        // The UMLLUtil call runs before the type and destroyed checks, so it also sees events that
        // are then dropped.
        UMLLUtil.logInfoUltronPostEvent(event);
        String eventType = event.getEventType();
        // A null type or a destroyed handler drops the event silently, a type with no list is
        // logged as not found, and a type with an empty list does nothing.
        if (eventType == null || mDestroyed) {
            return;
        }
        List<ISubscriber> subscribers = mEventSubscribers.get(eventType);
        if (subscribers == null) {
            UnifyLog.e(TAG, "事件未找到", eventType);
            UMLLUtil.logErrorUltronEvent(event);
        } else {
            for (ISubscriber subscriber : subscribers) {
                if (subscriber != null) {
                    subscriber.handleEvent(event);
                }
            }
        }
    }


    public void handleActivityResult(int requestCode,int resultCode, Intent data) {
        if (mCurrentEvent != null) {
            //当前有打开url的事件在执行
            if ("openUrl".equalsIgnoreCase(mCurrentEvent.getEventType())) {
                dispatchEvent(buildUltronEvent()
                        .setEventType("openUrlResult")
                        .setComponent(mCurrentEvent.getComponent())
                        .setExtraData("activityRequestCode", requestCode)
                        .setExtraData("activityResultCode", resultCode)
                        .setExtraData("activityResultData", data)
                        .setExtraData("openUrlEvent", mCurrentEvent)
                );
            }
        }
        // Runs whether or not a result event was sent, so a later activity result cannot be
        // matched to the same event again.
        destroyCurrentEvent();
    }

    public void setCurrentEvent(UltronEvent currentEvent) {
        mCurrentEvent = currentEvent;
    }

    public UltronEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    public void destroyCurrentEvent() {
        mCurrentEvent = null;
    }

    /**
     * From now on dispatchEvent drops every event, since nothing resets mDestroyed, and mContext
     * becomes null, so events built afterwards have no context and UltronBaseSubscriber would skip
     * them.
     */
    public void destroy() {
        mDestroyed = true;
        mContext = null;
        if (mEventSubscribers != null) {
            mEventSubscribers.clear();
        }
    }
}
