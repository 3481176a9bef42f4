/*
 * Installs mock app info for one fixed app id when the SETUP preparation step has finished, using
 * an asset whose name is built from that id. Unlike LocalDebugInterceptor, it has no debug-build
 * check, does no placeholder replacement and leaves the package URL as the asset gives it. init
 * stores the context that after needs, and every hook returns false.
 */
package com.alibaba.triver.resource.debug;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSONObject;

public class ZCacheTestInterceptor implements StepInterceptor {

    private PrepareContext mPrepareContext;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        this.mPrepareContext = context;
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        // The app id is compared by string equality, so any other app passes through this
        // interceptor untouched.
        if(step.getType() == StepType.SETUP && mPrepareContext.getAppId().equals("3000000000000103")) {
            //prepare mock appinfo
            String appinfoJson = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "3000000000000103.appinfo.json");
            // The asset is parsed as-is, so every field of the model, including the package URL,
            // comes from the file.
            AppModel appModel = JSONObject.parseObject(appinfoJson, AppModel.class);
            mPrepareContext.setupAppInfo(appModel);

            // As in LocalDebugInterceptor, the context is marked as lacking original app info and
            // switches to ASYNC update mode.
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;
        }
        return false;
    }

    @Override
    public boolean onError(PrepareException e, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel app) {

    }
}
