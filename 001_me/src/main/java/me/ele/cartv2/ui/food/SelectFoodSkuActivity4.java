/*
 * Shows a sliding bottom panel where the user picks the spec, attribute and ingredient options of
 * a multi-spec food, then adds the chosen SKU to the cart or reports it back through the event
 * bus. The static start methods pack the food and display options into intent extras. onCreate
 * reads them, converts the food into spec, attribute and ingredient-group lists, builds the
 * selection state and one selector row per entry, then slides the panel in after the first layout.
 * The selected flags on the option objects are the shared state: selector callbacks write them,
 * and initSelectionState rebuilds the whole selection from them after every change. Buying or
 * closing slides the panel out, and only the end of that animation calls finish.
 */
package me.ele.cartv2.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UiUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.cart.CartService;
import me.ele.cart.v2.model.CartV2ResponseData;
import me.ele.cartv2.biz.api.CartApi;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.event.FoodIdsEvent;
import me.ele.cartv2.event.SkuSelectedEvent;
import me.ele.cartv2.ui.food.skuselect.FoodInfoLayout;
import me.ele.cartv2.ui.food.skuselect.SkuDetailFlowSelector;
import me.ele.cartv2.ui.food.skuselect.SkuSelectHelper;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;

public class SelectFoodSkuActivity4 extends BaseActivity {

    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Used as is for showing and wrapped in ReversedInterpolator for hiding, so both directions
     * share one easing curve.
     */
    private static final TimeInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private String TAG = "SelectFoodSkuActivity4";
    private RelativeLayout panelLayout;
    private View backgroundView;
    private View closeView;
    private TextView priceText;
    private FoodInfoLayout foodInfoLayout;
    private LinearLayout selectorContainer;
    /**
     * -1 means no requestCode was given; submitCart then adds to the cart directly instead of
     * posting a SkuSelectedEvent.
     */
    private int requestCode;
    /**
     * Mutated while the panel is open: selector callbacks flip option flags inside it, and
     * setSelectedFood stores the resolved selection on it.
     */
    private SpecFoodResult food;
    /**
     * Replaced with a new instance on every selection change, so it never holds choices that are
     * no longer flagged on the options.
     */
    private SkuSelectionState selection;
    private MultiSpecs2Layout.Specs specs;
    /**
     * Created on the first animation and reused afterwards, so its start value is the panel height
     * measured at that first call.
     */
    private ValueAnimator heightAnimator;
    /**
     * Registry entry looked up by cartId; its view, if any, is scaled along with the panel
     * animation, and a null entry just skips the scaling.
     */
    private ItemViewRegistry.Entry itemViewHolder;
    /**
     * Runs after finish(); only submitCart sets it, so closing the panel without buying posts no
     * add-to-cart tracking event.
     */
    private Runnable finishAction;
    private CartV2ResponseData.Result.Style.Theme theme;
    /**
     * Extra tracking properties from the caller, merged into every exposure and click event; it
     * may be null.
     */
    private HashMap userTrackMap;
    private String source;
    private String itemId;
    @Inject
    public CartApi api;
    @Inject
    public CartService cart;
    private long cartId;

