/*
 * Stacks an eye icon and a count icon in the same 24dp spot. With show(true) it flips between them
 * around the X axis: the eye folds away, the count icon unfolds, holds, folds away, and then the
 * eye unfolds again. Callers set the two image sources with setIcon and the number with
 * setFootprintCount, then call show. Each show call first refreshes an optional numeric badge in
 * the top-right corner, using the stored count and an A/B feature flag. The isAnimating flag is
 * shared with the animator set's listener and keeps a second animated show from starting while a
 * flip runs.
 */
package me.ele.search.views.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.utils.SearchViewUtils2;

public class FootprintView extends FrameLayout {
    /**
     * Instant-patch hook: in each method below, when AndroidInstantRuntime supports that method's
     * key, the call goes to this object and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Delay in ms used twice: before the whole animator set starts, and again before the count
     * icon unfolds inside the set.
     */
    private final int START_DALEY = 200;
    private final int FLIP_DURATION = 200;
    /**
     * Time in ms the count icon stays face-on between finishing its unfold and starting to fold
     * away.
     */
    private final int MID_DALEY = 1200;

    /**
     * isAnimating is set when a flip starts and cleared by the set's end or cancel callback; while
     * it is true, flipView returns at once.
     */
    private boolean isAnimating = false, init = false;

    private ImageView eyeIconView;
    private ImageView countIconView;
    private TextView countTextView;
    /**
     * Read only by checkCountTextView, so a new value appears on the next show call.
     */
    private int footPrintCount = 0;
    /**
     * Rebuilt by every flip that actually starts.
     */
    AnimatorSet animatorSet;

    public FootprintView(@NonNull Context context) {
        this(context, null);
    }

