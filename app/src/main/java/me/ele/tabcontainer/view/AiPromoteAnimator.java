/*
 * Runs a fixed five-phase promotion animation on a tab bar, then puts the tabs back as they were.
 * startFullSequence stores the views, derives tab widths from the screen and pins every tab to the
 * base width. It then preloads the enter and exit Lottie compositions in parallel before starting
 * phase one. Each phase's end listener starts the next: Lottie or scale shrink, bubble pop-in with
 * tab widening, breathe, bubble collapse with tab narrowing, Lottie or scale reappear, and finally
 * finishSequence, which restores the saved layout params and runs the callback. The phase,
 * animating, width and progress fields are shared with relayout, which can resize tabs mid-run,
 * and with cancelSequence, which stops everything and resets the views.
 */
package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import me.ele.base.log.LogUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AI推广TabBar的完整动画序列管理器（5个阶段）。
 * <p>
 * 动画序列：
 * Sec1: Lottie 进入动画（无 LottieView 时降级为 250ms 缩放收缩）
 * Sec2: 气泡 130ms 弹出 + Tab宽度 400ms 动画（第三个tab更宽，其他更窄）
 * Sec3: 气泡 3s 呼吸动画（scale 1→0.98→1 循环3次）
 * Sec4: 气泡 130ms 缩放消失 + Tab宽度 400ms 动画（恢复默认）
 * Sec5: Lottie 退出动画（无 LottieView 时降级为 250ms 缩放出现）
 */
public class AiPromoteAnimator {

    /**
     * Log tag passed to both LogUtil2 and android.util.Log.
     */
    private static final String TAG = "AiPromoteAnimator";

    // ========== 阶段状态 ==========
    public static final int PHASE_IDLE = 0;
    /**
     * Phase values 1 to 5 follow the order in which the sequence runs; relayout switches on them
     * to decide how to recompute tab widths.
     */
    public static final int PHASE_LOTTIE_SHRINK = 1;        // Sec1: Lottie 缩放收缩
    public static final int PHASE_BUBBLE_APPEAR = 2;        // Sec2: 气泡弹出 + 宽度变化
    public static final int PHASE_BUBBLE_BREATHE = 3;       // Sec3: 气泡呼吸
    public static final int PHASE_BUBBLE_COLLAPSE = 4;      // Sec4: 气泡消失 + 宽度恢复
    public static final int PHASE_LOTTIE_APPEAR = 5;        // Sec5: Lottie 缩放出现
    /**
     * Set at the start of each play method and reset to PHASE_IDLE by finishSequence and
     * cancelSequence.
     */
    private int phase = PHASE_IDLE;
    /**
     * True from startFullSequence, once its argument checks pass, until finishSequence or
     * cancelSequence. A second start while it is true is ignored, and relayout does nothing while
     * it is false.
     */
    private boolean animating = false;

    // ========== Lottie 动画时长 ==========
    private static final long SCALE_OUT_DURATION_MS = 250L;         // Sec1: Lottie 缩放收缩时长
    /**
     * Asset fallback used when the remote enter URL is empty or fails, and again in Sec1 if the
     * view still has no composition.
     */
    private static final String LOTTIE_ENTER_FILE = "lottie_ai_enter_mid_promote.json"; // Sec1 进入动画资源
    /**
     * Asset fallback for Sec5, used when no exit composition was prepared or when the exit view is
     * the same object as the enter view.
     */
    private static final String LOTTIE_EXIT_FILE = "lottie_ai_enter_mid_promote_reverse.json"; // Sec5 退出动画资源

    // ========== Sec1 Lottie 进入动画播放 ==========
    private LottieAnimationView enterLottieView;    // Sec1 进入 LottieView
    /**
     * Compared by reference with enterLottieView in preloadExitLottie and playLottieAppear to
     * choose how the exit composition is bound.
     */
    private LottieAnimationView exitLottieView;     // Sec5 退出 LottieView（可能与 enterLottieView 为同一实例）
    /**
     * A null or empty URL skips the network fetch and goes straight to the asset.
     */
    private String remoteEnterUrl;                   // Sec1 进入 Lottie 远端 URL
    private String remoteExitUrl;                    // Sec5 退出 Lottie 远端 URL
    /**
     * Written only when the two views are the same instance, so the enter composition stays bound
     * through Sec1. playLottieAppear binds it; cancelSequence and resetViews clear it.
     */
    private LottieComposition pendingExitComposition; // exitLottieView 与 enterLottieView 为同一实例时预存的 composition
    /**
     * Read only as the start guard and as the source of the Context; a null container aborts
     * startFullSequence.
     */
    private ViewGroup aiButtonContainer;            // AI 推广按钮容器
    private TextView titleView;                     // 标题 TextView（进入时隐藏，Sec5 恢复）

    /**
     * Pop-in and pop-out scale time. With the 270ms delay in Sec4, the pop-out ends at 400ms, the
     * same moment the shape animation ends.
     */
    private static final long BUBBLE_SCALE_DURATION_MS = 130L;
    /**
     * Target width of the third tab in dp, converted by density; e.g. 143 × 3.0 = 429px.
     */
    private static final float EXPANDED_WIDTH_DP = 143f;
    // ========== 动画时长配置 ==========
    private static final long SCALE_IN_DURATION_MS = 250L;          // Sec5: Lottie 缩放出现时长
    private static final long BREATHE_DURATION_MS = 3000L;          // Sec3: 气泡呼吸总时长
    /**
     * 250 + 20 = 270ms, and 270 + 130 = 400ms, so the Sec4 shrink finishes together with the 400ms
     * width and shape animators.
     */
    private static final long BUBBLE_COLLAPSE_DELAY_MS = SCALE_OUT_DURATION_MS + 20L; // Sec4: 气泡缩小时延
    private static final long BUBBLE_WIDTH_DURATION_MS = 400L;       // Sec2/Sec4: Tab 宽度动画时长
    /**
     * Read only by animateRowsTo, the slide relayout uses for narrow tabs in Sec3; the title and
     * sibling fades use their own literal durations.
     */
    private static final long TEXT_FADE_DURATION_MS = 200L;         // 文字渐显/渐消时长

