/*
 * Inflates and fills one cart row that shows a food's name, stock hint, specs, price and
 * add/remove controls. The outer holder owns the views and the current item, cart id, theme and
 * listener. Three nested helpers read that state through the holder: CartFoodItemBinder renders a
 * CartFood and wires the operation view's callbacks once, ExtraBinder renders an extra with only
 * name and price, and PriceRenderer formats a bare price. Because setCartItem and bindExtra redraw
 * the same inflated views, each path resets or hides what the other may have changed. Add/remove
 * taps go from FoodOperationView through the binder's callback to FoodActionListener with the cart
 * id and food id.
 */
package me.ele.cart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartManager;
import me.ele.cart.R;
import me.ele.cart.biz.model.CartBizModel.ShopTheme;
import me.ele.cart.operation.custom.ButtonStatusListener;
import me.ele.cart.operation.custom.OperationCallback;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.view.utils.AddFoodAnimation;
import me.ele.cart.view.utils.BaseAddFoodAnimation;
import me.ele.cart.view.utils.CartSpecFormatter;
import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartFood2;
import me.ele.service.shopping.model.ServerCartExtras;

public class CartFoodItemViewHolder {
    /**
     * When non-null, each method of this class hands its call and arguments to this object's
     * ipc$dispatch and skips its own body; the nested classes follow the same pattern with their
     * own field.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * A remaining-stock hint appears next to the name only for stock from 1 to 9. Stock of 10 or
     * more, or 0, shows none.
     */
    private static final int LOW_STOCK_THRESHOLD = 10;

    /**
     * Length in milliseconds of the row-collapse animation that replaces the default add
     * animation.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Optional shop styling, read at every render and theme query, so assigning it after
     * construction still takes effect on the next bind. Null falls back to default colors.
     */
    public ShopTheme shopTheme;

    @BindView(R.id.cart_item_food_name)
    public FoodNameView nameView;
    @BindView(R.id.cart_item_food_sale_info)
    public TextView saleInfoView;
    @BindView(R.id.cart_item_food_spec_layout)
    public LinearLayout specContainer;
    @BindView(R.id.cart_item_food_price)
    public NumTextView priceView;
    @BindView(R.id.cart_item_food_operator)
    public FoodOperationView foodOperationView;

    @Inject
    public CartManager cartManager;
    private Activity activity;
    private CartFood cartItem;
    private String cartId;
    private FoodActionListener listener;
    public View itemView;

    private ExtraBinder extraBinder;
    private PriceRenderer priceRenderer;
    private CartFoodItemBinder binder;

    static {
        ReportUtil.addClassCallTime(-861714139);
    }

    /**
     * Static accessors that return the holder's private fields; the nested binders and their
     * anonymous callbacks read state through them.
     */
    public static CartFood getCartItem(CartFoodItemViewHolder cartFoodItemViewHolder) {
        return cartFoodItemViewHolder.cartItem;
    }

    public static Activity getActivity(CartFoodItemViewHolder cartFoodItemViewHolder) {
        return cartFoodItemViewHolder.activity;
    }

    public static String getCartId(CartFoodItemViewHolder cartFoodItemViewHolder) {
        return cartFoodItemViewHolder.cartId;
    }

    public static FoodActionListener getListener(CartFoodItemViewHolder cartFoodItemViewHolder) {
        return cartFoodItemViewHolder.listener;
    }

    /**
     * Runs the three-argument constructor, then attaches the theme. The binders created there read
     * shopTheme only when rendering, so assigning it afterwards is enough.
     */
    public CartFoodItemViewHolder(Activity activity, ViewGroup parent, String cartId, ShopTheme shopTheme1) {
        this(activity, parent, cartId);
        shopTheme = shopTheme1;
    }

