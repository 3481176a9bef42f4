/*
 * Renders one CartFoodItem in checkout and lets the user pick or unpick it by tapping the row.
 * bindItem fills in the title, with an optional highlighted substring; description rows built from
 * text and asynchronously loaded images; a logo or help icon that routes to the item's scheme; the
 * prices; and the color of a stripe that dispatchDraw paints along the left edge. A row tap
 * updates the item's picked flag, invalidates checkoutManager, and calls updatePicked, which
 * tracks the change and sends the picked list to CheckoutManager behind a progress indicator.
 * DescriptionImageTarget swaps a reserved placeholder character in a shared builder for an image
 * once that image loads.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.ServiceException2;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.service.booking.model.CartFoodItem;

public class TyingItemView extends RelativeLayout {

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
    @Inject
    protected CheckoutManager checkoutManager;

    /**
     * Created in initView, but its color is set only in bindItem, so until the first bind the
     * Paint default color is used.
     */
    private Paint linePaint;
    /**
     * The last item passed to bindItem; updatePicked and showSelectedDescs read it, so they must
     * not run before a bind.
     */
    private CartFoodItem tyingItem;
    /**
     * Set the first time the confirmation dialog opens and never reset, not even when another item
     * is bound, so later unpicks by this view go straight through.
     */
    private boolean discardDialogShown = false;

    public TyingItemView(Context context) {
        this(context, null);
    }

    public TyingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root so the layout's children attach here, then binds the
        // @BindView fields; initView needs itemCheckbox, so this must run first.
        ViewInjector.bind(LayoutInflater.from(getContext()).inflate(R.layout.bk_checkout_tying_sale, this));
        ViewInjector.inject((Object) this);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the 2dp stripe sits on top of them, spanning the full
        // current height.
        canvas.drawRect(0, 0, DisplayUtils.dp2px(2.0F), getHeight(), linePaint);
    }

    private void initView() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        this.setBackgroundResource(R.color.white);
        // Enlarges the checkbox's touch target by 10, in whatever unit ViewUtils2 uses.
        ViewUtils2.expandTouchArea(itemCheckbox, 10);
    }

    public void bindItem(final CartFoodItem item) {
        tyingItem = item;
        String title = item.getTitle();
        String highlightTitle = item.getHighlightTitle();
        SpannableString spannableString = new SpannableString(title);
        // Only the first occurrence is colored, since indexOf finds the first match: title "AB AB"
        // with highlight "AB" colors only characters 0 to 2.
        if (StringUtils.isNotEmpty(highlightTitle) && title.contains(highlightTitle)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5339")), title.indexOf(highlightTitle), title.indexOf(highlightTitle) + highlightTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleView.setText(spannableString);
        if (CollectionUtils.isNotEmpty(item.getDiscountDescs())) {
            descContainer.setVisibility(View.VISIBLE);
            // Removes every child except index 0, so rebinding does not pile up rows from an
            // earlier item.
            if (descContainer.getChildCount() > 1) {
                descContainer.removeViews(1, descContainer.getChildCount() - 1);
            }
            // Each non-empty inner list becomes one TextView row, and empty inner lists add no
            // row.
            for (List<CartFoodItem.DiscountDesc> discountList : item.getDiscountDescs()) {
                if (CollectionUtils.isNotEmpty(discountList)) {
                    TextView descView = createDescView();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    for (CartFoodItem.DiscountDesc discountDesc : discountList) {
                        // When an entry has an image hash it wins over its text, and an entry with
                        // neither adds nothing.
                        if (StringUtils.isNotEmpty(discountDesc.getImageHash())) {
                            // a placeholder character that the loaded image replaces
                            DescriptionImageTarget imageTarget = new DescriptionImageTarget(descView, spannableStringBuilder);
                            spannableStringBuilder.append(" ");
                            ImageLoader.getInstance().load(discountDesc.getImageHash()).listener(imageTarget).start();
                        } else if (StringUtils.isNotEmpty(discountDesc.getContent())) {
                            String text = discountDesc.getContent();
                            spannableStringBuilder.append(text);
                            if (StringUtils.isNotEmpty(discountDesc.getColor())) {
                                // Colors are hex without "#", and the span covers only the text
                                // just appended: a builder of length 10 after appending a
                                // 2-character text gets colored from 8 to 10.
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + discountDesc.getColor())), spannableStringBuilder.length() - text.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    descView.setText(spannableStringBuilder);
                    descContainer.addView(descView);
                }
            }
        }

        // Selected descriptions appear only while the item is picked, as one extra row after the
        // discount rows.
        if (CollectionUtils.isNotEmpty(item.getSelectedDescs()) && item.isPicked()) {
            showSelectedDescs();
        }

        // Three cases: with neither logo nor scheme the title drawables are cleared; with a logo
        // it is loaded, plus a help icon and click routing if a scheme exists; with only a scheme
        // the help icon and routing are set right away.
        if (StringUtils.isEmpty(item.getTyingItemLogo()) && StringUtils.isEmpty(item.getScheme())) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (StringUtils.isNotEmpty(item.getTyingItemLogo())) {
            // Drawables are set only when the load succeeds, so on failure the title keeps
            // whatever drawables it already had.
            ImageLoader.getInstance().size(73, 16).load(item.getTyingItemLogo()).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String s, View view, Drawable drawable) {
                    super.onSuccess(s, view, drawable);
                    if (StringUtils.isNotEmpty(item.getScheme())) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, ResourceUtils2.getDrawable(R.drawable.bk_icon_question_mark_regular), null);
                        titleView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                SchemeRouter.route(view.getContext(), item.getScheme());
                                try {
                                    // Tracking errors are caught and printed so they cannot escape
                                    // the click handler after routing has already run.
                                    me.ele.ClickTracker.trackClick(view, this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            }).start();
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils2.getDrawable(R.drawable.bk_icon_question_mark_regular), null);
            titleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SchemeRouter.route(view.getContext(), item.getScheme());
                    try {
                        me.ele.ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // The row click below treats this checkbox state, not the model, as the current state.
        itemCheckbox.setChecked(item.isPicked());
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state before the toggle, so the new state is its negation.
                final boolean checked = itemCheckbox.isChecked();
                // unpicking a category 71 item asks for confirmation the first time
                if (item.getCategoryId() == 71 && !discardDialogShown && checked) {
                    // The negative button carries out the unpick, and the positive button only
                    // closes the dialog and leaves everything unchanged; the content shows the
                    // item's discount total formatted as a price.
                    new ConfirmDialogBuilder(getContext()).title("确认放弃优惠？")
                            .content(getResources().getString(R.string.bk_checkout_tying_dialog_content, StringUtils.toPriceString(item.getDiscountTotal())))
                            .negativeText("放弃优惠")
                            .positiveText("再考虑下").onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            checkoutManager.invalidate();
                            item.setPicked(!checked);
                            updatePicked(!checked);
                        }
                    }).show();
                    // Set as soon as the dialog shows, whichever button the user later presses.
                    discardDialogShown = true;
                } else {
                    checkoutManager.invalidate();
                    item.setPicked(!checked);
                    // The checkbox is not changed here; it follows item.isPicked() the next time
                    // bindItem runs.
                    updatePicked(checked ? false : true);
                }
                try {
                    me.ele.ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first character is shown at 12sp and the rest at 16sp, while the original price uses
        // 12sp throughout.
        priceView.setText(formatPrice(item.getPrice(), 12, 16));
        // The struck-through original price shows only when it is strictly higher than the price;
        // an equal or lower one is hidden.
        if (item.getOriginalPrice() > item.getPrice()) {
            oPriceView.setText(formatPrice(item.getOriginalPrice(), 12, 12));
            oPriceView.setVisibility(View.VISIBLE);
            oPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oPriceView.setVisibility(View.GONE);
        }
        // The signature color is hex without "#"; when it is empty a fixed default blue is used.
        linePaint.setColor(StringUtils.isNotEmpty(item.getSignatureColor()) ? Color.parseColor("#" + item.getSignatureColor()) : Color.parseColor("#2395FF"));
    }

    private void updatePicked(boolean isPicked) {
        // The activity is used for tracking, for the callback and progress indicator, and is
        // finished on a service error.
        Activity activity = ContextUtils.getActivity(getContext());
        Map<String, Object> properties = new HashMap<>();
        properties.put("product_name", tyingItem.getTitle());
        // 1 means the item is now picked and 0 means unpicked.
        properties.put("status", isPicked ? 1 : 0);
        EventTracker.track(activity, 100455, properties);
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {

            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }
        };
        callback.withProgress(activity).show("正在设置...", false);
        try {
            // Sends the manager's current picked list, or null when it has no checkout info yet;
            // the callback's onSuccess does nothing itself.
            CheckoutManager.getInstance().updatePickedTyingItems(checkoutManager.getCheckoutInfo() == null ? null : checkoutManager.getCheckoutInfo().getPickedTyingItems(), callback);
        } catch (ServiceException2 e) {
            e.printStackTrace();
            // A ServiceException2 from the update closes the hosting activity.
            activity.finish();
        }
    }

    private void showSelectedDescs() {
        // Callers must make sure the list is non-empty; bindItem checks this before calling.
        List<CartFoodItem.SelectedDesc> descList = tyingItem.getSelectedDescs();
        TextView descView = createDescView();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (CartFoodItem.SelectedDesc desc : descList) {
            if (StringUtils.isNotEmpty(desc.getImageHash())) {
                DescriptionImageTarget target = new DescriptionImageTarget(descView, spannableStringBuilder);
                spannableStringBuilder.append(" ");
                // Images in this row are requested at 76x20, while discount-row images use the
                // loader's default size.
                ImageLoader.getInstance().size(76, 20).load(desc.getImageHash()).listener(target).start();
            } else if (StringUtils.isNotEmpty(desc.getText())) {
                String content = desc.getText();
                spannableStringBuilder.append(content);
                if (StringUtils.isNotEmpty(desc.getColor())) {
                    int size = content.length();
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + desc.getColor())), spannableStringBuilder.length() - size, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        descView.setText(spannableStringBuilder);
        descContainer.addView(descView);
    }

    /**
     * Sizes the first character at integralSize sp and the rest at decimalSize sp: a 5-character
     * string gets 0–1 at integralSize and 1–5 at decimalSize.
     */
    private CharSequence formatPrice(double price, int integralSize, int decimalSize) {
        String pc = StringUtils.toPriceString(price);
        String priceStr = StringUtils.toPriceString(price);
        SpannableString spannableString = new SpannableString(priceStr);
        spannableString.setSpan(new AbsoluteSizeSpan(integralSize, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(decimalSize, true), 1, pc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private TextView createDescView() {
        // Inflated with descContainer only for layout params and not attached; callers add the
        // view themselves.
        return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bk_tying_item_description, descContainer, false);
    }

    /**
     * Records the builder's length on construction, so it must be created before the placeholder
     * is appended, as both callers do.
     */
    private class DescriptionImageTarget extends ImageLoadListener {

        SpannableStringBuilder builder;
        TextView view;
        /**
         * Index of the placeholder character that the image span replaces.
         */
        int start;

        public DescriptionImageTarget(TextView view, SpannableStringBuilder spannableStringBuilder) {
            start = spannableStringBuilder.length();
            this.view = view;
            builder = spannableStringBuilder;
        }

        @Override
        public void onSuccess(String s, View view, Drawable drawable) {
            super.onSuccess(s, view, drawable);
            // ImageSpan measures and draws by the drawable's bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable);
            builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting the text again makes the TextView show the builder with the new span.
            this.view.setText(builder);
        }
    }
}
