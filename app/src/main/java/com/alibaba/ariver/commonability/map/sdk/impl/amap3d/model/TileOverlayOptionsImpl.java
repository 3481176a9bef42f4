/*
 * Adapts the map module's tile-overlay option builder to the AMap 3D SDK by holding a
 * TileOverlayOptions object and forwarding each setting to it. Each setter first checks the
 * class's patch hook, and when that hook claims the method's key, it returns whatever the
 * dispatched call returns. Otherwise it writes the value into the SDK object and returns this so
 * calls chain. The two tileProvider overloads wrap the caller's URL-based or byte-based provider
 * in an anonymous SDK-side provider that forwards width, height and tile requests back to it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlayOptions;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URL;

public class TileOverlayOptionsImpl extends AMap3DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Builds a fresh TileOverlayOptions for the base class, so two wrappers never share SDK option
     * state.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        // This check runs in every method here: the key string and the arguments, boxed in an
        // Object array with this first, go to ipc$dispatch, and its result is cast to the method's
        // return type. The body below runs only when support returns false.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252929")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252929", new Object[]{this, enabled});
        }
        // The flag goes straight to the SDK object with no check, and returning this lets calls
        // chain, as in diskCacheEnabled(true).diskCacheDir(dir).diskCacheSize(size).
        mSDKNode.diskCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252918")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252918", new Object[]{this, dir});
        }
        // dir is forwarded as given, with null or empty strings included, since this method does
        // not check it.
        mSDKNode.diskCacheDir(dir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252937")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252937", new Object[]{this, size});
        }
        // size reaches the SDK unchanged, with zero or negative values included, since nothing
        // here bounds it.
        mSDKNode.diskCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252957")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252957", new Object[]{this, enabled});
        }
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252949")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252949", new Object[]{this, size});
        }
        // Like diskCacheSize, the value is passed through without any range check.
        mSDKNode.memCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252985")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252985", new Object[]{this, zIndex});
        }
        // The float is forwarded unchanged, and this wrapper applies no ordering rule of its own.
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final ITileOverlayOptions.IUrlTileProvider tileProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252970")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252970", new Object[]{this, tileProvider});
        }
        // A null provider is handed on as null rather than wrapped, so the anonymous adapter below
        // can rely on its captured provider being non-null.
        if (tileProvider != null) {
            // The adapter asks the caller's provider for width, height and URL on every call, not
            // once at setup, so a provider whose answers change is seen with its current values.
            mSDKNode.tileProvider(new BaseUrlTileProvider() {
                // The anonymous class has its own patch hook, separate from the outer class's, so
                // the outer hook does not redirect these callbacks.
                private static transient IpChange $ipChange;

                @Override
                public int getTileWidth() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252815")) {
                        return (Integer) innerChange.ipc$dispatch("252815", new Object[]{this});
                    }
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252789")) {
                        return (Integer) innerChange.ipc$dispatch("252789", new Object[]{this});
                    }
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252801")) {
                        return (URL) innerChange.ipc$dispatch("252801", new Object[]{this, x, y, zoom});
                    }
                    // The same x, y and zoom reach the caller's provider, so for getTileUrl(3, 5,
                    // 10) its URL is returned unchanged, with null included.
                    return tileProvider.getTileUrl(x, y, zoom);
                }
            });
        } else {
            // Only the SDK's provider is set to null here, so no adapter object is created.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    /**
     * This is the byte-based counterpart of the URL overload. It has the same null handling and
     * per-call forwarding, but tiles come back as raw data instead of a URL.
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final ITileOverlayOptions.IBinaryTileProvider tileProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252980")) {
            return (ITileOverlayOptions) change.ipc$dispatch("252980", new Object[]{this, tileProvider});
        }
        if (tileProvider != null) {
            mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                private static transient IpChange $ipChange;

                @Override
                public int getTileWidth() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252875")) {
                        return (Integer) innerChange.ipc$dispatch("252875", new Object[]{this});
                    }
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252861")) {
                        return (Integer) innerChange.ipc$dispatch("252861", new Object[]{this});
                    }
                    return tileProvider.getTileHeight();
                }

                @Override
                public byte[] getTileData(int x, int y, int zoom) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "252843")) {
                        return (byte[]) innerChange.ipc$dispatch("252843", new Object[]{this, x, y, zoom});
                    }
                    // The caller's byte array is returned as is, since this method does not copy
                    // it.
                    return tileProvider.getTileData(x, y, zoom);
                }
            });
        } else {
            // As in the URL overload, null goes to the SDK unwrapped.
            mSDKNode.tileProvider(null);
        }
        return this;
    }
}
