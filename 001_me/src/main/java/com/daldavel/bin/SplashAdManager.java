/*
 * Drives one splash ad, and init2 must run before showAd, which needs its container and context.
 * init2 builds a full-screen, centered FrameLayout and prepares the ad info. showAd builds the
 * loader, attaches an EmptyView to that container and wires a close listener, and onShowType picks
 * and binds the adapter that later receives dispatchEvent, onFinish and visibility calls. The
 * EmptyView's attach, detach and visibility callbacks drive the download adapter's lifecycle. A
 * close action pauses the slot and, after 100 ms on the main thread, finishes the adapter, first
 * waiting for a pending download dialog to be dismissed.
 */
package com.daldavel.bin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.adapter5.DownloadController2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdUtils;
import com.lorradex.dialog.EmptyView;
import com.lorradex.download2.DownloadState;
import com.lorradex.locator.ServiceLocator;
import com.lorradex.handler2.ChainAction;
import com.lorradex.helper.AdDownloadHelper;
import com.lorradex.action.ActionListenerKey;
import com.lorradex.touch2.AdListener;
import com.lorradex.view.AdEventData;
import com.lorradex.downloaddialog.DownloadDialogListener;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.meta.VersionInfo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告管理器
 * 负责管理开屏广告的生命周期、下载适配器和广告事件处理
 */
@VersionInfo(value = {0, 1, 498, 82})
public class SplashAdManager {

    // Null until onShowType creates a BridgeHost or a caller assigns one; every forwarding method
    // skips its call while it is null.
    public SplashAdAdapter adapter;
    public Context context;
    // Assigned by loadEmptyView, and null unless the ad's interaction type is 4, which makes each
    // lifecycle call on it below a no-op.
    public ITTInnerDownloadAdapter downloadAdapter;
    public FrameLayout container;
    public AdInfo adInfo;
    // Bound to the main looper so the delayed finish in scheduleLoad runs on the UI thread
    // whatever thread the close action came from.
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Soft reference, so the slot can be collected; readers check both the reference and get() for
    // null.
    public SoftReference<SplashAdSlot> callbackRef;
    // Only replaced when showAd receives a non-null callback, so a later call with null keeps
    // using the earlier callback.
    public SoftReference<com.lorradex.callback.AdLoadCallback> emptyView2;
    public AdListener adLoader;

    /**
     * 初始化广告
     *
     * @param context 上下文
     * @param adInfo  广告信息
     */
    public void init2(Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;

        // 创建并配置视图容器
        this.container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ((FrameLayout.LayoutParams) params).gravity = android.view.Gravity.CENTER;
        this.container.setLayoutParams(params);

        AdUtils.prepare(this.adInfo);
    }

    /**
     * 获取视图容器
     *
     * @return 视图容器
     */
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 显示广告
     *
     * @param adId        广告ID
     * @param type        展示类型
     * @param adRef       广告槽引用
     * @param emptyView     加载回调
     */
    public void showAd(String adId, int type, SplashAdSlot adRef, com.lorradex.callback.AdLoadCallback emptyView) {
        // 保存广告引用
        callbackRef = new SoftReference<>(adRef);

        // 保存加载回调引用
        if (emptyView != null) {
            this.emptyView2 = new SoftReference<>(emptyView);
        }

        // 配置广告展示参数
        Map<String, Object> configMap = new HashMap<>();
        configMap.put("splash_show_type", type);

        // 初始化广告加载器
        AdListener loadr = new AdListener(context, adInfo, adId, 4);
        loadr.getComponent(ActionListenerKey.class).setSplashManager(this);
        loadr.getComponent(ChainAction.class).setParams(configMap);

        // 加载空视图
        if (this.emptyView2 == null) {
            // This must come before the loader gets the download adapter, because loadEmptyView is
            // what assigns downloadAdapter; get() can still yield null if the soft reference was
            // cleared, and then no download listener is added.
            loadEmptyView(adId, container, null);
        } else {
            loadEmptyView(adId, container, this.emptyView2.get());
        }

        // 设置下载适配器
        loadr.getComponent(ActionListenerKey.class).setDownloadAdapter(downloadAdapter);

        // 设置广告操作监听器
        ActionListenerKey.OnActionListener closeListener = new ActionListenerKey.OnActionListener() {
            @Override
            public void onAction(View view, int type) {
                // When the slot is gone or was never given, pausing is skipped but the delayed
                // finish is still scheduled.
                if (callbackRef != null && callbackRef.get() != null) {
                    // 暂停当前广告
                    callbackRef.get().pause();
                }
                // 延迟结束广告
                startLoad(SplashAdManager.this);
            }
        };
        loadr.getComponent(ActionListenerKey.class).setActionListener(closeListener);

        // 注册广告操作监听器
        if (adInfo != null) {
            // The same listener is registered with ServiceLocator under the ad's unique key; this
            // is skipped when adInfo is null, while the loader still gets it.
            ServiceLocator.register(adInfo.getUniqueKey(), closeListener, ActionListenerKey.OnActionListener.class);
        }
        this.adLoader = loadr;

        // 绑定适配器
        if (adapter != null) {
            // An adapter that already exists is bound now; otherwise onShowType binds the stored
            // adLoader when it creates one.
            adapter.bindLoader(loadr);
        }
    }

