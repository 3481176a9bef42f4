/*
 * Shows one food of a hot-sale combo as a vertical card, filling a name, a rating, a spanned price
 * line and an image from a HotSaleFood in bind. The price line is rebuilt on every bind with
 * reset, a run of addSpan calls and then commit, so a card can be rebound to another item. A
 * special-offer item gets its struck-through original price after the price. Any other item shows
 * its promotion text instead, when it has some.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.ele.base.ViewBinder;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.DensityUtil;
import me.ele.component.widget.SpanTextView;
import me.ele.TextHelper;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HotSaleFood;

public class HotSaleComboItemView extends LinearLayout {

    @BindView(R.id.action)
    protected TextView vFoodRate;
    @BindView(R.id.cart_list_view)
    protected TextView vName;
    @BindView(R.id.code)
    protected TextView vPromotionInfo;
    @BindView(R.id.cart_error_container)
    protected SpanTextView vPrice;
    @BindView(R.id.sms)
    protected AppDraweeView vImage;

    public HotSaleComboItemView(Context context) {
        this(context, null);
    }

    public HotSaleComboItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSaleComboItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating into this makes the layout's children direct children of the card, and binding
        // follows so the looked-up child views already exist.
        inflate(getContext(), R.layout.sp_hot_sale_combo_item_view, this);
        ViewBinder.bind(this);
        setOrientation(VERTICAL);
    }

    public void bind(HotSaleFood foodItem) {
        // Hidden first so a rebound card does not keep a previous item's promotion text; only the
        // non-offer branch below makes it visible again.
        vPromotionInfo.setVisibility(GONE);

        vName.setText(foodItem.getName());

        vFoodRate.setText(foodItem.getFoodRate());

        vPrice.reset();
        vPrice.addSpan(SpanTextView.newSpan("¥").textStyle(1).textColor(0xFF333333).textSize(10))
                .addSpan(SpanTextView.newSpan(TextHelper.formatPrice(foodItem.getPrice())).textSize(13).textStyle(1).textColor(0xFF333333));

        // An offer never shows the promotion text, even when the item carries some.
        if (foodItem.isSpecialOffer()) {
            vPrice.addSpan(SpanTextView.newSpan().space(true).spaceWidth(DensityUtil.dpToPx(4f)))
                    .addSpan(SpanTextView.newSpan(TextHelper.formatOriginPrice(foodItem.getOriginPrice())).textColor(0xFF999999).textStyle(0).textSize(10).strikethrough());
        } else if (TextHelper.isNotEmpty(foodItem.getPromotionInfo())) {
            vPromotionInfo.setVisibility(VISIBLE);
            vPromotionInfo.setText(foodItem.getPromotionInfo());
        }

        vPrice.commit();
        // The image is requested through ImageUrlBuilder sized to 400 rather than by the raw URL.
        vImage.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.of(foodItem.getImageUrl()).size(400).build()).build());
    }

}
