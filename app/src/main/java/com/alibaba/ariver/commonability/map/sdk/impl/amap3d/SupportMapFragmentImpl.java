/*
 * Wraps an AMap SupportMapFragment, created with default or caller-given options, and exposes its
 * map as a lazily built IAMap adapter.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.SupportMapFragment;

/**
 * Adapter implements ISupportMapFragment.
 */
public class SupportMapFragmentImpl extends AMap3DSDKNode<SupportMapFragment> implements ISupportMapFragment<SupportMapFragment> {

    protected IAMap mMap;

    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    public SupportMapFragmentImpl(IAMapOptions<AMapOptions> aMapOptions) {
        // getSDKNode() unwraps the caller's options adapter to the AMapOptions that the fragment
        // factory needs.
        super(SupportMapFragment.newInstance(aMapOptions.getSDKNode()));
    }

    @Override
    public SupportMapFragment getSupportMapFragment(){
        return mSDKNode;
    }

    @Override
    public IAMap getMap() {
        // Built once on the first call and cached, so later calls return the same wrapper even if
        // the fragment's map changes.
        if(mMap == null){
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

}
