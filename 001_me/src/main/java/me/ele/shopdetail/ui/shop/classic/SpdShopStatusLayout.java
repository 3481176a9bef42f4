/*
 * Shows a shop-status panel pinned to the bottom of its parent that switches between a short
 * collapsed strip and a tall expanded sheet listing suggested shops. setup builds a ShopStatusData
 * from the shop and calls update, which fills the texts and calls setExtend. setExtend is the
 * single switch point: on expand it fetches suggestions through ShopBiz, and in both directions it
 * posts a runnable that swaps the container's ConstraintSet and plays a property animation.
 * mExtend holds the current state, and mAnimatorSet, while non-null, blocks further toggles until
 * the animation ends. Taps on the mask, the container and the indicator all route back into
 * setExtend.
 */
package me.ele.shopdetail.ui.shop.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.error.ServiceException;
import me.ele.base.utils.DensityUtils;
import me.ele.base.util.ListUtils;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.util.SpmTracker;
import me.ele.base.util.TextViewUtils;
import me.ele.base.util.TrackUtils2;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.ShopTrackInfo;
import me.ele.shopdetail.ui.shop.classic.widget.SpdLoadingEMRecyclerView;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BaseCallback;
import me.ele.shopping.biz.model.RestaurantListResult;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.ShopAdapter;

public class SpdShopStatusLayout extends FrameLayout {

    /**
     * Shared length in milliseconds for the animator set, every animator built through
     * ShopAnimatorSet and the auto transition, so all of them finish together.
     */
    public static final int DURATION = 250;
    /**
     * Stays null until setup runs, so update and setExtend do nothing before then.
     */
    public ShopStatusData mData = null;
    public View mMaskView;
    public ConstraintLayout mContainer;
    public TextView mTitleView;
    public TextView mSubtitleView;
    public ImageView mIndicatorView;
    public Button mLeftButton;
    public Button mRightButton;
    /**
     * True while the panel is expanded or expanding; it starts false, which is the collapsed
     * layout inflated in init.
     */
    public boolean mExtend;
    public SpdLoadingEMRecyclerView mRecyclerView;
    public ImageView mFadingEdge;
    public LinearLayout mSuggestLayout;
    public LinearLayout mEmptyView;
    /**
     * Non-null only while an extend or collapse animation is running; setExtend, extendContainer
     * and collapseContainer return early while it is set.
     */
    public AnimatorSet mAnimatorSet;

    public ShopAdapter adapter;
    @Inject
    public ShopBiz shopBiz;

    /**
     * Posted by setExtend rather than run directly; setExtend removes both runnables first, so
     * only the most recent direction runs.
     */
    public Runnable extendRunnable;
    public Runnable collapseRunnable;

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

    /**
     * All four constructors end here, so the views and listeners exist no matter how the view is
     * created.
     */
    public void init() {
        inflate(getContext(), R.layout.spd_shop_status_layout, this);
        ViewInjector.inject((Object) this);
        mMaskView = findViewById(R.id.mask);
        // The container starts from the collapsed layout and is added by hand with a computed
        // height, because its height depends on screen size rather than on a layout value.
        mContainer = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.spd_shop_status_info_layout_collapse, this, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContainerHeight());
        lp.gravity = Gravity.BOTTOM;
        addView(mContainer, lp);

        mTitleView = (TextView) findViewById(R.id.title);
        mSubtitleView = (TextView) findViewById(R.id.subtitle);
        mIndicatorView = (ImageView) findViewById(R.id.indicator);
        mLeftButton = (Button) findViewById(R.id.btn_left);
        mRightButton = (Button) findViewById(R.id.btn_right);
        mRecyclerView = (SpdLoadingEMRecyclerView) findViewById(R.id.list);
        mFadingEdge = (ImageView) findViewById(R.id.list_fading_edge);
        mSuggestLayout = (LinearLayout) findViewById(R.id.suggest_layout);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShopAdapter();
        adapter.setOnItemClickListener(new SuggestItemClickListener());
        mRecyclerView.setAdapter(adapter);
        // The fading edge is switched by scroll position; see FadingEdgeScrollListener.
        mRecyclerView.getRecyclerView().addOnScrollListener(new FadingEdgeScrollListener());
        mMaskView.setOnClickListener(new MaskClickListener());
        mContainer.setOnClickListener(new ContainerClickListener());
        mIndicatorView.setOnClickListener(new IndicatorClickListener());
        // Enlarges the small arrow's tap area through a helper, using 10 as the amount.
        TextViewUtils.expandTouchArea(mIndicatorView, 10);

