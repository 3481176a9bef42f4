// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.mtop): the kernel is not had here.
// With no kernel nothing is sent: a sync call answers a failed response, an async call is dropped.
package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.app.api.App;

public class IMtopProxy {

    public static class Callback {
    }

    public SendMtopResponse requestInnerSync(SendMtopParams params) {
        return noKernel();
    }

    public SendMtopResponse requestSync(App app, SendMtopParams params) {
        return noKernel();
    }

    public void requestInnerAsync(SendMtopParams params, Callback callback) {
    }

    private static SendMtopResponse noKernel() {
        SendMtopResponse response = new SendMtopResponse();
        response.success = false;
        response.errorCode = "NO_MTOP";
        response.errorMsg = "mtop is not available";
        return response;
    }
}
