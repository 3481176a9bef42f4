/* Stand-in for the business error reporter SDK: its report server is not had here, so each report goes to
 * the device log (tag "BizErrorReporter"). */
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

public class BizErrorReporter {
    private static final String TAG = "BizErrorReporter";
    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    /** Logs the report; false when it lacks the business type or aggregation type that every report needs. */
    public boolean send(Context context, BizErrorModule module) {
        if (module == null || module.businessType == null || module.aggregationType == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder()
                .append(module.businessType).append(' ')
                .append(module.aggregationType).append(" id=").append(module.exceptionId)
                .append(" code=").append(module.exceptionCode)
                .append(" version=").append(module.exceptionVersion)
                .append(" detail=").append(module.exceptionDetail);
        if (module.exceptionArgs != null) {
            sb.append(" args=").append(module.exceptionArgs);
        }
        if (module.thread != null) {
            sb.append(" thread=").append(module.thread.getName());
        }
        if (module.aggregationType == AggregationType.STACK && module.throwable != null) {
            Log.e(TAG, sb.toString(), module.throwable);
        } else {
            Log.e(TAG, sb.toString());
        }
        return true;
    }
}
