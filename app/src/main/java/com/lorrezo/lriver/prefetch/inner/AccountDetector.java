/*
 * Tells whether the account user ID differs from the one seen on the previous call.
 */
package com.lorrezo.lriver.prefetch.inner;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;

public class AccountDetector {
    private volatile String lastUserId;

    /**
     * The first call, or any call after an empty ID was stored, only records the ID and returns
     * false. Otherwise it compares and stores: last "A", now "B" returns true and stores "B"; a
     * following "B" returns false.
     */
    public boolean isUserChanged(App app) {
        if (TextUtils.isEmpty(lastUserId)) {
            lastUserId = RVProxy.get(RVAccountService.class).getUserId(app);
            return false;
        } else {
            String userId = RVProxy.get(RVAccountService.class).getUserId(app);
            boolean changed = !TextUtils.equals(lastUserId, userId);
            lastUserId = userId;
            return changed;
        }
    }
}
