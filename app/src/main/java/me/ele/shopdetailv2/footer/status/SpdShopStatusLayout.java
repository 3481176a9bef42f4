/*
 * A bottom-anchored panel for a shop's status that slides between a collapsed strip and an
 * extended sheet over a dimming mask. setup builds a FooterStatusPresenter that supplies every
 * text, button and tracking value, then update fills the views and calls setExtend. setExtend
 * records the new state and posts one of two runnables to the UI handler; each runnable swaps the
 * container's ConstraintSet and plays a set of property animators. While that AnimatorSet runs,
 * mAnimatorSet is non-null and further extend or collapse requests are dropped; when it ends the
 * container gets its final drawable and status bar color, and an extend also starts the
 * suggest-shop request.
 */
package me.ele.shopdetailv2.footer.status;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.RoundButton;
import me.ele.shopdetailv2.footer.similarShop.HomeNoShopView;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.navigation.HelpBuyInfo;
import me.ele.wm.utils.StringUtils2;

public class SpdShopStatusLayout extends FrameLayout {

    /**
     * The length of animation
     */
    private static final int DURATION = 250;


    /**
     * Current logical state; it changes as soon as setExtend accepts a request, before the
     * animation finishes. It starts false to match the collapsed translation set in init.
     */
    private boolean mExtend;
    /**
     * Set by hideIndicator; both animator builders read it so the indicator is kept invisible
     * instead of being rotated and tinted.
     */
    private boolean mHideInidcator;
    private ImageView mLocationIcon;
    /**
     * Posted by setExtend; held as fields so a pending post can be removed before the opposite one
     * is posted.
     */
    private Runnable extendRunnable;
    private Runnable collapseRunnable;
    protected View mMaskView;
    protected ConstraintLayout mContainer;
    /**
     * Status bar color captured the first time setStatusBarColor runs, so collapsing can restore
     * it; null until then.
     */
    protected Integer mOriginalStatusColor;

    /**
     * Container for title and subtitle
     */
    protected TextView mTitleView;
    protected TextView mSubTitle;
    protected LinearLayout mCurrentLocationContainer;
    protected ImageView mIndicatorView;

    protected ImageView mFadingEdge;

    /**
     * Area for suggest-shops
     */
    protected LinearLayout mSuggestLayout;
    protected SpdLoadingEMRecyclerView mRecyclerView;
    protected View mEmptyView;

    /**
     * Operator areas
     */
    protected Button mLeftButton;
    protected Button mRightButton;

    /**
     * Non-null only while an extend or collapse animation runs, and used as a busy flag by
     * setExtend, extendContainer and collapseContainer.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * data
     */
    private FooterStatusPresenter mData = null;


    public SpdShopStatusLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public SpdShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpdShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpdShopStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {

        // Inflates the frame content (including the mask) directly into this view.
        inflate(getContext(), R.layout.spd2_shop_status_layout, this);
        mMaskView = findViewById(R.id.mask);

        // Inflated with attachToRoot false so it can be added next with its own LayoutParams: full
        // width, getContainerHeight tall, pinned to the bottom.
        mContainer = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.spd2_shop_status_info_layout_collapse, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getContainerHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mContainer, layoutParams);

        // These lookups run after addView, so ids inside both the frame layout and the container
        // are found through this view.
        mTitleView = (TextView) findViewById(R.id.title);
        mCurrentLocationContainer = (LinearLayout) findViewById(R.id.current_location_container);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        mLocationIcon = (ImageView) findViewById(R.id.location_icon);
        mIndicatorView = (ImageView) findViewById(R.id.indicator);
        mLeftButton = (Button) findViewById(R.id.btn_left);
        mRightButton = (Button) findViewById(R.id.btn_right);

        mRecyclerView = (SpdLoadingEMRecyclerView) findViewById(R.id.list);
        mFadingEdge = findViewById(R.id.list_fading_edge);
        mSuggestLayout = (LinearLayout) findViewById(R.id.suggest_layout);
        HomeNoShopView emptyView = (HomeNoShopView) findViewById(R.id.no_shop_view);
        emptyView.setTitle("附近暂无商家");
        emptyView.setSubTitle("努力开拓中，敬请期待~");
        mEmptyView = emptyView;

        // Runs during construction, so an override executes before any subclass field
        // initializers.
        initRecyclerView();

