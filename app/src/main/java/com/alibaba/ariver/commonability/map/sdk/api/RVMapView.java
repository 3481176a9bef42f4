/*
 * Android view that hosts a map view produced by the map SDK factory for this view's context.
 * Before the base init runs, init may pick the web map SDK when no options were given.
 * onCreateMapView then builds the SDK map view from options or from layout attributes, loads the
 * world vector map as configured and adds the view as a child. If no map view results,
 * construction fails with an exception.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMapView extends BaseMapView {
    /**
     * Holds the same suffix that init compares view resource names against.
     */
    public static final String ID_ENABLE_FALLBACK = "_200";
    private static final String TAG = "RVMapView";
    private static transient IpChange $ipChange;
    /**
     * When true and no options were given, init chooses the web map SDK without checking the view
     * id.
     */
    protected boolean mEnableFallback;

    public RVMapView(Context context, RVAMapOptions mapOptions) {
        super(context, mapOptions);
    }

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253362")) {
            ipChange.ipc$dispatch("253362", new Object[]{this, context, attrs, defStyle});
            return;
        }
        // Applies only when the caller supplied no map options and the web SDK is enabled.
        // Explicit options always win.
        if (this.mMapOptions == null && RVMapSDKUtils.isWebSdkEnabled()) {
            if (this.mEnableFallback) {
                this.mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                // a view id whose resource name ends with "_200" selects the web map
                int id = getId();
                // -1 means the view has no id, so there is no resource name to inspect.
                if (id != -1) {
                    String resName = null;
                    try {
                        resName = context.getResources().getResourceName(id);
                    } catch (Exception e) {
                        // A failed lookup leaves resName null, and the view keeps the default SDK
                        // choice.
                        RVLogger.e(TAG, e);
                    }
                    if (resName != null && resName.endsWith("_200")) {
                        this.mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }
        // Must run after the options are chosen, because onCreateMapView reads mMapOptions to pick
        // the SDK and build the view.
        super.init(context, attrs, defStyle);
    }

    @Override
    protected void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        View mapView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253365")) {
            ipChange.ipc$dispatch("253365", new Object[]{this, context, attrs, defStyle});
            return;
        }
        IMapSDKFactory mapFactory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (mapFactory != null) {
            if (this.mMapOptions != null) {
                // The SDK named in the options overrides the view's own SDK before the view is
                // created.
                this.mMapSDK = this.mMapOptions.getMapSDK();
                this.mSDKNode = mapFactory.newMapView(context, (IAMapOptions) this.mMapOptions.getSDKNode());
            } else if (attrs == null || defStyle == 0) {
                if (attrs != null) {
                    this.mSDKNode = mapFactory.newMapView(context, attrs);
                } else {
                    this.mSDKNode = mapFactory.newMapView(context);
                }
            } else {
                this.mSDKNode = mapFactory.newMapView(context, attrs, defStyle);
            }
        }
        if (this.mSDKNode != null) {
            mapView = this.mSDKNode.getMapView();
        } else {
            mapView = null;
        }
        if (mapView != null) {
            if (this.mSDKNode != null) {
                // Loads the world vector map when the config key is true for the top app id; it
                // defaults to false.
                this.mSDKNode.loadWorldVectorMap(RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_native_world_vector", RVMapUtils.getTopAppId(), false));
            }
            addView(mapView);
            return;
        }
        // Reached when no factory matched or the factory gave no view, so the view is never left
        // empty.
        throw new NullPointerException("map view is null");
    }
}