    public FootprintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootprintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains to this one, so init runs exactly once per instance.
     */
    public FootprintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5346")) {
            ipChange.ipc$dispatch("5346", new Object[]{this});
            return;
        }
        init = true;

        countIconView = new ImageView(getContext());
        eyeIconView = new ImageView(getContext());

        // countIconView is added second, so it draws above eyeIconView whenever both are visible;
        // neither visibility is set here, so both show until the first show call.
        int size = ScreenUtil2.dpToPx(24.0F);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        addView(eyeIconView, params);

        LayoutParams countParams = new LayoutParams(size, size);
        countParams.gravity = Gravity.CENTER;
        addView(countIconView, countParams);
    }

    /**
     * Loads each source into its image view and returns this so calls can chain, e.g. setIcon(eye,
     * count).show(false).
     */
    public FootprintView setIcon(@NonNull String eyeIcon, @NonNull String countIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5364")) {
            return (FootprintView) ipChange.ipc$dispatch("5364", new Object[]{this, eyeIcon, countIcon});
        }
        EleImageLoader.load(eyeIcon).into(eyeIconView);
        EleImageLoader.load(countIcon).into(countIconView);
        return this;
    }

    public void show(boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5371")) {
            ipChange.ipc$dispatch("5371", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }
        // The badge is refreshed before either branch, so it updates even when an animated call is
        // ignored because a flip is already running.
        checkCountTextView();
        if (animate) {
            flipView();
        } else {
            eyeIconView.setVisibility(VISIBLE);
            countIconView.setVisibility(GONE);
            eyeIconView.setRotationY(0);
            countIconView.setRotationY(0);
        }
    }

    /**
     * Stores the count only; nothing changes on screen until show runs.
     */
    public void setFootprintCount(int c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5355")) {
            ipChange.ipc$dispatch("5355", new Object[]{this, Integer.valueOf(c)});
            return;
        }
        footPrintCount = c;
    }

    /**
     * The badge shows only when the EnableFootprintBadge flag is on and the count is positive; a
     * zero or negative count, or the flag off, hides any existing badge and creates none.
     */
    private void checkCountTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5322")) {
            ipChange.ipc$dispatch("5322", new Object[]{this});
            return;
        }
        if (AbTestManager.getInstance(getContext()).getSrpFlag(PageFeatureSwitch.EnableFootprintBadge) && footPrintCount > 0) {
            // 14dp is both the badge height and every corner radius; the eight radii are x and y
            // for each of the four corners, which gives the badge fully rounded ends.
            int size = ScreenUtil2.dpToPx(14.0F);

            // The badge view is created once and reused by every later call.
            if (countTextView == null) {
                countTextView = new TextView(getContext());
                countTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(10.0F));
                countTextView.setTextColor(Color.WHITE);
                countTextView.setGravity(Gravity.CENTER);
                countTextView.setIncludeFontPadding(false);
                countTextView.setBackground(SearchViewUtils2.createRoundedDrawable(ResourceHelper.getColor(R.color.sc_footprint_tip_bg), new float[]{size, size, size, size, size, size, size, size}));

                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
                params.gravity = Gravity.RIGHT;
                // The negative margin pushes the badge 1dp past the right edge. For that reason
                // clipping is turned off on this view, and also on its parent if a ViewGroup
                // parent exists when the badge is first created.
                params.rightMargin = -ScreenUtil2.dpToPx(1.0F);
                addView(countTextView, params);

                setClipChildren(false);
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).setClipChildren(false);
                }
            }
            countTextView.setVisibility(VISIBLE);
            countTextView.setText(String.valueOf(footPrintCount));

            ViewGroup.LayoutParams layoutParams = countTextView.getLayoutParams();
            if (layoutParams != null) {
                // One-digit counts get a 14dp-wide badge, and counts of 10 or more widen it to
                // 20dp; e.g. count 7 gives 14dp and count 12 gives 20dp.
                layoutParams.width = footPrintCount >= 10 ? ScreenUtil2.dpToPx(20.0F) : size;
                countTextView.setLayoutParams(layoutParams);
            }

        } else if (countTextView != null) {
            countTextView.setVisibility(GONE);
        }
    }

    /**
     * Plays four flips as one AnimatorSet after a 200ms set delay. Timings inside the set, in ms:
     * the eye folds at 0-200, the count unfolds at 200-400, the count folds at 1600-1800, and the
     * eye unfolds at 2000-2200.
     */
    private void flipView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5335")) {
            ipChange.ipc$dispatch("5335", new Object[]{this});
        } else if (!isAnimating) {
            isAnimating = true;

            // Starts from the eye face-on and the count hidden, whatever state a previous run left
            // behind.
            eyeIconView.setVisibility(VISIBLE);
            countIconView.setVisibility(GONE);

            ObjectAnimator eyeIconFlip = ObjectAnimator.ofFloat(eyeIconView, "rotationX", 0, -90);
            eyeIconFlip.setDuration(FLIP_DURATION);
            // Once the eye is edge-on at -90 degrees it is hidden, so it stays out of sight while
            // the count icon shows.
            eyeIconFlip.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5292")) {
                        ipChange.ipc$dispatch("5292", new Object[]{this, animation});
                    } else {
                        eyeIconView.setVisibility(GONE);
                    }
                }
            });

            ObjectAnimator countIconFlipA = ObjectAnimator.ofFloat(countIconView, "rotationX", -90, 0);
            countIconFlipA.setDuration(FLIP_DURATION);
            countIconFlipA.setStartDelay(START_DALEY);
            // The count icon stays GONE through its start delay, then becomes visible at -90
            // degrees so it unfolds into view.
            countIconFlipA.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5390")) {
                        ipChange.ipc$dispatch("5390", new Object[]{this, animation});
                    } else {
                        countIconView.setVisibility(VISIBLE);
                    }
                }
            });

            ObjectAnimator countIconFlipB = ObjectAnimator.ofFloat(countIconView, "rotationX", 0, -90);
            countIconFlipB.setDuration(FLIP_DURATION);
            // Start delay is 200 + 200 + 1200 = 1600ms, so the count stays face-on for 1200ms
            // after its unfold ends at 400ms.
            countIconFlipB.setStartDelay(START_DALEY + FLIP_DURATION + MID_DALEY);
            countIconFlipB.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5271")) {
                        ipChange.ipc$dispatch("5271", new Object[]{this, animation});
                    } else {
                        countIconView.setVisibility(GONE);
                    }
                }
            });

            ObjectAnimator eyeIconReflip = ObjectAnimator.ofFloat(eyeIconView, "rotationX", -90, 0);
            eyeIconReflip.setDuration(FLIP_DURATION);
            // A fixed 2000ms delay, which starts the eye's unfold 200ms after the count finishes
            // folding at 1800ms.
            eyeIconReflip.setStartDelay(500 * 4);
            eyeIconReflip.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5479")) {
                        ipChange.ipc$dispatch("5479", new Object[]{this, animation});
                    } else {
                        eyeIconView.setVisibility(VISIBLE);
                    }
                }
            });

            animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(START_DALEY);
            animatorSet.playTogether(eyeIconFlip, countIconFlipA, countIconFlipB, eyeIconReflip);
            // Android calls onAnimationEnd after onAnimationCancel, so both paths clear
            // isAnimating; a cancel also puts the eye back as the only visible icon.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                private transient IpChange $ipChange;

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5208")) {
                        ipChange.ipc$dispatch("5208", new Object[]{this, animation});
                        return;
                    }
                    eyeIconView.setVisibility(VISIBLE);
                    countIconView.setVisibility(GONE);

                    eyeIconView.setRotationY(0);
                    countIconView.setRotationY(0);

                    isAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "5214")) {
                        ipChange.ipc$dispatch("5214", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                }
            });
            animatorSet.start();

        }
    }
}
