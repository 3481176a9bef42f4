/*
 * Adapts an engine App to the TinyApp interface. Most getters read the AppModel stored on the App
 * and fall back to start params, returning null or false when any level of the model is missing.
 * The navigation methods (pop, backPressed, exit, popToHome) decide between several actions:
 * popping pages, moving the host activity's task to the back under keep-alive, exiting the App, or
 * sending an event to the app. The choice depends on page count, the host activity's type and the
 * current page URL. Typed data is stored only through a TriverAppContext, and one lazily built
 * close-window helper is reused across exit calls.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;
import com.alibaba.triver.utils.PageUtils;

import java.util.List;

public class TriverAppWrapper implements TinyApp {

    private static final String TAG = "TriverAppWrapper";
    private App mApp;
    /**
     * Built on the first exit that reaches the close-window path and reused on every later exit.
     */
    private BaseCloseWindowPerform mExitAppPerform;


    public TriverAppWrapper(App app) {
        mApp = app;
    }

    @Override
    public String getAppId() {
        return mApp.getAppId();
    }

    @Override
    public String getAppFrameType() {
        return CommonUtils.getAppFrameType(mApp);
    }

    /**
     * The extend-info value wins, and the start param is read only when it is null or empty; with
     * no bizType in extend infos and "x" in start params the result is "x".
     */
    @Override
    public String getAppType(){
        String bizType = null;
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            bizType = appModel.getExtendInfos().getString("bizType");
        }
        if (TextUtils.isEmpty(bizType) && mApp.getStartParams() != null) {
            bizType = mApp.getStartParams().getString("bizType");
        }
        return bizType;
    }

    @Override
    public String getAppSubType(){
        String subBizType = null;

        // In debug builds the start params take precedence
        if (com.alibaba.triver.utils.CommonUtils.isApkDebug() && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
            if (!TextUtils.isEmpty(subBizType)) {
                return subBizType;
            }
        }

        // Outside debug builds, or when the debug start param is empty, the extend-info value wins
        // again and the start param is only a fallback.
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            subBizType = appModel.getExtendInfos().getString("subBizType");
        }
        if (TextUtils.isEmpty(subBizType) && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
        }
        return subBizType;
    }

    /**
     * Returns null unless the app model, its app info and the template config are all present.
     */
    @Override
    public String getTemplateId() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }
        return null;
    }

    @Override
    public String getTemplateAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getAppKey();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        AppModel appModel = getAppModel();
        if (appModel != null) {
            return appModel.getAppVersion();
        }
        return null;
    }

    @Override
    public String getAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getAppKey();
        }
        return null;
    }

    @Override
    public String getAppDesc() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getDesc();
        }
        return null;
    }

    /**
     * A non-empty alias is preferred; with alias "" and name "Shop" the result is "Shop".
     */
    @Override
    public String getAppName() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())){
                return appModel.getAppInfoModel().getAlias();
            }
            return appModel.getAppInfoModel().getName();
        }
        return null;
    }

    @Override
    public String getAppLogo() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getLogo();
        }
        return null;
    }

    /**
     * fastjson's getBooleanValue yields false for an absent key, so a missing flag reads as
     * disabled.
     */
    @Override
    public boolean isFavorEnable() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("favorEnable");
        }
        return false;
    }

    @Override
    public boolean isSpecialFavor() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("specialFavor");
        }
        return false;
    }

    @Override
    public Page getActivePage() {
        // Builds a new wrapper on each call, pairing the App's current active page with this
        // wrapper.
        return new TriverPageWrapper(mApp.getActivePage(), this);
    }

    @Override
    public void openPage(String page, Bundle options) {
        if (mApp != null && mApp.getActivePage() != null) {
            PageUtils.pushPage(mApp.getActivePage(), page, options);
        }
    }

    /**
     * On the last page with keep-alive enabled, the host activity's task is sent to the back
     * instead of popping, so the App stays alive; the app context's context is cast to Activity
     * here.
     */
    @Override
    public void pop(JSONObject bundle) {
        if (mApp.getChildCount() <= 1) {
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp)
                    && mApp.getAppContext() != null
                    && mApp.getAppContext().getContext() != null) {
                Activity activity = (Activity) mApp.getAppContext().getContext();
                activity.moveTaskToBack(false);
            } else {
                mApp.popPage(bundle);
            }
        } else {
            mApp.popPage(bundle);
        }
    }

    @Override
    public boolean backPressed() {
        // On the first page the press is handled by exit() and reported as consumed; otherwise the
        // App's own result is returned.
        if (mApp.isFirstPage()) {
            exit();
            return true;
        } else {
            return mApp.backPressed();
        }
    }

    @Override
    public void exit() {
        // Embedded apps exit every page above index 0, from the top down, and leave the first page
        // and the host in place; with one page nothing happens.
        if (isEmbedApp()) {
            for (int i = mApp.getChildCount() - 1; i > 0; i--) {
                mApp.getPageByIndex(i).exit(false);
            }
            return;
        }
        if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp)
                && mApp.getAppContext() != null
                && mApp.getAppContext().getContext() != null) {
            Activity activity = (Activity) mApp.getAppContext().getContext();
            // Only a TriverSubActivityX that is the root of its task is moved back; any other
            // activity falls through to the normal exit steps.
            if (activity instanceof TriverSubActivity.TriverSubActivityX && activity.isTaskRoot()) {
                activity.moveTaskToBack(false);
                return;
            }
        }
        // Unless this downgrade switch is on, an App whose active page is missing or not yet
        // loaded exits at once, bypassing the close-window helper.
        if (!com.alibaba.triver.utils.CommonUtils.downgradePreventCloseChange()) {
            if (mApp != null && (mApp.getActivePage() == null || !mApp.getActivePage().isPageLoaded())) {
                mApp.exit();
                return;
            }
        }
        if (mApp.isFirstPage() && mApp.getActivePage() != null && TRiverUtils.isAuthPage(mApp.getActivePage().getPageURI())) {
            mApp.exit();
        } else {
            // The helper's performCloseWindow hook exits the App and then reports true to any
            // callback it is given.
            if (mExitAppPerform == null) {
                mExitAppPerform = new BaseCloseWindowPerform(mApp) {
                    @Override
                    protected void performCloseWindow(GoBackCallback callback) {
                        TriverAppWrapper.this.mApp.exit();
                        if (callback != null) {
                            callback.afterProcess(true);
                        }
                    }
                };
            }
            mExitAppPerform.exitApp(null);
        }
    }

    /**
     * Resolves the home URL and matches its hash part against the first page's URL. It then
     * chooses one action: pop back to the first page, relaunch from the home URL, or send
     * onBackHomeClick to the app. An empty home URL makes this a no-op, and any exception is
     * logged and swallowed.
     */
    @Override
    public void popToHome() {
        try {
            String homePage = getHomePageUrl();
            if (TextUtils.isEmpty(homePage)) {
                return;
            }

            boolean isHomePageAlive = false;

            com.alibaba.ariver.app.api.Page firstPage = mApp.getPageByIndex(0);
            if (firstPage != null && TextUtils.equals(UrlUtils.getHash(homePage), UrlUtils.getHash(firstPage.getPageURI()))) {
                //the first page is home page.
                isHomePageAlive = true;
            }

            com.alibaba.ariver.app.api.Page activePage = mApp.getActivePage();
            if (isHomePageAlive) {
                // With four pages the offset is -4 + 1 = -3, the distance from the top page back
                // to index 0.
                mApp.popTo(-mApp.getChildCount() + 1, false, null);
            } else if (firstPage != null && TRiverUtils.isAuthPage(firstPage.getPageURI())) {
                //当前打开的页面是授权页，从initParam里拿下初始url唤醒小程序
                mApp.relaunchToUrl(homePage, getStartParams(), getSceneParams());
            } else if (activePage != null && TRiverUtils.isAboutPage(activePage.getPageURI())) {
                // An active about page also pops back to the first page, even when the first page
                // is not the home page.
                mApp.popTo(-mApp.getChildCount() + 1, false, null);
            } else {
                //home page is not alive.
                AppUtils.sendToApp(mApp, "onBackHomeClick", null, null);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "popToHome error", e);
        }
    }

    /**
     * Tries three sources in order: the main URL, the first tab bar item's URL, then the first
     * page listed in AppConfigModel. Each is joined to the vhost with FileUtils.combinePath.
     * Returns null when the AppModel or its app info is missing or no source yields a value.
     */
    private String getHomePageUrl() {
        AppModel appModel = mApp.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            //vhost + mainUrl
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
                return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), appModel.getAppInfoModel().getMainUrl());
            }
            //tabbar's first url.
            if (mApp.getAppContext() != null
                && mApp.getAppContext().getTabBar() != null
                && mApp.getAppContext().getTabBar().getTabbarModel() != null
                && mApp.getAppContext().getTabBar().getTabbarModel().getItems() != null
                && !mApp.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {

                TabBarItemModel tabBarItemModel = (TabBarItemModel) mApp.getAppContext().getTabBar().getTabbarModel().getItems().get(0);
                if (tabBarItemModel != null && !TextUtils.isEmpty(tabBarItemModel.getUrl())) {
                    return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(),
                        tabBarItemModel.getUrl());
                }
            }
            //AppConfigModel's first page.
            AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
            if (appConfigModel != null && appConfigModel.getPages() != null && !appConfigModel.getPages().isEmpty()) {
                // For pages ["pages/index/index"] this yields "index.html#pages/index/index"
                // before the vhost is prepended.
                String firstPage = "index.html#" + appConfigModel.getPages().get(0);
                return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), firstPage);
            }
        }
        return null;
    }

    @Override
    public void sendGlobalEvent(String event, JSONObject param) {
        // Nothing is sent without an active page. Only the active page's render receives the
        // event, and a null param sends an empty object.
        if (mApp != null && mApp.getActivePage() != null) {
            //世界线广播的事件都封装到到data字段
            JSONObject object = new JSONObject();
            if (param != null) {
                object.put("data", param);
            }
            Worker jsWorker = EngineUtils.getWorker(mApp.getEngineProxy());
            EngineUtils.sendToRender(mApp.getActivePage().getRender(), jsWorker, event, object, null);
        }
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        // AppModel always comes from the App itself; every other class is served only by a
        // TriverAppContext, so other contexts yield null.
        if (clazz == AppModel.class) {
            return (T) getAppModel();
        }
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            return ((TriverAppContext) mApp.getAppContext()).getData(clazz);
        }
        return null;
    }

    @Override
    public <T> void addData(Class<T> clazz, T data) {
        // With any other context the data is dropped, and a later getData for that class returns
        // null.
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            ((TriverAppContext) mApp.getAppContext()).addData(clazz, data);
        }
    }

    @Override
    public String getStartUrl() {
        if (mApp != null && mApp.getStartParams() != null) {
            // The start URL is read from the "ori_url" start param.
            return mApp.getStartParams().getString("ori_url");
        }
        return null;
    }

    @Override
    public Bundle getStartParams() {
        return mApp.getStartParams();
    }

    @Override
    public long getStartToken() {
        return mApp.getStartToken();
    }

    @Override
    public Bundle getSceneParams() {
        return mApp.getSceneParams();
    }

    /**
     * The remote switch defaults to "true". When it is off, the result depends only on whether
     * StatusGetter reports any entries. When it is on, a main-package permission model or any
     * plugin with a permission counts as authorised. Any exception is logged and yields false.
     */
    @Override
    public boolean hasAuth() {
        try {
            if (mApp == null) {
                return false;
            }
            DynamicPluginInfo dynamicInfo = mApp.getData(DynamicPluginInfo.class);
            AppModel appModel = mApp.getData(AppModel.class);
            String subscribeValue = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true");
            if (!"true".equals(subscribeValue)) {
                return !StatusGetter.get(appModel, dynamicInfo, false).isEmpty();
            }
            //如果有主包权限
            if (appModel.getPermissionModel() != null) {
                return true;
            }

            //如果有插件权限
            if (dynamicInfo != null) {
                List<PluginModel> tinyDynamicViewModels = dynamicInfo.getPluginModels();
                if (tinyDynamicViewModels != null) {
                    for (PluginModel tinyDynamicViewModel : tinyDynamicViewModels) {
                        if (tinyDynamicViewModel.getPermission() != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    @Override
    public int getPageCount() {
        // Counts alive pages, not App children.
        return mApp.getAlivePageCount();
    }

    /**
     * True whenever the host context is not a TriverActivity, including when that context is null;
     * false only when the App or its app context is null.
     */
    @Override
    public boolean isEmbedApp(){
        if (mApp != null && mApp.getAppContext() != null) {
            return !(mApp.getAppContext().getContext() instanceof TriverActivity);
        }
        return false;
    }

    /**
     * Depends on the app context's type, not the host activity, so it can differ from isEmbedApp.
     */
    @Override
    public boolean isEmbedView() {
        if (mApp != null) {
            return mApp.getAppContext() instanceof EmbedAppContext;
        }
        return false;
    }

    @Override
    public void restart() {
        // Only non-embedded apps restart, reloading from the server with the original start
        // params.
        if (mApp != null) {
            if (!isEmbedApp()) {
                mApp.restartFromServer(mApp.getStartParams());
            }
        }
    }

    @Override
    public void putStringValue(String key, String value) {
        mApp.putStringValue(key, value);
    }

    @Override
    public String getStringValue(String key) {
        return mApp.getStringValue(key);
    }

    @Override
    public JSONObject getJsonValue(String key) {
        return mApp.getJsonValue(key);
    }

    /**
     * Shared source of the AppModel for the metadata getters above.
     */
    public AppModel getAppModel() {
        return mApp.getData(AppModel.class);
    }

    public App getApp(){
        return mApp;
    }

    @Override
    public boolean isWindmillApp() {
        return false;
    }
}
