/*
 * Implements CheckBaseService by forwarding each call to the matching static CheckSDKBase method.
 */
package com.selnelor.checksdk;

import android.app.Application;

import com.selnelor.checksdkservice.CheckBaseService;

import java.util.Map;

public class CheckBaseServiceImpl implements CheckBaseService {

    @Override
    public String report(Map<String, Object> params) {
        return CheckSDKBase.report(params);
    }

    @Override
    public void init(Application application) {
        // The Application argument is not passed on; the native init takes no arguments.
        CheckSDKBase.init();
    }

    @Override
    public void destroy() {
        CheckSDKBase.destroy();
    }
}
