/*
 * Builds custom map style options and hands out one lazily created AMapInvokerV7, which applies
 * those options to a 3D map.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CustomMapStyleOptionsImpl;

/**
 * 目前实现V7
 */
@Keep
public class AMap3DSDKFactoryV7 implements IAMap3DSDKFactoryV7 {
    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        return new CustomMapStyleOptionsImpl();
    }

    /**
     * The invoker is created on the first call and then reused for this factory instance.
     */
    @Override
    public IAMapInvokerV7 getMapInvoker() {
        if (mMapInvoker == null) {
            mMapInvoker = new AMapInvokerV7();
        }
        return mMapInvoker;
    }

    private IAMapInvokerV7 mMapInvoker;
}
