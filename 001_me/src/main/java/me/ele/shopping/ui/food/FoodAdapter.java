/*
 * Feeds a RecyclerView with the mixed rows of a food detail screen, such as a spacer, description,
 * comment sections, recommended dishes, combos and info cards. Each row kind pairs a plain
 * FoodItem model with a view holder that builds its view in a static create method and fills it in
 * bind. getItemViewType turns an item's class into a number, onCreateViewHolder turns that number
 * back into a holder, and onBindViewHolder chooses the bind call by holder class, so the three
 * must stay in step when a kind is added. setItems replaces the whole list, while setSpaceHeight
 * and setDescriptionExpanded change the first matching item in place and refresh only that row.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.ApiCallback;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.cart.CartService;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.router.Router;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.cart.model.CartActionResult;
import me.ele.service.cart.model.CartFood;
import me.ele.service.shopping.model.CartItem;
import me.ele.shopping.biz.model.Combo;
import me.ele.shopping.biz.model.ComboFood;
import me.ele.shopping.biz.model.CountItem;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.biz.model.FoodComment;
import me.ele.shopping.biz.model.FoodIdentity;
import me.ele.shopping.biz.model.MemberCardInfo;
import me.ele.shopping.biz.model.PriceInfo;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.biz.model.SetMealInfo;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.ui.comment.FoodCommentActivity;
import me.ele.shopping.ui.shop.FoodItemPromotionLayoutWrapper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.utils.FoodItem;
import me.ele.shopping.utils.FoodViewHolderBase;
import me.ele.shopping.utils.PriceFormatter;

/**
 * Rows carry no stored type field: the runtime class of each FoodItem decides both its view type
 * and its holder, and the raw RecyclerView.Adapter lets one adapter hand out holders of unrelated
 * classes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FoodAdapter extends RecyclerView.Adapter {

    // Model for a member card row, holding a title and the card data that FoodMemberCardViewHolder
    // passes straight to its view.
    public static class MemberCardItem implements FoodItem {
        private String title;
        private MemberCardInfo card;

        public MemberCardItem(String title, MemberCardInfo card) {
            this.title = title;
            this.card = card;
        }

        public String getTitle() {
            return title;
        }

        public MemberCardInfo getCard() {
            return card;
        }
    }

    @Deprecated
    public static class FoodMemberCardViewHolder extends BaseViewHolder {
        public FoodMemberCardView cardView;

        public FoodMemberCardViewHolder(FoodMemberCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        public void bind(MemberCardItem item) {
            cardView.update(item.getTitle(), item.getCard());
        }

        public static FoodMemberCardViewHolder create(ViewGroup parent) {
            return new FoodMemberCardViewHolder(new FoodMemberCardView(parent.getContext()));
        }
    }

    // Marker item with no data; its class alone yields view type 13 and a holder that binds
    // nothing.
    public static class PlaceholderItem implements FoodItem {

    }

    public static class PlaceholderViewHolder extends BaseViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        public static PlaceholderViewHolder create(ViewGroup parent) {
            // The inflated layout is shown as is, since onBindViewHolder leaves this holder
            // untouched.
            return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494516, parent, false));
        }
    }

    // Model for one combo card: the shop and dish it belongs to, its position among the combos,
    // and the combo whose foods go to the cart.
    public static class ComboItem implements FoodItem {

        private Shop shop;
        private Food dish;
        private int index;
        private Combo combo;

        public ComboItem(Shop shop, Food dish, int index, Combo combo) {
            this.shop = shop;
            this.dish = dish;
            this.index = index;
            this.combo = combo;
        }

        public Shop getShop() {
            return shop;
        }

        public Food getDish() {
            return dish;
        }

        public int getIndex() {
            return index;
        }

        public Combo getCombo() {
            return combo;
        }

    }

    // Shows one combo with its foods, description, tips, price and struck-out original price, and
    // a button that adds every food of the combo to the cart in one call.
    public static class ComboViewHolder extends BaseViewHolder {
        @BindView(2131493847)
        public FoodComboLayout vContainer;
        @BindView(2131494059)
        public TextView vDesc;
        @BindView(2131497300)
        public TextView vTips;
        @BindView(2131496172)
        public TextView vPrice;
        @BindView(2131495957)
        public TextView vOriginal;
        @BindView(2131493078)
        public RoundButton vRoundButton;

        /**
         * Copied from the item on each bind because the click listener and buildTrackMap read them
         * later, when the holder may have been rebound to another item.
         */
        private Shop shop;
        private Food dish;
        private int index;
        private Combo combo;

        public ComboViewHolder(View itemView) {
            super(itemView);
        }

        public static ComboViewHolder create(ViewGroup parent) {
            return new ComboViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494507, parent, false));
        }

        /**
         * The fields are set first because every later step, including the listeners created here,
         * depends on them.
         */
        public void bind(ComboItem item) {
            shop = item.getShop();
            dish = item.getDish();
            index = item.getIndex();
            combo = item.getCombo();

            vContainer.updateItem(shop, combo);

            // The first combo (index 0) gets one background and every later combo another, so the
            // top card can look different from the rest.
            if (index != 0) {
                me.ele.base.utils.ViewUtils.setBackground(itemView, ResourceUtils.getDrawable(2131233626));
            } else {
                me.ele.base.utils.ViewUtils.setBackground(itemView, ResourceUtils.getDrawable(2131233625));
            }

            setTextOrHide(vDesc, combo.getDescription());
            setTextOrHide(vTips, combo.getTips());
            setTextOrHide(vPrice, StringUtils2.formatPriceText(combo.getPrice().doubleValue()));
            // Both prices are formatted before comparing, so values that print alike count as
            // equal; for example 15.0 against 15.00 gives the same text, the original price is
            // hidden, and no struck-out duplicate appears.
            if (TextUtils.equals(StringUtils2.formatPrice(combo.getPrice().doubleValue()), StringUtils2.formatPrice(combo.getOriginalPrice().doubleValue()))) {
                setStrikethroughText(vOriginal, null);
            } else {
                setStrikethroughText(vOriginal, StringUtils2.formatPriceText(combo.getOriginalPrice().doubleValue()));
            }

            // Without a shop there is no id to add to the cart, so the button is made inert and
            // any listener left from an earlier bind is removed.
            if (shop == null) {
                vRoundButton.setClickable(false);
                vRoundButton.setOnClickListener(null);
            } else {
                vRoundButton.setClickable(true);
                // SingleClickListener is used so a quick double tap does not call addToCart twice.
                vRoundButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        addToCart(v.getContext(), shop, combo);
                        // The click is reported with a one-based position, so the combo at index 2
                        // is sent as spmd "3".
                        UTTrackerUtil.trackClick("Button-buy_itemrecommen", buildTrackMap(), new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "item_recommend";
                            }

                            @Override
                            public String getSpmd() {
                                return String.valueOf(index + 1);
                            }
                        });
                    }
                });
            }

            // The exposure tag always sends spmd "1", unlike the click, which sends the combo's
            // own position.
            UTTrackerUtil.setExpoTag(itemView, "Button-exposure_itemrecommen", buildTrackMap(), new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "item_recommend";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }

        /**
         * Hides the view for null or blank text, so stale text from a recycled row is never shown.
         */
        private void setTextOrHide(TextView tv, String text) {
            if (StringUtils2.isNotBlank(text)) {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        /**
         * The span covers the whole string, from 0 to its length, so the entire price is struck
         * through; blank text hides the view instead.
         */
        private void setStrikethroughText(TextView tv, String text) {
            if (StringUtils2.isBlank(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            }
        }

        /**
         * Capacity 2 matches the two possible keys; each key is added only when its source object
         * is non-null, so the map can be empty.
         */
        private Map buildTrackMap() {
            Map map = new ArrayMap(2);
            if (shop != null) {
                map.put("restaurant_id", shop.getId());
            }
            if (dish != null) {
                map.put("item_id", dish.getItemId());
            }
            return map;
        }

        /**
         * Sends all combo foods to CartService in one addFoods call with the shop id; success
         * needs no action here, and a failure shows the returned error text as a short toast using
         * the context captured from the click.
         */
        private void addToCart(final Context context, Shop shop, Combo combo) {
            CartService.getInstance().addFoods(shop.getId(), toCartItems(combo.getFoods()), null, true, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }, null);
        }

        /**
         * Keeps the combo's food order, one CartItem per ComboFood.
         */
        private static List<CartItem> toCartItems(List<ComboFood> comboFoods) {
            List<CartItem> cartItems = new ArrayList<>();
            for (int i = 0; i < comboFoods.size(); i++) {
                cartItems.add(toCartItem(comboFoods.get(i)));
            }
            return cartItems;
        }

        /**
         * The combo's quantity becomes the cart step, so a food listed twice in the combo is added
         * as two units rather than one.
         */
        private static CartItem toCartItem(ComboFood comboFood) {
            return CartItem.newItem(comboFood.getFoodId(), comboFood.getSkuId())
                    .setSpecs(comboFood.getSpecs())
                    .setStep(comboFood.getQuantity());
        }
    }

    // Model for a section title row above the combos; only its title text is bound.
    public static class ComboBoughtItem implements FoodItem {
        private String title;

        public ComboBoughtItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ComboBoughtViewHolder extends BaseViewHolder {
        @BindView(2131497301)
        public TextView vTitle;

        public ComboBoughtViewHolder(View itemView) {
            super(itemView);
        }

        public static ComboBoughtViewHolder create(ViewGroup parent) {
            return new ComboBoughtViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494515, parent, false));
        }

        public void bind(ComboBoughtItem item) {
            vTitle.setText(item.getTitle());
        }
    }

    // Wraps charity info; the value is read through the static getInfo rather than an instance
    // getter.
    public static class CharityInfoItem implements FoodItem {

        private final FoodItem2.CharityInfo info;

        public CharityInfoItem(FoodItem2.CharityInfo info) {
            this.info = info;
        }

        public static FoodItem2.CharityInfo getInfo(CharityInfoItem item) {
            return item.info;
        }
    }

    public static class CharityInfoViewHolder extends FoodViewHolderBase<CharityInfoItem> {

        /**
         * Private, so holders are made only through create with the correct layout.
         */
        private CharityInfoViewHolder(View itemView) {
            super(itemView);
        }

        @BindView(2131495485)
        public ImageView vLogo;
        @BindView(2131497301)
        public TextView vTitle;
        @BindView(2131494059)
        public TextView vDesc;


        public static CharityInfoViewHolder create(ViewGroup parent) {
            return new CharityInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494521, parent, false));
        }

        @Override
        public void bind(CharityInfoItem item) {
            // The logo is requested at size 32, and title and description are set straight from
            // the info with no blank check.
            ImageLoader.load(ImageRequest.of(CharityInfoItem.getInfo(item).getLogoUrl()).size(32)).into(vLogo);
            vTitle.setText(CharityInfoItem.getInfo(item).getTitle());
            vDesc.setText(CharityInfoItem.getInfo(item).getDescription());
        }
    }

    // Model for a spacer row whose height in pixels can be changed after the list is set, through
    // the adapter's setSpaceHeight.
    public static class SpaceItem implements FoodItem {
        private int height;


        public SpaceItem(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Writes the new height and returns it; the caller must still notify the adapter for the
         * row to be rebound.
         */
        public static int setHeight(SpaceItem item, int height) {
            return item.height = height;
        }
    }

    public static class SpaceViewHolder extends BaseViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Layout is requested only when the height really changes, so rebinding with the same
         * height, e.g. 120 to 120, costs no layout pass.
         */
        public void bind(SpaceItem item) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null && lp.height != item.getHeight()) {
                lp.height = item.getHeight();
                itemView.requestLayout();
            }
        }

        /**
         * Built in code as a Space that spans the parent's width with zero height until bind
         * applies the item's height.
         */
        public static SpaceViewHolder create(ViewGroup parent) {
            Space space = new Space(parent.getContext());
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new SpaceViewHolder(space);
        }
    }

    // Model for the description row; the expanded flag decides how many lines of text show and is
    // flipped through setDescriptionExpanded.
    public static class DescriptionItem implements FoodItem {
        private String text;
        private SetMealInfo setMeal;
        private PriceInfo price;
        private boolean expanded;

        public DescriptionItem(String text, SetMealInfo setMeal) {
            this(text, setMeal, false);
        }

        public DescriptionItem(String text, SetMealInfo setMeal, boolean expanded) {
            this.setMeal = setMeal;
            this.text = text;
            // price starts as a fresh PriceInfo here, so getPrice returns a non-null object for
            // items built by these constructors.
            this.price = new PriceInfo();
            this.expanded = expanded;
        }

        public String getText() {
            return text;
        }

        public SetMealInfo getSetMeal() {
            return setMeal;
        }

        public PriceInfo getPrice() {
            return price;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Writes and returns the flag; the adapter pairs it with notifyItemChanged so the row
         * rebinds with the new line limit.
         */
        public static boolean setExpanded(DescriptionItem item, boolean expanded) {
            return item.expanded = expanded;
        }
    }

    public static class DescriptionViewHolder extends BaseViewHolder {
        @BindView(2131494066)
        public TextView vDescription;
        @BindView(2131496174)
        public TextView vPriceDesc;
        @BindView(2131496719)
        public LinearLayout setMealInfoLayout;
        @BindView(2131496720)
        public TextView setMealTitle;
        @BindView(2131496718)
        public TextView setMealContent;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }

        public static DescriptionViewHolder create(ViewGroup parent) {
            return new DescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494517, parent, false));
        }

        public void bind(final DescriptionItem item) {
            if (StringUtils2.isNotBlank(item.getText())) {
                vDescription.setVisibility(View.VISIBLE);
                vDescription.setText(StringUtils2.formatText(item.getText()));
                // Collapsed text is capped at 3 lines; the expanded state uses a cap of 100 lines.
                vDescription.setMaxLines(item.isExpanded() ? 100 : 3);
            } else {
                vDescription.setVisibility(View.GONE);
            }

            // 套餐
            if (item.getSetMeal() != null && StringUtils2.isNotBlank(item.getSetMeal().getDescription())) {
                setMealInfoLayout.setVisibility(View.VISIBLE);
                if (item.getSetMeal().getType() == 1) {
                    setMealTitle.setText("套餐内容：");
                } else {
                    setMealTitle.setText("自选套餐：");
                }
                setMealContent.setText(item.getSetMeal().getDescription());
            } else {
                setMealInfoLayout.setVisibility(View.GONE);
            }

            if (item.getPrice() != null) {
                vPriceDesc.setVisibility(View.VISIBLE);
                vPriceDesc.setText(item.getPrice().text);
                // Widens the tap target of the short price text by 16dp before the click listener
                // is attached, and the click opens the price info's url through UrlRouter.
                ViewUtils.expandTouchArea(vPriceDesc, DensityUtils.dp2px(16.0F));
                vPriceDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.open(v.getContext(), item.getPrice().url);
                    }
                });
            } else {
                vPriceDesc.setVisibility(View.GONE);
            }
        }
    }

    // Model for the set meal comment groups; unlike other rows its view is built once at holder
    // creation from this data and is never rebound.
    public static class SetMealGroupItem implements FoodItem {
        private String shopId;
        private List<FoodIdentity> comments;
        private Food dish;
        private List<FoodComment> groups;
        private List<CountItem> tags;

        public SetMealGroupItem(String shopId, List<FoodIdentity> comments, Food dish, List<FoodComment> groups, List<CountItem> tags) {
            this.shopId = shopId;
            this.comments = comments;
            this.dish = dish;
            this.groups = groups;
            this.tags = tags;
        }

        public String getShopId() {
            return shopId;
        }

        public List<FoodIdentity> getComments() {
            return comments;
        }

        public Food getDish() {
            return dish;
        }

        public List<FoodComment> getGroups() {
            // Null or empty groups come back as a new empty list, so callers can iterate without a
            // null check.
            return CollectionUtils2.isNotEmpty(groups) ? groups : new ArrayList<>();
        }

        public List<CountItem> getTags() {
            return tags;
        }
    }

    // Model for a plain title row; only its text is bound.
    public static class BoughtItem implements FoodItem {
        private String title;

        public BoughtItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BoughtViewHolder extends BaseViewHolder {
        @BindView(2131497301)
        public TextView vTitle;

        public BoughtViewHolder(View itemView) {
            super(itemView);
        }

        public static BoughtViewHolder create(ViewGroup parent) {
            return new BoughtViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494514, parent, false));
        }

        public void bind(BoughtItem item) {
            vTitle.setText(item.getTitle());
        }
    }

    public static class SetMealGroupViewHolder extends BaseViewHolder {
        public SetMealGroupViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the whole comment group view here, from the first SetMealGroupItem the adapter
         * finds at creation time, because onBindViewHolder does nothing for this holder; with no
         * such item it returns an empty Space.
         */
        public static SetMealGroupViewHolder create(ViewGroup parent, @Nullable SetMealGroupItem item) {
            if (item == null) {
                Space space = new Space(parent.getContext());
                return new SetMealGroupViewHolder(space);
            }

            // One listener carries the comment identities, shop, dish and tags so taps inside the
            // group view open the comment screen with the full context.
            CommentClickListener listener = new CommentClickListener(item.getComments(), item.getShopId(), item.getDish(), item.getTags());
            View view = CommentGroupViewFactory.create(parent.getContext(),
                    parent,
                    item.getShopId(),
                    item.getGroups(),
                    item.getDish().getSatisfyRate(),
                    CollectionUtils2.isEmpty(item.getTags()) ? 0 : item.getTags().get(0).getCount(),
                    listener);
            return new SetMealGroupViewHolder(view);
        }
    }

    // Marker item for a divider row; the inflated layout needs no data.
    public static class DividerItem implements FoodItem {

    }

    public static class DividerViewHolder extends BaseViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }

        public static DividerViewHolder create(ViewGroup parent) {
            return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494518, parent, false));
        }
    }

    // Model for one recommended dish card, with the rank id that is forwarded when the card opens
    // the food detail page.
    public static class RecommendFoodItem implements FoodItem {
        private Shop shop;
        private Food dish;
        private String rankId;

        public RecommendFoodItem(Shop shop, Food dish, String rankId) {
            this.shop = shop;
            this.dish = dish;
            this.rankId = rankId;
        }

        public Shop getShop() {
            return shop;
        }

        public Food getDish() {
            return dish;
        }

        public String getRankId() {
            return rankId;
        }
    }

    @SuppressWarnings("deprecation")
    public static class RecommendFoodViewHolder extends BaseViewHolder {
        /**
         * Computed once when the class loads: screen width less two of one margin and one of a
         * gap, halved for two columns; for a 1080px screen with values 30 and 20 this gives (1080
         * - 60 - 20) / 2 = 500.
         */
        private static final int itemWidth = (DensityUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(2131165929) * 2 - ResourceUtils.getDimensionPixelSize(2131165928)) / 2;
        @BindView(2131494946)
        public FoodLogoImageView imageView;
        @BindView(2131495724)
        public TextView nameView;
        @BindView(2131494538)
        public ImageView foodIconView;
        @BindView(2131494403)
        public FoodFeaturedView featuredView;
        @BindView(2131496593)
        public TextView saleInfoView;
        @BindView(2131496172)
        public TextView priceView;
        @BindView(2131496874)
        public ShopFoodOperationView foodOperationView;
        @BindView(2131496951)
        public TextView stockView;
        @BindView(2131493657)
        public RoundButton categoryPromotionView;
        @BindView(2131496205)
        public FoodItemPromotionLayoutWrapper foodItemPromotionLayout;
        /**
         * Set on every bind and read by the cart listener and event handlers later, so they always
         * act on the dish last bound to this holder.
         */
        public Shop shop;
        public Food dish;

        public RecommendFoodViewHolder(View itemView) {
            super(itemView);
            // The operation listener is set once per holder, not per bind, and reads shop and dish
            // when a callback fires.
            foodOperationView.setExtraInfo(ShopFoodOperationView.ExtraInfoBuilder.create().setSpacing(8).build());
            foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {
                @Override
                public void onAddResult(CartActionResult result) {
                    android.support.v4.util.ArrayMap<String, Object> map = new android.support.v4.util.ArrayMap<>();
                    // After an add completes, event 102687 is tracked with the dish's own shop id
                    // and dish id.
                    map.put("restaurant_id", dish.getShopId());
                    map.put("dish_id", dish.getDishId());
                    TrackUtils.trackEvent(itemView, 102687, map);
                }

                @Override
                public void onAddClick(CartFood cartFood) {
                    Map<String, String> map = new android.support.v4.util.ArrayMap<>(5);
                    // The add tap is reported with action_type 2, while a tap on the card itself
                    // sends action_type 1 with the same event name.
                    map.put("restaurant_id", shop.getId());
                    map.put("dish_id", dish.getDishId());
                    map.put("item_id", dish.getDishId());
                    map.put("action_type", "2");
                    map.put("gandalf_id", "102687");
                    UTTrackerUtil.trackClick(foodOperationView, "click_rec_itemdetail", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "rec_itemdetail";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }

                @Override
                public void onMinusClick(CartFood cartFood) {
                    android.support.v4.util.ArrayMap<String, Object> map = new android.support.v4.util.ArrayMap<>();
                    map.put("restaurant_id", dish.getShopId());
                    // The minus event uses the cart food's id rather than the bound dish's id.
                    map.put("dish_id", cartFood.getFoodId());
                    TrackUtils.trackEvent(itemView, 102688, map);
                }
            });
        }

        public static RecommendFoodViewHolder create(ViewGroup parent) {
            final RecommendFoodViewHolder holder = new RecommendFoodViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(2131494522, parent, false));
            // Each holder subscribes to the event bus so cart and filter events can refresh its
            // controls; it unsubscribes when the parent RecyclerView detaches from its window.
            EventBus2.getDefault().register(holder);
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getDefault().unregister(holder);
                }
            });
            return holder;
        }

        /**
         * shop and dish are assigned before the bind steps, since every step reads them.
         */
        public void bind(final RecommendFoodItem item) {
            shop = item.getShop();
            dish = item.getDish();
            bindPrice();
            bindPromotion();
            bindImage();
            bindIcon();
            bindName();
            bindOperation();
            bindStock();
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Opens the food detail page with the shop id, the dish's food identities and
                    // the item's rank id, then reports the click.
                    me.ele.router.UrlRouter.from(view.getContext(), "eleme://food_detail")
                            .putParam("restaurant_id", shop.getId())
                            .putParam("food_identities", dish.getFoodIdentitiesContent())
                            .putParam("rank_id", item.getRankId())
                            .open();
                    Map<String, String> map = new android.support.v4.util.ArrayMap<>(5);
                    map.put("restaurant_id", shop.getId());
                    map.put("dish_id", dish.getDishId());
                    map.put("item_id", dish.getDishId());
                    map.put("action_type", "1");
                    map.put("gandalf_id", "2854");
                    UTTrackerUtil.trackClick(view, "click_rec_itemdetail", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "rec_itemdetail";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }
            });
        }

        /**
         * The operation control needs to know whether the shop delivers to this area and is open,
         * as well as the dish.
         */
        private void bindOperation() {
            foodOperationView.update(dish, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        /**
         * Hides the stock view when FoodTagBinder yields null or empty text, so a recycled row
         * does not keep another dish's stock.
         */
        private void bindStock() {
            String stock = FoodTagBinder.getStockText(dish);
            if (!TextUtils.isEmpty(stock)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stock);
            } else {
                stockView.setVisibility(View.GONE);
            }
        }

        private void setItemBackground(boolean selected) {
            itemView.setBackgroundResource(selected ? 2131233942 : 2131233940);
        }

        private void bindImage() {
            // The logo is sized to the shared column width computed in itemWidth.
            imageView.update(dish, itemWidth, 2131233801);
        }

        public void bindName() {
            nameView.setText(dish.getName());
        }

        /**
         * Starts hidden so a recycled row drops its old icon; the first attribute that matches
         * either fixed text picks the icon and stops the loop, so a dish with both shows only the
         * one listed first.
         */
        private void bindIcon() {
            foodIconView.setVisibility(View.GONE);
            for (FoodAttribute attribute : dish.getAttributes()) {
                if (TextUtils.equals("招牌", attribute.getText())) {
                    foodIconView.setImageResource(2131233799);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                } else if (TextUtils.equals("新", attribute.getText())) {
                    foodIconView.setImageResource(2131233796);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        public void bindPrice() {
            priceView.setText(PriceFormatter.format(dish, 12, 16));
        }

        /**
         * Any cart change may alter this dish's count, so the operation control is rebuilt from
         * the current dish and shop state.
         */
        public void onEvent(CartChangedEvent e) {
            foodOperationView.update(dish, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        public void onEvent(FoodCartEvent event) {
            foodOperationView.update(dish, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        /**
         * The control is highlighted only when the dish's food ids equal the filter event's food
         * ids; any other event removes the highlight.
         */
        public void onEvent(FoodFilterEvent event) {
            FoodViewHelper.setHighlighted(foodOperationView, dish.getFoodIds().equals(event.getFoodIds()));
        }

        /**
         * Both promotion views start hidden so nothing carries over from a recycled row before
         * each source is checked.
         */
        private void bindPromotion() {
            categoryPromotionView.setVisibility(View.GONE);
            saleInfoView.setVisibility(View.GONE);
            // A category promotion is found through the dish's category promotion id; when found
            // it shows with its icon color and, when present, its first attribute as text.
            Promotion promotion = shop.getPromotion(Promotion.Type.CATEGORY, dish.getCategoryPromotionId());
            if (promotion != null) {
                categoryPromotionView.setVisibility(View.VISIBLE);
                categoryPromotionView.setBackgroundColor(ColorUtils.parseColor(promotion.getIconColor()));
                if (CollectionUtils2.isNotEmpty(promotion.getAttributeList())) {
                    categoryPromotionView.setText(promotion.getAttributeList().get(0).toString());
                }
            }

            if (dish.getPromotion() != null) {
                // The limitation icon inside the dish promotion layout may show only when the
                // category promotion view is not shown.
                foodItemPromotionLayout.setCanLimitationIconShow(!categoryPromotionView.isShown());
                foodItemPromotionLayout.update(dish);
            } else {
                foodItemPromotionLayout.setVisibility(View.GONE);
            }

            // Sale info is bound only when neither the category promotion nor the dish promotion
            // layout is visible, so at most one of these areas shows at a time.
            if (categoryPromotionView.getVisibility() != View.VISIBLE && !foodItemPromotionLayout.visible()) {
                foodItemPromotionLayout.setVisibility(View.GONE);
                FoodTagBinder.bindSaleInfo(dish, saleInfoView, View.GONE);
            }
        }
    }

    // Model for one order comment, bound by OrderCommentViewHolder with the FOOD type.
    public static class OrderCommentItem implements FoodItem {
        private FoodComment order;
        private String content;

        public OrderCommentItem(FoodComment order, String content) {
            this.order = order;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public FoodComment getOrder() {
            return order;
        }
    }

    // Model for the comment summary row; all its data goes into the click listener that opens the
    // comment screen.
    public static class CommentSummaryItem implements FoodItem {
        private String shopId;
        public List<FoodIdentity> comments;
        private Food dish;
        private List<CountItem> tags;

        public CommentSummaryItem(List<FoodIdentity> comments, String shopId, Food dish, List<CountItem> tags) {
            this.comments = comments;
            this.shopId = shopId;
            this.dish = dish;
            this.tags = tags;
        }

        public String getShopId() {
            return shopId;
        }

        public Food getDish() {
            return dish;
        }

        public List<CountItem> getTags() {
            return tags;
        }

        public List<FoodIdentity> getComments() {
            return comments;
        }
    }

    public static class CommentSummaryViewHolder extends BaseViewHolder {
        public CommentSummaryViewHolder(View itemView) {
            super(itemView);
        }

        public static CommentSummaryViewHolder create(ViewGroup parent) {
            return new CommentSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494508, parent, false));
        }

        public void bind(CommentSummaryItem item) {
            // The whole row is the tap target; the listener is replaced on every bind so it always
            // carries the current item's data.
            itemView.setOnClickListener(new CommentClickListener(item.getComments(), item.getShopId(), item.getDish(), item.getTags()));
        }
    }

    // Model for the comment tag row: the tags to show plus the comment identities, shop and dish
    // needed to open the filtered comment screen.
    public static class CommentTagItem implements FoodItem {
        private String shopId;
        public List<FoodIdentity> comments;
        private Food dish;
        private List<CountItem> tags;

        public CommentTagItem(List<FoodIdentity> comments, String shopId, Food dish, List<CountItem> tags) {
            this.comments = comments;
            this.shopId = shopId;
            this.dish = dish;
            this.tags = tags;
        }

        public List<FoodIdentity> getComments() {
            return comments;
        }

        public String getShopId() {
            return shopId;
        }

        public Food getDish() {
            return dish;
        }

        public List<CountItem> getTags() {
            return tags;
        }

    }

    public static class CommentTagViewHolder extends FoodViewHolderBase<CommentTagItem> {
        public CommentTagViewHolder(View itemView) {
            super(itemView);
        }

        public static CommentTagViewHolder create(ViewGroup parent) {
            return new CommentTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494459, parent, false));
        }

        @Override
        public void bind(final CommentTagItem item) {
            // The cast needs the inflated layout's root to be a CommentTagGroupView.
            final CommentTagGroupView tagGroup = (CommentTagGroupView) itemView;
            tagGroup.update(item.getTags());
            tagGroup.setOnRatingTagClickedListener(new CommentTagGroupView.OnRatingTagClickedListener() {

                @Override
                public void onContentFilterChecked(View view, boolean checked) {

                }

                @Override
                public void onTagClicked(CountItem countItem, int position) {
                    // Builds two parallel arrays, the food id and sku id at the same index for
                    // each comment identity, sized by CollectionUtils2.size of the list.
                    String[] foodIds;
                    String[] skuIds;
                    List<FoodIdentity> comments = item.getComments();
                    foodIds = new String[CollectionUtils2.size(comments)];
                    skuIds = new String[CollectionUtils2.size(comments)];
                    for (int i = 0, l = CollectionUtils2.size(comments); i < l; ++i) {
                        foodIds[i] = comments.get(i).getFoodId();
                        skuIds[i] = comments.get(i).getSkuId();
                    }
                    // Unlike the summary listener, this passes the clicked tag, so the comment
                    // screen opens filtered to it.
                    FoodCommentActivity.start(tagGroup.getContext(), item.getShopId(), foodIds, skuIds, item.getDish(), item.getTags(), countItem);

                    Map<String, String> map = new android.support.v4.util.ArrayMap<>();
                    map.put("restaurant_id", item.getShopId());
                    map.put("item_id", item.getDish().getDishId());
                    map.put("text", countItem.getName());
                    // When the clicked tag's name equals the fixed name in this line, action_type
                    // is "3"; any other tag sends "2".
                    map.put("action_type", "全部".equals(countItem.getName()) ? "3" : "2");
                    UTTrackerUtil.trackClick("click_evaluate_itemdetail", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "evaluate_itemdetail";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }
            });
        }
    }

    // Shared click handler for the comment summary row and the set meal group view; it opens the
    // comment screen with no preselected tag.
    public static class CommentClickListener extends SingleClickListener {
        public List<FoodIdentity> comments;
        private String shopId;
        private Food dish;
        private List<CountItem> tags;

        public CommentClickListener(List<FoodIdentity> comments, String shopId, Food dish, List<CountItem> tags) {
            this.comments = comments;
            this.shopId = shopId;
            this.dish = dish;
            this.tags = tags;
        }

        @Override
        public void onSingleClick(View v) {
            String[] foodIds;
            String[] skuIds;
            // Food ids and sku ids are copied into parallel arrays in list order, so index i of
            // both arrays describes the same comment identity.
            foodIds = new String[CollectionUtils2.size(comments)];
            skuIds = new String[CollectionUtils2.size(comments)];
            for (int i = 0, l = CollectionUtils2.size(comments); i < l; ++i) {
                foodIds[i] = comments.get(i).getFoodId();
                skuIds[i] = comments.get(i).getSkuId();
            }
            FoodCommentActivity.start(v.getContext(), shopId, foodIds, skuIds, dish, tags, null);
            // Fires legacy event 2855 and then a UT click with action_type "1".
            TrackUtils.trackEvent(v, 2855);

            Map<String, String> map = new android.support.v4.util.ArrayMap<>();
            map.put("restaurant_id", shopId);
            map.put("item_id", dish.getDishId());
            map.put("action_type", "1");
            UTTrackerUtil.trackClick("click_evaluate_itemdetail", map, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "evaluate_itemdetail";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });
        }
    }

    // The context is not stored; every holder takes its context from its parent view instead.
    public FoodAdapter(Context context) {

    }

    // Owned by the adapter: setItems copies the given entries into this list, so later changes to
    // the caller's list do not reach it without another setItems.
    private List<FoodItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = SpaceViewHolder.create(parent);
                break;
            case 2:
                holder = DescriptionViewHolder.create(parent);
                break;
            case 3:
                // The set meal holder reads the first SetMealGroupItem in the list now, at
                // creation, not the item at the bound position.
                holder = SetMealGroupViewHolder.create(parent, findItem(SetMealGroupItem.class));
                break;
            case 4:
                holder = RecommendFoodViewHolder.create(parent);
                break;
            case 5:
                holder = BoughtViewHolder.create(parent);
                break;
            case 6:
                holder = DividerViewHolder.create(parent);
                break;
            case 7:
                holder = OrderCommentViewHolder.create(parent);
                break;
            case 8:
                holder = CommentSummaryViewHolder.create(parent);
                break;
            case 9:
                holder = CommentTagViewHolder.create(parent);
                break;
            case 10:
                holder = CharityInfoViewHolder.create(parent);
                break;
            case 11:
                holder = ComboViewHolder.create(parent);
                break;
            case 12:
                holder = ComboBoughtViewHolder.create(parent);
                break;
            case 13:
                holder = PlaceholderViewHolder.create(parent);
                break;
            case 14:
                holder = FoodMemberCardViewHolder.create(parent);
                break;
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the bind call, and getItem is cast to whatever type that bind
        // expects, so the item at a position must be the class that produced this holder's view
        // type.
        if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof SetMealGroupViewHolder) {
            // do nothing.
        } else if (holder instanceof RecommendFoodViewHolder) {
            ((RecommendFoodViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof BoughtViewHolder) {
            ((BoughtViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof DividerViewHolder) {
            // do nothing.
        } else if (holder instanceof OrderCommentViewHolder) {
            // The last flag is true only for the list's final row, e.g. position 9 of 10 items.
            OrderCommentItem item = getItem(position);
            ((OrderCommentViewHolder) holder).bind(item.getOrder(), item.getContent(), OrderCommentViewHolder.Type.FOOD, items != null && position == items.size() - 1);
        } else if (holder instanceof CommentSummaryViewHolder) {
            ((CommentSummaryViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof CommentTagViewHolder) {
            ((CommentTagViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof CharityInfoViewHolder) {
            ((CharityInfoViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof ComboViewHolder) {
            ((ComboViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof ComboBoughtViewHolder) {
            ((ComboBoughtViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof PlaceholderViewHolder) {

        } else if (holder instanceof FoodMemberCardViewHolder) {
            ((FoodMemberCardViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FoodItem item = getItem(position);
        if (item instanceof SpaceItem) {
            return 1;
        } else if (item instanceof DescriptionItem) {
            return 2;
        } else if (item instanceof SetMealGroupItem) {
            return 3;
        } else if (item instanceof RecommendFoodItem) {
            return 4;
        } else if (item instanceof BoughtItem) {
            return 5;
        } else if (item instanceof DividerItem) {
            return 6;
        } else if (item instanceof OrderCommentItem) {
            return 7;
        } else if (item instanceof CommentSummaryItem) {
            return 8;
        } else if (item instanceof CommentTagItem) {
            return 9;
        } else if (item instanceof CharityInfoItem) {
            return 10;
        } else if (item instanceof ComboItem) {
            return 11;
        } else if (item instanceof ComboBoughtItem) {
            return 12;
        } else if (item instanceof PlaceholderItem) {
            return 13;
        } else if (item instanceof MemberCardItem) {
            return 14;
        } else {
            throw new RuntimeException("Unknown item type.");
        }
    }

    // Clears and refills the list and redraws everything; passing null fails at addAll.
    public void setItems(List<FoodItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // Only the first SpaceItem is changed and only its row is refreshed; with no SpaceItem in the
    // list nothing happens.
    public void setSpaceHeight(int height) {
        SpaceItem item = findItem(SpaceItem.class);
        if (item != null) {
            SpaceItem.setHeight(item, height);
            notifyItemChanged(indexOfItem(item));
        }
    }

    // Changes the first DescriptionItem and rebinds its row so the new line limit applies; with
    // none present the call is ignored.
    public void setDescriptionExpanded(boolean expanded) {
        DescriptionItem item = findItem(DescriptionItem.class);
        if (item != null) {
            DescriptionItem.setExpanded(item, expanded);
            notifyItemChanged(indexOfItem(item));
        }
    }

    @Nullable
    private <T extends FoodItem> T getItem(int position) {
        return position < 0 || position >= CollectionUtils2.size(items) ? null : (T) items.get(position);
    }

    // Returns the first item of the given class in list order, or null when none is present.
    public <T extends FoodItem> T findItem(Class<? extends FoodItem> clazz) {
        for (FoodItem i : items) {
            if (clazz.isInstance(i)) {
                return (T) i;
            }
        }
        return null;
    }

    // Looks the item up with List.indexOf, giving -1 when it is no longer in the list.
    private int indexOfItem(FoodItem item) {
        return items.indexOf(item);
    }
}
