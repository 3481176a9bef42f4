/*
 * Gives concrete event subscribers a shared entry point: handleEvent drops rapid repeats when that
 * is enabled, stores the event's context, instance, data context and component in fields, bumps
 * the component's modified count and then calls the subclass's onHandleEvent. Subclass code runs
 * after those fields are set, so the helpers can read the current event's view and extra parameter
 * lists and its IDMEvent fields, and can write results back into the component or the event.
 * handleNextEvent lets a subscriber chain further events by turning JSON event descriptions into
 * new events sent through the instance's event handler.
 */
package com.alibaba.android.ultron.event;

import android.content.Context;

import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class UltronBaseSubscriber implements ISubscriber {
    private static final String TAG = "UltronBaseSubscriber";
    protected UltronEvent mEvent;
    protected Context mContext;
    protected IUltronInstance mInstance;
    protected IDMContext mIDMContext;
    protected IDMComponent mComponent;

    //------------控制连续快速点击的频率------------//
    protected boolean needControlFrequency = false;
    /**
     * Minimum gap in milliseconds between two accepted events when frequency control is on; only
     * an event whose type equals lastEventType is throttled.
     */
    protected int intervalTime = 200;
    /**
     * Time and type of the last event that got past the throttle; a dropped event updates neither,
     * so the window is measured from the last accepted one.
     */
    protected long lastTimeMillis = 0;
    protected String lastEventType = "";

    /**
     * Called only after handleEvent has set mEvent, mContext and mInstance to non-null values for
     * this event.
     */
    protected abstract void onHandleEvent(UltronEvent ultronEvent);

    @Override
    public final void handleEvent(UltronEvent ultronEvent) {
        if (ultronEvent != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example with enableControlFrequency called and the default 200 ms: a second event of
            // the same type 150 ms after the last accepted one is discarded, while one at 250 ms,
            // or one of another type, goes through.
            if (currentTimeMillis - lastTimeMillis < intervalTime && needControlFrequency
                    && lastEventType.equals(ultronEvent.getEventType())) {
                return;
            }
            // The time and type are recorded even when frequency control is off or the context and
            // instance check below fails.
            lastTimeMillis = currentTimeMillis;
            lastEventType = ultronEvent.getEventType();
            mEvent = ultronEvent;
            mContext = mEvent.getContext();
            mInstance = mEvent.getUltronInstance();
            // Events missing a context or an instance are ignored without a call to onHandleEvent;
            // events from UltronEventHandler.buildUltronEvent carry the handler's context and
            // instance.
            if (mContext != null && mInstance != null) {
                mIDMContext = mInstance.getDataContext();
                mComponent = mEvent.getComponent();
                if (mComponent != null) {
                    mComponent.updateModifiedCount();
                }
                onHandleEvent(ultronEvent);
            }
        }
    }

    protected void enableControlFrequency() {
        needControlFrequency = true;
    }

    /**
     * Reads an index from the list stored under KEY_VIEW_PARAMS; the result type is an unchecked
     * cast chosen by the caller.
     */
    protected <T> T getViewParams(int index) {
        return getExtraListData(UltronEventHandler.KEY_VIEW_PARAMS, index);
    }

    /**
     * KEY_EXTRA_PARAMS holds the raw eventParams given to UltronEventHandler.onReceiveEvent, so
     * for params ["click", "a"] index 0 returns "click" and index 1 returns "a".
     */
    protected <T> T getExtraParams(int index) {
        return getExtraListData(UltronEventHandler.KEY_EXTRA_PARAMS, index);
    }

    protected <T> T getExtraData(String key) {
        return mEvent == null ? null : mEvent.<T>getExtraData(key);
    }

    @SuppressWarnings("unchecked")
    private <T> T getExtraListData(String key, int index) {
        if (mEvent == null) {
            return null;
        }
        Object extraData = mEvent.getExtraData(key);
        List<Object> extraList = null;
        // Accepts either an array or a List; any other stored type, a missing key or an index at
        // or past the end yields null.
        if (extraData instanceof Object[]) {
            extraList = Arrays.asList((Object[]) extraData);
        } else if (extraData instanceof List) {
            extraList = (List<Object>) extraData;
        }
        if (extraList != null && index < extraList.size()) {
            return (T) extraList.get(index);
        }
        return null;
    }

    /**
     * Events sent from onReceiveEvent for a component's event map, and those built by
     * dispatchNextEvent, carry an IDMEvent as params; directly dispatched events carry null, which
     * gives null here.
     */
    protected IDMEvent getIDMEvent() {
        if (mEvent == null) {
            return null;
        }
        Object o = mEvent.getEventParams();
        if (o instanceof IDMEvent) {
            return (IDMEvent) o;
        }
        return null;
    }

    protected JSONObject getEventFields() {
        IDMEvent idmEvent = getIDMEvent();
        if (idmEvent == null) {
            return null;
        }
        JSONObject fields = idmEvent.getFields();
        return fields == null ? null : fields;
    }

    protected boolean isRequestEvent() {
        JSONObject eventFields = getEventFields();
        // getBooleanValue gives false when the key is absent, so an event without a request field
        // counts as a non-request event.
        return eventFields != null && eventFields.getBooleanValue("request");
    }

    protected boolean writeDataBackToComponent(IDMComponent component, Map<String, ? extends Object> outputData) {
        // Copies each entry into the component's fields map, overwriting equal keys. It returns
        // false for null or empty input, for a null component, or when a put throws, and entries
        // written before that failure stay written.
        if (outputData != null && !outputData.isEmpty() && component != null) {
            try {
                for (Map.Entry<String, ? extends Object> entry : outputData.entrySet()) {
                    component.getFields().put(entry.getKey(), entry.getValue());
                    UnifyLog.e(TAG, "writeDataBackToComponent:", entry.getKey(), String.valueOf(entry.getValue()));
                }
                return true;
            } catch (Throwable e) {

            }
        }

        return false;
    }

    protected boolean writeDataBackToComponent(Map<String, ? extends Object> outputData) {
        return writeDataBackToComponent(mComponent, outputData);
    }

    protected boolean writeDataBackToEvent(IDMEvent event, Map<String, ? extends Object> outputData) {
        boolean result = false;
        if (outputData != null && !outputData.isEmpty() && event != null) {
            JSONObject jsonObject = event.getFields();
            // Entries go straight into the IDMEvent's own fields object; false is returned when
            // there is nothing to write or the event has no fields.
            if (jsonObject != null) {
                for (Map.Entry<String, ? extends Object> entry : outputData.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                result = true;
            }
        }

        return result;
    }

    protected boolean writeDataBackToEvent(Map<String, ? extends Object> outputData) {
        return writeDataBackToEvent(getIDMEvent(), outputData);
    }

    protected void handleNextEvent(JSONArray eventDatas) {
        handleNextEvent(eventDatas, null);
    }

    /**
     * Elements that are not JSONObjects are skipped, and each JSONObject is dispatched in array
     * order, its subscribers running before the next element is read.
     */
    protected void handleNextEvent(JSONArray eventDatas, Object extraData) {
        if (eventDatas == null || eventDatas.isEmpty()) {
            return;
        }
        for (Object eventObject : eventDatas) {
            if (eventObject instanceof JSONObject) {
                dispatchNextEvent((JSONObject) eventObject, extraData);
            }
        }
    }

    private void dispatchNextEvent(JSONObject eventData, Object extraData) {
        if (mInstance == null) {
            return;
        }
        UltronEventHandler handler = mInstance.getEventHandler();
        if (handler == null) {
            return;
        }
        // The event type comes from "type" and the fields from "fields", and a receiving
        // subscriber can read the optional extraData with getExtraData("extraData"). No component
        // is set, so the base handleEvent skips updateModifiedCount for these events.
        UltronEvent event = handler.buildUltronEvent();
        String eventType = eventData.getString("type");
        event.setEventType(eventType);
        event.setEventParams(new DMEvent(eventType, eventData.getJSONObject("fields"), null));
        if (extraData != null) {
            event.setExtraData("extraData", extraData);
        }
        handler.dispatchEvent(event);
    }
}
