/*
 * Drives the launch prepare steps through the base prepare controller with a fixed set of step
 * interceptors, and fills the launch entry info once app info arrives. The constructor binds the
 * context and callback and then installs the interceptors. The prepare checker is always
 * installed, the appx update check unless a switch disables it, and the local debug interceptor in
 * debug builds. When app info arrives, the entry title, icon, slogan and extra info are set and
 * stored back on the context. Errors are also forwarded to the callback unless the scene marks the
 * package resources as online.
 */
package com.alibaba.triver.resource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.resource.debug.LocalDebugInterceptor;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchPrepareController extends BasePrepareController {

    /**----------------------错误日志-----------------------*/
    private static final int NORMAL_ERROR_CODE = 1001;
    private static final int DEBUG_ERROR_CODE = 50002;
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d";
    /**----------------------错误日志-----------------------*/

    private PrepareContext mPrepareContext;


    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);

    private static final String TAG = "Ariver:LaunchPrepareController";

    public LaunchPrepareController(PrepareContext context, PrepareCallback callback) {
        bindContext(context, callback);
        mPrepareContext = context;
        List<StepInterceptor> stepInterceptors = new ArrayList<>();
        // The prepare checker is added unconditionally, so it is present in every configuration.
        stepInterceptors.add(new AppPrepareChecker());
        // online
        if (!CommonUtils.closeAppxForceUndate()){
            stepInterceptors.add(new TriverTinyCheckAppXInterceptor()); //检测是否更新appx版本
        }
        // debug
        if(CommonUtils.isApkDebug()) {   //本地调试
            stepInterceptors.add(new LocalDebugInterceptor());
        }
        setInterceptors(stepInterceptors);
    }

    @Override
    public void onGetAppInfo(@NonNull AppModel appInfoModel) {
        super.onGetAppInfo(appInfoModel);

        // Without an app info model the entry info is left untouched, although the base class has
        // already handled the model.
        if(appInfoModel.getAppInfoModel() == null){
            return;
        }

        // Reuses the entry info from the prepare context when present, so fields set earlier are
        // kept unless they are overwritten below.
        EntryInfo entryInfo = mPrepareContext.getEntryInfo();
        if (entryInfo == null) {
            entryInfo = new EntryInfo();
        }
        // The alias wins over the name when it is non-empty. For example, an alias of "" with the
        // name "Shop" gives the title "Shop".
        if (!TextUtils.isEmpty(appInfoModel.getAppInfoModel().getAlias())) {
            entryInfo.title = appInfoModel.getAppInfoModel().getAlias();
        } else {
            entryInfo.title = appInfoModel.getAppInfoModel().getName();
        }

        entryInfo.iconUrl = appInfoModel.getAppInfoModel().getLogo();
        entryInfo.slogan = appInfoModel.getAppInfoModel().getDesc();

        if (entryInfo.extraInfo == null) {
            entryInfo.extraInfo = new JSONObject();
        }
        //塞入extendInfo
        if (appInfoModel.getExtendInfos() != null) {
            // Clones are stored rather than the app model's own JSON objects.
            entryInfo.extraInfo.put("extendInfo", appInfoModel.getExtendInfos().clone());
            //app loading设置
            JSONObject loading = appInfoModel.getExtendInfos().getJSONObject("appLoadingConfig");
            if(loading != null) {
                entryInfo.extraInfo.put("appLoadingConfig", loading.clone());
            }
        } else {
            // An explicit null entry marks that the app has no extend infos and overwrites any
            // earlier value.
            entryInfo.extraInfo.put("extendInfo", null);
        }

        context.setEntryInfo(entryInfo);
    }

    public PrepareStep getCurrentPrepareStep(){
        return currentExecutingStep;
    }

    @Override
    public void moveToError(PrepareException exception) {
        super.moveToError(exception);
        // The base error handling always runs. The callback is skipped only when the
        // PKG_RESOURCE_ONLINE scene flag is true; a missing flag reads as false, so the callback
        // fires.
        if (callback != null && !context.getSceneParams().getBoolean("PKG_RESOURCE_ONLINE")) {
            callback.prepareFail(context.getPrepareData(), exception);
        }
    }
}
