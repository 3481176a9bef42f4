/*
 * Adapts the AMap SDK's CustomMapStyleOptions to the ICustomMapStyleOptions interface by wrapping
 * a fresh SDK options object made in the constructor. Each setter forwards its value straight to
 * that object and returns this, so callers can chain calls such as setEnable(true).setStyleId(id)
 * and set the enable flag and any style paths in any order.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CustomMapStyleOptions;

public class CustomMapStyleOptionsImpl extends AMap3DSDKNode<CustomMapStyleOptions> implements
    ICustomMapStyleOptions<CustomMapStyleOptions> {
    /**
     * Every instance wraps its own new SDK object, so two wrappers never share style settings.
     */
    public CustomMapStyleOptionsImpl() {
        super(new CustomMapStyleOptions());
    }

    /**
     * Reads the flag back from the SDK object, so it reflects the last setEnable call or the SDK's
     * default when none was made.
     */
    @Override
    public boolean isEnable() {
        return mSDKNode.isEnable();
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setEnable(boolean enable) {
        mSDKNode.setEnable(enable);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleId(String styleId) {
        mSDKNode.setStyleId(styleId);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataPath(String styleDataPath) {
        mSDKNode.setStyleDataPath(styleDataPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleTexturePath(String styleTexturePath) {
        mSDKNode.setStyleTexturePath(styleTexturePath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleExtraPath(String styleExtraPath) {
        mSDKNode.setStyleExtraPath(styleExtraPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataOverseaPath(String styleDataOverseaPath) {
        mSDKNode.setStyleDataOverseaPath(styleDataOverseaPath);
        return this;
    }

}
