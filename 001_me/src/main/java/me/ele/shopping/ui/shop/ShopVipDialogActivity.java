/*
 * Dialog-style activity that offers a shop membership card for a food item whose promotion needs
 * one. showVipDialogIfNeeded checks the shop's cached data, stores it in a static field and starts
 * the activity with the item and its attributes; onCreate reads those extras back and wires the
 * views. Buy opens the card URL, cancel records the refusal and adds the item to the cart, and
 * close just leaves. A membership notification can also add the item and then finishes the dialog.
 * The buttons and the page report tracking events built from the same user, shop and item values.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.RoundButton;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.cart.CartAddCallback;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.shopping.event.NotificationEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.VipDialogRecord;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;
import me.ele.shopping.utils.SetMealCartUtils;
import me.ele.shopping.utils.UrlBuilder;

public class ShopVipDialogActivity extends BaseActivity {

    public static final String SPEC_FOOD_KEY = "spec_food";

    public static final String ATTRS_KEY = "attrs";

    public static final String VIP_BECOME_EVENT = "ELMUserDidBecomeShopVip";

    /**
     * Set by showVipDialogIfNeeded and read by the running instance. It holds the shop from the
     * most recent launcher call, not something taken from the intent.
     */
    private static ShopCache2 shopData;

    public FoodItem2 specFood;
    public Set<FoodAttr> foodAttrs;

    @Inject
    public AccountService userService;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.food_logo)
    public EleImageView foodLogo;

    @BindView(R.id.price)
    public NumTextView price;

    @BindView(R.id.tip)
    public TextView tip;

    @BindView(R.id.buy)
    public RoundButton buy;

    @BindView(R.id.cancel)
    public RoundButton cancel;

    @BindView(R.id.close)
    public ImageView close;

    /**
     * Returns false without launching when the shop has no cached data, the user is already a
     * member of that shop, the item has no promotion or one that does not need membership, or the
     * user declined before. Otherwise it starts the dialog with no enter transition and returns
     * true. shopData is assigned even when the method returns false.
     */
    public static boolean showVipDialogIfNeeded(Activity activity, Food food, FoodItem2 specFood, HashSet<FoodAttr> foodAttrs) {
        shopData = (ShopCache2) ShopCache.get(specFood.getShopId());
        if (shopData == null || shopData.isVip() || specFood.getPromotion() == null || !specFood.getPromotion().isMustShopVip() || VipDialogRecord.getInstance().isDeclined()) {
            return false;
        }

        Intent intent = new Intent(activity, ShopVipDialogActivity.class);
        intent.putExtra(SPEC_FOOD_KEY, specFood);
        intent.putExtra(ATTRS_KEY, foodAttrs);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setup(getWindow());
        setContentView(R.layout.activity_vip_on_spec_food);
        ViewInjector.bind(this);
        // Both extras are expected to have been put by showVipDialogIfNeeded under these keys.
        specFood = (FoodItem2) getIntent().getExtras().get(SPEC_FOOD_KEY);
        foodAttrs = (Set<FoodAttr>) getIntent().getExtras().get(ATTRS_KEY);
        setupViews();
    }

    private void setupViews() {
        title.setText(getTitleText());

        foodLogo.setImageUrl(ImageRequest.of(specFood.getImageUrl()).withSize(104));

        price.setText(buildPriceText());

        String str = getString(R.string.sp_text_dialog_vipprice_can_load);
        // The tip shows the saving, origin price minus member price. For example, 25.0 and 19.5
        // fill the format with the formatted 5.5.
        tip.setText(String.format(str, StringUtils2.formatDecimal(specFood.getOriginPrice() - specFood.getPrice())));

        buy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only a non-blank card URL is opened, but the click is tracked as action 1 either
                // way.
                if (shopData != null && StringUtils2.isNotBlank(shopData.getVipCardUrl())) {
                    shopData.setVipCardVisited(true);

                    // The payload serialises with a sku_id key, the same key onEvent parses from
                    // the membership notification.
                    String json = GsonProvider.get().toJson(new SkuIdPayload(specFood.getSkuId()));
                    String url = UrlBuilder.appendParam(UrlBuilder.appendParam(shopData.getVipCardUrl(), "member_card_from", "DianPuTeJiaCai"), "extra_data", json);

                    UrlRouter.from(ShopVipDialogActivity.this.getContext(), url).open();
                }

                trackAction(ShopVipDialogActivity.this, v, "1");
            }
        });

        cancel.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Recording the refusal makes every later showVipDialogIfNeeded call return false.
                VipDialogRecord.getInstance().setDeclined(true);

                // Declining still adds the chosen item and attributes to the cart before closing.
                triggerAddToCart(ShopVipDialogActivity.this);

                finish();

                trackAction(ShopVipDialogActivity.this, v, "2");
            }
        });

        close.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Close only tracks and finishes; unlike cancel, it neither records a refusal nor
                // adds to the cart.
                trackAction(ShopVipDialogActivity.this, v, "3");
                finish();
            }
        });
    }

    /**
     * Sends a click event with the user, shop, item, action code and user type. The action also
     * serves as the spm d segment, so 1, 2 and 3 tell buy, cancel and close apart.
     */
    private void trackClick(View view, final String action) {
        Map<String, String> properties = new ArrayMap<>();
        properties.put("user_id", userService.getUserId());
        properties.put("restaurant_id", specFood.getShopId());
        properties.put("item_id", specFood.getFoodId());
        properties.put("action_type", action);
        properties.put("user_type", getUserType());
        properties.put("gandalf_id", "107692");
        UTTrackerUtil.trackClick(view, "button-click_brandvip_float_options", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "brandvip_float";
            }

            @Override
            public String getSpmd() {
                return action;
            }
        });
    }

    private String getTitleText() {
        // Brand names of at most 10 characters get the suffix. A blank name or one of 11 or more
        // characters falls back to the generic title.
        if (shopData != null && StringUtils2.isNotBlank(shopData.getBrandName()) && shopData.getBrandName().length() < 11) {
            return shopData.getBrandName() + "专享";
        }
        return "品牌会员卡专享";
    }

    /**
     * Builds three lines: the label, the member price and the struck-out origin price. The first
     * size span covers offsets 0 to 5, the larger bold span runs from 5 to the end of the text at
     * that point, and the orange colour spans both lines. The last three spans start at the total
     * length minus the formatted origin price's length, so they cover only the final line.
     */
    private CharSequence buildPriceText() {
        SpannableStringBuilder priceText = new SpannableStringBuilder("专享价");
        priceText.append("\n").append(StringUtils2.formatPrice(specFood.getPrice()));
        priceText.setSpan(new AbsoluteSizeSpan(9, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new AbsoluteSizeSpan(20, true), 5, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_orange_primary)), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.append("\n").append(StringUtils2.formatPrice(specFood.getOriginPrice()));
        priceText.setSpan(new AbsoluteSizeSpan(12, true)
                , priceText.length() - String.valueOf(StringUtils2.formatPrice(specFood.getOriginPrice())).length()
                , priceText.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#CCFFFFFF"))
                , priceText.length() - String.valueOf(StringUtils2.formatPrice(specFood.getOriginPrice())).length()
                , priceText.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setSpan(new StrikethroughSpan()
                , priceText.length() - String.valueOf(StringUtils2.formatPrice(specFood.getOriginPrice())).length()
                , priceText.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceText;
    }

    private void addToCart() {
        SetMealCartUtils.addToCart(specFood, foodAttrs, new CartAddCallback());
    }

    /**
     * Acts only on the membership notification. Its data is parsed as JSON for sku_id, and blank
     * data skips parsing. The item is added only when that id equals this dialog's sku, but the
     * dialog finishes on every such notification.
     */
    public void onEvent(NotificationEvent event) {
        if (VIP_BECOME_EVENT.equals(event.getName())) {
            String skuId = StringUtils2.isNotBlank(event.getData()) ? JSONObject.parseObject(event.getData()).getString("sku_id") : "";
            if (specFood != null && specFood.getSkuId().equals(skuId)) {
                addToCart();
            }

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the page properties and logs a page exposure on every resume, including a
        // return from the card page.
        Map<String, String> pageProperties = new ArrayMap<>();
        pageProperties.put("user_id", userService.getUserId());
        pageProperties.put("user_type", getUserType());
        pageProperties.put("restaurant_id", specFood.getShopId());
        pageProperties.put("item_id", specFood.getFoodId());
        UTTrackerUtil.updatePageProperties(pageProperties);

        Map<String, Object> exposureProperties = new ArrayMap<>();
        exposureProperties.put("user_id", userService.getUserId());
        exposureProperties.put("user_type", getUserType());
        exposureProperties.put("restaurant_id", specFood.getShopId());
        exposureProperties.put("item_id", specFood.getFoodId());
        TrackUtils.trackPageExposure(this, 107693, exposureProperties);
    }

    /**
     * Adds 2 for a super member and 3 for a member of this shop, or 1 when neither applies, then
     * returns the list's text form, for example "[2, 3]" or "[1]".
     */
    private String getUserType() {
        List<String> alist = new ArrayList<String>();
        if (userService.isSuperVip()) {
            alist.add("2");
        }
        if (shopData != null && shopData.isVip()) {
            alist.add("3");
        }
        if (CollectionUtils2.isEmpty(alist)) {
            alist.add("1");
        }
        return alist.toString();
    }

    @Override
    public String getPageName() {
        return "page_brand-vip-itemwindow";
    }

    @Override
    public String getSpmb() {
        return "12692331";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every path that finishes, including onEvent, uses this exit
        // animation.
        overridePendingTransition(0, R.anim.no_anim);
    }

    /**
     * These static wrappers let the anonymous listeners reach the private trackClick and addToCart
     * through an explicit activity.
     */
    public static void trackAction(ShopVipDialogActivity activity, View view, final String action) {
        activity.trackClick(view, action);
    }

    public static void triggerAddToCart(ShopVipDialogActivity activity) {
        activity.addToCart();
    }

    public static ShopCache2 getShopData() {
        return shopData;
    }

    /**
     * Gson writes skuId under the sku_id key. This is an inner class, so each instance holds a
     * reference to the activity.
     */
    public class SkuIdPayload {
        @SerializedName("sku_id")
        public String skuId;

        public SkuIdPayload(String skuId) {
            this.skuId = skuId;
        }
    }

}
