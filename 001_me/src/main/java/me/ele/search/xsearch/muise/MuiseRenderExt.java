/*
 * Renders a search result card through a MUS instance, adding to the data source renderer a set of
 * switches read once from SearchGlobal. When none of the template, async or reuse switches is on,
 * every render step goes to the parent class. Otherwise renderInstanceOnline checks the
 * TemplateBean and loads the template content, using a prebuild copy as a fallback, then hands it
 * to renderInstance. renderInstance sets up or reuses the instance, attaches a listener that
 * reports errors and forwards each callback, then prepares and renders with the generated data
 * JSON. refresh works only on the instance that renderInstance stored in mMusInstance, so a render
 * must come first.
 */
package me.ele.search.xsearch.muise;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateContent;
import com.taobao.android.searchbaseframe.track.XSWeexRenderTrackEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSAppMonitor;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.xsearchplugin.muise.MuiseDatasourceRenderer;
import com.taobao.android.xsearchplugin.weex.weex.XSearchActionPerformer;

import java.util.HashMap;
import java.util.Map;

import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.SearchExecutor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.SearchGlobals;

/**
 * Each override below either passes straight to MuiseDatasourceRenderer or, when its switches
 * allow, runs its own version of the same step.
 */
public class MuiseRenderExt extends MuiseDatasourceRenderer {

    /**
     * Only refresh logs under this tag; the render methods log under the literal "AbsMuiseRender".
     */
    private static final String LOG_TAG = "AbsMuiseRenderExt";
    /**
     * All six switches are final and read only in the constructor, so a later change in
     * SearchGlobal does not reach a renderer that already exists.
     */
    private final boolean enableMuiseTemplate;
    private final boolean enableMuiseAsync;
    private final boolean muiseEnabled;
    private final boolean enableMuiseRefresh;
    private final boolean enableMuiseReuse;
    private final boolean enableWeexDataSource;

    public MuiseRenderExt(Activity activity, SCore core, WidgetModelAdapter<?> widgetAdapter, IMUSRenderListener renderListener, XSearchActionPerformer actionPerformer) {
        super(activity, core, widgetAdapter, renderListener, actionPerformer);
        enableMuiseTemplate = SearchGlobal.getInstance(getActivity()).isOptimizeFpsC40Cache();
        enableMuiseAsync = SearchGlobal.getInstance(getActivity()).isOptimizeFpsC41Cache();
        enableMuiseReuse = SearchGlobal.getInstance(getActivity()).isOptimizeFpsC42Cache();
        // This OR is the single gate for renderInstanceOnline and renderInstance; for example,
        // with only the reuse switch on it is true and both methods take their own path.
        muiseEnabled = enableMuiseAsync || enableMuiseReuse || enableMuiseTemplate;
        // The refresh and data-source switches are not part of muiseEnabled; they affect only
        // refresh.
        enableMuiseRefresh = SearchGlobal.getInstance(getActivity()).isOptimizeFpsC51Cache();
        enableWeexDataSource = SearchGlobal.getInstance(getActivity()).isOptimizeFpsC52Cache();

    }


    @Override
    public boolean render(MuiseBean muiseBean, @Nullable Map<String, Object> data) {
        // Passes through unchanged; the render path changes through the renderInstanceOnline and
        // renderInstance overrides.
        return super.render(muiseBean, data);
    }

    @Override
    public boolean refresh(MuiseBean muiseBean, @Nullable Map<String, Object> data) {
        // The parent's refresh runs only when both refresh-related switches are off; if either is
        // on, the checks below run instead.
        if (!enableMuiseRefresh && !enableWeexDataSource) {
            return super.refresh(muiseBean, data);
        }
        if (!checkAvailable()) {
            mCore.log().e(LOG_TAG, "muise refresh check failed");
            return false;
        }
        // mMusInstance is set only in renderInstance, so a refresh before any successful render
        // returns false here.
        if (null == mMusInstance) {
            mCore.log().e(LOG_TAG, "muiseInstance is null，can't refresh");
            return false;
        }
        // The searchHelper generator is used only when the global helper exists and the
        // data-source switch is on; with only the refresh switch on, the core weexUtil builds the
        // JSON, as it always does in renderInstance.
        JSONObject dataMap = (null != SearchGlobals.searchHelper && enableWeexDataSource) ? SearchGlobals.searchHelper.generateWeexDataJSON(data) : mCore.weexUtil().generateWeexDataJSON(data);
        if (mIsDev) {
            SearchLog.xsLogI("[XS.render]", "[Muise refresh] Refresh called, tItemType: %s, to index: %d, localUrl: %s", muiseBean.type, mDataPosition, mLogFileName);
        }
        // Overwrites the start time set by the last render, so it now marks when this refresh was
        // issued.
        mStart = System.currentTimeMillis();
        // True means only that the refresh was issued; failure later comes through onRefreshFailed
        // of the listener attached in renderInstance.
        mMusInstance.refresh(dataMap, null);
        return true;
    }

