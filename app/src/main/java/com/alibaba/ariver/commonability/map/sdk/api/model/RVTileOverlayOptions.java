/*
 * Collects tile overlay settings (disk and memory caching, z-order and the tile source) into an
 * SDK ITileOverlayOptions created by the factory that MapSDKManager resolves from the
 * MapSDKContext. Every setter returns this for chaining and does nothing when no SDK node exists,
 * which happens when the context is null or no factory is found. The general tileProvider entry
 * point checks the runtime type of an RVTileProvider and routes it to the URL or binary overload,
 * which hand the provider object straight to the SDK. Each method hands the call to ipc$dispatch
 * instead when AndroidInstantRuntime.support accepts its key.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVTileOverlayOptions extends RVMapSDKNode<ITileOverlayOptions> {
    private static transient IpChange $ipChange;

    private static final String TAG = "RVTileOverlayOptions";

    public RVTileOverlayOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        // No factory for the context leaves mSDKNode null, turning every later setter into a
        // no-op.
        mSDKNode = (factory != null) ? factory.newTileOverlayOptions() : null;
    }

    public RVTileOverlayOptions diskCacheEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253247")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253247", new Object[]{this, enabled});
        }
        if (mSDKNode != null) {
            mSDKNode.diskCacheEnabled(enabled);
        }
        return this;
    }

    /**
     * The path string is forwarded as given, null included, with no check here.
     */
    public RVTileOverlayOptions diskCacheDir(String dir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253232")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253232", new Object[]{this, dir});
        }
        if (mSDKNode != null) {
            mSDKNode.diskCacheDir(dir);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253253")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253253", new Object[]{this, size});
        }
        if (mSDKNode != null) {
            mSDKNode.diskCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions memoryCacheEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253266")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253266", new Object[]{this, enabled});
        }
        if (mSDKNode != null) {
            mSDKNode.memoryCacheEnabled(enabled);
        }
        return this;
    }

    public RVTileOverlayOptions memCacheSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253260")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253260", new Object[]{this, size});
        }
        if (mSDKNode != null) {
            mSDKNode.memCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions zIndex(float zIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253287")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253287", new Object[]{this, zIndex});
        }
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(RVTileProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253272")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253272", new Object[]{this, provider});
        }
        if (mSDKNode != null) {
            if (provider == null) {
                // The cast is needed because the SDK node has both a URL and a binary tileProvider
                // overload, and a bare null would match either and not compile.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else if (provider instanceof RVBinaryTileProvider) {
                // The cast selects the typed overload at compile time; without it the call would
                // resolve back to this same method and recurse.
                tileProvider((RVBinaryTileProvider) provider);
            } else if (provider instanceof RVUrlTileProvider) {
                tileProvider((RVUrlTileProvider) provider);
            } else {
                // Any other subclass sets nothing: only a warning with its class is logged, and
                // this is still returned.
                RVLogger.w(TAG, "provider is not found " + provider.getClass());
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(final RVUrlTileProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253277")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253277", new Object[]{this, provider});
        }
        if (mSDKNode != null) {
            if (provider == null) {
                // Null is cast to choose the SDK's URL overload; the binary overload below clears
                // the source through the other SDK method.
                mSDKNode.tileProvider((ITileOverlayOptions.IUrlTileProvider) null);
            } else {
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(final RVBinaryTileProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "253283")) {
            return (RVTileOverlayOptions) change.ipc$dispatch("253283", new Object[]{this, provider});
        }
        if (mSDKNode != null) {
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }
}
