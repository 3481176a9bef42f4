/*
 * Returns the current user id stored under the key "currentUserId" in SecurityShareStore. The id
 * is either returned from startForResult or passed to the callback given to start.
 */
package com.alipay.loginfacade.insideservice;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.accountbiz.sp.SecurityShareStore;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Obtain userid service
 *
 */
public class GetUserIdService implements IInsideService<Void, String> {

    static {
        ReportUtil.addClassCallTime(-724763598);
        ReportUtil.addClassCallTime(-816137386);
    }

    @Override
    public void start(Void aVoid) throws Exception {

        // Only the callback and result forms work; this one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void start(IInsideServiceCallback<String> iInsideServiceCallback, Void aVoid)
        throws Exception {
        // With a null callback the store is not read at all.
        if (null != iInsideServiceCallback) {
            iInsideServiceCallback.onComplted(startForResult(null));

        }
    }

    @Override
    public String startForResult(Void aVoid) throws Exception {

        // The stored string is passed back without any check on its value.
        return  SecurityShareStore.getString(LauncherApplication.getApplication(), "currentUserId");
    }
}
