/*
 * Hosts one windmill page rendered by Weex, owning a WMLSDKInstance, a RenderContainer and the
 * page's bridge invoker manager, and reports render progress to the inherited render listener.
 * createRenderContainer must run before render, because render configures and drives the instance
 * it creates. render wires local-resource handlers, builds the bridge manager with the page id as
 * client id, assembles the options map and starts asynchronous rendering. Weex then calls
 * onViewCreated, which stores the root view, and onRenderSuccess, which hands that view to the
 * listener. destroy commits performance data, passes the destroy event to the instance and bridge
 * manager, and drops the context.
 */
package com.taobao.windmill.rt.weex.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.AbstractAppRender;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.util.CommonUtil;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.util.WMLRuntimeLogUtils;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.app.WXAppInstance;
import com.taobao.windmill.rt.weex.module.invoke.WMLAppBridgeInvokerManager;

import java.util.HashMap;
import java.util.Map;

public class WXAppRenderer extends AbstractAppRender implements IWXRenderListener, WXSDKInstance.NestedInstanceInterceptor,
        WMLSDKInstance.OnRenderErrorListener {
    public static final String TAG = "WXAppRenderer";
    /**
     * Only stored and read back through setActive and isActive; nothing in this class changes
     * behaviour on it.
     */
    private boolean mIsActive = false;
    //weex 的渲染容器
    private RenderContainer mRenderContainer;
    private WMLSDKInstance mInstance;
    /**
     * Stays null until Weex reports onViewCreated, so getRootView returns null before rendering
     * has produced a view.
     */
    private View mRootView = null;
    private PerformanceAnalysis performanceAnalysis;
    private AppBridgeInvokerManager mBridgeInvokeManager;

    public WXAppRenderer(Context context,WMLPageObject pageObject) {
        super(context,pageObject);
        // Each renderer takes the next value of the shared counter, giving ids of the form
        // "wx_page_" followed by that number. The same id serves as the client id for bridge
        // calls.
        this.mPageId = "wx_page_" + mPageIdGenerator.getAndIncrement();
    }

    @Override
    protected void createRenderContainer() {
        super.createRenderContainer();
        this.mRenderContainer = new RenderContainer(this.mContext);
        mRenderContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WMLRuntimeLogUtils.Render.monitorRunTimeSuccess(mAppId, "WeexRender", "Prepare invoke weex render");

        // A repeated call destroys the previous Weex instance before replacing it, so a renderer
        // holds at most one instance.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        mInstance = new WMLSDKInstance(mContext);

    }

    @Override
    public void setContext(Context mContext) {
        super.setContext(mContext);
    }

    /**
     * 返回渲染后的View
     * @return
     */
    @Override
    public View getRootView() {
        return mRootView;
    }

    /**
     * 将param、bundleurl、initData传递给weex，进行页面render
     */
    @Override
    public void render(final AppRenderer.RenderListener listener) {
        super.render(listener);

        // Each of the three local-fetch handlers only notifies the render listener with the
        // matching resource type (image, text, icon font) and returns null as the local content.
        mInstance.setImageNetworkHandler(new WXSDKInstance.ImageNetworkHandler() {

            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.WMLocalResType.image);
                }
                return null;
            }
        });

        mInstance.setStreamNetworkHandler(new WXSDKInstance.StreamNetworkHandler() {
            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.WMLocalResType.text);
                }
                return null;
            }
        });
        mInstance.setCustomFontNetworkHandler(new WXSDKInstance.CustomFontNetworkHandler() {
            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.WMLocalResType.iconFont);
                }
                return null;
            }
        });

        // The cast requires the runtime's app instance for mInstanceId to be a WXAppInstance; any
        // other type throws ClassCastException here.
        mBridgeInvokeManager = new WMLAppBridgeInvokerManager((WXAppInstance)WMLRuntime.getInstance()
                .getAppInstance(mInstanceId),mPageId);

        mInstance.setOnRenderListener(this);
        // Binding and listeners are set before render is called below, so callbacks and bridge
        // routing are in place when Weex starts rendering.
        mInstance.bindToWindmillApp(mInstanceId, mPageId);
        mInstance.setRenderContainer(mRenderContainer);
        mInstance.registerRenderListener(this);
        mInstance.setUseSandBox(true);
        mInstance.setNestedInstanceInterceptor(this);
        mInstance.setTrackComponent(true);
        mInstance.setBundleUrl(mPageObject.bundleUrl);

        // The viewport width scales the 750-unit design width by screen width over page width.
        // With a 1080 px screen and a page width of 360, the scale is 3.0 and the viewport becomes
        // 2250. A missing size or a zero width skips this, which also avoids dividing by zero.
        if (mPageObject.size != null && mPageObject.size.getWidth() != 0) {
            float _wxScale = WXViewUtils.getScreenWidth(mContext);
            _wxScale /= 1.0f;
            _wxScale /= mPageObject.size.getWidth();
            int _wxRealPxByWidth = (int) (_wxScale * 750);
            mInstance.setInstanceViewPortWidth(_wxRealPxByWidth);
        }
        if(mRenderContainer == null){
            throw new IllegalArgumentException("render container is null");
        }

        // Page options are copied after the defaults, so an options entry with the same key, for
        // example bundleUrl, replaces the default value.
        Map<String, Object> _options = new HashMap<>();
        _options.put("bundleUrl", mPageObject.bundleUrl);
        _options.put("container", "windmill");
        _options.put("clientId", mInstance.getPageId());
        _options.put("pageName", mPageObject.pageName);
        _options.put("pageUrl", mPageObject.pageUrl);
        if (mPageObject.options != null) {
            _options.putAll(mPageObject.options);
        }
        Map<String, Object> availableModules = CommonUtil.fetchAvailableModules(mContext);
        if (availableModules != null) {
            _options.put("availableModules", availableModules);
        }
        AbstractAppInstance familyAppInstance = (AbstractAppInstance) WMLRuntime.getInstance().getAppInstance(mInstanceId);
        // Container info is set only when the page carries a perf log. traceId additionally needs
        // the app instance and is read from its environment map.
        if (mPageObject.mPerfLog != null) {
            WMLPerfLog wmlPerfLog = mPageObject.mPerfLog;
            mInstance.setContainerInfo("wmlVersion", wmlPerfLog.getWmlversion());
            mInstance.setContainerInfo("wmlTemplateId", wmlPerfLog.getWmltemplateid());
            mInstance.setContainerInfo("wmlId", wmlPerfLog.getWmlId());
            mInstance.setContainerInfo("pageId", mPageId);
            if (familyAppInstance != null) {
                mInstance.setContainerInfo("traceId", (String) familyAppInstance.mEnvInfo.get("traceId"));
            }
        }
        if (mPageObject.mPerfLog != null) {
            mPageObject.mPerfLog.setPerfLog("domLoading");
        }
        // Results arrive through the listener callbacks below (onViewCreated, onRenderSuccess and
        // the error callbacks) rather than from this call.
        mInstance.render(mPageObject.bundleUrl,
                mPageObject.getTemplate(),
                _options,
                mPageObject.initData,
                WXRenderStrategy.APPEND_ASYNC);
        WMLRuntimeLogUtils.Render.monitorRunTimeSuccess(mAppId, "WeexRender", "Finish invoke weex render");
    }

    @Override
    public void onMessage(Object message) {
        if (mInstance != null) {
            mInstance.sendMessageToRenderer(message);
        }
    }

    @Override
    public void destroy() {
        if (mPageObject != null && mPageObject.mPerfLog != null) {
            mPageObject.mPerfLog.setPerfLog("pageClosed");
        }
        if (performanceAnalysis != null) {
            if (mPageObject != null && mPageObject.mPerfLog != null) {
                mPageObject.mPerfLog.setInteractionTime(mInstance.getWXPerformance().interactionTime);
            }
            performanceAnalysis.commitPagePerformance(mPageObject, "SUCCESS", mPageId, "");
        }

        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mBridgeInvokeManager != null) {
            mBridgeInvokeManager.onDestroy();
        }
        mContext = null;
        performanceAnalysis = null;
    }

    /**
     * Both image methods act only when the root component is a container; a leaf root or a missing
     * root leaves images untouched.
     */
    public void releaseAllImages() {
        WXComponent rootCom = mInstance.getRootComponent();
        if (rootCom != null && rootCom instanceof WXVContainer) {
            ((WXVContainer) rootCom).releaseImageList("false");
        }
    }

    public void restoreAllImages() {
        WXComponent rootCom = mInstance.getRootComponent();
        if (rootCom != null && rootCom instanceof WXVContainer) {
            ((WXVContainer) rootCom).recoverImageList("false");
        }
    }

    @Override
    public void registerPagePerformance(PerformanceAnalysis performanceAnalysis) {
        this.performanceAnalysis = performanceAnalysis;
    }

    private void createNewInstanceAndRender(final Context context, RenderContainer renderContainer, final WMLPageObject pageObject) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        this.mRootView = view;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mPageObject != null && mPageObject.mPerfLog != null) {
            if (mInstance != null && mInstance.getWXPerformance() != null) {
                WMLPerfLog perfLog = mPageObject.mPerfLog;
                WXPerformance performance = mInstance.getWXPerformance();
                perfLog.setFps(performance.avgFPS);
                perfLog.setDomDeep(performance.maxDeepVDomLayer);
                perfLog.setOversizeimgSize(performance.wrongImgSizeCount);
            }
        }
        if (mRenderListener != null) {
            mRenderListener.onAddView(mRootView);
            mRenderListener.onRenderSuccess(mPageId, mRootView, width, height, instance);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(mPageId, width, height);
        }
    }

    /**
     * Exceptions and render errors are forwarded with the page id in place of the Weex instance,
     * so listeners identify pages by mPageId.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onException(mPageId, errCode, msg);
        }
    }

    @Override
    public void onRenderError(WXSDKInstance instance, String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onRenderError(mPageId, errCode, msg);
        }
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
    }

    public WMLSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public void setActive(boolean active) {
        this.mIsActive = active;
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public Object invokeBridge(String bridgeName, String methodName) {
        // Throws NullPointerException if called before render has created the bridge manager.
        return mBridgeInvokeManager.invokeBridge(bridgeName,methodName);
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mBridgeInvokeManager;
    }
}
