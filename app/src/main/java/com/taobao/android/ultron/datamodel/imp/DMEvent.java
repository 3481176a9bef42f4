package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

/**
 * One event of a component, as the response's "events" section gives it: a type and its fields.
 * record() keeps a copy of the fields that rollBack() restores.
 */
public class DMEvent implements IDMEvent {
    private final String mType;
    private JSONObject mFields;
    private final List<IDMComponent> mComponents;
    private JSONObject mRecord;

    public DMEvent(String type, JSONObject fields, List<IDMComponent> components) {
        mType = type;
        mFields = fields;
        mComponents = components;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public JSONObject getFields() {
        return mFields;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return mComponents;
    }

    @Override
    public void writeFields(String key, Object value) {
        mFields.put(key, value);
    }

    @Override
    public void record() {
        mRecord = mFields == null ? null : (JSONObject) mFields.clone();
    }

    @Override
    public void rollBack() {
        if (mRecord != null) {
            mFields = mRecord;
            mRecord = null;
        }
    }
}
