/*
 * Implements the AdBase ad contract by forwarding each query to whichever optional collaborator is
 * held in the public fields. When the matching field is not set, it falls back to AdBase, a fixed
 * value or null. Callers assign adInfo, delegate and the providers and checkers directly, and
 * every method reads them at call time, so a field set later changes later answers. The delegate
 * also receives activity and container hand-offs, but only when it implements
 * ActivityAwareDelegate or ContainerAwareDelegate. Each method first asks AndroidInstantRuntime
 * whether $ipChange supports its string id, and if so ends through ipc$dispatch instead of running
 * its own body.
 */
package com.lorradex.ad5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionHandler;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ListenerBridge;
import com.app.event.AdEventCallback;
import com.lorradex.config7.ExpiryChecker;
import com.lorradex.container.ContainerAwareDelegate;
import com.lorradex.delegate.ActivityAwareDelegate;
import com.lorradex.delegate.AdDelegate;
import com.lorradex.format.AdFormat;
import com.lorradex.ad.model.AdBase;
import com.lorradex.provider.AdInfo;
import com.lorradex.provider.EcpmProvider;
import com.lorradex.provider.InteractionProvider;
import com.lorradex.provider.PriceProvider;
import com.lorradex.provider.ValidityChecker;
import com.lorradex.provider.ViewProvider;
import com.lorradex.spec.AdBidder;
import com.lorradex.spec.AdStyle;
import com.lorradex.spec.AnimationConfig;
import com.lorradex.spec.AnimationTicker;
import com.lorradex.view.ViewAwareDelegate;

import java.util.List;
import java.util.Map;

/**
 * 广告适配器：将广告数据的获取委托给各个可选的提供者，未设置时回退到基类实现。
 */
@VersionInfo({ 0, 1, 1885, 57 })
public class MediationAdapter extends AdBase {
    // Shared by all instances; each method passes it to AndroidInstantRuntime.support with its own
    // id, and when that returns true the body below is skipped in favour of ipc$dispatch with this
    // plus the method's arguments.
    private static transient IpChange $ipChange;

    // Assigned only by setReporter in this class and returned unchanged by getReporter; nothing
    // here calls into it.
    public ActionHandler reporter;

    // Source for getPlaceId, getTracker and getContentView; when it is null, the first two return
    // null and getContentView uses the AdBase view.
    public AdInfo adInfo;

    // Only tested for null in onExtrasReady; none of its own methods are called in this class.
    public ExpiryChecker expiryChecker;

    // Read only by getEcpmLevel.
    public EcpmProvider ecpmProvider;

    // Second choice in getAdView, asked only when delegate is not a ViewAwareDelegate.
    public ViewProvider viewProvider;

    // Consulted by isValid; an exception it throws is swallowed and AdBase decides instead.
    public ValidityChecker validityChecker;

    // Takes precedence over delegate in getPolicy: once set, its answer is returned even when that
    // answer is null.
    public PriceProvider priceProvider;

    // When set, builds the bridge in createBridge in place of AdBase.
    public InteractionProvider interactionHandler;

    // Serves getPolicy when priceProvider is absent, and serves getAdView, bindActivity and
    // attachContainer only through the optional interfaces it implements; a null delegate makes
    // each of those fall back or do nothing.
    public AdDelegate delegate;

