/*
 * Per-ad controller for a reward video activity. The constructor builds the click, creative and
 * bottom-bar listeners and gives each the activity's extra params; for interaction type 4 it also
 * creates a download adapter whose callbacks forward progress to DownloadTracker under the ad's
 * download URL. bindViews attaches those listeners and the adapter to the given views and adds an
 * ImageView, loaded from the first image of the material, to the ad container. In the callback
 * from createVideoCallback, onStart enables counting for getRewardCount and onProgress hides the
 * container, while onComplete and onError show it and call activity.onPlayComplete. reportShow
 * runs its body at most once per controller, and release removes the IdFilter entry that
 * reportShow adds.
 */
package com.lorradex.reward2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorradex.action.DownloadAction;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.banner2.ClickCreativeListener;
import com.lorradex.banner2.ClickTrackingAdView;
import com.lorradex.banner2.ExpressInteractionListener;
import com.lorradex.banner2.ExpressReporter;
import com.lorradex.banner2.NativeExpressView;
import com.lorradex.chain.InteractionFilter;
import com.lorradex.download.AdDownloadHelper;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.express.FullRewardExpressView;
import com.lorradex.filter.IdFilter;
import com.lorradex.handler2.ChainAction;
import com.lorradex.handler2.ExtensionListener;
import com.lorradex.components.ImageLoader2;
import com.lorradex.ipc.AdItem;
import com.lorradex.ipc.RequestTask;
import com.lorradex.listener.AdListener;
import com.lorradex.preload.VideoPreloader;
import com.pushsdk.device.PushChannelManager;
import com.lorradex.report.AdReporter;
import com.lorradex.request.RequestConfig;
import com.lorradex.slot.AdRequest;
import com.lorradex.tracker.DownloadTracker;
import com.lorradex.uri.AdSerializer;
import com.lorradex.uri.AdUtils;
import com.lorradex.video.BaseAdView.PlayCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励视频控制器
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 1174, 57})
public class RewardVideoAdController {

    public final TTBaseVideoActivity activity;
    public final AdInfo material;
    public ViewGroup container;
    public final String codeId;
    // Only when true does notifyInteraction bind the bottom bar to the activity.
    public final boolean interactive;
    // Starts from the constructor argument, so passing true makes reportReward do nothing.
    public boolean reported;
    // Last current value seen by onProgress, returned by getShowTime.
    public long showTime;

    // Set from outside through setEnded; createRewardParams copies it into setEnabled.
    public boolean ended;
    // Rewards handed out so far by getRewardCount for multi-reward materials.
    public int rewardCount;
    // Set by onStart of the play callback; it switches getRewardCount from one reward per call to
    // paying out the rest at once.
    public boolean counting;

    public ClickTrackingAdView clickListener;
    public ClickCreativeListener creativeListener;
    public AdListener bottomBar;
    public FullRewardExpressView expressView;
    // Created only for interaction type 4; otherwise it stays null, and null is what bindViews
    // gives each DownloadAction.
    public ITTInnerDownloadAdapter downloadAdapter = null;
    // Guards reportShow; getAndSet lets only the first call through, even when calls overlap.
    public final AtomicBoolean shown = new AtomicBoolean(false);

    public boolean clicked = false;

