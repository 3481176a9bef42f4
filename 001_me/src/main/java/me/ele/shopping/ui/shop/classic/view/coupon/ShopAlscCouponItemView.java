/*
 * Renders one coupon or voucher card for a shop, fills it from an AlscCardCoupon.ItemVO, and
 * reports its exposure and clicks. init inflates the layout, caches the child views, applies a
 * bold asset typeface and wires the buy button to onClickTake. update stores the item, position,
 * shop data and source in fields, then picks the card's visuals and prices, so it must run before
 * any click. The tracking methods read those same fields to build an event map and an spm
 * provider.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ComponentInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.RouteUtils;
import me.ele.base.utils.TextViewUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.NumTextView;
import me.ele.UserService;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;

/**
 * The percent-based root holds the inflated card; clipping of children is turned off in init so
 * content may draw past child bounds.
 */
public class ShopAlscCouponItemView extends PercentFrameLayout {

    /**
     * Whenever this static hook is non-null, each method passes its receiver and arguments to the
     * hook, returns its result if it has one, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Loaded from the asset font in init; its bold variant is set on the title and both price
     * views.
     */
    private Typeface coreSansD;
    private Typeface coreSansDBLOD;
    private NumTextView priceText;
    private NumTextView voucherPriceText;
    private TextView oldPriceUnitText;
    private PercentFrameLayout voucherLayout;
    private EleImageView shopLogoImage;
    private TextView buyText;
    private TextView unitText;
    private EleImageView logoImage;
    private TextView titleText;
    private NumTextView oldPriceText;
    /**
     * Only the first three of these item types count as vouchers in isVoucher; TRADE_VOUCHER and
     * VOUCHER_TRADE_PACKAGE take the non-voucher path.
     */
    public static final String VOUCHER_BUY = "VOUCHER_BUY";
    public static final String VOUCHER_PACKAGE = "VOUCHER_PACKAGE";
    public static final String VOUCHER_BUY_PACKAGE = "VOUCHER_BUY_PACKAGE";
    public static final String VOUCHER_TRADE_PACKAGE = "VOUCHER_TRADE_PACKAGE";
    public static final String TRADE_VOUCHER = "TRADE_VOUCHER";

    private TextView tagText;
    private LinearLayout oldPriceLayout;
    /**
     * The item, position, shop and source from the last update call, read later by the click
     * handler and both tracking methods.
     */
    private AlscCardCoupon.ItemVO itemVO;
    private String shopId;
    private String shopLogo;
    private int index;
    private int source;

    /**
     * Read in onClickTake to decide whether to open the login route; it is marked for injection,
     * and init calls ComponentInjector.inject(this).
     */
    @Inject
    public UserService userService;

    static {
        // Runs once at class load and reports the class to ReportUtil.
        ReportUtil.addClassCallTime(239107720);
    }

    /**
     * Each constructor hands off to init, so the child views are ready after any of them.
     */
    public ShopAlscCouponItemView(Context context) {
        super(context);
        init(context);
    }

    public ShopAlscCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopAlscCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Callers pass one of these as update's source; only SOURCE_COUPON_LIST changes tracking,
     * giving a zero-based spm index and other control numbers.
     */
    public static final int SOURCE_SHOP_DIALOG = 1;
    public static final int SOURCE_COUPON_LIST = 2;

    /**
     * Retained only in source, so nothing checks the source argument at runtime and any int is
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {
    }


    /**
     * Inflates the card into this view and caches each child; every later method assumes these
     * lookups found their views in shop_alsc_coupon_item.
     */
    public void init(@NonNull Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("609fd211", new Object[]{this, context});
            return;
        }

