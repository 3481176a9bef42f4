package com.alibaba.ariver.commonability.map.sdk.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMapView<T> extends IMapSDKNode<T>, MapSDKContext {
    void addView(View child, ViewGroup.LayoutParams params);
    View getChildAt(int index);
    int getChildCount();
    IAMap getMap();
    View getMapView();
    void loadWorldVectorMap(boolean showFullMap);
    void onCreate(Bundle bundle);
    void onDestroy();
    void onPause();
    void onResume();
    void onSaveInstanceState(Bundle bundle);
    void removeView(View child);
}
