/*
 * Creates generic bitmap descriptors from a Bitmap, a View or a resource id. Each method calls the
 * matching static method on the AMap BitmapDescriptorFactory and wraps the result in
 * BitmapDescriptorImpl. The factory instance given to the constructor is never used by these
 * methods, since all three make static calls. Whenever the SDK yields null, null is returned
 * instead of a wrapper around a null node, so callers must null-check.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * BitmapDescriptor 工厂类 实现
 */
public class BitmapDescriptorFactoryImpl extends AMap3DSDKNode<BitmapDescriptorFactory> implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {

    /**
     * 构造函数
     */
    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory sdkNode) {
        super(sdkNode);
    }

    /**
     * @see IBitmapDescriptorFactory#fromBitmap(Bitmap)
     */
    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        // Wrapping only a non-null descriptor keeps every returned wrapper backed by a real SDK
        // object.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (descriptor != null) {
            return new BitmapDescriptorImpl(descriptor);
        }
        return null;
    }

    /**
     * @see IBitmapDescriptorFactory#fromView(View)
     */
    @Override
    public IBitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        if (descriptor != null) {
            return new BitmapDescriptorImpl(descriptor);
        }
        return null;
    }

    /**
     * @see IBitmapDescriptorFactory#fromResource(int)
     */
    @Override
    public IBitmapDescriptor fromResource(int resourceId) {
        // Null handling matches the other two methods.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resourceId);
        if (descriptor != null) {
            return new BitmapDescriptorImpl(descriptor);
        }
        return null;
    }
}
