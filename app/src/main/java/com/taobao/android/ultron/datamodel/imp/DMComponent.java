/*
 * Wraps one component's JSON so that readers and writers share it: the getters read from the data
 * object, and the write methods change its fields object in place. Each write through writeFields
 * or writeBackFields bumps a change count. Events are parsed from the data's events section when
 * the component is built and again whenever its data is replaced. record and rollBack form a pair:
 * record keeps a copy of the fields and hands the event map to RollbackUtils, and rollBack puts
 * that copy back once.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.util.RollbackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One component of a page: its entry in the response's "data" section under its key
 * ("tag_id"), its children from the hierarchy, and the template that shows it.
 */
public class DMComponent implements IDMComponent {
    private final String mKey;
    private JSONObject mData;
    private final JSONObject mContainerInfo;
    private final List<IDMComponent> mChildren = new ArrayList<>();
    private final Map<String, Object> mExtMap = new HashMap<>();
    private Map<String, List<IDMEvent>> mEventMap;
    private int mModifiedCount = 0;
    private JSONObject mRecordFields;

    public DMComponent(String key, JSONObject data, JSONObject containerInfo) {
        mKey = key;
        // Null data becomes an empty object, so the getters and getFields never work on null.
        mData = data == null ? new JSONObject() : data;
        mContainerInfo = containerInfo;
        mEventMap = parseEvents(mData.getJSONObject(ProtocolConst.KEY_EVENTS));
    }

    /**
     * Builds a map from event name to its events. A name whose value is no array is left out and
     * items that are not objects are skipped, so {"click":[{...}, 5]} gives one event under click.
     * Each event gets a new list holding only this component.
     */
    private Map<String, List<IDMEvent>> parseEvents(JSONObject events) {
        Map<String, List<IDMEvent>> eventMap = new HashMap<>();
        if (events == null) {
            return eventMap;
        }
        for (Map.Entry<String, Object> entry : events.entrySet()) {
            if (!(entry.getValue() instanceof JSONArray)) {
                continue;
            }
            List<IDMEvent> list = new ArrayList<>();
            for (Object item : (JSONArray) entry.getValue()) {
                if (item instanceof JSONObject) {
                    JSONObject event = (JSONObject) item;
                    List<IDMComponent> components = new ArrayList<>();
                    components.add(this);
                    list.add(new DMEvent(event.getString(ProtocolConst.KEY_TYPE), event.getJSONObject(ProtocolConst.KEY_FIELDS), components));
                }
            }
            eventMap.put(entry.getKey(), list);
        }
        return eventMap;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getId() {
        return mData.getString(ProtocolConst.KEY_ID);
    }

    @Override
    public String getTag() {
        return mData.getString(ProtocolConst.KEY_TAG);
    }

    @Override
    public String getType() {
        return mData.getString(ProtocolConst.KEY_TYPE);
    }

    @Override
    public int getStatus() {
        // Any status other than "hidden" or "disable", including none, reads as normal.
        String status = mData.getString("status");
        if ("hidden".equals(status)) {
            return ProtocolConst.KEY_COMPONENT_STATUS_HIDDEN;
        }
        if ("disable".equals(status)) {
            return ProtocolConst.KEY_COMPONENT_STATUS_DISABLE;
        }
        return ProtocolConst.KEY_COMPONENT_STATUS_NORMAL;
    }

    @Override
    public String getPosition() {
        return mData.getString(ProtocolConst.KEY_POSITION);
    }

    @Override
    public JSONObject getFields() {
        // A missing fields object is created and stored in the data, so whatever callers put into
        // the returned object is kept.
        JSONObject fields = mData.getJSONObject(ProtocolConst.KEY_FIELDS);
        if (fields == null) {
            fields = new JSONObject();
            mData.put(ProtocolConst.KEY_FIELDS, fields);
        }
        return fields;
    }

    @Override
    public JSONObject getData() {
        return mData;
    }

    /**
     * Replaces the component's data with a newer entry of the same key, keeping its children.
     */
    void updateData(JSONObject data) {
        // The old events are dropped and parsed again from the new data; the children, the ext map
        // and the container info stay as they were.
        mData = data == null ? new JSONObject() : data;
        mEventMap = parseEvents(mData.getJSONObject(ProtocolConst.KEY_EVENTS));
    }

    @Override
    public JSONObject getContainerInfo() {
        return mContainerInfo;
    }

    @Override
    public Map<String, Object> getExtMap() {
        return mExtMap;
    }

    @Override
    public Map<String, List<IDMEvent>> getEventMap() {
        return mEventMap;
    }

    @Override
    public List<IDMComponent> getChildren() {
        return mChildren;
    }

    public void addChildren(List<IDMComponent> children) {
        if (children != null) {
            mChildren.addAll(children);
        }
    }

    @Override
    public void writeFields(String key, Object value) {
        getFields().put(key, value);
        updateModifiedCount();
    }

    @Override
    public void writeBackFields(JSONObject fields, boolean replace) {
        if (fields == null) {
            return;
        }
        // With replace, the given object itself becomes the fields; without it, its keys are
        // merged over the current ones, e.g. {a:1,b:2} merged with {b:3} gives {a:1,b:3}.
        if (replace) {
            mData.put(ProtocolConst.KEY_FIELDS, fields);
        } else {
            getFields().putAll(fields);
        }
        updateModifiedCount();
    }

    @Override
    public void updateModifiedCount() {
        mModifiedCount++;
    }

    @Override
    public void record() {
        // Only the fields are copied here, not the rest of the data.
        mRecordFields = (JSONObject) getFields().clone();
        RollbackUtils.recordEventMap(mEventMap);
    }

    @Override
    public void rollBack() {
        // The copy is cleared after use, so a second rollBack without a new record leaves the
        // fields as they are; the event map is handed to RollbackUtils either way.
        if (mRecordFields != null) {
            mData.put(ProtocolConst.KEY_FIELDS, mRecordFields);
            mRecordFields = null;
        }
        RollbackUtils.rollbackEventMap(mEventMap);
    }
}