    public RewardVideoAdController(TTBaseVideoActivity activity, AdInfo material, String codeId, boolean interactive, boolean reported) {
        this.activity = activity;
        this.material = material;
        this.codeId = codeId;
        this.interactive = interactive;
        this.reported = reported;

        // 创建交互监听器
        clickListener = new ClickTrackingAdView(activity, material, codeId, AdUtils.getSourceType(codeId)) {

            @Override
            public void onClick(View view, ItemViewState details) {
                super.onClick(view, details);
                // After the base class has handled the click, the activity gets onClickEvent(2)
                // for every click on the reward view.
                activity.onClickEvent(2);
            }

        };
        clickListener.getComponent(ChainAction.class).setExtraParams(activity.getExtraParams(material));

        // 创建交互监听器
        creativeListener = new ClickCreativeListener(activity, material, codeId, AdUtils.getSourceType(codeId)) {

            @Override
            public void onClick(View view, ItemViewState details) {
                super.onClick(view, details);
                InteractionFilter track = AdDownloadHelper.getService(InteractionFilter.class);
                // Creative clicks reach the activity only when an InteractionFilter service exists
                // and accepts the view; with no service the base handling still runs but nothing
                // is forwarded.
                if(track != null && track.accept(view)) {
                    activity.onClickEvent(2);
                }
            }

        };
        creativeListener.getComponent(ChainAction.class).setExtraParams(activity.getExtraParams(material));

        // 创建底部栏监听器
        bottomBar = new AdListener(activity, material, codeId, 7);
        activity.setExtensionListener(bottomBar.getComponent(ExtensionListener.class));
        bottomBar.getComponent(ChainAction.class).setExtraParams(activity.getExtraParams(material));
        if(material.getInteractionType() == 4) {
            downloadAdapter = AdDownloadHelper.createDownloadAdapter(activity, material, codeId);
            // Read once here, so every download callback below reports under this same URL.
            final String downloadUrl = getMaterial().getDownloadUrl();
            downloadAdapter.addAppDownloadListener(new AppDownloadListener() {

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    DownloadTracker.onActive(downloadUrl, l, l1);
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    DownloadTracker.onPaused(downloadUrl, l, l1);
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    DownloadTracker.onFailed(downloadUrl, l, l1);
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    DownloadTracker.onFinished(downloadUrl);
                }

                @Override
                public void onIdle() {
                    DownloadTracker.onIdle(downloadUrl);
                }

                @Override
                public void onInstalled(String s, String s1) {
                    DownloadTracker.onInstalled(downloadUrl);
                }
            });
        }
    }

    // 获取广告
    public AdInfo getMaterial() {
        return material;
    }

    // 获取代码位
    public String getCodeId() {
        return codeId;
    }

    // 获取底部栏监听器
    public AdListener getBottomBar() {
        return bottomBar;
    }

    // 获取奖励个数
    public int getRewardCount() {
        // For a multi-reward material with limit 3, calls before counting return 1, 1, 1 and then
        // 0; once counting, a call with rewardCount 1 returns 2 and sets rewardCount to 3, and
        // later calls return 3 - 3 = 0.
        if (AdChecks.isMultiReward(material)) {
            if (counting) {
                int count = AdChecks.getRewardLimit(material) - rewardCount;
                rewardCount = AdChecks.getRewardLimit(material);
                return count;
            } else if (rewardCount < AdChecks.getRewardLimit(material)) {
                rewardCount++;
                return 1;
            }
        } else {
            return 1;
        }
        // Reached only for a multi-reward material that is not counting and has used up its limit.
        return 0;
    }

    // 绑定视图
    public void bindViews(final ViewGroup bottomContent, final ViewGroup adContent, FullRewardExpressView rewardView) {
        // Stored before the null checks, so the play callback can toggle the container even if no
        // views were bound.
        this.container = adContent;
        if(bottomContent != null && rewardView != null) {
            if(getMaterial() != null) {
                if(downloadAdapter != null){
                    downloadAdapter.onResume();
                    // setActivity is called only when the reward view's context is an Activity.
                    if (rewardView.getContext() != null && rewardView.getContext() instanceof Activity) {
                        downloadAdapter.setActivity((Activity) rewardView.getContext(), false);
                    }
                }

                // 绑定交互监听器
                clickListener.setAdView(rewardView);
                // Both click listeners and the bottom bar share the one adapter, which is null for
                // ads without a download.
                clickListener.getComponent(DownloadAction.class).setDownloadAdapter(downloadAdapter);
                rewardView.setClickListener(clickListener);
                creativeListener.setAdView(rewardView);
                creativeListener.getComponent(DownloadAction.class).setDownloadAdapter(downloadAdapter);
                rewardView.setClickCreativeListener(creativeListener);

                // 绑定底部栏监听器
                bottomBar.setAdView(bottomContent);
                bottomBar.getComponent(DownloadAction.class).setDownloadAdapter(downloadAdapter);

                ImageView adHint = new ImageView(activity);
                // The first entry of the image list, cast to VersionInfo, is the source for the
                // ImageView added to the ad container.
                VersionInfo hint = (VersionInfo) material.getImageList().get(0);
                ImageLoader2.load(hint).into(adHint);
                this.container.addView(adHint);
            }
        }
    }

    // 创建视频回调
    public PlayCallback createVideoCallback() {
        return new PlayCallback() {
            @Override
            public void onStart() {
                counting = true;
            }
            @Override
            public void onComplete() {
                showContainer();
            }
            @Override
            public void onProgress(long current, long total) {
                // Each progress tick hides the container again, so it stays visible only after
                // onComplete or onError when no later progress arrives.
                ViewUtils2.setVisibility(container, View.GONE);
                showTime = current;
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onError(int errorCode, String extra) {
                showContainer();
            }
        };
    }

    // 设置是否播放结束
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    // 判断是否播放结束
    public boolean isEnded() {
        return ended;
    }

    // 显示广告视图
    public void showContainer() {
        ViewUtils2.setVisibility(container, View.VISIBLE);
        // Completion and error both go through here, so the activity gets onPlayComplete in either
        // case.
        activity.onPlayComplete();
    }

    // 销毁资源
    public void release() {
        // Each resource is released only if it was created; the IdFilter entry uses id 0 when
        // material is null, matching reportShow.
        if(downloadAdapter != null){
            downloadAdapter.onDestroy();
        }
        if(expressView != null){
            expressView.destroyView();
        }
        IdFilter.remove(material != null ? material.getAdId() : 0);
    }

    // 上报广告曝光
    public void reportShow(NativeExpressView view) {
        if(!shown.getAndSet(true)) {
            Map<String, Object> props = activity.getExtraParams(material);
            // The show report carries the activity's extra params plus the view information that
            // ExpressReporter adds from the given view.
            ExpressReporter.addViewInfo(props, material, view);
            AdReporter.reportShow(material, codeId, props, activity.getReportInfo());
            PushChannelManager.getInstance().handleConfig();
            // Records the ad id in IdFilter; release removes the same id.
            IdFilter.add(material != null ? material.getAdId() : 0);
        }
    }

    // 通知用户交互
    public void notifyInteraction() {
        if(interactive) {
            activity.bindBottomBar(material, bottomBar);
        }
    }

    // 创建视频请求参数
    public RequestConfig createRewardParams() {
        // Request type 1 with the material's download URL and token; ended decides setEnabled, so
        // params built before setEnded(true) carry false.
        RequestConfig params = AdHelper.createRequest(1, material);
        params.setUrl(material.getDownloadUrl());
        params.setState(100);
        params.setRetryCount(100);
        params.setToken(material.getToken());
        params.setEnabled(ended);
        return params;
    }
    public long getShowTime() {
        return showTime;
    }
    public void setSoundEnabled(boolean muted) {
        // The argument is passed to material.setMuted as it is.
        material.setMuted(muted);
    }

    public void reportReward() {
        if(reported) {
            return;
        }
        // The flag is set before preloading, so a second call returns early even if the preload
        // fails.
        reported = true;
        AdRequest request = AdSerializer.createAdSlot(7, material != null ? material.getSlotCodeId() : null);
        // Preloading runs only when the material has a video; the slot attribute falls back to 0
        // when no slot request was built.
        if (AdHelper.getVideo(material) != null) {
            RequestConfig params = AdHelper.createRequest(1, material);
            params.setAttribute("material_meta", material);
            params.setAttribute("ad_slot", request != null ? request.getSlotType() : 0);
            VideoPreloader.preload(params, new RequestTask.Callback() {

                @Override
                public void onSuccess(AdItem legacy, int func) {
                    // Success and failure both cancel and close the returned item; the result is
                    // not used otherwise.
                    legacy.cancel();
                    legacy.close();
                }

                @Override
                public void onStart(AdItem legacy, int func) {

                }

                @Override
                public void onFailure(AdItem legacy, int func, String msg) {
                    legacy.cancel();
                    legacy.close();
                }

            });
        }
    }

    public void initExpressView(float width, float height) {
        // Builds an express slot of type 7 from the material's slot index and the given size, then
        // creates the view with show-time tracking enabled and renders it.
        AdRequest request = AdSerializer.createExpressAdSlot(7, String.valueOf(AdUtils.getSlotIndex(getMaterial())), width, height, getMaterial());
        expressView = new FullRewardExpressView(activity, getMaterial(), request, getCodeId(), false, null);
        expressView.getAdShowTime().setEnabled(true);
        expressView.setExpressInteractionListener(new ExpressInteractionListener() {
            @Override
            public void onRendered(View view, float v, float v1) {
                clicked = true;
            }
        });
        expressView.render();

    }

    public FullRewardExpressView getExpressView(float width, float height) {
        // The view is built and rendered on the first call only; later calls return it whatever
        // width and height they pass.
        if(expressView == null){
            initExpressView(width,height);
        }
        return expressView;
    }

}
