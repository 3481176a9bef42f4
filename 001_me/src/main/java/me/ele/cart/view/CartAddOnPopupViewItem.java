/*
 * Renders one add-on product row in a popup. The row has an image with an optional note badge, a
 * title, a current price and a struck-through original price, a row of tag chips, and a quantity
 * control. setData first resets every view through clear(), which also returns tag TextViews to a
 * reuse stack. It then fills the views from an AddOnItemModel and sends an exposure event. Add and
 * remove actions on the quantity control go through a per-bind listener list, which sends click
 * events with the same id parameters and the 1-based position. Tag views are recycled between
 * binds: clearTags moves active views onto viewStack, and obtainTagView pops them back.
 */
package me.ele.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrls;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewIdGenerator;
import me.ele.cart.R;
import me.ele.cart.model.AddOnProduct;
import me.ele.cart.operation.custom.CartOperation;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.CartSelection;

public class CartAddOnPopupViewItem extends ConstraintLayout {

    private EleImageView imageView;
    private EleImageView imageNoteView;
    private TextView imageNoteTextView;
    private TextView titleView;
    private TextView originalPriceView;
    private TextView priceView;
    private TextView priceSymbolView;
    private FoodOperationView foodOperationView;
    /**
     * Replaced with a fresh instance on every bind; clear() empties the previous one so its
     * tracking callbacks stop reporting.
     */
    private OperationListenerList mOnFoodOperationListenerWrapper;
    /**
     * Kept so updatePrice and updateTags can read the current item after setData stores it.
     */
    private AddOnItemModel model;

    /**
     * Tag views detached from this layout and waiting for reuse; obtainTagView pops from here
     * before creating new ones.
     */
    private Stack<TextView> viewStack = new Stack<>();
    /**
     * Tag views currently attached, in model order; this order becomes the left-to-right order of
     * the tag chain.
     */
    private ArrayList<TextView> activeViewList = new ArrayList<>();

    public CartAddOnPopupViewItem(Context context) {
        super(context);
        init();
    }

    public CartAddOnPopupViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartAddOnPopupViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and caches its children; every other method relies on
     * these fields, so it runs from each constructor before any setData.
     */
    public void init() {
        inflate(getContext(), R.layout.cart_add_on_popup_item, this);
        imageView = findViewById(R.id.cart_add_on_popup_item_image);
        imageNoteView = findViewById(R.id.cart_add_on_popup_item_image_note);
        imageNoteTextView = findViewById(R.id.cart_add_on_popup_item_image_note_tv);
        titleView = findViewById(R.id.cart_add_on_popup_item_title);
        priceView = findViewById(R.id.cart_add_on_popup_item_price);
        priceSymbolView = findViewById(R.id.cart_add_on_popup_item_price_symbol);
        originalPriceView = findViewById(R.id.cart_add_on_popup_item_original_price);
        originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        foodOperationView = findViewById(R.id.cart_add_on_popup_item_food_operation);
    }

    /**
     * clear() runs before the null check, so passing null leaves the row blank with no tags and no
     * listener. position is the 0-based index, reported to tracking as position + 1.
     */
    public void setData(AddOnItemModel model, final int position) {
        this.model = model;
        clear();
        if (model == null) {
            return;
        }
        final Map utParams = buildUtParams(model.restaurantId, model.food);
        updateView(utParams, position);
    }

    private void updateView(final Map utParams, final int position) {
        imageView.setImageUrl(model.imageUrl);
        imageNoteView.setImageUrl(model.imageNoteUrl);
        if (StringUtils2.isNotBlank(model.imageNoteText)) {
            imageNoteTextView.setVisibility(VISIBLE);
            imageNoteTextView.setText(model.imageNoteText);
            imageNoteTextView.setTextColor(model.imageNoteTextColor);
            // Color.TRANSPARENT is 0, so the default model skips this block and keeps the null
            // background set by clear().
            if (model.imageNoteBackgroundColor != 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(model.imageNoteBackgroundColor);
                int radius = DensityUtils.dp2px(4);
                // only the bottom corners are rounded
                drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                imageNoteTextView.setBackgroundDrawable(drawable);
            }
        }
        titleView.setText(model.title);
        foodOperationView.update(model.food, model.restaurantId, true, true, true);
        // A new wrapper per bind captures this bind's utParams and position for the click tracking
        // below.
        mOnFoodOperationListenerWrapper = new OperationListenerList();
        mOnFoodOperationListenerWrapper.addListener(new CartOperation() {
            @Override
            public void onAdd(CartItem item) {
                // action_id "1" marks an add; onRemove reports "2".
                trackClick(foodOperationView, utParams, position, "1");
            }

            @Override
            public void onRemove(CartItem item) {
                trackClick(foodOperationView, utParams, position, "2");
            }

            @Override
            public void onSelect(CartSelection selection) {
            }
        });
        foodOperationView.setOnFoodOperationListener(mOnFoodOperationListenerWrapper);
        updatePrice();
        updateTags();
        // The exposure event is sent once per setData call with a non-null model.
        trackFoodExposure(this, utParams, position);
    }

