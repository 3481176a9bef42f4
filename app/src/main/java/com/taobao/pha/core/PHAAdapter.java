package com.taobao.pha.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.concurrent.IThreadHandler;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.devtools.DevToolsHandler;
import com.taobao.pha.core.image.DefaultImageLoader;
import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.model.TabBarModel;
import com.taobao.pha.core.model.TabHeaderModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.preload.IPreRenderCallback;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerHandler;
import com.taobao.pha.core.tabcontainer.TabContainerAdapter;
import com.taobao.pha.core.ui.view.DefaultPageView;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.tb.DefaultBuiltInLibraryInterceptor;

import java.util.Map;

/**
 * PHAAdapter is used for injecting customization of Handlers and capabilities.
 *
 */
public class PHAAdapter {
    /**
     * Every setter writes straight into the single adapter held here, so build() always returns
     * that same instance. Calls made after build() still change the adapter already handed out,
     * and calling build() twice gives the same object.
     */
    public static class Builder {
        private final PHAAdapter mAdapter = new PHAAdapter();

        /**
         * An image loader is present unless the caller replaces it; passing null to setImageLoader
         * leaves getImageLoader returning null.
         */
        public Builder() {
            setImageLoader(new DefaultImageLoader());
        }

        /**
         * Set external handler for monitor.
         *
         * @param monitorHandler custom monitor handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setMonitorHandler(IMonitorHandler monitorHandler) {
            mAdapter.mMonitorHandler = monitorHandler;
            return this;
        }

        /**
         * Set the assets handler.
         *
         * @param assetsHandler custom assets handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setAssetsHandler(AssetsHandler assetsHandler) {
            mAdapter.mAssetsHandler = assetsHandler;
            // Clears the process-wide fallback that every adapter shares, not just this one's.
            // Adapters without their own handler get a newly created default on their next
            // getAssetsHandler call.
            sDefaultAssetsHandler = null;
            return this;
        }

        /**
         * Set PHA environment options.
         *
         * @param envOptions option data
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setPHAEnvironmentOptions(Map<String, String> envOptions) {
            mAdapter.mEnvOptions = envOptions;
            return this;
        }

        /**
         * Set external handler of log utils.
         *
         * @param logHandler custom log handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setLogHandler(ILogHandler logHandler) {
            mAdapter.mLogHandler = logHandler;
            return this;
        }

        /**
         * Set external image loader. A {@link DefaultImageLoader} is set by default.
         *
         * @param imageLoader custom image loader
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setImageLoader(IImageLoader imageLoader) {
            mAdapter.mImageLoader = imageLoader;
            return this;
        }

        /**
         * Register interceptor for the built-in resource package.
         *
         * @param interceptor custom built-in resource interceptor
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setBuiltInScriptInterceptor(IBuiltInLibraryInterceptor interceptor) {
            mAdapter.mBuiltInScriptInterceptor = interceptor;
            // Like the assets handler, this drops the shared fallback for all adapters; the next
            // adapter that lacks an interceptor creates a new DefaultBuiltInLibraryInterceptor.
            sDefaultBuiltInScriptInterceptor = null;
            return this;
        }

        /**
         * Set external web view. Make PHA supports custom WebView.
         *
         * @param factory custom factory of web view
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setWebViewFactory(IWebViewFactory factory) {
            mAdapter.mWebViewFactory = factory;
            return this;
        }

        public Builder setDataPrefetchFactory(IDataPrefetchFactory prefetchFactory) {
            mAdapter.mDataPrefetchFactory = prefetchFactory;
            return this;
        }

        /**
         * Set the custom pull-down refresh components.
         *
         * @param pullRefreshLayoutFactory custom pull-down refresh components factory
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setPullRefreshLayoutFactory(IPullRefreshLayout.IPullRefreshLayoutFactory pullRefreshLayoutFactory) {
            mAdapter.mPullRefreshLayoutFactory = pullRefreshLayoutFactory;
            // Drops the shared default factory, so adapters without their own factory build a new
            // one on next use.
            sDefaultPullRefreshLayoutFactory = null;
            return this;
        }

        /**
         * Set handler of network.
         *
         * @param networkHandler custom network handler {@link INetworkHandler}
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setNetworkHandler(INetworkHandler networkHandler) {
            // Unlike the assets, script-interceptor, pull-refresh and JSAPI setters, this leaves
            // sDefaultNetworkHandler in place.
            mAdapter.mNetworkHandler = networkHandler;
            return this;
        }

        /**
         * Set storage handler.
         *
         * @param storageHandler custom storage handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setStorageHandler(IStorageHandler storageHandler) {
            mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        /**
         * Set the degradation handler.
         *
         * @param handler degradation handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setDowngradeHandler(IDowngradeHandler handler) {
            mAdapter.mDowngradeHandler = handler;
            return this;
        }

        /**
         * Set the package resource handler.
         *
         * @param handler custom resource handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setPackageResourceHandler(IPackageResourceHandler handler) {
            mAdapter.mPackageResourceHandler = handler;
            return this;
        }

        /**
         * Set the user track handler.
         *
         * @param userTrack custom handler of userTrack
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setUserTrack(IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        /**
         * Register customize JSAPIs.
         *
         * @param handler custom handler of JSAPIs
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setJSAPIHandler(IBridgeAPIHandler handler) {
            mAdapter.mJSAPIHandler          = handler;
            // Adapters that still rely on the default get a new DefaultAPIHandler on their next
            // getJSAPIHandler call.
            sDefaultJSAPIHandler            = null;
            return this;
        }

        /**
         * Register customize broadcasts.
         *
         * @param handler broadcast handler
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setBroadcastHandler(IBroadcastHandler handler) {
            mAdapter.mBroadcastHandler = handler;
            return this;
        }

        /**
         * Customize PHA page view.
         *
         * @param pageViewFactory {@link IPageViewFactory}
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setPageViewFactory(IPageViewFactory pageViewFactory) {
            mAdapter.mPageViewFactory = pageViewFactory;
            return this;
        }

        /**
         * Set pre-render web view handler.
         *
         * @param handler {@link IPreRenderWebViewHandler}
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setPreRenderWebViewHandler(IPreRenderWebViewHandler handler) {
            mAdapter.mPreRenderWebViewHandler = handler;
            return this;
        }

        /**
         * Set the custom thread handler.
         *
         * @param handler {@link IThreadHandler}
         * @return {@link PHAAdapter.Builder}
         */
        public Builder setThreadHandler(IThreadHandler handler) {
            mAdapter.mThreadHandler = handler;
            return this;
        }