    @Override
    protected boolean renderInstanceOnline(MuiseBean muiseBean, @Nullable Map<String, Object> data) {
        if (!muiseEnabled) {
            return super.renderInstanceOnline(muiseBean, data);
        }

        // A null bean fails before any template lookup and posts no tracking event.
        if (null == muiseBean) {
            mCore.log().e("AbsMuiseRender", "render while MuiseBean is null");
            return false;
        }

        String tItemType = muiseBean.type;
        TemplateBean templateBean = getTemplateBean(muiseBean);


        // An invalid or missing template is logged, tracked and reported to MUSAppMonitor; the
        // reason text and the script URL ("null") tell a missing template apart from a malformed
        // one.
        if (mCore.weexUtil().templateInvalid(templateBean)) {
            mCore.log().e("AbsMuiseRender", "illegal template：" + tItemType);
            mCore.eventBus().post(XSWeexRenderTrackEvent.templateError(mActivity, tItemType));
            SearchLog.xsLogE("[XS.render]",
                    "[Muise render] Error before render called: tItemType: %s, index: %d, error: template miss, server did not return template data or template data format invalid",
                    muiseBean.type, mDataPosition);
            MUSMonitorInfo musMonitorInfo = new MUSMonitorInfo();
            musMonitorInfo.setBundleUrl(mBundleUrl);
            musMonitorInfo.setTItemType(muiseBean.type);
            musMonitorInfo.setPageName(mPageName);
            musMonitorInfo.setScriptUrl(templateBean == null ? "null" : templateBean.url);
            MUSAppMonitor.reportAvailableTemplateError(musMonitorInfo, templateBean == null ? "no template from server" : "template invalid");
            return false;
        }
        // 记录itemType，出错时用
        mItemType = templateBean.templateName;
        // mVersion and mItemType (the template name, not muiseBean.type) stay in fields so later
        // error logs and monitor info can read them.
        mVersion = templateBean.version;


        String fileName = templateBean.getFileName();
        TemplateContent content;
        // The template comes from the MUS template file lookup when mUsingMuiseTpl is set, and
        // from the core template manager otherwise.
        if (mUsingMuiseTpl) {
            IMUSTemplateManager.TemplateFile templateFile = onRequireTemplateFile(templateBean.url);
            // The prebuild copy is tried when the lookup returns nothing or the template manager
            // forces prebuild; if forced but no prebuild exists, the file already found is kept.
            if (templateFile == null || MUSTemplateManager.getInstance().isForcePreBuild()) {
                IMUSTemplateManager.TemplateFile preBuildFile = onRequireTemplateFile("prebuild://" + templateBean.templateName);
                if (preBuildFile != null) {
                    templateFile = preBuildFile;
                    SearchLog.xsLogW("[XS.render]", "[Muise render] Using preBuild template, tItemType: %s index: %d, version: %s", muiseBean.type, mDataPosition, mVersion);
                }
            }
            // Only this branch reports "not download" to MUSAppMonitor; the other branch just logs
            // when nothing is found.
            if (templateFile == null) {
                MUSMonitorInfo musMonitorInfo = new MUSMonitorInfo();
                musMonitorInfo.setBundleUrl(mBundleUrl);
                musMonitorInfo.setTItemType(muiseBean.type);
                musMonitorInfo.setPageName(mPageName);
                musMonitorInfo.setScriptUrl(templateBean.url);
                MUSAppMonitor.reportAvailableTemplateError(musMonitorInfo, "not download");
                SearchLog.xsLogE("[XS.render]",
                        "[Muise render] Error before render called: tItemType: %s, index: %d, error: template file lost, download failed or cache lost. check if template cdn url/md5 is correct. template: %s",
                        muiseBean.type, mDataPosition, templateBean);
                return false;
            }
            content = new TemplateContent(templateFile.getBinary());
            // Keeps the prebuild mark so renderInstance can record it in the monitor info.
            content.isPreBuild = templateFile.isPreBuild();
        } else {
            content = mCore.templateManager().loadTemplateContent(fileName);
            // The same fallback rule, driven here by the core FORCE_PREBUILD_TEMPLATE setting,
            // with the prebuild looked up by mItemType, the template name.
            if (content == null || mCore.config().misc().FORCE_PREBUILD_TEMPLATE) {
                content = mCore.templateManager().loadPreBuild(mItemType);
                if (content != null) {
                    SearchLog.xsLogW("[XS.render]", "[Muise render] Using preBuild template, tItemType: %s index: %d, version: %s", muiseBean.type, mDataPosition, mVersion);
                }
            }
            if (content == null) {
                // 找不到template文件报错
                mCore.log().d("AbsMuiseRender", "no template found");
                SearchLog.xsLogE("[XS.render]",
                        "[Muise render] Error before render called: tItemType: %s, index: %d, error: template file lost, download failed or cache lost. check if template cdn url/md5 is correct. template: %s",
                        muiseBean.type, mDataPosition, templateBean);
                return false;
            }
        }

        // The bean type becomes tItemType and the current mDataPosition becomes the position that
        // the render failure log captures.
        return renderInstance(data, templateBean, fileName, content, muiseBean.type, templateBean.version, mDataPosition);
    }