    /**
     * Adds each id only when it is non-empty, and adds item_id only when the food is an
     * AddOnProduct. Example: an empty restaurantId with food id "f1" and no sku gives just
     * {food_id=f1}.
     */
    private Map buildUtParams(final String restaurantId, final CartItem item) {
        Map params = new ArrayMap();
        if (!TextUtils.isEmpty(restaurantId)) {
            params.put("restaurant_id", restaurantId);
        }
        if (item != null) {
            String foodId = item.getFoodId();
            if (!TextUtils.isEmpty(foodId)) {
                params.put("food_id", foodId);
            }
            String skuId = item.getSkuId();
            if (!TextUtils.isEmpty(skuId)) {
                params.put("sku_id", skuId);
            }
            if (item instanceof AddOnProduct) {
                String itemId = ((AddOnProduct) item).getId();
                if (!TextUtils.isEmpty(itemId)) {
                    params.put("item_id", itemId);
                }
            }
        }
        return params;
    }

    /**
     * Copies the ids into a fresh map, so a null map yields an empty parameter set. The spmd is
     * position + 1, so position 0 is reported as "1".
     */
    private static void trackFoodExposure(View view, Map map, final int position) {
        Map<String, String> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        UTTrackerUtil.trackExpo("exposure_couyicoufood", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }

            @Override
            public String getSpmc() {
                return "couyicoufood";
            }
        });
    }

    /**
     * Same copy and spm values as the exposure event, plus action_id. The action_id is added after
     * the copy, so it replaces any action_id already in the map.
     */
    private static void trackClick(View view, Map map, final int position, final String actionId) {
        Map<String, String> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        params.put("action_id", actionId);
        UTTrackerUtil.trackClick(view, "click_addcouyicoufood", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return String.valueOf(position + 1);
            }

            @Override
            public String getSpmc() {
                return "couyicoufood";
            }
        });
    }

    /**
     * A negative value means the price is absent. The model defaults are -1, so those views stay
     * GONE from clear(). Zero counts as present and shows "0". The currency symbol is shown only
     * together with the current price.
     */
    private void updatePrice() {
        if (model.price >= 0) {
            priceView.setText(formatPrice(model.price));
            priceView.setVisibility(VISIBLE);
            priceSymbolView.setVisibility(VISIBLE);
        }
        if (model.originalPrice >= 0) {
            originalPriceView.setText(formatPrice(model.originalPrice));
            originalPriceView.setVisibility(VISIBLE);
        }
    }

    /**
     * "0.##" prints at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives
     * "12.5", and 3.456 gives "3.46".
     */
    private String formatPrice(final double price) {
        DecimalFormat format = new DecimalFormat("0.##");
        return format.format(price);
    }

    /**
     * Null entries are skipped. Each remaining tag is styled, attached as a child and recorded
     * before updateTagChain, which needs the views attached and listed to build their constraints.
     */
    private void updateTags() {
        if (model == null) {
            return;
        }
        if (model.tags == null) {
            return;
        }
        if (model.tags.isEmpty()) {
            return;
        }
        for (ItemTag tag : model.tags) {
            if (tag == null) {
                continue;
            }
            TextView view = obtainTagView();
            updateTagView(tag, view);
            addView(view);
            activeViewList.add(view);
        }
        updateTagChain();
    }

    /**
     * Padding is reset to zero first because a recycled view may still carry the previous tag's
     * padding. A null padding therefore means no padding.
     */
    private void updateTagView(final ItemTag tag, TextView view) {
        view.setText(tag.text);
        view.setTextColor(tag.textColor);
        view.setPadding(0, 0, 0, 0);
        if (tag.padding != null) {
            view.setPadding(tag.padding.left, tag.padding.top, tag.padding.right, tag.padding.bottom);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(tag.backgroundColor);
        drawable.setStroke(tag.strokeWidth, tag.strokeColor);
        // GradientDrawable expects one x/y radius pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{
                tag.radiusTopLeft, tag.radiusTopLeft,
                tag.radiusTopRight, tag.radiusTopRight,
                tag.radiusBottomRight, tag.radiusBottomRight,
                tag.radiusBottomLeft, tag.radiusBottomLeft,
        });
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Starts from a clone of the current constraints so the layout's own constraints stay intact.
     * Each tag is placed 7dp below the title and tied to the parent bottom with a 14dp margin.
     */
    private void updateTagChain() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        final int[] viewIds = new int[activeViewList.size()];
        for (int i = 0; i < activeViewList.size(); i++) {
            TextView view = activeViewList.get(i);
            viewIds[i] = view.getId();
            set.connect(view.getId(), ConstraintSet.TOP, R.id.cart_add_on_popup_item_title, ConstraintSet.BOTTOM, DensityUtils.dp2px(7));
            set.setMargin(view.getId(), ConstraintSet.BOTTOM, DensityUtils.dp2px(14));
            set.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        if (activeViewList.size() >= 2) {
            // A packed chain runs from the title's left edge to the parent's right edge. A bias of
            // 0 on the first tag pushes the whole packed group to the left, so tags start under
            // the title.
            set.createHorizontalChain(R.id.cart_add_on_popup_item_title, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, viewIds, null, ConstraintSet.CHAIN_PACKED);
            set.setHorizontalBias(viewIds[0], 0f);
            // The first tag has no left margin so it lines up with the title; each following tag
            // gets 6dp of spacing.
            for (int i = 0; i < viewIds.length; i++) {
                int id = viewIds[i];
                if (i > 0) {
                    set.setMargin(id, ConstraintSet.LEFT, DensityUtils.dp2px(6));
                } else {
                    set.setMargin(id, ConstraintSet.LEFT, 0);
                }
            }
        } else if (!activeViewList.isEmpty()) {
            int id = activeViewList.get(0).getId();
            set.setMargin(id, ConstraintSet.LEFT, 0);
            set.connect(id, ConstraintSet.LEFT, R.id.cart_add_on_popup_item_title, ConstraintSet.LEFT);
            set.setHorizontalBias(id, 0f);
        }
        set.applyTo(this);
    }

    /**
     * New views get wrap_content size, 10sp text set in pixels, and a generated id. The id is
     * required because ConstraintSet keys constraints by view id. Recycled views keep their id, so
     * constraints can be rebuilt for them.
     */
    private TextView obtainTagView() {
        TextView view;
        if (viewStack != null && !viewStack.isEmpty()) {
            view = viewStack.pop();
        } else {
            view = new TextView(getContext());
            view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(10));
            view.setId(ViewIdGenerator.generateViewId());
        }
        return view;
    }

    /**
     * Returns every view to its empty, hidden state so a reused row shows nothing from the
     * previous item. It also detaches the food and listener from the quantity control.
     */
    private void clear() {
        imageView.setImageUrl((ImageUrls) null);
        imageNoteView.setImageUrl((ImageUrls) null);
        imageNoteTextView.setVisibility(GONE);
        imageNoteTextView.setBackgroundDrawable(null);
        titleView.setText(null);
        priceSymbolView.setVisibility(GONE);
        priceView.setText(null);
        priceView.setVisibility(GONE);
        originalPriceView.setText(null);
        originalPriceView.setVisibility(GONE);
        foodOperationView.update(null, null, false, false, false);
        foodOperationView.setOnFoodOperationListener(null);
        if (mOnFoodOperationListenerWrapper != null) {
            mOnFoodOperationListenerWrapper.clearListeners();
        }
        clearTags();
    }

    /**
     * Detaches each active tag view and pushes it onto viewStack, then empties the active list so
     * the next updateTags starts with no tags.
     */
    private void clearTags() {
        if (activeViewList == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        for (TextView view : activeViewList) {
            if (view == null) {
                continue;
            }
            set.clear(view.getId());
            removeView(view);
            viewStack.push(view);
        }
        activeViewList.clear();
    }

    /**
     * Plain data for one row. price and originalPrice default to -1, which keeps those price views
     * hidden. The TRANSPARENT note background means no badge background is drawn.
     */
    public static class AddOnItemModel {
        public ImageUrls imageNoteUrl;
        public ImageUrls imageUrl;
        public String title;
        public ArrayList<ItemTag> tags;
        public String imageNoteText;
        @ColorInt
        public int imageNoteTextColor = Color.WHITE;
        @ColorInt
        public int imageNoteBackgroundColor = Color.TRANSPARENT;
        public double price = -1;
        public double originalPrice = -1;
        public CartItem food;
        public String restaurantId;
        public CartOperation listener;
    }

    /**
     * Style of one tag chip. The radii default to 0, which gives square corners, and a null
     * padding means no padding.
     */
    public static class ItemTag {
        public String text;
        @ColorInt
        public int textColor;
        @ColorInt
        public int backgroundColor;
        @ColorInt
        public int strokeColor;
        public int strokeWidth;
        public float radiusTopLeft;
        public float radiusTopRight;
        public float radiusBottomRight;
        public float radiusBottomLeft;
        public Rect padding;

        public ItemTag() {
        }

        public ItemTag(final String text, final int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        /**
         * Uses the same radius for all four corners.
         */
        public void setCornerRadius(final float radius) {
            this.radiusTopLeft = radius;
            this.radiusTopRight = radius;
            this.radiusBottomRight = radius;
            this.radiusBottomLeft = radius;
        }
    }

    /**
     * Forwards each cart callback to every registered listener in the order they were added; a
     * listener added twice is called twice.
     */
    public static class OperationListenerList implements CartOperation {
        private List<CartOperation> listeners = new ArrayList<CartOperation>();

        public void addListener(final CartOperation listener) {
            listeners.add(listener);
        }

        public void clearListeners() {
            listeners.clear();
        }

        @Override
        public void onAdd(CartItem item) {
            for (CartOperation listener : listeners) {
                listener.onAdd(item);
            }
        }

        @Override
        public void onRemove(CartItem item) {
            for (CartOperation listener : listeners) {
                listener.onRemove(item);
            }
        }

        @Override
        public void onSelect(CartSelection selection) {
            for (CartOperation listener : listeners) {
                listener.onSelect(selection);
            }
        }
    }
}
