/*
 * Hosts the order rating screen. onCreate builds the toolbar with two custom view slots, creates a
 * presenter and asks it to load the rating for the injected order id. showRating stores a rating,
 * tints the bars, sets the shoot feature switch and adds one fragment to the rating container,
 * chosen by edit mode, rate eligibility and A/B flags. Child fragments fill the toolbar slots and
 * may take back presses through BackPressHandler. A CoinPopupEvent shows a floating points label
 * that animates in, rises and removes itself.
 */
package me.ele.order.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.launcher.statistics.MotuCrash;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Locale;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.injection.extra.BundleKey;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.TouchEvent;
import me.ele.order.ui.rate.old.OrderRatingFragmentOld;
import me.ele.order.utils.FeatureSwitch;
import me.ele.order.utils.RatingUtils;

public class OrderRateActivity extends ContentLoadingActivity {
    @Inject
    @BundleKey("order_id")
    protected String orderId;
    @Inject
    @BundleKey("restaurant_id")
    protected String restaurantId;
    @Inject
    @BundleKey("is_edit")
    protected boolean isEdit;
    private TextView pointsToast;
    private RateActivityPresenter presenter;
    /**
     * May stay null; every reader in this class checks for null before dereferencing it, directly
     * or through RatingUtils.
     */
    private OrderRating rating;
    private FrameLayout leftToolbarContainer;
    private FrameLayout rightToolbarContainer;
    /**
     * Set after finish() so that a failure in onDestroy can report whether the activity was
     * finishing.
     */
    private boolean isFinished;

    static {
        ReportUtil.addClassCallTime(-1476949280);
    }

    /** Lets a fragment consume the back press before the activity handles it. */
    public interface BackPressHandler {
        /**
         * Returning true stops the search through the other fragments and skips the activity's
         * default back handling.
         */
        boolean handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_order_rate);
        // Must run before any fragment is added, because fragments fill the toolbar containers
        // that this creates.
        this.initToolbar();
        this.presenter = new RateActivityPresenter(this);
        // The presenter must exist first, since loadRating dereferences it.
        this.loadRating();
        StatusBarUtils.setLightStatusBar(this.getWindow(), true);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    public void loadRating() {
        this.presenter.load(this.orderId);
    }

    public void showRating(OrderRating rating) {
        this.rating = rating;
        this.updateToolbarBackground();
        // A disabled shoot flag forces the switch off whatever the A/B test says; a null rating
        // falls through to the A/B test.
        if (rating != null && rating.isShootDisabled()) {
            FeatureSwitch.setEnabled(false);
        } else {
            FeatureSwitch.setEnabled(AbTestUtils.isEnabled("android_rating_lshoot_open", "isOpen", "0", "1"));
        }

        // Edit mode always adds ModifyRateFragment, even when rating is null.
        if (this.isEdit) {
            // commitAllowingStateLoss lets the transaction go through even if state was already
            // saved, where commit() would throw IllegalStateException.
            this.getSupportFragmentManager().beginTransaction().add(R.id.rating_container, ModifyRateFragment.newInstance(rating, true)).commitAllowingStateLoss();
        } else if (rating != null) {
            if (rating.canRate()) {
                // Both flags on gives OrderRatingFragment2, only the first on gives
                // OrderRatingFragment, and the first off gives OrderRatingFragmentOld.
                if (AbTestUtils.isEnabled("android_rating_open", "isOpen", "1", "1")) {
                    if (AbTestUtils.isEnabled("android_rating_open2", "isOpen", "1", "1")) {
                        OrderRatingFragment2 orderRatingFragment2 = OrderRatingFragment2.newInstance(rating);
                        this.getSupportFragmentManager().beginTransaction().add(R.id.rating_container, orderRatingFragment2).commitAllowingStateLoss();
                    } else {
                        this.getSupportFragmentManager().beginTransaction().add(R.id.rating_container, OrderRatingFragment.newInstance(rating)).commitAllowingStateLoss();
                    }
                } else {
                    this.getSupportFragmentManager().beginTransaction().add(R.id.rating_container, OrderRatingFragmentOld.newInstance(rating)).commitAllowingStateLoss();
                }
            } else {
                // Orders that can no longer be rated get OrderRatedFragment instead.
                this.getSupportFragmentManager().beginTransaction().add(R.id.rating_container, OrderRatedFragment.newInstance(rating)).commitAllowingStateLoss();
            }

        }
    }