        // Sets child visibilities with false, then extendContainer applies the visibilities of the
        // expanded ConstraintSet, which modifyConstraintSet builds with true.
        extendRunnable = new Runnable() {
            @Override
            public void run() {
                updateViewsVisibility(false);
                extendContainer();
            }
        };
        collapseRunnable = new Runnable() {
            @Override
            public void run() {
                updateViewsVisibility(true);
                collapseContainer();
            }
        };
    }

    /**
     * Container height is the screen height minus 144dp; on a 1920px screen at density 3 that is
     * 1920 - 432 = 1488px.
     */
    private int getContainerHeight() {
        return DensityUtils.getScreenHeight() - DensityUtils.dp2px(144);
    }

    /**
     * Collapsed offset that leaves only a 60dp strip visible; in the example above, 1488 - 180 =
     * 1308px of translation.
     */
    private int getTransHeight() {
        return getContainerHeight() - DensityUtils.dp2px(60);
    }

    private int getRecyclerHeight() {
        return getContainerHeight() - DensityUtils.dp2px(110);
    }

    /**
     * The context must be an Activity, because of the cast on the next line, or a
     * ClassCastException is thrown.
     */
    public void setup(Shop2 shop, ShopTrackInfo trackInfo) {
        mData = new ShopStatusData((Activity) getContext(), shop, trackInfo);

        // A null shop leaves the view in its current visibility and sends no exposure event;
        // otherwise the exposure is tracked only when the data says the panel should show.
        if (shop != null) {
            update(true);
            if (mData != null && mData.shouldShow()) {
                Map<String, String> param = new ArrayMap<>();
                param.put("restaurant_id", shop.getId());
                param.put("type", mData.getType());
                SpmTracker.trackExposure("exposure_rest", param, new me.ele.base.util.SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "exposure_rest";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
            }
        }
    }

    public ShopStatusData getData() {
        return mData;
    }

    /**
     * Despite the parameter name, the flag is passed straight on as the extend argument, so
     * update(true) renders the expanded texts and, if the panel is collapsed, starts expanding it.
     */
    public void update(boolean collapse) {
        if (mData != null && mData.shouldShow()) {
            setVisibility(VISIBLE);
            updateViews(collapse);
            setExtend(collapse);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns while an animation runs or before setup. It only acts when the requested state
     * differs from mExtend, so repeated taps in the same direction are ignored.
     */
    private void setExtend(boolean extend) {
        if (mAnimatorSet != null) {
            return;
        }
        if (mData == null) {
            return;
        }

        if (this.mExtend != extend) {
            this.mExtend = extend;
            // The title and subtitle texts are changed at once, before the posted runnable starts
            // the layout and color animation.
            updateTitle(extend);
            updateSubTitle(extend);
            MainHandlerHolder.handler.removeCallbacks(extendRunnable);
            MainHandlerHolder.handler.removeCallbacks(collapseRunnable);
            if (extend) {
                // The suggestion request starts before the expand is posted, so the progress
                // indicator is already showing when the sheet opens.
                sendRequest();
                MainHandlerHolder.handler.post(extendRunnable);
            } else {
                MainHandlerHolder.handler.post(collapseRunnable);
            }
        }
    }

    /**
     * Without a shop id there is nothing to query, so the empty view is shown and no progress is
     * started.
     */
    private void sendRequest() {
        if (mData == null || mData.getShop() == null) {
            mEmptyView.setVisibility(VISIBLE);
            return;
        }
        // Progress is hidden again in SuggestCallback.onFinish.
        loading(true);
        shopBiz.getSuggestShops(mData.getShop().getId(), new SuggestCallback());
    }

    private void loading(boolean isLoading) {
        if (isLoading) {
            mRecyclerView.showProgress();
        } else {
            mRecyclerView.hideProgress();
        }
    }

    private void updateViews(boolean extend) {
        updateTitle(extend);
        updateSubTitle(extend);
        updateLeftButton(extend);
        updateRightButton(extend);
    }

    private void updateTitle(boolean extend) {
        mTitleView.setText(mData.getTitle());
        // Only the collapsed, non-plain title is bold; the expanded title and plain titles use the
        // default weight.
        if (extend || mData.isPlainTitle()) {
            mTitleView.setTypeface(Typeface.DEFAULT);
        } else {
            mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void updateSubTitle(boolean extend) {
        if (extend) {
            mSubtitleView.setText(mData.getSubtitle());
        } else {
            // In the collapsed strip the subtitle is wrapped in full-width parentheses and sits
            // after the title, for example "（notice）".
            mSubtitleView.setText("（" + mData.getSubtitle() + "）");
        }
    }

    private void updateLeftButton(boolean extend) {
        mLeftButton.setText(mData.getLeftButtonText());
        mLeftButton.setOnClickListener(mData.getLeftButtonListener());
    }

    private void updateRightButton(boolean extend) {
        mRightButton.setText(mData.getRightButtonText());
        mRightButton.setOnClickListener(mData.getRightButtonListener());
    }

    /**
     * Writes visibility directly on the views, ahead of the ConstraintSet that the extend or
     * collapse step applies next.
     */
    private void updateViewsVisibility(boolean collapse) {
        mSubtitleView.setVisibility(shouldShowSubTitle(collapse) ? VISIBLE : GONE);
        mLeftButton.setVisibility(shouldShowLeftButton(collapse) ? VISIBLE : GONE);
        mRightButton.setVisibility(shouldShowRightButton(collapse) ? VISIBLE : GONE);
    }

    /**
     * The expanded constraints come from a separate layout resource, with the visibility of the
     * subtitle and buttons overridden for the current data.
     */
    private void extendContainer() {
        if (mAnimatorSet != null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mContainer);

        ConstraintSet finalSet = new ConstraintSet();
        finalSet.clone(getContext(), R.layout.spd_shop_status_info_layout_extend);
        modifyConstraintSet(finalSet, true);

        // The delayed transition must begin before applyTo so that it records the layout change.
        // endTransitions then ends it right away, so the layout settles at once and the animator
        // set runs on the final layout.
        beginDelayedTransition();

        finalSet.applyTo(mContainer);
        TransitionManager.endTransitions(mContainer);

        // The animators move the whole container up and blend its colors; the constraint change
        // above has already placed the children.
        startAnimationSet(createExtendAnimatorHolder().getAnimators());
    }

    private ShopAnimatorSet createExtendAnimatorHolder() {
        final ShopAnimatorSet animatorHolder = new ShopAnimatorSet().duration(DURATION);

        // mMaskView
        mMaskView.setVisibility(VISIBLE);
        // The mask is made visible just before its alpha fade-in starts at 0, so it covers the
        // page behind the sheet.
        animatorHolder.ofFloat(mMaskView, "alpha", 0.f, 1.f);

        // The animation slides up from the collapsed offset to 0, revealing the full container
        // height.
        animatorHolder.ofFloat(mContainer, "translationY", getTransHeight(), 0.f);

        animatorHolder.ofArgb(mContainer, "backgroundColor", getResources().getColor(R.color.black_b8), getResources().getColor(R.color.white));
        animatorHolder.ofFloat(mIndicatorView, "rotation", 0.f, 180.f);
        animatorHolder.ofArgb(mIndicatorView, "colorFilter", getResources().getColor(R.color.white), getResources().getColor(R.color.black_91));

        animatorHolder.ofArgb(mTitleView, "textColor", getResources().getColor(R.color.white), getResources().getColor(R.color.black_b8));
        animatorHolder.ofArgb(mSubtitleView, "textColor", getResources().getColor(R.color.white), getResources().getColor(R.color.black_91));

        // The right button depends only on its text, so its color changes run in both directions
        // whenever that text is non-empty.
        if (shouldShowRightButton(true)) {
            animatorHolder.ofArgb(mRightButton, "backgroundColor", getResources().getColor(android.R.color.transparent), getResources().getColor(R.color.blue));
            animatorHolder.ofArgb(mRightButton, "borderColor", getResources().getColor(R.color.white), getResources().getColor(android.R.color.transparent));
        }

        return animatorHolder;
    }

    /**
     * Mirrors extendContainer: it loads the collapsed constraints, applies them at once and
     * animates back down to the collapsed offset.
     */
    private void collapseContainer() {
        if (mAnimatorSet != null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mContainer);

        ConstraintSet finalSet = new ConstraintSet();
        finalSet.clone(getContext(), R.layout.spd_shop_status_info_layout_collapse);
        modifyConstraintSet(finalSet, false);

        beginDelayedTransition();

        finalSet.applyTo(mContainer);
        TransitionManager.endTransitions(mContainer);

        startAnimationSet(createCollapseAnimatorHolder().getAnimators());
    }

    /**
     * The final drawable replaces the plain background color that the animators interpolated;
     * extend selects the light drawable, otherwise the dark one.
     */
    @SuppressWarnings("deprecation")
    final void setContainerBackground(boolean extend) {
        mContainer.setBackground(getResources().getDrawable(extend ? R.drawable.spd_shopstatus_bkg : R.drawable.spd_shopstatus_black_bkg));
    }

    private ShopAnimatorSet createCollapseAnimatorHolder() {
        final ShopAnimatorSet animatorHolder = new ShopAnimatorSet().duration(DURATION);

        // The mask is hidden once its fade-out ends, so the invisible mask no longer catches taps
        // on the page behind it.
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(mMaskView, "alpha", 1.f, 0.f);
        maskAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mMaskView.setVisibility(GONE);
            }
        });
        animatorHolder.add(maskAnim);

        animatorHolder.ofFloat(mContainer, "translationY", 0.f, getTransHeight());

        animatorHolder.ofArgb(mContainer, "backgroundColor", getResources().getColor(R.color.white), getResources().getColor(R.color.black_b8));
        animatorHolder.ofFloat(mIndicatorView, "rotation", 180.f, 0.f);
        animatorHolder.ofArgb(mIndicatorView, "colorFilter", getResources().getColor(R.color.black_91), getResources().getColor(R.color.white));

        animatorHolder.ofArgb(mTitleView, "textColor", getResources().getColor(R.color.black_b8), getResources().getColor(R.color.white));
        animatorHolder.ofArgb(mSubtitleView, "textColor", getResources().getColor(R.color.black_91), getResources().getColor(R.color.white));

        if (shouldShowRightButton(false)) {
            animatorHolder.ofArgb(mRightButton, "backgroundColor", getResources().getColor(R.color.blue), getResources().getColor(android.R.color.transparent));
            animatorHolder.ofArgb(mRightButton, "borderColor", getResources().getColor(android.R.color.transparent), getResources().getColor(R.color.white));
        }

        return animatorHolder;
    }

    /**
     * Sets visibility on the ConstraintSet itself because applyTo would otherwise reset the
     * children to the visibilities in the layout resource.
     */
    private void modifyConstraintSet(ConstraintSet finalSet, boolean extend) {
        finalSet.setVisibility(R.id.subtitle, shouldShowSubTitle(extend) ? VISIBLE : GONE);
        finalSet.setVisibility(R.id.btn_left, shouldShowLeftButton(extend) ? VISIBLE : GONE);
        finalSet.setVisibility(R.id.btn_right, shouldShowRightButton(extend) ? VISIBLE : GONE);
    }

    /**
     * Takes the lock by assigning mAnimatorSet; the end listener releases it.
     */
    private void startAnimationSet(List<Animator> animatorList) {
        mAnimatorSet = new AnimatorSet().setDuration(DURATION);
        mAnimatorSet.playTogether(animatorList);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The lock is cleared before the background is set, so a toggle is accepted as
                // soon as the animation ends. mExtend already holds the new state, set earlier in
                // setExtend.
                mAnimatorSet = null;
                setContainerBackground(mExtend);
                requestLayout();
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Returns the transition set, though the callers in this class ignore it.
     */
    private TransitionSet beginDelayedTransition() {
        TransitionSet transitionSet = new AutoTransition().setOrdering(TransitionSet.ORDERING_TOGETHER).setDuration(DURATION);
        TransitionManager.beginDelayedTransition(mContainer, transitionSet);
        return transitionSet;
    }

    /**
     * The expanded state always shows the subtitle. The collapsed state shows it only for a
     * non-plain title with non-empty subtitle text.
     */
    private boolean shouldShowSubTitle(boolean extend) {
        if (extend) {
            return true;
        } else {
            return !mData.isPlainTitle() && !TextUtils.isEmpty(mData.getSubtitle());
        }
    }

    /**
     * The left button exists only in the expanded state, and only with non-empty text.
     */
    private boolean shouldShowLeftButton(boolean extend) {
        return extend && !TextUtils.isEmpty(mData.getLeftButtonText());
    }

    /**
     * The argument is not read; the result depends only on whether the right button text is empty.
     */
    private boolean shouldShowRightButton(boolean extend) {
        return !TextUtils.isEmpty(mData.getRightButtonText());
    }

    public class SuggestItemClickListener implements ShopAdapter.ShopItemClickListener {

        @Override
        public void onItemClick(int pos) {
            // The position indexes the adapter's current shop list, so it must come from the same
            // list the adapter displays.
            String newShopId = adapter.getShops().get(pos).getId();
            trackUBTClick(newShopId);
            trackUTClick(newShopId);
        }
    }

    /**
     * Checks the scroll offset only when the scroll state changes, not on every scrolled pixel.
     * The edge appears once the list has moved off the top and hides again at offset 0.
     */
    public class FadingEdgeScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerView.computeVerticalScrollOffset() > 0 && !mFadingEdge.isShown()) {
                mFadingEdge.setVisibility(VISIBLE);
            } else if (recyclerView.computeVerticalScrollOffset() == 0 && mFadingEdge.isShown()) {
                mFadingEdge.setVisibility(GONE);
            }
        }
    }

    /**
     * Tapping the dimmed area outside the sheet always asks for the collapsed state.
     */
    public class MaskClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            setExtend(false);
        }
    }

    public class ContainerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap on the container can only expand; collapsing is done with the mask or the
            // indicator.
            if (!mExtend) {
                setExtend(true);
            }
        }
    }

    /**
     * The arrow toggles in both directions, subject to the same animation lock in setExtend.
     */
    public class IndicatorClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            setExtend(!mExtend);
        }
    }

    /**
     * Handles the suggested-shops response; onFinish is expected after either outcome and is the
     * only place that stops the progress indicator.
     */
    public class SuggestCallback extends BaseCallback {

        @Override
        public void onSuccess(Object result) {
            // The untyped result is cast to RestaurantListResult, so any other type raises a
            // ClassCastException.
            onResult((RestaurantListResult) result);
        }

        public void onResult(RestaurantListResult result) {
            super.onSuccess(result);
            List<Shop2> restaurantList = result.getRestaurants();
            // An empty or null list shows the empty view and leaves the adapter's previous shops
            // in place.
            if (ListUtils.isEmpty(restaurantList)) {
                mEmptyView.setVisibility(VISIBLE);
            } else {
                adapter.setShops(restaurantList);
            }
        }

        @Override
        public void onFailure(ServiceException ex) {
            super.onFailure(ex);
            mEmptyView.setVisibility(VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            loading(false);
        }
    }

    /**
     * Sends the clicked shop id and the status type, with the numeric event id passed as it
     * stands.
     */
    private void trackUBTClick(String newShopId) {
        Map<String, Object> param = new HashMap<>();
        param.put("restaurant_id", newShopId);
        param.put("type", mData.getType());
        TrackUtils2.trackEvent(this, 101900, param);
    }

    private void trackUTClick(String newShopId) {
        Map<String, String> param = new ArrayMap<>();
        // restaurant_id is the shop whose page hosts this panel, while new_restaurant_id is the
        // suggested shop that was tapped.
        param.put("restaurant_id", mData.getShop().getId());
        param.put("new_restaurant_id", newShopId);
        param.put("action_type", "2");
        param.put("type", mData.getType());
        SpmTracker.trackClick(this, "click_rest", param, new me.ele.base.util.SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "click_rest";
            }

            @Override
            public String getSpmd() {
                return "0";
            }
        });
    }
}
