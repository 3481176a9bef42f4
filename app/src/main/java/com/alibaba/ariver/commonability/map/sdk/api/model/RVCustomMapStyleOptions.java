/*
 * Builder for custom map style settings backed by an SDK options object from the context's
 * factory. Setters forward to that node and return this for chaining, and isEnable reports false
 * when no node exists. The setters hold no ordering rule of their own; any such rule lies in the
 * SDK node.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * CustomMapStyleOptions
 */
public class RVCustomMapStyleOptions extends RVMapSDKNode<ICustomMapStyleOptions> {

    private static final String TAG = "RVCustomMapStyleOptions";

    /**
     * A null context, no factory, or a failing factory call all leave the node null.
     */
    public RVCustomMapStyleOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        try {
            // A Throwable from the SDK factory is logged and swallowed, so construction itself
            // never fails.
            mSDKNode = factory != null ? factory.newCustomMapStyleOptions() : null;
        } catch (Throwable tr) {
            RVLogger.e(TAG, tr);
        }
    }


    /**
     * Returns false when no SDK node is wrapped, which callers cannot tell apart from a style that
     * is present but disabled.
     */
    public boolean isEnable() {
        if (mSDKNode != null) {
            return mSDKNode.isEnable();
        }

        return false;
    }

    /**
     * Ignored when no node exists, so a later isEnable still returns false.
     */
    public RVCustomMapStyleOptions setEnable(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setEnable(enable);
        }

        return this;
    }

    /**
     * Strings are passed as given, including null; no check is made here.
     */
    public RVCustomMapStyleOptions setStyleId(String styleId) {
        if (mSDKNode != null) {
            mSDKNode.setStyleId(styleId);
        }

        return this;
    }

    public RVCustomMapStyleOptions setStyleDataPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataPath(path);
        }

        return this;
    }

    public RVCustomMapStyleOptions setStyleTexturePath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleTexturePath(path);
        }

        return this;
    }

    public RVCustomMapStyleOptions setStyleExtraPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleExtraPath(path);
        }

        return this;
    }

    /**
     * Passes the path to the SDK node's oversea data setting alongside the regular data path.
     */
    public RVCustomMapStyleOptions setStyleDataOverseaPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataOverseaPath(path);
        }

        return this;
    }
}
