/*
 * Wraps an AMap BitmapDescriptor so callers can read its bitmap through the generic interface; a
 * null wrapped descriptor yields a null bitmap.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;

/**
 * BitmapDescriptor 实现类
 *
 */
public class BitmapDescriptorImpl extends AMap3DSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {

    public BitmapDescriptorImpl(BitmapDescriptor sdkNode) {
        super(sdkNode);
    }

    /**
     * @see IBitmapDescriptor#getBitmap()
     */
    @Override
    public Bitmap getBitmap() {
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }
}
