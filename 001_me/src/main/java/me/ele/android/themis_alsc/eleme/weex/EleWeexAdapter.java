/*
 * Customizes the Weex listener that Themis attaches to each Weex render. getWeexInstanceListener
 * extends the default TMS listener so that, once a Weex instance initializes, it registers a page
 * lifecycle listener and installs a navigation adapter. The result is then wrapped in
 * WeexRenderMonitor. The lifecycle listener calls bindApmConfig on the first resume or pause,
 * which copies the container's recorded creation point into the instance's APM data as a stage.
 * The navigation adapter answers only status bar height queries.
 */
package me.ele.android.themis_alsc.eleme.weex;

import android.annotation.SuppressLint;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex_ability.page.AliMSNavigationError;
import com.taobao.android.weex_ability.page.IMUSNavigationAdapter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.basic.TMSLogger;
import com.taobao.themis.kernel.page.ITMSPage;
import com.taobao.themis.kernel.utils.TMSConfigUtils;
import com.taobao.themis.utils.TMSCommonUtils;
import com.taobao.themis.utils.TMSScreenUtils;
import com.taobao.themis.weex.runtime.TMSDefaultWeexAdapter;
import com.taobao.themis.weex.runtime.TMSWeexRender;

import java.lang.ref.WeakReference;

import me.ele.android.themis_alsc.eleme.weex.monitor.WeexRenderMonitor;

public class EleWeexAdapter extends TMSDefaultWeexAdapter {
    private static final String LOG_TAG = "EleWeexAdapter";

    @Override
    @Nullable
    public WeexInstanceListener getWeexInstanceListener(@NonNull ITMSPage page, @NonNull TMSWeexRender bindWeexRender) {
        // super.onInitSuccess runs first, so the default TMS initialization is done before the
        // extra wiring. The page is captured from this method's parameter, which ties the
        // lifecycle listener to the page that asked for the render.
        WeexInstanceListener defaultListener = new TMSWeexRender.TMSDefaultWeexInstanceListener(page, bindWeexRender) {
            @Override
            public void onInitSuccess(WeexInstance weexInstance, boolean isReused) {
                super.onInitSuccess(weexInstance, isReused);
                bindLifeCycle(weexInstance, page);
                installNavigationAdapter(weexInstance);
            }
        };
        return new WeexRenderMonitor(defaultListener);
    }

    /**
     * bindLifeCycle for page
     */
    private static void bindLifeCycle(WeexInstance weexInstance, @NonNull ITMSPage page) {
        try {
            // The page holds the lifecycle listener, so only a weak reference to the instance is
            // kept. If the instance has been collected by the first resume or pause, no APM stage
            // is added.
            WeakReference<WeexInstance> instanceRef = new WeakReference<>(weexInstance);
            page.addLifeCycleListener(new ITMSPage.LifeCycleListener() {
                // This per-listener flag is set after the first resume or pause whether or not the
                // binding happened, so the APM stage is added at most once per page.
                boolean handled = false;

                @Override
                public void onStart(@NonNull ITMSPage page) {

                }

                @Override
                public void onStop(@NonNull ITMSPage page) {

                }

                @Override
                public void onResume(@NonNull ITMSPage page) {
                    bindApmOnce(page);
                }

                @Override
                public void onPause(@NonNull ITMSPage page) {
                    bindApmOnce(page);
                }

                @Override
                public void onViewAppear(@NonNull ITMSPage page) {

                }

                @Override
                public void onViewDisappear(@NonNull ITMSPage page) {

                }

                private void bindApmOnce(@NonNull ITMSPage page) {
                    if (this.handled) {
                        return;
                    }
                    WeexInstance usedInstance = instanceRef.get();
                    if (usedInstance != null) {
                        bindApmConfig(usedInstance, page.getInstance());
                    }
                    this.handled = true;
                }
            });
        } catch (Throwable e) {
            // A failure while registering is logged and swallowed, so onInitSuccess still goes on
            // to installNavigationAdapter.
            TMSLogger.e(LOG_TAG, e);
        }
    }

    /**
     * 绑定APM相关配置
     */
    @SuppressLint("RestrictedApi")
    private static void bindApmConfig(WeexInstance weexInstance, TMSInstance TMSInstance) {
        try {
            // 检查是否允许追加APM阶段
            if (!TMSConfigUtils.getBooleanConfig("themis_common_config", "enableAppendApmStage", true)) {
                return;
            }

            if (TMSInstance == null) {
                return;
            }
            // A null instance and an instance without the APM extension both end the method
            // quietly.
            WeexApmExtendImpl apmExtend = weexInstance != null ? weexInstance.getExtend(WeexApmExtendImpl.class) : null;
            if (apmExtend == null) {
                return;
            }

            // add the container start stage when the container creation point was recorded
            if (TMSInstance.getLaunchMonitorData().containsStagePoint("containerOnCreate")) {
                apmExtend.addStage("ContainerStart",
                        TMSCommonUtils.convertSystemCurrentTimeToSystemUpTime(TMSInstance.getLaunchMonitorData().getStagePoint("containerOnCreate")));
            }
        } catch (Throwable e) {
            // Only the exception message is logged, not its stack trace.
            TMSLogger.e(LOG_TAG, "bindAPMConfig error " + e.getMessage());
        }
    }

    private static void installNavigationAdapter(WeexInstance mInstance) {
        if (mInstance == null) {
            return;
        }
        // The adapter is registered on the instance under a tag key rather than returned from this
        // method.
        mInstance.setTag("ali_ms_navigation", new IMUSNavigationAdapter() {
            @Override
            public AliMSNavigationError getStatusBarHeight(MUSInstance instance) {
                // The height read from the instance's UI context is sent as a decimal string in
                // the result's first field, with an empty second field; a height of 63, for
                // example, becomes "63".
                return new AliMSNavigationError(String.valueOf(TMSScreenUtils.getStatusBarHeight(instance.getUIContext())), "");
            }

            @Override
            public AliMSNavigationError getHeight(MUSInstance instance) {
                // Every navigation call other than getStatusBarHeight returns null, and
                // onCreateOptionsMenu returns false.
                return null;
            }

            @Override
            public AliMSNavigationError hasMenu(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public AliMSNavigationError hide(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public boolean onCreateOptionsMenu(MUSInstance instance, Menu menu) {
                return false;
            }

            @Override
            public AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public AliMSNavigationError setLeftItem(MUSInstance instance, JSONObject jsonObject, OnItemClickListener onItemClickListener) {
                return null;
            }

            @Override
            public AliMSNavigationError setMoreItem(MUSInstance instance, JSONObject jsonObject, OnItemClickListener onItemClickListener) {
                return null;
            }

            @Override
            public AliMSNavigationError setRightItem(MUSInstance instance, JSONObject jsonObject, OnItemClickListener onItemClickListener) {
                return null;
            }

            @Override
            public AliMSNavigationError setStyle(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public AliMSNavigationError setTitle(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public AliMSNavigationError setTransparent(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }

            @Override
            public AliMSNavigationError show(MUSInstance instance, JSONObject jsonObject) {
                return null;
            }
        });
    }
}
