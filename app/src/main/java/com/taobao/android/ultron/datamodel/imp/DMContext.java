package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data model of one page: its components by key, the root of their tree, the blocks that
 * extend it, and the response's linkage, hierarchy and endpoint, which requests send back.
 * {@link ParseResponseHelper} fills it; {@link #getEngine()} builds the requests from it.
 */
public class DMContext implements IDMContext {
    protected boolean mGzip;
    protected Context mContext;
    private final DMEngine mEngine = new DMEngine();
    private final Map<String, DMComponent> mComponentMap = new LinkedHashMap<>();
    private final Map<String, ExtendBlock> mExtendBlockComponentMap = new LinkedHashMap<>();
    private final List<IDMComponent> mComponents = new ArrayList<>();
    private IDMComponent mRootComponent;
    private JSONObject mLinkage;
    private JSONObject mHierarchy;
    private JSONObject mEndpoint;
    private JSONObject mGlobal;

    public DMContext(boolean gzip) {
        mGzip = gzip;
    }

    public DMContext(boolean gzip, Context context) {
        this(gzip);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public DMEngine getEngine() {
        return mEngine;
    }

    @Override
    public IDMComponent getRootComponent() {
        return mRootComponent;
    }

    void setRootComponent(IDMComponent rootComponent) {
        mRootComponent = rootComponent;
    }

    @Override
    public IDMComponent getComponentByName(String name) {
        return name == null ? null : mComponentMap.get(name);
    }

    /**
     * The components in the order of the page's tree, root first.
     */
    @Override
    public List<IDMComponent> getComponents() {
        return mComponents;
    }

    Map<String, DMComponent> getComponentMap() {
        return mComponentMap;
    }

    /**
     * The page's components by key, typed as the caller reads them (all are {@link DMComponent}s).
     */
    @SuppressWarnings("unchecked")
    public <T extends IDMComponent> Map<String, T> getRenderComponentMap() {
        return (Map<String, T>) (Map<String, ?>) mComponentMap;
    }

    public Map<String, ExtendBlock> getExtendBlockComponentMap() {
        return mExtendBlockComponentMap;
    }

    public JSONObject getLinkage() {
        return mLinkage;
    }

    void setLinkage(JSONObject linkage) {
        mLinkage = linkage;
    }

    /**
     * The keys of the components whose data every request of the page sends.
     */
    public JSONArray getInput() {
        return mLinkage == null ? null : mLinkage.getJSONArray(ProtocolConst.KEY_INPUT);
    }

    public JSONObject getHierarchy() {
        return mHierarchy;
    }

    void setHierarchy(JSONObject hierarchy) {
        mHierarchy = hierarchy;
    }

    public JSONObject getEndpoint() {
        return mEndpoint;
    }

    void setEndpoint(JSONObject endpoint) {
        mEndpoint = endpoint;
    }

    public JSONObject getGlobal() {
        return mGlobal;
    }

    void setGlobal(JSONObject global) {
        mGlobal = global;
    }
}
