/*
 * Shows one dish in a popup over a dimmed mask and lets the user add it to the cart. onCreate
 * plays a scale-and-fade entry, sets up the listeners and the size animators, then looks up the
 * dish by the id in the intent and binds it. Adding runs in a fixed order: tapping the add button
 * shrinks it with collapseAnimator. That animator's end adds the dish to the cart and swaps in the
 * count control with a fly animation. When the count control's animator ends, the add button
 * returns and expandAnimator widens it again. The close button, a mask tap and back all run the
 * exit animation before finishing.
 */
package me.ele.breakfast.ui.za.dish.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.math.BigDecimal;

import me.ele.CartDishItem;
import me.ele.CartItemChecker;
import me.ele.CartManager;
import me.ele.ClickTracker;
import me.ele.DishChangedEvent;
import me.ele.DishDetailBinding;
import me.ele.DishInfo;
import me.ele.ImageLoader;
import me.ele.ImageTarget;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.ViewUtils;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.za.dish.view.CountAnimationHelper;
import me.ele.breakfast.ui.za.dish.view.CountOperationView;

public class DishDetailActivity extends MvpActivity {
    /**
     * The intent extra holding the dish id as a long. If the extra is missing, the id reads as 0.
     */
    @NonNull
    public static final String EXTRA_DISH_BEAN_ID = "dish_bean_id";
    /**
     * The dish image is square, with a side of 0.8 of the screen width. For example, a 1080 px
     * screen gives 864 px.
     */
    private static final double WIDTH_RATIO = 0.8;
    private static final float DIM_ALPHA = 0.4F;

    /**
     * Button widths are in dp and are converted to pixels in initSizeAnimators: 22 when shrunk, 75
     * when full.
     */
    private static final int MIN_BUTTON_WIDTH = 22;
    private static final int MAX_BUTTON_WIDTH = 75;
    private static final int ANIM_DURATION = 400;
    /**
     * Stock from 1 to 4 shows the remaining-count text, because the branch test is stock < 5.
     */
    private static final int LOW_STOCK_THRESHOLD = 5;

    private DishDetailBinding binding;
    @Nullable
    private CartDishItem dish;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    /**
     * True between the start and end of the count control's animator. While it is true, onEvent
     * leaves the buttons alone so the end handler can settle them.
     */
    private boolean animating;
    @Nullable
    private CountAnimationHelper flyAnimator;
    /**
     * Computed in initListeners and used by bindDish for the image size, so initListeners must run
     * before loadDish.
     */
    private int dishWidth;

