/*
 * Carries one event from UltronEventHandler to its subscribers: a type used to pick subscribers,
 * an untyped params object, the originating context, instance and component, a string-keyed map of
 * extra data and an optional rollback handler. The constructor and the context and instance
 * setters are package-private, so code outside this package gets events through
 * UltronEventHandler.buildUltronEvent, and the public setters return this for chaining.
 */
package com.alibaba.android.ultron.event.base;

import android.content.Context;

import com.alibaba.android.ultron.event.rollback.RollbackHandler;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

public class UltronEvent {
    protected String mEventType;
    protected Object mEventParams;
    protected Context mContext;
    protected IDMComponent mComponent;
    protected IUltronInstance mUltronInstance;
    /**
     * The handler stores values here under extraParams, viewParams, bizParams, DXEvent and
     * triggerViewHolder; both setters drop null keys but store null values.
     */
    protected Map<String, Object> mExtraDatas;
    /**
     * onReceiveEvent sets this to the main event type that came from the view, which differs from
     * mEventType when a component's event map expands it into sub events.
     */
    protected String mTriggerArea;
    protected RollbackHandler mRollbackHandler;

    UltronEvent() {
        mExtraDatas = new HashMap<String, Object>();
    }

    public Context getContext() {
        return mContext;
    }

    UltronEvent setContext(Context context) {
        mContext = context;
        return this;
    }

    public String getEventType() {
        return mEventType;
    }

    public UltronEvent setEventType(String eventType) {
        mEventType = eventType;
        return this;
    }

    public IDMComponent getComponent() {
        return mComponent;
    }

    public UltronEvent setComponent(IDMComponent component) {
        mComponent = component;
        return this;
    }

    public IUltronInstance getUltronInstance() {
        return mUltronInstance;
    }

    UltronEvent setUltronInstance(IUltronInstance ultronInstance) {
        mUltronInstance = ultronInstance;
        return this;
    }

    public UltronEvent setExtraData(String key, Object data) {
        if (key != null) {
            mExtraDatas.put(key, data);
        }
        return this;
    }

    public UltronEvent setExtraData(Map<? extends String, ? extends Object > datas) {
        if (datas != null) {
            mExtraDatas.putAll(datas);
        }
        return this;
    }


    /**
     * Looks up key inside the map stored under bizParams, returning null when that entry is
     * missing or is not a Map.
     */
    public Object getBizDXParams(String key){
        Object bizParams = mExtraDatas.get(UltronEventHandler.KEY_BIZ_PARAMS);
        if(bizParams instanceof Map){
            return ((Map)bizParams).get(key);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtraData(String key) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return key == null ? null : (T)mExtraDatas.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getEventParams() {
        Object ret = null;
        try {
            ret = mEventParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T)ret;
    }

    public UltronEvent setEventParams(Object eventParams) {
        mEventParams = eventParams;

        return this;
    }

    public String getTriggerArea() {
        return mTriggerArea;
    }

    public UltronEvent setTriggerArea(String triggerArea) {
        mTriggerArea = triggerArea;
        return this;
    }

    public void setRollbackListener(RollbackHandler rollbackListener) {
        this.mRollbackHandler = rollbackListener;
    }

    /**
     * 事件执行回滚处理
     */
    public void rollback() {
        // With no handler set, rollback does nothing.
        if(mRollbackHandler != null) {
            mRollbackHandler.rollback();
        }
    }
}
