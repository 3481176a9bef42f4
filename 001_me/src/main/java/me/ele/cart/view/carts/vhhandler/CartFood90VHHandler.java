/*
 * Shows one food row of the shopping cart list: the handler accepts CartItemModel items, creates a
 * CartFoodViewHolder from the ct_cart_item_cart_food layout and passes each model to bindData.
 * bindData reads the CartContext and CartFood from the model and fills, in turn, the name, image,
 * tag, prices, spec lines, quantity and quantity tip. It then sets fresh tap and long-press
 * handlers and dims the row when the context is disabled. A tap opens the restaurant page and
 * sends a tracking event, a long press goes to the context's food listener, and gift items (food
 * type 5) get a toast instead.
 */
package me.ele.cart.view.carts.vhhandler;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.util.CartColorUtils;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartItemModel;
import me.ele.cart.view.tag.DjTagView;
import me.ele.cart.view.utils.CartSpecFormatter;
import me.ele.component.widget.NumTextView;
import me.ele.router.UrlRouter;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartFoodGroup;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.TagCO;
import me.ele.service.shopping.model.QuantityTip;

public class CartFood90VHHandler extends CartViewHandler<CartFood90VHHandler.CartFoodViewHolder, CartItemModel> {


    @Override
    public void bindFood(CartFood90VHHandler.CartFoodViewHolder vh, CartItemModel item, Object payload) {
        vh.bindData(item, payload);
    }

    /**
     * Binds nothing, so a holder passed only through this method keeps what it showed before;
     * bindFood is the method that fills it.
     */
    @Override
    public void bindFoodWithExtra(CartFood90VHHandler.CartFoodViewHolder vh, CartItemModel item, Object payload, Object extra) {
        //nothing
    }

    public CartFood90VHHandler.CartFoodViewHolder createFoodViewHolder(ViewGroup parent) {
        // The layout given here has to contain every view id that the holder's binding looks up.
        CartFood90VHHandler.CartFoodViewHolder vh = ViewHolderFactory.create(CartFood90VHHandler.CartFoodViewHolder.class, parent, R.layout.ct_cart_item_cart_food);
        return vh;
    }

    @Override
    public boolean accepts(Object item) {
        // Any CartItemModel is accepted, whatever kind of food it carries.
        return item instanceof CartItemModel;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createFoodViewHolder(parent);
    }


