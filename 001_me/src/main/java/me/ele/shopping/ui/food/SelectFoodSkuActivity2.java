/*
 * Shows a full-screen panel where the user picks a food item's spec and attributes, then adds the
 * result to the cart. onCreate reads the food and transition extras from the intent, and
 * setupLayout binds the spec views and waits for the first layout pass. If a logo top position was
 * passed, the logo image is loaded and playEnterAnimation shrinks and moves a screen-wide copy of
 * it onto the header logo while the panel fades in; otherwise dismiss(true) slides the content up
 * from below. Close, mask, back and a successful add all end in dismiss(false), which plays the
 * slide backwards and finishes, after which finish runs any finishCallback the add button stored.
 * launch builds the intent and picks this panel or SelectFoodSkuActivity3 from a Hawk flag and an
 * A/B test, and every method first hands its call to $ipChange when one is installed.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UiUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.service.cart.CartAddCallback;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.event.SkuPanelEvent;
import me.ele.shopping.ui.food.skuselect3.SelectFoodSkuActivity3;
import me.ele.shopping.ui.shop.widget.SuperVipDialog;
import me.ele.shopping.utils.SetMealCartUtils;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

/**
 * Acts as the SelectedInfoListener of skuInfoLayout (registered in setupViews), so selection
 * changes arrive in refreshSkuState.
 */
public class SelectFoodSkuActivity2 extends BaseActivity implements SelectedInfoListener {
    /**
     * When this holds an IpChange, each method in the class passes its call to ipc$dispatch with a
     * signature string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Records the class load with ReportUtil; the nested interpolator class does the same.
        ReportUtil.addClassCallTime(-358050283);
        ReportUtil.addClassCallTime(1499922507);
    }

    /**
     * Shared by the enter animator set and by dismiss, which uses it forwards to slide in and
     * wrapped in ReverseInterpolator to slide out.
     */
    private static final TimeInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Duration of the enter animator set; dismiss and the delayed cart add use the same 300 ms as
     * literals.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Pixel size of the header logo; its ratio to screenWidth is the scale the screen-wide fake
     * logo shrinks to.
     */
    private static final int foodLogoSize = ResourceUtils.getDimensionPixelSize(R.dimen.food_sku_info_logo_size);
    /**
     * Vertical position read from the "food_logo_top" extra, -1 when absent; a value above zero
     * selects the logo animation, and it also becomes the fake logo's top margin and the top of
     * the white band.
     */
    private int foodLogoTop;
    /**
     * Captured once at class load; the translation math treats the fake logo's centre as half of
     * this from both its left and top edges.
     */
    private static final int screenWidth = DensityUtils.getScreenWidth();
    private Food food;
    /**
     * Key for FoodSkuManager.getTransitionInfo; launch passes -1 when the caller has none.
     */
    private long timestamp;
    @BindView(R.id.food_logo)
    public ImageView fakeFoodLogo;
    @BindView(R.id.header_info)
    public SkuHeaderInfoLayout infoLayout;
    @BindView(R.id.sku_info_container)
    public SkuInfoLayout skuInfoLayout;
    @BindView(R.id.sku_layout)
    public ViewGroup skuLayout;
    @BindView(R.id.top_white_space)
    public View topWhiteSpace;
    @BindView(R.id.mask)
    public View mask;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    @BindView(R.id.root)
    public ViewGroup parentView;
    @BindView(R.id.close)
    public View close;
    @BindView(R.id.add_food_btn)
    public TextView addFoodBtn;
    /**
     * Supplies the source view that dismiss scales; stays null when no transition info exists for
     * the timestamp.
     */
    private FoodSkuManager.FoodTransitionInfo logoProvider;

    /**
     * Set only after a successful add, and run by finish after the activity has finished.
     */
    private Runnable finishCallback;

    /**
     * Created on the first dismiss and reused afterwards; while it is running, further dismiss
     * calls do nothing.
     */
    private ValueAnimator contentAnimator;