    private void initToolbar() {
        // This gray is the starting tint; updateToolbarBackground may switch it to white once a
        // rating arrives.
        int color = ColorUtils.parseColor("#f5f5f5");
        StatusBarUtils.setStatusBarColor(this.getActivity().getWindow(), color);
        Toolbar toolbar = this.getToolbar();
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationIcon(R.drawable.roc_back_selector_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRateActivity.this.onBackPressed();
            }
        });
        // The empty title keeps the default title text from sharing space with the custom center
        // view.
        this.setTitle("");
        this.leftToolbarContainer = new FrameLayout(this);
        // -2 is WRAP_CONTENT, and gravity 17 is Gravity.CENTER, so the "left" container actually
        // sits in the middle of the toolbar.
        Toolbar.LayoutParams leftParams = new Toolbar.LayoutParams(-2, -2);
        leftParams.gravity = 17;
        toolbar.addView(this.leftToolbarContainer, leftParams);
        this.rightToolbarContainer = new FrameLayout(this);
        Toolbar.LayoutParams rightParams = new Toolbar.LayoutParams(-2, -2);
        // Gravity 5 is Gravity.RIGHT, pinning this container to the toolbar's end.
        rightParams.gravity = 5;
        toolbar.addView(this.rightToolbarContainer, rightParams);
    }

    private void updateToolbarBackground() {
        int color;
        // New-style ratings get a white bar and the rest get gray, always applied to both the
        // status bar and the toolbar.
        if (RatingUtils.isNewRating(this.rating)) {
            color = ColorUtils.parseColor("#FFFFFF");
        } else {
            color = ColorUtils.parseColor("#f5f5f5");
        }

        StatusBarUtils.setStatusBarColor(this.getActivity().getWindow(), color);
        this.getToolbar().setBackgroundColor(color);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 0 is ACTION_DOWN, so one TouchEvent is posted per gesture; the event is still dispatched
        // normally afterwards.
        if (ev.getAction() == 0) {
            EventBus2.getDefault().post(new TouchEvent(ev));
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Fragments are asked in the manager's order. Detached ones are skipped, and the first
        // that returns true consumes the press.
        Iterator iterator = this.getSupportFragmentManager().getFragments().iterator();

        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (fragment instanceof BackPressHandler && !fragment.isDetached() && ((BackPressHandler) fragment).handleBackPress()) {
                return;
            }
        }

        super.onBackPressed();
    }

    public void setCustomToolbarContent(View view) {
        if (this.leftToolbarContainer != null) {
            // Clearing first keeps at most one custom view in the slot.
            this.leftToolbarContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 17;
            this.leftToolbarContainer.addView(view, params);
        }

    }

    public void setCustomToolBarRight(View view) {
        // Unlike the center slot, a null view is ignored here and the previous content stays.
        if (this.rightToolbarContainer != null && view != null) {
            this.rightToolbarContainer.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 17;
            this.rightToolbarContainer.addView(view, params);
        }

    }

    @Override
    public void onNetworkRetryButtonClicked() {
        this.presenter.load(this.orderId);
    }

    public void onEvent(CoinPopupEvent event) {
        final int points = event.getPoints();
        final int x = event.getX();
        final int y = event.getY();
        // Zero or negative points show no label.
        if (points <= 0) {
            return;
        }
        // Adding to the decor view lets the label float over the whole window at the event's
        // screen coordinates.
        final FrameLayout container = (FrameLayout) this.getWindow().getDecorView();
        // The double layout is used when either a bean reward or an extra reward is active.
        if (this.hasCoinReward() || this.hasExtraReward()) {
            this.pointsToast = (TextView) LayoutInflater.from(this).inflate(R.layout.od_layout_rating_submitted_points_double, container, false);
        } else {
            this.pointsToast = (TextView) LayoutInflater.from(this).inflate(R.layout.od_layout_rating_submitted_points, container, false);
        }

        container.addView(this.pointsToast);
        // The first label is used when bean info is missing or disabled and coin info exists, and
        // the second otherwise; points 5 reads "+5" followed by the label.
        if (this.rating != null && (this.rating.getBeanInfo() == null || !this.rating.getBeanInfo().isEnabled()) && this.rating.getCoinInfo() != null) {
            this.pointsToast.setText(String.format(Locale.CHINA, "+%d%s", new Object[]{Integer.valueOf(points), "金币"}));
        } else {
            this.pointsToast.setText(String.format(Locale.CHINA, "+%d%s", new Object[]{Integer.valueOf(points), "吃货豆"}));
        }

        // Posting defers the measurement until after layout, when getWidth and getHeight return
        // real sizes.
        this.pointsToast.post(new Runnable() {
            @Override
            public void run() {
                // The local names are swapped: length holds the width and width holds the height.
                int length = OrderRateActivity.this.pointsToast.getWidth();
                int width = OrderRateActivity.this.pointsToast.getHeight();
                // This puts the label's bottom edge 20dp below y and centers it on x. For example,
                // y=500, height 60 and 20dp=60px give top=500; x=300 and width 100 give left=250.
                int top = y - width + DisplayUtils2.dpToPx((float) 20);
                int left = x - length / 2;
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) OrderRateActivity.this.pointsToast.getLayoutParams();
                margin.topMargin = top;
                margin.leftMargin = left;
                OrderRateActivity.this.pointsToast.setLayoutParams(margin);
                OrderRateActivity.this.pointsToast.setAlpha(0.0F);
                // Phase one fades in over 400ms while rising 20dp; its end starts a 450ms fade-out
                // rising 15dp more, then the label is removed.
                OrderRateActivity.this.pointsToast.animate().alpha(1.0F).translationYBy((float) -DisplayUtils2.dpToPx((float) 20)).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        OrderRateActivity.this.pointsToast.animate().alpha(0.0F).translationYBy((float) -DisplayUtils2.dpToPx((float) 15)).setDuration(450L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                container.removeView(OrderRateActivity.this.pointsToast);
                            }
                        }).start();
                    }
                }).setDuration(400L).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // An IllegalArgumentException from the superclass teardown is caught and reported with
            // the finish flag instead of crashing the app.
            super.onDestroy();
        } catch (IllegalArgumentException e) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("isFinish:").append(this.isFinished);
            MotuCrash.reportCrash(this.getContext().getApplicationContext(), buffer.toString(), e);
        }

    }

    @Override
    @CallSuper
    public void finish() {
        super.finish();
        this.isFinished = true;
    }

    /**
     * True only when bean info is present and enabled and shooting is not disabled.
     */
    private boolean hasCoinReward() {
        return this.rating != null && this.rating.getBeanInfo() != null && this.rating.getBeanInfo().isEnabled() && !this.rating.isShootDisabled();
    }

    private boolean hasExtraReward() {
        // Extra rewards count only for new-style ratings.
        return RatingUtils.isNewRating(this.rating) && this.rating != null && this.rating.getExtraReward() != null && this.rating.getExtraReward().isEnabled();
    }
}