    @Override
    protected void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_dish_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flyAnimator = new CountAnimationHelper(null, null);
        playEnterAnimation();
        // This order is needed: initListeners creates the size animators and dishWidth that
        // loadDish and bindDish depend on.
        initListeners();
        loadDish();
    }

    private void playEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // Entry and exit share one duration resource, so they mirror each other.
        animatorSet.setDuration(ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(binding.maskView, "alpha", 0f, DIM_ALPHA),
                ObjectAnimator.ofFloat(binding.contentLayout, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(binding.contentLayout, "scaleY", 0f, 1f));
        animatorSet.start();
    }

    private void playExitAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(binding.maskView, "alpha", DIM_ALPHA, 0f),
                ObjectAnimator.ofFloat(binding.contentLayout, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(binding.contentLayout, "scaleY", 1f, 0f));
        // finish waits for the shrink-and-fade to end, so the popup visibly closes first.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animatorSet.start();
    }

    private void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        dishWidth = (int) (ScreenUtils.getScreenWidth() * WIDTH_RATIO);
        binding.dishImage.setLayoutParams(new LinearLayout.LayoutParams(dishWidth, dishWidth));
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.trackEvent(DishDetailActivity.this, 3327, null);
                playExitAnimation();

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.trackEvent(DishDetailActivity.this, 3329, null);
                playExitAnimation();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The do-nothing listener makes the content consume taps instead of passing them to views
        // beneath.
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initSizeAnimators();
        // When the count control's animation ends, the add button comes back at its shrunk width
        // and expandAnimator grows it. updateCartButton then decides which control stays. If the
        // dish count is still 0, the add button remains; otherwise it is hidden again.
        binding.countOperationView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.addToCartButton.setVisibility(View.VISIBLE);
                binding.countOperationView.setVisibility(View.INVISIBLE);
                expandAnimator.start();
                animating = false;
                updateCartButton();
            }
        });
        binding.addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.trackEvent(DishDetailActivity.this, 3324, null);
                // The label is blanked before shrinking, and expandAnimator's end restores it.
                binding.addToCartButton.setText("");
                // The guard stops a tap during a running collapse from restarting it, and so from
                // adding the dish a second time.
                if (collapseAnimator != null && !collapseAnimator.isRunning()) {
                    collapseAnimator.start();
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These hooks only track. Count changes happen inside CountOperationView.
        binding.countOperationView.setOnClickListener(new CountOperationView.CountOperationListener() {
            @Override
            public void onIncrease() {
                BreakfastTracker.trackEvent(DishDetailActivity.this, 3325, null);
            }

            @Override
            public void onDecrease() {
                BreakfastTracker.trackEvent(DishDetailActivity.this, 3326, null);
            }
        });
    }

    private void initSizeAnimators() {
        // Both limits are converted from dp to pixels, so the animated widths scale with screen
        // density.
        int minSize = ScreenUtils.dp2px(getContext(), MIN_BUTTON_WIDTH);
        int maxSize = ScreenUtils.dp2px(getContext(), MAX_BUTTON_WIDTH);
        expandAnimator = ValueAnimator.ofInt(minSize, maxSize);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.setDuration(ANIM_DURATION);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.addToCartButton.setText(R.string.bf_shopping_add_to_cart);
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Each frame writes the width into the layout params and requests a layout, so the
                // new width takes effect on the next pass.
                binding.addToCartButton.getLayoutParams().width = (int) animation.getAnimatedValue();
                binding.addToCartButton.requestLayout();
            }
        });
        collapseAnimator = ValueAnimator.ofInt(maxSize, minSize);
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.setDuration(ANIM_DURATION);
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dish joins the cart only if it loaded. After that, the count control
                // replaces the button and the fly animation plays on it.
                if (dish != null && flyAnimator != null) {
                    CartManager.getCart().add(dish);
                    binding.addToCartButton.setVisibility(View.INVISIBLE);
                    binding.countOperationView.setVisibility(View.VISIBLE);
                    flyAnimator.playAnimation(binding.countOperationView);
                }
            }
        });
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                binding.addToCartButton.getLayoutParams().width = (int) animation.getAnimatedValue();
                binding.addToCartButton.requestLayout();
            }
        });
    }

    private void loadDish() {
        // A missing extra reads as id 0. If no dish is found, nothing is bound and the controls
        // keep their layout defaults.
        long id = getIntent().getLongExtra(EXTRA_DISH_BEAN_ID, 0);
        dish = CartManager.getDishStore().getDish(id);
        if (dish != null) {
            bindDish();
        }
    }

    /**
     * Fills the image, summary, purchase controls, labels and rating. The controls follow the
     * first match of four cases. An unavailable dish hides all four controls. Zero stock shows
     * only the sold-out view. Stock 1 to 4 shows the "only N left" text, so stock 3 gives N = 3.
     * Other stock shows no stock text. Only the last two cases call updateCartButton.
     */
    private void bindDish() {
        if (dish != null) {
            ImageLoader.load(new ImageTarget(binding), dish, dishWidth, true);
            DishInfo info = dish.getInfo();
            if (TextUtils.isEmpty(info.getDishSummary())) {
                binding.summaryText.setVisibility(View.GONE);
            } else {
                binding.summaryText.setText(info.getDishSummary());
            }
            if (CartItemChecker.isUnavailable(dish)) {
                binding.addToCartButton.setVisibility(View.GONE);
                binding.surplusText.setVisibility(View.GONE);
                binding.countOperationView.setVisibility(View.GONE);
                binding.soldOutView.setVisibility(View.GONE);
            } else if (dish.getStock() == 0) {
                binding.addToCartButton.setVisibility(View.INVISIBLE);
                binding.surplusText.setVisibility(View.GONE);
                binding.countOperationView.setVisibility(View.INVISIBLE);
                binding.soldOutView.setVisibility(View.VISIBLE);
            } else if (dish.getStock() < LOW_STOCK_THRESHOLD) {
                binding.surplusText.setVisibility(View.VISIBLE);
                binding.countOperationView.setVisibility(View.VISIBLE);
                binding.soldOutView.setVisibility(View.GONE);
                binding.surplusText.setText(ResourceUtils.getString(R.string.bf_dish_only_surplus, dish.getStock()));
                updateCartButton();
            } else {
                binding.surplusText.setVisibility(View.GONE);
                binding.countOperationView.setVisibility(View.VISIBLE);
                binding.soldOutView.setVisibility(View.GONE);
                updateCartButton();
            }
            // Both sections are shown first; the label section may be hidden again just below.
            binding.labelLayout.getRoot().setVisibility(View.VISIBLE);
            binding.ratingLayout.getRoot().setVisibility(View.VISIBLE);
            binding.detailEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BreakfastTracker.trackEvent(DishDetailActivity.this, 3328, null);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The whole label section is hidden only when both texts are empty; otherwise each
            // line is shown or hidden on its own.
            if (TextUtils.isEmpty(info.getLabelText()) && TextUtils.isEmpty(info.getRuleLabelText())) {
                binding.labelLayout.getRoot().setVisibility(View.GONE);
            } else {
                String label = info.getLabelText();
                String rule = info.getRuleLabelText();
                if (TextUtils.isEmpty(label)) {
                    binding.labelLayout.labelText.setVisibility(View.GONE);
                } else {
                    binding.labelLayout.labelText.setVisibility(View.VISIBLE);
                    binding.labelLayout.labelText.setText(label);
                }
                if (TextUtils.isEmpty(rule)) {
                    binding.labelLayout.ruleLabelText.setVisibility(View.GONE);
                } else {
                    binding.labelLayout.ruleLabelText.setVisibility(View.VISIBLE);
                    binding.labelLayout.ruleLabelText.setText(rule);
                }
            }
            // Rounds half-up to one decimal before display, so 4.25 becomes 4.3.
            float rating = new BigDecimal(info.getRating()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            binding.ratingLayout.setRating(rating);
            binding.ratingLayout.setSaleNum(info.getSaleNum());
            if (CartItemChecker.hasPromotion(dish.getInfo())) {
                ViewUtils.show(binding.ratingLayout.promotionIcon);
            } else {
                ViewUtils.hide(new View[]{binding.ratingLayout.promotionIcon});
            }
        }
    }

    /**
     * A null dish or a non-zero count shows the refreshed count control and a blank, invisible add
     * button. A count of 0 shows the add button in its place.
     */
    private void updateCartButton() {
        if (dish == null || dish.getCount() != 0) {
            binding.addToCartButton.setVisibility(View.INVISIBLE);
            binding.addToCartButton.setText("");
            binding.countOperationView.setVisibility(View.VISIBLE);
            binding.countOperationView.refresh();
        } else {
            binding.addToCartButton.setVisibility(View.VISIBLE);
            binding.countOperationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back goes through the exit animation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        playExitAnimation();
    }

    /**
     * Passing 0, 0 turns off the default window transition, because the exit animation has already
     * run.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reacts only to events carrying this dish's id, and not while the count control is animating.
     */
    @SuppressWarnings("unused")
    public void onEvent(@NonNull DishChangedEvent event) {
        if (dish != null && event.getId() == dish.getId()) {
            if (!animating) {
                updateCartButton();
            }
        }
    }
}