    /**
     * 创建下载适配器
     *
     * @param adInfo 广告信息
     * @param adId   广告ID
     * @return 下载适配器
     */
    private ITTInnerDownloadAdapter createDownloadAdapter(AdInfo adInfo, String adId) {
        // For example an ad with interaction type 4 gets an adapter from AdDownloadHelper; any
        // other value returns null.
        if (adInfo.getInteractionType() == 4) {
            return AdDownloadHelper.createDownloadAdapter(context, adInfo, adId);
        }
        return null;
    }

    /**
     * 加载空视图
     *
     * @param adId       广告ID
     * @param parent     父容器
     * @param emptyView 加载回调
     */
    private void loadEmptyView(String adId, ViewGroup parent, com.lorradex.callback.AdLoadCallback emptyView) {
        // Guards against showAd before init2; nothing is added and downloadAdapter keeps its
        // previous value.
        if (adInfo == null || context == null || parent == null) {
            return;
        }

        // 创建下载适配器
        downloadAdapter = createDownloadAdapter(adInfo, adId);

        // 创建空视图
        int type = adInfo.getEmptyViewParam();
        EmptyView emptyView1 = new EmptyView(context, parent, type);
        emptyView1.bindAd(adInfo, adId);
        emptyView1.setAdType(3);
        parent.addView(emptyView1);

        // 添加下载监听器
        if (emptyView != null) {
            addDownloadListener(emptyView);
        }

        // 设置空视图回调
        emptyView1.setCallback(new EmptyView.Callback() {
            @Override
            public void onDetached() {
                // 处理视图销毁
                if (downloadAdapter != null) {
                    // Detaching the empty view ends the download adapter, so it must not be used
                    // after the view leaves the window.
                    downloadAdapter.onDestroy();
                }
            }

            @Override
            public void onShown(View emptyId, Map<String, Object> params) {

            }

            @Override
            public void onShowStateChanged(boolean visible) {
                // 处理视图可见性变化
                if (downloadAdapter != null) {
                    // Resume and pause follow the empty view's visibility, e.g. hidden means
                    // onPause.
                    if (visible) {
                        downloadAdapter.onResume();
                    } else {
                        downloadAdapter.onPause();
                    }
                }
                // The adapter is told about visibility whether or not a download adapter exists.
                onVisibilityChanged(visible);
            }

            @Override
            public void onAttached() {
                // 处理视图创建
                if (downloadAdapter != null) {
                    // Initialised on attach, so the download adapter is only live while the empty
                    // view is in a window.
                    downloadAdapter.init();
                }

                // The container's parent supplies the context; it is used only when it is an
                // Activity, and any exception while fetching it just skips this step.
                if (downloadAdapter != null && parent != null && parent.getParent() != null) {
                    Context activity = null;
                    try {
                        activity = ((View) parent.getParent()).getContext();
                    } catch (Exception e) {

                    }
                    if (activity != null && activity instanceof Activity) {
                        downloadAdapter.setActivity((Activity) activity, false);
                    }
                }
            }
        });
    }

