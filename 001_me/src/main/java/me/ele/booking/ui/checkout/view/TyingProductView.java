/*
 * Renders one tying product row on the checkout screen and sends the user's pick back to the
 * checkout. update binds a CartFoodItem into the inflated children and starts async image loads;
 * their callbacks (ImageSpanTarget, LogoImageTarget) write back into the same views later. A row
 * tap changes the item's picked flag through one of three paths: postCheckout, a retain dialog, or
 * showDialogAfterCheckout. Every path that changes the pick first calls markTyingChanged on the
 * injected CheckoutManager, then reports analytics, then calls updateTyingProducts with the
 * selected list from the current CheckoutInfo. The two dialog flags belong to the view and are
 * never reset, so each dialog branch for category 71 runs at most once per view instance.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageTarget;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.SpmTracker.SpmProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.R2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.request.CartSignParams;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutScrollListener;
import me.ele.booking.widget.BubbleTextView;
import me.ele.booking.widget.CenterAlignImageSpan;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.CartFoodItem.DiscountDesc;
import me.ele.service.booking.model.CartFoodItem.RichText;
import me.ele.service.booking.model.CartFoodItem.SelectedDesc;
import me.ele.service.booking.model.VipInfo;

/**
 * Checkout row for one tying product. update binds every child from a CartFoodItem, and a tap on the
 * row changes the pick through CheckoutManager. onScrollCheckout sends one exposure report once
 * the row has scrolled into view.
 */
public class TyingProductView extends LinearLayout implements CheckoutScrollListener {

    /**
     * Shown only when the item has a marketing icon URL, and whether it shows sets the description
     * block's top margin in update.
     */
    @BindView(R2.id.bk_checkout_tying_item_logo)
    EleImageView marketingIconView;

    /**
     * Filled by ViewInjector.inject in the constructor, so it is null until construction ends;
     * analytics calls read the business type through it.
     */
    @Inject
    CheckoutManager checkoutManager;

    @Inject
    BookingBiz bookingBiz;

    /**
     * Child 0 comes from the layout and is kept; update removes every later child before adding
     * one line per non-empty discount group.
     */
    @BindView(R2.id.bk_checkout_tying_item_desc)
    LinearLayout descContainer;

    /**
     * Package-visible so LogoImageTarget can set its left drawable.
     */
    @BindView(R2.id.bk_checkout_tying_item_title)
    TextView titleView;

    /**
     * Set from item.isPicked in update; the tap handler reads it as the pick state before the tap.
     */
    @BindView(R2.id.bk_cb_checkout_item_choose)
    CheckBox itemCheckbox;

    @BindView(R2.id.bk_checkout_tying_item_original_price)
    TextView oPriceView;

    @BindView(R2.id.bk_checkout_tying_item_price)
    TextView priceView;

    @BindView(R2.id.product_hint_divider)
    View productHintDivider;

    @BindView(R2.id.product_hint_view)
    TextView productHintView;

    @BindView(R2.id.rv_tyingproduct_tip)
    BubbleTextView vipTag;

    @BindView(R2.id.bk_checkout_tying_item_activity_tag)
    TextView productActivityTag;

    /**
     * The last item passed to update, read by the dialogs, the checkout paths and
     * onScrollCheckout; null before the first update.
     */
    private CartFoodItem tyingItem;
    /**
     * Once true it is never reset, so the scroll exposure report fires at most once per view.
     */
    private boolean exposed = false;

    public TyingProductView(Context context) {
        this(context, null);
    }

