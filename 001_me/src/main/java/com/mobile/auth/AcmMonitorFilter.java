/*
 * Accepts a key only when the inherited monitor exists and accepts it; any error is reported and
 * counts as a rejection.
 */
package com.mobile.auth;

import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.nirvana.tools.logger.model.ACMMonitorRecord;

public class AcmMonitorFilter extends BaseMonitorFilter<ACMMonitorRecord> {
    @Override
    protected boolean filter(String secKey) {
        try {
            return monitor != null && monitor.accept(secKey);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
            return false;
        }
    }
}
