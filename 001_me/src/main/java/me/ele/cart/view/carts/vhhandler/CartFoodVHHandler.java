/*
 * Shows one food row of a cart list in a RecyclerView. The handler accepts CartItemModel items,
 * builds a CartFoodViewHolder from a layout through ViewHolderFactory, and hands binding to the
 * holder's bindData. bindData reads the row's CartContext and CartFood and fills the name, image,
 * bundled-food tag, price, spec lines, quantity and set-meal subtitle. It also applies enabled or
 * disabled styling and installs the click and long-click listeners. A click opens the restaurant
 * and logs a tracking event, while a long click is passed to the context's listener.
 */
package me.ele.cart.view.carts.vhhandler;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeUtil;
import me.ele.base.utils.TextUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartItemModel;
import me.ele.cart.view.utils.CartSpecFormatter;
import me.ele.component.widget.NumTextView;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartFoodGroup;
import me.ele.service.shopping.model.ServerCartFoodItem;

public class CartFoodVHHandler extends CartViewHandler {

    /**
     * The list uses this to pick a handler for an item, and since only CartItemModel passes, the
     * casts in the bind methods below hold.
     */
    @Override
    public boolean accepts(Object item) {
        return item instanceof CartItemModel;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item, Object extra) {
        bindItem((CartFoodViewHolder) holder, (CartItemModel) item, extra);
    }

    @Override
    public void bindViewHolderWithExtras(RecyclerView.ViewHolder holder, Object item, Object extra, Object extraItem) {
        bindItemWithExtras((CartFoodViewHolder) holder, (CartItemModel) item, extra, extraItem);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    public void bindItem(CartFoodViewHolder holder, CartItemModel itemModel, Object extra) {
        holder.bindData(itemModel, extra);
    }


    public void bindItemWithExtras(CartFoodViewHolder holder, CartItemModel itemModel, Object extra, Object extraContext) {

    }

    /**
     * ViewHolderFactory inflates the given layout under parent and wraps it in a
     * CartFoodViewHolder.
     */
    public CartFoodViewHolder newViewHolder(ViewGroup parent) {
        return ViewHolderFactory.create(CartFoodViewHolder.class, parent, 2131493206);
    }

    public static class CartFoodViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131494316)
        public RelativeLayout rootLayout;

        @BindView(2131493673)
        public RoundedImageView foodImageView;

        @BindView(2131493677)
        public TextView foodNameView;

        @BindView(2131494433)
        public LinearLayout specContainer;

        @BindView(2131494206)
        public NumTextView priceView;

        @BindView(2131494380)
        public TextView setMealView;

        @BindView(2131494246)
        public TextView qtyView;

        @BindView(2131494764)
        public TextView tyingFoodTagView;

        public CartFoodViewHolder(View itemView) {
            super(itemView);
            // The view fields stay null until this injection runs, so bindData relies on the
            // constructor having finished.
            ViewInjector.inject(this, itemView);
        }

        /**
         * Holders are recycled, so every view is reset on each call: hidden views get explicit
         * GONE branches and both listeners are replaced. cartContext and cartFood are final
         * because the listeners capture them.
         */
        public void bindData(final CartItemModel itemModel, Object extra) {
            final CartContext cartContext = itemModel.getCartContext();
            final CartFood cartFood = itemModel.getCartFood();

            foodNameView.setText(cartFood.getName());
            setItemEnabled(cartContext.isEnabled());
            loadFoodImage(cartFood.getImageHash());
            showTyingFoodTag(cartFood.isTyingFood());
            showPrice(cartFood);
            showSpecs(cartFood, cartContext.isEnabled());
            showQuantity(itemModel);

            // Only a ServerCartFoodItem with a package SKU shows the set-meal subtitle; every
            // other row hides it so a recycled row never keeps an old subtitle.
            if (cartFood instanceof ServerCartFoodItem && ((ServerCartFoodItem) cartFood).hasPackageSku()) {
                setMealView.setVisibility(View.VISIBLE);
                setMealView.setText(((ServerCartFoodItem) cartFood).getSubTitle());
            } else {
                setMealView.setVisibility(View.GONE);
            }

            // Returning true consumes the long press even when the context has no listener, so a
            // long press never also counts as a click.
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (cartContext.getLongClickListener() != null) {
                        cartContext.getLongClickListener().onItemLongClick(cartContext.getRestaurantId(), cartContext.getCartId(), itemModel);
                    }
                    return true;
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A restaurant scheme on the food takes priority; otherwise the catering route
                    // opens with the restaurant id, the food id, the food's group id as
                    // category_id, and the cart type.
                    if (TextUtil.isNotEmpty(cartFood.getRestaurantScheme())) {
                        SchemeUtil.open(v.getContext(), cartFood.getRestaurantScheme());
                    } else {
                        UrlRouter.from(v.getContext(), "eleme://catering")
                                .putParam("restaurant_id", cartContext.getRestaurantId())
                                .putParam("target_food_id", cartFood.getFoodId())
                                .putParam("category_id", cartFood.getGroupId())
                                .putParam("type", cartContext.getType())
                                .open();
                    }
                    // The tracking event runs after either navigation path, carrying the
                    // restaurant id and fixed flags.
                    Map<String, String> args = new ArrayMap<>();
                    args.put("restaurant_id", cartContext.getRestaurantId());
                    args.put("is_shop", "1");
                    args.put("gandalf_id", "100087");
                    UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ShopCell", args, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shoppingCartShopList";
                        }