    // ========== TabBar tab 宽度 ==========
    private int baseWidth;         // 默认 tab 宽度
    /**
     * Pixel width the tab at child index 2 reaches when fully expanded.
     */
    private int expandedWidth;     // 第三个 tab 展开宽度
    /**
     * Chosen so four narrow tabs plus the expanded one fill the screen. With 1080px and 429px
     * expanded, (1080 − 429) / 4 = 162px, totalling 1077px after integer truncation.
     */
    private int narrowWidth;       // 其他 tab 缩窄宽度（进入 Sec2 动画时使用）

    // ========== View 引用 ==========
    private List<LinearLayout> layoutRows = new ArrayList<>();
    /**
     * Null is allowed: Sec2 and Sec4 then skip straight to the next phase.
     */
    private AiPromoteBubbleView bubbleView;   // Sec2-Sec4 气泡视图（宽度动画 + 呼吸）
    /**
     * Hidden in Sec1; its scale returns to 1 at the end of Sec5 or in resetViews.
     */
    private View aiButton;            // Sec1-Sec5 AI 推广按钮（缩放动画目标）
    private View siblingView;         // Sec1: 兄弟View（渐隐/恢复）
    private Context context;

    // ========== Sec1-Sec5 动画 ==========
    private ValueAnimator currentAnimator;

    // ========== Tab 宽度动画（Sec2 展开 / Sec4 收缩） ==========
    private ValueAnimator widthAnimator;   // 400ms 宽度过渡动画
    /**
     * Read by relayout to know which way the width interpolation runs.
     */
    private boolean expanding = true;      // 当前方向：true=展开(Sec2)，false=收缩(Sec4)
    /**
     * Last value written by the width animator; relayout combines it with expanding to rebuild the
     * current widths after a screen change.
     */
    private float progress = 0f;           // 当前动画进度 [0,1]

    // ========== 序列完成回调 ==========
    private Runnable endCallback;

    // ========== 查询状态 ==========
    public boolean isAnimating() {
        return animating;
    }

    public int getPhase() {
        return phase;
    }

