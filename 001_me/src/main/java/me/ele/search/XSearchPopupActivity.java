/*
 * Shows search as a bottom sheet. The popup frame slides up over a tappable backdrop, follows
 * downward drags, and slides down and finishes on a backdrop tap, a long enough drag or back
 * press. When the request carries a popup config, that config sets the height, corners, header
 * size, title, close tracking and an optional bottom action button. Without one, the frame takes
 * the screen height minus a fixed top offset and larger corners. applyMetaStyle runs at content
 * creation and again on configuration change. dispatchSearch stores an extra header height that
 * getHeaderHeight then reports.
 */
package me.ele.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.biz.model.PopupConfig;
import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.utils.SearchTrackUtils;

public class XSearchPopupActivity extends XSearchActivity {
    // Hot-patch hook, looked up by name at runtime.
    private static transient IpChange $ipChange;

    /**
     * Gap kept above the popup in the default layout, and the upper bound for a height given by
     * the config; converted from 43dp to pixels once, when the class loads.
     */
    public static final int TOP_OFFSET = ScreenUtil.dpToPx(43.0F);

    /**
     * Pixel height of the popup frame and also the distance the dismissal slides. Example: a
     * 2000px screen with a 129px offset (43dp at density 3) gives 1871.
     */
    public int popupHeight = ScreenUtil.getScreenHeight() - TOP_OFFSET;
    /**
     * Set only by applyMetaStyle, which falls back to a fixed default title when the config gives
     * none; stays null when there is no config.
     */
    public String popupTitle;
    /**
     * Copied from the config by applyMetaStyle; stays null without a config.
     */
    public TrackInfoEntity closeTrack;

    private RoundedFrameLayout popupFrame;
    private FrameLayout contentFrame;
    private FrameLayout bottomBar;
    private TextView bottomButton;
    /**
     * Raw screen Y where the current drag started; -1 means no drag is in progress, and it is
     * restored after every ACTION_UP.
     */
    private float dragStartY = -1;
    /**
     * A downward drag longer than this (130dp in pixels) dismisses the popup on release.
     */
    private final int dismissDistance = ScreenUtil.dpToPxRounded(130.0F);
    /**
     * Taken from config.input; when false, the header shrinks to the popup input height and the
     * search view is centred.
     */
    public boolean searchInputEnabled = true;
    /**
     * Zero until dispatchSearch runs; once positive, getHeaderHeight returns it and ignores its
     * other branches.
     */
    public int headerInputExtraHeight = 0;