    /**
     * Enter animation; the four animators added in playEnterAnimation inherit its 300 ms duration.
     */
    private AnimatorSet animatorSet = new AnimatorSet().setDuration(ANIM_DURATION);
    /**
     * type and source are passed only into the second tracking event in trackFood.
     */
    private int type;
    private String source;
    /**
     * White drawable clipped vertically and anchored at the bottom: level MAX_LEVEL shows all of
     * it, 0 shows none.
     */
    private ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color.WHITE), Gravity.BOTTOM, ClipDrawable.VERTICAL);

    /**
     * Runs the wrapped interpolator backwards.
     */
    public static class ReverseInterpolator implements TimeInterpolator {
        public static transient volatile IpChange $ipChange;
        /**
         * The interpolator whose curve is replayed from its end back to its start.
         */
        private TimeInterpolator delegate;

        static {
            ReportUtil.addClassCallTime(-141536358);
            ReportUtil.addClassCallTime(-753248481);
        }

        public ReverseInterpolator(TimeInterpolator delegate) {
            this.delegate = delegate;
        }

        @Override
        public float getInterpolation(float input) {
            IpChange ipChange = $ipChange;
            // Math.abs(input - 1) maps 0 to 1, 0.25 to 0.75 and 1 to 0, so the delegate sees time
            // running backwards; with contentAnimator going from height to 0, the value starts at
            // 0 and ends at height.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.delegate.getInterpolation(Math.abs(input - 1.0f)) : ((Number) ipChange.ipc$dispatch("getInterpolation.(F)F", new Object[]{this, Float.valueOf(input)})).floatValue();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Window setup has to happen before setContentView inflates the layout.
        WindowUtils.setupWindow(getWindow());
        setContentView((int) R.layout.activity_select_food_sku2);
        // food is required; without it finish runs before any view or animation is created.
        this.food = (Food) getIntent().getExtras().get("food");
        // The defaults here (-1, -1, 0, null) match what the shorter launch overloads put in the
        // intent.
        this.timestamp = getIntent().getLongExtra("timestamp", -1);
        this.foodLogoTop = getIntent().getIntExtra("food_logo_top", -1);
        this.type = getIntent().getIntExtra("type", 0);
        this.source = getIntent().getStringExtra("source");
        if (this.food == null) {
            finish();
        } else {
            setupLayout();
        }
    }

    /**
     * Binds the views first, then looks up transition info, then defers the animation choice until
     * contentLayout has been measured, since both paths read its top or height.
     */
    private void setupLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setupViews();
            this.logoProvider = FoodSkuManager.getInstance().getTransitionInfo(this.timestamp);
            this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onGlobalLayout() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Unregisters straight away so the entry animation starts only once, not
                        // on every later layout pass.
                        me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(SelectFoodSkuActivity2.this.contentLayout, this);
                        // Without a known logo position the panel just slides in
                        if (SelectFoodSkuActivity2.this.foodLogoTop > 0) {
                            SelectFoodSkuActivity2.this.loadFoodLogo();
                        } else {
                            SelectFoodSkuActivity2.this.dismiss(true);
                        }
                    } else {
                        ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    /**
     * Fills the spec views and wires the add button; food is non-null here because onCreate
     * checked it.
     */
    private void setupViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Enlarges the close button's hit area by 10 via ViewUtils.
            ViewUtils.expandTouchArea(this.close, 10);
            // The add button background is chosen per shop from the food's shop id.
            UiUtils.setBackground(this.addFoodBtn, ShopBackgrounds.getBackground(this.food.getShopId()));
            this.skuInfoLayout.update(this.food);
            this.skuInfoLayout.setOnSelectedInfoChangedListener(this);
            // The first header and button refresh is posted to a later main-thread message instead
            // of running inline after update.
            MainHandler.HANDLER.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        SelectFoodSkuActivity2.this.refreshSkuState();
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
            // SingleClickListener guards against repeated taps on the add button.
            this.addFoodBtn.setOnClickListener(new SingleClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Both values come from the currently selected super food; if specFood is
                        // null, the click tracks nothing, adds nothing and leaves the panel open.
                        final FoodItem2 specFood = SelectFoodSkuActivity2.this.skuInfoLayout.getSuperFood().getSpecFood();
                        final HashSet selectedFoods = SelectFoodSkuActivity2.this.skuInfoLayout.getSuperFood().getSelectedAttrs();
                        // The click is tracked with spm parts "multiSpec" and "1" before any
                        // dialog or cart decision.
                        if (specFood != null) {
                            Map<String, String> args = new HashMap<>();
                            args.put("item_id", SelectFoodSkuActivity2.this.skuInfoLayout.getSuperFood().getItemId());
                            args.put("restaurant_id", specFood.getShopId());
                            UTTrackerUtil.trackClick(v, "Button-Click_MultiSpec_Chosen", args, new UTTrackerUtil.SpmProvider() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    return (ipChange == null || !(ipChange instanceof IpChange)) ? "multiSpec" : (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    return (ipChange == null || !(ipChange instanceof IpChange)) ? "1" : (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                                }
                            });
                        }
                        // The add goes ahead only when a spec and attribute set exist and
                        // SuperVipDialog.showIfNeeded returns false; when it returns true, nothing
                        // is added here, and the dismiss listener handed to it closes the panel
                        // with dismiss(false).
                        if (specFood != null && selectedFoods != null && !SuperVipDialog.showIfNeeded(SelectFoodSkuActivity2.this, SelectFoodSkuActivity2.this.food, specFood, selectedFoods, new DialogInterface.OnDismissListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    SelectFoodSkuActivity2.this.dismiss(false);
                                } else {
                                    ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                                }
                            }
                        })) {
                            // The cart add waits 300 ms, the length of the slide-out; specFood and
                            // selectedFoods are captured as finals for the delayed run.
                            MainHandler.HANDLER.postDelayed(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        // Set meals are added from the food alone; other foods
                                        // need the chosen spec, attributes and ingredient details.
                                        if (SelectFoodSkuActivity2.this.food.isSetMeal()) {
                                            SetMealCartUtils.addSetMealToCart(SelectFoodSkuActivity2.this.food, new CartAddCallback());
                                        } else {
                                            SetMealCartUtils.addToCart(specFood, selectedFoods, SelectFoodSkuActivity2.this.food.getSelectedIngredientDetails(), new CartAddCallback());
                                        }
                                    } else {
                                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            }, 300);
                            SelectFoodSkuActivity2.this.trackFood(SelectFoodSkuActivity2.this.food);
                            // Stored rather than run now so the FoodFilterEvent is posted from
                            // finish, after the slide-out completes.
                            SelectFoodSkuActivity2.this.finishCallback = new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        EventBus2.getInstance().post(new FoodFilterEvent(SelectFoodSkuActivity2.this.food.getFoodIds()));
                                    } else {
                                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            };
                            SelectFoodSkuActivity2.this.dismiss(false);
                        }
                    } else {
                        ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        }
    }

    /**
     * Sends two events for one add: event 754 with shop and food id, and event 1989 with dish id,
     * type, source and, when cached, shop ranking data.
     */
    private void trackFood(Food food) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", food.getShopId());
            // Event 754 uses getId while event 1989 below uses getDishId.
            params.put("dish_id", food.getId());
            TrackUtils.trackEvent(this, 754, params);
            Map<String, Object> m = new HashMap<>();
            m.put("status", 0);
            m.put("restaurant_id", food.getShopId());
            m.put("dish_id", food.getDishId());
            m.put("type", Integer.valueOf(this.type));
            m.put("source", this.source);
            // Rank and activity ids are added only when ShopCache holds an entry for this shop.
            ShopCache2 shopCache = (ShopCache2) ShopCache.get(food.getShopId());
            if (shopCache != null) {
                m.put("rank_id", shopCache.getRankId());
                m.put("activity_ids", shopCache.getShopInfo().getActivityIds());
            }
            TrackUtils.trackEvent(this, 1989, m);
            return;
        }
        ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/du;)V", new Object[]{this, food});
    }

    /**
     * Close button and mask share this handler, so both play the slide-out instead of finishing at
     * once.
     */
    @OnClick({R.id.close, R.id.mask})
    public void onClick() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            dismiss(false);
        } else {
            ipChange.ipc$dispatch("onClick.()V", new Object[]{this});
        }
    }

    /**
     * Replaces the default immediate finish with the animated slide-out.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            dismiss(false);
        } else {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    /**
     * Makes sure the enter animation always starts once: with the full-size image, the smaller
     * retry, or the default drawable.
     */
    private void loadFoodLogo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // First request asks for the image at screen width, matching the fake logo's starting
            // scale of 1.
            ImageLoader.load(ImageRequest.of(this.food.getImageUrl()).size(DensityUtils.getScreenWidth())).fetch(new ImageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoaded(@Nullable Bitmap bitmap) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A null bitmap means the first load failed and falls through to the retry
                        // below.
                        if (bitmap != null) {
                            SelectFoodSkuActivity2.this.fakeFoodLogo.setImageBitmap(bitmap);
                            SelectFoodSkuActivity2.this.playEnterAnimation();
                            return;
                        }
                        // Retry with a smaller image, falling back to the default drawable
                        ImageLoader.load(ImageRequest.of(SelectFoodSkuActivity2.this.food.getImageUrl()).size(ResourceUtils.getDimensionPixelSize(2131165922))).fetch(new ImageCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onLoaded(@Nullable Bitmap bitmap) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    if (bitmap != null) {
                                        SelectFoodSkuActivity2.this.fakeFoodLogo.setImageBitmap(bitmap);
                                    } else {
                                        SelectFoodSkuActivity2.this.fakeFoodLogo.setImageDrawable(ResourceUtils.getDrawable(R.drawable.bg_food_default));
                                    }
                                    // Runs whether the retry produced a bitmap or the default
                                    // drawable, so entry never stalls on a failed image.
                                    SelectFoodSkuActivity2.this.playEnterAnimation();
                                    return;
                                }
                                ipChange.ipc$dispatch("a.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
                            }
                        });
                        return;
                    }
                    ipChange.ipc$dispatch("a.(Landroid/graphics/Bitmap;)V", new Object[]{this, bitmap});
                }
            });
        } else {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
        }
    }

    /**
     * Builds four animators that run together: logo scale, logo move, white band clip and spec
     * fade-in.
     */
    private void playEnterAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example: a 180 px header logo on a 1080 px screen gives an end scale of 180 / 1080 ≈
            // 0.167; scaling uses the view's default centre pivot, so the centre stays put.
            ValueAnimator scaleAnimtor = ValueAnimator.ofFloat(1.0f, ((float) foodLogoSize) / ((float) screenWidth));
            scaleAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        float value = ((Float) animation.getAnimatedValue()).floatValue();
                        SelectFoodSkuActivity2.this.fakeFoodLogo.setScaleX(value);
                        SelectFoodSkuActivity2.this.fakeFoodLogo.setScaleY(value);
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                }
            });
            // foodLogoLocation gives the header logo's position as x at index 0 and y at index 1.
            int[] location = this.infoLayout.foodLogoLocation();
            // The end point moves the fake logo's centre onto the header logo's centre; with x 40,
            // y 600, size 180, screen 1080 and foodLogoTop 300, it is (40 + 90 - 540, 600 + 90 -
            // 540 - 300) = (-410, -150), where foodLogoTop is removed because the fake logo starts
            // at that top margin.
            ValueAnimator transAnimtor = ValueAnimator.ofObject(new PointEvaluator(), new Object[]{new Point(0, 0), new Point((location[0] + (foodLogoSize / 2)) - (screenWidth / 2), ((location[1] + (foodLogoSize / 2)) - (screenWidth / 2)) - this.foodLogoTop)});
            transAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Point p = (Point) animation.getAnimatedValue();
                        SelectFoodSkuActivity2.this.fakeFoodLogo.setTranslationX((float) p.x);
                        SelectFoodSkuActivity2.this.fakeFoodLogo.setTranslationY((float) p.y);
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                }
            });
            // Needs contentLayout's top, which is why the animation waits for the global layout
            // callback.
            this.topWhiteSpace.getLayoutParams().height = this.contentLayout.getTop() - this.foodLogoTop;
            this.topWhiteSpace.setY((float) this.foodLogoTop);
            // The band starts fully white to hide what sits between the logo's start and the
            // panel.
            this.clipDrawable.setLevel(ClipDrawable.MAX_LEVEL);
            me.ele.base.utils.ViewUtils.setBackground(this.topWhiteSpace, this.clipDrawable);
            // Lowering the level to 0 shrinks the visible part toward the bottom edge because of
            // the bottom gravity.
            ValueAnimator clipAnimator = ValueAnimator.ofInt(new int[]{ClipDrawable.MAX_LEVEL, 0});
            clipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        SelectFoodSkuActivity2.this.clipDrawable.setLevel(((Integer) animation.getAnimatedValue()).intValue());
                    } else {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    }
                }
            });
            // skuLayout fades from transparent to opaque during the same 300 ms.
            ValueAnimator opacityAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            opacityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        SelectFoodSkuActivity2.this.skuLayout.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
                    } else {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    }
                }
            });
            // The interpolator is set on the set, so all four animators share one easing curve.
            this.animatorSet.setInterpolator(accelerateInterpolator);
            this.animatorSet.playTogether(new Animator[]{scaleAnimtor, transAnimtor, clipAnimator, opacityAnimator});
            this.animatorSet.addListener(new AnimatorListenerAdapter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Content and fake logo are shown only when the set starts, with the fake
                        // logo moved down to foodLogoTop first, and a SkuPanelEvent is posted at
                        // the same moment.
                        SelectFoodSkuActivity2.this.contentLayout.setVisibility(0);
                        ((ViewGroup.MarginLayoutParams) SelectFoodSkuActivity2.this.fakeFoodLogo.getLayoutParams()).topMargin = SelectFoodSkuActivity2.this.foodLogoTop;
                        SelectFoodSkuActivity2.this.fakeFoodLogo.setVisibility(0);
                        EventBus2.getInstance().post(new SkuPanelEvent());
                        return;
                    }
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Once the move finishes, the fake logo is removed from the hierarchy.
                        SelectFoodSkuActivity2.this.parentView.removeView(SelectFoodSkuActivity2.this.fakeFoodLogo);
                    } else {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    }
                }
            });
            this.animatorSet.start();
        } else {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        }
    }

    /**
     * Slides the content in when {@code stay} is true, otherwise slides it out and finishes.
     */
    private void dismiss(final boolean stay) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A call while the slide is still running is ignored, so repeated taps or back presses
            // cannot start a second slide.
            if (this.contentAnimator == null || !this.contentAnimator.isRunning()) {
                // Captured per call and used by this call's listener to turn the animated value
                // into a 0–1 progress.
                final int height = this.contentLayout.getHeight();
                // The start value is fixed from the height at the first call, because later calls
                // reuse the same animator.
                if (this.contentAnimator == null) {
                    this.contentAnimator = ValueAnimator.ofFloat(new float[]{(float) height, 0.0f});
                }
                this.contentAnimator.setDuration(300);
                // Forwards the value runs from height to 0, sliding content up; reversed it runs
                // from 0 to height, sliding content down.
                this.contentAnimator.setInterpolator(stay ? accelerateInterpolator : new ReverseInterpolator(accelerateInterpolator));
                this.contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            float value = ((Float) animation.getAnimatedValue()).floatValue();
                            // Example with height 600 at value 300: progress 0.5, translation 300,
                            // mask alpha 0.5, source view scale 0.95.
                            float progress = value / ((float) height);
                            SelectFoodSkuActivity2.this.setContentTranslation(value);
                            SelectFoodSkuActivity2.this.setMaskAlpha(1.0f - progress);
                            SelectFoodSkuActivity2.this.setFoodLogoScale(progress);
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    }
                });
                this.contentAnimator.addListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Makes content visible for the slide-in path, where the enter
                            // animator set never ran.
                            SelectFoodSkuActivity2.this.contentLayout.setVisibility(0);
                        } else {
                            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Only the slide-out ends the activity; the slide-in leaves it open.
                            if (!stay) {
                                SelectFoodSkuActivity2.this.finish();
                            }
                        } else {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                        }
                    }
                });
                this.contentAnimator.start();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, Boolean.valueOf(stay)});
    }

    private void setContentTranslation(float translation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.contentLayout.setTranslationY(translation);
        } else {
            ipChange.ipc$dispatch("a.(F)V", new Object[]{this, Float.valueOf(translation)});
        }
    }

    private void setMaskAlpha(float alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mask.setAlpha(alpha);
        } else {
            ipChange.ipc$dispatch("b.(F)V", new Object[]{this, Float.valueOf(alpha)});
        }
    }

    /**
     * Scale runs from 0.9 at progress 0 to 1.0 at progress 1; nothing happens when there is no
     * transition info or source view.
     */
    private void setFoodLogoScale(float progress) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View srcView = this.logoProvider != null ? this.logoProvider.getSourceView() : null;
            if (srcView != null) {
                srcView.setScaleX((progress * 0.1f) + 0.9f);
                srcView.setScaleY((progress * 0.1f) + 0.9f);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("c.(F)V", new Object[]{this, Float.valueOf(progress)});
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.finish();
            // Turns off the window transition, since the panel has already animated itself out.
            overridePendingTransition(0, 0);
            // The callback runs after super.finish, so the filter event is posted as the panel
            // closes.
            if (this.finishCallback != null) {
                this.finishCallback.run();
            }
        } else {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "Page_MultiSpec" : (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "12068627" : (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Passes timestamp -1, so no transition info is found for the panel.
     */
    public static void launch(Context context, Food food, int type2, String source2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            launch(context, food, -1, type2, source2);
        } else {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/shopping/biz/model/du;ILjava/lang/String;)V", new Object[]{context, food, Integer.valueOf(type2), source2});
        }
    }

    /**
     * Passes logo top -1, so the panel slides in instead of playing the logo animation.
     */
    public static void launch(Context context, Food food, long timestamp2, int type2, String source2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            launch(context, food, timestamp2, -1, type2, source2);
        } else {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/shopping/biz/model/du;JILjava/lang/String;)V", new Object[]{context, food, Long.valueOf(timestamp2), Integer.valueOf(type2), source2});
        }
    }

    public static void launch(Context context, Food food, long timestamp2, int logoTop, int type2, String source2) {
        Intent intent;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A true Hawk flag "android_sku_select" always opens SelectFoodSkuActivity3; otherwise
            // the A/B experiment decides, with this panel used only when the experiment is not
            // enabled.
            if (((Boolean) Hawk.get("android_sku_select", false)).booleanValue()) {
                intent = new Intent(context, SelectFoodSkuActivity3.class);
            } else if (!AbTestUtils.isExperimentEnabled("multi_ingredient_spec_panel_android", "new_panel", "0", "1")) {
                intent = new Intent(context, SelectFoodSkuActivity2.class);
            } else {
                intent = new Intent(context, SelectFoodSkuActivity3.class);
            }
            // All three target activities receive the same five extras that onCreate reads.
            intent.putExtra("food", food);
            intent.putExtra("timestamp", timestamp2);
            intent.putExtra("food_logo_top", logoTop);
            intent.putExtra("type", type2);
            intent.putExtra("source", source2);
            context.startActivity(intent);
            // The launching activity's transition is turned off so that the panel's own animation
            // is the only one seen.
            ActivityUtils2.getActivity(context).overridePendingTransition(0, 0);
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/shopping/biz/model/du;JIILjava/lang/String;)V", new Object[]{context, food, Long.valueOf(timestamp2), Integer.valueOf(logoTop), Integer.valueOf(type2), source2});
    }

    @Override
    public void refreshSkuState() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Food selectedFc = this.skuInfoLayout.getSuperFood();
            this.infoLayout.update(selectedFc, selectedFc.getSpecFood());
            boolean isSuperFoodValid = true;
            Iterator<Food> it = this.skuInfoLayout.getSuperFoods().iterator();
            while (true) {
                if (it.hasNext()) {
                    // The loop stops at the first super food that cannot be purchased, since one
                    // is enough to disable the button.
                    if (!it.next().canSelectedPurchase()) {
                        isSuperFoodValid = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            this.addFoodBtn.setEnabled(isSuperFoodValid);
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * Lets dispatched code reach the superclass versions of onCreate and finish by matching the
     * method name's hash; any other name throws InstantReloadException.
     */
    public static Object ipc$super(SelectFoodSkuActivity2 activity, String name, Object... args)
            throws InstantReloadException {
        switch (name.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            case 1150324634:
                activity.super$finish();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/food/SelectFoodSkuActivity2"));
        }
        return null;
    }

    /**
     * Gives ipc$super a way to call BaseActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives ipc$super a way to call the superclass finish, bypassing the override above.
     */
    private void super$finish() {
        super.finish();
    }
}