    /**
     * 启动完整动画序列（Sec1 → Sec2 → Sec3 → Sec4 → Sec5）。
     *
     * @param aiButtonContainer AI 推广按钮容器（为空时不启动）
     * @param enterLottieView   Sec1 进入 LottieView
     * @param exitLottieView    Sec5 退出 LottieView
     * @param titleView         标题 TextView（进入时隐藏，Sec5 恢复）
     * @param bubbleView        气泡视图
     * @param layoutRowsList    所有 LinearLayout 行
     * @param aiButton          AI 推广按钮（将被隐藏）
     * @param siblingView       兄弟View（渐隐/恢复）
     * @param remoteEnterUrl    Sec1 进入 Lottie 远端 URL
     * @param remoteExitUrl     Sec5 退出 Lottie 远端 URL
     * @param endCallback       序列结束后回调
     */
    public void startFullSequence(ViewGroup aiButtonContainer,
                                  LottieAnimationView enterLottieView,
                                  LottieAnimationView exitLottieView,
                                  TextView titleView,
                                  AiPromoteBubbleView bubbleView,
                                  List<LinearLayout> layoutRowsList,
                                  View aiButton,
                                  View siblingView,
                                  String remoteEnterUrl,
                                  String remoteExitUrl,
                                  Runnable endCallback) {
        // A running sequence is never restarted; the call is logged and dropped, and the current
        // phase is left untouched.
        if (animating) {
            LogUtil2.warn(TAG, "startFullSequence: already animating, phase=" + phase);
            return;
        }
        // Checked before any field is assigned, so an aborted call leaves the earlier references
        // in place.
        if (aiButtonContainer == null) {
            LogUtil2.warn(TAG, "startFullSequence: aiButtonContainer is null, abort");
            return;
        }
        // Stored as fields because each phase's listeners read these later, not the arguments.
        this.aiButtonContainer = aiButtonContainer;
        this.enterLottieView = enterLottieView;
        this.exitLottieView = exitLottieView;
        this.titleView = titleView;
        this.bubbleView = bubbleView;
        // A null list becomes empty, so the row loops here and in later phases simply do nothing.
        this.layoutRows = layoutRowsList != null ? layoutRowsList : new ArrayList<>();
        this.aiButton = aiButton;
        this.siblingView = siblingView;
        this.endCallback = endCallback;
        // This context supplies the display metrics here, the pivot height in Sec2 and the Context
        // for Lottie loading.
        this.context = aiButtonContainer.getContext();
        this.remoteEnterUrl = remoteEnterUrl;
        this.remoteExitUrl = remoteExitUrl;

        // 计算 tab 宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Five equal tabs by default; e.g. 1080px gives 216px each.
        this.baseWidth = screenWidth / 5;
        // At density 3.0 this is 429px, independent of screen width.
        this.expandedWidth = (int) (EXPANDED_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        // The four remaining tabs share what is left; e.g. (1080 − 429) / 4 = 162px.
        this.narrowWidth = (screenWidth - expandedWidth) / 4;

        // 记录初始宽度
        saveLayoutParams();
        // 所有 tab 固定为默认宽度
        applyRowWidth(baseWidth);

        // Set before preloading, so a second start during the asynchronous Lottie loading is
        // rejected, while the rows have already been saved and pinned to baseWidth.
        animating = true;
        // 先预加载 Lottie，再启动 Sec1
        preloadThen(this::playLottieShrink);
    }

    /**
     * 取消当前序列，并将各 View 恢复到初始状态。
     */
    public void cancelSequence() {
        // Listeners are removed before cancel because ValueAnimator.cancel also delivers
        // onAnimationEnd, which would otherwise start the next phase.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        // The width animator is stopped so it stops writing tab widths over the params restored
        // below.
        if (widthAnimator != null && widthAnimator.isRunning()) {
            widthAnimator.removeAllListeners();
            widthAnimator.cancel();
        }
        // Lottie listeners are dropped first so the Sec1 or Sec5 end handler cannot run its next
        // step when the animation is cancelled.
        if (enterLottieView != null) {
            enterLottieView.removeAllAnimatorListeners();
            enterLottieView.cancelAnimation();
        }
        if (exitLottieView != null) {
            exitLottieView.removeAllAnimatorListeners();
            exitLottieView.cancelAnimation();
        }
        // Restores tab layout params and the visibility, scale and alpha of every stored view
        // before the state flags are cleared.
        resetViews();
        animating = false;
        phase = PHASE_IDLE;
        // Cleared so a later start with a shared view cannot bind a stale exit composition.
        pendingExitComposition = null;
        remoteEnterUrl = null;
        remoteExitUrl = null;
    }

    /**
     * 屏幕宽度变化时重新计算 tab 宽度并更新 View（不终止动画，仅更新宽度参数）。
     *
     * @param newScreenWidth 新的屏幕宽度（px）
     */
    public void relayout(int newScreenWidth) {
        // Nothing to resize outside a running sequence, or before any start has supplied a
        // context.
        if (!animating || context == null) return;
        // Density comes from the stored context; only the screen width comes from the caller.
        float density = context.getResources().getDisplayMetrics().density;
        // Kept so that in Sec3 narrow tabs slide from their old width instead of jumping.
        int oldNarrowWidth = narrowWidth;
        // Same formulas as startFullSequence: e.g. 1200px at density 3.0 gives base 240, expanded
        // 429 and narrow (1200 − 429) / 4 = 192.
        baseWidth = newScreenWidth / 5;
        expandedWidth = (int) (EXPANDED_WIDTH_DP * density);
        narrowWidth = (newScreenWidth - expandedWidth) / 4;

        // In Sec2 and Sec4 the width animator reads these fields every frame, so its next frame
        // already uses them; the direct write here covers the time until that frame.
        switch (phase) {
            case PHASE_LOTTIE_SHRINK:
            case PHASE_LOTTIE_APPEAR:
                // Sec1/Sec5: 宽度固定 baseWidth
                setRowWidths(baseWidth, baseWidth);
                break;
            case PHASE_BUBBLE_APPEAR:
            case PHASE_BUBBLE_COLLAPSE:
                // Sec2/Sec4: 宽度随 progress 插值
                float p = expanding ? progress : (1f - progress);
                // Example: while collapsing with progress 0.25, p = 0.75, so with base 216 and
                // expanded 429 the third tab becomes 216 + 213 × 0.75 = 375.75, truncated to 375.
                int rx = (int) (baseWidth + (expandedWidth - baseWidth) * p);
                // Narrow tabs move the other way: 216 + (162 − 216) × 0.75 = 175.5, truncated to
                // 175.
                int ry = (int) (baseWidth + (narrowWidth - baseWidth) * p);
                setRowWidths(rx, ry);
                break;
            case PHASE_BUBBLE_BREATHE:
                // Sec3: 宽度已稳定在展开态，平滑过渡到新的 narrowWidth
                animateRowsTo(oldNarrowWidth, narrowWidth);
                break;
            default:
                break;
        }
    }

    /**
     * 用插值动画将 Row 中非展开 tab 宽度从 fromNarrow 平滑过渡到 toNarrow，
     * 展开 tab 同步保持 expandedWidth。
     */
    private void animateRowsTo(int fromNarrow, int toNarrow) {
        // 若 currentAnimator 正在运行，暂停它，避免冲突
        if (currentAnimator != null && currentAnimator.isRunning()) {
            // The breathe animator is paused while this 200ms slide runs and resumed by the
            // slide's end listener, so Sec4 starts that much later.
            currentAnimator.pause();
        }
        ValueAnimator windAnimator = ValueAnimator.ofFloat(0f, 1f);
        windAnimator.setDuration(TEXT_FADE_DURATION_MS);
        windAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame interpolates only the narrow width and rewrites the expanded tab with the
        // current expandedWidth; e.g. from 162 to 192 at t = 0.5 gives 177px.
        windAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            int currentNarrow = (int) (fromNarrow + (toNarrow - fromNarrow) * t);
            setRowWidths(expandedWidth, currentNarrow);
        });
        windAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 恢复被暂停的 currentAnimator
                if (currentAnimator != null && currentAnimator.isPaused()) {
                    // Resumes only if it is still paused, not if it has ended or been cancelled in
                    // the meantime.
                    currentAnimator.resume();
                }
            }
        });
        windAnimator.start();
    }

    // ========== 布局参数保存/恢复 ==========

    private void saveLayoutParams() {
        // Cleared first so each start saves fresh snapshots rather than appending to a previous
        // run's list.
        savedRowParams.clear();
        for (LinearLayout row : layoutRows) {
            if (row == null) continue;
            int count = row.getChildCount();
            // One array per non-null row, with a null slot for any null child; restoreRowParams
            // skips null slots.
            LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[count];
            for (int i = 0; i < count; i++) {
                View child = row.getChildAt(i);
                if (child != null) {
                    // Relies on each child carrying LinearLayout.LayoutParams, as children of a
                    // LinearLayout normally do.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // A new object holds copies of the three values because the live params object
                    // is mutated by the width animators afterwards.
                    params[i] = new LinearLayout.LayoutParams(lp.width, lp.height, lp.weight);
                }
            }
            savedRowParams.add(params);
        }
    }

    /**
     * Pins every child of every row to the same pixel width.
     */
    private void applyRowWidth(int width) {
        for (LinearLayout row : layoutRows) {
            if (row == null) continue;
            int count = row.getChildCount();
            for (int i = 0; i < count; i++) {
                View tabView = row.getChildAt(i);
                if (tabView != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = width;
                    // Weight is zeroed so LinearLayout uses the pixel width as given instead of
                    // sharing leftover space by weight; only restoreRowParams brings the old
                    // weight back.
                    lp.weight = 0f;
                    tabView.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Snapshots taken by saveLayoutParams, one array per saved row in list order, read by
     * restoreRowParams.
     */
    private List<LinearLayout.LayoutParams[]> savedRowParams = new ArrayList<>();

    /**
     * Puts back width, height and weight; called from finishSequence and, through resetViews, from
     * cancelSequence.
     */
    private void restoreRowParams() {
        for (int r = 0; r < layoutRows.size(); r++) {
            LinearLayout row = layoutRows.get(r);
            // Rows beyond the end of the saved list are left as they are.
            if (row == null || r >= savedRowParams.size()) continue;
            LinearLayout.LayoutParams[] params = savedRowParams.get(r);
            // The smaller of the live child count and the saved array length bounds the loop, so
            // children added after the snapshot keep their current params.
            int count = Math.min(row.getChildCount(), params.length);
            for (int i = 0; i < count; i++) {
                View child = row.getChildAt(i);
                if (child != null && params[i] != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.width = params[i].width;
                    lp.height = params[i].height;
                    lp.weight = params[i].weight;
                    child.setLayoutParams(lp);
                }
            }
        }
    }

    // ========== Lottie 预加载 ==========

    /**
     * 并行预加载 Sec1 进入 + Sec5 退出 Lottie，全部完成后（或失败后）回调执行动画。
     */
    private void preloadThen(Runnable next) {
        // Without a context nothing can be loaded, so the first phase runs at once on the caller's
        // thread.
        if (context == null) {
            next.run();
            return;
        }

        // One task per non-null Lottie view. With none, Sec1 and Sec5 both use the scale fallbacks
        // and need nothing preloaded.
        int task = 0;
        if (enterLottieView != null) task++;
        if (exitLottieView != null) task++;
        if (task == 0) {
            next.run();
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Atomic because done can be called from the asset-loading threads as well as the main
        // thread.
        AtomicInteger doneCount = new AtomicInteger(0);
        int total = task;
        Runnable checkDone = new Runnable() {
            @Override
            public void run() {
                // Fires on the last completion. For example, with a total of 2 the first call
                // reaches 1 and does nothing, and the second reaches 2 and posts next.
                if (doneCount.incrementAndGet() == total) {
                    // Posting moves the start of Sec1 onto the main looper, whichever thread
                    // finished last.
                    mainHandler.post(next);
                }
            }
        };

        Context ctx = context;
        if (enterLottieView != null) {
            preloadEnterLottie(ctx, mainHandler, checkDone);
        }
        if (exitLottieView != null) {
            preloadExitLottie(ctx, mainHandler, checkDone);
        }
    }

    /**
     * 预加载 Sec1 进入 Lottie：
     * 1. 尝试 LottieCompositionFactory.fromUrl(url) 拉取远端 json，成功则 setComposition
     * 2. 远端失败 → 子线程同步 fromFileSync(assets) 读本地兜底，setComposition 绑定
     * 3. 完成后回调
     */
    private void preloadEnterLottie(final Context ctx, final Handler mainHandler, final Runnable done) {
        // The view is captured now so the listeners bind to the view of this run.
        final LottieAnimationView lottieView = enterLottieView;
        String remoteUrl = remoteEnterUrl;

        // Step 1: 尝试远端拉取
        if (!TextUtils.isEmpty(remoteUrl)) {
            // Both outcomes of the remote fetch end in one call to done. A composition is bound
            // directly; null or an error falls back to the asset loader, which calls done itself.
            LottieCompositionFactory.fromUrl(ctx, remoteUrl)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            if (composition != null) {
                                lottieView.setComposition(composition);
                                done.run();
                            } else {
                                // 远端返回 null → fallback 本地
                                LogUtil2.warn(TAG, "preload sec1: remote returned null, fallback to assets");
                                loadEnterFromAssets(ctx, mainHandler, done);
                            }
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable error) {
                            // 远端失败 → fallback 本地
                            Log.w(TAG, "preload sec1: remote failed, fallback to assets", error);
                            loadEnterFromAssets(ctx, mainHandler, done);
                        }
                    });
        } else {
            // 无远端 URL → 直接本地
            loadEnterFromAssets(ctx, mainHandler, done);
        }
    }

    /**
     * Sec1 进入 Lottie 本地兜底：子线程同步 Factory.fromFileSync(assets)，主线程 setComposition。
     */
    private void loadEnterFromAssets(final Context ctx, final Handler mainHandler, final Runnable done) {
        // The blocking asset parse runs on a new thread; only setComposition, which touches the
        // view, is posted to the main thread.
        final LottieAnimationView lottieView = enterLottieView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final LottieComposition composition = LottieComposition.Factory.fromFileSync(ctx, LOTTIE_ENTER_FILE);
                    // On null or an exception, done is still called from this background thread so
                    // the preload count completes; Sec1 then falls back to setAnimation with the
                    // asset.
                    if (composition != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                lottieView.setComposition(composition);
                                done.run();
                            }
                        });
                    } else {
                        done.run();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "preload sec1: assets load failed", e);
                    done.run();
                }
            }
        }, "lottie-preload-sec1-assets").start();
    }

    /**
     * 预加载 Sec5 退出 Lottie：逻辑同 preloadEnterLottie，但文件名不同。
     *
     * 注意：Sec5 使用 exitLottieView（可能与 enterLottieView 为同一实例）。
     * 若为同一实例，此处不 setComposition，
     * 只存下 composition 等 Sec5 开始时再 setComposition。
     */
    private void preloadExitLottie(final Context ctx, final Handler mainHandler, final Runnable done) {
        // The exit view is captured at preload time, like the enter view.
        final LottieAnimationView lottieView = exitLottieView;
        // Reference equality decides whether binding now would replace the enter composition that
        // Sec1 is about to play.
        final boolean isSameView = (exitLottieView == enterLottieView);
        String remoteUrl = remoteExitUrl;

        // Step 1: 尝试远端拉取
        if (!TextUtils.isEmpty(remoteUrl)) {
            LottieCompositionFactory.fromUrl(ctx, remoteUrl)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            if (composition != null) {
                                // With a shared view the composition waits in
                                // pendingExitComposition; a separate exit view takes it at once.
                                if (isSameView) {
                                    // 同一实例：存起来等 Sec5 开始时绑定
                                    pendingExitComposition = composition;
                                } else {
                                    lottieView.setComposition(composition);
                                }
                                done.run();
                            } else {
                                LogUtil2.warn(TAG, "preload sec5: remote returned null, fallback to assets");
                                loadExitFromAssets(ctx, mainHandler, done, isSameView);
                            }
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable error) {
                            Log.w(TAG, "preload sec5: remote failed, fallback to assets", error);
                            loadExitFromAssets(ctx, mainHandler, done, isSameView);
                        }
                    });
        } else {
            loadExitFromAssets(ctx, mainHandler, done, isSameView);
        }
    }

    /**
     * Sec5 退出 Lottie 本地兜底：子线程同步加载，主线程存入 pendingExitComposition 或 setComposition。
     */
    private void loadExitFromAssets(final Context ctx, final Handler mainHandler, final Runnable done,
                                    final boolean isSameView) {
        // Same threading as loadEnterFromAssets: parsing on a new thread, then storing or binding
        // on the main thread.
        final LottieAnimationView lottieView = exitLottieView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final LottieComposition composition = LottieComposition.Factory.fromFileSync(ctx, LOTTIE_EXIT_FILE);
                    if (composition != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // done runs after this field write on the main thread, and Sec1 is
                                // only posted once every done has run, so the pending composition
                                // is ready before the sequence starts.
                                if (isSameView) {
                                    pendingExitComposition = composition;
                                } else {
                                    lottieView.setComposition(composition);
                                }
                                done.run();
                            }
                        });
                    } else {
                        done.run();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "preload sec5: assets load failed", e);
                    done.run();
                }
            }
        }, "lottie-preload-sec5-assets").start();
    }

    // ========== Sec1: Lottie 进入 ==========

    /**
     * Sec1: Lottie 进入动画。
     * Lottie 播完后隐藏 LottieView，然后进入 Sec2 气泡弹出。
     */
    private void playLottieShrink() {
        // Each play method sets phase first so relayout sees the right phase from the first frame.
        phase = PHASE_LOTTIE_SHRINK;
        LogUtil2.verbose(TAG, "playSec1: lottie shrink entry");

        // 标题文字渐隐
        if (titleView != null) {
            // Any running title fade is cancelled and alpha forced to 1, so the 500ms fade-out
            // starts from fully visible.
            titleView.animate().cancel();
            titleView.setAlpha(1f);
            titleView.setVisibility(View.VISIBLE);
            titleView.animate().alpha(0f).setDuration(500).start();
        }
        // 兄弟View渐隐
        if (siblingView != null && siblingView.getVisibility() == View.VISIBLE) {
            // Only a visible sibling is faded. At the end it becomes invisible with alpha back at
            // 1, so showing it again later needs only a visibility change.
            siblingView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (siblingView != null) {
                                siblingView.setVisibility(View.INVISIBLE);
                                siblingView.setAlpha(1f);
                            }
                        }
                    })
                    .start();
        }

        // With a Lottie view, Sec1 plays the enter composition; without one it falls back to a
        // 250ms scale-down of the button.
        if (enterLottieView != null) {
            // 播放进入动画
            enterLottieView.removeAllAnimatorListeners();
            // The view starts transparent and fades in over 200ms while the composition plays.
            enterLottieView.setAlpha(0f);
            enterLottieView.setVisibility(View.VISIBLE);
            enterLottieView.animate().alpha(1f).setDuration(200).start();
            enterLottieView.setRepeatCount(0);
            // 仅当 composition 未就绪时才加载本地兜底（预加载已成功则跳过，避免覆盖远端/本地兜底的 composition）
            if (enterLottieView.getComposition() == null) {
                // Loads the asset only when preloading left no composition, so a preloaded remote
                // or asset composition is not replaced.
                enterLottieView.setAnimation(LOTTIE_ENTER_FILE);
            }
            // 隐藏原始按钮
            if (aiButton != null) aiButton.setVisibility(View.GONE);
            enterLottieView.playAnimation();
            // The end handler cancels the view and strips its own listener so it cannot fire again
            // if the same view is replayed in Sec5. It then hides the view, forces the title
            // hidden and starts Sec2.
            enterLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    enterLottieView.cancelAnimation();
                    enterLottieView.removeAllAnimatorListeners();
                    // 进入播放结束 → 隐藏 LottieView
                    enterLottieView.setVisibility(View.GONE);
                    // 标题隐藏
                    if (titleView != null) {
                        titleView.animate().cancel();
                        titleView.setAlpha(0f);
                        titleView.setVisibility(View.INVISIBLE);
                    }
                    // 进入 Sec2
                    playBubbleAppear();
                }
            });
        } else {
            // 无 LottieView → 降级为缩放动画
            if (aiButton != null) {
                aiButton.setVisibility(View.GONE);
            }
            playScaleShrink();
        }
    }

    /**
     * Sec1 降级: Lottie 未初始化时使用缩放动画兜底。
     */
    private void playScaleShrink() {
        // Pivot at the button's centre so it shrinks toward its middle; a button that was never
        // laid out reports zero size, giving a corner pivot.
        if (aiButton != null) {
            aiButton.setPivotX(aiButton.getWidth() / 2f);
            aiButton.setPivotY(aiButton.getHeight() / 2f);
        }
        // Progress 0→1 maps to scale 1→0 and title alpha 1→0; e.g. at 0.4 both are 0.6.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SCALE_OUT_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (aiButton != null) {
                    aiButton.setScaleX(1f - progress);
                    aiButton.setScaleY(1f - progress);
                }
                if (titleView != null) {
                    titleView.setAlpha(1f - progress);
                }
            }
        });
        // End values are written explicitly, and the title becomes INVISIBLE so it keeps its
        // space; then Sec2 starts.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (aiButton != null) {
                    aiButton.setScaleX(0f);
                    aiButton.setScaleY(0f);
                }
                if (titleView != null) {
                    titleView.setAlpha(0f);
                    titleView.setVisibility(View.INVISIBLE);
                }
                playBubbleAppear();
            }
        });
        animator.start();
        currentAnimator = animator;
    }

    // ========== Sec2: 气泡出现 + Tab 宽度动画 ==========

    /**
     * Sec2: 气泡弹出 + Tab 宽度动画。
     * 同时启动：
     * 1. 气泡缩放 130ms（0→1）
     * 2. 宽度动画 400ms（除第三个外全部缩窄，第三个展开）
     * 3. 气泡形变 400ms（圆 → 胶囊）
     * 气泡形变完成后进入 Sec3 气泡呼吸。
     */
    private void playBubbleAppear() {
        phase = PHASE_BUBBLE_APPEAR;
        LogUtil2.verbose(TAG, "playSec2: bubble appear & width animation");

        // Without a bubble there is nothing to pop or reshape and the tab widths are not animated
        // either; the sequence goes straight to breathe, which still waits its full 3 seconds.
        if (bubbleView == null) {
            playBubbleBreathe();
            return;
        }

        // 气泡初始 scale=0（不可见）
        bubbleView.setScaleX(0f);
        // Scale is already 0 before the view becomes visible, so it does not flash at full size.
        bubbleView.setScaleY(0f);
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.setAlpha(1f);

        // 以 50dp 高度设置气泡缩放中心
        int pivotVPx = (int) (50 * context.getResources().getDisplayMetrics().density);
        // 50dp is converted to pixels, e.g. 150px at density 3.0, and handed to the bubble's
        // ensurePivotCenter.
        bubbleView.ensurePivotCenter(pivotVPx);

        // 初始就是圆形态：宽度=高度=圆直径, 圆角=半径
        int circleSize = bubbleView.getCircleDiameterPx();
        // The final capsule size and radius are read once here; each frame interpolates from the
        // circle toward them.
        int targetBubbleWidth = bubbleView.getFinalWidthPx();
        int targetBubbleHeight = bubbleView.getFinalHeightPx();
        int targetCornerRadius = bubbleView.getFinalCornerRadiusPx();

        // 同时启动宽度动画 + 气泡缩放
        animateRowWidths(true, BUBBLE_WIDTH_DURATION_MS);

        // 气泡缩放 130ms
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1f);
        // The 130ms pop-in runs alongside the 400ms width and shape animators and is not kept in a
        // field.
        scaleAnim.setDuration(BUBBLE_SCALE_DURATION_MS);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (bubbleView != null) {
                    bubbleView.setScaleX(progress);
                    bubbleView.setScaleY(progress);
                }
            }
        });
        scaleAnim.start();

        // 气泡形变动画：圆 → 胶囊，同时推进 reveal 进度
        ValueAnimator wAnim = ValueAnimator.ofFloat(0f, 1f);
        // Only this animator is stored in currentAnimator, and its end starts Sec3, so the move to
        // Sec3 waits the full 400ms.
        wAnim.setDuration(BUBBLE_WIDTH_DURATION_MS);
        wAnim.setInterpolator(new DecelerateInterpolator());
        wAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                // Worked example with a 40px circle and a 200×60 capsule of radius 30, at t = 0.5:
                // width 120, height 50, corner 20 + (30 − 20) × 0.5 = 25.
                float currentWidth = circleSize + (targetBubbleWidth - circleSize) * t;
                // 高度也插值，跟宽度同步扩展
                float currentHeight = circleSize + (targetBubbleHeight - circleSize) * t;
                // 圆角从半径过渡到目标值
                float currentCornerR = circleSize / 2f + (targetCornerRadius - circleSize / 2f) * t;

                if (bubbleView != null) {
                    bubbleView.setBubbleDimensions(currentWidth, currentHeight, currentCornerR);
                    // Reveal progress follows the same t, so it reaches 1 as the capsule reaches
                    // full size.
                    bubbleView.setRevealProgress(t);
                }
            }
        });
        wAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 气泡动画完成 → Sec3 呼吸
                playBubbleBreathe();
            }
        });
        wAnim.start();
        // Kept so cancelSequence can stop it.
        currentAnimator = wAnim;
    }

    // ========== Sec3: 气泡呼吸 ==========

    /**
     * Sec3: 气泡呼吸动画（3s，scale 1→0.98→1 循环3次）
     */
    private void playBubbleBreathe() {
        // Also reached directly from Sec2 when there is no bubble; the 3s still elapse with no
        // view to scale.
        phase = PHASE_BUBBLE_BREATHE;
        LogUtil2.verbose(TAG, "playSec3: bubble breathe 3s");

        // Seven keyframes give six 500ms segments over 3000ms, so the scale dips to 0.98 three
        // times and ends at 1.
        ValueAnimator breatheAnim = ValueAnimator.ofFloat(1f, 0.98f, 1f, 0.98f, 1f, 0.98f, 1f);
        breatheAnim.setDuration(BREATHE_DURATION_MS);
        breatheAnim.setRepeatCount(0);
        breatheAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                if (bubbleView != null) {
                    bubbleView.setScaleX(scale);
                    bubbleView.setScaleY(scale);
                }
            }
        });
        breatheAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 呼吸完成，恢复 scale=1
                if (bubbleView != null) {
                    // Scale is forced back to exactly 1 so Sec4 starts from a full-size bubble.
                    bubbleView.setScaleX(1f);
                    bubbleView.setScaleY(1f);
                }
                // 进入 Sec4
                playBubbleCollapse();
            }
        });
        breatheAnim.start();
        // Stored so relayout can pause it during a width slide and cancelSequence can stop it.
        currentAnimator = breatheAnim;
    }

    // ========== Sec4: 气泡消失 + Tab 宽度恢复 ==========

    /**
     * Sec4: 气泡消失 + Tab 宽度恢复。
     * 同时启动：
     * 1. 气泡缩放 130ms（1→0，延迟 270ms）
     * 2. 宽度动画 400ms（恢复默认宽度）
     * 3. 气泡形变 400ms（胶囊 → 圆）
     * 气泡形变完成后进入 Sec5 Lottie 出现。
     */
    private void playBubbleCollapse() {
        phase = PHASE_BUBBLE_COLLAPSE;
        LogUtil2.verbose(TAG, "playSec4: bubble collapse & width animation reverse");

        // As in Sec2, a missing bubble skips the shape, scale and width animations and goes
        // straight to Sec5.
        if (bubbleView == null) {
            playLottieAppear();
            return;
        }

        // 目标胶囊形态
        int targetWidth = bubbleView.getFinalWidthPx();
        // The same capsule and circle sizes as Sec2, so the shape is traced back along the same
        // path.
        int targetHeight = bubbleView.getFinalHeightPx();
        int targetCornerRadius = bubbleView.getFinalCornerRadiusPx();
        int circleSize = bubbleView.getCircleDiameterPx();

        // 启动tab宽度恢复动画
        animateRowWidths(false, BUBBLE_WIDTH_DURATION_MS);

        // 形变动画：胶囊→圆
        ValueAnimator wAnim = ValueAnimator.ofFloat(1f, 0f);
        // Running t from 1 to 0 replays the Sec2 formulas in reverse; with the 40px circle and
        // 200px capsule, t = 0.5 again gives a width of 120.
        wAnim.setDuration(BUBBLE_WIDTH_DURATION_MS);
        wAnim.setInterpolator(new DecelerateInterpolator());
        wAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float currentWidth = circleSize + (targetWidth - circleSize) * t;
                float currentHeight = circleSize + (targetHeight - circleSize) * t;
                // 圆角也同步渐变
                float currentCornerR = (circleSize / 2f) + (targetCornerRadius - (circleSize / 2f)) * t;

                if (bubbleView != null) {
                    bubbleView.setBubbleDimensions(currentWidth, currentHeight, currentCornerR);
                    // Reveal progress falls back to 0 along with the shape.
                    bubbleView.setRevealProgress(t);
                }
            }
        });
        wAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画完成：隐藏气泡并固定到圆形态
                if (bubbleView != null) {
                    // Once the shape is a circle, the bubble is hidden and reset to a zero-scale
                    // circle with no reveal, the state Sec2 starts from.
                    bubbleView.setVisibility(View.GONE);
                    bubbleView.setScaleX(0f);
                    bubbleView.setScaleY(0f);
                    // 恢复 bounds 到圆形态供下次 Sec2 使用
                    int cs = bubbleView.getCircleDiameterPx();
                    bubbleView.setBubbleDimensions(cs, cs, cs / 2f);
                    bubbleView.setRevealProgress(0f);
                }
                playLottieAppear();
            }
        });
        // 气泡缩放 130ms（伴随）
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0f);
        // Starting after 270ms, the 130ms shrink ends at 400ms, together with the shape and width
        // animators.
        scaleAnim.setStartDelay(BUBBLE_COLLAPSE_DELAY_MS);
        scaleAnim.setDuration(BUBBLE_SCALE_DURATION_MS);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                if (bubbleView != null) {
                    bubbleView.setScaleX(scale);
                    bubbleView.setScaleY(scale);
                }
            }
        });
        // Neither this scale animator nor the width animator is stored; only the shape animator in
        // currentAnimator decides when Sec5 begins.
        scaleAnim.start();
        wAnim.start();
        currentAnimator = wAnim;
    }

    // ========== Sec5: Lottie 退出 ==========

    /**
     * Sec5: Lottie 退出动画（整体从 Sec1 reverse）。
     * 退出动画播完后，恢复按钮缩放与标题显示，然后结束序列。
     */
    private void playLottieAppear() {
        phase = PHASE_LOTTIE_APPEAR;
        LogUtil2.verbose(TAG, "playSec5: lottie appear entry");

        // 标题文字渐显
        if (titleView != null) {
            // The title is made visible at alpha 0 and fades in over 200ms while the exit
            // animation plays.
            titleView.animate().cancel();
            titleView.setAlpha(0f);
            titleView.setVisibility(View.VISIBLE);
            titleView.animate().alpha(1f).setDuration(200).start();
        }

        // With an exit view the reverse Lottie plays; otherwise the button scales back in over
        // 250ms.
        if (exitLottieView != null) {
            // Listeners are cleared before the end handler is added, so only that handler finishes
            // the sequence.
            exitLottieView.removeAllAnimatorListeners();
            exitLottieView.setVisibility(View.VISIBLE);
            // The composition is chosen in this order: the pending one if preloading stored it;
            // else the exit asset for a shared view, which still holds the enter composition; else
            // the asset only if a separate view has none.
            exitLottieView.setRepeatCount(0);
            // 仅在 composition 未就绪时才加载退出动画文件（已预加载则跳过，避免覆盖）
            if (pendingExitComposition != null) {
                // 预加载完成：使用预存的 composition
                exitLottieView.setComposition(pendingExitComposition);
            } else if (exitLottieView == enterLottieView) {
                // 同一实例：需要重新加载退出动画文件
                // 注意：此时 Sec1 的进入动画已播完，可安全覆盖
                exitLottieView.setAnimation(LOTTIE_EXIT_FILE);
            } else if (exitLottieView.getComposition() == null) {
                // 独立实例但 composition 未就绪：加载文件
                exitLottieView.setAnimation(LOTTIE_EXIT_FILE);
            }
            exitLottieView.playAnimation();
            // The end handler stops the view and strips its own listener, restores the button
            // scale and full title alpha, then finishes the sequence.
            exitLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    exitLottieView.cancelAnimation();
                    exitLottieView.removeAllAnimatorListeners();
                    // 恢复按钮缩放（退出播完后）
                    if (aiButton != null) {
                        aiButton.setScaleX(1f);
                        aiButton.setScaleY(1f);
                    }
                    // 标题文字恢复显示（退出播完后）
                    if (titleView != null) {
                        titleView.animate().cancel();
                        titleView.setAlpha(1f);
                        titleView.setVisibility(View.VISIBLE);
                    }
                    // Sec5 退出播完 → 序列结束
                    finishSequence();
                }
            });
        } else {
            // 无 LottieView → 降级为缩放动画
            playScaleAppear();
        }
    }

    /**
     * Sec5 降级: Lottie 未初始化时使用缩放动画兜底。
     */
    private void playScaleAppear() {
        // Pivot, zero scale and visibility are set before the animator starts, so the button grows
        // from its middle without a full-size frame.
        if (aiButton != null) {
            aiButton.setPivotX(aiButton.getWidth() / 2f);
            aiButton.setPivotY(aiButton.getHeight() / 2f);
            aiButton.setScaleX(0f);
            aiButton.setScaleY(0f);
            aiButton.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        // Progress 0→1 is both the button scale and the title alpha; e.g. at 0.5 both are 0.5.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SCALE_IN_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (aiButton != null) {
                    aiButton.setScaleX(progress);
                    aiButton.setScaleY(progress);
                }
                if (titleView != null) {
                    titleView.setAlpha(progress);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (aiButton != null) {
                    aiButton.setScaleX(1f);
                    aiButton.setScaleY(1f);
                }
                if (titleView != null) {
                    titleView.setAlpha(1f);
                }
                // Exact end values are written before the sequence finishes.
                finishSequence();
            }
        });
        animator.start();
        currentAnimator = animator;
    }

    // ========== 序列完成 ==========

    /**
     * 动画序列结束：恢复 tab 布局参数，重置状态并回调。
     */
    private void finishSequence() {
        // Tab params return to the snapshot before the flags are cleared.
        restoreRowParams();
        // animating and phase are reset before the callback runs, so the callback itself can start
        // a new sequence.
        animating = false;
        phase = PHASE_IDLE;
        // A null callback is allowed.
        if (endCallback != null) {
            endCallback.run();
        }
    }

    // ========== Tab 宽度动画引擎（Sec2 展开 / Sec4 收缩） ==========

    /**
     * 驱动所有 LinearLayout 下 TabView 的宽度动画。
     *
     * @param expand 展开（Sec2）还是收缩（Sec4）
     * @param duration 动画时长 ms
     */
    private void animateRowWidths(boolean expand, long duration) {
        // Stored for relayout, which rebuilds widths from expanding and progress.
        this.expanding = expand;
        // Reset so a relayout before the first frame uses the starting widths.
        this.progress = 0f;

        widthAnimator = ValueAnimator.ofFloat(0f, 1f);
        widthAnimator.setDuration(duration);
        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                progress = t;

                // Expanding uses t directly; collapsing uses 1 − t, so the same formulas run from
                // the expanded widths back to baseWidth.
                float p = expand ? t : (1f - t);

                // The width fields are read every frame, so values changed by relayout apply on
                // the next frame. At p = 0.5 with base 216 and expanded 429: 216 + 213 × 0.5 =
                // 322.5, truncated to 322.
                int currentExpandedWidth = (int) (baseWidth + (expandedWidth - baseWidth) * p);
                // With narrow 162 at p = 0.5: 216 − 54 × 0.5 = 189.
                int currentNarrowWidth = (int) (baseWidth + (narrowWidth - baseWidth) * p);

                setRowWidths(currentExpandedWidth, currentNarrowWidth);
            }
        });
        // There is no end listener; the bubble shape animator, which has the same length, moves
        // the sequence on.
        widthAnimator.start();
    }

    /**
     * 设置所有 Row 中 TabView 的 LayoutParams 宽度。
     */
    private void setRowWidths(int expandedTabWidth, int narrowTabWidth) {
        // Each row must be a LinearLayout whose children carry LinearLayout.LayoutParams, since
        // every child's params are cast.
        for (LinearLayout row : layoutRows) {
            if (row == null) continue;
            int count = row.getChildCount();
            for (int i = 0; i < count; i++) {
                View tabView = row.getChildAt(i);
                if (tabView == null) continue;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Child index 2, the third tab, gets the wide value; every other index, including
                // any beyond the fifth, gets the narrow one.
                int targetWidth = (i == 2) ? expandedTabWidth : narrowTabWidth;
                // setLayoutParams is called only on a change, so frames that truncate to the same
                // pixel width skip a layout request.
                if (lp.width != targetWidth) {
                    lp.width = targetWidth;
                    tabView.setLayoutParams(lp);
                }
            }
        }
    }

    // ========== 重置 ==========

    private void resetViews() {
        // Tab params are restored first, then every stored view is returned to its resting state,
        // whichever phase was interrupted.
        restoreRowParams();
        if (siblingView != null) {
            siblingView.animate().cancel();
            siblingView.setAlpha(1f);
            // The sibling's fade is cancelled and it is shown again, undoing Sec1.
            siblingView.setVisibility(View.VISIBLE);
        }
        if (aiButton != null) {
            aiButton.setScaleX(1f);
            aiButton.setScaleY(1f);
            // The button is shown again at full scale.
            aiButton.setVisibility(View.VISIBLE);
        }
        if (enterLottieView != null) {
            enterLottieView.animate().cancel();
            enterLottieView.setAlpha(1f);
            enterLottieView.cancelAnimation();
            // Both Lottie views end up hidden, with any view fade cancelled and alpha back at 1.
            enterLottieView.setVisibility(View.GONE);
        }
        if (exitLottieView != null) {
            exitLottieView.animate().cancel();
            exitLottieView.setAlpha(1f);
            exitLottieView.cancelAnimation();
            exitLottieView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            // The title is shown fully opaque, undoing the fades of Sec1 and Sec5.
            titleView.setVisibility(View.VISIBLE);
            titleView.setAlpha(1f);
        }
        if (bubbleView != null) {
            // The bubble is hidden at scale 1; playBubbleAppear sets the scale back to 0 before
            // showing it again.
            bubbleView.setVisibility(View.GONE);
            bubbleView.setScaleX(1f);
            bubbleView.setScaleY(1f);
            bubbleView.setAlpha(1f);
        }
        // Cleared here too, so both reset paths drop any pending exit composition.
        pendingExitComposition = null;
    }
}
