/*
 * Shows one combo item as a vertical card with image, name, rate, price and optional promotion
 * text. The constructors chain into initView, which inflates the layout into this view and then
 * binds the child views. update fills those views from a ComboItem, a plain data holder. Because
 * update resets the views it changes, one view can be refilled with different items.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StringUtils;
import me.ele.component.widget.SpanTextView;

public class HotSaleComboItemView extends LinearLayout {

    protected EleImageView vImage;
    protected TextView vName;
    protected TextView vFoodRate;
    protected SpanTextView vPrice;
    protected TextView vPromotionInfo;

    /**
     * Looks up the children by id, so it only finds them after the layout has been inflated into
     * this view.
     */
    void initButterKnife_HotSaleComboItemView(View view) {
        vImage = (EleImageView) view.findViewById(R.id.image);
        vName = (TextView) view.findViewById(R.id.name);
        vFoodRate = (TextView) view.findViewById(R.id.food_rate);
        vPrice = (SpanTextView) view.findViewById(R.id.price);
        vPromotionInfo = (TextView) view.findViewById(R.id.promotion_and_limit);
    }

    public HotSaleComboItemView(Context context) {
        this(context, null);
    }

    public HotSaleComboItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSaleComboItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_hot_sale_combo_item_view, this);
        // Must follow the inflate call, or the lookups find no children and the fields stay null.
        initButterKnife_HotSaleComboItemView(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void update(ComboItem item) {
        // Hidden first so promotion text from an earlier item does not stay visible when the new
        // item has none.
        vPromotionInfo.setVisibility(View.GONE);
        vName.setText(item.getName());
        vFoodRate.setText(item.getFoodRate());

        // Clears pieces from the previous update; addPiece appends, so without this the prices
        // would pile up.
        vPrice.reset();
        vPrice.addPiece(SpanTextView.newPiece("¥").setStyle(Typeface.BOLD).setTextColor(0xFF333333).setTextSize(10))
                .addPiece(SpanTextView.newPiece(StringUtils.formatNumber(item.getPrice())).setTextSize(13).setStyle(Typeface.BOLD).setTextColor(0xFF333333));
        // A discount wins over promotion text, which stays hidden even if set. For example, price
        // 12 and original 15 shows ¥12 followed by a struck-through 15, while price 15 with
        // original 0 shows ¥15 and then any promotion text.
        if (item.hasDiscount()) {
            vPrice.addPiece(SpanTextView.newPiece().setClickable(true).setClickTag(ScreenUtil.dpToPx(4.0F)))
                    .addPiece(SpanTextView.newPiece(StringUtils.formatPrice(item.getOriginalPrice()))
                            .setTextColor(0xFF999999)
                            .setStyle(Typeface.NORMAL)
                            .setTextSize(10)
                            .setStrikethrough());
        } else if (StringUtils.isNotEmpty(item.getPromotionInfo())) {
            vPromotionInfo.setVisibility(View.VISIBLE);
            vPromotionInfo.setText(item.getPromotionInfo());
        }
        // Nothing is rendered until display runs over the pieces added above.
        vPrice.display();


        vImage.setImageUrl(ImageUrlBuilder.of(item.getImageUrl()).setSquare(400));
    }

    public static class ComboItem {

        private String name;
        private String foodRate;
        private double price;
        private double originalPrice;
        private String imageUrl;
        private String promotionInfo;

        /**
         * originalPrice defaults to 0, so an item whose original price was never set counts as not
         * discounted.
         */
        public boolean hasDiscount() {
            return originalPrice > price;
        }

        public String getPromotionInfo() {
            return promotionInfo;
        }

        public void setPromotionInfo(String promotionInfo) {
            this.promotionInfo = promotionInfo;
        }

        public String getName() {
            // Only the name is turned from null into empty text; the other getters can return
            // null.
            return StringUtils.nullToEmpty(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFoodRate() {
            return foodRate;
        }

        public void setFoodRate(String foodRate) {
            this.foodRate = foodRate;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