        /**
         * @return {@link PHAAdapter}
         */
        /** The container handlers of the tab-container API (PHAGlobal reads them). */
        public Builder setAssetsHandler(IPHAAssetsHandler assetsHandler) {
            mAdapter.mPHAAssetsHandler = assetsHandler;
            return this;
        }

        public Builder setMonitor(IPHAMonitor monitor) {
            mAdapter.mPHAMonitor = monitor;
            return this;
        }

        public Builder setJSEngineHandler(IJSEngineHandler handler) {
            mAdapter.mJSEngineHandler = handler;
            return this;
        }

        public Builder setWorkerHandler(IPHAWorkerJsHandler handler) {
            mAdapter.mWorkerHandler = handler;
            return this;
        }

        public Builder setPHAContainerAdapter(PHAContainerAdapter adapter) {
            mAdapter.mPHAContainerAdapter = adapter;
            return this;
        }

        public Builder setTabContainerAdapter(TabContainerAdapter adapter) {
            mAdapter.mTabContainerAdapter = adapter;
            return this;
        }

        public Builder setPHALoggerHandler(IPHALoggerHandler handler) {
            mAdapter.mPHALoggerHandler = handler;
            return this;
        }

        public Builder setTabHeaderHandler(Class<? extends ITabHeaderHandler> handler) {
            mAdapter.mTabHeaderHandler = handler;
            return this;
        }

        public Builder setPreRenderCallback(IPreRenderCallback callback) {
            mAdapter.mPreRenderCallback = callback;
            return this;
        }

        public PHAAdapter build() {
            return mAdapter;
        }
    }

    private AssetsHandler           mAssetsHandler;
    private IPHAAssetsHandler       mPHAAssetsHandler;
    private IPHAMonitor             mPHAMonitor;
    private IJSEngineHandler        mJSEngineHandler;
    private IPHAWorkerJsHandler     mWorkerHandler;
    private PHAContainerAdapter     mPHAContainerAdapter;
    private TabContainerAdapter     mTabContainerAdapter;
    private ITabContainerHandler    mTabContainerHandler;
    private IPHALoggerHandler       mPHALoggerHandler;
    private Class<? extends ITabHeaderHandler> mTabHeaderHandler;
    private IPreRenderCallback      mPreRenderCallback;
    private IMonitorHandler         mMonitorHandler;
    private IUserTrack              mUserTrack;
    private Map<String, String >    mEnvOptions;
    private ILogHandler             mLogHandler;
    private IImageLoader            mImageLoader;
    private INetworkHandler         mNetworkHandler;
    private IDowngradeHandler       mDowngradeHandler;
    private IStorageHandler         mStorageHandler;
    private IBridgeAPIHandler         mJSAPIHandler;
    private IPackageResourceHandler mPackageResourceHandler;
    private IBuiltInLibraryInterceptor      mBuiltInScriptInterceptor;
    private DevToolsHandler         mDevToolsHandler;
    private IWebViewFactory         mWebViewFactory;
    private IPageViewFactory        mPageViewFactory;
    private IPageViewFactory        mPageViewFactoryWrapper;
    private IDataPrefetchFactory    mDataPrefetchFactory;
    private IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;
    private IPreRenderWebViewHandler    mPreRenderWebViewHandler;
    private IBroadcastHandler      mBroadcastHandler;
    /**
     * Volatile so a handler set on one thread is seen by readers on others. There is no fallback,
     * so the getter returns null when none was set.
     */
    private volatile IThreadHandler mThreadHandler;