    /**
     * 读取 eCPM 等级。
     * 未设置 ecpmProvider 时返回 -1。
     */
    @Override
    public int getEcpmLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192999")) {
            return (Integer) change.ipc$dispatch("192999", new Object[] { this });
        }

        // A provider's value, including -1, is passed through unchanged, so a caller cannot tell a
        // provider's -1 from a missing provider.
        return this.ecpmProvider != null ? this.ecpmProvider.getEcpmLevel() : -1;

    }

    /**
     * 依次从 priceProvider、delegate 获取，均为空时返回基类默认值。
     */
    @Override
    public final Integer getPolicy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193017")) {
            return (Integer) change.ipc$dispatch("193017", new Object[] { this });
        }

        // Order matters: a non-null priceProvider ends the search even if its policy is null, so
        // delegate and AdBase are then never consulted.
        if (this.priceProvider != null) {
            return this.priceProvider.getPolicy();
        }

        if (this.delegate != null) {
            return this.delegate.getPolicy();
        }

        return super.getPolicy();

    }

    /**
     * 从 adInfo 获取广告位 ID，adInfo 为空时返回 null。
     */
    @Nullable
    @Override
    public String getPlaceId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193061")) {
            return (String) change.ipc$dispatch("193061", new Object[] { this });
        }

        return this.adInfo != null ? this.adInfo.getPlaceId() : null;

    }

    /**
     * 从 adInfo 获取，adInfo 为空时返回 null。
     */
    @Nullable
    @Override
    public AnimationTicker getTracker() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193084")) {
            return (AnimationTicker) change.ipc$dispatch("193084", new Object[] { this });
        }

        return this.adInfo != null ? this.adInfo.getTracker() : null;

    }

    /**
     * 获取可显示的广告 View。
     *
     * @return 广告 View 或 null
     */
    @Nullable
    @Override
    public View getAdView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192991")) {
            return (View) change.ipc$dispatch("192991", new Object[] { this });
        }

        // A delegate of another type falls through to viewProvider; a ViewAwareDelegate's answer
        // is returned even when null, so viewProvider is then never asked.
        if (this.delegate != null && this.delegate instanceof ViewAwareDelegate) {
            return ((ViewAwareDelegate) this.delegate).getAdView();
        }

        return this.viewProvider != null ? this.viewProvider.getAdView() : null;

    }

    /**
     * 获取广告内容的 View。
     * adInfo 为空时返回基类实现。
     */
    @Override
    public View getContentView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193092")) {
            return (View) change.ipc$dispatch("193092", new Object[] { this });
        }

        // A non-null adInfo decides alone, so a null view from it is returned rather than the
        // AdBase view.
        return this.adInfo != null ? this.adInfo.getContentView() : super.getContentView();

    }

    /**
     * 若 delegate 实现了 ActivityAwareDelegate，则将 Activity 传给它。
     *
     * @param activity 关联的 Activity
     * @param extra    未使用
     * @param label    未使用
     */
    @Override
    public void bindActivity(Activity activity, Object extra, String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193107")) {
            change.ipc$dispatch("193107", new Object[] { this, activity, extra, label });

            return;
        }

        // A null delegate or any other delegate type leaves the activity unused; extra and label
        // are never read.
        if (this.delegate != null && this.delegate instanceof ActivityAwareDelegate) {
            ((ActivityAwareDelegate) this.delegate).bindActivity(activity);
        }

    }

    /**
     * 若 delegate 实现了 ContainerAwareDelegate，则将容器传给它。
     *
     * @param container 广告容器
     */
    @Override
    public void attachContainer(ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193112")) {
            change.ipc$dispatch("193112", new Object[] { this, container });

            return;
        }

        // Same rule as bindActivity: only a ContainerAwareDelegate sees the container, otherwise
        // the call has no effect.
        if (this.delegate != null && this.delegate instanceof ContainerAwareDelegate) {
            ((ContainerAwareDelegate) this.delegate).attachContainer(container);
        }

    }

    /**
     * 返回基类持有的 nativeListener。
     */
    @Override
    public AdStyle getNativeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193072")) {
            return (AdStyle) change.ipc$dispatch("193072", new Object[] { this });
        }

        // nativeListener here, and bidder, callback and feedback below, are inherited AdBase
        // fields returned as stored, with no provider lookup.
        return this.nativeListener;

    }

    /**
     * 获取竞价参与者。
     */
    @Override
    public AdBidder getBidder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193003")) {
            return (AdBidder) change.ipc$dispatch("193003", new Object[] { this });
        }

        return this.bidder;

    }

    /**
     * 返回基类持有的事件回调。
     */
    @Override
    public AdEventCallback getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193012")) {
            return (AdEventCallback) change.ipc$dispatch("193012", new Object[] { this });
        }

        return this.callback;

    }

    /**
     * 返回基类持有的 feedback。
     */
    @Override
    public AdFormat getFeedback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193030")) {
            return (AdFormat) change.ipc$dispatch("193030", new Object[] { this });
        }

        return this.feedback;

    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193039")) {
            change.ipc$dispatch("193039", new Object[] { this });

            return;
        }

        // release, onShow and clearAdRefs add nothing beyond AdBase apart from the dispatch check.
        super.release();
    }

    @Override
    public void onShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192984")) {
            change.ipc$dispatch("192984", new Object[] { this });

            return;
        }

        super.onShow();
    }

    @Override
    public void clearAdRefs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193008")) {
            change.ipc$dispatch("193008", new Object[] { this });

            return;
        }

        super.clearAdRefs();
    }

    /**
     * 保存 reporter，Activity 参数未使用。
     */
    @Override
    public void setReporter(Activity activity, ActionHandler reporter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193121")) {
            change.ipc$dispatch("193121", new Object[] { this, activity, reporter });

            return;
        }

        // Only the handler is kept, replacing any earlier one; the activity argument is dropped.
        this.reporter = reporter;
    }

    /**
     * 获取已保存的 reporter。
     */
    @Override
    public ActionHandler getReporter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193045")) {
            return (ActionHandler) change.ipc$dispatch("193045", new Object[] { this });
        }

        return this.reporter;

    }

    /**
     * 由 validityChecker 判断广告是否有效。
     * 未设置或判断出错时交给基类处理。
     */
    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193138")) {
            return (Boolean) change.ipc$dispatch("193138", new Object[] { this });
        }

        // Only Exception is caught, so an Error from the checker still propagates; a checker that
        // returns normally is final, whether true or false.
        try {
            if (this.validityChecker != null) {
                return this.validityChecker.isValid();
            }

        } catch (Exception e) {
        }

        // Reached when validityChecker is null or threw.
        return super.isValid();

    }

    /**
     * 读取竞价失败原因，不作进一步处理。
     *
     * @param bidInfo 竞价信息
     */
    @Override
    public void handleBidLose(Map<String, Object> bidInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193126")) {
            change.ipc$dispatch("193126", new Object[] { this, bidInfo });

            return;
        }

        // A null map returns at once; otherwise a value that is not an Integer is ignored, and an
        // exception thrown by the map's get is caught.
        if (bidInfo == null) {
            return;
        }

        try {
            Object reason = bidInfo.get("bidding_lose_reason_NUM");
            if (reason instanceof Integer) {
                ((Integer) reason).intValue();
            }

        } catch (Exception e) {
        }

    }

    /**
     * delegate 与 expiryChecker 不为空时，各调用一次 getEffectivePrice。
     *
     * @param info 额外信息，未使用
     */
    @Override
    public void onExtrasReady(Map<String, Object> info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193026")) {
            change.ipc$dispatch("193026", new Object[] { this, info });

            return;
        }

        if (this.delegate != null) {
            getEffectivePrice();
        }

        if (this.expiryChecker != null) {
            getEffectivePrice();
        }

    }

    /**
     * interactionHandler 不为空时由其创建，否则使用基类实现。
     *
     * @param activity 作用域 Activity
     * @return 展示监听桥接对象
     */
    @Override
    public ListenerBridge createBridge(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193131")) {
            return (ListenerBridge) change.ipc$dispatch("193131", new Object[] { this, activity });
        }

        // The handler's bridge is returned as is, null included; AdBase builds it only when
        // interactionHandler is null.
        return this.interactionHandler != null ? this.interactionHandler.createBridge(activity) : super.createBridge(activity);

    }

    @Override
    public void onBind() {
        // onBind, onLoad, onDetach and notifyEvent have no body beyond the dispatch check, so when
        // the id is not supported they do nothing.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "192974")) {
            change.ipc$dispatch("192974", new Object[] { this });
        }
    }

    @Override
    public void onLoad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193021")) {
            change.ipc$dispatch("193021", new Object[] { this });
        }
    }

    @Override
    public boolean isInteractive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193079")) {
            return (Boolean) change.ipc$dispatch("193079", new Object[] { this });
        }

        // False unless dispatched; neither delegate nor interactionHandler is consulted for this
        // answer.
        return false;
    }

    @Override
    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193097")) {
            change.ipc$dispatch("193097", new Object[] { this });
        }
    }

    @Override
    public void notifyEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193102")) {
            change.ipc$dispatch("193102", new Object[] { this });
        }
    }

    @Override
    public void registerInteraction(@NonNull Activity activity,
                                    @NonNull ViewGroup container, List<View> clickViews, List<View> touchViews,
                                    List<View> skipViews, AnimationConfig config, List<View> otherViews) {
        // The container, all view lists and config are ignored here; they reach anything only
        // through ipc$dispatch when its id is supported.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "193117")) {
            change.ipc$dispatch("193117", new Object[] { this, activity, container, clickViews, touchViews, skipViews, config, otherViews });

            return;
        }
    }
}
