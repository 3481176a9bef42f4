/*
 * Renders a downloaded Weex bundle into this frame beneath a progress bar, and forwards the scroll
 * offset of the rendered list to a ScrollObservable callback. render tears down any earlier
 * instance, creates a fresh WXSDKInstance with this view as its render listener, downloads the
 * bundle and, on success, renders it from the main thread and the view's queue. The lifecycle
 * hooks, back handling and global events share that instance, and each does nothing while it is
 * null. Render callbacks finish the progress bar and send performance or error data back to the
 * page as global events.
 */
package me.ele.component.weex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.ele.MainThreadPoster;
import me.ele.WeexLoadTracker;
import me.ele.component.ScrollObservable;
import me.ele.component.web.ProgressBarController;
import me.ele.component.weex.extend.JsBridgeModuleFactory;
import me.ele.h5manager.BundleDownloader;
import me.ele.h5manager.DownloadCallback;

public class WeexContainerView extends FrameLayout implements IWXRenderListener, ScrollObservable {

    private static final String PERF_EVENT_NAME = "ELE_WEEX_PERF";
    private static final String ERROR_EVENT_NAME = "ELE_WEEX_ERROR";
    private WXSDKInstance weexInstance;
    private View renderedView;
    private ProgressBarController progressBar;
    private DownloadListener downloadListener;
    private long renderTime;
    private boolean fromCache;
    private ScrollObservable.OnScrollChangedCallback scrollChangedCallback;
    /**
     * Keeps a running vertical offset because the listener only receives deltas. Example: dy of 30
     * then -10 while away from the top gives 20; once the list cannot scroll up any more the
     * offset resets to 0.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int scrollY = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.canScrollVertically(-1)) {
                //向下回升也会累加
                //能够向上滚动时累加滚动偏移量
                scrollY += dy;
            } else {
                //已经滚动到顶部
                scrollY = 0;
            }
            //通知回调
            if (scrollChangedCallback != null) {
                // Only the vertical offset is reported; the other three arguments are always 0.
                scrollChangedCallback.onScrollChanged(0, scrollY, 0, 0);
            }
        }
    };

    public WeexContainerView(Context context) {
        super(context);

        initView();
    }

    public WeexContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public WeexContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The progress layout is inflated first, so rendered views added later at index 0 sit
        // beneath it.
        LayoutInflater.from(getContext()).inflate(R.layout.aliweex_progress, this);
        progressBar = new ProgressBarController((ProgressBar) findViewById(R.id.el_progress_bar));
        progressBar.setMaxProgress(100);
        progressBar.setAnimDuration(500);
    }

    public void setContainer(WeexContainer container) {
        // The bridge factory carries the given container, so native calls from the page reach it;
        // registration errors are only printed.
        JsBridgeModuleFactory jsBridge = new JsBridgeModuleFactory(container);
        try {
            WXSDKEngine.registerModuleWithFactory("EJsBridge", jsBridge, true);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public void render(final String url, final String template) {
        WeexLoadTracker.trackStart(template);

        if (!WXSDKEngine.isInitialized()) {
            WeexInitializer.init();
        }

        // The instance from an earlier render is destroyed first, so the old page stops sending
        // callbacks to this view.
        destroyInstance();

        weexInstance = new WXSDKInstance(getContext());
        weexInstance.registerRenderListener(this);
        progressBar.start();

        // The time from here to a successful download is later reported as the network time in the
        // performance data.
        final long startTime = System.currentTimeMillis();
        BundleDownloader.download(url, new DownloadCallback() {
            @Override
            protected void onFailure() {
                // Failure is handed to the main thread, where the download listener is told and
                // the load is tracked as failed; nothing is rendered.
                MainThreadPoster.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished();
                        }
                        WeexLoadTracker.trackResult(template, false);
                    }
                });
            }

            @Override
            protected void onProgress(final int progress) {
                // View.post runs the update on the UI thread, where the bar may be touched.
                WeexContainerView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            protected void onSuccess(final String path, final boolean fromCache) {
                // Both fields are stored here and read later by collectPerformance once rendering
                // succeeds.
                renderTime = System.currentTimeMillis() - startTime;
                WeexContainerView.this.fromCache = fromCache;

                MainThreadPoster.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rendering is queued again on this view; the instance is rechecked
                        // because a detach in between destroys it and sets it to null.
                        WeexContainerView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (weexInstance != null) {
                                    Map<String, Object> options = new HashMap<>();
                                    options.put("bundleUrl", url);
                                    // The template goes in as the page name, the downloaded file
                                    // path as the source, and the bundle url in the options.
                                    weexInstance.render(template, path, options, null, WXRenderStrategy.APPEND_ASYNC);
                                    weexInstance.onActivityCreate();
                                }
                            }
                        });

                        // The load is tracked as successful once the download succeeds, before the
                        // render itself has finished.
                        WeexLoadTracker.trackResult(template, true);
                    }
                });
            }
        });
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public boolean handleBackPressed() {
        if (weexInstance != null) {
            // Returns whether the page consumed back; false without an instance lets the caller
            // handle it.
            return weexInstance.onBackPressed();
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On an attach before any render there is no instance, so nothing is started.
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (weexInstance != null) {
            // The page is told it is destroyed and then torn down, so a re-attached view needs a
            // new render call.
            weexInstance.onActivityDestroy();
        }
        destroyInstance();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The old rendered view is unhooked and removed before the new one is kept, so the scroll
        // listener sits on one list at a time.
        if (renderedView != null) {
            //解绑原来的滑动监听
            removeScrollListener(renderedView, scrollListener);
            removeView(renderedView);
        }
        renderedView = view;
        //设置新的滑动监听
        addScrollListener(renderedView,scrollListener);
        addView(view, 0);
    }

    //添加滑动监听
    private void addScrollListener(View view, RecyclerView.OnScrollListener listener) {
        //找到weex的recyclerView
        RecyclerView recyclerView = findRecyclerView(view);
        //添加自己的监听对象
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    //移除滑动监听
    private void removeScrollListener(View view, RecyclerView.OnScrollListener listener) {
        //找到weex的recyclerView
        RecyclerView recyclerView = findRecyclerView(view);
        //移除监听对象
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    //通过遍历的方式，从weex视图中获取recyclerView
    private RecyclerView findRecyclerView(View view){
        // Depth-first search returning the first RecyclerView in child order, or null when the
        // tree has none, in which case no offsets are reported.
        if (view instanceof RecyclerView){
            return ((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++){
                RecyclerView recyclerView = findRecyclerView(viewGroup.getChildAt(i));
                if (recyclerView != null){
                    return recyclerView;
                }
            }
        }
        return null;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        fireGlobalEvent(PERF_EVENT_NAME, collectPerformance());
        progressBar.finish();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // The error event reaches the page only with a live instance and both code and message
        // present; the Crashlytics log and bar finish happen in every case.
        if (weexInstance != null && (errCode != null && msg != null)) {
            Map<String, Object> errorInfo = new HashMap<>();

            errorInfo.put("errCode", errCode);
            errorInfo.put("errMsg", msg);
            fireGlobalEvent(ERROR_EVENT_NAME, errorInfo);
        }

        Exception e = new Exception(String.format("Weex Exception: %s %s", errCode, msg));
        Crashlytics.logException(e);

        progressBar.finish();
    }

    //WEEX 性能数据
    private Map<String, Object> collectPerformance() {
        // WXPerformance
        WXPerformance wxPerformance = null;
        try {
            //noinspection JavaReflectionMemberAccess
            Field field = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            field.setAccessible(true);
            wxPerformance = (WXPerformance) field.get(weexInstance);
            // The download time measured in render replaces the SDK's own network time.
            wxPerformance.networkTime = renderTime;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Performance data
        Map<String, Object> perfData = new HashMap<>();
        if (wxPerformance != null) {
            //时间埋点数据
            perfData.putAll(wxPerformance.getMeasureMap());
            //是否来自缓存
            perfData.put("fromCache", fromCache);
        }

        return perfData;
    }

    protected void destroyInstance() {
        if (weexInstance != null) {
            // The listener is cleared before destroy so teardown callbacks no longer reach this
            // view.
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
    }

    public interface DownloadListener {
        void onDownloadFinished();
    }

    @Override
    public void setScrollChangedCallback(ScrollObservable.OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    public void fireGlobalEvent(String eventName, Map<String, Object> params) {
        if (weexInstance != null) {
            // A null params map is replaced by an empty one; without an instance the event is
            // dropped.
            if (params == null) {
                weexInstance.fireGlobalEventCallback(eventName, new HashMap<String, Object>());
            } else {
                weexInstance.fireGlobalEventCallback(eventName, params);
            }
        }
    }
}