    /**
     * These defaults are static and shared by every adapter in the process. Each is created lazily
     * by its getter and reset to null by the matching builder setter.
     */
    private static AssetsHandler sDefaultAssetsHandler;
    private static INetworkHandler sDefaultNetworkHandler;
    private static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;
    private static volatile IBridgeAPIHandler sDefaultJSAPIHandler;
    private static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;

    public IThreadHandler getThreadHandler() {
        return mThreadHandler;
    }

    public IPreRenderWebViewHandler getPreRenderWebViewHandler() {
        return mPreRenderWebViewHandler;
    }

    public IPageViewFactory getPageViewFactory() {
        // The wrapper is created once per adapter. It reads mPageViewFactory on each call, so a
        // factory set later through the builder still takes effect.
        if (mPageViewFactoryWrapper == null) {
            mPageViewFactoryWrapper = new IPageViewFactory() {
                @Override
                public IPageView createPageView(@NonNull AppController appController, @NonNull PageModel pageModel, @Nullable String containerVersion) {
                    if (PHAAdapter.this.mPageViewFactory != null) {
                        IPageView pageView = PHAAdapter.this.mPageViewFactory.createPageView(appController, pageModel, containerVersion);
                        // A custom factory may return null for pages it does not handle; those
                        // pages fall through to the built-in view.
                        if(pageView != null){
                            return pageView;
                        }
                    }
                    String pageName = null;
                    // The header check runs before the tab check, and any other model type is
                    // treated as the main page. containerVersion is not passed to the default
                    // view.
                    if(pageModel instanceof TabHeaderModel){
                      pageName = "header";
                    }else if(pageModel instanceof TabBarModel){
                      pageName = "tab";
                    }else{
                      pageName = "main";
                    }
                    return DefaultPageView.instantiatePageView(appController, pageModel, pageName);
                }
            };
        }
        return mPageViewFactoryWrapper;
    }

    /**
     * Get the factory of data prefetching.
     *
     * @return {@link IDataPrefetchFactory}
     */
    public IDataPrefetchFactory getDataPrefetchFactory() {
        return mDataPrefetchFactory;
    }

    /**
     * Get the storage handler.
     *
     * @return {@link IStorageHandler}
     */
    public IStorageHandler getStorageHandler() {
        return mStorageHandler;
    }

    /**
     * Get the UserTrack
     *
     * @return {@link IUserTrack}
     */
    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    /**
     * Get assetsHandler
     *
     * @return {@link AssetsHandler}
     */
    public IPHAAssetsHandler getPHAAssetsHandler() {
        return mPHAAssetsHandler;
    }

    public IPHAMonitor getMonitor() {
        return mPHAMonitor;
    }

    public IJSEngineHandler getJSEngineHandler() {
        return mJSEngineHandler;
    }

    public IPHAWorkerJsHandler getWorkerHandler() {
        return mWorkerHandler;
    }

    public PHAContainerAdapter getPHAContainerAdapter() {
        return mPHAContainerAdapter;
    }

    public TabContainerAdapter getTabContainerAdapter() {
        return mTabContainerAdapter;
    }

    public ITabContainerHandler getTabContainerHandler() {
        return mTabContainerHandler;
    }

    // Set by the tab container activity while it is shown, so bridges can find it from any context.
    public void setTabContainerHandler(ITabContainerHandler handler) {
        mTabContainerHandler = handler;
    }

    public IPHALoggerHandler getPHALoggerHandler() {
        return mPHALoggerHandler;
    }

    public Class<? extends ITabHeaderHandler> getTabHeaderHandler() {
        return mTabHeaderHandler;
    }

    public IPreRenderCallback getPreRenderCallback() {
        return mPreRenderCallback;
    }

