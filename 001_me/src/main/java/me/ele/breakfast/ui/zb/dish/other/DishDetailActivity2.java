/*
 * A popup-style activity that shows one dish over a dimmed mask: it looks the dish up by the id in
 * its intent, binds the image, summary, stock state, tag badges and rating, and plays a scale-in
 * animation. Adding to the cart is a two-step animation: the add button shrinks, the dish is added
 * when the shrink ends, and the button is swapped for a count view that CartIndicatorAnimator
 * plays. When the count view's animator listener reports an end, the button returns and widens
 * again, and updateAddButton decides what stays visible. The animating flag makes DishChangedEvent
 * updates wait while the count animation runs. Closing by the close button, the mask or back
 * always plays a scale-out and finishes only when it ends.
 */
package me.ele.breakfast.ui.zb.dish.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import me.ele.CartDishItem2;
import me.ele.CartManager;
import me.ele.CartQuantityChecker;
import me.ele.ClickTracker;
import me.ele.DishChangedEvent;
import me.ele.DishDetailBinding;
import me.ele.DishInfo;
import me.ele.ImageLoadTarget;
import me.ele.ImageLoader;
import me.ele.ScreenUtils;
import me.ele.ResourceUtils;
import me.ele.ViewUtils;
import me.ele.breakfast.BreakfastTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.zb.dish.view.CartIndicatorAnimator;
import me.ele.breakfast.ui.zb.dish.view.CountOperationView;

public class DishDetailActivity2 extends MvpActivity {

    /**
     * The intent extra key for the dish's long id; if the extra is missing, loadDish looks up id
     * 0.
     */
    @NonNull
    public static final String EXTRA_DISH_BEAN_ID = "dish_bean_id";

    /**
     * The square image's side as a fraction of the screen width; for example, a 1080 px wide
     * screen gives an 864 px image.
     */
    private static final double WIDTH_RATIO = 0.8;
    /**
     * The mask's final alpha after animateIn, and its starting alpha in animateOut.
     */
    private static final float MASK_ALPHA = 0.4f;

    /**
     * The add button's narrowest and widest widths in dp; initAnimators converts them to pixels
     * for the shrink and grow animations.
     */
    private static final int MIN_BUTTON_WIDTH_DP = 22;
    private static final int MAX_BUTTON_WIDTH_DP = 75;

    /**
     * Duration in milliseconds shared by the expand and collapse width animators.
     */
    private static final int ANIM_DURATION = 400;

    /**
     * Stock below this value, 1 to 4 when positive, shows the remaining-quantity label.
     */
    private static final int LOW_STOCK_THRESHOLD = 5;

    private static final float STROKE_WIDTH_DP = 0.5f;

    private DishDetailBinding binding;

    /**
     * Set in initListeners and reused as the load size in bindDish, so loadDish has to run after
     * initListeners.
     */
    private int imageSize;

    /**
     * Null when the repository finds no dish for the id; nothing is then bound, and a finished
     * collapse adds nothing.
     */
    @Nullable
    private CartDishItem2 dish;

    @Nullable
    private CartIndicatorAnimator operationHelper;

    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    /**
     * True between the count view animator's start and end; onEvent skips its refresh while it is
     * set.
     */
    private boolean animating;