    /**
     * Inflates the parent's content, finds the popup views, wires the dismiss and drag handling,
     * sizes the frame, then starts the slide-in. The view lookups must come first because
     * applyMetaStyle writes to those fields.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    protected ActivityInflater onCreateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5331")) {
            return (ActivityInflater) ipChange.ipc$dispatch("5331", new Object[]{this});
        }

        ActivityInflater inflater = super.onCreateContent();

        popupFrame = inflater.getRootView().findViewById(R.id.xsearch_popup_frame);
        contentFrame = inflater.getRootView().findViewById(R.id.xsearch_popup_content);
        bottomBar = inflater.getRootView().findViewById(R.id.xsearch_popup_bottom_bar);
        bottomButton = inflater.getRootView().findViewById(R.id.xsearch_popup_bottom_btn);

        ((ViewGroup) inflater.getRootView().findViewById(R.id.xsearch_popup_root)).setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4612")) {
                    ipChange.ipc$dispatch("4612", new Object[]{this, v});
                    return;
                }
                // A tap on the backdrop runs the same slide-down dismissal as back press.
                initFromIntent();
            }
        });


        // applyMetaStyle returns false when there is no config or any step throws. The default
        // sizing then applies: default height, 16dp top corners, and the first content child
        // raised by the status bar height less 6dp. For example, a 75px status bar and 18px for
        // 6dp give a topMargin of -57.
        if (!applyMetaStyle()) {
            popupFrame.getLayoutParams().height = popupHeight;
            float dp8 = ScreenUtil.dpToPxRounded(16.0F);
            popupFrame.setRadius(new float[]{dp8, dp8, dp8, dp8, 0, 0, 0, 0});

            if (contentFrame.getChildCount() > 0) {
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentFrame.getChildAt(0).getLayoutParams();
                contentLayoutParams.topMargin = -ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(6.0F);
                contentFrame.getChildAt(0).setLayoutParams(contentLayoutParams);
            }
        }


        // Consumes clicks on the popup so they don't reach the root's dismiss listener.
        popupFrame.setOnClickListener(v -> trackPageView(v));

        // handleTouch returns true for every event, so the frame consumes each touch delivered to
        // it.
        popupFrame.setOnTouchListener((v, event) -> handleTouch(v, event));


        // Starting from an offset equal to the full frame height makes the slide-in last exactly
        // 500 ms (height / height * 500).
        animateSlideIn(popupFrame.getLayoutParams().height);

        return inflater;
    }

    /**
     * Tracks a vertical drag in raw screen coordinates. The frame follows the finger downward
     * only; on release it either dismisses or springs back.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5286")) {
            return (boolean) ipChange.ipc$dispatch("5286", new Object[]{this, v, event});
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded start (no preceding down on this view) begins the drag
                // at the current point.
                if (dragStartY == -1) {
                    dragStartY = event.getRawY();
                } else {
                    float moveY = event.getRawY() - dragStartY;
                    // Upward movement is ignored, so the frame never rises above its resting
                    // place; the last downward translation stays applied.
                    if (moveY > 0) {
                        popupFrame.setTranslationY(moveY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float endY = event.getRawY() - dragStartY;

                // Example: with dismissDistance at 390px (130dp at density 3), a release 400px
                // below the start dismisses, while one 200px below animates back from the current
                // translation.
                if (endY > dismissDistance) {
                    initFromIntent();
                } else {
                    // A release at or above the start point leaves the translation as it is; only
                    // a positive drag starts the spring-back.
                    if (endY > 0) {
                        animateSlideIn(popupFrame.getTranslationY());
                    }
                }
                dragStartY = -1;
                break;
        }
        return true;
    }

    /**
     * Adds extraHeight to three base dimensions: the stored header height (from the popup input
     * height), the fake toolbar and the search view. Each view is changed only if it and its
     * layout params exist. Example: a popup input height of 120 plus an extraHeight of 30 makes
     * getHeaderHeight return 150.
     */
    public void dispatchSearch(int extraHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5344")) {
            ipChange.ipc$dispatch("5344", new Object[]{this, extraHeight});
            return;
        }

        headerInputExtraHeight = ResourceHelper.getDimension(R.dimen.sc_header_popup_input_height) + extraHeight;

        if (XSearchPopupActivity.this.fakeToolBar != null && XSearchPopupActivity.this.fakeToolBar.getLayoutParams() != null) {
            XSearchPopupActivity.this.fakeToolBar.getLayoutParams().height = ResourceHelper.getDimension(R.dimen.sc_header_input_height) + extraHeight;
            // Setting the same params object again makes the changed height take effect in layout.
            XSearchPopupActivity.this.fakeToolBar.setLayoutParams(fakeToolBar.getLayoutParams());
        }
        if (XSearchPopupActivity.this.getSearchViewProvider() != null && XSearchPopupActivity.this.getSearchViewProvider().getSearchView() != null) {
            ViewGroup.LayoutParams layoutParams = XSearchPopupActivity.this.getSearchViewProvider().getSearchView().getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ResourceHelper.getDimension(R.dimen.sc_search_view_height) + extraHeight;
                XSearchPopupActivity.this.getSearchViewProvider().getSearchView().setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Checks in order: a height set by dispatchSearch, then the popup input height when the config
     * disabled input, then the parent's header height.
     */
    @Override
    public int getHeaderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5257")) {
            return (int) ipChange.ipc$dispatch("5257", new Object[]{this});
        }

        if (headerInputExtraHeight > 0) {
            return headerInputExtraHeight;
        }

