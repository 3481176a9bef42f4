/*
 * Listens for ad loading results. Loaded ads go to the HomeBannerAdManager singleton, and an
 * event_new_ads message is sent through the DataCenter when one is present. Load failures are
 * logged on a background executor. ON_DESTROY, delivered through the generated lifecycle adapter,
 * drops the DataCenter reference, so no further messages are sent after destruction.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.Map;

import me.ele.base.Logger;
import me.ele.base.task.TaskExecutor2;
import me.ele.o2oads.core.AdItem;
import me.ele.o2oads.core.AdListener;
import me.ele.shopping.ads.homebanner.HomeBannerAdManager;

/**
 * O2O 广告的 ViewModel
 */

public class O2OAdsViewModel extends ViewModel implements LifecycleObserver, AdListener {
    private static transient IpChange $ipChange;

    /**
     * Checked for null before each send, so a missing or cleared DataCenter only skips the
     * message.
     */
    private DataCenter dataCenter;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47371")) {
            change.ipc$dispatch("47371", new Object[]{this});
            return;
        }
        dataCenter = null;
    }

    @Override
    public void onAdsLoaded(Map<String, AdItem> result, boolean isFromCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47382")) {
            change.ipc$dispatch("47382", new Object[]{this, result, isFromCache});
            return;
        }
        // Cached and fresh results take the same path; isFromCache is not consulted.
        HomeBannerAdManager.getInstance().updateAds(result);

        // 发出消息
        if (dataCenter != null) {
            dataCenter.sendMessage("event_new_ads", null);
        }
    }

    @Override
    public void onLoadFailed(final String code, final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47376")) {
            change.ipc$dispatch("47376", new Object[]{this, code, message});
            return;
        }
        // The log string is built and written on TaskExecutor2, not on the thread that reported
        // the failure; code and message are final so the Runnable can capture them.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("home-ad", "拉取广告失败 code ：" + code + " message : " + message);
            }
        });
    }
}
