package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IBitmapDescriptorFactory<T> extends IMapSDKNode<T>, MapSDKContext {
    IBitmapDescriptor fromBitmap(Bitmap bitmap);
    IBitmapDescriptor fromResource(int resourceId);
    IBitmapDescriptor fromView(View view);
}