                        @Override
                        public String getSpmd() {
                            // The position is zero-based, so it is reported one-based: position 0
                            // is sent as "1".
                            return String.valueOf(cartContext.getPosition() + 1);
                        }
                    });
                }
            });
        }

        /**
         * Without an image the view is made INVISIBLE rather than GONE, so it still takes its
         * space and the text beside it stays aligned. The corner, border and colour settings are
         * reapplied on every bind before loading.
         */
        private void loadFoodImage(String imageUrl) {
            if (TextUtil.isNotEmpty(imageUrl)) {
                foodImageView.setVisibility(View.VISIBLE);
                foodImageView.setCornerRadius(ResourceUtil.getDimension(2131165454));
                foodImageView.setBorderWidth(0.5f);
                foodImageView.setBorderColor(ResourceUtil.getColor(2131100079));

                ImageLoader.load(imageUrl).into(foodImageView);
            } else {
                foodImageView.setVisibility(View.INVISIBLE);
            }
        }

        private void showTyingFoodTag(boolean hasTyingFood) {
            if (hasTyingFood) {
                tyingFoodTagView.setVisibility(View.VISIBLE);
            } else {
                tyingFoodTagView.setVisibility(View.GONE);
            }
        }

        /**
         * Prices are compared within 1e-6 so rounding noise in the doubles does not count as a
         * discount. When they differ, the text becomes the original price, two spaces, then the
         * discounted price, and offset marks where the discounted part starts. For example, with
         * formatted prices of 4 and 3 characters the text has 9 characters and offset is 6. The
         * 10dp span then covers character 6 and bold covers 6 to 9. With equal prices offset stays
         * 0.
         */
        private void showPrice(CartFood cartFood) {
            double originalPrice = cartFood.getTotalOriginalPrice();
            double price = cartFood.getTotalDiscountPrice();
            String text = TextUtil.formatPrice(price);
            SpannableString displayText = new SpannableString(text);
            int offset = 0;
            // A differing original price is shown struck through in front of the discounted one
            if (Math.abs(originalPrice - price) > Math.pow(10, -6)) {
                String originalText = TextUtil.formatPrice(originalPrice);
                text = originalText + "  " + text;
                displayText = new SpannableString(text);

                offset = originalText.length() + "  ".length();
                displayText.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp2px(10f)), 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(2131100060)), 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayText.setSpan(new StrikethroughSpan(), 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Shrinks only the first character of the shown price; this needs the formatted price
            // to be non-empty, since the span end offset + 1 must not exceed the text length.
            displayText.setSpan(new AbsoluteSizeSpan(DisplayUtil.dp2px(10f)), offset, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayText.setSpan(new StyleSpan(Typeface.BOLD), offset, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(displayText);
        }

        /**
         * Sub foods give one line each. Otherwise cartFood is cast to CartFoodGroup for a single
         * spec line, so a food with no sub foods must be a CartFoodGroup or the cast fails.
         */
        private void showSpecs(CartFood cartFood, boolean enabled) {
            // Clears the spec lines left from the row's previous binding before rebuilding them.
            specContainer.removeAllViews();
            specContainer.setVisibility(View.VISIBLE);
            List<CharSequence> specs;
            if (CollectionUtils.isNotEmpty(cartFood.getSubSuperFoodList())) {
                specs = CartSpecFormatter.formatSubFoods(cartFood.getSubSuperFoodList());
            } else {
                specs = Arrays.asList(new CharSequence[]{CartSpecFormatter.formatSpec((CartFoodGroup) cartFood)});
            }

            if (CollectionUtils.isEmpty(specs)) {
                specContainer.setVisibility(View.GONE);
                return;
            }
            // Empty entries are skipped, so the container can end up with no children even when
            // specs is non-empty; the check after the loop handles that case.
            for (CharSequence spec : specs) {
                if (!TextUtil.isEmpty(spec)) {
                    TextView specView = new TextView(getItemView().getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 8 below each line is not scaled by screen
                    // density, unlike the 11 from setTextSize, which is in sp.
                    layoutParams.setMargins(0, 0, 0, 8);
                    specView.setLayoutParams(layoutParams);
                    specView.setText(spec);
                    specView.setTextSize(11f);
                    specView.setIncludeFontPadding(true);
                    specView.setLineSpacing(0f, 1.1f);
                    specView.setTextColor(ResourceUtil.getColor(enabled ? 2131100061 : 2131100070));
                    specContainer.addView(specView);
                }
            }
            specContainer.setVisibility(specContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        private void showQuantity(CartItemModel itemModel) {
            CartFood cartFood = itemModel.getCartFood();
            // Explicit quantity text from the model wins over the numeric quantity; with no text
            // and a quantity of 3, the view reads "x3".
            if (TextUtil.isNotEmpty(itemModel.getQuantityText())) {
                qtyView.setText("x" + itemModel.getQuantityText());
            } else {
                qtyView.setText("x" + cartFood.getQuantity());
            }
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Disabling the row also disables its root layout, swaps the name, background and price
         * colours, and halves the tag's opacity. bindData calls this on every bind, so a recycled
         * row takes the current state.
         */
        public void setItemEnabled(boolean enabled) {
            rootLayout.setEnabled(enabled);
            foodNameView.setTextColor(ResourceUtil.getColor(enabled ? 2131100048 : 2131100061));
            rootLayout.setBackgroundColor(ResourceUtil.getColor(enabled ? 2131100754 : 2131100088));
            priceView.setTextColor(ResourceUtil.getColor(enabled ? 2131100340 : 2131100060));
            tyingFoodTagView.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
