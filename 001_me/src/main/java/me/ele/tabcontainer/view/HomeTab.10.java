package me.ele.tabcontainer.view;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.tao.log.TLog;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.voice.VoiceReasons;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);

    private boolean weakPromoteApngCompleted = false;



    // 当前推广类型
    private String currentPromoteType;

    // 休闲版：排队等待的推广事件
    private TabContainerManager.PromoteEvent elderWaitingPromote;
    // 休闲版：排队中的推广事件是否仍在等待可见
    private boolean elderPromoteWaitingForVisibility;
    // 休闲版：延迟触发任务句柄（便于取消）
    private Runnable elderPromoteDelay;
    // 休闲版：展示结束任务句柄
    private Runnable elderPromoteEnd;
    // 休闲版：正在展示的推广事件（非空即表示正在展示）
    private TabContainerManager.PromoteEvent elderActivePromote;
    // 休闲版：展示期间收到的新事件，展示结束后进入下一轮
    private TabContainerManager.PromoteEvent elderPendingPromote;
    private ImageView elderWeakIcon;
    private ImageDownloadTask elderImageLoader;
    private Runnable elderPromoteTimeout;
    private LottieAnimationView elderWeakLottie;
    private long elderPromoteGeneration;
    private boolean elderPromoteStarted;

    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;

    private HashMap<String, String> elderWeakTrackingArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tab_title", "AI点外卖");
        args.put("is_voicepermission", getVoicePermissionStr());
        args.put("AI_action", "weakPromote");
        putAiChatAdInfos(args);
        return args;
    }

    /**
     * Runs only if the caller's generation is still current, a promotion is active and the icon is
     * the one it was shown on; a stale timeout or end task posted for an earlier round is dropped
     * here.
     */
    private void finishElderAiPromote(long expectedGeneration, ImageView targetIcon, boolean flushPending) {
        if (expectedGeneration != elderPromoteGeneration
            || elderActivePromote == null
            || targetIcon != elderWeakIcon) {
            ElderAiLog.log("finish_ignored token=" + expectedGeneration + " current=" + elderPromoteGeneration);
            return;
        }

        ElderAiLog.log("restore_normal token=" + expectedGeneration
            + " started=" + elderPromoteStarted
            + " consumePending=" + flushPending
            + " pending=" + (elderPendingPromote != null));

        // Bumping the generation first makes any task already posted for this round fail the check
        // above, even if it slips past removeCallbacks.
        elderPromoteGeneration++;
        if (elderPromoteTimeout != null) {
            removeCallbacks(elderPromoteTimeout);
        }
        elderPromoteTimeout = null;
        if (elderPromoteEnd != null) {
            removeCallbacks(elderPromoteEnd);
        }
        elderPromoteEnd = null;

        if (elderImageLoader != null) {
            elderImageLoader.cancel();
        }
        elderImageLoader = null;

        // Listeners are removed before cancelAnimation so that cancelling does not call back into
        // this promotion.
        if (elderWeakLottie != null) {
            elderWeakLottie.removeAllAnimatorListeners();
            elderWeakLottie.cancelAnimation();
            elderWeakLottie.setVisibility(GONE);
            elderWeakLottie = null;
        }

        Drawable target = targetIcon.getDrawable();
        if (target instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) target;
            animated.setAnimatedLoopListener(null);
            animated.stop();
        }
        targetIcon.setImageDrawable(null);
        targetIcon.setVisibility(GONE);

        elderWeakIcon = null;
        elderActivePromote = null;
        elderPromoteStarted = false;
        currentPromoteType = null;
        setElderAiEntryCovered(false);

        // 取出 pending 并立刻清空，避免事件被重复消费
        TabContainerManager.PromoteEvent pending = elderPendingPromote;
        elderPendingPromote = null;
        // Pending is replayed only after all state is reset, so receiveElderAiPromote sees an idle
        // tab and starts a fresh round.
        if (flushPending && pending != null) {
            receiveElderAiPromote(pending);
        }
    }

    /**
     * Drops every queued, delayed, active and pending elder promotion; safe to call when nothing
     * is queued.
     */
    private void cancelElderAiPromote() {
        if (elderWaitingPromote != null
            || elderPromoteDelay != null
            || elderActivePromote != null
            || elderPendingPromote != null) {
            ElderAiLog.log("cancel_all token=" + elderPromoteGeneration
                + " delay=" + (elderPromoteDelay != null)
                + " active=" + (elderActivePromote != null)
                + " pending=" + (elderPendingPromote != null)
                + " waiting=" + (elderWaitingPromote != null));
        }
        elderWaitingPromote = null;
        elderPromoteWaitingForVisibility = false;
        if (elderPromoteDelay != null) {
            ElderAiLog.log("delay_cancel token=" + elderPromoteGeneration);
            removeCallbacks(elderPromoteDelay);
        }
        elderPromoteDelay = null;
        // Pending is cleared before finishing, so the active round cannot replay it even by way of
        // the flush flag.
        elderPendingPromote = null;
        if (elderActivePromote != null) {
            // 不回放 pending 事件
            finishElderAiPromote(elderPromoteGeneration, elderWeakIcon, false);
        }
        // Bumped again even when finish already bumped it, so a delay task whose removal raced
        // still fails its generation check.
        elderPromoteGeneration++;
    }

    /**
     * 弱推广：在 AI 按钮位置播放 APNG 动画。动画播完指定轮数后切回 AI 常态 Lottie。
     * 兜底：若 APNG 未能播完，则按 {@link TabContainerManager#getWeakPromoteTimeoutMs()}
     * 到时自动 crossfade 回 Lottie。
     */
    private void playWeakPromoteApng(String apngUrl, String normalLottieUrl) {
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] playWeakPromoteApng entry, apngUrl="
            + apngUrl + ", normalLottieUrl=" + normalLottieUrl);
        // With no icon view the APNG step is skipped and only the normal Lottie is loaded.
        if (aiButtonIcon == null) {
            TLog.logi("TabContainerModule", "HOMETAB",
                "[WeakPromote] aiButtonIcon is null, fallback to loadAiEntryLottie");
            loadAiEntryLottie(normalLottieUrl);
            return;
        }

        // 重置完成标记
        weakPromoteApngCompleted = false;

        // 释放之前的弱推广 APNG drawable（如果有）
        clearWeakPromoteDrawable();

        // 弱推广 icon 先保持可见但 alpha=0，等 APNG drawable 设置后再渐显
        aiButtonIcon.setImageDrawable(null);
        // The icon is made VISIBLE at alpha 0 so that it is already laid out when the drawable
        // arrives and only the alpha needs animating.
        aiButtonIcon.setAlpha(0f);
        aiButtonIcon.setVisibility(VISIBLE);
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] aiButtonIcon set VISIBLE+alpha=0, lottie visibility="
            + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));

        // 预加载常态 Lottie 到 LOTTIE_CACHE，为 crossfadeToEntryLottie 铺路
        if (!TextUtils.isEmpty(normalLottieUrl) && aiButtonLottie != null
            && LOTTIE_CACHE.get(normalLottieUrl) == null) {
            preloadLottieComposition(normalLottieUrl);
        }

        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] EleImageLoader.fetch() start");
        EleImageLoader.load(ImageUrlBuilder.of(apngUrl).skipProcessing())
            .listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] onSuccess, drawable="
                        + drawable.getClass().getSimpleName()
                        + ", size=" + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
                    swapToApngAndPlay(drawable, normalLottieUrl);
                }

                // On failure nothing is restored here; the timeout below is the only path back to
                // the normal Lottie.
                @Override
                public void onFailure(Throwable e) {
                    TLog.logi("TabContainerModule", "HOMETAB",
                        "[WeakPromote] onFailure, msg=" + (e == null ? "null" : e.getMessage()));
                }
            })
            .fetch();

        // 兜底：超时后强制 crossfade 回常态 Lottie
        long timeoutMs = TabContainerManager.getWeakPromoteTimeoutMs();
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] schedule fallback timeout=" + timeoutMs + "ms");
        // The timeout is never removed. weakPromoteApngCompleted ensures that whichever of
        // timeout, last loop or non-APNG path runs first does the crossfade, and the rest do
        // nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!weakPromoteApngCompleted) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] fallback timeout fired, force crossfade to entry lottie");
                    weakPromoteApngCompleted = true;
                    crossfadeToEntryLottie(normalLottieUrl);
                }
            }
        }, timeoutMs);
    }

    /**
     * 把 EleImageLoader 返回的 drawable 放到 AI 按钮上播放：APNG 渐显、常态 Lottie 渐隐；
     * 非 APNG 则直接切回常态 Lottie。
     */
    private void swapToApngAndPlay(@NonNull final BitmapDrawable drawable, final String normalLottieUrl) {
        if (aiButtonIcon == null) {
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swapToApngAndPlay aborted, aiButtonIcon null");
            return;
        }

        // 释放之前的 APNG drawable（如果有）
        clearWeakPromoteDrawable();

        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable apngDrawable = (AnimatedImageDrawable) drawable;

            final boolean filtered = ApngFilterSwitch.isEnabled();
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap branch=APNG, filteredDrawable=" + filtered);

            // Stopped while the listener is attached and the view is set up; playback starts only
            // at the start() call below.
            apngDrawable.stop();
            apngDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                @Override
                public boolean onLoopCompleted(int realLoop, int maxLoop) {
                    TLog.logi("TabContainerModule", "HOMETAB",
                        "[WeakPromote] onLoopCompleted realLoop=" + realLoop
                            + ", maxLoop=" + maxLoop
                            + ", apngCompletedFlag=" + weakPromoteApngCompleted);
                    // Returning true keeps playing. With maxLoop 3, loops 1 and 2 continue and
                    // loop 3 triggers the crossfade and stops.
                    if (realLoop < maxLoop) {
                        return true; // 继续下一轮
                    }
                    if (!weakPromoteApngCompleted) {
                        weakPromoteApngCompleted = true;
                        crossfadeToEntryLottie(normalLottieUrl);
                    }
                    return false; // 停止播放
                }
            });

            // The switch chooses between drawing through the wrapper and filtering the bitmap
            // directly; either way the same apngDrawable carries the loop listener.
            if (filtered) {
                final AnimatedDrawableWrapper wrapper = new AnimatedDrawableWrapper(apngDrawable);
                aiButtonIcon.setImageDrawable(wrapper);
            } else {
                apngDrawable.setFilterBitmap(true);
                aiButtonIcon.setImageDrawable(apngDrawable);
            }
            applyGrayFilterToAiViews();
            // VISIBLE + alpha 从 0 渐显到 1，承接 Lottie 的视觉消失
            aiButtonIcon.setVisibility(VISIBLE);
            aiButtonIcon.animate().alpha(1f).setDuration(200).start();

            // Lottie 同步 alpha 1→0 渐隐，配合 APNG 渐显形成交叉淡入淡出
            if (aiButtonLottie != null) {
                // Alpha is reset to 1 once hidden, so the next time the Lottie is made VISIBLE it
                // shows without a separate fade.
                aiButtonLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        aiButtonLottie.setVisibility(GONE);
                        aiButtonLottie.setAlpha(1f);
                    }
                }).start();
            }

            // 启动 APNG 并做 CDP 展示上报与曝光埋点
            apngDrawable.start();

            reportAiPromoteCdp(me.ele.component.pops2.cdp.request.CdpManager.BEHAVIOR_AD_SHOW);
            HashMap<String, String> expoArgs = new HashMap<>();
            expoArgs.put("tab_title", getAiTabTitle());
            expoArgs.put("is_voicepermission", getVoicePermissionStr());
            expoArgs.put("AI_action", "weakPromote");
            String aiPromoteQuery = getAiPromoteQuery();
            expoArgs.put("query", aiPromoteQuery);
            putAiChatAdInfos(expoArgs);
            UTTrackerUtil.trackExpo(aiButtonIcon, "Exposure-AiButtonWeakPromote", expoArgs,
                    createAiSpmProvider("ruozhanxiao"));

            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap done, iconVisibility="
                + aiButtonIcon.getVisibility() + ", iconAlpha=" + aiButtonIcon.getAlpha()
                + ", queryLen=" + aiPromoteQuery.length()
                + ", lottieVisibility=" + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));
        } else {
            // 非 APNG drawable：直接切回常态 Lottie
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap branch=NON-APNG ("
                + drawable.getClass().getSimpleName() + "), go entry lottie directly");
            aiButtonIcon.setImageDrawable(drawable);
            aiButtonIcon.setVisibility(VISIBLE);
            aiButtonIcon.animate().alpha(1f).setDuration(200).start();

            if (aiButtonLottie != null) {
                aiButtonLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        aiButtonLottie.setVisibility(GONE);
                        aiButtonLottie.setAlpha(1f);
                    }
                }).start();
            }

            // A static image has no loop to wait for, so the crossfade back starts at once, right
            // after the fade-in above begins.
            if (!weakPromoteApngCompleted) {
                weakPromoteApngCompleted = true;
                crossfadeToEntryLottie(normalLottieUrl);
            }
        }
    }

    /**
     * 预加载常态 Lottie 的 LottieComposition 到 LOTTIE_CACHE，但不让 HomeTab 直接渲染。
     */
    private void preloadLottieComposition(final String lottieUrl) {
        // Only fills LOTTIE_CACHE; nothing is drawn here. Does nothing without a Lottie view or
        // URL.
        if (aiButtonLottie == null || TextUtils.isEmpty(lottieUrl)) {
            return;
        }
        List<TabContainerResponse.TabConfig> configs = new ArrayList<>();
        TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
        config.setIndex(2);
        config.setTabIcon(lottieUrl);
        configs.add(config);
        TabContainerManager.getInstance().loadTabLottie(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> compositions) throws Exception {
                if (compositions != null && !compositions.isEmpty()) {
                    // Only one config is sent, so the first composition returned is taken as the
                    // one for lottieUrl.
                    LottieComposition c = compositions.values().iterator().next();
                    if (c != null) {
                        LOTTIE_CACHE.put(lottieUrl, c);
                    }
                }
            }
        }, configs);
    }

    /**
     * 释放弱推广 AnimatedDrawableWrapper。
     */
    private void clearWeakPromoteDrawable() {
        if (aiButtonIcon != null && aiButtonIcon.getDrawable() instanceof AnimatedDrawableWrapper) {
            final AnimatedDrawableWrapper wrapper = (AnimatedDrawableWrapper) aiButtonIcon.getDrawable();
            wrapper.release();
            aiButtonIcon.setImageDrawable(null);
        }
    }

    /**
     * 弱推广 APNG 播完后，淡出 APNG 图标，淡入常态 Lottie。
     */
    private void crossfadeToEntryLottie(String normalLottieUrl) {
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] crossfadeToEntryLottie entry, lottieUrl="
            + normalLottieUrl + ", iconVisibility="
            + (aiButtonIcon == null ? "null" : aiButtonIcon.getVisibility())
            + ", lottieVisibility=" + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));
        // Completion is still reported on this path, so callers waiting for it are not left
        // hanging.
        if (aiButtonLottie == null || aiButtonIcon == null) {
            // 缺少视图时直接加载常态入口 Lottie
            loadAiEntryLottie(normalLottieUrl);
            onPromoteCompleted();
            return;
        }

        // 先淡入 Lottie，再淡出 APNG icon
        aiButtonLottie.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(normalLottieUrl)) {
            loadLottieForAiButton(normalLottieUrl, true);
        }
        aiButtonLottie.setAlpha(0f);
        aiButtonLottie.animate().alpha(1f).setDuration(200).start();

        // 淡出 APNG icon：结束时若 drawable 已被替换则不做处理
        final Drawable iconDrawable = aiButtonIcon.getDrawable();
        aiButtonIcon.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (aiButtonIcon.getDrawable() != iconDrawable) {
                    return;
                }
                clearWeakPromoteDrawable();
                aiButtonIcon.setVisibility(GONE);
                aiButtonIcon.setAlpha(1f);
            }
        }).start();

        // 通知推广结束
        onPromoteCompleted();
    }

    public static class PromoteData {
        public String url;
        public String title;
        public int position;
        public Map<String, Object> extras;
    }

    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {
        private final String sessionId;
        private final long timestamp;
        private final String source;

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }

        /**
         * The session id serves as the reason code.
         */
        @Override
        public String reason() {
            return sessionId;
        }
    }

}
