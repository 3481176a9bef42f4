/*
 * In debug builds, once the SETUP step has run, the app info is replaced with a mock built from a
 * bundled JSON asset. That mock points its package URL at the download URL from the debug info.
 * init reads the debug info from the scene params, and after() uses it. Every hook returns false.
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
import com.alibaba.triver.utils.CommonUtils;

public class LocalDebugInterceptor implements StepInterceptor {

    private PrepareContext mPrepareContext;
    private DebugInfo mDebugInfo;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        this.mPrepareContext = context;

        // Debug info is read only in debug builds with scene params present; otherwise mDebugInfo
        // stays null and after() does nothing.
        if (CommonUtils.isApkDebug() && mPrepareContext.getSceneParams() != null) {
            mDebugInfo = (DebugInfo) mPrepareContext.getSceneParams().getSerializable("debugInfo");
        }
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        // This acts only after the SETUP step and only when debug info was found in init.
        if(step.getType() == StepType.SETUP && mDebugInfo != null) {
            //prepare mock appinfo
            String appinfoJson = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "triver.mock.appinfo.json");
            String url = mDebugInfo.getDownloadUrl();
            // String.replace swaps every "<id>" placeholder in the asset text for the current app
            // id before parsing, so the mock model carries this app's id.
            appinfoJson = appinfoJson.replace("<id>", mPrepareContext.getAppId());
            AppModel appModel = JSONObject.parseObject(appinfoJson, AppModel.class);
            // The debug download URL overrides whatever package URL the asset holds.
            appModel.getAppInfoModel().setPackageUrl(url);

            mPrepareContext.setupAppInfo(appModel);

            // After the mock is installed, the context records that the original request had no
            // app info and sets the update mode to ASYNC.
            mPrepareContext.setOriginHasAppInfo(false);
            mPrepareContext.updateMode = UpdateMode.ASYNC;

            // delete pkg file when exit
            mPrepareContext.getSceneParams().putBoolean("deleteFileWhenExit", true);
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
