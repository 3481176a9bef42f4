/*
 * Turns bridge calls into a single no-argument onItemClick callback for subclasses. applyFunction
 * unwraps the outer value set stored under -99999979. For funcId 223200 it then unwraps the
 * instance set under -999902 and pulls three Function values from keys 223201 to 223203. Both
 * onItemClick overloads ignore their arguments and forward to the abstract onItemClick().
 */
package com.lorradex.alv;

import android.util.SparseArray;

import com.lorradex.dispatch.BridgeHost;
import com.lorradex.gv.OnItemClickListener;
import com.lorradex.pw.DownloadController;
import com.lorradex.pw.DownloadEventConfig;
import com.lorradex.pw.DownloadModel;
import com.lorradex.event4.ValueBundle;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.Function;
import java.util.function.LongSupplier;

/** 应用下载Item回调 */
@VersionInfo(version = {0, 1, 1857, 72})
public abstract class DownloadItemHandler extends BridgeHost implements OnItemClickListener, LongSupplier {


    @Override
    public <T> T applyFunction(int funcId, PluginValueSet params, Class<T> type) {
        if (params == null) {
            return null;
        }
        // The outer set is unwrapped before funcId is checked, so this happens for every call,
        // including ids that are ignored.
        PluginValueSet valueSet = ValueBundle.wrap(params.objectValue(-99999979, SparseArray.class)).build();
        switch (funcId) {
            case 223200: {
                if (valueSet != null) {
                    PluginValueSet instanceValueSet = ValueBundle.wrap(valueSet.objectValue(-999902, SparseArray.class)).build();
                    this.onItemClick(instanceValueSet.objectValue(223201, Function.class),
                            instanceValueSet.objectValue(223202, Function.class),
                            instanceValueSet.objectValue(223203, Function.class));
                }
            }
            // Any funcId other than 223200 ends here and returns null, and the type argument is
            // never read.
            break;
        }
        return null;
    }

    // The three Functions are fetched from the bundle but never invoked; this call only fires the
    // subclass callback.
    private void onItemClick(Function<SparseArray<Object>, Object> getModel,
                            Function<SparseArray<Object>, Object> getEventConfig,
                            Function<SparseArray<Object>, Object> getController) {
        onItemClick();
    }

    @Override
    public void onItemClick(DownloadModel downloadModel, final DownloadEventConfig eventConfig, DownloadController downloadController) {
        onItemClick();
    }

    public abstract void onItemClick();

    @Override
    public long getAsLong() {
        return -99999981;
    }
}
