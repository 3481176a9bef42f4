// Stand-in for the offline-package cache core's Error: the outcome of a cache call, 0 meaning success.
package com.taobao.zcachecorewrapper.model;

import java.io.Serializable;

/** Carried in result bundles under "error"; errCode 0 is success, anything else a failure with errMsg. */
public class Error implements Serializable {
    public int errCode;
    public String errMsg;

    public Error() {
    }

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
