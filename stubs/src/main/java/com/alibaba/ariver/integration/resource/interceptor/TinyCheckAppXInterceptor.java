// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.resource.interceptor): the kernel is not had here.
// The kernel's check that the appx framework package is new enough for the app; with no kernel there is no
// framework package to update, so the check passes and the interceptor takes over no prepare step.
package com.alibaba.ariver.integration.resource.interceptor;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

public class TinyCheckAppXInterceptor implements StepInterceptor {

    protected PrepareContext mPrepareContext;
    protected PrepareCallback mPrepareCallback;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        mPrepareContext = context;
        mPrepareCallback = callback;
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException e, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel app) {
    }

    protected boolean notNeedCheckSdkVersion(PrepareContext context) { return false; }

    /** Whether the installed appx framework is new enough for the app. */
    public boolean checkAppxMinVersion(PrepareContext context) { return true; }

    public void onUpdateSuccess(boolean isMinNebula) { }

    public void onUpdateFail(boolean isMinNebula) { }
}