        View view = inflate(context, R.layout.shop_alsc_coupon_item, this);
        tagText = (TextView) view.findViewById(R.id.alsc_coupon_tag_text);
        buyText = (TextView) view.findViewById(R.id.alsc_coupon_buy_text);
        unitText = (TextView) view.findViewById(R.id.alsc_coupon_unit_text);
        logoImage = (EleImageView) view.findViewById(R.id.alsc_coupon_logo_image);
        titleText = (TextView) view.findViewById(R.id.alsc_coupon_title_text);
        priceText = (NumTextView) view.findViewById(R.id.alsc_coupon_price_text);
        oldPriceText = (NumTextView) view.findViewById(R.id.alsc_coupon_old_price_text);
        shopLogoImage = (EleImageView) view.findViewById(R.id.alsc_shop_logo_image);
        voucherLayout = (PercentFrameLayout) view.findViewById(R.id.alsc_voucher_layout);
        voucherPriceText = (NumTextView) view.findViewById(R.id.alsc_voucher_price_text);
        oldPriceLayout = (LinearLayout) view.findViewById(R.id.alsc_old_price_layout);
        oldPriceUnitText = (TextView) view.findViewById(R.id.alsc_coupon_old_price_unit_text);
        // The font is read from assets on every init, so each item view loads its own Typeface.
        coreSansD = Typeface.createFromAsset(context.getAssets(), "CSD_B.otf");
        coreSansDBLOD = Typeface.create(coreSansD, Typeface.BOLD);
        titleText.setTypeface(coreSansDBLOD);
        priceText.setTypeface(coreSansDBLOD);
        voucherPriceText.setTypeface(coreSansDBLOD);
        ComponentInjector.inject(this);
        setClipChildren(false);
        // A tap on the buy label goes to onClickTake.
        buyText.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                    return;
                }
                onClickTake();
            }
        });
    }

    /**
     * Records the click first, so it is tracked even when the method leaves early for the login
     * route.
     */
    public void onClickTake() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("ed52397", new Object[]{this});
            return;
        }
        trackClickUbtAndUt(itemVO, index);
        Context context = getContext();
        if (userService.isLogin()) {
            RouteUtils.openUrl(context, "eleme://login");
            return;
        }
        // When a stored item exists, its detail URL is opened as given, without any check for an
        // empty value.
        if (itemVO != null) {
            final String url = itemVO.getItemDetailUrl();
            RouteUtils.openUrl(context, url);

        }
    }


    /**
     * Binds one item to the card; position is kept for tracking, and both the shop logo and the
     * shop id may be null.
     */
    public void update(@NonNull AlscCardCoupon.ItemVO itemVO, @Nullable String shopLogo, @Nullable String shopId, int position, @SourceMarker int source) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("451b8aa7", new Object[]{this, itemVO, shopLogo, shopId, new Integer(position), new Integer(source)});
            return;
        }
        index = position;
        this.itemVO = itemVO;
        this.source = source;
        this.shopId = shopId;
        this.shopLogo = shopLogo;
        // A count above 1 gives the two-voucher background; 0 or 1 gives the single one.
        setBackgroundResource(itemVO.getCount() > 1 ? R.drawable.alsc_two_voucher_item_bg : R.drawable.alsc_one_voucher_item_bg);
        // Voucher types show the voucher block with a fixed placeholder image, and the shop logo
        // only when one was given; INVISIBLE keeps the logo's space in the layout.
        if (isVoucher(itemVO.getItemType())) {
            voucherLayout.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(this.shopLogo)) {
                shopLogoImage.setVisibility(INVISIBLE);
            } else {
                shopLogoImage.setVisibility(VISIBLE);
                shopLogoImage.setImageUrl(this.shopLogo);
            }
            logoImage.setImageResource(R.drawable.alsc_empty_voucher);
        } else {
            voucherLayout.setVisibility(GONE);
            shopLogoImage.setVisibility(INVISIBLE);
            // Non-voucher items hide the voucher block and load the item's own cover image
            // instead.
            logoImage.setImageUrl(itemVO.getCover());
        }


        // Empty values fall back to defaults: the yen sign, a price of "0" and a fixed button
        // label, so none of these views is left blank.
        String currencySymbol = itemVO.getCurrencySymbol();
        currencySymbol = TextUtils.isEmpty(currencySymbol) ? "¥" : currencySymbol;
        String price = itemVO.getSalesPrice();
        price = TextUtils.isEmpty(price) ? "0" : price;
        String buyText = itemVO.getItemDetailButtonText();
        buyText = TextUtils.isEmpty(buyText) ? "购买" : buyText;
        // Strike-through is set on both the old price and its currency unit on every update.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceUnitText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String realPrice = itemVO.getSalesPrice();
        String originalPrice = itemVO.getOriginalPrice();
        // With no original price, the voucher price is taken from the sales price;
        // showVoucherPrice then sets its visibility again, based only on whether the sales price
        // is empty.
        if (TextUtils.isEmpty(originalPrice)) {
            oldPriceLayout.setVisibility(GONE);
            voucherPriceText.setVisibility(GONE);
            showVoucherPrice(itemVO.getSalesPrice());
        } else {
            oldPriceLayout.setVisibility(VISIBLE);
            voucherPriceText.setVisibility(VISIBLE);
            // With an original price, the struck-through old price is shown only if it differs
            // from the sales price, the voucher block shows the original price, and an exposure
            // event is sent.
            showOriginalPrice(originalPrice, realPrice);
            showVoucherPrice(originalPrice);
            trackExposureUbtAndUt(itemVO, index);
        }
        List<String> promotionIcon = itemVO.getPromotionIcon();
        String tagText = "";
        // Only the first promotion icon string is shown, as tag text; a null or empty list hides
        // the tag.
        if (ListUtils.isEmpty(promotionIcon)) {
            this.tagText.setVisibility(View.GONE);
        } else {
            tagText = promotionIcon.get(0);
            this.tagText.setText(tagText);
            this.tagText.setVisibility(View.VISIBLE);
        }
        // Because price fell back to "0", this check always passes; the else branch clears the
        // price only if that fallback is removed.
        if (!TextUtils.isEmpty(price)) {
            int pointIndex = price.indexOf(".");
            if (pointIndex != -1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(price);
                AbsoluteSizeSpan stringSpan = new AbsoluteSizeSpan(14, true);
                // Shrinks the decimal part to 14 dip: for "12.5", pointIndex is 2 and the span
                // covers ".5" while "12" keeps the view's size.
                ssb.setSpan(stringSpan, pointIndex, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                priceText.setText(ssb);
            } else {
                TextViewUtils.setText(priceText, price);
            }

        } else {
            priceText.setText("");
        }
        // Uses the field, not the local string of the same name, to show the resolved button
        // label.
        TextViewUtils.setText(this.buyText, buyText);
        TextViewUtils.setText(unitText, currencySymbol);
        TextViewUtils.setText(titleText, itemVO.getItemName());
        TextViewUtils.setText(oldPriceUnitText, currencySymbol);

    }

    /**
     * Hides the struck-through old price when both strings parse to the same double, so "10"
     * against "10.0" is treated as no discount.
     */
    private void showOriginalPrice(@NonNull String originalPrice, @Nullable String price) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d23cf516", new Object[]{this, originalPrice, price});
            return;
        }
        if (!TextUtils.isEmpty(price)) {
            try {
                Double discountPrice = Double.valueOf(price);
                Double oPrice = Double.valueOf(originalPrice);
                // Double.equals compares exact bit values, so two prices that differ only by
                // rounding still count as different and the old price stays visible.
                if (discountPrice.equals(oPrice)) {
                    oldPriceLayout.setVisibility(GONE);
                } else {
                    oldPriceLayout.setVisibility(VISIBLE);
                    TextViewUtils.setText(oldPriceText, originalPrice);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                oldPriceLayout.setVisibility(VISIBLE);
                TextViewUtils.setText(oldPriceText, originalPrice);
            }

        } else {
            oldPriceLayout.setVisibility(VISIBLE);
            TextViewUtils.setText(oldPriceText, originalPrice);
        }
    }

    /**
     * Shows the price with a yen prefix: "30" becomes "¥30", with the symbol at 61% of the text
     * size.
     */
    private void showVoucherPrice(@Nullable String price) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("ac70d369", new Object[]{this, price});
            return;
        }
        if (TextUtils.isEmpty(price)) {
            voucherPriceText.setVisibility(View.GONE);
        } else {
            voucherPriceText.setVisibility(VISIBLE);
            String priceString = "¥" + price;
            SpannableStringBuilder spanPrice = new SpannableStringBuilder(priceString);
            spanPrice.setSpan(new RelativeSizeSpan(0.61f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Uniform auto-size lets long prices shrink to fit, from 26 dip down to 3 dip in steps
            // of 1 dip.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(voucherPriceText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(voucherPriceText, 3, 26, 1, TypedValue.COMPLEX_UNIT_DIP);
            voucherPriceText.setText(spanPrice);
        }

    }

    /**
     * Sends an exposure event to both TrackUtils and UTTrackerUtil, using the same attribute map
     * for each.
     */
    private void trackExposureUbtAndUt(@NonNull final AlscCardCoupon.ItemVO itemVO, int position) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("ab854d98", new Object[]{this, itemVO, new Integer(position)});
            return;
        }
        int ctrlNum = 108664;
        final String spmdBase;
        // A position of 0 gives spm index "1" outside the coupon list and "0" inside it, where the
        // control number also changes.
        if (source != SOURCE_COUPON_LIST) {
            spmdBase = String.valueOf(position + 1);
        } else {
            spmdBase = String.valueOf(position);
            ctrlNum = 108662;
        }
        Map<String, String> maps = new HashMap<>(3);
        maps.put("coupon_id", itemVO.getItemId());
        maps.put("coupon_type", String.valueOf(2));
        // Falls back to the item's own store id when no shop id was passed to update.
        maps.put("restaurant_id", TextUtils.isEmpty(shopId) ? itemVO.getStoreId() : shopId);
        TrackUtils.track(this, ctrlNum, maps);
        // The provider returns the final spm strings captured here, so each event keeps the index
        // worked out at send time.
        UTTrackerUtil.trackExpo("exposure_alsccoupon", maps, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("4e8d0c0f", new Object[]{this});
                }
                return spmdBase;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("c8075170", new Object[]{this});
                }
                return "alscCoupon";
            }
        });
    }

    /**
     * Does the same as the exposure method but sends click events, with their own control numbers
     * and event name.
     */
    private void trackClickUbtAndUt(@NonNull final AlscCardCoupon.ItemVO itemVO, int position) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("25aad22d", new Object[]{this, itemVO, new Integer(position)});
            return;
        }
        int ctrlNum = 108756;
        final String spmdBase;
        if (source != SOURCE_COUPON_LIST) {
            spmdBase = String.valueOf(position + 1);
        } else {
            spmdBase = String.valueOf(position);
            ctrlNum = 108661;
        }
        Map<String, String> maps = new HashMap<>(3);
        maps.put("coupon_id", itemVO.getItemId());
        maps.put("coupon_type", String.valueOf(2));
        maps.put("restaurant_id", TextUtils.isEmpty(shopId) ? itemVO.getStoreId() : shopId);
        TrackUtils.track(this, ctrlNum, maps);
        UTTrackerUtil.trackClick(this, "click_alsccoupon", maps, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("4e8d0c0f", new Object[]{this});
                }
                return spmdBase;
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String) change.ipc$dispatch("c8075170", new Object[]{this});
                }
                return "alscCoupon";
            }
        });
    }

    /**
     * Uses constant.equals(itemType), so a null type simply returns false rather than throwing.
     */
    private boolean isVoucher(@NonNull String itemType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("16ca1db9", new Object[]{this, itemType});
        }
        return VOUCHER_BUY.equals(itemType) ||
                VOUCHER_PACKAGE.equals(itemType) ||
                VOUCHER_BUY_PACKAGE.equals(itemType);
    }

    /**
     * Never dispatches anything: for any method name it throws InstantReloadException, with the
     * name, its hash code and this class's path in the message.
     */
    public static Object ipc$super(ShopAlscCouponItemView view, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "me/ele/shopping/ui/shop/classic/view/coupon/ShopAlscCouponItemView"));
    }

}