    public static class CartFoodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_root_layout)
        public View itemRootLayout;
        @BindView(R2.id.root_layout)
        public RelativeLayout rootLayout;
        @BindView(R2.id.iv_food)
        public EleImageView foodImageView;
        @BindView(R2.id.tv_food_name)
        public TextView foodNameView;
        @BindView(R2.id.spec_container)
        public LinearLayout specContainer;
        @BindView(R2.id.tv_price)
        public NumTextView priceView;
        @BindView(R2.id.tv_origin_price)
        public NumTextView originPriceView;
        @BindView(R2.id.tv_set_meal_spec)
        public TextView setMealView;
        @BindView(R2.id.tv_qty)
        public TextView qtyView;
        @BindView(R2.id.quantity_tip)
        public TextView quantityTipView;
        @BindView(R2.id.tv_tag)
        public TextView tagView;

        /**
         * Copied from the context on every bind; it sets the spec text color and the row's alpha
         * and enabled state.
         */
        private boolean enabled;

        public CartFoodViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated item view; the annotations use R2 ids.
            ViewInjector.bind(this, itemView);
        }

        public void bindData(final CartItemModel model, Object payload) {
            // Both the context and the food are used below without null checks, so the model must
            // carry both.
            final CartContext ctx = model.getCartContext();
            final CartFood food = model.getFood();
            enabled = ctx.isEnabled();

            foodNameView.setText(food.getName());

            loadFoodImage(food.getImageHash(), food.getFoodType());

            bindTag(food.isTyingFood(), food.getDiscountTag());

            bindPrice(food);

            bindSpecs(food, enabled);

            bindQuantity(model);
            bindQuantityTip(model);

            // The set meal line appears only for server items that have a package SKU, and it
            // shows their subtitle; every other food hides it.
            if (food instanceof ServerCartFoodItem && ((ServerCartFoodItem) food).hasPackageSku()) {
                setMealView.setVisibility(View.VISIBLE);
                final String subTitle = ((ServerCartFoodItem) food).getSubTitle();
                setMealView.setText(subTitle);
            } else {
                setMealView.setVisibility(View.GONE);
            }

            // The handlers are set again on every bind so that they capture this bind's model,
            // food and context, not those of an earlier row that used the holder.
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 赠品
                    if (food.getFoodType() == 5) {
                        Toast.makeText(rootLayout.getContext(), "赠品不能删除哦", Toast.LENGTH_SHORT).show();
                    } else {
                        // With no food listener set, the long press is consumed and nothing else
                        // happens.
                        if (ctx.getFoodListener() != null) {
                            ctx.getFoodListener().onFoodLongClick(ctx.getRestaurantId(), ctx.getGroupKey(), model);
                        }
                    }
                    return true;
                }
            });

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 赠品不响应点击
                    if (food.getFoodType() != 5) {
                        // A restaurant scheme on the food takes priority; only without one is the
                        // catering route built from the restaurant, food, group id and context
                        // type.
                        if (StringUtils2.isNotEmpty(food.getRestaurantScheme())) {
                            UrlUtils.open(v.getContext(), food.getRestaurantScheme());
                        } else {
                            UrlRouter
                                    .from(v.getContext(), "eleme://catering")
                                    .putParam("restaurant_id", ctx.getRestaurantId())
                                    .putParam("target_food_id", food.getFoodId())
                                    .putParam("category_id", food.getGroupId())
                                    .putParam("type", ctx.getType())
                                    .open();
                        }

                        // Built and sent only on the non-gift path, right after the page is
                        // opened.
                        Map<String, String> args = new ArrayMap<>();
                        args.put("restaurant_id", ctx.getRestaurantId());
                        args.put("is_shop", "1");
                        args.put("gandalf_id", "100087");
                        UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ShopCell", args, new UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "shoppingCartShopList";
                            }

                            @Override
                            public String getSpmd() {
                                // 从1开始计数
                                return String.valueOf(ctx.getPosition() + 1);
                            }
                        });
                    }
                }
            });

            // A disabled row is drawn at 0.6 alpha on both layouts, and setEnabled(false) stops
            // its tap and long-press handlers from firing.
            if (enabled) {
                rootLayout.setEnabled(enabled);
                itemRootLayout.setAlpha(1.0f);
                rootLayout.setAlpha(1.0f);
            } else {
                rootLayout.setEnabled(enabled);
                itemRootLayout.setAlpha(0.6f);
                rootLayout.setAlpha(0.6f);
            }
        }

        /**
         * With an image hash the image is loaded by URL; without one a local drawable is chosen by
         * food type. The view is made visible on every path.
         */
        private void loadFoodImage(String imageHash, int foodType) {
            // 加载图片
            if (StringUtils2.isNotEmpty(imageHash)) {
                foodImageView.setImageUrl(imageHash);
            } else {
                if (foodType == 5) {
                    // 赠品
                    foodImageView.setImageResource(R.drawable.ct_gift_label);
                } else {
                    // 普通商品
                    foodImageView.setImageResource(R.drawable.ct_msg_empty_box);
                }
            }
            foodImageView.setVisibility(View.VISIBLE);
        }

        /**
         * The tag is hidden only when there is no server tag and the food is not a tying item. A
         * server tag is used only if isValid passes; otherwise a tying item gets the fixed orange
         * "超值换购" style. A server tag that is present but invalid on a food that is not a tying
         * item leaves the style at its defaults.
         */
        private void bindTag(boolean tyingFood, TagCO tag) {
            if (tag == null && !tyingFood) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                DjTagView.DjTagStyle style = new DjTagView.DjTagStyle();
                if (tag != null && tag.isValid()) {
                    style.text = tag.text;
                    style.textColor = tag.color;
                    style.backgroundColor = tag.backgroundColor;
                    style.borderColor = tag.border;
                    style.borderWidth = 1;
                    style.cornerRadius = 6;
                } else {
                    if (tyingFood) {
                        style.text = "超值换购";
                        style.textColor = "#FC7200";
                        style.borderColor = "#FC7200";
                        style.backgroundColor = "#FFFFFF";
                        style.borderWidth = 1;
                        style.cornerRadius = 6;
                    }
                }

                // 设置标签
                GradientDrawable background = (GradientDrawable) tagView.getBackground();

                // Stroke and fill change only when a color string is set; otherwise the drawable
                // keeps the stroke and fill it already had.
                if (!TextUtils.isEmpty(style.borderColor)) {
                    background.setStroke(style.borderWidth, CartColorUtils.parseColor(style.borderColor));
                }
                if (!TextUtils.isEmpty(style.backgroundColor)) {
                    background.setColor(CartColorUtils.parseColor(style.backgroundColor));
                }
                background.setCornerRadius(style.cornerRadius);

                tagView.setText(style.text);
                tagView.setTextColor(CartColorUtils.parseColor(style.textColor));
            }
        }

        /**
         * The discounted total is always shown. The original total appears struck through only
         * when the two differ by more than 1e-6, so floating-point noise does not count as a
         * discount. For example, 12.5 against 15.0 shows both prices, while 12.5 against 12.5
         * hides the original.
         */
        private void bindPrice(CartFood food) {
            double totalOriginalPrice = food.getTotalOriginalPrice();
            double totalDiscountPrice = food.getTotalDiscountPrice();

            String priceText = StringUtils2.formatPrice(totalDiscountPrice);
            String originPriceText = StringUtils2.formatPrice(totalOriginalPrice);

            boolean hasDiscount = false;

            if (Math.abs(totalOriginalPrice - totalDiscountPrice) > Math.pow(10, -6)) {
                hasDiscount = true;
            }

            SpannableString spannableString = new SpannableString(priceText);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorRMB)),
                    0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the first character of the formatted price is drawn at 12dp; the rest keeps the
            // view's own text size.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);

            // Visibility is set on every bind, so a row reused after a discounted food hides the
            // old original price.
            originPriceView.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
            if (hasDiscount) {
                spannableString = new SpannableString(originPriceText);
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorText3)),
                        0, originPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        0, originPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(),
                        0, originPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                originPriceView.setText(spannableString);
            }
        }

        /**
         * Old spec lines are removed first, because the holder may have shown another food. Sub
         * foods give one line each. Otherwise the food is cast to CartFoodGroup, which it must be,
         * and gives a single formatted line.
         */
        private void bindSpecs(CartFood food, boolean enabled) {
            specContainer.removeAllViews();
            specContainer.setVisibility(View.VISIBLE);

            List<CharSequence> specs;
            if (ListUtils.isNotEmpty(food.getSubSuperFoodList())) {
                specs = CartSpecFormatter.formatSubFoods(food.getSubSuperFoodList());
            } else {
                specs = Arrays.asList(CartSpecFormatter.formatSpec((CartFoodGroup) food));
            }

            // An empty list hides the container and adds no lines.
            if (ListUtils.isEmpty(specs)) {
                specContainer.setVisibility(View.GONE);
                return;
            }

            CharSequence str;
            for (CharSequence specStr : specs) {
                // Empty entries are skipped, so a list made only of empty strings ends with no
                // children, and the check at the end hides the container.
                if (StringUtils2.isEmpty(specStr)) {
                    continue;
                }
                str = specStr;

                // Each line is a new 11sp TextView with an 8 pixel bottom margin, cut to two lines
                // with an ellipsis, in a lighter color when the row is disabled.
                TextView textView = new TextView(this.getItemView().getContext());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 8);
                textView.setLayoutParams(layoutParams);

                textView.setText(str);
                textView.setTextSize(11);
                textView.setIncludeFontPadding(true);
                textView.setLineSpacing(0, 1.1f);
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                if (enabled) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.colorText2));
                } else {
                    textView.setTextColor(ResourceUtils.getColor(R.color.colorText5));
                }


                specContainer.addView(textView);

            }

            // Shown only if at least one non-empty line was added.
            specContainer.setVisibility(specContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * The model's quantity text wins over the food's numeric quantity; both get an "x" prefix,
         * so text "3" shows "x3". The color is reset to gray on each bind. It changes only for a
         * server item whose quantity changed and which has a tip, and the tip color is parsed with
         * #999999 passed as the fallback.
         */
        private void bindQuantity(CartItemModel model) {
            CartFood food = model.getFood();
            if (StringUtils2.isNotEmpty(model.getQuantityText())) {
                qtyView.setText("x" + model.getQuantityText());
            } else {
                qtyView.setText("x" + food.getQuantity());
            }
            qtyView.setTextColor(Color.parseColor("#999999"));

            if (food != null && food instanceof ServerCartFoodItem) {
                ServerCartFoodItem serverCartFood = (ServerCartFoodItem) food;

                if (serverCartFood.isQuantityChanged()) {
                    if (serverCartFood.getQuantityTip() != null) {
                        QuantityTip quantityTip = serverCartFood.getQuantityTip();
                        qtyView.setTextColor(ColorUtils.parseColor(quantityTip.getColor(), Color.parseColor("#999999")));
                    }
                }
            }

        }

        /**
         * Applies only to server cart items; for other foods the tip view is left as it was. The
         * tip shows only when the quantity changed and the tip has non-empty text. Its background
         * is tinted with a SRC_IN color filter, and its text size is applied only when it is
         * positive. The hidden state is INVISIBLE, so the tip still takes up its space.
         */
        private void bindQuantityTip(CartItemModel model) {
            if (model.getFood() instanceof ServerCartFoodItem) {
                ServerCartFoodItem food = (ServerCartFoodItem) model.getFood();
                if (food.isQuantityChanged() && food.getQuantityTip() != null && StringUtils2.isNotEmpty(food.getQuantityTip().getText())) {
                    QuantityTip quantityTip = food.getQuantityTip();
                    quantityTipView.getBackground().setColorFilter(ColorUtils.parseColor(
                            quantityTip.getBackgroud(), Color.parseColor("#1AFF5128")), PorterDuff.Mode.SRC_IN);
                    quantityTipView.setTextColor(ColorUtils.parseColor(quantityTip.getColor(), Color.parseColor("#FF4B33")));
                    int size = quantityTip.getSize();
                    if (size > 0) {
                        quantityTipView.setTextSize(size);
                    }
                    quantityTipView.setText(quantityTip.getText());
                    quantityTipView.setVisibility(View.VISIBLE);
                } else {
                    quantityTipView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Gives bindSpecs the row's context for the spec TextViews it creates.
         */
        public View getItemView() {
            return itemView;
        }


    }


}
