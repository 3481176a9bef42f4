/*
 * Shows a bottom sheet where the user picks a food's specs, attributes and ingredient options,
 * then adds the chosen variant to the cart. The food arrives in the intent and is mapped into a
 * multi-spec model, which drives both the initial selection model and one flow selector per spec,
 * attribute or single-spec ingredient. Each option's selected flag is the shared state: selectors
 * write it, and the selection model is rebuilt from it on every change to refresh the food info
 * and the submit button. A value animator slides the sheet in after first layout and slides it out
 * before the activity finishes, running any pending finish action.
 */
package me.ele.shopping.ui.food.skuselect3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.UiUtils;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;
import me.ele.service.cart.CartAddCallback;
import me.ele.service.cart.model.FoodAttr;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.ui.food.MultiSpecsDataMapper;
import me.ele.shopping.ui.food.ShopBackgrounds;
import me.ele.shopping.ui.food.FoodSkuManager;
import me.ele.shopping.ui.food.skuselect3.model.IngredientSpec;
import me.ele.shopping.ui.food.skuselect3.model.SelectionModel;
import me.ele.shopping.ui.shop.widget.SuperVipDialog;
import me.ele.shopping.utils.SetMealCartUtils;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

public class SelectFoodSkuActivity3 extends BaseActivity {