    /**
     * Sets the content view through data binding and keeps the generated binding that every other
     * method reads.
     */
    @Override
    protected void initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_dish_detail2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the listeners, because the collapse end callback needs it to play the
        // count view.
        operationHelper = new CartIndicatorAnimator(null, null);
        animateIn();
        initListeners();
        loadDish();
    }

    /**
     * Fades the mask from 0 to MASK_ALPHA while the content scales from nothing to full size on
     * both axes, all together with linear timing.
     */
    private void animateIn() {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        animSet.playTogether(
            ObjectAnimator.ofFloat(binding.mask, "alpha", 0, MASK_ALPHA),
            ObjectAnimator.ofFloat(binding.content, "scaleX", 0, 1),
            ObjectAnimator.ofFloat(binding.content, "scaleY", 0, 1));
        animSet.start();
    }

    /**
     * Mirrors animateIn, and finish waits for the end so the shrink is actually seen.
     */
    private void animateOut() {
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        animSet.playTogether(
            ObjectAnimator.ofFloat(binding.mask, "alpha", MASK_ALPHA, 0),
            ObjectAnimator.ofFloat(binding.content, "scaleX", 1, 0),
            ObjectAnimator.ofFloat(binding.content, "scaleY", 1, 0));
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animSet.start();
    }

    private void initListeners() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // For example, on a 720 px screen the image becomes 576 × 576 px.
        imageSize = (int) (ScreenUtils.getScreenWidth() * WIDTH_RATIO);
        binding.dishImage.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.track(DishDetailActivity2.this, 3327, null);
                animateOut();
                trackClick(v);
            }

            private void trackClick(View v) {
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.track(DishDetailActivity2.this, 3329, null);
                animateOut();
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the mask
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        initAnimators();
        binding.countOperation.setAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            // Swaps the count view back for the add button, widens it from the minimum width, and
            // clears animating. updateAddButton runs last, so a dish whose status is not 0 ends up
            // showing the count view again.
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.addToCart.setVisibility(View.VISIBLE);
                binding.countOperation.setVisibility(View.INVISIBLE);
                expandAnimator.start();
                animating = false;
                updateAddButton();
            }
        });
        binding.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.track(DishDetailActivity2.this, 3324, null);
                // The label is cleared so the text is not squeezed while the button shrinks;
                // expandAnimator puts it back when it ends.
                binding.addToCart.setText("");
                // A collapse that is already running is not restarted, so repeated taps during the
                // shrink add the dish only once.
                if (collapseAnimator != null && !collapseAnimator.isRunning()) {
                    collapseAnimator.start();
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These callbacks only track taps; the count itself changes inside CountOperationView.
        binding.countOperation.setOnClickListener(new CountOperationView.CountChangeListener() {
            @Override
            public void onIncrease() {
                BreakfastTracker.track(DishDetailActivity2.this, 3325, null);
            }

            @Override
            public void onDecrease() {
                BreakfastTracker.track(DishDetailActivity2.this, 3326, null);
            }
        });
    }

    /**
     * Both animators interpolate the button's pixel width; at a density of 2, for example, they
     * run between 44 px and 150 px.
     */
    private void initAnimators() {
        int minWidth = ScreenUtils.dpToPx(getContext(), MIN_BUTTON_WIDTH_DP);
        int maxWidth = ScreenUtils.dpToPx(getContext(), MAX_BUTTON_WIDTH_DP);

        expandAnimator = ValueAnimator.ofInt(minWidth, maxWidth);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.setDuration(ANIM_DURATION);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.addToCart.setText(R.string.bf_shopping_add_to_cart);
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // Writing the width into the existing layout params has no effect until
                // requestLayout, which is why each frame calls it.
                binding.addToCart.getLayoutParams().width = (int) animation.getAnimatedValue();
                binding.addToCart.requestLayout();
            }
        });

        collapseAnimator = ValueAnimator.ofInt(maxWidth, minWidth);
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.setDuration(ANIM_DURATION);
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dish is added when the shrink ends, not when the tap happens. Without a
                // dish, the button stays at its minimum width with no text.
                if (dish != null && operationHelper != null) {
                    CartManager.getShoppingCart().addToCart(dish);
                    binding.addToCart.setVisibility(View.INVISIBLE);
                    binding.countOperation.setVisibility(View.VISIBLE);
                    operationHelper.play(binding.countOperation);
                }
            }
        });
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                binding.addToCart.getLayoutParams().width = (int) animation.getAnimatedValue();
                binding.addToCart.requestLayout();
            }
        });
    }

    private void loadDish() {
        long dishBeanId = getIntent().getLongExtra(EXTRA_DISH_BEAN_ID, 0);
        dish = CartManager.getDishRepository().findDish(dishBeanId);
        if (dish != null) {
            bindDish();
        }
    }

    private void bindDish() {
        if (dish == null) {
            return;
        }

        // The image is requested at the same square size the view was given in initListeners.
        ImageLoader.load(new ImageLoadTarget(binding), dish, imageSize, true);

        DishInfo dishInfo = dish.getDishInfo();
        if (TextUtils.isEmpty(dishInfo.getDishSummary())) {
            binding.dishSummary.setVisibility(View.GONE);
        } else {
            binding.dishSummary.setText(dishInfo.getDishSummary());
        }

        // Four states are handled. An unavailable dish hides everything with GONE. Zero stock
        // shows sold-out, while INVISIBLE keeps the button and count view's space. Stock below the
        // threshold, for example 3, shows the surplus text with that number. Any other dish shows
        // only the controls.
        if (CartQuantityChecker.isUnavailable(dish)) {
            binding.addToCart.setVisibility(View.GONE);
            binding.surplus.setVisibility(View.GONE);
            binding.countOperation.setVisibility(View.GONE);
            binding.soldOut.setVisibility(View.GONE);
        } else if (dish.getStock() == 0) {
            binding.addToCart.setVisibility(View.INVISIBLE);
            binding.surplus.setVisibility(View.GONE);
            binding.countOperation.setVisibility(View.INVISIBLE);
            binding.soldOut.setVisibility(View.VISIBLE);
        } else if (dish.getStock() < LOW_STOCK_THRESHOLD) {
            binding.surplus.setVisibility(View.VISIBLE);
            binding.countOperation.setVisibility(View.VISIBLE);
            binding.soldOut.setVisibility(View.GONE);
            binding.surplus.setText(ResourceUtils.getString(R.string.bf_dish_only_surplus, dish.getStock()));
            updateAddButton();
        } else {
            binding.surplus.setVisibility(View.GONE);
            binding.countOperation.setVisibility(View.VISIBLE);
            binding.soldOut.setVisibility(View.GONE);
            updateAddButton();
        }

        // Both sections are made visible first; the tag section can be hidden again by the checks
        // below.
        binding.tagLayout.getRoot().setVisibility(View.VISIBLE);
        binding.ratingLayout.getRoot().setVisibility(View.VISIBLE);

        binding.shopEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakfastTracker.track(DishDetailActivity2.this, 3328, null);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String tag = CartQuantityChecker.getTagText(dish);
        String subTag = CartQuantityChecker.getSubTagText(dish);
        TextView tvTag = binding.tagLayout.tag;
        TextView tvDesc = binding.tagLayout.subTag;
        // The tag row is hidden only when there is no tag and the sub-tag is either not allowed or
        // empty.
        if (TextUtils.isEmpty(tag) && (!CartQuantityChecker.isSubTagAllowed(dish) || TextUtils.isEmpty(subTag))) {
            ViewUtils.hide(binding.tagLayout.getRoot());
        } else {
            ViewUtils.show(binding.tagLayout.getRoot());

            // One color fills and outlines the tag badge, and also colors the sub-tag's text and
            // outline.
            int color = Color.parseColor(CartQuantityChecker.getTagColor(dish));
            if (TextUtils.isEmpty(tag)) {
                ViewUtils.hide(tvTag);
            } else {
                ViewUtils.show(tvTag);
                tvTag.setText(tag);
                // The cast needs the badge background to be a GradientDrawable.
                GradientDrawable bg = (GradientDrawable) tvTag.getBackground();
                bg.setColor(color);
                bg.setStroke(ScreenUtils.dpToPx(STROKE_WIDTH_DP), color);
            }

            if (TextUtils.isEmpty(subTag) && !CartQuantityChecker.isSubTagAllowed(dish)) {
                ViewUtils.hide(tvDesc);
            } else {
                ViewUtils.show(tvDesc);
                tvDesc.setText(subTag);
                tvDesc.setTextColor(color);
                GradientDrawable bg = (GradientDrawable) tvDesc.getBackground();
                bg.setStroke(ScreenUtils.dpToPx(STROKE_WIDTH_DP), color);
            }
        }

        // The rating is rounded half-up to one decimal place, so 4.25 is shown as 4.3.
        float rating = new BigDecimal(dishInfo.getRating()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        binding.ratingLayout.setRating(rating);
        binding.ratingLayout.setSaleNum(dishInfo.getSaleNum());
        binding.ratingLayout.setLabel(CartQuantityChecker.getLabel(dish.getDishInfo()));
    }

    /**
     * When there is no dish or its status is not 0, the count view is shown and refreshed while
     * the blank add button is hidden; status 0 shows only the add button.
     */
    private void updateAddButton() {
        if (dish == null || dish.getStatus() != 0) {
            binding.addToCart.setVisibility(View.INVISIBLE);
            binding.addToCart.setText("");
            binding.countOperation.setVisibility(View.VISIBLE);
            binding.countOperation.refreshView();
        } else {
            binding.addToCart.setVisibility(View.VISIBLE);
            binding.countOperation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        animateOut();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero transition is passed so that no window animation plays after the custom
        // scale-out.
        overridePendingTransition(0, 0);
    }

    public void onEvent(@NonNull DishChangedEvent event) {
        // Events for other dish ids are ignored. During the count animation the update is skipped,
        // because that animation's end already calls updateAddButton.
        if (this.dish == null || event.getId() != this.dish.getId()) {
            return;
        }

        if (!animating) {
            updateAddButton();
        }
    }
}
