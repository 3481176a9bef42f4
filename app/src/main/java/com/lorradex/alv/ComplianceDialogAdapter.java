/*
 * Routes bridge calls to the compliance-dialog callbacks by funcId. For 223100 it unwraps the
 * outer set under -99999979 and the instance set under -999902, then passes the boolean at key
 * 223101 to handleComplianceDialog. For 223110 it calls handleMarketFailedComplianceDialog with no
 * arguments, and other ids do nothing. Every path returns null.
 */
package com.lorradex.alv;

import android.util.SparseArray;

import com.lorradex.dispatch.BridgeHost;
import com.lorradex.gv.IDownloadButtonClickListener;
import com.lorradex.event4.ValueBundle;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.LongSupplier;

/** 合规弹窗回调 */
@VersionInfo(version = {0, 1, 1857, 39})
public abstract class ComplianceDialogAdapter extends BridgeHost implements IDownloadButtonClickListener, LongSupplier {

    @Override
    public <T> T applyFunction(int funcId, PluginValueSet params, Class<T> type) {
        if (params == null) {
            return null;
        }
        switch (funcId) {
            case 223100: {
                PluginValueSet valueSet = ValueBundle.wrap(ValueBundle.wrap(params.objectValue(-99999979, SparseArray.class)).build().objectValue(-999902, SparseArray.class)).build();
                boolean isCanseInstall = valueSet.booleanValue(223101);
                handleComplianceDialog(isCanseInstall);
            }
            break;
            // This id carries no data, so params are never unwrapped; as the last case, it needs
            // no break.
            case 223110:{
                handleMarketFailedComplianceDialog();
            }
        }
        return null;
    }

    @Override
    public long getAsLong() {
        return -99999981;
    }
}
