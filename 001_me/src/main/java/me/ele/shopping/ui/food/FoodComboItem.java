/*
 * Renders one item card of a combo, as a small or large card placed at the left, middle or right
 * of a row. The constructor picks the layout and, through `setRadius`, sets the corner rounding
 * and backgrounds from the position. `update` stores the shop, item and index, and then fills the
 * image, texts and click behaviour. A tap on the image of a non-current item reads those stored
 * values to open that item's detail page and to record the click with its 1-based position.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ComboItem;
import me.ele.shopping.biz.model.FoodIdentity;
import me.ele.shopping.biz.model.Shop2;

public class FoodComboItem extends LinearLayout {

    /**
     * Only LEFT and RIGHT change anything in `setRadius`. MIDDLE keeps the square defaults.
     */
    public enum CardPosition {
        LEFT,
        MIDDLE,
        RIGHT;
    }

    /**
     * Decides both the inflated layout and the image request size, and is fixed at construction.
     */
    private boolean isSmallCard;

    private Shop2 mShop;
    private ComboItem mComboItem;
    /**
     * The item's 0-based position, sent to tracking as `mIndex + 1`.
     */
    private int mIndex;

    @BindView(R.id.food_combo_item_image)
    public RoundedImageView vImage;

    @BindView(R.id.food_combo_item_name)
    public TextView vName;

    @BindView(R.id.food_combo_item_desc)
    public TextView vDesc;

    @BindView(R.id.food_combo_item_price)
    public TextView vPrice;

    @BindView(R.id.food_combo_item_num)
    public TextView vNum;

    @BindView(R.id.food_combo_item_attributes)
    public TextView vAttributes;

    @BindView(R.id.v_food_combo_item_shadow)
    public View vShadow;

    public FoodComboItem(@NonNull Context context) {
        this(context, null);
    }

    public FoodComboItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodComboItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // Inflation from XML or with attributes always gives a small, middle-position card.
        this(context, attrs, defStyleAttr, true, CardPosition.MIDDLE);
    }

    public FoodComboItem(@NonNull Context context, boolean isSmallCard, CardPosition cardPosition) {
        this(context, null, 0, isSmallCard, cardPosition);
    }

    public FoodComboItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, boolean isSmallCard, CardPosition cardPosition) {
        super(context, attrs, defStyleAttr);
        initView(isSmallCard, cardPosition);
    }

    private void initView(boolean isSmallCard, CardPosition cardPosition) {
        inflate(getContext(), isSmallCard ? R.layout.food_combo_list_item_166 : R.layout.food_combo_list_item_174, this);
        // `setRadius` runs only after injection because it writes to the bound image, label and
        // shadow views.
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        this.isSmallCard = isSmallCard;
        setRadius(cardPosition);
        setPadding(0, DensityUtils.dp2px(6f), 0, DensityUtils.dp2px(6f));
    }

    public void update(Shop2 shop, ComboItem comboItem, final int index) {
        mShop = shop;
        mComboItem = comboItem;
        mIndex = index;
        // A blank URL skips loading and shows the default drawable directly.
        if (StringUtils2.isNotBlank(comboItem.getImageUrl())) {
            ImageRequest imageRequest;
            if (isSmallCard) {
                imageRequest = ImageRequest.of(comboItem.getImageUrl()).size(CONST_SIZE_3_WIDTH, CONST_SIZE_3_HEIGHT);
            } else {
                imageRequest = ImageRequest.of(comboItem.getImageUrl()).size(CONST_SIZE_2_WIDTH, CONST_SIZE_2_HEIGHT);
            }
            // A badge with a non-blank image URL is attached to the main image request.
            if (mComboItem.getBadge() != null && StringUtils2.isNotBlank(mComboItem.getBadge().getImageUrl())) {
                imageRequest.attach(ImageRequest.of(mComboItem.getBadge().getImageUrl()));
            }
            ImageLoader.load(imageRequest).placeholder(R.drawable.food_ic_default_trans).into(vImage);
        } else {
            vImage.setImageResource(R.drawable.food_ic_default_trans);
        }
        setText(vName, comboItem.getName());
        setText(vDesc, comboItem.getDescription());
        // A null type hides the label. CURRENT gets one fixed text and every other type gets the
        // second.
        if (comboItem.getType() == null) {
            setText(vAttributes, null);
        } else if (ComboItem.ComboType.CURRENT == comboItem.getType()) {
            setText(vAttributes, "当前商品");
        } else {
            setText(vAttributes, "必选商品");
        }
        setText(vPrice, StringUtils2.formatPrice(comboItem.getPrice().doubleValue()));
        // A quantity of 1 or less hides the count, and 3 shows "x3".
        setText(vNum, comboItem.getQuantity() > 1 ? "x" + String.valueOf(comboItem.getQuantity()) : null);

        // The current item gets no click handler, and any handler set by an earlier `update` is
        // removed.
        if (ComboItem.ComboType.CURRENT == comboItem.getType()) {
            vImage.setClickable(false);
            vImage.setOnClickListener(null);
        } else {
            vImage.setClickable(true);
            vImage.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    jumpToFoodDetailActivity();
                }
            });
        }
    }


    /**
     * Blank content hides the view but leaves its previous text in place. Showing it again always
     * goes through a new `setText`.
     */
    private void setText(TextView textView, String content) {
        if (StringUtils2.isNotBlank(content)) {
            textView.setText(content);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * Reads `mShop`, `mComboItem` and `mIndex`, so it relies on `update` having run; it is reached
     * only through the click handler that `update` installs.
     */
    private void jumpToFoodDetailActivity() {
        List<FoodIdentity> foodIdentities = new ArrayList<>();
        FoodIdentity foodIdentity = new FoodIdentity();
        foodIdentity.setFoodId(String.valueOf(mComboItem.getFoodId()));
        foodIdentity.setSkuId(mComboItem.getSkuId());
        foodIdentities.add(foodIdentity);
        // The detail page receives a one-element JSON array with this item's food and SKU ids,
        // together with the shop id.
        UrlRouter.from(getContext(), "eleme://food_detail")
                .putParam("restaurant_id", mShop.getId())
                .putParam("food_identities", GsonProvider.get().toJson(foodIdentities))
                .open();
        Map<String, String> params = new ArrayMap<>(2);
        params.put("restaurant_id", mShop.getId());
        params.put("item_id", mComboItem.getItemId());
        UTTrackerUtil.trackClick(this, "Button-click_itemrecommen", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "item_recommend";
            }

            @Override
            public String getSpmd() {
                // For example, a card at index 0 is tracked as position "1".
                return String.valueOf(mIndex + 1);
            }
        });
    }

    /**
     * MIDDLE leaves no rounding, the plain red label background and the half shadow. LEFT rounds
     * both left corners by 4dp and switches both label and shadow, and RIGHT rounds both right
     * corners but changes only the shadow.
     */
    private void setRadius(CardPosition cardPosition) {
        int leftRadius = 0;
        int rightRadius = 0;
        int backgroundId = R.drawable.food_bg_label_red;
        int bottomShadow = R.drawable.food_bg_combo_item_shadow_half;
        if (cardPosition == CardPosition.LEFT) {
            leftRadius = DensityUtils.dp2px(4f);
            backgroundId = R.drawable.food_bg_label_red_radius_left;
            bottomShadow = R.drawable.food_bg_combo_item_shadow_left_radius;
        }
        if (cardPosition == CardPosition.RIGHT) {
            rightRadius = DensityUtils.dp2px(4f);
            bottomShadow = R.drawable.food_bg_combo_item_shadow_right_radius;
        }
        vAttributes.setBackground(ResourceUtils.getDrawable(backgroundId));
        vShadow.setBackground(ResourceUtils.getDrawable(bottomShadow));
        // The arguments are top-left, top-right, bottom-left and bottom-right, so each side's
        // radius is applied to both its top and bottom corners.
        vImage.setCornerRadius(leftRadius, rightRadius, leftRadius, rightRadius);

    }

    /**
     * Pixel sizes requested for the image, the first pair for large cards and the second pair for
     * small ones.
     */
    private final int CONST_SIZE_2_WIDTH = 161;
    private final int CONST_SIZE_2_HEIGHT = 148;
    private final int CONST_SIZE_3_WIDTH = 106;
    private final int CONST_SIZE_3_HEIGHT = 100;
}
