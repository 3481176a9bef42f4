/*
 * Routes ad interaction events to one of two click handlers. The constructor resolves the ad type,
 * which is either passed in or derived from the slot. It creates a download adapter only for
 * creative type 4, and gives both handlers the same view, type, tracking key and adapter.
 * dispatchAdEvent turns each StreamConfig into a fresh ItemViewState and hands the event and that
 * state to the handler chosen by the action code.
 */
package com.lorradex.rewarded;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.action.ActionListenerKey;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.banner2.ClickCreativeListener;
import com.lorradex.banner2.ClickTrackingAdView;
import com.lorradex.download.AdDownloadHelper;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.uri.AdUtils;

/** 广告类型分发器 */
@VersionInfo(value = {0, 1, 756, 57})
public class AdTypeDispatcher {

    public final Context context;
    public View adView;
    public final AdInfo adSlot;
    // Stays null unless the creative type is 4; in that case both handlers receive null as their
    // download adapter.
    public ITTInnerDownloadAdapter downloadAdapter;
    // The constructor always assigns this field, so the initial value is never seen once an
    // instance exists.
    public String adType = "rewarded_video";
    /**
     * 动作 1 的处理器
     */
    public ClickTrackingAdView rewardedVideoHandler;

    /**
     * 动作 2 的处理器
     */
    public ClickCreativeListener fullScreenHandler;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param adSlot  广告实体
     * @param adView  广告视图
     */
    public AdTypeDispatcher(Context context, AdInfo adSlot, View adView, String adType) {
        this.adSlot = adSlot;
        this.context = context;
        this.adView = adView;
        // A null or empty type falls back to the slot's own type, normalized by AdUtils.
        if (TextUtils.isEmpty(adType)) {
            this.adType = AdUtils.normalizeType(AdUtils.getAdSlotType(adSlot));
        } else this.adType = adType;
        // adSlot is dereferenced here, so it must not be null.
        if (this.adSlot.getCreativeType() == 4) {
            downloadAdapter = AdDownloadHelper.createDownloadAdapter(context, adSlot, this.adType);
        }
        rewardedVideoHandler = new ClickTrackingAdView(context, adSlot, this.adType, AdUtils.getTrackingKey(this.adType));
        rewardedVideoHandler.setTargetView(this.adView);
        rewardedVideoHandler.getComponent(ActionListenerKey.class).setDownloadAdapter(downloadAdapter);
        fullScreenHandler = new ClickCreativeListener(context, adSlot, this.adType, AdUtils.getTrackingKey(this.adType));
        fullScreenHandler.setTargetView(this.adView);
        fullScreenHandler.getComponent(ActionListenerKey.class).setDownloadAdapter(downloadAdapter);
    }

    /**
     * 按动作类型把事件交给对应的处理器
     *
     * @param action 动作类型（1 或 2）
     * @param event  事件数据
     */
    public void dispatchAdEvent(int action, StreamConfig event) {
        // Action -1 and null events are ignored. Codes other than 1 and 2 still build the state
        // but reach no handler.
        if (action == -1 || event == null) return;
        // A new state object is built for every event, so nothing carries over between dispatches.
        ItemViewState itemViewState = new ItemViewState();
        itemViewState.setVisibleRatio(event.minRatio);
        itemViewState.setTopOffset(event.maxRatio);
        itemViewState.setBottomOffset(event.ratio);
        itemViewState.setScrollOffset(event.duration);
        itemViewState.setEnabled(event.enabled);
        itemViewState.setCallbacks(event.entries);
        switch (action) {
            case 1:
                if (rewardedVideoHandler != null) {
                    // The handler first receives the raw event, then the state, then the tap with
                    // that same state object.
                    this.rewardedVideoHandler.onGesture(event);
                    rewardedVideoHandler.setItemState(itemViewState);
                    rewardedVideoHandler.onTap(this.adView, itemViewState);
                }
                break;
            case 2:
                if (this.fullScreenHandler != null) {
                    this.fullScreenHandler.onGesture(event);
                    fullScreenHandler.setItemState(itemViewState);
                    fullScreenHandler.onTap(this.adView, itemViewState);
                }
                break;
        }
    }

}