    /**
     * A 9999dp corner radius exceeds half of any button height, so the drawable is drawn as a full
     * pill shape.
     */
    private static GradientDrawable createRoundedBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DensityUtils.dp2px(9999.0F));
        return background;
    }

    /**
     * The shorter overloads default theme and userTrackMap to null and requestCode to -1, the
     * value that selects the direct add-to-cart path.
     */
    public static void start(Context context, SpecFoodResult food, String itemId) {
        start(context, food, itemId, null, -1);
    }

    public static void start(Context context, SpecFoodResult food, String itemId, CartV2ResponseData.Result.Style.Theme theme) {
        start(context, food, itemId, theme, -1);
    }

    public static void start(Context context, SpecFoodResult food, String itemId, CartV2ResponseData.Result.Style.Theme theme, int requestCode) {
        start(context, food, itemId, theme, null, requestCode);
    }

    /**
     * Does nothing when food is null or its itemType is 7; no activity starts and the caller is
     * not told.
     */
    public static void start(Context context, SpecFoodResult food, String itemId, CartV2ResponseData.Result.Style.Theme theme, HashMap userTrackMap, int requestCode) {
        if (food != null && food.itemType != 7) {
            Intent itNew = new Intent(context, SelectFoodSkuActivity4.class);
            itNew.putExtra("food", food);
            itNew.putExtra("requestCode", requestCode);
            itNew.putExtra("itemId", itemId);
            itNew.putExtra("theme", theme);
            itNew.putExtra("userTrackMap", userTrackMap);
            ActivityUtils2.getActivity(context).startActivity(itNew);
            // Turns off the window transition because the panel plays its own slide animation once
            // it is laid out.
            ActivityUtils2.getActivity(context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Views are built inside initFromIntent, so exposure tracking runs only after food has been
     * read from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MistHelper.LogD(this.TAG, "onCreate 多规格面板");
        WindowUtils.setup(this.getWindow());
        this.initFromIntent();
        this.trackExposure();
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
        // Runs after super.finish(), so the add-to-cart tracking event is posted while the
        // activity is already finishing.
        if (this.finishAction != null) {
            this.finishAction.run();
        }

    }

    /**
     * Expects the intent to carry extras, as start always adds them. Order matters: specs must
     * exist before initSelectionState walks them, and selection must exist before initViews,
     * because createSelectorItem copies its spec map.
     */
    private void initFromIntent() {
        this.food = (SpecFoodResult) this.getIntent().getExtras().get("food");
        this.requestCode = this.getIntent().getIntExtra("requestCode", -1);
        this.source = this.getIntent().getStringExtra("source");
        this.itemId = this.getIntent().getStringExtra("itemId");
        this.userTrackMap = (HashMap) this.getIntent().getSerializableExtra("userTrackMap");
        // theme stays null when absent, which makes createButtonBackground use the shop's default
        // background and passes null to the selectors.
        if (this.getIntent().getSerializableExtra("theme") != null) {
            this.theme = (CartV2ResponseData.Result.Style.Theme) this.getIntent().getSerializableExtra("theme");
        }

        this.specs = SpecsConverter.convert(this.food);
        this.initSelectionState();
        this.initViews();
        this.itemViewHolder = ItemViewRegistry.getInstance().get(this.cartId);
    }

    private void initViews() {
        this.setContentView(2131494696);
        this.panelLayout = (RelativeLayout) this.findViewById(2131297321);
        this.backgroundView = this.findViewById(2131299075);
        this.closeView = this.findViewById(2131297206);
        this.priceText = (TextView) this.findViewById(2131296411);
        this.foodInfoLayout = (FoodInfoLayout) this.findViewById(2131298044);
        this.selectorContainer = (LinearLayout) this.findViewById(2131300457);
        // Both the dimmed background and the close button hide the panel through the animation,
        // which finishes the activity when it ends.
        View.OnClickListener listener = this::onCloseClick;
        this.backgroundView.setOnClickListener(listener);
        this.closeView.setOnClickListener(listener);
        UiUtils.setBackground(this.priceText, this.createButtonBackground());
        this.foodInfoLayout.setTheme(this.theme);
        this.foodInfoLayout.update(this.food, this.food);
        // Runs after theme is set, because each selector created here copies the theme.
        this.addSelectors();
        // Slide the panel in once its height is known.
        this.panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before animating so later layout passes, such as those caused by
                // selection changes, do not replay the slide-in.
                ViewUtils2.removeOnGlobalLayoutListener(SelectFoodSkuActivity4.this.panelLayout, this);
                SelectFoodSkuActivity4.this.animatePanelVisibility(true);
            }
        });
        this.priceText.setOnClickListener(new BuyClickListener());
    }

    public final void onCloseClick(View v) {
        this.animatePanelVisibility(false);
    }

    private Drawable createButtonBackground() {
        Drawable drawable;
        if (this.theme == null) {
            drawable = ShopThemeUtils.getButtonBackground(this.food.getShopId());
        } else {
            try {
                GradientDrawable normal = createRoundedBackground(ColorUtils.parseColor(this.theme.operationIconColor));
                GradientDrawable disabled = createRoundedBackground(-3355444);
                StateListDrawable states = new StateListDrawable();
                drawable = states;
                // StateListDrawable uses the first matching state set, and the empty set matches
                // everything, so the disabled entry has to be added before it.
                states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
                states.addState(new int[0], normal);
            } catch (Exception e) {
                // Falls back to the shop's default background when the theme color cannot be used.
                drawable = ShopThemeUtils.getButtonBackground(this.food.getShopId());
            }
        }
        return drawable;
    }

    /**
     * Sends one exposure event per spec food. The spmd is the 1-based list position, so three spec
     * foods report "1", "2" and "3".
     */
    private void trackExposure() {
        if (this.food != null && this.food.getSpecFoods() != null) {
            int i = 0;
            Iterator i$ = this.food.getSpecFoods().iterator();

            while (i$.hasNext()) {
                SpecFood specFood = (SpecFood) i$.next();
                final int position = i++;
                Map props = new HashMap();
                props.put("skuid", specFood.getSkuId());
                props.put("item_id", this.itemId);
                props.put("entitytype", "sku");
                if (this.userTrackMap != null) {
                    // Added after the fixed keys, so caller entries with the same names replace
                    // skuid, item_id or entitytype.
                    props.putAll(this.userTrackMap);
                }

                UTTrackerUtil.trackExpo("exposure_mulskuwindow", props, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "mulskuwindow";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }

        }
    }

    /**
     * Nothing is tracked when no spec food is resolved. The spmd is the 1-based index of that spec
     * food in the food's list; a spec food missing from the list gives indexOf -1 and so "0".
     */
    private void trackBuyButton(View view, final SpecFoodResult food, final SpecFood specFood) {
        if (specFood != null) {
            Map props = new HashMap();
            props.put("item_id", this.itemId);
            props.put("skuid", specFood.getSkuId());
            props.put("entitytype", "sku");
            if (this.userTrackMap != null) {
                props.putAll(this.userTrackMap);
            }

            UTTrackerUtil.trackClick(view, "buy_mulskuwindow", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "mulskuwindow";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(food.getSpecFoods().indexOf(specFood) + 1);
                }
            });
        }

    }

    /**
     * Tracks a click on the selector for the spec food resolved at call time; the position
     * argument does not affect the event.
     */
    private void updateSpecSelection(int position) {
        final SpecFood specFood = this.food.getSpecFood();
        if (specFood != null) {
            Map props = new HashMap();
            props.put("skuid", specFood.getSkuId());
            props.put("item_id", this.itemId);
            props.put("entitytype", "sku");
            if (this.userTrackMap != null) {
                props.putAll(this.userTrackMap);
            }

            UTTrackerUtil.trackClick("click_mulskuwindow", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "mulskuwindow";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(SelectFoodSkuActivity4.this.food.getSpecFoods().indexOf(specFood) + 1);
                }
            });
        }

    }

    /**
     * Rows are added in a fixed order: all specs, then all attributes, then ingredient groups.
     * Only groups holding exactly one spec get a row; any other group gets no row.
     */
    private void addSelectors() {
        Iterator i$ = this.specs.specList.iterator();

        SkuDetailFlowSelector selector;
        while (i$.hasNext()) {
            MultiSpecsLayout.SpecData.Spec spec = (MultiSpecsLayout.SpecData.Spec) i$.next();
            selector = this.createSelector(spec, SkuDetailFlowSelector.Item.Type.SPEC, null);
            this.selectorContainer.addView(selector);
        }

        i$ = this.specs.attrList.iterator();

        while (i$.hasNext()) {
            MultiSpecsLayout.SpecData.Spec spec = (MultiSpecsLayout.SpecData.Spec) i$.next();
            selector = this.createSelector(spec, SkuDetailFlowSelector.Item.Type.ATTR, null);
            this.selectorContainer.addView(selector);
        }

        i$ = this.specs.groupList.iterator();

        while (true) {
            while (i$.hasNext()) {
                MultiSpecs2Layout.Specs.IngredientGroup group = (MultiSpecs2Layout.Specs.IngredientGroup) i$.next();
                if (group.specs != null && !group.specs.isEmpty() && group.specs.size() == 1) {
                    MultiSpecsLayout.SpecData.Spec spec = (MultiSpecsLayout.SpecData.Spec) group.specs.get(0);
                    // Writes the group name into the shared spec object, so later code that reads
                    // spec.name sees the group name too.
                    if (TextUtils.isEmpty(spec.name)) {
                        spec.name = group.name;
                    }

                    selector = this.createSelector(spec, SkuDetailFlowSelector.Item.Type.INGREDIENT_GROUP, group);
                    this.selectorContainer.addView(selector);
                }
            }

            return;
        }
    }

    /**
     * Every row gets its own SelectionListener, so any row's change triggers the same full rebuild
     * in onSelectedChanged.
     */
    private SkuDetailFlowSelector createSelector(MultiSpecsLayout.SpecData.Spec spec, SkuDetailFlowSelector.Item.Type type, MultiSpecs2Layout.Specs.IngredientGroup group) {
        SkuDetailFlowSelector selector = new SkuDetailFlowSelector(this.getContext());
        selector.setTheme(this.theme);
        SkuDetailFlowSelector.Model model;
        // Only multi-select ingredient groups show their limit text in full-width brackets and
        // pass selectLimit to the selector; every other row uses the plain model.
        if (group instanceof MultiIngredientGroup && ((MultiIngredientGroup) group).multiSelect) {
            model = SkuDetailFlowSelector.Model.create(spec.name, "（" + ((MultiIngredientGroup) group).limitText + "）", ((MultiIngredientGroup) group).selectLimit);
        } else {
            model = SkuDetailFlowSelector.Model.create(spec.name, null);
        }

        // Spec and attribute rows are always required, while an ingredient-group row follows the
        // group's required flag and counts as optional if the group is null.
        if (type == SkuDetailFlowSelector.Item.Type.INGREDIENT_GROUP) {
            model.required = group != null && group.required;
        } else {
            model.required = true;
        }

        Iterator i$ = spec.options.iterator();

        while (i$.hasNext()) {
            MultiSpecsLayout.SpecData.Spec.Option option = (MultiSpecsLayout.SpecData.Spec.Option) i$.next();
            SkuDetailFlowSelector.Item item = this.createSelectorItem(spec, type, group, option);
            model.items.add(item);
        }

        model.listener = new SelectFoodSkuActivity4.SelectionListener();
        selector.setModel(model);
        return selector;
    }

    /**
     * Only spec options can be disabled: an option is enabled when combining it with the current
     * spec choices still matches an available SKU. For example, with {size: large} chosen, the
     * option red for color is tested as {size: large, color: red}.
     */
    private SkuDetailFlowSelector.Item createSelectorItem(MultiSpecsLayout.SpecData.Spec spec, SkuDetailFlowSelector.Item.Type type, MultiSpecs2Layout.Specs.IngredientGroup group, MultiSpecsLayout.SpecData.Spec.Option option) {
        boolean enabled = true;
        if (type == SkuDetailFlowSelector.Item.Type.SPEC) {
            // Copies the map so the trial option never lands in the real selection state.
            Map map = new HashMap(this.selection.getSpecMap());
            map.put(spec.name, option);
            enabled = SkuSelectHelper.isSpecAvailable(this.food, map);
        }

        return new SkuDetailFlowSelector.Item(type, group, spec, option, enabled);
    }

    /**
     * Each step reads only the options' selected flags, so calling this again after a flag change
     * gives a state that reflects every current choice.
     */
    private void initSelectionState() {
        this.selection = new SkuSelectionState();
        this.applyDefaultSpecs();
        this.applyAttrs();
        this.applyIngredients();
    }

    private void applyDefaultSpecs() {
        Iterator i$ = this.specs.specList.iterator();

        while (i$.hasNext()) {
            MultiSpecsLayout.SpecData.Spec spec = (MultiSpecsLayout.SpecData.Spec) i$.next();
            // Stores an empty entry first so every spec name is present even when nothing valid is
            // chosen.
            this.selection.setSpec(spec.name, (MultiSpecsLayout.SpecData.Spec.Option) null);
            Iterator i$1 = spec.options.iterator();

            while (i$1.hasNext()) {
                MultiSpecsLayout.SpecData.Spec.Option option = (MultiSpecsLayout.SpecData.Spec.Option) i$1.next();
                Map<String, MultiSpecsLayout.SpecData.Spec.Option> map = new HashMap();
                map.put(spec.name, option);
                // Each option is checked for availability on its own, not together with other
                // specs. If several options are flagged, the last one that passes wins.
                if (option.selected && SkuSelectHelper.isSpecAvailable(this.food, map)) {
                    this.selection.setSpec(spec.name, option);
                }
            }
        }

    }

    /**
     * Unlike specs, attributes are not checked for availability; the last flagged option of each
     * attribute is kept.
     */
    private void applyAttrs() {
        Iterator i$ = this.specs.attrList.iterator();

        while (i$.hasNext()) {
            MultiSpecsLayout.SpecData.Spec spec = (MultiSpecsLayout.SpecData.Spec) i$.next();
            this.selection.setAttr(spec.name, (MultiSpecsLayout.SpecData.Spec.Option) null);
            Iterator i$1 = spec.options.iterator();

            while (i$1.hasNext()) {
                MultiSpecsLayout.SpecData.Spec.Option option = (MultiSpecsLayout.SpecData.Spec.Option) i$1.next();
                if (option.selected) {
                    this.selection.setAttr(spec.name, option);
                }
            }
        }

    }

    /**
     * Multi-select ingredient groups are stored as attribute lists, and all other groups as single
     * spec choices, both keyed by group name.
     */
    private void applyIngredients() {
        Iterator i$ = this.specs.groupList.iterator();

        while (i$.hasNext()) {
            MultiSpecs2Layout.Specs.IngredientGroup group = (MultiSpecs2Layout.Specs.IngredientGroup) i$.next();
            if (group instanceof MultiIngredientGroup && ((MultiIngredientGroup) group).multiSelect) {
                this.applyIngredientGroup(group);
            } else {
                this.applySpecGroup(group);
            }
        }

    }

    private void applySpecGroup(MultiSpecs2Layout.Specs.IngredientGroup group) {
        MultiSpecsLayout.SpecData.Spec spec = this.findSingleSpec(group);
        if (spec != null) {
            // A required group gets an empty entry so it stays present even with nothing picked;
            // an optional group is left out unless an option is chosen.
            if (group.required) {
                this.selection.setSpecs(group.name, (Map) null);
            }

            Map<String, MultiSpecsLayout.SpecData.Spec.Option> values = new HashMap();
            Iterator options = spec.options.iterator();

            while (options.hasNext()) {
                MultiSpecsLayout.SpecData.Spec.Option option = (MultiSpecsLayout.SpecData.Spec.Option) options.next();
                if (option.selected) {
                    // Keyed by the spec name, so if several options are flagged only the last one
                    // remains.
                    values.put(spec.name, option);
                }
            }

            if (!values.isEmpty()) {
                this.selection.setSpecs(group.name, values);
            }
        }

    }

    /**
     * Collects every flagged option in list order, so one group can hold several choices under its
     * single spec name.
     */
    private void applyIngredientGroup(MultiSpecs2Layout.Specs.IngredientGroup group) {
        MultiSpecsLayout.SpecData.Spec spec = this.findSingleSpec(group);
        if (spec != null) {
            if (group.required) {
                this.selection.setAttrs(group.name, (Map) null);
            }

            Map<String, List<MultiSpecsLayout.SpecData.Spec.Option>> values = new HashMap();
            List attrOptions = null;
            Iterator i$ = spec.options.iterator();

            while (i$.hasNext()) {
                MultiSpecsLayout.SpecData.Spec.Option option = (MultiSpecsLayout.SpecData.Spec.Option) i$.next();
                if (option.selected) {
                    if (attrOptions == null) {
                        attrOptions = new ArrayList();
                    }

                    ((List) attrOptions).add(option);
                }
            }

            // An empty list is never stored, so a group with nothing picked keeps only the empty
            // entry added for required groups.
            if (attrOptions != null && !((List) attrOptions).isEmpty()) {
                values.put(spec.name, attrOptions);
            }

            if (!values.isEmpty()) {
                this.selection.setAttrs(group.name, values);
            }
        }

    }

    private MultiSpecsLayout.SpecData.Spec findSingleSpec(MultiSpecs2Layout.Specs.IngredientGroup group) {
        return group.specs != null && group.specs.size() == 1 ? (MultiSpecsLayout.SpecData.Spec) group.specs.get(0) : null;
    }

    /**
     * Requests made while the animator is running are ignored, so repeated taps on close or buy do
     * not stack animations.
     */
    private void animatePanelVisibility(final boolean show) {
        if (this.heightAnimator == null || !this.heightAnimator.isRunning()) {
            int height = this.panelLayout.getHeight();
            if (this.heightAnimator == null) {
                this.heightAnimator = ValueAnimator.ofFloat(new float[]{(float) height, 0.0F});
            }

            this.heightAnimator.setDuration(ANIMATION_DURATION);
            // The animator always runs from height to 0. Reversing the interpolator turns that
            // into 0 to height for hiding: at the start it maps 0 to delegate(1) = 1, giving
            // translation 0, and at the end it gives translation height.
            this.heightAnimator.setInterpolator(show ? INTERPOLATOR : new ReversedInterpolator(INTERPOLATOR));
            this.heightAnimator.addUpdateListener(new SelectFoodSkuActivity4.PanelUpdateListener(height));
            this.heightAnimator.addListener(new SelectFoodSkuActivity4.PanelAnimatorListener(show));
            this.heightAnimator.start();
        }
    }

    private void setPanelTranslation(float translation) {
        this.panelLayout.setTranslationY(translation);
    }

    private void setBackgroundAlpha(float alpha) {
        this.backgroundView.setAlpha(alpha);
    }

    /**
     * progress is 0 when the panel is fully shown and 1 when it is hidden. The item's view
     * therefore shrinks to 0.9 while the panel is open and returns to 1.0 as it closes; halfway it
     * is 0.95.
     */
    private void setItemScaleValue(float progress) {
        if (this.itemViewHolder != null) {
            View imageView = this.itemViewHolder.getView();
            if (imageView != null) {
                imageView.setScaleX(0.9F + 0.1F * progress);
                imageView.setScaleY(0.9F + 0.1F * progress);
            }
        }

    }

    /**
     * Does nothing if either argument is null, which leaves the panel open.
     */
    private void submitCart(SpecFood specFood, HashSet<FoodAttr> attrs) {
        if (specFood != null && attrs != null) {
            if (this.requestCode != -1) {
                SkuSelectedEvent event = new SkuSelectedEvent(specFood, attrs, this.food.getSelectedIngredientDetails());
                event.setShopId(this.food.getShopId());
                // Reads requestCode from the intent again, defaulting to 0, rather than using the
                // field; on this path the field is already known to be other than -1.
                event.setRequestCode(this.getIntent().getIntExtra("requestCode", 0));
                event.setFood(this.food);
                event.setSelectedSpecs(this.food.getSelectedSpecs());
                EventBus2.getInstance().post(event);
            } else {
                // The direct cart path sends skuId and id taken from the first spec food in the
                // list.
                HashMap<String, Object> arg = new HashMap<>();
                arg.put("step", 1);
                arg.put("skuId", ((SpecFood) this.food.getSpecFoods().get(0)).getSkuId());
                arg.put("id", this.food.getFoodId());
                arg.put("attrs", attrs);
                arg.put("ingredients", this.food.getSelectedIngredientDetails());
                arg.put("specs", this.food.getSelectedSpecs());
                arg.put("foodType", 0);
                arg.put("itemId", this.itemId);
                // This second put replaces the earlier food id under the same key, so the cart
                // receives the first spec food's food id.
                arg.put("id", ((SpecFood) this.food.getSpecFoods().get(0)).getFoodId());
                this.cart.addFood(this.food.getShopId(), arg, this.getContext(), null, null);
            }

            // Set before hiding so that finish, called at the end of the slide-out, posts the
            // add-to-cart tracking event.
            this.finishAction = this::trackAddToCart;
            this.animatePanelVisibility(false);
        }

    }

    /**
     * Posts the food ids on the event bus once a purchase has been submitted and the activity is
     * finishing.
     */
    public final void trackAddToCart() {
        FoodIdsEvent trackEvent = new FoodIdsEvent(this.food.getFoodIds());
        EventBus2.getInstance().post(trackEvent);
    }

    public class SelectionListener implements SkuDetailFlowSelector.OnSelectListener {
        private SelectionListener() {
        }

        @Override
        public void onItemSelected(SkuDetailFlowSelector.ItemView v, int position, boolean selected) {
            if (v != null && v.item != null) {
                // The flag written here is the state initSelectionState reads, so it must be
                // updated before onSelectedChanged rebuilds.
                v.item.option.selected = selected;
            }

            SelectFoodSkuActivity4.this.updateSpecSelection(position);
        }

        @Override
        public void onSelectRejected(SkuDetailFlowSelector.ItemView v, int position, SkuDetailFlowSelector.RejectReason reason) {
            // Only a reason reporting too many selections shows a long toast with the limit; any
            // other rejection is silent.
            if (reason instanceof SkuDetailFlowSelector.MaxCountReason) {
                String desc = String.format("最多选%d件哦", new Object[]{((SkuDetailFlowSelector.MaxCountReason) reason).getMaxSelectCount()});
                Toast.makeText(SelectFoodSkuActivity4.this.getContext(), desc, 1).show();
            }

        }

        @Override
        public void onSelectedChanged(List<SkuDetailFlowSelector.Item> roots) {
            MistHelper.LogD(SelectFoodSkuActivity4.this.TAG, "onSelectedChanged");
            // Rebuilds the whole selection, hands it to the food, and refreshes the info area with
            // the spec food it now resolves to.
            SelectFoodSkuActivity4.this.initSelectionState();
            SelectFoodSkuActivity4.this.food.setSelectedFood(SelectFoodSkuActivity4.this.selection);
            SelectFoodSkuActivity4.this.foodInfoLayout.update(SelectFoodSkuActivity4.this.food, SelectFoodSkuActivity4.this.food.getSpecFood());
            boolean enable = true;

            // The buy button stays enabled only if every food returned by getFoods can be
            // purchased; an empty list leaves it enabled.
            for (SpecFoodResult item : SelectFoodSkuActivity4.this.food.getFoods()) {
                if (!item.canSelectedPurchase()) {
                    enable = false;
                    break;
                }
            }

            SelectFoodSkuActivity4.this.priceText.setEnabled(enable);
        }

    }

    public class BuyClickListener extends SingleClickListener {
        private BuyClickListener() {
        }

        @Override
        public void onSingleClick(View v) {
            SpecFood specFood = SelectFoodSkuActivity4.this.food.getSpecFood();
            HashSet<FoodAttr> attrs = SelectFoodSkuActivity4.this.food.getSelectedAttrs();
            SelectFoodSkuActivity4.this.trackBuyButton(v, SelectFoodSkuActivity4.this.food, specFood);
            // Tracking runs before submitCart, so the click is recorded even when submitCart gets
            // a null spec food or attributes and does nothing.
            SelectFoodSkuActivity4.this.submitCart(specFood, attrs);
        }

    }

    /**
     * Plays the delegate interpolator backwards.
     */
    public static class ReversedInterpolator implements TimeInterpolator {

        /**
         * The easing curve that is evaluated with its input mirrored.
         */
        private TimeInterpolator delegate;

        public ReversedInterpolator(TimeInterpolator interpolator) {
            this.delegate = interpolator;
        }

        @Override
        public float getInterpolation(float v) {
            // For v in [0, 1], Math.abs(v - 1) equals 1 - v, so for example v = 0.25 returns
            // delegate(0.75).
            return this.delegate.getInterpolation(Math.abs(v - 1.0F));
        }

    }

    /**
     * A hide animation ends in finish(); a show animation only makes the panel visible.
     */
    public class PanelAnimatorListener extends AnimatorListenerAdapter {
        private final boolean show;

        public PanelAnimatorListener(boolean show) {
            this.show = show;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!this.show) {
                SelectFoodSkuActivity4.this.finish();
            }

        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Makes the panel visible at the first frame of either slide.
            SelectFoodSkuActivity4.this.panelLayout.setVisibility(View.VISIBLE);
        }
    }

    public class PanelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final int height;

        public PanelUpdateListener(int height) {
            this.height = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float translation = (Float) animation.getAnimatedValue();
            // progress is 0 with the panel fully in place and 1 when it has moved down by its full
            // height. For example, height 800 and translation 200 give progress 0.25, background
            // alpha 0.75 and item scale 0.925.
            float progress = translation / (float) this.height;
            SelectFoodSkuActivity4.this.setPanelTranslation(translation);
            SelectFoodSkuActivity4.this.setBackgroundAlpha(1.0F - progress);
            SelectFoodSkuActivity4.this.setItemScaleValue(progress);
        }
    }
}