    @Override
    protected boolean renderInstance(@Nullable Map<String, Object> data,
                                     TemplateBean templateBean,
                                     String fileName,
                                     TemplateContent content,
                                     String tItemType,
                                     String version,
                                     final int position) {

        if (!muiseEnabled) {
            return super.renderInstance(data, templateBean, fileName, content, tItemType, version, position);
        }

        // Callers pass non-null content, but content whose binary is null still cannot be
        // prepared, so the render fails here.
        if (content.binary == null) {
            mCore.log().ef("AbsMuiseRender", "Muise template null");
            return false;
        }

        MUSInstanceConfig config = new MUSInstanceConfig();
        Uri uri = Uri.parse(templateBean.url);

        // The DOM path is chosen by the template URL's query; for example
        // "?weex_mode=dom&renderType=1&renderMode=image" gives the DOM API, platform render type
        // and image render mode.
        boolean useNewPath = "dom".equals(uri.getQueryParameter("weex_mode"));
        if (useNewPath) {
            config.setUseDomAPI(true);

            config.setBundleUrl(templateBean.url);

            if ("1".equals(uri.getQueryParameter("renderType"))) {
                config.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform);
            } else {
                config.setMusRenderType(MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn);
            }

            // Any renderMode other than texture or image leaves the config's default render mode.
            String renderMode = uri.getQueryParameter("renderMode");
            if ("texture".equals(renderMode)) {
                config.setRenderMode(MUSInstanceConfig.RenderMode.texture);
            } else if ("image".equals(renderMode)) {
                config.setRenderMode(MUSInstanceConfig.RenderMode.image);
            }
            // These widget switches turn on DOM event bubbling and firing, and are set only on the
            // DOM path.
            HashMap<String, Boolean> dataOrangeConfig = new HashMap<>();
            dataOrangeConfig.put("enable-dom-event-bubble", true);
            dataOrangeConfig.put("enable-fire-dom-event", true);
            config.setWidgetOrangeConfig(dataOrangeConfig);


        }
        // Reuse Muise Optimize
        if (!useNewPath && enableMuiseReuse) {
            // With reuse on, outside the DOM path, an instance is taken from the SRP page by
            // template URL; the activity must be an XSearchActivity or the cast throws.
            mMusInstance = SearchViewUtils.getSrpPage((XSearchActivity) getActivity()).obtainMuiseInstance(templateBean.url);
        }
        // A new instance is created only while mMusInstance is null, so a reused instance, or one
        // left from an earlier render, is used with the config it already has.
        if (mMusInstance == null) {
            // The incremental and recycle-when-detached settings apply only to a newly created
            // instance.
            config.setIncremental(mCore.config().misc().ENABLE_MUISE_INCREMENTAL)
                    .setRecycledWhenDetached(mCore.config().misc().ENABLE_MUISE_RECYCLE_WHEN_DETACH);
            mMusInstance = MUSInstanceFactory.getInstance().createInstance(mActivity, config);
        }

        // Creation listeners run before the tags and render listeners below are attached.
        if (mInstanceCreateListener != null) {
            mInstanceCreateListener.onMusInstanceCreated(mMusInstance);
        }
        onMusInstanceCreated(mMusInstance);

        // Tags stored on the instance carry the event listener and the template file name as the
        // bundle type.
        mMusInstance.setTag("MuiseEventListener", mEventListener);
        mMusInstance.setTag("bundleType", templateBean.getFileName());

        mMusInstance.registerRenderListener(mRenderListener);
        // 最终用于渲染的BundleUrl
        final String bundleUrl = mBundleUrl == null ? templateBean.url : mBundleUrl;
        // Monitor info is filled only outside the DOM path, including whether the template came
        // from prebuild.
        if (!useNewPath) {
            MUSMonitorInfo musMonitorInfo = mMusInstance.getMonitorInfo();
            musMonitorInfo.setBundleUrl(mBundleUrl);
            musMonitorInfo.setTItemType(mItemType);
            musMonitorInfo.setPageName(mPageName);
            musMonitorInfo.setScriptUrl(templateBean.url);
            musMonitorInfo.setPreBuild(content.isPreBuild);
        }

