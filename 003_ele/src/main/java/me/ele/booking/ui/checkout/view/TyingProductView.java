/*
 * Checkout row for one bundled add-on CartFoodItem. The constructor inflates the layout, binds the
 * child views and injects CheckoutManager and BookingService. bindProduct then fills the title,
 * the discount and selected descriptions, the logo, the prices and the left-edge color from the
 * item. Tapping the row flips the item's picked flag, clears the manager's selected ids and
 * resubmits the selected tying products; on one path a membership quote may follow. Description
 * images load asynchronously and replace placeholder characters through DescImageTarget.
 * onIndexSelected sends a single exposure event once the row lies within a given bound.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ActivityUtils;
import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutSelectionListener;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.booking.model.VipInfo;

public class TyingProductView extends RelativeLayout implements CheckoutSelectionListener {

    @BindView(R.id.item_price)
    TextView priceView;
    @BindView(R.id.item_title)
    TextView titleView;
    @BindView(R.id.item_origin_price)
    TextView oPriceView;

    @BindView(R.id.item_select_checkbox)
    CheckBox itemCheckbox;

    @BindView(R.id.item_description_container)
    LinearLayout descContainer;

    /**
     * Filled by ViewInjector.inject in the constructor. It is used to clear selections and to read
     * the current CheckoutInfo.
     */
    @Inject
    protected CheckoutManager checkoutService;

    /**
     * Used only by showSuperVipDialog to fetch the quote.
     */
    @Inject
    protected BookingService tyingService;

    /**
     * Set once the exposure event has been tracked, so onIndexSelected reports at most once for
     * each view instance.
     */
    private boolean exposed = false;

    /**
     * Holds the item from the last bindProduct call. The tracking methods and showSelectedDescs
     * read it, so they must run after bindProduct.
     */
    private CartFoodItem product;

    /**
     * Flags used only for category 71 and never reset. After the first discard attempt, or after
     * the first pick, later taps on this view take the plain toggle branch.
     */
    private boolean discardDialogShown = false;
    private boolean pickDialogShown = false;

    public TyingProductView(Context context) {
        this(context, null);
    }

    public TyingProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before binding so the bound fields exist. initView
     * must run after binding because it uses itemCheckbox.
     */
    public TyingProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjector.bind(
                LayoutInflater.from(getContext()).inflate(R.layout.bk_checkout_tying_sale, this));
        ViewInjector.inject(this);
        initView();
    }

    /**
     * Created in initView and colored in bindProduct. Until bindProduct runs, the strip drawn in
     * dispatchDraw uses the Paint's default color.
     */
    private Paint edgePaint;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the 2dp strip is painted over them.
        super.dispatchDraw(canvas);
        // colored strip along the left edge
        canvas.drawRect(0, 0, DisplayUtils.dp(2), getHeight(), edgePaint);
    }

    private void initView() {
        edgePaint = new Paint();
        edgePaint.setAntiAlias(true);
        this.setBackgroundResource(R.color.white);
        // Enlarges the checkbox's touch area by 10, in whatever unit ViewUtils applies.
        ViewUtils.expandTouchArea(itemCheckbox, 10);
    }

    /**
     * Replaces the row, title and description content from item and can be called again for a new
     * item. The listeners capture item, so later taps act on the most recently bound one.
     */
    public void bindProduct(final CartFoodItem item) {
        product = item;
        String title = item.getName();
        String highLightStr = item.getHighlightTitle();
        SpannableString spannableString = new SpannableString(title);
        // Only the first occurrence of the highlight is colored. For example, title "Cola 2 for 1"
        // with highlight "2 for 1" gives indexOf 5, so the span covers 5 to 12.
        if (StringUtils2.isNotEmpty(highLightStr) && title.contains(highLightStr)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5339")),
                    title.indexOf(highLightStr),
                    title.indexOf(highLightStr) + highLightStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannableString);

        if (CollectionUtils.isNotEmpty(item.getDiscountDescs())) {
            descContainer.setVisibility(VISIBLE);
            // The first child is kept, and every later one is removed so rebinding does not stack
            // description rows.
            if (descContainer.getChildCount() > 1) {
                descContainer.removeViews(1, descContainer.getChildCount() - 1);
            }
            List<List<CartFoodItem.DiscountDesc>> descs = item.getDiscountDescs();
            // Each inner list becomes one TextView line. Empty inner lists add no view.
            for (List<CartFoodItem.DiscountDesc> descList : descs) {
                if (CollectionUtils.isNotEmpty(descList)) {
                    TextView descView = createDescView();
                    SpannableStringBuilder report = new SpannableStringBuilder();
                    for (final CartFoodItem.DiscountDesc desc : descList) {
                        // An image hash takes precedence over text. An entry with neither adds
                        // nothing to the line.
                        if (StringUtils2.isNotEmpty(desc.getImageHash())) {
                            // placeholder character, replaced by the image once it has loaded
                            DescImageTarget target = new DescImageTarget(descView, report);
                            // The target was created before this append, so its start index points
                            // at this space.
                            report.append(" ");
                            // The load is asynchronous. When it completes, the target edits this
                            // same builder and sets the view's text again, usually after the plain
                            // text was set below.
                            ImageLoader.getInstance().load(desc.getImageHash()).listener(target).fetch();
                        } else if (StringUtils2.isNotEmpty(desc.getContent())) {
                            report.append(desc.getContent());

                            if (StringUtils2.isNotEmpty(desc.getColor())) {
                                // The span covers only the content just appended. For example, a
                                // builder of length 8 after a 3-character append gets the range 5
                                // to 8. The color is prefixed with "#", and Color.parseColor
                                // throws IllegalArgumentException if the result is not a valid
                                // color.
                                report.setSpan(new ForegroundColorSpan(Color.parseColor("#" + desc.getColor())),
                                        report.length() - desc.getContent().length(), report.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    descView.setText(report);
                    descContainer.addView(descView);
                }
            }
        }

        // Selected descriptions add one extra row, and only for an item that is already picked.
        if (CollectionUtils.isNotEmpty(item.getSelectedDescs()) && item.isPicked()) {
            showSelectedDescs();
        }

        // There are three cases. With no logo and no scheme, the title drawables are cleared. With
        // a logo, it loads asynchronously at 73 by 16 and is placed on the left; a question mark
        // and a routing click listener are added only if there is a scheme. With a scheme but no
        // logo, only the question mark and the routing click listener are set.
        if (StringUtils2.isEmpty(item.getTyingItemLogo()) && StringUtils2.isEmpty(item.getScheme())) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (StringUtils2.isNotEmpty(item.getTyingItemLogo())) {
            ImageLoader.getInstance().resize(73, 16).load(item.getTyingItemLogo()).listener(new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Drawable loadedDrawable) {
                    super.onLoadingComplete(imageUri, view, loadedDrawable);

                    if (StringUtils2.isNotEmpty(item.getScheme())) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(loadedDrawable, null,
                                ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular), null);
                        titleView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlRouter3.route(view.getContext(), item.getScheme());
                                // Event 102461 records the item id after routing.
                                TrackUtils.track(ActivityUtils.getActivity(view.getContext()), 102461, "item_id", item.getId());
                                try {
                                    // A tracking failure is only printed, and routing has already
                                    // happened by then.
                                    ClickTracker.track(view, this);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(loadedDrawable,
                                null, null, null);
                    }
                }
            }).fetch();
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular), null);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter3.route(view.getContext(), item.getScheme());
                    TrackUtils.track(ActivityUtils.getActivity(view.getContext()), 102461, "item_id", item.getId());
                    try {
                        ClickTracker.track(view, this);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The row click handler below reads this checkbox back as the state before the tap.
        itemCheckbox.setChecked(item.isPicked());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // checked is the state before the tap. Each branch sets the model to the opposite
                // state, except the discard dialog, which changes nothing unless confirmed.
                boolean checked = itemCheckbox.isChecked();
                // For category 71, the first uncheck asks for confirmation. The flag is set
                // whether or not the user confirms, so later unchecks skip the dialog and use the
                // plain branch.
                if (item.getCategoryId() == 71 && !discardDialogShown && checked) {
                    new DialogBuilder(getContext())
                            .title("确认放弃优惠？")
                            .content(getResources().getString(R.string.bk_checkout_tying_dialog_content, StringUtils2.formatMoney(item.getDiscountTotal())))
                            .positiveText("放弃优惠")
                            .negativeText("再考虑下")
                            .positiveCallback(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // On confirm, selections are cleared, the item is unpicked and
                                    // the checkout is resubmitted without any follow-up dialog.
                                    checkoutService.clearSelectedIds();
                                    item.setPicked(false);
                                    updatePickedStateSilently(false);
                                }
                            }).show();
                    discardDialogShown = true;
                } else if (item.getCategoryId() == 71 && !pickDialogShown && !checked) {
                    checkoutService.clearSelectedIds();
                    item.setPicked(true);
                    updatePickedState(true);
                    pickDialogShown = true;
                } else {
                    // Every other tap flips the picked flag and resubmits without any dialog.
                    checkoutService.clearSelectedIds();
                    item.setPicked(!checked);
                    updatePickedStateSilently(!checked);
                }
                try {
                    ClickTracker.track(view, this);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first character is 12dip and the rest 16dip. The struck-through original price below
        // uses 12 for both.
        priceView.setText(formatPrice(item.getPrice(), 12, 16));
        // The original price is shown only when it is higher than the current price.
        if (item.getOriginalPrice() > item.getPrice()) {
            oPriceView.setText(formatPrice(item.getOriginalPrice(), 12, 12));
            oPriceView.setVisibility(VISIBLE);
            oPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oPriceView.setVisibility(GONE);
        }
        // The signature color is read as hex digits without "#", with a fixed blue as the
        // fallback. The left strip uses it.
        edgePaint.setColor(StringUtils2.isNotEmpty(item.getSignatureColor()) ?
                Color.parseColor("#" + item.getSignatureColor()) : Color.parseColor("#2395FF"));
    }

    /**
     * Tracks event 100455 with the product name and a status of 1 or 0, shows a loading message,
     * and resubmits the selected tying products from the manager's current CheckoutInfo, or null
     * if there is none. The checked argument only changes the tracked status. When the checkout is
     * ready, showSuperVipDialog runs. If CheckoutRequiredException is thrown, the hosting activity
     * is finished.
     */
    private void updatePickedState(boolean checked) {
        final Activity activity = ActivityUtils.getActivity(getContext());
        final Map<String, Object> params = new HashMap<>();
        params.put("product_name", product.getName());
        try {
            params.put("status", checked ? 1 : 0);
            TrackUtils.track(activity, 100455, params);
            final CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
                @Override
                public void onCheckoutReady(CheckoutInfo checkoutInfo) {
                    showSuperVipDialog();
                }
            };
            callback.attachTo(activity).showLoading("正在设置...", false);
            // Submission goes through the static CheckoutManager instance, while the selection is
            // read from the injected one.
            CheckoutManager.getInstance().submitWithTyingProducts(
                    checkoutService.getCheckoutInfo() == null ? null : checkoutService.getCheckoutInfo().getSelectedTyingProducts(),
                    callback);
        } catch (final CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Works the same as updatePickedState, except that the ready callback does nothing, so no
     * membership dialog follows.
     */
    private void updatePickedStateSilently(boolean checked) {
        final Activity activity = ActivityUtils.getActivity(getContext());
        final Map<String, Object> params = new HashMap<>();
        params.put("product_name", product.getName());
        try {
            params.put("status", checked ? 1 : 0);
            TrackUtils.track(activity, 100455, params);
            final CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
                @Override
                public void onCheckoutReady(CheckoutInfo checkoutInfo) {
                }
            };
            callback.attachTo(activity).showLoading("正在设置...", false);
            CheckoutManager.getInstance().submitWithTyingProducts(
                    checkoutService.getCheckoutInfo() == null ? null : checkoutService.getCheckoutInfo().getSelectedTyingProducts(),
                    callback);
        } catch (final CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Builds one description row from the product's selected descriptions. It uses the same
     * placeholder and image scheme as bindProduct, but images are resized to 76 by 20 and text
     * comes from getText. The row is appended after any discount rows.
     */
    private void showSelectedDescs() {
        List<CartFoodItem.SelectedDesc> selectedDescs = product.getSelectedDescs();
        TextView descView = createDescView();
        SpannableStringBuilder report = new SpannableStringBuilder();
        for (final CartFoodItem.SelectedDesc desc : selectedDescs) {
            if (StringUtils2.isNotEmpty(desc.getImageHash())) {
                DescImageTarget target = new DescImageTarget(descView, report);
                report.append(" ");
                ImageLoader.getInstance().resize(76, 20).load(desc.getImageHash()).listener(target).fetch();
            } else if (StringUtils2.isNotEmpty(desc.getText())) {
                report.append(desc.getText());

                if (StringUtils2.isNotEmpty(desc.getColor())) {
                    report.setSpan(new ForegroundColorSpan(Color.parseColor("#" + desc.getColor())),
                            report.length() - desc.getText().length(), report.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        descView.setText(report);
        descContainer.addView(descView);
    }


    /**
     * Sets the first character of the formatted amount to size left and all the rest to size
     * right, in dip because of the true flag. For example, a five-character result gets left on
     * index 0 and right on indices 1 to 5.
     */
    private CharSequence formatPrice(double price, int left, int right) {
        String priceStr = StringUtils2.formatMoney(price);
        SpannableString spannableString = new SpannableString(StringUtils2.formatMoney(price));
        spannableString.setSpan(new AbsoluteSizeSpan(left, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(right, true), 1, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Image listener that remembers where its placeholder sits in a builder. When the image
     * arrives, it puts an ImageSpan over that single character and sets the text again. Several
     * targets can share one builder, each with its own start.
     */
    private class DescImageTarget extends ImageLoadListener {

        int start;

        TextView view;

        SpannableStringBuilder builder;

        public DescImageTarget(TextView view, SpannableStringBuilder report) {
            // This must be constructed before the placeholder is appended. For example, a builder
            // of length 4 gives start 4, and the span later covers 4 to 5.
            start = report.length();
            this.view = view;
            this.builder = report;
        }

        @Override
        public void onLoadingComplete(String imageUri, View v, Drawable loadedImage) {
            super.onLoadingComplete(imageUri, v, loadedImage);
            // ImageSpan takes its size from the drawable's bounds, so they are set to the
            // intrinsic size first.
            loadedImage.setBounds(0, 0, loadedImage.getIntrinsicWidth(), loadedImage.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(loadedImage);
            builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set again so the view shows the new span.
            view.setText(builder);
        }
    }

    private TextView createDescView() {
        // Inflated with descContainer for its layout params but not attached; the caller adds it.
        return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bk_tying_item_description, descContainer, false);
    }


    /**
     * Requires bindProduct to have run. height is compared against the view's bottom in global
     * coordinates, and a bottom of 0 is skipped. For example, with height 1800, a bottom of 1500
     * tracks event 100456 once, while a bottom of 1900 waits for a later call.
     */
    @Override
    public void onIndexSelected(int height) {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // track the exposure once, when the view is shown within the given bound
        if (rect.bottom != 0 && !exposed && rect.bottom <= height) {
            exposed = true;
            TrackUtils.track(ActivityUtils.getActivity(getContext()), 100456, "product_names", Arrays.asList(product.getName()));
        }
    }

    /**
     * Fetches a quote through BookingService using the server cart id, the cart signature and the
     * shop id from the manager's CheckoutInfo, which must not be null. A dialog opens only for an
     * available quote. Event 103475 is sent when it is shown, 103477 on decline and 103476 when
     * the linked page opens.
     */
    public void showSuperVipDialog() {
        final CheckoutInfo checkoutInfo = checkoutService.getCheckoutInfo();
        tyingService.fetchQuote(checkoutInfo.getServerCartId(), new CheckoutApi.CartSigBody(checkoutInfo.getCartSign(), checkoutInfo.getServerCartId()),
                checkoutInfo.getShopId(), new Callback2<VipInfo>() {
                    @Override
                    protected void onSuccess(final VipInfo vipInfo) {
                        super.onSuccess(vipInfo);
                        // A null or unavailable quote shows nothing.
                        if (vipInfo != null && vipInfo.isAvail()) {
                            TrackUtils.track(ActivityUtils.getActivity(getContext()), 103475);
                            // autoDismiss is off, so each button callback dismisses the dialog
                            // itself.
                            DesignDialog.builder(ActivityUtils.getActivity(TyingProductView.this)).title(getTitle())
                                    .background(R.drawable.bk_checkout_vip_dialog_ng_bg)
                                    .titleColor(ResourceUtils.getColor(R.color.color_666))
                                    .negativeText("放弃优惠")
                                    .negativeCallback(new DesignDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(DesignDialog dialog) {
                                            dialog.dismiss();
                                            TrackUtils.track(ActivityUtils.getActivity(getContext()), 103477);
                                        }
                                    }).content().
                                    customView(createVipPriceView(vipInfo)).buttonBackground(R.drawable.bk_checkout_vip_dialog_btn_bg)
                                    .positiveText(getPositiveText())
                                    .positiveCallback(new DesignDialog.OnButtonClickListener() {
                                        @Override
                                        public void onClick(DesignDialog dialog) {
                                            dialog.dismiss();
                                            // With a scheme, its url, navType and navColor query
                                            // values are passed to the web screen, started with
                                            // request code 201. Without a scheme, the dialog just
                                            // closes.
                                            if (!StringUtils2.isEmpty(vipInfo.getScheme())) {
                                                Uri uri = Uri.parse(vipInfo.getScheme());
                                                ActivityRouter.create(ActivityUtils.getActivity(getContext()), "eleme://web")
                                                        .putExtra("url", uri.getQueryParameter("url"))
                                                        .putExtra("navType", uri.getQueryParameter("navType"))
                                                        .putExtra("navColor", uri.getQueryParameter("navColor"))
                                                        .requestCode(201)
                                                        .start();
                                                TrackUtils.track(ActivityUtils.getActivity(getContext()), 103476);
                                            }
                                        }
                                    }).cancelable(true).autoDismiss(false).build().show();
                        }
                    }
                });
    }

    /**
     * The whole button label is colored brown.
     */
    private CharSequence getPositiveText() {
        SpannableString spannableString = new SpannableString("立即开通");
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.bk_color_brown)),0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A centered text with a 5dp bottom margin. The first six characters get 13sp, and everything
     * from index 6 gets 20sp, bold and orange. The sizes go through DisplayUtils.sp because
     * AbsoluteSizeSpan without the dip flag takes pixels.
     */
    private View createVipPriceView(VipInfo vipInfo) {
        TextView priceTextView = new TextView(getContext());
        priceTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DisplayUtils.dp(5));
        priceTextView.setLayoutParams(params);

        SpannableString ss = new SpannableString(
                ResourceUtils.getFormattedString(R.string.bk_checkout_dialog_vip_price, StringUtils2.formatPrice(vipInfo.getPrice()))
        );
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp(13)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp(20)), 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)), 6, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceTextView.setText(ss);
        return priceTextView;
    }

    /**
     * The first and last characters of the title string are covered by the left and right images.
     * Each image's bounds start 10dp down, which shifts it below its baseline alignment.
     */
    private CharSequence getTitle() {
        int dp10 = DisplayUtils.dp(10);
        SpannableString title = new SpannableString(ResourceUtils.getString(R.string.bk_checkout_dialog_vip_price_title));
        Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_left);
        leftDrawable.setBounds(0, dp10, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight() + dp10);
        title.setSpan(new ImageSpan(leftDrawable, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.bk_checkout_dialog_supervip_title_right);
        rightDrawable.setBounds(0, dp10, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight() + dp10);
        title.setSpan(new ImageSpan(rightDrawable, DynamicDrawableSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

}