    /**
     * Length in milliseconds of both slide animations; also the delay before the cart add is
     * posted, so the add lands after the sheet has slid out.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final TimeInterpolator ANIMATION_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private Food food;
    private long timestamp;
    private MultiSpecs2Layout.Model multiSpecs;
    private RelativeLayout containerLayout;
    private FoodInfoLayout foodInfoLayout;
    private LinearLayout selectorContainer;
    private TextView submitButton;

    private View dimView;

    /**
     * Transition info looked up by the intent timestamp; its view is scaled while the sheet moves
     * and may be null if nothing was registered.
     */
    private FoodSkuManager.FoodTransitionInfo animatedViewHolder;
    private ValueAnimator slideAnimator;
    /**
     * Set only after a direct cart submit and run from finish, after the activity has begun
     * finishing.
     */
    private Runnable finishAction;
    private SelectionModel selectionModel;
    private View closeView;
    private int type;
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.init(getWindow());
        // Order matters: the food must be read before it is mapped, and the selection model must
        // exist before the views, because building spec items reads the current selection.
        readIntentExtras();
        multiSpecs = MultiSpecsDataMapper.map(food);
        initSelectionModel();
        initViews();
        // Fetched after the views are built; the slide-in only starts on the first global layout,
        // which comes after onCreate returns, so the scale updates already see this value.
        animatedViewHolder = FoodSkuManager.getInstance().getTransitionInfo(timestamp);
    }

    private void readIntentExtras() {
        food = (Food) getIntent().getExtras().get("food");
        // Defaults of -1 for the timestamp and 0 for the type apply when the extras are absent.
        timestamp = getIntent().getLongExtra("timestamp", -1);
        type = getIntent().getIntExtra("type", 0);
        source = getIntent().getStringExtra("source");

    }

    private void initViews() {
        setContentView(R.layout.activity_select_food_sku);

        containerLayout = (RelativeLayout) findViewById(R.id.sku_select_container);

        dimView = findViewById(R.id.dim_view);
        closeView = findViewById(R.id.close_view);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        foodInfoLayout = (FoodInfoLayout) findViewById(R.id.food_info_layout);
        selectorContainer = (LinearLayout) findViewById(R.id.selector_container);

        // The dim backdrop and the close view share one listener, so tapping outside the sheet or
        // on close both slide it out and then finish.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateSlide(false);
            }
        };
        dimView.setOnClickListener(l);
        closeView.setOnClickListener(l);

        UiUtils.setBackground(submitButton, ShopBackgrounds.getBackground(food.getShopId()));
        foodInfoLayout.update(food, food);
        addSpecSelectors();
        // The slide needs the container's measured height, so it waits for the first layout pass
        // and removes itself there so the sheet slides in only once.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(containerLayout, this);
                animateSlide(true);
            }
        });
        submitButton.setOnClickListener(new SubmitClickListener());
    }

    /**
     * Adds selectors in a fixed order: all specs, then all attributes, then ingredients.
     */
    private void addSpecSelectors() {

        for (MultiSpecsLayout.Model.Spec spec : multiSpecs.specs) {
            SkuDetailFlowSelector flowSelector = createSelector(spec, SkuDetailFlowSelector.Item.Type.SPEC, null);
            selectorContainer.addView(flowSelector);
        }

        for (MultiSpecsLayout.Model.Spec attr : multiSpecs.attrs) {
            SkuDetailFlowSelector flowSelector = createSelector(attr, SkuDetailFlowSelector.Item.Type.ATTR, null);
            selectorContainer.addView(flowSelector);
        }

        // Ingredients with no specs or with more than one spec get no selector, matching
        // findIngredientSpec, which only accepts exactly one.
        for (MultiSpecs2Layout.Model.Ingredient ingredient : multiSpecs.ingredients) {
            if (!(ingredient.specs == null || ingredient.specs.isEmpty())) {
                if (ingredient.specs.size() == 1) {
                    MultiSpecsLayout.Model.Spec itemSpec = ingredient.specs.get(0);
                    // An unnamed single spec borrows the ingredient's name; this writes into the
                    // shared model, so the selection model later keys it by that name too.
                    if (TextUtils.isEmpty(itemSpec.name)) {
                        itemSpec.name = ingredient.name;
                    }
                    SkuDetailFlowSelector flowSelector = createSelector(itemSpec, SkuDetailFlowSelector.Item.Type.INGREDIENT_GROUP, ingredient);
                    selectorContainer.addView(flowSelector);
                }
            }
        }
    }

    private SkuDetailFlowSelector createSelector(MultiSpecsLayout.Model.Spec spec, SkuDetailFlowSelector.Item.Type type, MultiSpecs2Layout.Model.Ingredient extra) {
        SkuDetailFlowSelector detailFlowSelector = new SkuDetailFlowSelector(getContext());
        SkuDetailFlowSelector.Model selectorModel;
        // Only multi-select ingredient specs get a hint in full-width parentheses and a max count;
        // every other selector gets a plain title.
        if (extra instanceof IngredientSpec && ((IngredientSpec) extra).multiSelect) {
            selectorModel = SkuDetailFlowSelector.Model.create(spec.name, "（" + ((IngredientSpec) extra).selectHint + "）", ((IngredientSpec) extra).maxSelectCount);
        } else {
            selectorModel = SkuDetailFlowSelector.Model.create(spec.name, null);
        }
        // Specs and attributes are always required, while ingredient groups take the ingredient's
        // own flag and count as optional when no ingredient is passed.
        if (type == SkuDetailFlowSelector.Item.Type.INGREDIENT_GROUP) {
            selectorModel.required = (extra != null && extra.required);
        } else {
            selectorModel.required = true;
        }

        for (MultiSpecsLayout.Model.Spec.Option value : spec.options) {
            SkuDetailFlowSelector.Item s = createItem(spec, type, extra, value);
            selectorModel.items.add(s);
        }
        selectorModel.listener = new FlowSelectorListener();
        detailFlowSelector.setModel(selectorModel);
        return detailFlowSelector;
    }

    /**
     * Builds one selectable option; only spec options can start disabled, while attribute and
     * ingredient options are always enabled.
     */
    private SkuDetailFlowSelector.Item createItem(MultiSpecsLayout.Model.Spec spec, SkuDetailFlowSelector.Item.Type type, MultiSpecs2Layout.Model.Ingredient extra, MultiSpecsLayout.Model.Spec.Option value) {
        boolean enable = true;

        if (type == SkuDetailFlowSelector.Item.Type.SPEC) {
            // a spec option is enabled only if it combines with the current selection into an available food
            Map<String, MultiSpecsLayout.Model.Spec.Option> specs = new HashMap<>(selectionModel.getSelectedSpecs());
            specs.put(spec.name, value);
            enable = SkuSelectionRules.isAvailable(food, specs);
        }

        return new SkuDetailFlowSelector.Item(type, extra, spec, value, enable);
    }

    /**
     * Rebuilds the selection from scratch out of the options' selected flags; it runs once at
     * start and again after every selector change.
     */
    private void initSelectionModel() {
        selectionModel = new SelectionModel();

        initSpecSelections();
        initAttrSelections();
        initIngredientSelections();
    }

    /**
     * Add specs that according to the default specs.
     */
    private void initSpecSelections() {
        for (MultiSpecsLayout.Model.Spec spec : multiSpecs.specs) {
            // A null entry is stored first so every spec name has a key even when no default
            // option qualifies.
            selectionModel.putSpec(spec.name, (MultiSpecsLayout.Model.Spec.Option) null);
            for (MultiSpecsLayout.Model.Spec.Option value : spec.options) {
                Map<String, MultiSpecsLayout.Model.Spec.Option> specs = new HashMap<>();
                specs.put(spec.name, value);
                // Each option is checked for availability on its own spec alone, not combined with
                // other specs; when several options qualify, the last one wins.
                if (value.selected && SkuSelectionRules.isAvailable(food, specs)) {
                    selectionModel.putSpec(spec.name, value);
                }
            }
        }
    }

    private void initAttrSelections() {
        for (MultiSpecsLayout.Model.Spec attr : multiSpecs.attrs) {
            // Same placeholder idea as specs, but attributes need no availability check; the last
            // selected option wins.
            selectionModel.putAttr(attr.name, (MultiSpecsLayout.Model.Spec.Option) null);

            for (MultiSpecsLayout.Model.Spec.Option value : attr.options) {
                if (value.selected) {
                    selectionModel.putAttr(attr.name, value);
                }
            }
        }
    }

    private void initIngredientSelections() {
        for (MultiSpecs2Layout.Model.Ingredient ingredient : multiSpecs.ingredients) {
            // Multi-select ingredient specs keep a list of chosen options; every other ingredient
            // keeps at most one.
            if (ingredient instanceof IngredientSpec && ((IngredientSpec) ingredient).multiSelect) {
                applyIngredientGroupSelection(ingredient);
            } else {
                applyIngredientSelection(ingredient);
            }
        }
    }

    private void applyIngredientSelection(MultiSpecs2Layout.Model.Ingredient ingredient) {
        MultiSpecsLayout.Model.Spec itemSpec = findIngredientSpec(ingredient);

        if (itemSpec != null) {
            // Only required ingredients get a null placeholder; an optional ingredient with
            // nothing selected is left out of the model entirely.
            if(ingredient.required){
                selectionModel.putIngredient(ingredient.name, (Map<String, MultiSpecsLayout.Model.Spec.Option>) null);
            }
            Map<String, MultiSpecsLayout.Model.Spec.Option> selectedSpecMap = new HashMap<>();
            for (MultiSpecsLayout.Model.Spec.Option value : itemSpec.options) {
                if (value.selected) {
                    // The map is keyed by the spec name, so with several selected options only the
                    // last one remains.
                    selectedSpecMap.put(itemSpec.name, value);
                }
            }
            if (!selectedSpecMap.isEmpty()) {
                selectionModel.putIngredient(ingredient.name, selectedSpecMap);
            }
        }
    }

    private void applyIngredientGroupSelection(MultiSpecs2Layout.Model.Ingredient ingredient) {
        MultiSpecsLayout.Model.Spec itemSpec = findIngredientSpec(ingredient);

        if (itemSpec != null) {
            if(ingredient.required){
                selectionModel.putIngredientGroup(ingredient.name, (Map<String, List<MultiSpecsLayout.Model.Spec.Option>>) null);
            }
            List<MultiSpecsLayout.Model.Spec.Option> selectedValues = null;
            Map<String, List<MultiSpecsLayout.Model.Spec.Option>> selectedSpecMap = new HashMap<>();
            // Collects every selected option in option order, e.g. toppings A and C selected out
            // of A, B, C gives the list [A, C] under the spec's name.
            for (MultiSpecsLayout.Model.Spec.Option value : itemSpec.options) {
                if (value.selected) {
                    if (selectedValues == null) {
                        selectedValues = new ArrayList<>();
                    }
                    selectedValues.add(value);
                }
            }

            if (selectedValues != null && !selectedValues.isEmpty()) {
                selectedSpecMap.put(itemSpec.name, selectedValues);
            }

            // An empty result leaves the required placeholder, or no entry at all for an optional
            // group.
            if (!selectedSpecMap.isEmpty()) {
                selectionModel.putIngredientGroup(ingredient.name, selectedSpecMap);
            }
        }
    }

    /**
     * Returns the ingredient's only spec, or null when it has zero specs, several specs or a null
     * list.
     */
    private MultiSpecsLayout.Model.Spec findIngredientSpec(MultiSpecs2Layout.Model.Ingredient ingredient) {
        if (ingredient.specs != null && ingredient.specs.size() == 1) {
            return ingredient.specs.get(0);
        } else {
            // only a single spec per ingredient is supported
            return null;
        }
    }

    /**
     * Shows the sheet when shown is true, otherwise slides it out and finishes when done; calls
     * made while an animation runs are dropped.
     */
    private void animateSlide(boolean shown) {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        final int containerHeight = containerLayout.getHeight();

        // The animator is built once from the height at the first call and reused, always running
        // from that height down to 0.
        if (slideAnimator == null) {
            slideAnimator = ValueAnimator.ofFloat(containerHeight, 0);
        }
        slideAnimator.setDuration(ANIMATION_DURATION);
        // For hiding, the reversing interpolator makes the same animator run backwards, so the
        // value goes from 0 up to the height and the sheet slides down.
        slideAnimator.setInterpolator(shown ? ANIMATION_INTERPOLATOR : new DelayedInterpolator(ANIMATION_INTERPOLATOR));
        slideAnimator.addUpdateListener(new SlideUpdateListener(containerHeight));
        slideAnimator.addListener(new AnimatorEndListener(shown));
        slideAnimator.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero transitions suppress the system exit animation, since the sheet has already slid
        // out.
        overridePendingTransition(0, 0);

        // Runs after super.finish, so the event it posts goes out while the activity is finishing.
        if (finishAction != null) {
            finishAction.run();
        }
    }

    /**
     * Maps each animated value onto the sheet, the dim mask and the transition view together; e.g.
     * with height 800 and value 200 the fraction is 0.25, the sheet sits 200 px down, the mask is
     * at 0.75 alpha and the view is scaled to 0.925.
     */
    public class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final int height;

        public SlideUpdateListener(int height) {
            this.height = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final float value = (float) animation.getAnimatedValue();//H --> 0
            final float fraction = value / height; // 1.0 --> 0
            setContainerTranslation(value);
            setMaskAlpha(1 - fraction);
            setContentScale(fraction);
        }
    }

    private void setContainerTranslation(float value) {
        containerLayout.setTranslationY(value);
    }

    private void setMaskAlpha(float v) {
        dimView.setAlpha(v);
    }

    /**
     * Shrinks the transition view to 0.9 while the sheet is up and restores it to 1.0 as the sheet
     * leaves; nothing happens without a registered view.
     */
    private void setContentScale(float scale) {
        if (animatedViewHolder != null) {
            View v = animatedViewHolder.getView();
            if (v != null) {
                float zoom = scale * 0.1f + 0.9f; // 1.0f --> 0.9f
                v.setScaleX(zoom);
                v.setScaleY(zoom);
            }
        }
    }

    /**
     * Makes the container visible as soon as either slide starts, and finishes the activity only
     * when a slide-out ends.
     */
    public class AnimatorEndListener extends AnimatorListenerAdapter {

        private final boolean show;

        public AnimatorEndListener(boolean show) {
            this.show = show;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            containerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!show) { // hide
                finish();
            }
        }
    }

    /**
     * Runs the base curve backwards in time: input x gives base(1 - x) for x from 0 to 1, e.g.
     * 0.25 gives base(0.75), so a forward animator plays in reverse.
     */
    public static class DelayedInterpolator implements TimeInterpolator {

        private TimeInterpolator base;

        public DelayedInterpolator(TimeInterpolator base) {
            this.base = base;
        }

        @Override
        public float getInterpolation(float x) {
            return base.getInterpolation(Math.abs(x - 1));
        }
    }

    public class FlowSelectorListener implements SkuDetailFlowSelector.Listener {

        private FlowSelectorListener() {}

        /**
         * Reads the flags written by onItemChecked through a full rebuild of the selection model,
         * then applies that selection to the food before redrawing.
         */
        @Override
        public void onItemsChanged(List<SkuDetailFlowSelector.Item> list) {
            initSelectionModel();

            //Update Food Info Layout
            food.setSelectedFood(selectionModel);
            foodInfoLayout.update(food, food.getSpecFood());

            //update bottom button
            boolean canPurchase = true;

            // The button is enabled only if every food can be purchased with the current
            // selection; an empty list leaves it enabled.
            for (Food f : food.getFoods()) {
                if (!f.canSelectedPurchase()) {
                    canPurchase = false;
                    break;
                }
            }

            submitButton.setEnabled(canPurchase);
        }


        @Override
        public void onSelectDenied(SkuDetailFlowSelector.Row row, int id, SkuDetailFlowSelector.Choice resId) {
            if (resId instanceof SkuDetailFlowSelector.MaxCountChoice) {
                String tips = String.format("最多选%d件哦", ((SkuDetailFlowSelector.MaxCountChoice) resId).getMaxSelectCount());
                Toast.makeText(getContext(), tips, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onItemChecked(SkuDetailFlowSelector.Row row, int pos, boolean changed) {
            if (row != null && row.item != null) {
                // Stores the checked state on the shared option object, which is the only channel
                // through which selections reach the selection model.
                row.item.value.selected = changed;
            }
        }
    }

    public class SubmitClickListener extends me.ele.base.utils.SingleClickListener {

        private SubmitClickListener() {}

        @Override
        public void onSingleClick(View v) {
            // Both values come from the selection last applied in onItemsChanged.
            FoodItem2 selectedSpecFood = food.getSpecFood();
            HashSet<FoodAttr> selectedAttrs = food.getSelectedAttrs();

            trackSpecChosen(v, food, selectedSpecFood);
            confirmSelection(selectedSpecFood, selectedAttrs);

        }
    }

    /**
     * Skips tracking when no spec food has been resolved; the click is reported under the
     * multiSpec section with position 1.
     */
    private void trackSpecChosen(View v, Food food, FoodItem2 specFood) {
        if (specFood == null) {
            return;
        }

        Map<String, String> args = new HashMap<>();
        args.put("item_id", food.getItemId());
        args.put("restaurant_id", specFood.getShopId());
        UTTrackerUtil.trackClick(v, "Button-Click_MultiSpec_Chosen", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "multiSpec";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void confirmSelection(final FoodItem2 specFood, final HashSet<FoodAttr> selectedAttrs) {
        // Without a resolved spec food or attribute set nothing happens, and the sheet stays open.
        if (specFood == null || selectedAttrs == null) {
            return;
        }

        // When the super VIP dialog is shown, this method adds nothing to the cart and only slides
        // the sheet out once the dialog is dismissed.
        if (!SuperVipDialog.showIfNeeded(this, food, specFood, selectedAttrs, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animateSlide(false);
            }
        })) {
            // The cart add is delayed by the slide length so it runs after the sheet has gone.
            MainHandler.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetMealCartUtils.addToCart(specFood, selectedAttrs, food.getSelectedIngredientDetails(), new CartAddCallback());
                }
            }, ANIMATION_DURATION);

            trackFoodEvent(food);

            // runs once the activity finishes
            finishAction = new Runnable() {
                @Override
                public void run() {
                    EventBus2.getInstance().post(new FoodFilterEvent(food.getFoodIds()));
                }
            };

            animateSlide(false);
        }
    }

    /**
     * Sends two events: a basic shop and dish event, and a richer one carrying the intent's type
     * and source.
     */
    private void trackFoodEvent(Food foodItem) {
        Map<String, Object> map = new HashMap<>();
        map.put("restaurant_id", foodItem.getShopId());
        map.put("dish_id", foodItem.getId());
        TrackUtils.trackEvent(this, 754, map);

        HashMap<String, Object> trackMap = new HashMap<>();
        trackMap.put("status", 0);
        trackMap.put("restaurant_id", foodItem.getShopId());
        trackMap.put("dish_id", foodItem.getDishId());
        trackMap.put("type", type);
        trackMap.put("source", source);
        // Rank and activity ids are added only when the shop has a cache entry, which is cast to
        // the richer cache type.
        ShopCache2 shopCache = (ShopCache2) ShopCache.get(foodItem.getShopId());
        if (shopCache != null) {
            trackMap.put("rank_id", shopCache.getRankId());
            trackMap.put("activity_ids", shopCache.getShop().getActivityIds());
        }
        TrackUtils.trackEvent(this, 1989, trackMap);
    }
}
