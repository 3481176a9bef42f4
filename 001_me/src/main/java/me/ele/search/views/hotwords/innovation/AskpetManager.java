/*
 * Drives a mascot widget built from four Lottie views that all load the same "main" animation
 * JSON, together with a greeting bubble that links to the first word's URL. show() binds the views
 * from a root view and loads the resources. It starts the appear segment after 150 ms and shows
 * the greeting after 1850 ms; on the first run with no stored preference, it first bounces the
 * target view under a default hint. setAnimState swaps the visible view and chains segments
 * through playThen, whose end callback sets animationEnded and moves to the next state. show must
 * run first, because the other methods use the views and fields it sets.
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
import me.ele.base.http.MainHandler2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.router.RouteRequest;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.newsearch.view.CustomRecyclerView;
import me.ele.search.views.hotwords.RoundedFrameViewProvider;
import me.ele.search.views.hotwords.innovation.danmaku.DanmakuItemView;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.util.SharedPreferencesUtils;

import org.json.JSONObject;

public class AskpetManager {
    public static final int HALF_DURATION = 350;
    public static final int SHORT_DELAY = 100;
    public static final int MEDIUM_DELAY = 600;
    public static final int DELAY_LONG = 700;
    public static final int TOUCH_DELAY = 100;
    public static final int BOUNCE_PX = 15;
    public static final int SMALL_OFFSET = 50;
    public static final String TEACH_SHOWN_KEY = "SP_TEACH_SECOND_FLOOR_HAS_SHOW";
    public static final int GREETING_HEIGHT_DP = 33;
    public static final int BOUNCE_DP = 10;
    public static final int START_FRAME = 0;
    public static final int DEFAULT_FRAME = 30;
    //click
    public static final int CLICK_MIN_FRAME = 120;
    public static final int CLICK_MAX_FRAME = 150;
    //appear
    public static final int APPEAR_MAX_FRAME = 30;
    //disappear
    public static final int NO_FRAME = 0;
    /**
     * Set true when an appear or click segment finishes, or 500 ms after a greeting click. While
     * true, show() returns at once, and only then does setAnimState accept NORMAL.
     */
    private boolean animationEnded = false;
    private LottieAnimationView normalAnim;
    private LottieAnimationView clickAnim;
    private LottieAnimationView appearAnim;
    private LottieAnimationView disappearAnim;
    private DanmakuItemView greetingView;
    /**
     * Cancelled on each accepted state change; only the NORMAL branch assigns it.
     */
    private LottieAnimationView currentAnim;
    /**
     * Taken from the first word; when empty, taps on the greeting do nothing.
     */
    private String targetUrl = null;
    private boolean expanded = false;
    private CustomRecyclerView recyclerView;
    private RoundedFrameViewProvider hotwordsController;
    private HotWordsInnovationController listener;
    /**
     * Blocks repeated routing from onGreetingClick until its 500 ms reset runs.
     */
    private boolean jumping = false;
    /**
     * Animation States
     */
    public enum AnimState {
        NORMAL, APPEAR, CLICK, DISAPPEAR
    }

    /**
     * The words list must hold at least one entry, since words.get(0) is read here without a check
     * and List.get throws on an empty list.
     */
    public void show(View rootView, final View target, final List<SearchIPResponse.Word> words,
                     HotWordsInnovationController hotWordsInnovationController, final boolean expand,
                     final CustomRecyclerView recycler,
                     RoundedFrameViewProvider hotwordsController) {

        // After any animation has finished, later calls keep the first binding and change nothing.
        if (animationEnded) {
            return;
        }
        expanded = expand;
        recyclerView = recycler;
        this.hotwordsController = hotwordsController;
        normalAnim = (LottieAnimationView) rootView.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        clickAnim = (LottieAnimationView) rootView.findViewById(R.id.sc_hot_word_barrage_image_click_askpet);
        appearAnim = (LottieAnimationView) rootView.findViewById(R.id.sc_hot_word_barrage_image_appear_askpet);
        disappearAnim = (LottieAnimationView) rootView.findViewById(R.id.sc_hot_word_barrage_image_disappear_askpet);
        greetingView = (DanmakuItemView) rootView.findViewById(R.id.sc_hot_word_greeting_view_askpet);
        listener = hotWordsInnovationController;
        targetUrl = words.get(0).url;
        greetingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }
                // The cast assumes the views live in an XSearchActivity; passing 0 to
                // overridePendingTransition turns off the activity transition.
                RouteRequest.newBuilder(normalAnim.getContext(), targetUrl).setFlag(true).open();
                ((XSearchActivity) normalAnim.getContext()).overridePendingTransition(0, 0);
            }
        });
        // Each view gets its own delegate, so images embedded in the JSON as base64 data URIs are
        // decoded into bitmaps.
        normalAnim.setImageAssetDelegate(new Base64ImageDelegate());
        clickAnim.setImageAssetDelegate(new Base64ImageDelegate());
        appearAnim.setImageAssetDelegate(new Base64ImageDelegate());
        disappearAnim.setImageAssetDelegate(new Base64ImageDelegate());
        //lottie resources
        JSONObject json = null;
        try {
            // A null result is turned into an exception so that read failures and load failures
            // share one catch. The report then records which kind occurred, and the views stay
            // unloaded.
            json = LottieResourceManager.readJson("main");
            if (json == null) {
                throw new Exception("read lottie is Empty");
            }
            LottieResourceManager.loadInto(normalAnim, json);
            normalAnim.setFrame(DEFAULT_FRAME);
            LottieResourceManager.loadInto(clickAnim, json);
            LottieResourceManager.loadInto(appearAnim, json);
            LottieResourceManager.loadInto(disappearAnim, json);
        } catch (Exception e) {
            LottieResourceManager.reportCleanup("main", json == null, e.getMessage());
        }

        // In expand mode, a tap on any of the four views expands the recycler's head to full
        // height; clearing the touch listeners leaves the click listener to handle the tap.
        if (expand) {
            View.OnClickListener expandClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recycler.expandHeadToFullHeight(true);

                }
            };
            normalAnim.setOnTouchListener(null);
            normalAnim.setOnClickListener(expandClick);
            appearAnim.setOnTouchListener(null);
            appearAnim.setOnClickListener(expandClick);
            disappearAnim.setOnTouchListener(null);
            disappearAnim.setOnClickListener(expandClick);
            clickAnim.setOnTouchListener(null);
            clickAnim.setOnClickListener(expandClick);
        }

        // The appear view is shown right away, but its playback waits 150 ms.
        updateAnimVisibility(AnimState.APPEAR);
        MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimState(AnimState.APPEAR);
            }
        }, 150);

        //show Greeting word
        MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean showDanMuAni = false;
                // The key is written before the bounce plays, so the bounce runs once for the
                // stored preferences; later runs, and expand mode, show the real greeting
                // directly.
                String readStr = SharedPreferencesUtils.getString(TEACH_SHOWN_KEY, "");
                if (TextUtils.isEmpty(readStr)) {
                    SharedPreferencesUtils.putString(TEACH_SHOWN_KEY, "showed");
                    showDanMuAni = true;
                }
                if (!showDanMuAni || expand) {
                    showGreetingWord(words);
                    return;
                }

                // At 3x density, highY is 99 px and bouncePx is 30 / 2 = 15 px. The target goes
                // down 99 px, wobbles between 114 and 84 px, returns to 99 and then to 0, giving
                // eight keyframes over 1500 ms, or about 214 ms per step.
                final int highY = ScreenUtil2.dpToPxRounded(GREETING_HEIGHT_DP);
                final int bouncePx = (ScreenUtil2.dpToPxRounded(BOUNCE_DP) / 2);

                final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", new float[]{0, highY,
                        highY + bouncePx, highY - bouncePx, highY + bouncePx, highY - bouncePx, highY, 0});
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());

                // Relative to this point, the default hint shows at 0 ms and is hidden at 500 ms
                // when the bounce starts. The bounce ends at 2000 ms, and the real greeting
                // appears at 2050 ms.
                showDefaultGreeting();
                MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        greetingView.setVisibility(View.INVISIBLE);
                        animator.start();
                    }
                }, 500);
                MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGreetingWord(words);
                    }
                }, 2050);

            }
        }, 1850);
    }

    /**
     * Builds a fixed hint word with dark text on a white background and shows it using the same
     * 216 dp value that showGreetingWord passes.
     */
    private void showDefaultGreeting() {
        final SearchIPResponse.Word w = new SearchIPResponse.Word();
        w.text = "下拉有惊喜";
        w.style = new HotKeywordResponse.ColorStyle();
        w.style.color = "#333333";
        w.style.bgColor = "#FFFFFF";
        // The int arguments are the same two colors as the style strings, written as opaque ARGB.
        SearchIPResponse.Word.decodeWordColor(w, 0xFF333333, 0xFFFFFFFF);
        greetingView.setData(w, ScreenUtil2.dpToPxRounded(216.0F));
        greetingView.setVisibility(View.VISIBLE);
    }

    private void showGreetingWord(List<SearchIPResponse.Word> words) {
        // With an empty list, the greeting bubble is left as it was.
        if (words.size() == 0) {
            return;
        }
        SearchIPResponse.Word w = words.get(0);
        SearchIPResponse.Word.decodeWordColor(w, 0xFF333333, 0xFFFFFFFF);
        greetingView.setData(w, ScreenUtil2.dpToPxRounded(216.0F));
        greetingView.setVisibility(View.VISIBLE);
    }

    /**
     * Animation State Controller
     *
     * @param state Animation State
     */
    public void setAnimState(AnimState state) {
        if (normalAnim == null) {
            return;
        }
        if (state != AnimState.NORMAL || animationEnded) { // NORMAL is only applied once the animation has ended
            LogUtil2.verbose("AskpetManager", "changeLottie to: " + state.name());
            if (currentAnim != null) {
                currentAnim.cancelAnimation();
            }
            updateAnimVisibility(state);
            switch (state) {
                case NORMAL:
                    normalAnim.setFrame(DEFAULT_FRAME);
                    currentAnim = normalAnim;
                    break;
                case CLICK:
                    // Plays frames 120 to 150 and then returns to NORMAL. playThen sets
                    // animationEnded before that call, so the NORMAL request is accepted.
                    clickAnim.setMinFrame(CLICK_MIN_FRAME);
                    clickAnim.setMaxFrame(CLICK_MAX_FRAME);
                    clickAnim.playAnimation();
                    playThen(clickAnim, AnimState.NORMAL);
                    break;
                case APPEAR:
                    appearAnim.setMinFrame(START_FRAME);
                    appearAnim.setMaxFrame(APPEAR_MAX_FRAME);
                    appearAnim.playAnimation();
                    playThen(appearAnim, AnimState.NORMAL);
                    break;
                case DISAPPEAR:
                    // Only sets the frame range and shows the view; nothing plays here, and
                    // setDisappearFrame drives the frames from outside.
                    disappearAnim.setMinFrame(START_FRAME);
                    disappearAnim.setMaxFrame(APPEAR_MAX_FRAME);
                    break;
            }
        }
    }

    /**
     * Adds a one-shot listener to the view. On end it removes itself before calling setAnimState,
     * so it fires only once. On cancel it just removes itself, so a cancelled segment does not
     * move on to the next state.
     */
    private void playThen(final LottieAnimationView anim, final AnimState next) {
        anim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // set animationEnded if the next state is normal or click
                if (next == AnimState.NORMAL || next == AnimState.CLICK) {
                    animationEnded = true;
                }
                anim.removeAnimatorListener(this);
                setAnimState(next);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                anim.removeAnimatorListener(this);
            }
        });
        anim.playAnimation();
    }

    //visibility
    private void updateAnimVisibility(AnimState state) {
        // Skipped when switching to NORMAL while the normal view is already visible. Otherwise all
        // four views are hidden with INVISIBLE, which keeps their layout space, and the view for
        // the state is revealed.
        if ((state != AnimState.NORMAL || normalAnim.getVisibility() != View.VISIBLE)) {
            normalAnim.setVisibility(View.INVISIBLE);
            clickAnim.setVisibility(View.INVISIBLE);
            appearAnim.setVisibility(View.INVISIBLE);
            disappearAnim.setVisibility(View.INVISIBLE);

            switch (state) {
                case NORMAL:
                    normalAnim.setVisibility(View.VISIBLE);
                    break;
                case CLICK:
                    clickAnim.setVisibility(View.VISIBLE);
                    break;
                case APPEAR:
                    appearAnim.setVisibility(View.VISIBLE);
                    break;
                case DISAPPEAR:
                    disappearAnim.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // Shows the disappear animation at the given frame; frame 0 hides it
    public void setDisappearFrame(int frame) {
        // Needs the views bound by show(). The frame is applied even when frame 0 hides the view.
        if (frame == NO_FRAME) {
            disappearAnim.setVisibility(View.INVISIBLE);
        } else {
            disappearAnim.setVisibility(View.VISIBLE);
        }
        disappearAnim.setFrame(frame);
    }

    public void updateData(View rootView, View target, List<SearchIPResponse.Word> words,
                           HotWordsInnovationController hotWordsInnovationController) {
    }

    /**
     * Routes to targetUrl once per 500 ms window. When expanded, the hotwords fade to alpha 0
     * during the jump. The delayed task realigns the head, restores alpha, clears jumping and sets
     * animationEnded, so later show() calls return early.
     */
    public void onGreetingClick() {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        if (jumping) {
            return;
        }
        jumping = true;
        String targetUrlTrim = targetUrl;
        RouteRequest.newBuilder(normalAnim.getContext(), targetUrlTrim).setFlag(true).open();
        ((XSearchActivity) normalAnim.getContext()).overridePendingTransition(0, 0);
        if (expanded) {
            hotwordsController.applyAlpha(0);
        }
        MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.resetHeadAlign();
                hotwordsController.applyAlpha(1);
                jumping = false;
                animationEnded = true;
            }
        }, 500);
    }
}
