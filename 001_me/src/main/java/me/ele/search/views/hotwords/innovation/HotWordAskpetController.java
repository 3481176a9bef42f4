/*
 * Drives a small Lottie character next to the hot words. Four LottieAnimationView slots (normal,
 * click, appear, disappear) are each loaded from one "main" composition, and updateVisibility
 * keeps just one of them visible. show() binds the views once and loads the composition. It then
 * uses delayed main-thread posts to play the appear clip and show a greeting bubble, with a
 * one-time bounce hint gated by a shared preference. changeLottie and playLottieAnimation chain
 * the appear and click clips back to the still normal frame and set normalPlayed, after which
 * show() returns at once. jumpToUrl hands jumpUrl to the router, and navigating drops repeat calls
 * until its 500 ms reset runs.
 */
package me.ele.search.views.hotwords.innovation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import me.ele.R;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.log.Logger2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.router.Request2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.views.hotwords.RoundedTopBackgroundView;
import me.ele.search.views.hotwords.innovation.danmaku.DanmakuItemView;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.util.SharedPreferencesUtils;

import org.json.JSONObject;

public class HotWordAskpetController {
    private LottieAnimationView normalLottie;
    private LottieAnimationView clickLottie;
    private LottieAnimationView appearLottie;
    private LottieAnimationView disappearLottie;

    /**
     * Cancelled by changeLottie before each switch. Only the NORMAL case assigns it.
     */
    private LottieAnimationView activeLottie;

    public static final int SLIDE_DURATION_MS = 700;
    /**
     * 350 ms.
     */
    public static final int HALF_SLIDE_DURATION_MS = SLIDE_DURATION_MS / 2;

    public static final int SHORT_DELAY_MS = 100;

    public static final int FADE_DURATION_MS = 600;

    public static final int TOUCH_DELAY_MS = 100;
    public static final int SMALL_MARGIN_DP = 15;
    public static final int MEDIUM_OFFSET_DP = 50;
    public static final String TEACH_SHOWN_PREF_KEY = "SP_TEACH_SECOND_FLOOR_HAS_SHOW";

    private DanmakuItemView greetingView;
    /**
     * Becomes true when an appear or click clip ends, or 500 ms after jumpToUrl. Before that,
     * changeLottie ignores NORMAL. After it, show() returns immediately.
     */
    private boolean normalPlayed = false;
    private HotWordsController listener;

    public static final int GREETING_TOP_DP = 33;
    public static final int BOUNCE_HEIGHT_DP = 10;
    private String jumpUrl = null;
    /**
     * When true, a tap on any clip expands the header, the bounce hint is skipped, and jumpToUrl
     * hides the panel during the hand-off.
     */
    private boolean expandOnClick = false;
    private CustomRecyclerView recyclerView;
    private RoundedTopBackgroundView hotWordsPanel;

    // frame for mini askpet
    public static final int FRAME_START = 0;
    /**
     * Frame positions inside the shared composition. The resting pose is the single frame 30,
     * click plays frames 120 to 150, and appear plays frames 0 to 30.
     */
    public static final int NORMAL_END_FRAME = 30;
    public static final int CLICK_START_FRAME = 120;
    public static final int CLICK_END_FRAME = 150;
    public static final int APPEAR_END_FRAME = 30;
    /**
     * updateDisappearFrame hides the disappear view whenever it is driven to this frame.
     */
    public static final int DISAPPEAR_START_FRAME = 0;

    /**
     * Selects which of the four views is visible. changeLottie and updateVisibility both switch on
     * it.
     */
    public enum AskpetState {
        NORMAL,
        APPEAR,
        CLICK,
        DISAPPEAR
    }

