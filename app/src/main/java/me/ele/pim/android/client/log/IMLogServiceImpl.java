/*
 * Exposes logging settings by forwarding the log directory and retention days to PIMLogUtil and
 * storing an error reporter on the shared IMState.
 */
package me.ele.pim.android.client.log;

import android.content.Context;

import me.ele.pim.android.client.IMErrorReporter;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.utils.PIMLogUtil;

public class IMLogServiceImpl implements IMLogService {
    
    private IMState imState;
    
    public IMLogServiceImpl(Context context, IMState imState) {
        this.imState = imState;
        // The application context is passed so the log utility does not hold on to the caller's
        // short-lived context.
        PIMLogUtil.init(context.getApplicationContext());
    }

    @Override
    public void registerIMErrorReporter(IMErrorReporter errorReporter) {
        // With a null IMState the reporter is dropped without notice.
        if (imState != null) {
            imState.setImErrorReporter(errorReporter);
        }
    }

    @Override
    public String getLogDirPath() {
        return PIMLogUtil.getLogPath();
    }

    @Override
    public void setLogDirPath(String logDirPath) {
        PIMLogUtil.setLogPath(logDirPath);
    }

    @Override
    public void setMaxStorageDays(int maxStorageDays) {
        PIMLogUtil.setMaxStorageDays(maxStorageDays);
    }

}