    public AssetsHandler getAssetsHandler() {
        // Order of lookup: this adapter's handler, then the shared default, which is created on
        // first use.
        return mAssetsHandler == null ? (sDefaultAssetsHandler == null ? (sDefaultAssetsHandler = new AssetsHandler()) : sDefaultAssetsHandler) : mAssetsHandler;
    }

    /**
     * Get network handler.
     *
     * @return {@link INetworkHandler}
     */
    public INetworkHandler getNetworkHandler() {
        // Same lookup order as getAssetsHandler, with INetworkHandler.DefaultNetworkHandler as the
        // shared fallback.
        return mNetworkHandler == null ? (sDefaultNetworkHandler == null ? (sDefaultNetworkHandler = new INetworkHandler.DefaultNetworkHandler()) : sDefaultNetworkHandler) : mNetworkHandler;
    }

    /**
     * Get the web view factory.
     *
     * @return {@link IWebViewFactory}
     */
    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    /**
     * Returns the instantiation class of the pull-down refresh components.
     *
     * @return {@link IPullRefreshLayout.IPullRefreshLayoutFactory}
     */
    @NonNull
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        // Never returns null. The default factory ignores pageModel and returns a new
        // DefaultPullRefreshLayout for each call.
        return mPullRefreshLayoutFactory == null ? sDefaultPullRefreshLayoutFactory == null ? sDefaultPullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {
            @Override
            public IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel) {
                return new DefaultPullRefreshLayout(context);
            }
        }: sDefaultPullRefreshLayoutFactory : mPullRefreshLayoutFactory;
    }

    /**
     * Obtain the custom JSAPI handler.
     *
     * @return {@link IBridgeAPIHandler}
     */
    @NonNull
    public IBridgeAPIHandler getJSAPIHandler() {
        if (mJSAPIHandler == null) {
            // Locks on DefaultAPIHandler.class so concurrent first calls create only one shared
            // handler. The volatile field lets other threads see the finished instance.
            synchronized (DefaultAPIHandler.class) {
                if (sDefaultJSAPIHandler == null) {
                    sDefaultJSAPIHandler = new DefaultAPIHandler();
                }
            }
            return sDefaultJSAPIHandler;
        }
        return mJSAPIHandler;
    }

    /**
     * Get the broadcast handler.
     *
     * @return {@link IBroadcastHandler}
     */
    public IBroadcastHandler getBroadcastHandler() {
        return mBroadcastHandler;
    }

    /**
     * Get the environment options.
     *
     * @return environment options
     */
    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    /**
     * Get log handler.
     *
     * @return {@link ILogHandler}
     */
    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    /**
     * Get monitor handler.
     *
     * @return {@link IMonitorHandler}
     */
    public IMonitorHandler getMonitorHandler() {
        return mMonitorHandler;
    }

    /**
     * Get the image loader.
     *
     * @return {@link IImageLoader}
     */
    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Get the downgrade handler.
     *
     * @return {@link IDowngradeHandler}
     */
    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    /**
     * Get the package resource handler.
     *
     * @return {@link IPackageResourceHandler}
     */
    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    /**
     * Set the degradation handler.
     *
     * @param handler degrade handler {@link IDowngradeHandler}
     */
    public void setDowngradeHandler(IDowngradeHandler handler) {
        // Replaces the handler on an adapter that is already built; later getDowngradeHandler
        // calls return the new one.
        mDowngradeHandler = handler;
    }

    /**
     * Set the resource package handler.
     *
     * @param handler resource package handler {@link IPackageResourceHandler}
     */
    public void setPackageResourceHandler(IPackageResourceHandler handler) {
        // Replaces the handler on an adapter that is already built; later
        // getPackageResourceHandler calls return the new one.
        mPackageResourceHandler = handler;
    }

    /**
     * Get the interceptor of built-in js lib scripts.
     *
     * @return {@link IBuiltInLibraryInterceptor}
     */
    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        // Falls back to one shared DefaultBuiltInLibraryInterceptor, created on first use, when no
        // interceptor was set.
        return mBuiltInScriptInterceptor == null ? sDefaultBuiltInScriptInterceptor == null ? (sDefaultBuiltInScriptInterceptor = new DefaultBuiltInLibraryInterceptor()) : sDefaultBuiltInScriptInterceptor : mBuiltInScriptInterceptor;
    }

    /**
     * Get DevTools handler.
     *
     * @return {@link DevToolsHandler}
     */
    public DevToolsHandler getDevToolsHandler() {
        // Created per adapter on first request and reused afterwards. There is no setter, so it
        // cannot be swapped.
        if (mDevToolsHandler == null) {
            mDevToolsHandler = new DevToolsHandler();
        }
        return mDevToolsHandler;
    }
}