    public TyingProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate must run before bindViews, because binding looks up the inflated children by id;
     * inject then supplies checkoutManager and bookingBiz.
     */
    public TyingProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.bk_checkout_tying_sale, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
        setBackgroundResource(R.color.white);
    }

    /**
     * Both flags are set when their dialog path first runs and keep later taps of category 71 out
     * of that path.
     */
    private boolean hasCancelDialogPops = false;
    private boolean hasConfirmDialogPops = false;

    public void update(final CartFoodItem item) {
        this.tyingItem = item;
        // Registers the view exposure for category 71 items on every bind.
        trackExpo(item);

        String tyingItemLogoUrl = item.getMarketingIcon();

        // A visible icon pushes the description block down 8dp; without it the block gets 13dp.
        if (StringUtils2.isNotEmpty(tyingItemLogoUrl)) {
            marketingIconView.setVisibility(VISIBLE);
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.of(tyingItemLogoUrl);
            marketingIconView.setImageUrl(imageUrlBuilder);

            LayoutParams descLp = (LayoutParams) descContainer.getLayoutParams();
            descLp.topMargin = DensityUtils.dp2px(8.0F);
            descContainer.setLayoutParams(descLp);
        } else {
            marketingIconView.setVisibility(GONE);

            LayoutParams descLp = (LayoutParams) descContainer.getLayoutParams();
            descLp.topMargin = DensityUtils.dp2px(13.0F);
            descContainer.setLayoutParams(descLp);
        }

        String title = item.getName();
        String highlightTitle = item.getHighlightTitle();
        SpannableString titleSpannable = new SpannableString(title);
        // Only the first occurrence is colored because indexOf returns the first match; e.g. title
        // "Big Cola" with highlight "Cola" spans indices 4 to 8.
        if (StringUtils2.isNotEmpty(highlightTitle) && title.contains(highlightTitle)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5339"));
            titleSpannable.setSpan(colorSpan, title.indexOf(highlightTitle), title.indexOf(highlightTitle) + highlightTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(titleSpannable);

        if (ListUtils.isNotEmpty(item.getDiscountDescs())) {
            descContainer.setVisibility(VISIBLE);
            // Removing the lines from an earlier bind keeps re-binding from stacking duplicate
            // discount lines under the kept first child.
            if (descContainer.getChildCount() > 1) {
                descContainer.removeViews(1, descContainer.getChildCount() - 1);
            }
            // One listener is shared by every description line, so a tap on any of them routes to
            // the item's scheme and reports the click.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.route(v.getContext(), item.getScheme());
                    trackClickQues(v, item);
                }
            };
            for (int i = 0; i < item.getDiscountDescs().size(); i++) {
                // Each inner list forms one TextView line; empty groups add no view.
                List<DiscountDesc> discountDescs = item.getDiscountDescs().get(i);
                if (ListUtils.isNotEmpty(discountDescs)) {
                    TextView descTv = geneDescView();
                    descTv.setOnClickListener(clickListener);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    for (DiscountDesc discountDesc : discountDescs) {
                        if (StringUtils2.isNotEmpty(discountDesc.getImageHash())) {
                            // The target is built before the placeholder space is appended, so its
                            // start is the space's index; e.g. builder length 3 gives start 3 and
                            // the image later covers [3,4).
                            ImageSpanTarget target = new ImageSpanTarget(descTv, spannableStringBuilder);
                            spannableStringBuilder.append(" ");
                            ImageLoader2.fromHash(discountDesc.getImageHash()).into(target).start();
                        } else if (StringUtils2.isNotEmpty(discountDesc.getContent())) {
                            spannableStringBuilder.append(discountDesc.getContent());
                            if (StringUtils2.isNotEmpty(discountDesc.getColor())) {
                                // The color field is given without its hash, so one is prepended
                                // before parsing.
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + discountDesc.getColor())),
                                        spannableStringBuilder.length() - discountDesc.getContent().length(), spannableStringBuilder.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // Only the last line gets the question-mark icon; e.g. with length 10, spaces
                    // go at 10 and 11, the icon covers index 11, and two more spaces bring the
                    // length to 14.
                    if (i == item.getDiscountDescs().size() - 1) {
                        int start = spannableStringBuilder.length();
                        spannableStringBuilder.append("  ");
                        final Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular);
                        // ImageSpan draws with the drawable's bounds, so a 13dp square is set
                        // before wrapping it.
                        drawable.setBounds(0, 0, DensityUtils.dp2px(13.0F), DensityUtils.dp2px(13.0F));
                        spannableStringBuilder.setSpan(new CenterAlignImageSpan(drawable), start + 1, start + 2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append("  ");
                    }
                    descTv.setText(spannableStringBuilder);
                    descContainer.addView(descTv);
                }
            }
        }

        // tying item logo in front of the title
        if (StringUtils2.isNotEmpty(item.getTyingItemLogo())) {
            // The logo is fetched at 73x16 and applied later by LogoImageTarget; the else branch
            // clears a logo left from an earlier bind.
            ImageUrlBuilder imageUrlBuilder =
                    ImageUrlBuilder.of(item.getTyingItemLogo()).withSize(73, 16);
            ImageLoader2.load(imageUrlBuilder).listener(new LogoImageTarget(this)).fetch();
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        itemCheckbox.setChecked(item.isPicked());
        // Replaces any earlier row listener and captures this call's item, so taps always act on
        // the latest bound item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = itemCheckbox.isChecked();
                // isChecked is the state before the tap. Category 71 has three cases. If picked
                // and the retain dialog has not been shown yet, the pick is left unchanged until
                // the dialog's negative button. If unpicked and not yet confirmed, the item is
                // picked via showDialogAfterCheckout. Any other tap, such as a second uncheck
                // after the dialog was shown, simply flips the pick.
                if (item.getCategoryId() == 71L && !hasCancelDialogPops && isChecked) {
                    // unchecking the VIP item: ask the user to keep the discount
                    showVipRetainDialog();
                } else if (item.getCategoryId() == 71L && !hasConfirmDialogPops && !isChecked) {
                    // first time the VIP item gets checked
                    checkoutManager.markTyingChanged();
                    item.setPicked(true);
                    showDialogAfterCheckout(true);
                    hasConfirmDialogPops = true;
                } else {
                    checkoutManager.markTyingChanged();
                    item.setPicked(!isChecked);
                    postCheckout(!isChecked);
                }
            }
        });

        RichText tipsRichText = item.getTipsRichText();
        // The tip bubble hides when there is no tips object or its text is empty.
        if (tipsRichText == null || TextUtils.isEmpty(tipsRichText.getText())) {
            vipTag.setVisibility(View.GONE);
        } else {
            vipTag.setFillColor(ColorUtils.parseColor(tipsRichText.getBackground()));
            vipTag.setText(tipsRichText.getText());
            vipTag.setTextColor(ColorUtils.parseColor(tipsRichText.getTextColor()));
            vipTag.setVisibility(View.VISIBLE);
        }

        // build product select hint
        if (buildSelectHint(item)) {
            productHintDivider.setVisibility(VISIBLE);
            productHintView.setVisibility(VISIBLE);
        } else {
            productHintDivider.setVisibility(GONE);
            productHintView.setVisibility(GONE);
        }

        // build product price tag
        RichText productTag = item.getTyingProductPriceTag();
        // A price tag with text replaces both price views; otherwise the price views show and the
        // tag hides.
        if (productTag == null || !StringUtils2.isNotEmpty(productTag.getText())) {
            productActivityTag.setVisibility(GONE);

            priceView.setVisibility(VISIBLE);

            // A positive exchange bonus shows the bonus text in place of the money price.
            if (item.getExchangeBonus() > 0) {
                priceView.setText(getBounsString(item.getExchangeBonus(), 11));
                priceView.setTextColor(ColorUtils.parseColor("#bd8f22"));
            } else {
                priceView.setText(getMoneyString(item.getPrice(), 12, 16));
                priceView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            }

            // The struck original price shows only when it is non-zero beyond float noise and
            // either above the price or on the bonus path; e.g. original 20 and price 15 shows it,
            // original 0 hides it.
            if (Math.abs(item.getOriginalPrice()) > 0.00001 && (item.getOriginalPrice() > item.getPrice() || item.getExchangeBonus() > 0)) {
                oPriceView.setText(getMoneyString(item.getOriginalPrice(), 12, 12));
                oPriceView.setVisibility(VISIBLE);
                // setPaintFlags replaces all paint flags on the view with the strike-through flag
                // alone.
                oPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oPriceView.setVisibility(GONE);
            }
        } else {
            productActivityTag.setText(productTag.getText());
            productActivityTag.setBackgroundColor(ColorUtils.parseColor(productTag.getBackground()));
            productActivityTag.setTextColor(ColorUtils.parseColor(productTag.getTextColor()));
            productActivityTag.setVisibility(VISIBLE);

            priceView.setVisibility(GONE);
            oPriceView.setVisibility(GONE);
        }

    }

    /**
     * Returns true whenever the list is non-empty, even if no entry has an image or text. Image
     * hashes are loaded as URLs at 52x10 into placeholder spaces, the same way as in the discount
     * lines. The hint ends with the whole builder as its text, and image targets set it again when
     * each load finishes.
     */
    private boolean buildSelectHint(CartFoodItem item) {
        List<SelectedDesc> selectedDescs = item.getSelectedDescs();
        if (!ListUtils.isEmpty(selectedDescs)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (SelectedDesc desc : selectedDescs) {
                if (StringUtils2.isNotEmpty(desc.getImageHash())) {
                    ImageSpanTarget target = new ImageSpanTarget(productHintView, spannableStringBuilder);
                    spannableStringBuilder.append(" ");
                    ImageLoader2.fromUrl(ImageUrlBuilder.of(desc.getImageHash()).withSize(52, 10)).into(target).start();
                } else if (StringUtils2.isNotEmpty(desc.getText())) {
                    spannableStringBuilder.append(desc.getText());
                    if (StringUtils2.isNotEmpty(desc.getColor())) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor(desc.getColor())),
                                spannableStringBuilder.length() - desc.getText().length(), spannableStringBuilder.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                productHintView.setText(spannableStringBuilder);
            }
            return true;
        }

        return false;
    }

    /**
     * The positive button keeps the pick and only reports a click. The negative button unpicks the
     * item and saves the change through postCheckout(false).
     */
    private void showVipRetainDialog() {
        new StableAlertDialogBuilder(getContext())
                .setTitleText("确认放弃优惠？")
                .setContentText(getResources().getString(R.string.bk_checkout_tying_dialog_content,
                        StringUtils2.formatMoney(tyingItem.getDiscountTotal())))
                .setNegativeText("放弃优惠")
                .setPositiveText("再考虑下")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SpmTracker.trackClick("Button-Click_Give_Up_Window_Consider", new SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "Give_Up_Window";
                            }

                            @Override
                            public String getSpmd() {
                                return "2";
                            }
                        });
                    }
                })
                .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The same order as the other pick paths: mark the tying change, set the
                        // flag, then post.
                        checkoutManager.markTyingChanged();
                        tyingItem.setPicked(false);
                        postCheckout(false);
                        SpmTracker.trackClick("Button-Click_Give_Up_Window_Waive", new SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "Give_Up_Window";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                }).showDialog();

        // Set as soon as the dialog is shown, whichever button is pressed later, so the next
        // uncheck of this item skips the dialog.
        hasCancelDialogPops = true;
        SpmTracker.trackExposure("Exposure-Show_Give_Up_Window", new SpmProvider() {
            @Override
            public String getSpmc() {
                return "Give_Up_Window";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }

    // Saves the VIP selection, then offers the VIP subscription dialog.
    private void showDialogAfterCheckout(boolean isChecked) {
        // The same event and click report as postCheckout, except the click map has no dashou_type
        // entry.
        Activity activity = ContextUtils.getActivity(getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("product_name", tyingItem.getName());
        map.put("status", isChecked ? 1 : 0);
        // biz_type is sent as the business type plus one, e.g. 0 is sent as 1.
        map.put("biz_type", checkoutManager.getCheckoutInfo().getBusinessType() + 1);
        TrackUtils2.trackEventWithParams(activity, 100455, map);

        Map<String, String> spmTrack = new HashMap<>(3);
        spmTrack.put("status", isChecked ? "1" : "0");
        spmTrack.put("product_name", tyingItem.getName());
        spmTrack.put("dish_id", "");

        SpmTracker.trackClickWithParams("button-redemption", spmTrack, new SpmProvider() {
            @Override
            public String getSpmc() {
                return "redemption";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // VipSubscriptionCallback replaces PostCheckoutCallback here, which is the only difference
        // in how the update's result is handled.
        CheckoutManager.CheckoutCallback checkoutCallback = new VipSubscriptionCallback(this, activity);
        checkoutCallback.bind(activity).withLoading("正在设置...", false);
        try {
            // Sends the selected list held by CheckoutInfo, or null when there is no info, rather
            // than this item alone; the caller has already set the item's pick flag.
            CheckoutManager.getInstance()
                    .updateTyingProducts(checkoutManager.getCheckoutInfo() == null ? null : checkoutManager.getCheckoutInfo().getSelectedTyingProducts(), checkoutCallback);
        } catch (CheckoutRequiredException e) {
            // A CheckoutRequiredException closes the hosting activity, leaving checkout.
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Shared by plain taps and the retain dialog's give-up button; isChecked is the new pick state
     * that gets reported.
     */
    private void postCheckout(final boolean isChecked) {
        Activity activity = ContextUtils.getActivity(getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("product_name", tyingItem.getName());
        map.put("status", isChecked ? 1 : 0);
        map.put("biz_type", checkoutManager.getCheckoutInfo().getBusinessType() + 1);
        TrackUtils2.trackEventWithParams(activity, 100455, map);

        // A capacity of 5 with load factor 1 holds the four entries without resizing.
        Map<String, String> spmTrack = new HashMap<>(5, 1f);
        spmTrack.put("status", isChecked ? "1" : "0");
        spmTrack.put("product_name", tyingItem.getName());
        spmTrack.put("dish_id", "");
        spmTrack.put("dashou_type", String.valueOf(tyingItem.getCategoryId()));
        SpmTracker.trackClickWithParams("button-redemption", spmTrack, new SpmProvider() {
            @Override
            public String getSpmc() {
                return "redemption";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // The loading text is bound to the activity before the request starts, so it covers the
        // whole update call.
        PostCheckoutCallback checkoutCallback = new PostCheckoutCallback(this, activity);
        checkoutCallback.bind(activity).withLoading("正在设置...", false);
        try {
            CheckoutManager.getInstance()
                    .updateTyingProducts(checkoutManager.getCheckoutInfo() == null ? null : checkoutManager.getCheckoutInfo().getSelectedTyingProducts(), checkoutCallback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * The first character is sized big and the rest small, both in dp; update passes 12 and 16 for
     * the current price and 12 and 12 for the struck original. The formatted text must be
     * non-empty, or the first span cannot be set.
     */
    private CharSequence getMoneyString(double money, int big, int small) {
        String moneyText = StringUtils2.formatMoney(money);
        SpannableString spanfoodPrice = new SpannableString(moneyText);
        spanfoodPrice.setSpan(new AbsoluteSizeSpan(big, true), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanfoodPrice.setSpan(new AbsoluteSizeSpan(small, true), 1,
                moneyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanfoodPrice;
    }

    private CharSequence getBounsString(float bonus, int small) {
        String moneyText = StringUtils2.formatBonus(bonus);
        // Appends a fixed suffix; if formatBonus returns n characters, only indices n to the end
        // get the small size and normal style, so the amount keeps the view's own style.
        SpannableString spanfoodPrice = new SpannableString(moneyText + "个\n奖励金");
        spanfoodPrice.setSpan(new AbsoluteSizeSpan(small, true), moneyText.length(), spanfoodPrice.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanfoodPrice.setSpan(new StyleSpan(Typeface.NORMAL), moneyText.length(), spanfoodPrice.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanfoodPrice;
    }

    private TextView geneDescView() {
        // Inflated against descContainer so it gets its layout params, but not attached; update
        // adds it after filling the text.
        return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bk_tying_item_description, descContainer, false);
    }

    @Override
    public void onScrollCheckout(int bottom) {
        Rect rect = new Rect();
        // The global visible rect is in window coordinates, and a bottom of 0 is treated as not on
        // screen.
        getGlobalVisibleRect(rect);
        int visibility = rect.bottom;
        // Reports only after the row's visible bottom is at or above the given line; e.g. with
        // bottom 1800, a row ending at 1750 reports and one ending at 1850 waits.
        if (visibility != 0 && !exposed && visibility <= bottom && tyingItem != null) {
            // Set before tracking, so a second scroll callback during reporting cannot report
            // again.
            exposed = true;
            Map<String, Object> map = new HashMap<>();
            // The first tracker gets the name as a one-element list; the second gets it as a plain
            // string.
            map.put("product_names", Arrays.asList(new String[]{tyingItem.getName()}));
            CheckoutInfo info = checkoutManager.getCheckoutInfo();
            if (info != null) {
                map.put("biz_type", info.getBusinessType() + 1);
            }
            TrackUtils2.trackEventWithParams(ContextUtils.getActivity(getContext()), 100456, map);

            Map<String, String> trackMap = new HashMap<>(5);
            if (info != null) {
                trackMap.put("restaurant_id", info.getShopId());
                trackMap.put("biz_type", String.valueOf(info.getBusinessType() + 1));
            }
            trackMap.put("product_names", tyingItem.getName());
            trackMap.put("dish_ids ", "");
            SpmTracker.trackExposureWithParams("Page_Check_Exposure-redemption", trackMap);
        }
    }

    // Puts the loaded image on the placeholder character that sat at the builder's end when created.
    public class ImageSpanTarget extends ImageTarget {

        /**
         * These three fields tie one pending image load to one text view and the placeholder index
         * in its builder.
         */
        private TextView textView;
        private SpannableStringBuilder builder;
        private int start;

        public ImageSpanTarget(TextView textView, SpannableStringBuilder spannableStringBuilder) {
            // start is captured here, so callers must append the placeholder character right after
            // building the target.
            start = spannableStringBuilder.length();
            this.textView = textView;
            this.builder = spannableStringBuilder;
        }

        @Override
        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
            // Bounds are set to the intrinsic size, because the span draws using the drawable's
            // bounds.
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
            CenterAlignImageSpan span = new CenterAlignImageSpan(bitmapDrawable);
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set again so the view shows the newly added span.
            textView.setText(builder);
        }
    }

    /**
     * Needs CheckoutInfo for the cart id, cart sign and shop id; VipInfoCallback gets this view to
     * build the dialog from the fetched VipInfo.
     */
    public void showVipSubscriptionDialog() {
        CheckoutInfo info = checkoutManager.getCheckoutInfo();
        bookingBiz.fetchVipInfo(info.getServerCartId(), new CartSignParams(info.getCartSign(), info.getServerCartId()), info.getShopId(),
                new VipInfoCallback(this));
    }

    /**
     * Used as the VIP dialog's positive button text, colored brown over its whole length.
     */
    final CharSequence getPositiveText() {
        SpannableString spannableString = new SpannableString("立即开通");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.bk_color_brown));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    final View getDialogContentView(VipInfo vipInfo) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(5f));
        textView.setLayoutParams(layoutParams);
        // The first 6 characters of the formatted string are sized 13sp, and everything from index
        // 6 on is 20sp, bold and orange; this relies on the resource string placing the price
        // after a 6-character prefix. sp2px gives pixels, the default unit of AbsoluteSizeSpan.
        SpannableString spannableString = new SpannableString(ResourceUtils.formatString(R.string.bk_checkout_dialog_vip_price,
                StringUtils2.formatPrice(vipInfo.getPrice())));
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(13)), 0,
                6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(20)), 6,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 6,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), 6,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }

    final CharSequence getTitle() {
        // Both title images are offset 10dp downward inside their bounds, which shifts them
        // relative to the baseline.
        int margin = DensityUtils.dp2px(10.0F);
        SpannableString spannableString = new SpannableString(ResourceUtils.getString(R.string.bk_checkout_dialog_vip_price_title));
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_left);
        drawable.setBounds(0, margin, drawable.getIntrinsicWidth(), margin + drawable.getIntrinsicHeight());
        // The first and last characters of the title resource are covered by the left and right
        // images, so the string needs at least two characters.
        spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable2 = ResourceUtils.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_right);
        drawable2.setBounds(0, margin, drawable2.getIntrinsicWidth(), margin + drawable2.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable2, DynamicDrawableSpan.ALIGN_BASELINE),
                spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void trackExpo(CartFoodItem item) {
        // Only category 71 items register this exposure; others send nothing.
        if (item.getCategoryId() == 71) {
            Map<String, String> pageMap = new HashMap<>(2);
            pageMap.put("dashou_type", String.valueOf(item.getCategoryId()));
            SpmTracker.trackViewExposure(this, "Page_Check_Button-Click_Svip_Sell_Dashou_buy", pageMap, new SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Svip_Sell_Dashou";
                }

                @Override
                public String getSpmd() {
                    return "2";
                }
            });
        }
    }

    /**
     * Called from the description line listener; only category 71 items report, with the same
     * plus-one biz_type as the pick reports.
     */
    public void trackClickQues(View view, CartFoodItem item) {
        if (item.getCategoryId() == 71) {
            Map<String, Object> map = new HashMap<>();
            map.put("item_id", item.getId());
            map.put("biz_type", checkoutManager.getCheckoutInfo().getBusinessType() + 1);
            TrackUtils2.trackEventWithParams(ContextUtils.getActivity(view.getContext()), 102461, map);

            Map<String, String> spmTrack = new HashMap<>(3);
            spmTrack.put("dashou_type", String.valueOf(item.getCategoryId()));
            SpmTracker.trackClickWithParams("Button-Click_Svip_Sell_Dashou_Jump", spmTrack, new SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Svip_Sell_Dashou";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }
}
