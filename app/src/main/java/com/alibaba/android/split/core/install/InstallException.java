/*
 * Unchecked exception carrying a numeric install error code, with a message that combines the code
 * and the text Constants.getMessage returns for it.
 */
package com.alibaba.android.split.core.install;

import com.alibaba.android.split.core.install.model.Constants;

public class InstallException extends RuntimeException {

    private final int errorCode;


    public InstallException(int errorCode) {
        super(String.format("Install Error(%d): %s", errorCode, Constants.getMessage(errorCode)));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