        // The wrapper forwards each callback to mRenderListener when it is set, and for failures
        // and exceptions first calls reportError.
        mMusInstance.registerRenderListener(new IMUSRenderListener() {

            @Override
            public void onForeground(MUSInstance instance) {
                if (mRenderListener != null) {
                    mRenderListener.onForeground(instance);
                }
            }

            @Override
            public void onPrepareSuccess(MUSInstance instance) {
                if (mRenderListener != null) {
                    mRenderListener.onPrepareSuccess(instance);
                }
            }

            @Override
            public void onRenderSuccess(MUSInstance instance) {
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess(instance);
                }
            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean penetrate) {
                // A render failure is logged with the position captured when this listener was
                // attached.
                reportError(instance, String.valueOf(errorCode), errorMessage);
                SearchLog.xsLogE("[XS.render]", "[Muise render] Failed, tItemType: %s, index: %d, error: %s", mItemType,
                        position, errorMessage);
                if (mRenderListener != null) {
                    mRenderListener.onRenderFailed(instance, errorCode, errorMessage, penetrate);
                }
            }

            @Override
            public void onRefreshSuccess(MUSInstance instance) {
                if (mRenderListener != null) {
                    mRenderListener.onRefreshSuccess(instance);
                }
            }

            @Override
            public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean penetrate) {
                reportError(instance, String.valueOf(errorCode), errorMessage);
                // A refresh failure logs mDataPosition as it is at failure time, which can differ
                // from the position captured at render.
                SearchLog.xsLogE("[XS.render]", "[Muise refresh] Failed, tItemType: %s, to index: %d, error: %s", mItemType,
                        mDataPosition, errorMessage);
                if (mRenderListener != null) {
                    mRenderListener.onRefreshFailed(instance, errorCode, errorMessage, penetrate);
                }
            }

            @Override
            public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
                // JS and fatal exceptions are reported and forwarded, but get no separate log line
                // beyond reportError's.
                reportError(instance, String.valueOf(errorCode), errorMessage);

                if (mRenderListener != null) {
                    mRenderListener.onJSException(instance, errorCode, errorMessage);
                }
            }

            @Override
            public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
                reportError(instance, String.valueOf(errorCode), errorMessage);

                if (mRenderListener != null) {
                    mRenderListener.onFatalException(instance, errorCode, errorMessage);
                }
            }

            @Override
            public void onDestroyed(MUSDKInstance instance) {
                if (mRenderListener != null) {
                    mRenderListener.onDestroyed(instance);
                }
            }

            // Notifies the subclass hook with the template bean, logs the code and message, and
            // posts a fail tracking event to the event bus.
            public void reportError(MUSInstance instance, String errorCode, String errorMessage) {
                onMusInstanceException(templateBean, errorCode, errorMessage);
                SearchLog.xsLogE("[XS.render]", "[Muise error] tItemType: %s, index: %d, errorCode: %s, error: %s",
                        mItemType, mDataPosition, errorCode, errorMessage);
                mCore.eventBus().post(XSWeexRenderTrackEvent
                        .fail(mActivity, templateBean, errorCode, errorMessage));
            }

        });


        // 请求json
        JSONObject dataMap = mCore.weexUtil().generateWeexDataJSON(data);
        // mStart and mLogFileName are written just before prepare; refresh later reads
        // mLogFileName in its dev log.
        mStart = System.currentTimeMillis();
        mLogFileName = fileName;
        // The template binary must be prepared before render is given the data JSON.
        mMusInstance.prepare(content.binary, null);
        mMusInstance.render(dataMap, null);
        // The environment entries are added through SearchExecutor; the boolean is true only when
        // both the async and reuse switches are off, and its effect is decided by SearchExecutor.
        SearchExecutor.getInstance().execute(new SafeRunnable() {
            @Override
            public void runSafe() {
                mMusInstance.addInstanceEnv("bundleUrl", bundleUrl);
                JSONObject instanceInfo = new JSONObject();
                instanceInfo.put("url", templateBean.url);
                instanceInfo.put("bundleUrl", bundleUrl);
                mMusInstance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
            }
        }, !enableMuiseAsync && !enableMuiseReuse);
        // True means render was issued; its success or failure comes later through the listener
        // above.
        return true;
    }

    @Override
    protected void onRequireMonitorInfo() {
        // Passes straight to the parent with no change.
        super.onRequireMonitorInfo();
    }

    @Nullable
    @Override
    protected IMUSTemplateManager.TemplateFile onRequireTemplateFile(String templateUrl) {
        return super.onRequireTemplateFile(templateUrl);
    }
}