        if (!searchInputEnabled) {
            return ResourceHelper.getDimension(R.dimen.sc_header_popup_input_height);
        }

        return super.getHeaderHeight();
    }


    /**
     * Recomputes the default height for the new screen size, re-applies the config styling and
     * clears any drag offset, so the frame sits at its resting position.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5316")) {
            ipChange.ipc$dispatch("5316", new Object[]{this, newConfig});
            return;
        }

        super.onConfigurationChanged(newConfig);


        // Reset to the default before applyMetaStyle runs, because that method overrides it only
        // when the config gives a topMargin or a height.
        popupHeight = ScreenUtil.getScreenHeight() - TOP_OFFSET;

        if (!applyMetaStyle()) {
            popupFrame.getLayoutParams().height = popupHeight;
            float dp8 = ScreenUtil.dpToPxRounded(16.0F);
            popupFrame.setRadius(new float[]{dp8, dp8, dp8, dp8, 0, 0, 0, 0});

            if (contentFrame.getChildCount() > 0) {
                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentFrame.getChildAt(0).getLayoutParams();
                contentLayoutParams.topMargin = -ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(6.0F);
                contentFrame.getChildAt(0).setLayoutParams(contentLayoutParams);
            }
        }

        popupFrame.setTranslationY(0);
    }

    /**
     * Applies the popup config to the views and returns true. It returns false when searchParams
     * carries no config, and also when any step throws. In that case the caller applies the
     * default layout on top of whatever this method had already changed.
     */
    private boolean applyMetaStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5220")) {
            return (boolean) ipChange.ipc$dispatch("5220", new Object[]{this});
        }

        try {
            PopupConfig config = searchParams != null && searchParams.popupConfig != null ? searchParams.popupConfig : null;
            if (config == null) return false;

            searchInputEnabled = config.input;
            // topMargin takes precedence over height. The margin form is floored at half the
            // screen: on a 2000px screen, a 400dp margin at density 3 (1200px) gives 800, which is
            // raised to 1000.
            if (config.topMargin > 0) {
                popupHeight = ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx((float) config.topMargin);
                if (popupHeight < ScreenUtil.getScreenHeight() / 2) {
                    popupHeight = ScreenUtil.getScreenHeight() / 2;
                }
            } else if (config.height > 0) {
                popupHeight = ScreenUtil.dpToPx((float) config.height);
                if (popupHeight > ScreenUtil.getScreenHeight() - TOP_OFFSET) {
                    popupHeight = ScreenUtil.getScreenHeight() - TOP_OFFSET;
                }
            }

            popupFrame.getLayoutParams().height = popupHeight;

            float dp6 = ScreenUtil.dpToPxRounded(6.0F);
            popupFrame.setRadius(new float[]{dp6, dp6, dp6, dp6, 0, 0, 0, 0});


            // With input disabled, the header shrinks, the search view is centred in its frame and
            // the first content child loses its top margin.
            if (!searchInputEnabled) {
                if (fakeToolBar.getLayoutParams() != null) {
                    fakeToolBar.getLayoutParams().height = ResourceHelper.getDimension(R.dimen.sc_header_popup_input_height);
                    fakeToolBar.setLayoutParams(fakeToolBar.getLayoutParams());
                }
                if (searchViewProvider != null && searchViewProvider.getSearchView() != null && searchViewProvider.getSearchView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchViewProvider.getSearchView().getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    searchViewProvider.getSearchView().setLayoutParams(layoutParams);
                }

                if (contentFrame.getChildCount() > 0) {
                    FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentFrame.getChildAt(0).getLayoutParams();
                    contentLayoutParams.topMargin = 0;
                    contentFrame.getChildAt(0).setLayoutParams(contentLayoutParams);
                }
            }


            popupTitle = config.title;
            if (StringUtils2.isEmpty(popupTitle)) {
                popupTitle = "为您推荐附近相似好店";
            }

            closeTrack = config.closeTrack;


            // The bottom action bar is shown only when both a title and a scheme are non-empty;
            // otherwise its visibility is left as inflated.
            if (StringUtils2.isNotEmpty(config.bottomActionTitle) && StringUtils2.isNotEmpty(config.bottomActionScheme)) {
                bottomBar.setVisibility(View.VISIBLE);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setStroke(ScreenUtil.dpToPx(1.0F), ResourceHelper.getColor(R.color.sc_popup_btn_color));
                gradientDrawable.setCornerRadius(ScreenUtil.dpToPxRounded(6.0F));
                bottomButton.setBackground(gradientDrawable);
                bottomButton.setText(config.bottomActionTitle);

                // Captured into locals so the click listener uses the values from this call.
                String scheme = config.bottomActionScheme;
                TrackInfoEntity track = config.bottomTrack;

                bottomButton.setOnClickListener(new SafeClickListener2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSingleClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5191")) {
                            ipChange.ipc$dispatch("5191", new Object[]{this, v});
                            return;
                        }

                        if (track != null) {
                            // An empty spmD falls back to "1", the same rule the exposure tracking
                            // below uses.
                            String spmd = StringUtils2.isEmpty(track.spmD) ? "1" : track.spmD;
                            SearchTrackUtils.trackClick(bottomButton, true, track, spmd, null);
                        }
                        SchemeDispatcher.dispatchUrl(XSearchPopupActivity.this, scheme);

                    }
                });


                ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).height = popupHeight - ResourceHelper.getDimension(R.dimen.sc_search_popup_bottom_btn_height);
                // The content height was just reduced by the button bar height, so content and bar
                // together fill popupHeight; the bar and the navigation bar are then painted
                // white.
                bottomBar.setBackgroundColor(Color.WHITE);
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.WHITE);


                if (config.bottomTrack != null) {
                    String spmd = StringUtils2.isEmpty(config.bottomTrack.spmD) ? "1" : config.bottomTrack.spmD;
                    SearchTrackUtils.trackExposure(bottomButton, true, config.bottomTrack, spmd, null);
                }
            }

            // Runs on every config path; a null provider or search view throws here, and the
            // method then returns false.
            getSearchViewProvider().getSearchView().checkPopupMode();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void setupLayout(Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5266")) {
            ipChange.ipc$dispatch("5266", new Object[]{this, savedInstanceState});
            return;
        }

        super.setupLayout(savedInstanceState);

    }

    private static void trackPageView(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5276")) {
            ipChange.ipc$dispatch("5276", new Object[]{v});
            return;
        }

    }

    /**
     * Back press runs the slide-down dismissal instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5303")) {
            ipChange.ipc$dispatch("5303", new Object[]{this});
            return;
        }

        initFromIntent();
    }

    /**
     * Animates translationY from the given offset back to 0, with a duration proportional to the
     * offset: 500 ms for a full frame height, so a 300px offset on a 1500px frame takes 100 ms.
     */
    private void animateSlideIn(float translationY0) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5361")) {
            ipChange.ipc$dispatch("5361", new Object[]{this, translationY0});
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(popupFrame, "translationY", translationY0, 0);

        animator.setDuration((long) (translationY0 / popupFrame.getLayoutParams().height * 500));
        animator.start();
    }

    /**
     * Slides the frame down to popupHeight over up to 300 ms, scaled by the distance still to
     * travel, then finishes the activity. Example: popupHeight 1500 and a current translation of
     * 600 give (900 / 1500) * 300 = 180 ms.
     */
    private void initFromIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5247")) {
            ipChange.ipc$dispatch("5247", new Object[]{this});
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(popupFrame, "translationY", popupFrame.getTranslationY(), popupHeight);
        animator.setDuration((long) ((popupHeight - popupFrame.getTranslationY()) / popupHeight * 300));
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7311")) {
                    ipChange.ipc$dispatch("7311", new Object[]{this, animator});
                    return;
                }

                finish();
                // Passing zero for both transitions keeps a system exit animation from playing
                // after the slide-out.
                overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }
}
