/*
 * Fetches the server time over RPC and, on success, stores it through OtpSeedUpdate. The outcome
 * is reported as a boolean "success" in a Bundle. syncServerTime wraps syncOtpSeed, so any
 * Throwable, such as a failed RPC, becomes success=false instead of an exception.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.GetServerTimeResPB;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

/**
 * 同步服务端时间API
 */
public class ServerTimeAyncService extends AbstractInsideService {
    @Override
    public Object startForResult(Object param) throws Exception {
        return syncServerTime((Bundle) param);
    }


    /**
     * The incoming params Bundle is not read.
     */
    public Bundle syncServerTime(Bundle params) throws Exception {
        Bundle result = new Bundle();
        try {
            // The Bundle created above is used only when syncOtpSeed throws; otherwise it is
            // replaced by the one syncOtpSeed returns.
            result = syncOtpSeed();
        } catch (Throwable t) {
            result.putBoolean("success", false);
            LoggerFactory.getExceptionLogger().logException("otp", "SecurityUpdateServerTimeEx", t);
        }
        return result;

    }

    private Bundle syncOtpSeed() throws Exception {
        Bundle result = new Bundle();
        GetServerTimeResPB serverTimeResPB = BarcodeFacadeFactory.getPayRpcFacade().getServerTime();
        // Only a successful response is saved. A failed one returns success=false without calling
        // saveServerTimespan.
        if (serverTimeResPB.success) {
            new OtpSeedUpdate("Service").saveServerTimespan(false, serverTimeResPB.serverTime);
            result.putBoolean("success", true);
        } else {
            result.putBoolean("success", false);
            return result;
        }
        return result;
    }
}