    /**
     * 添加下载监听器
     *
     * @param emptyView 加载回调
     */
    private void addDownloadListener( com.lorradex.callback.AdLoadCallback emptyView) {
        // Without a download adapter no listener is registered and the callback gets no download
        // events.
        if (downloadAdapter == null) {
            return;
        }

        // 注册应用下载监听器
        downloadAdapter.addAppDownloadListener(new AppDownloadListener() {
            @Override
            public void onIdle() {
                // Each download event is passed straight to the load callback with the same
                // arguments, and dropped when the callback is null.
                if (emptyView != null) {
                    emptyView.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String name, String status) {
                if (emptyView != null) {
                    emptyView.onDownloadActive(totalBytes, currBytes, name, status);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String name, String status) {
                if (emptyView != null) {
                    emptyView.onDownloadPaused(totalBytes, currBytes, name, status);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String name, String status) {
                if (emptyView != null) {
                    emptyView.onDownloadFailed(totalBytes, currBytes, name, status);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String name, String status) {
                if (emptyView != null) {
                    emptyView.onDownloadFinished(totalBytes, name, status);
                }
            }

            @Override
            public void onInstalled(String name, String status) {
                if (emptyView != null) {
                    emptyView.onInstalled(name, status);
                }
            }
        });
    }

    /**
     * 处理显示类型
     *
     * @param type 显示类型
     */
    public void onShowType(int type) {
        // 检查是否需要创建适配器
        if (type == 2 && AdUtils.isSupported(adInfo)) {
            // Type 2 with supported ad info replaces any existing adapter with a new BridgeHost;
            // other types keep the current adapter, which may be null.
            adapter = new BridgeHost();
        }

        // 初始化并绑定适配器
        if (adapter != null) {
            // Runs init then bindLoader on every call, also for an adapter set earlier; adLoader
            // is only set by showAd, so before it this binds a null loader.
            adapter.init(context, container, adInfo);
            adapter.bindLoader(adLoader);
        }
    }

    /**
     * 分发广告事件
     *
     * @param event    广告事件数据
     * @param callback 广告回调
     */
    public void dispatchEvent(AdEventData event, SplashAdCallback callback) {
        if (adapter != null) {
            // show stores the callback in the adapter, which its later onFinish uses.
            adapter.show(event, callback);
        }
    }

    /**
     * 处理广告结束
     */
    public void onFinish() {
        if (adapter != null) {
            // Reached from the delayed close path; ends up in the callback the adapter received in
            // show.
            adapter.onFinish();
        }
    }

    /**
     * 处理可见性变化
     *
     * @param visible 是否可见
     */
    public void onVisibilityChanged(boolean visible) {
        if (adapter != null) {
            adapter.onVisibilityChanged(visible);
        }
    }

    /**
     * 开屏广告回调接口
     */
    public interface SplashAdCallback {
        /**
         * 广告准备就绪
         */
        void onReady();

        /**
         * 广告结束
         */
        void onFinish();

        /**
         * 获取Activity
         *
         * @return Activity
         */
        Context getActivity();

        /**
         * 倒计时回调
         *
         * @param progressMs 进度（毫秒）
         */
        void onCountdown(long progressMs);
    }

    /**
     * 延迟结束广告
     *
     * @param manager 广告管理器
     */
    public static void startLoad(SplashAdManager manager) {
        // Static entry used by the close listener to reach the private scheduleLoad.
        manager.scheduleLoad();
    }

    /**
     * 获取下载适配器
     *
     * @param manager 广告管理器
     * @return 下载适配器
     */
    public static ITTInnerDownloadAdapter getDownloadAdapter(SplashAdManager manager) {
        // Returns whatever loadEmptyView last assigned, possibly null.
        return manager.downloadAdapter;
    }

    /**
     * 获取广告引用
     *
     * @return 广告引用
     */
    public static SoftReference getAdRef(SplashAdManager manager) {
        // Returns the reference itself, which is null before showAd and may hold a cleared slot.
        return manager.callbackRef;
    }

    private void scheduleLoad() {
        // 延迟结束广告
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 有待处理的下载弹窗时，等弹窗回调后再结束
                if (DownloadState.dialogPending) {
                    // The shared flag is cleared at once, so it is consumed by this one close.
                    DownloadState.dialogPending = false;
                    if (SplashAdManager.getDownloadAdapter(SplashAdManager.this) instanceof DownloadController2) {
                        ((DownloadController2) SplashAdManager.getDownloadAdapter(SplashAdManager.this)).resolveVideoTag().setListener(new DownloadDialogListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onDismiss() {
                                onFinish();
                            }
                        });
                    }
                } else {
                    // No dialog pending: finish 100 ms after the close action.
                    onFinish();
                }
            }
        }, 100);
    }
}