    /**
     * Binds the views found under area and starts the intro timeline, measured from this call. The
     * appear view becomes visible now and its clip starts at 150 ms. At 1850 ms the greeting words
     * show. For a first-time user without expandOnClick, a default greeting shows instead; at 2350
     * ms the bubble hides while greeting bounces, and at 3900 ms the real words appear.
     */
    public void show(
            final View area,
            final View greeting,
            final List<SearchIPResponse.Word> words,
            final HotWordsController controller,
            boolean expandOnClick,
            final CustomRecyclerView customRecyclerView,
            RoundedTopBackgroundView roundedView) {
        // Captured because inside the anonymous Runnable, this refers to the Runnable, not the
        // controller.
        final HotWordAskpetController currentController = this;
        if (normalPlayed) {
            return;
        }

        this.expandOnClick = expandOnClick;
        this.recyclerView = customRecyclerView;
        this.hotWordsPanel = roundedView;

        normalLottie = (LottieAnimationView) area.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        clickLottie = (LottieAnimationView) area.findViewById(R.id.sc_hot_word_barrage_image_click_askpet);
        appearLottie = (LottieAnimationView) area.findViewById(R.id.sc_hot_word_barrage_image_appear_askpet);
        disappearLottie = (LottieAnimationView) area.findViewById(R.id.sc_hot_word_barrage_image_disappear_askpet);

        greetingView = (DanmakuItemView) area.findViewById(R.id.sc_hot_word_greeting_view_askpet);

        this.listener = controller;
        // Reads the first word's url, so words needs at least one element here.
        this.jumpUrl = words.get(0).url;

        greetingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same hand-off as jumpToUrl, but without the navigating guard or the
                // panel fade.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // The view's context must be an XSearchActivity, or the cast on the next line
                // throws ClassCastException.
                Request2.builder(normalLottie.getContext(), jumpUrl).setSync(true).getOptions();

                ((XSearchActivity) normalLottie.getContext()).overridePendingTransition(0, 0);

            }
        });

        // read json
        JSONObject mainObj = null;
        // Each view gets its own delegate so that image assets embedded as base64 data URIs in the
        // composition decode to bitmaps.
        normalLottie.setImageAssetDelegate(new LottieBase64ImageDelegate());
        clickLottie.setImageAssetDelegate(new LottieBase64ImageDelegate());
        appearLottie.setImageAssetDelegate(new LottieBase64ImageDelegate());
        disappearLottie.setImageAssetDelegate(new LottieBase64ImageDelegate());
        try {
            // A null result is turned into an exception so that the catch block reports it with
            // mainObj == null as true.
            mainObj = LottieResourceManager.readJson("main");
            if (mainObj == null) {
                throw new Exception("read lottie is Empty");
            }
            // load composition
            LottieResourceManager.loadComposition(normalLottie, mainObj);
            // Parks the normal view on its resting frame straight away.
            normalLottie.setFrame(NORMAL_END_FRAME);
            
            LottieResourceManager.loadComposition(clickLottie, mainObj);
            LottieResourceManager.loadComposition(appearLottie, mainObj);
            LottieResourceManager.loadComposition(disappearLottie, mainObj);
        } catch (Exception e) {
            // Any failure, including one inside loadComposition, is only reported. show()
            // continues and the views stay bound, so later calls see non-null fields.
            LottieResourceManager.reportCleanup("main", mainObj == null, e.getMessage());
        }
        if (expandOnClick) {
            View.OnClickListener onClickToExpand = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customRecyclerView.expandHeadToFullHeight(true);
                }
            };
            // remove the touch listener, because we want to expand on click
            normalLottie.setOnTouchListener(null);
            normalLottie.setOnClickListener(onClickToExpand);
            appearLottie.setOnTouchListener(null);
            appearLottie.setOnClickListener(onClickToExpand);
            disappearLottie.setOnTouchListener(null);
            disappearLottie.setOnClickListener(onClickToExpand);
            clickLottie.setOnTouchListener(null);
            clickLottie.setOnClickListener(onClickToExpand);
        }

        // Makes the appear view visible now. Its clip is started 150 ms later by
        // changeLottie(APPEAR).
        updateVisibility(AskpetState.APPEAR);
        MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentController.changeLottie(AskpetState.APPEAR);
            }
        }, 150);

        MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // teach
                String hasShow = SharedPreferencesUtils.getString(TEACH_SHOWN_PREF_KEY, "");
                // A first run is detected by an empty stored value. The key is written at once, so
                // the hint is offered only once while the stored value persists, even when
                // expandOnClick suppresses it.
                final boolean showTeach = TextUtils.isEmpty(hasShow);
                if (showTeach) {
                    SharedPreferencesUtils.putString(TEACH_SHOWN_PREF_KEY, "showed");
                }
                if (showTeach && !expandOnClick) {

                    final int baseline = ScreenUtil2.dpToPxDirect(GREETING_TOP_DP);
                    // If dpToPxDirect gives 3 px per dp, baseline is 99 and half is 15. The
                    // keyframes are then 0, 99, 114, 84, 114, 84, 99, 0, played linearly.
                    final int half = ScreenUtil2.dpToPxDirect(BOUNCE_HEIGHT_DP)/2;
                    // bounce the greeting view down and back up
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(
                            greeting,
                            "translationY",
                            0, baseline, baseline + half, baseline - half,
                            baseline + half, baseline - half, baseline, 0);
                    // The bounce starts 500 ms into this runnable and ends at 2000 ms, just before
                    // the real words arrive at 2050 ms.
                    animator.setDuration(1500);
                    animator.setInterpolator(new LinearInterpolator());

                    // The default greeting stays visible for 500 ms before the bubble is hidden
                    // and the bounce starts.
                    showDefaultGreeting();
                    MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE keeps the bubble's layout space while the separate
                            // greeting view bounces.
                            greetingView.setVisibility(View.INVISIBLE);

                            animator.start();
                        }
                    }, 500);
                    MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGreetingWords(words);
                        }
                    }, 2050);
                } else {
                    showGreetingWords(words);
                }

            }
        }, 1850);
    }

    /**
     * Builds a fixed greeting word with dark text on a white background. It is passed to setData
     * with the same 216 dp argument that showGreetingWords uses.
     */
    private void showDefaultGreeting() {
        SearchIPResponse.Word greetingWord = new SearchIPResponse.Word();
        greetingWord.text = "下拉有惊喜";
        greetingWord.style = new HotKeywordResponse.ColorStyle();
        greetingWord.style.color = "#333333";
        greetingWord.style.bgColor = "#FFFFFF";

        // The two ARGB ints equal the color strings set above.
        SearchIPResponse.Word.decodeWordColor(greetingWord, 0xff333333, 0xffffffff);
        greetingView.setData(
                greetingWord,
                ScreenUtil2.dpToPxDirect(216));
        greetingView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty list leaves the bubble unchanged. Only the first word is ever shown.
     */
    private void showGreetingWords(List<SearchIPResponse.Word> words) {
        if (words.size() == 0) {
            return;
        }
        SearchIPResponse.Word greetingWord = words.get(0);

        SearchIPResponse.Word.decodeWordColor(greetingWord, 0xff333333, 0xffffffff);
        greetingView.setData(greetingWord, ScreenUtil2.dpToPxDirect(216));
        greetingView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before show() has bound the views. NORMAL is refused until normalPlayed is set,
     * which is why playLottieAnimation sets the flag before chaining back to NORMAL. DISAPPEAR
     * only sets its frame range and leaves frame control to updateDisappearFrame.
     */
    public void changeLottie(AskpetState targetState) {
        if (normalLottie == null) {
            return;
        }

        if (targetState == AskpetState.NORMAL && !normalPlayed) {
            return;
        }

        Logger2.debug("AskpetManager", "changeLottie to: " + targetState.name());

        if (activeLottie != null) {
            activeLottie.cancelAnimation();
        }
        updateVisibility(targetState);

        switch (targetState) {
            case NORMAL:
                normalLottie.setFrame(NORMAL_END_FRAME);
                activeLottie = normalLottie;
                break;
            case CLICK:
                clickLottie.setMinFrame(CLICK_START_FRAME);
                clickLottie.setMaxFrame(CLICK_END_FRAME);
                clickLottie.playAnimation();
                // Trace for CLICK: the click view is shown and frames 120 to 150 play.
                // onAnimationEnd then sets normalPlayed and calls changeLottie(NORMAL), which
                // shows the normal view on frame 30.
                playLottieAnimation(clickLottie, AskpetState.NORMAL);
                break;
            case APPEAR:
                appearLottie.setMinFrame(0);
                appearLottie.setMaxFrame(APPEAR_END_FRAME);
                appearLottie.playAnimation();
                playLottieAnimation(appearLottie, AskpetState.NORMAL);
                break;
            case DISAPPEAR:
                disappearLottie.setMinFrame(0);
                disappearLottie.setMaxFrame(30);
                break;
        }
    }

    /**
     * Attaches a one-shot listener, then starts the clip. When the clip ends, control chains into
     * changeLottie(targetState). When it is cancelled, the listener removes itself without
     * changing state.
     */
    private void playLottieAnimation(final LottieAnimationView lottie, final AskpetState targetState) {
        lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (targetState == AskpetState.NORMAL || targetState == AskpetState.CLICK) {
                    normalPlayed = true;
                }

                // Removed before chaining so it fires once and does not stack up on later plays of
                // the same view.
                lottie.removeAnimatorListener(this);

                changeLottie(targetState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lottie.removeAnimatorListener(this);
            }
        });
        lottie.playAnimation();
    }

    // update binded view to mark the current displayed one
    private void updateVisibility(AskpetState targetState) {
        // When normal is already the visible view, the other views are left exactly as they are.
        if (targetState == AskpetState.NORMAL && normalLottie.getVisibility() == View.VISIBLE) {
            return;
        }

        // All four views are hidden first, so exactly one is visible after the switch below.
        normalLottie.setVisibility(View.INVISIBLE);
        clickLottie.setVisibility(View.INVISIBLE);
        appearLottie.setVisibility(View.INVISIBLE);
        disappearLottie.setVisibility(View.INVISIBLE);

        switch (targetState) {
            case NORMAL:
                normalLottie.setVisibility(View.VISIBLE);
                break;
            case CLICK:
                clickLottie.setVisibility(View.VISIBLE);
                break;
            case APPEAR:
                appearLottie.setVisibility(View.VISIBLE);
                break;
            case DISAPPEAR:
                disappearLottie.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Lets a caller scrub the disappear clip to any frame. Frame 0 hides the view and any other
     * frame shows it. show() must have bound the views first.
     */
    public void updateDisappearFrame(int frame) {
        if (frame == DISAPPEAR_START_FRAME) {
            disappearLottie.setVisibility(View.INVISIBLE);
        } else {
            disappearLottie.setVisibility(View.VISIBLE);
        }
        disappearLottie.setFrame(frame);
    }

    /**
     * With expandOnClick, the panel is hidden for the hand-off. After 500 ms the header alignment
     * is reset, the panel alpha returns to 1, the guard clears and normalPlayed is set.
     */
    public void jumpToUrl() {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        if (navigating) {
            return;
        }
        navigating = true;

        String uri = jumpUrl;

        Request2.builder(normalLottie.getContext(), uri).setSync(true).getOptions();
        ((XSearchActivity) normalLottie.getContext()).overridePendingTransition(0, 0);

        if (expandOnClick) {
            // Alpha is cleared only in this mode, but the delayed task restores it in every case.
            hotWordsPanel.setAlpha(0);
        }
        MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.resetHeadAlign();
                hotWordsPanel.setAlpha(1);
                navigating = false;
                // Setting the flag here makes later show() calls return early and lets
                // changeLottie accept NORMAL.
                normalPlayed = true;
            }
        }, 500);
    }

    /**
     * Re-entry guard for jumpToUrl. It is true from the hand-off until the delayed reset runs.
     */
    private boolean navigating = false;

    public void refresh(final View area,
                        final View greeting,
                        final List<SearchIPResponse.Word> words,
                        final HotWordsController controller) {
    }
}