        mMaskView.setOnClickListener(new MaskClickListener());
        mContainer.setOnClickListener(new ContainerClickListener());
        mIndicatorView.setOnClickListener(new IndicatorClickListener());
        ViewUtils3.expandTouchArea(mIndicatorView, 10);

        extendRunnable = new Runnable() {
            @Override
            public void run() {
                SpdShopStatusLayout.this.updateViewsVisibility(false);
                extendContainer();
            }
        };

        collapseRunnable = new Runnable() {
            @Override
            public void run() {
                SpdShopStatusLayout.this.updateViewsVisibility(true);
                collapseContainer();
            }
        };

        /**
         * 初始收起
         */
        mContainer.setTranslationY(getTransHeight());
        mMaskView.setVisibility(View.GONE);
    }

    public void hideIndicator() {
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(INVISIBLE);
        }
        // Recorded even if the indicator view is null, so later animations still skip it.
        mHideInidcator = true;
    }

    /**
     * Screen height minus 144dp. Example: a 2340px screen at density 3 gives 2340 - 432 = 1908px.
     */
    private int getContainerHeight() {
        int realHeight = ScreenUtil2.getScreenHeight() - ScreenUtil2.dp2px(144);

        return realHeight;
    }

    /**
     * 收起时距离父View底部距离
     */
    private int getTransHeight() {

        // Continuing the example, 1908 - 180 = 1728px, so a collapsed container leaves 60dp
        // (180px) of itself visible above the bottom edge.
        return getContainerHeight() - ScreenUtil2.dp2px(60);
    }

    private int getRecyclerHeight() {

        return getContainerHeight() - ScreenUtil2.dp2px(110);
    }

    public void setup(String shopId, HelpBuyInfo helpBuyInfo) {
        // A shop set up this way opens extended.
        setup(shopId, true, helpBuyInfo);
    }

    public void setup(String shopId, boolean isPopup, HelpBuyInfo helpBuyInfo) {
        // The presenter is built before the id check, so getData is non-null even when the id is
        // empty; in that case update is not called and visibility is left as it was.
        mData = new FooterStatusPresenter((Activity) getContext(), shopId, helpBuyInfo);
        if (TextUtils.isEmpty(shopId)) {
            CartLogger.log("status", "no shopId");
            return;
        }
        update(isPopup);
        // Records a shop exposure with the presenter's type text; a popup setup also records a
        // separate float exposure tied to this view.
        if (mData != null && mData.isAvailable()) {
            Map<String, String> map = new ArrayMap<>();
            map.put("restaurant_id", shopId);
            map.put("type", mData.getTypeText());
            UTTrackerUtil.trackExpo("exposure_rest", map, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "exposure_rest";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });
            if (isPopup) {
                Map<String, String> map2 = new ArrayMap<>();
                map2.put("restaurant_id", shopId);
                map2.put("rest_type", mData.getTypeText());
                UTTrackerUtil.trackExpo(this, "exposure_unnormal_float", map2, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "unnormal_float";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        }
    }

    @Nullable
    public FooterStatusPresenter getData() {
        return mData;
    }


    /**
     * Hides the panel when there is no usable data. A visible panel is refreshed in place; a
     * hidden one is shown only when isPopup is true, so update(false) on a gone panel does
     * nothing.
     */
    public void update(boolean isPopup) {
        if (mData == null || !mData.isAvailable()) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == VISIBLE || isPopup) {
            setVisibility(VISIBLE);
            updateViewsVisibility(isPopup);
            updateViews(isPopup);

            // Example: on a visible collapsed panel, update(false) reaches setExtend(false) while
            // mExtend is already false, so nothing animates and only the texts and buttons change.
            setExtend(isPopup);
        }

    }

    public void dismiss() {
        if (mAnimatorSet != null) {
            // Cancelling an Animator also calls onAnimationEnd, so the end listener in
            // startAnimationSet still runs here: it sets the final background and status bar
            // color, and after an extend it sends the request.
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        setVisibility(GONE);
    }

    private void setExtend(boolean isExtend) {
        // Requests arriving while an animation runs are dropped, not queued, so a click during the
        // 250ms transition has no effect.
        if (mAnimatorSet != null || mData == null) { //正在执行动画
            return;
        }

        if (mExtend != isExtend) {
            mExtend = isExtend;
            // Texts are refreshed before the layout change so the transition already shows the new
            // subtitle form.
            updateTitle(isExtend);
            updateSubTitle(isExtend);

            // Clearing both pending runnables before posting means only the most recent state
            // change is acted on.
            MainHandler2.UiHandler.removeCallbacks(extendRunnable);
            MainHandler2.UiHandler.removeCallbacks(collapseRunnable);
            if (isExtend) {
                MainHandler2.UiHandler.post(extendRunnable);
            } else {
                MainHandler2.UiHandler.post(collapseRunnable);
            }
        }

    }

    public void sendRequest() {
        // Without a shop id the empty view is shown and no loading indicator is started.
        if (mData == null || TextUtils.isEmpty(mData.getRestaurantId())) {
            mEmptyView.setVisibility(VISIBLE);
            return;
        }
        // The progress indicator is shown before requestShopList is called; this class calls
        // loading(false) nowhere.
        loading(true);
        requestShopList(mData.getRestaurantId(), mData.getTypeText());
    }

    public void loading(boolean show) {
        if (show) {
            mRecyclerView.showProgress();
        } else {
            mRecyclerView.hideProgress();
        }
    }


    private void updateViews(boolean isExtend) {
        updateTitle(isExtend);
        updateSubTitle(isExtend);
        updateLeftButton(isExtend);
        updateRightButton(isExtend);
    }

    private void updateTitle(boolean isExtend) {
        mTitleView.setText(mData.getTitle());
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void updateSubTitle(boolean isExtend) {
        // With location shown, the subtitle holds the delivery address name at 12sp next to the
        // location icon, or a fixed failure message when the address or its name is missing.
        if (mData.isLocationShown()) {
            if (mLocationIcon.getVisibility() != VISIBLE) {
                mLocationIcon.setVisibility(VISIBLE);
            }
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (ServiceLocator.getCommonService().getDeliverAddress() != null &&
                    !TextUtils.isEmpty(ServiceLocator.getCommonService().getDeliverAddress().getAddressName())) {
                mSubTitle.setText(ServiceLocator.getCommonService().getDeliverAddress().getAddressName());
            } else {
                mSubTitle.setText("地址获取失败");
            }
        } else {
            if (mLocationIcon.getVisibility() != GONE) {
                mLocationIcon.setVisibility(GONE);
            }
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
            if (isExtend) {
                mSubTitle.setText(mData.getSubTitle());
            } else {
                mSubTitle.setText("（" + mData.getSubTitle() + "）");
            }
        }

    }

    private void updateLeftButton(boolean isExtend) {
        if (mLeftButton instanceof RoundButton) {
            String shopId = mData.getRestaurantId();
            if (StringUtils2.isValidColor(shopId)) {
                int rgb = StringUtils2.parseColor(shopId);
                ((RoundButton) mLeftButton).setBorderColor(rgb);
                mLeftButton.setTextColor(rgb);
            }
        }
        // The click listener and exposure tag come from the presenter; the tag is set only when
        // the presenter supplies primary track info.
        mLeftButton.setText(mData.getPrimaryButtonText());
        mLeftButton.setOnClickListener(mData.getPrimaryClickListener());
        if (mData.getPrimaryTrackInfo() != null) {
            FooterStatusPresenter.ExposureInfo exposureInfo = mData.getPrimaryTrackInfo();
            UTTrackerUtil.setExpoTag(mLeftButton, exposureInfo.exposureName, mData.getTrackParams(), exposureInfo.tracker);
        }

    }

    private void updateRightButton(boolean isExtend) {
        if (mRightButton instanceof RoundButton && isExtend) {
            String shopId = mData.getRestaurantId();
            if (StringUtils2.isValidColor(shopId)) {
                int rgb = StringUtils2.parseColor(shopId);
                mRightButton.setBackgroundColor(rgb);

            }
        }
        // Text and listener are replaced on every update regardless of the extended state.
        mRightButton.setText(mData.getSecondaryButtonText());
        mRightButton.setOnClickListener(mData.getSecondaryClickListener());
        if (mData.getSecondaryTrackInfo() != null) {
            FooterStatusPresenter.ExposureInfo exposureInfo = mData.getSecondaryTrackInfo();
            UTTrackerUtil.setExpoTag(mRightButton, exposureInfo.exposureName, mData.getTrackParams(), exposureInfo.tracker);
        }
    }

    /**
     * Applies the same visibility rules that modifyConstraintSet writes into the target
     * ConstraintSet, but directly on the views.
     */
    private void updateViewsVisibility(boolean isExtend) {
        mCurrentLocationContainer.setVisibility(shouldShowSubTitle(isExtend) ? VISIBLE : GONE);
        mSuggestLayout.setVisibility(isExtend ? VISIBLE : GONE);
        mLeftButton.setVisibility(shouldShowLeftButton(isExtend) ? VISIBLE : GONE);
        mRightButton.setVisibility(shouldShowRightButton(isExtend) ? VISIBLE : GONE);
    }

    private void extendContainer() {
        // Returns if an animation is already running, the same guard setExtend uses, since the
        // runnable is posted and may run later.
        if (mAnimatorSet != null) {
            return;
        }

        ConstraintSet collapseConstraintSet = new ConstraintSet();
        collapseConstraintSet.clone(mContainer);

        ConstraintSet extendConstraintSet = new ConstraintSet();
        // Target constraints come from the extended layout resource, with visibilities adjusted to
        // the current data before they are applied.
        extendConstraintSet.clone(getContext(), R.layout.spd2_shop_status_info_layout_extend);
        modifyConstraintSet(extendConstraintSet, true);

        // The delayed transition is begun, the constraints applied, and the transitions then ended
        // at once, so the layout jumps to its final arrangement and the visible motion comes from
        // the property animators started next.
        beginDelayedTransition();
        extendConstraintSet.applyTo(mContainer);
        TransitionManager.endTransitions(mContainer);

        AnimatorSetBuilder animatorHolder = createExtendAnimatorHolder();
        List<Animator> extendAnimators = animatorHolder.getAnimators();
        startAnimationSet(extendAnimators, true);
    }

    private AnimatorSetBuilder createExtendAnimatorHolder() {
        // Each animator runs from the collapsed value to the extended value; collapse uses the
        // same properties in reverse.
        AnimatorSetBuilder animatorHolder = new AnimatorSetBuilder().setDuration(DURATION);

        // The mask must be visible before its alpha animates from 0, and stays visible so it can
        // catch the tap that collapses the panel.
        mMaskView.setVisibility(View.VISIBLE);
        animatorHolder.addFloatAnimator(mMaskView, "alpha", 0f, 1f);
        // Slides the container from the collapsed offset (1728px in the getTransHeight example) up
        // to 0.
        animatorHolder.addFloatAnimator(mContainer, "translationY", getTransHeight(), 0f);
        animatorHolder.addArgbAnimator(mContainer, "backgroundColor", getResources().getColor(R.color.black_b8), getResources().getColor(R.color.white));
        if (!mHideInidcator) {
            // Turns the indicator by 180 degrees and tints it from white to a dark grey, unless it
            // was hidden through hideIndicator.
            animatorHolder.addFloatAnimator(mIndicatorView, "rotation", 0, 180);
            animatorHolder.addArgbAnimator(mIndicatorView, "colorFilter", getResources().getColor(R.color.white), getResources().getColor(R.color.black_91));
        } else {
            mIndicatorView.setVisibility(INVISIBLE);
        }

        animatorHolder.addArgbAnimator(mTitleView, "textColor", getResources().getColor(R.color.white), getResources().getColor(R.color.black_b8));
        // The subtitle's end color depends on whether it shows the location or the presenter's
        // subtitle.
        animatorHolder.addArgbAnimator(mSubTitle, "textColor", getResources().getColor(R.color.white), mData.isLocationShown() ? getResources().getColor(R.color.spd2_status_current_location_title_color) : getResources().getColor(R.color.black_91));
        if (shouldShowRightButton(true)) {
            // The button fill animates from transparent to an orange default while its border
            // fades out.
            int resultColor = getResources().getColor(R.color.spd2_orange);
            if (mData != null) {
                String shopId = mData.getRestaurantId();
                if (StringUtils2.isValidColor(shopId)) {
                    resultColor = StringUtils2.parseColor(shopId);
                }
            }
            animatorHolder.addArgbAnimator(mRightButton, "backgroundColor", getResources().getColor(android.R.color.transparent), resultColor);
            animatorHolder.addArgbAnimator(mRightButton, "borderColor", getResources().getColor(R.color.white), getResources().getColor(android.R.color.transparent));
        }

        return animatorHolder;
    }

    private void collapseContainer() {

        if (mAnimatorSet != null) {
            return;
        }

        ConstraintSet extendConstraintSet = new ConstraintSet();
        extendConstraintSet.clone(mContainer);

        ConstraintSet collapseConstraintSet = new ConstraintSet();
        // Target constraints come from the collapsed layout, the same resource mContainer was
        // inflated from in init.
        collapseConstraintSet.clone(getContext(), R.layout.spd2_shop_status_info_layout_collapse);
        modifyConstraintSet(collapseConstraintSet, false);

        // Same begin, apply and end sequence as extendContainer: the layout changes at once and
        // the animators supply the motion.
        beginDelayedTransition();
        collapseConstraintSet.applyTo(mContainer);
        TransitionManager.endTransitions(mContainer);

        AnimatorSetBuilder animatorHolder = createCollapseAnimatorHolder();
        List<Animator> extendAnimators = animatorHolder.getAnimators();
        startAnimationSet(extendAnimators, false);

    }

    /**
     * Run when an animation ends, replacing the animated backgroundColor with the drawable for the
     * final state.
     */
    private void setContainerBackground(boolean isExtend) {
        mContainer.setBackground(getResources().getDrawable(isExtend ? R.drawable.spd2_shopstatus_bkg : R.drawable.spd2_shopstatus_black_bkg));
        if (isExtend) {
            // While extended, the status bar is set to a fixed color; collapsing restores the
            // color captured earlier.
            setStatusBarColor(0x80101010);
        } else {
            setStatusBarColor(getOriginalStatusBarColor());
        }
    }

    private void setStatusBarColor(int color) {
        Context context = getContext();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // Captured only on the first call, so later calls that set the extended color never
            // overwrite the saved original.
            if (mOriginalStatusColor == null) {
                mOriginalStatusColor = window.getStatusBarColor();
            }
            StatusBarUtils2.setStatusBarColor(window, color);
        }
    }

    private int getOriginalStatusBarColor() {

        if (mOriginalStatusColor != null) {
            return mOriginalStatusColor;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getStatusBarColor();
        }
        // Outside an Activity there is no window, and 0 is returned.
        return 0;
    }

    private AnimatorSetBuilder createCollapseAnimatorHolder() {
        AnimatorSetBuilder animatorHolder = new AnimatorSetBuilder().setDuration(DURATION);

        // The mask fades from 1 to 0 and is set to GONE when its animator ends, so it no longer
        // intercepts touches once collapsed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", 1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mMaskView.setVisibility(View.GONE);
            }
        });
        animatorHolder.addAnimator(animator);

        // Moves the container from 0 back down to the collapsed offset.
        animatorHolder.addFloatAnimator(mContainer, "translationY", 0f, getTransHeight());

        animatorHolder.addArgbAnimator(mContainer, "backgroundColor", getResources().getColor(R.color.white), getResources().getColor(R.color.black_b8));

        if (!mHideInidcator) {
            animatorHolder.addFloatAnimator(mIndicatorView, "rotation", 180, 0);
            animatorHolder.addArgbAnimator(mIndicatorView, "colorFilter", getResources().getColor(R.color.black_91), getResources().getColor(R.color.white));
        } else {
            mIndicatorView.setVisibility(INVISIBLE);
        }


        animatorHolder.addArgbAnimator(mTitleView, "textColor", getResources().getColor(R.color.black_b8), getResources().getColor(R.color.white));
        // The subtitle's start color uses the same location check as the extend animation, so both
        // directions fade between the same pair of colors.
        animatorHolder.addArgbAnimator(mSubTitle, "textColor", mData.isLocationShown() ? getResources().getColor(R.color.spd2_status_current_location_title_color) : getResources().getColor(R.color.black_91), getResources().getColor(R.color.white));

        if (shouldShowRightButton(false)) {
            int resultColor = getResources().getColor(R.color.spd2_orange);
            if (mData != null) {
                String shopId = mData.getRestaurantId();
                if (StringUtils2.isValidColor(shopId)) {
                    resultColor = StringUtils2.parseColor(shopId);
                }
            }
            // Reverses the extend animation: the fill fades to transparent and the white border
            // returns.
            animatorHolder.addArgbAnimator(mRightButton, "backgroundColor", resultColor, getResources().getColor(android.R.color.transparent));
            animatorHolder.addArgbAnimator(mRightButton, "borderColor", getResources().getColor(android.R.color.transparent), getResources().getColor(R.color.white));
        }

        return animatorHolder;
    }


    /**
     * Sets the visibility of the optional views in the target constraint set
     */
    private void modifyConstraintSet(ConstraintSet constraintSet, boolean isExtend) {
        // Collapsed, the left button and the suggest layout are always gone, and the location
        // container is gone for address-type data.
        constraintSet.setVisibility(R.id.current_location_container, shouldShowSubTitle(isExtend) ? VISIBLE : GONE);
        constraintSet.setVisibility(R.id.btn_left, shouldShowLeftButton(isExtend) ? VISIBLE : GONE);
        constraintSet.setVisibility(R.id.btn_right, shouldShowRightButton(isExtend) ? VISIBLE : GONE);
        constraintSet.setVisibility(R.id.suggest_layout, isExtend ? VISIBLE : GONE);
    }

    private void startAnimationSet(List<Animator> animators, boolean isExtend) {
        // The inner RecyclerView is hidden while extending; sendRequest runs only after the
        // animation ends.
        if (isExtend && mRecyclerView != null) {
            RecyclerView recyclerView = mRecyclerView.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setVisibility(GONE);
            }
        }
        // AnimatorSet.setDuration applies to every child animator, so all of them run for the same
        // 250ms.
        mAnimatorSet = new AnimatorSet().setDuration(DURATION);
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared first so setExtend accepts requests again, and so a request sent from
                // here finds no animation running.
                mAnimatorSet = null;
                // Uses mExtend rather than isExtend, so the final background matches the logical
                // state when the animation finishes.
                setContainerBackground(mExtend);
                requestLayout();
                if (isExtend) {
                    sendRequest();
                }
            }
        });
        mAnimatorSet.start();
    }

    private TransitionSet beginDelayedTransition() {
        // Child transitions run together for the same 250ms as the property animators.
        TransitionSet transition = new AutoTransition().setOrdering(AutoTransition.ORDERING_TOGETHER).setDuration(DURATION);
        TransitionManager.beginDelayedTransition(mContainer, transition);
        return transition;
    }

    private boolean shouldShowSubTitle(boolean isExtend) {
        // Hidden when there is neither a location to show nor subtitle text, in any state.
        if (!mData.isLocationShown() && TextUtils.isEmpty(mData.getSubTitle())) {
            return false;
        }
        // An address-type panel shows its subtitle only when extended.
        if (!isExtend && mData.isAddressType()) {
            return false;
        }

        return true;

    }

    private boolean shouldShowLeftButton(boolean isExtend) {
        // The left button appears only when extended and the presenter supplies primary button
        // text.
        return isExtend && !TextUtils.isEmpty(mData.getPrimaryButtonText());
    }

    private boolean shouldShowRightButton(boolean isExtend) {
        return !TextUtils.isEmpty(mData.getSecondaryButtonText());
    }

    /**
     * Public and empty here; init calls it once during construction.
     */
    public void initRecyclerView() {
    }


    /**
     * create request for suggest shops
     */
    protected void requestShopList(String shopId, String shopType) {
    }

    /**
     * Tapping the collapsed container extends it; taps on the extended container do nothing.
     */
    public class ContainerClickListener implements OnClickListener {

        /**
         * Private constructors allow only this layout to create its listeners, which it does in
         * init.
         */
        private ContainerClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (!mExtend) {
                setExtend(true);
            }
        }
    }

    public class MaskClickListener implements View.OnClickListener {

        private MaskClickListener() {
        }

        @Override
        public void onClick(View v) {
            // A tap on the dimmed area outside the container always asks to collapse; if the panel
            // is already collapsed, setExtend finds no change and does nothing.
            setExtend(false);
        }
    }

    public class IndicatorClickListener implements OnClickListener {

        private IndicatorClickListener() {
        }

        @Override
        public void onClick(View view) {
            // The indicator toggles between the two states, subject to the same in-progress guard
            // in setExtend.
            setExtend(!mExtend);
        }
    }
}
