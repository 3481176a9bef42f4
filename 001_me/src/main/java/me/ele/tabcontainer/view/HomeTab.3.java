package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.model.TabContainerResponse;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Shared by every HomeTab instance and holds at most 20 compositions, keyed by default lottie
     * file name. Least recently used entries are evicted first.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);

    // --- AI button views ---
    private RelativeLayout aiButtonContainer;
    private ImageView aiButtonIcon;
    /** aibutton_lottie: AI 模式下 index=2 的常态 lottie */
    private LottieAnimationView aiButtonLottie;
    /** aibutton_promote_lottie: 促销一次性 lottie（index=2 且促销播放时可见） */
    private LottieAnimationView aiButtonPromoteLottie;

    // --- Mine tab ---
    private ImageView mineDefaultImageView;
    private LottieAnimationView mineDefaultLottieView;
    /** 「我的」Tab 的促销 lottie */
    private LottieAnimationView minePromoteLottieView;
    private String mineConfigIconUrl;
    private String mineConfigSelectLottieUrl;
    private String mineConfigSelectSkinnedLottieUrl;
    /** Select lottie URL last applied to the mine resident lottie */
    private String mineConfigLottieAppliedUrl;

    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();

    private int currentIndex = 0;
    private final Map<Integer, Boolean> lottieStatusMap = new HashMap<>(4);
    private boolean isAiMode;
    private boolean isElderMode;
    private boolean isSkinMode;
    private final SparseArray<Runnable> pendingPlayComplete;
    private final HashSet<LottieAnimationView> playingViews;
    private final HashMap<LottieAnimationView, LinkedList<PendingTabAction>> lottiePlayQueues;

    private final TabContainerManager.PromoteView lottiePlayHandler;

    /**
     * Holds the arguments for a deferred lottiePlayHandler.showTab call. Requests are queued per
     * target view while that view is still playing.
     */
    private static class PendingTabAction {
        final int index;
        final String key;
        final boolean enabled;
        final boolean animated;
        final Runnable action;

        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }

    /**
     * Returns the target LottieAnimationView for a given tabIndex and play mode.
     * AI mode maps tabIndex 2 to aibutton_lottie or aibutton_promote_lottie.
     */
    private LottieAnimationView resolveLottieView(int tabIndex, boolean animation) {
        // In AI mode, tab 2 never resolves to homeLottieViews: animated plays go to the promote
        // lottie and the rest to the resident AI lottie.
        if (isAiMode && tabIndex == 2) {
            if (animation) {
                return aiButtonPromoteLottie;
            }
            return aiButtonLottie;
        }
        if (tabIndex >= 0 && tabIndex < homeLottieViews.size()) {
            return homeLottieViews.get(tabIndex);
        }
        // Indexes outside homeLottieViews, including negatives, give null, so callers must check
        // before use.
        return null;
    }

    private void applyDebugLayoutBounds() {
        int tabBg = 0x40FF0000;
        int promoBg = 0x4000FF00;
        int aiBg = 0x4000FF00;
        int ivBg = 0x4000FF00;

        if (this.aiButtonContainer != null && (this.aiButtonContainer.getParent() instanceof View)) {
            ((View) this.aiButtonContainer.getParent()).setBackgroundColor(tabBg);
        }
        if (this.aiButtonPromoteLottie != null) {
            this.aiButtonPromoteLottie.setBackgroundColor(promoBg);
        }
        if (this.aiButtonLottie != null) {
            this.aiButtonLottie.setBackgroundColor(aiBg);
        }
        if (this.aiButtonIcon != null) {
            this.aiButtonIcon.setBackgroundColor(ivBg);
        }
    }

    /**
     * STRONG 促销播放时, 把 aiButtonContainer 父容器高度设为 72dp（按 density 换算）.
     *
     * @param density 当前屏幕 density
     */
    private void expandTabIconContainerForStrongPromote(float density) {
        if (this.aiButtonContainer == null) {
            return;
        }
        ViewGroup tabIconContainer = (ViewGroup) this.aiButtonContainer.getParent();
        if (tabIconContainer == null) {
            return;
        }
        final int baseHeightDp = 72;
        int expandedDp = baseHeightDp;
        // For example, 72dp at density 2.75 is 198 px after truncation.
        int expandedHeightPx = (int) (expandedDp * density);
        ViewGroup.LayoutParams lp = tabIconContainer.getLayoutParams();
        if (lp != null) {
            lp.height = expandedHeightPx;
            tabIconContainer.setLayoutParams(lp);
        }
    }

    /**
     * STRONG 促销结束后, 把 aiButtonContainer 父容器高度恢复为 68dp（按 density 换算）.
     *
     * @param density 当前屏幕 density
     */
    private void restoreTabIconContainerAfterStrongPromote(float density) {
        if (this.aiButtonContainer == null) {
            return;
        }
        ViewGroup tabIconContainer = (ViewGroup) this.aiButtonContainer.getParent();
        if (tabIconContainer == null) {
            return;
        }
        final int baseHeightDp = 68;
        final int defaultContainerHeightPx = (int) (baseHeightDp * density);
        ViewGroup.LayoutParams lp = tabIconContainer.getLayoutParams();
        if (lp != null) {
            lp.height = defaultContainerHeightPx;
            tabIconContainer.setLayoutParams(lp);
        }
    }

    /**
     * Plays the composition once on the given view. When it ends, the view is hidden if
     * resetVisibilityOnComplete is set, onComplete runs, and the next queued request is drained.
     */
    private void playLottieWithCompletion(final LottieAnimationView targetLottieView, int tabIndex,
            LottieComposition composition, @Nullable final Runnable onComplete,
            final boolean resetVisibilityOnComplete) {

        if (targetLottieView == aiButtonPromoteLottie) {
            LottieAnimationView mainLottie = this.aiButtonLottie;
            if (mainLottie != null) {
                // Cancel first so the end action of an earlier fade cannot fire during this one.
                // The alpha is reset to 1 after hiding so a later plain setVisibility(VISIBLE)
                // does not show it transparent.
                mainLottie.animate().cancel();
                mainLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (aiButtonLottie != null) {
                            aiButtonLottie.setVisibility(INVISIBLE);
                            aiButtonLottie.setAlpha(1f);
                        }
                    }
                }).start();
            }
        }

        // STRONG 促销: 播放前把 LayoutParams 放大到 74×62dp、底边距 10dp,
        // 播放结束由下方 onComplete 里的 restore 块恢复为 74×65dp、底边距 0.
        if (targetLottieView == aiButtonPromoteLottie) {
            float density = getResources().getDisplayMetrics().density;
            final int strongWidthDp = 74;
            final int strongHeightDp = 62;
            final int strongBottomMarginDp = 10;
            // The cast truncates. At density 3 this is 222×186 px with a 30 px bottom margin.
            int strongWidthPx = (int) (strongWidthDp * density);
            int strongHeightPx = (int) (strongHeightDp * density);
            int strongBottomMarginPx = (int) (strongBottomMarginDp * density);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) targetLottieView.getLayoutParams();
            if (lp != null) {
                lp.width = strongWidthPx;
                lp.height = strongHeightPx;
                // 底部留出边距, 把 lottie 整体上移; 不改 aibutton_lottie.
                lp.bottomMargin = strongBottomMarginPx;
                targetLottieView.setLayoutParams(lp);
            }

            // 容器同步放大
            expandTabIconContainerForStrongPromote(density);
        }

        // Show from START frame (alpha=0) and fade in concurrently with playAnimation.
        if (targetLottieView == aiButtonPromoteLottie && this.aiButtonLottie != null) {
            targetLottieView.animate().cancel();
            targetLottieView.setAlpha(0f);
            targetLottieView.setVisibility(VISIBLE);
            // Start fade-in immediately — runs concurrently with playAnimation below
            targetLottieView.animate().alpha(1f).setDuration(200).start();
        } else {
            targetLottieView.setVisibility(VISIBLE);
        }
        targetLottieView.setComposition(composition);
        targetLottieView.setRepeatCount(0);
        targetLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself. Otherwise every later play on this view would fire
                // stale completions and drain the queue again.
                targetLottieView.removeAnimatorListener(this);
                pendingPlayComplete.remove(tabIndex);
                if (resetVisibilityOnComplete) {
                    // Rewinding to frame 0 makes the next show start from the first frame instead
                    // of the last.
                    targetLottieView.cancelAnimation();
                    targetLottieView.setProgress(0f);
                    if (targetLottieView == aiButtonPromoteLottie && aiButtonLottie != null) {
                        // 先显常态层（从 alpha=0 淡入）
                        aiButtonLottie.setAlpha(0f);
                        aiButtonLottie.setVisibility(VISIBLE);
                        aiButtonLottie.animate().alpha(1f).setDuration(200).start();
                        // 再隐促销层（同步过渡）
                        targetLottieView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                targetLottieView.setVisibility(GONE);
                                targetLottieView.setAlpha(1f);
                                // STRONG 尺寸复位: 把动画前改过的 LayoutParams
                                // 恢复为 74×65dp、底边距 0.
                                float densityNow = targetLottieView.getResources().getDisplayMetrics().density;
                                final int standardWidthDp = 74;
                                final int standardHeightDp = 65;
                                final int standardBottomMarginDp = 0;
                                RelativeLayout.LayoutParams restoreLp =
                                        (RelativeLayout.LayoutParams) targetLottieView.getLayoutParams();
                                if (restoreLp != null) {
                                    restoreLp.width = (int) (standardWidthDp * densityNow);
                                    restoreLp.height = (int) (standardHeightDp * densityNow);
                                    restoreLp.bottomMargin = (int) (standardBottomMarginDp * densityNow);
                                    targetLottieView.setLayoutParams(restoreLp);
                                }
                                // 容器高度恢复
                                restoreTabIconContainerAfterStrongPromote(densityNow);
                            }
                        }).start();
                    } else {
                        targetLottieView.setVisibility(GONE);
                    }
                }
                // This runs before the view leaves playingViews, so isMinePromoteOverlayActive
                // still reports true inside onComplete. For the AI promote view, the layout
                // restore happens 200 ms after this.
                if (onComplete != null) {
                    onComplete.run();
                }
                playingViews.remove(targetLottieView);
                // Drain the next queued request outside this callback.
                targetLottieView.post(new Runnable() {
                    @Override
                    public void run() {
                        drainNextPlayRequest(targetLottieView);
                    }
                });
            }
        });
        targetLottieView.playAnimation();
    }

    private void drainNextPlayRequest(LottieAnimationView targetLottieView) {
        // Only one request is taken per completion, in FIFO order. The queue is keyed by view
        // identity.
        LinkedList<PendingTabAction> queue = lottiePlayQueues.get(targetLottieView);
        if (queue != null && !queue.isEmpty()) {
            PendingTabAction next = queue.poll();
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] drainQueue: play next tabIndex="
                    + next.index + " url=" + next.key);
            lottiePlayHandler.showTab(next.index, next.key, next.enabled, next.animated, next.action, null);
        }
    }

    /**
     * 清空指定 view 的播放队列并将其移出播放中集合.
     * 队列中剩余任务的 onComplete 会被 run 一次.
     */
    private void clearPlayQueue(LottieAnimationView targetLottieView) {
        // The view leaves playingViews even when it has no queue, so new requests are no longer
        // queued behind it.
        playingViews.remove(targetLottieView);

        LinkedList<PendingTabAction> queue = lottiePlayQueues.get(targetLottieView);
        if (queue != null) {
            while (!queue.isEmpty()) {
                PendingTabAction discarded = queue.poll();
                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] clearQueue: discard tabIndex="
                        + discarded.index + " url=" + discarded.key);
                // Each discarded action runs exactly once here and never plays. An exception is
                // logged so the rest of the queue is still drained.
                if (discarded.action != null) {
                    try {
                        discarded.action.run();
                    } catch (Exception e) {
                        LogUtil2.warn2("HOMETAB", "clearQueue: onComplete error", e);
                    }
                }
            }
            lottiePlayQueues.remove(targetLottieView);
        }
    }

    private boolean isMineViewAvailable() {
        // Elder mode turns off all mine tab handling. Otherwise all three mine views must exist.
        if (isElderMode) {
            return false;
        }
        return minePromoteLottieView != null && mineDefaultLottieView != null && mineDefaultImageView != null;
    }

    /**
     * 「我的」促销 lottie 在播或可见时返回 true, 此时常驻区应让位隐藏.
     */
    private boolean isMinePromoteOverlayActive() {
        if (minePromoteLottieView == null) {
            return false;
        }
        if (playingViews.contains(minePromoteLottieView)) {
            return true;
        }
        // A finished but still visible promote lottie counts as active until it is hidden.
        return minePromoteLottieView.getVisibility() == VISIBLE;
    }

    private void applyMineIconConfig(@Nullable TabContainerResponse.TabIconConfig config, String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        // Both the icon and the select lottie URL are required. A config without them clears any
        // earlier one. The skinned URL is optional.
        if (config == null || TextUtils.isEmpty(config.getTabIcon()) || TextUtils.isEmpty(config.getTabIconSelect())) {
            clearMineIconConfigViews(source);
            return;
        }
        mineConfigIconUrl = config.getTabIcon();
        mineConfigSelectLottieUrl = config.getTabIconSelect();
        mineConfigSelectSkinnedLottieUrl = config.getTabIconSelectSkinned();
        TLog.logi("TabContainerModule", "HOMETAB", "[MineTab] applyMineIconConfig from=" + source
                + " overlayActive=" + isMinePromoteOverlayActive() + " currentIndex=" + currentIndex);
        // 仅配置变更来源时上报曝光与 CDP
        if ("onMineIconConfigChanged".equals(source)) {
            reportMineQuanyiExposure();
            reportMineIconCdp(CdpManager.BEHAVIOR_AD_SHOW);
        }
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        // The resident lottie animates only when the mine tab (index 4) is current. Otherwise it
        // rests on its first frame.
        showMineResidentLayer(currentIndex == 4, source);
    }

    private void clearMineIconConfigViews(String source) {
        // The icon URL alone marks whether a config existed. With none, the views are left
        // untouched.
        boolean hadConfig = mineConfigIconUrl != null;
        mineConfigIconUrl = null;
        mineConfigSelectLottieUrl = null;
        mineConfigSelectSkinnedLottieUrl = null;
        if (!hadConfig) {
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[MineTab] clearMineIconConfigViews from=" + source);
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        showMineResidentLayer(currentIndex == 4, source);
    }

    private void hideMineResidentLayer() {
        if (!isMineViewAvailable()) {
            return;
        }
        mineDefaultLottieView.cancelAnimation();
        // INVISIBLE rather than GONE keeps the layout space while the promote overlay covers it.
        mineDefaultLottieView.setVisibility(INVISIBLE);
        mineDefaultImageView.setVisibility(INVISIBLE);
    }

    /**
     * 常驻 Lottie 选用的 composition：皮肤模式下优先用 tabIconSelectSkinned 的缓存，否则用 tabIconSelect。
     */
    @Nullable
    private LottieComposition resolveMineConfigComposition() {
        String refUrl = mineConfigSelectLottieUrl;
        if (TextUtils.isEmpty(refUrl)) {
            return null;
        }
        // The skinned lottie is only preferred in skin mode. A cache miss falls back to the plain
        // select lottie cache rather than loading anything.
        if (isSkinMode && !TextUtils.isEmpty(mineConfigSelectSkinnedLottieUrl)) {
            LottieComposition skinned = TabContainerManager.getInstance()
                    .getCachedLottie(mineConfigSelectSkinnedLottieUrl);
            if (skinned != null) {
                return skinned;
            }
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[MineTab] skinned select lottie cache miss, fallback to tabIconSelect");
        }
        return TabContainerManager.getInstance().getCachedLottie(refUrl);
    }

    /**
     * 展示「我的」常驻层.
     * 有 config 且选用 Lottie composition 已命中缓存时用 config；可 {@code animate} 播放或保持首帧.
     * 同一 URL 已应用过 composition 时不重复 setComposition.
     * 皮肤模式下无 skinned 资源、或无可用 composition 时回落内置 lottie/png.
     *
     * @param animate 是否播放动画（否则停在首帧）
     */
    private void showMineResidentLayer(boolean animate, String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        if (mineConfigIconUrl != null) {
            // In skin mode, a config without a skinned select lottie uses the default (skin pack)
            // lottie instead of the unskinned config one.
            if (isSkinMode && TextUtils.isEmpty(mineConfigSelectSkinnedLottieUrl)) {
                TLog.logi("TabContainerModule", "HOMETAB",
                        "[MineTab] skin mode without skinned select, fallback to default(skin pack) lottie, from=" + source);
                applyMineDefaultComposition(animate, source);
                return;
            }
            LottieComposition configComposition = resolveMineConfigComposition();
            if (configComposition != null) {
                mineDefaultImageView.setVisibility(View.GONE);
                mineDefaultLottieView.setVisibility(VISIBLE);
                // The applied-URL check avoids re-setting the same composition.
                // applyMineDefaultComposition clears it, so returning to the config always sets it
                // again.
                if (!TextUtils.equals(mineConfigLottieAppliedUrl, mineConfigSelectLottieUrl)) {
                    mineDefaultLottieView.setComposition(configComposition);
                    mineConfigLottieAppliedUrl = mineConfigSelectLottieUrl;
                }
                mineDefaultLottieView.setRepeatCount(0);
                if (animate) {
                    mineDefaultLottieView.playAnimation();
                } else {
                    mineDefaultLottieView.cancelAnimation();
                    mineDefaultLottieView.setProgress(0f);
                }
                // Entry 4 is true while a lottie shows the mine tab, and false when the png
                // fallback is shown.
                lottieStatusMap.put(4, true);
                return;
            }
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[MineTab] config select lottie cache miss, fallback to default, from=" + source);
        }
        applyMineDefaultComposition(animate, source);
    }

    private void applyMineDefaultComposition(boolean animate, String source) {
        // Cleared so the next config path calls setComposition again after the default replaced
        // it.
        mineConfigLottieAppliedUrl = null;
        String defaultMineFileName = getDefaultLottieFileName(4);
        LottieComposition defaultComposition = null;
        if (!TextUtils.isEmpty(defaultMineFileName)) {
            defaultComposition = LOTTIE_CACHE.get(defaultMineFileName);
            if (defaultComposition == null) {
                // Loads synchronously on the calling thread when the cache misses. A failed load
                // is not cached and is retried on every call.
                defaultComposition = LottieComposition.Factory.fromFileSync(getContext(), defaultMineFileName);
                if (defaultComposition != null) {
                    LOTTIE_CACHE.put(defaultMineFileName, defaultComposition);
                }
            }
        }
        if (defaultComposition != null) {
            mineDefaultImageView.setVisibility(View.GONE);
            mineDefaultLottieView.setComposition(defaultComposition);
            mineDefaultLottieView.setVisibility(VISIBLE);
            mineDefaultLottieView.setRepeatCount(0);
            if (animate) {
                mineDefaultLottieView.playAnimation();
            } else {
                mineDefaultLottieView.cancelAnimation();
                mineDefaultLottieView.setProgress(0f);
            }
            lottieStatusMap.put(4, true);
        } else {
            mineDefaultLottieView.cancelAnimation();
            mineDefaultLottieView.setVisibility(GONE);
            mineDefaultImageView.setVisibility(VISIBLE);
            // In the png fallback, the selected state stands in for the animated state.
            mineDefaultImageView.setSelected(animate);
            lottieStatusMap.put(4, false);
        }
    }

    private void reassertMineResidentVisibility(String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        // Without a config the current default layer is left as it is.
        if (mineConfigIconUrl != null) {
            showMineResidentLayer(currentIndex == 4, source);
        }
    }

    /**
     * 促销层空闲且有 config 时, 切到「我的」拉起常驻层.
     *
     * @return true 表示已处理常驻层
     */
    private boolean applyMineSelectedIfConfigActive() {
        if (!isMineViewAvailable()) {
            return false;
        }
        if (mineConfigIconUrl == null) {
            return false;
        }
        if (isMinePromoteOverlayActive()) {
            // Returns true while the overlay is active even though nothing is shown. The resident
            // layer stays yielded to the promote lottie.
            return true;
        }
        showMineResidentLayer(true, "mineSelected");
        return true;
    }

}