    public CartFoodItemViewHolder(Activity activity, ViewGroup parent, String cartId) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the caller
        // decides where the row is added.
        itemView = LayoutInflater.from(activity).inflate(R.layout.cart_food_item_layout, parent, false);
        // Views must be bound before the binders are built, because the CartFoodItemBinder
        // constructor installs callbacks on foodOperationView.
        ViewInjector.bind(this, itemView);
        ViewInjector.inject(this);
        this.activity = activity;
        this.cartId = cartId;

        // Each helper keeps a back-reference to this holder and reads its fields at render time
        // instead of copying them.
        extraBinder = new ExtraBinder(this);
        priceRenderer = new PriceRenderer(this);
        binder = new CartFoodItemBinder(this);
    }

    public View getItemView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (View) ipChange.ipc$dispatch("a.()Landroid/view/View;",
                new Object[]{this}) : itemView;
    }


    public void setCartItem(CartFood item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/service/cart/model/a;)V", new Object[]{this, item});
        } else {
            // The item is stored first because every step of the binder's render reads
            // holder.cartItem; the call then redraws the whole row.
            cartItem = item;
            CartFoodItemBinder.bind(binder);
        }
    }

    public void bindExtra(ServerCartExtras.Extra extra) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/service/shopping/model/ServerCartExtras$Extra;)V",
                    new Object[]{this, extra});
        } else {
            // Shows an extra in this row in place of a food. It leaves cartItem as it is, and a
            // later setCartItem restores the food layout through resetViews.
            ExtraBinder.bind(extraBinder, extra);
        }
    }

    public void setListener(FoodActionListener l) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/cart/view/CartFoodItemViewHolder$d;)V", new Object[]{this, l});
        } else {
            // May be null; then add and remove taps are not reported anywhere.
            listener = l;
        }
    }

    /**
     * Renders a ServerCartExtras.Extra using only its name and price.
     */
    public static class ExtraBinder {
        public static transient volatile IpChange $ipChange;
        private CartFoodItemViewHolder holder;

        static {
            ReportUtil.addClassCallTime(-1754730252);
        }

        /**
         * Static entry point the outer holder uses to reach the private bindExtra.
         */
        public static void bind(ExtraBinder extraBinder, ServerCartExtras.Extra extra) {
            extraBinder.bindExtra(extra);
        }

        public ExtraBinder(CartFoodItemViewHolder holder) {
            this.holder = holder;
        }

        // extra items show only name and price, without the operation buttons
        private void bindExtra(ServerCartExtras.Extra extra) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/service/shopping/model/ServerCartExtras$Extra;)V",
                        new Object[]{this, extra});
            } else {
                // The empty second argument clears any stock hint left over from a previously
                // bound food.
                holder.nameView.update(extra.getName(), "");
                holder.saleInfoView.setVisibility(View.GONE);
                // The add/remove controls are hidden for extras, and resetViews shows them again
                // on the next food bind.
                holder.foodOperationView.setVisibility(View.GONE);
                // Spec lines from a previous food are removed, not just hidden, because bindSpecs
                // only appends.
                holder.specContainer.removeAllViews();
                holder.specContainer.setVisibility(View.GONE);
                renderPrice(extra.getPrice());
            }
        }

        private void renderPrice(double price) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(D)V", new Object[]{this, new Double(price)});
            } else {
                // The first character of the formatted price is drawn at 10sp and all remaining
                // characters bold. For a five-character string, the size span covers index 0 and
                // bold covers indices 1 to 5.
                String priceText = StringUtils2.formatPrice(price);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(10f));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                SpannableString spannablePrice = new SpannableString(priceText);
                spannablePrice.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(styleSpan, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannablePrice);
                // Uses the theme's price color when a non-empty one is set, otherwise the default
                // resource color.
                holder.priceView.setTextColor(holder.shopTheme != null
                        && StringUtils2.isNotEmpty(holder.shopTheme.getPriceColor()) ? ColorUtils
                        .parseColor(holder.shopTheme.getPriceColor()) : ResourceUtils.getColor(R.color.color_ff5a00));
            }
        }
    }

    /**
     * Formats a bare price with the same size and bold spans as ExtraBinder, setting the text
     * color before the text.
     */
    public static class PriceRenderer {
        public static transient volatile IpChange $ipChange;
        private CartFoodItemViewHolder holder;

        static {
            ReportUtil.addClassCallTime(1874135639);
        }

        public PriceRenderer(CartFoodItemViewHolder holder) {
            this.holder = holder;
        }

        private void renderPrice(double price) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(D)V", new Object[]{this, new Double(price)});
            } else {
                if (holder.shopTheme != null && StringUtils2.isNotEmpty(holder.shopTheme.getPriceColor())) {
                    holder.priceView.setTextColor(ColorUtils.parseColor(holder.shopTheme.getPriceColor()));
                } else {
                    holder.priceView.setTextColor(ResourceUtils.getColor(R.color.color_ff5a00));
                }

                String priceText = StringUtils2.formatPrice(price);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.spToPx(10f));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                SpannableString spannablePrice = new SpannableString(priceText);
                spannablePrice.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(styleSpan, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannablePrice);
            }
        }
    }

    /**
     * Receives the row's add and remove actions. Both get the cart id passed to the constructor
     * and the current item's food id.
     */
    public interface FoodActionListener {
        void onFoodAdd(String cartId, String foodId);

        void onFoodRemove(String cartId, String foodId);
    }

    /**
     * Renders a CartFood into the holder's views and connects this row's interceptor, operation,
     * animation, theme and button-status hooks to FoodOperationView.
     */
    public static class CartFoodItemBinder {
        public static transient volatile IpChange $ipChange;
        private CartFoodItemViewHolder holder;

        /**
         * Created once in setupCallbacks and reused across every setCartItem. The callbacks read
         * holder.cartItem when invoked, so they act on whichever item is bound at that moment.
         */
        private OperationCallback operationCallback;
        private AddFoodAnimation addAnimation;
        private ThemeProvider themeProvider;

        static {
            ReportUtil.addClassCallTime(-1281781351);
        }

        /**
         * Static entry points that let the holder and the anonymous callbacks reach the private
         * render and dispatch methods.
         */
        public static void bind(CartFoodItemBinder binder) {
            binder.bindViews();
        }

        public static CartFoodItemViewHolder getHolder(CartFoodItemBinder cartFoodItemBinder) {
            return cartFoodItemBinder.holder;
        }

        public static void onAddPressed(CartFoodItemBinder binder) {
            binder.dispatchAdd();
        }

        public static void onRemovePressed(CartFoodItemBinder binder) {
            binder.dispatchRemove();
        }

        private CartFoodItemBinder(CartFoodItemViewHolder holder) {
            this.holder = holder;
            // Callbacks are installed once per holder here, not on each bind.
            setupCallbacks();
        }

        private void setupCallbacks() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
            } else if (holder == null) {
                return;
            } else {
                operationCallback = new OperationCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean shouldIntercept(final CartFood2 cartFood) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return (boolean) ipChange.ipc$dispatch("b.(Lme/ele/service/cart/model/k;)Z",
                                    new Object[]{this, cartFood});
                        }

                        // Returns true only for a non-tying, flash-sale bound item whose quantity
                        // is exactly 1, after showing a confirmation dialog. Every other case
                        // returns false without showing anything.
                        if (!getHolder(CartFoodItemBinder.this).cartItem.isTyingFood() &&
                                getHolder(CartFoodItemBinder.this).cartItem.isFlashSell() &&
                                getHolder(CartFoodItemBinder.this).cartItem.getQuantity() == 1) {
                            new StableAlertDialogBuilder(getActivity(getHolder(CartFoodItemBinder.this)))
                                    .negativeText("我再想想")
                                    .positiveText("确认删除")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            IpChange iChange = $ipChange;
                                            if (iChange instanceof IpChange) {
                                                iChange.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V",
                                                        new Object[]{this, dialog, which});
                                            } else {
                                                // Only the confirm button has a handler. It
                                                // decreases by the quantity carried on the passed
                                                // CartFood2, not on holder.cartItem.
                                                getHolder(CartFoodItemBinder.this).foodOperationView.decreaseFood(cartFood
                                                        .getQuantity());
                                            }
                                        }
                                    }).content("便宜不等人，抢购商品删除后需要重新抢购哦")
                                    .show();
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onFoodAdded(CartFood2 cartFood) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("c.(Lme/ele/service/cart/model/k;)V", new Object[]{this, cartFood});
                        } else {
                            // Ignores the passed CartFood2 and reports through dispatchAdd, using
                            // holder.cartItem's food id.
                            onAddPressed(CartFoodItemBinder.this);
                        }
                    }

                    @Override
                    public void onFoodRemoved(CartFood2 cartFood) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("d.(Lme/ele/service/cart/model/k;)V",
                                    new Object[]{this, cartFood});
                        } else {
                            // Mirrors onFoodAdded, but reports a removal through dispatchRemove.
                            onRemovePressed(CartFoodItemBinder.this);
                        }
                    }
                };

                themeProvider = new ThemeProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public int getThemeColor() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this}))
                                    .intValue();
                        }

                        // Parses the theme color on every call. Returns 0 when there is no theme
                        // or its color string is empty.
                        if (getHolder(CartFoodItemBinder.this).shopTheme != null && StringUtils2.isNotEmpty(getHolder
                                (CartFoodItemBinder.this).shopTheme
                                .getThemeColor())) {
                            return ColorUtils.parseColor(getHolder(CartFoodItemBinder.this).shopTheme.getThemeColor());
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public int getOperationIconColor() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this}))
                                    .intValue();
                        }

                        // Same fallback rule as getThemeColor, applied to the icon color.
                        if (getHolder(CartFoodItemBinder.this).shopTheme != null && StringUtils2.isNotEmpty(getHolder
                                (CartFoodItemBinder.this).shopTheme
                                .getOperationIconColor())) {
                            return ColorUtils.parseColor(getHolder(CartFoodItemBinder.this).shopTheme.getOperationIconColor());
                        } else {
                            return 0;
                        }
                    }
                };

                addAnimation = new BaseAddFoodAnimation() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void playAnimation(CartFood2 cartFood, View iconView, View operatorView, View addButton, Animator.AnimatorListener normalListener) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.(Lme/ele/service/cart/model/k;Landroid/view/View;Landroid/view/View;Landroid/view/View;Landroid/animation/Animator$AnimatorListener;)V",
                                    new Object[]{this, cartFood, iconView, operatorView, addButton, normalListener});
                        } else {

                            // Collapses the whole row from its current height to 0 over
                            // ANIMATION_DURATION. For example, a 120px row shrinks through
                            // intermediate heights to 0 in 200 ms.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(getHolder(CartFoodItemBinder.this)
                                    .itemView.getHeight(), 0);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                public static transient volatile IpChange $ipChange;

                                // Captured once when the listener is created, then changed and
                                // reapplied on every frame so the parent lays the row out at the
                                // new height.
                                private ViewGroup.LayoutParams layoutParams = getHolder(CartFoodItemBinder.this)
                                        .itemView
                                        .getLayoutParams();

                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V",
                                                new Object[]{this, valueAnimator});
                                        return;
                                    } else {
                                        layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                                        getHolder(CartFoodItemBinder.this).itemView.setLayoutParams(layoutParams);
                                        return;
                                    }
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange instanceof IpChange) {
                                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V",
                                                new Object[]{this, animation});
                                        return;
                                    } else {
                                        // The caller's listener gets the end event only after the
                                        // collapse has finished.
                                        normalListener.onAnimationEnd(animation);
                                        return;
                                    }
                                }
                            });
                            valueAnimator.setDuration(ANIMATION_DURATION).start();
                        }
                    }
                };

                ButtonStatusListener listener = new ButtonStatusListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void trackAddButtonStatus(int status) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("trackAddButtonStatus.(I)V", new Object[]{this, new Integer
                                    (status)});
                        } else if (getHolder(CartFoodItemBinder.this).cartItem.isTyingFood() && status == 2) {
                            NaiveToast.makeText(String.format("换购商品限购%d份", getHolder(CartFoodItemBinder.this).cartItem
                                    .getStock()), 1500).show();
                        }
                    }

                    @Override
                    public void trackMinusButtonStatus(int i) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("trackMinusButtonStatus.(I)V", new Object[]{this, new Integer(i)});
                        }
                    }
                };

                // The same OperationCallback object serves as both the operation listener and the
                // interceptor.
                holder.foodOperationView.setButtonStatusTracker(listener);
                holder.foodOperationView.setOnFoodOperationListener(operationCallback);
                holder.foodOperationView.setOperationInterceptor(operationCallback);
                holder.foodOperationView.setAddFoodAnimation(addAnimation);
                holder.foodOperationView.setThemeProvider(themeProvider);
            }
        }

        private void bindViews() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
            } else {
                // The order matters: resetViews first undoes what ExtraBinder hid, then each step
                // fills one view. hideSaleInfo runs after resetViews made the sale line visible,
                // so the line ends up hidden for foods.
                resetViews();
                bindName();
                hideSaleInfo();
                bindSpecs();
                bindPrice();
                updateFoodOperation();
            }
        }

        private void updateFoodOperation() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c.()V", new Object[]{this});
            } else if (holder.cartItem != null) {
                holder.foodOperationView.update(holder.cartItem, holder.cartId, true, true, true);
            }

        }

        private void resetViews() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d.()V", new Object[]{this});
            } else {
                holder.saleInfoView.setVisibility(View.VISIBLE);
                // Clears the spec lines of the previous bind, since bindSpecs only appends new
                // ones.
                holder.specContainer.removeAllViews();
                holder.specContainer.setVisibility(View.VISIBLE);
                holder.foodOperationView.setVisibility(View.VISIBLE);
            }
        }

        // 食物名称
        private void bindName() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("e.()V", new Object[]{this});
            } else {
                // Example: stock 3 on a normal item gives the stock_number string formatted with
                // 3. Stock 10 or 0, or any tying item, gives an empty hint.
                int remaining = holder.cartItem.getStock();
                String remainingNumText = "";
                if (remaining < LOW_STOCK_THRESHOLD && remaining > 0 && !holder.cartItem.isTyingFood()) {
                    remainingNumText = String.format(getActivity(holder).getString(R.string.stock_number), remaining);
                }

                String stockInfo = remainingNumText;
                // A flash-sale item replaces any stock hint with a fixed one-portion label.
                if (holder.cartItem.isFlashSell()) {
                    stockInfo = "仅限一份";
                }

                holder.nameView.update(holder.cartItem.getName(), stockInfo);
            }
        }

        private void hideSaleInfo() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f.()V", new Object[]{this});
            } else {
                holder.saleInfoView.setVisibility(View.GONE);
            }
        }

        // food specs
        private void bindSpecs() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("g.()V", new Object[]{this});
            } else {
                List<CharSequence> texts;
                // When sub-foods are present, each becomes one spec line. Otherwise the item's
                // single spec text is wrapped in a one-element list.
                if (ListUtils.isNotEmpty(holder.cartItem.getSubSuperFoodList())) {
                    texts = CartSpecFormatter.formatSubFoods(holder.cartItem.getSubSuperFoodList());
                } else {
                    texts = Arrays.asList(CartSpecFormatter.formatSpec(holder.cartItem));
                }

                if (ListUtils.isEmpty(texts)) {
                    holder.specContainer.setVisibility(View.GONE);
                } else {
                    for (CharSequence text : texts) {
                        // Empty entries are skipped, so a list holding only empty text adds no
                        // child views.
                        if (!StringUtils2.isEmpty(text)) {
                            TextView textView = new TextView(getActivity(holder));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // An 8px bottom margin separates consecutive spec lines.
                            layoutParams.setMargins(0, 0, 0, (int) (8));
                            textView.setLayoutParams(layoutParams);
                            textView.setText(text);
                            textView.setTextSize(11);
                            textView.setLineSpacing(0, 1.1f);
                            textView.setIncludeFontPadding(true);
                            textView.setTextColor(ResourceUtils.getColor(R.color.color_353535_alpha_60));
                            holder.specContainer.addView(textView);
                        }
                    }
                    // Set visible only after at least one line has been added.
                    if (holder.specContainer.getChildCount() > 0) {
                        holder.specContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // price and discount price
        private void bindPrice() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("h.()V", new Object[]{this});
            } else {
                // The price color applies to the whole text. The struck-through original price
                // then overrides it with its own grey span.
                if (holder.shopTheme != null && StringUtils2.isNotEmpty(holder.shopTheme.getPriceColor())) {
                    holder.priceView.setTextColor(ColorUtils.parseColor(holder.shopTheme.getPriceColor()));
                } else {
                    holder.priceView.setTextColor(ResourceUtils.getColor(R.color.color_ff5a00));
                }

                // The discounted total is always shown. The original total is added in front only
                // when the two totals differ.
                double originalPrice = holder.cartItem.getTotalOriginalPrice();
                double discountPrice = holder.cartItem.getTotalDiscountPrice();

                // At this point price holds only the formatted discounted total; the branch below
                // turns it into original, two spaces, then discounted.
                String price = StringUtils2.formatPrice(discountPrice);

                SpannableString spannablePrice = new SpannableString(price);

                // len("  ")
                int fontSize10Length = 2;
                // Start index of the discounted price in the final text: the original's formatted
                // length plus the two separator spaces when the totals differ by more than 1e-6,
                // else 0. If formatPrice(original) has 4 characters, the discounted part starts at
                // 6; totals of 15.0 and 15.0000001 count as equal and give 0.
                int hasDiscountPriceLenth = (Math.abs(originalPrice - discountPrice) > Math.pow(10, -6))
                        ? StringUtils2.formatPrice(originalPrice).length() + fontSize10Length : 0;
                // has discount price
                if (hasDiscountPriceLenth > 0) {
                    String discountPriceStr = StringUtils2.formatPrice(originalPrice);
                    price = discountPriceStr + "  " + price;

                    // Rebuilt from the combined string, because the earlier SpannableString held
                    // only the discounted part.
                    spannablePrice = new SpannableString(price);
                    // Indices 0 up to the original's length are drawn at 10sp, grey and struck
                    // through. The two spaces after it stay unstyled.
                    spannablePrice.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(10f)), 0, discountPriceStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannablePrice.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color
                            .color_353535_alpha_40)), 0, discountPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannablePrice.setSpan(new StrikethroughSpan(), 0, discountPriceStr.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Starting at the computed offset, the discounted price's first character is drawn
                // at 10sp and the rest of it bold. With offset 0, this styles the plain
                // single-price text.
                spannablePrice.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(10f)), hasDiscountPriceLenth,
                        hasDiscountPriceLenth + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannablePrice.setSpan(new StyleSpan(Typeface.BOLD), hasDiscountPriceLenth, price.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                // Made visible on every bind.
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(spannablePrice);
            }
        }

        private void dispatchAdd() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("i.()V", new Object[]{this});
            } else if (getListener(holder) != null) {
                // Does nothing when no listener is set. Otherwise it reports the holder's cart id
                // and the current item's food id.
                getListener(holder).onFoodAdd(holder.cartId, holder.cartItem.getFoodId());
            }
        }

        private void dispatchRemove() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("j.()V", new Object[]{this});
            } else if (getListener(holder) != null) {
                // Same as dispatchAdd, but for removal.
                getListener(holder).onFoodRemove(holder.cartId, holder.cartItem.getFoodId());
            }
        }
    }
}
