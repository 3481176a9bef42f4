/*
 * A selectable chip showing one SKU value's text and an optional photo, used inside flow layouts
 * of spec, attribute and accessory choices. bind stores the value, applies the shop's background
 * and text colour, and sets padding by whether a photo exists. Parent layouts change selection
 * through setSelected or setSelectedWithCallListener. Only setSelectedWithCallListener reports to
 * the OnSkuDetailSelectListener, passing the stored value when the chip is selected and null when
 * it is not.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.shopping.ui.shops.cate.StatusBarHelper;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.biz.model.Sku;

public class FoodSkuDetailView extends LinearLayout {

    /**
     * Static, so the dp conversion happens once when the class loads and every instance shares the
     * result.
     */
    private static final int horizontalPadding = DisplayUtils.dp(15);

    SimpleDraweeView vImage;
    TextView vName;

    private Sku.SkuValue detail;
    private OnSkuDetailSelectListener selectListener;

    public FoodSkuDetailView(Context context) {
        this(context, null);
    }

    public FoodSkuDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodSkuDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.merchant_food_detail_sku_item, this);
        ViewInjector.inject(this);

        setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);

        setMinimumHeight(DisplayUtils.dp(32));
    }

    public void bind(String shopId, Sku.SkuValue item, ShopThemeHelper.ItemType viewType) {
        detail = item;
        // SPEC_ATTR uses the shop-themed background and ACCESSORY uses a fixed drawable; any other
        // type leaves the current background as it was.
        if (viewType == ShopThemeHelper.ItemType.SPEC_ATTR) {
            StatusBarHelper.setBackground(this, ShopThemeHelper.getBackground(shopId, ShopThemeHelper.ItemType.SPEC_ATTR));
        } else if (viewType == ShopThemeHelper.ItemType.ACCESSORY) {
            StatusBarHelper.setBackground(this, ResourceUtils.getDrawable(R.drawable.bg_accessory));
        }
        vName.setText(item.getValue());
        vName.setTextColor(ShopThemeHelper.getTextColor(shopId));

        String url = item.getPhotoHash();
        // With a photo the view gets a taller top padding (19 instead of 7) to make room for the
        // image; without one the image is GONE, so it takes no space.
        if (StringUtils.isNotEmpty(url)) {
            vImage.setImageURI(ImageUrlBuilder.of(url).size(34).build());
            vImage.setVisibility(VISIBLE);
            setPadding(horizontalPadding, DisplayUtils.dp(19), horizontalPadding, DisplayUtils.dp(10));
        } else {
            vImage.setVisibility(GONE);
            setPadding(horizontalPadding, DisplayUtils.dp(7), horizontalPadding, DisplayUtils.dp(8));
        }
    }

    public Sku.SkuValue getDetail() {
        return detail;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarding the state to vName lets the label show its own disabled look; vImage is not
        // updated.
        vName.setEnabled(enabled);
    }

    public void setSelectedWithCallListener(boolean callSelectListener) {
        // The listener fires after the state change, so isSelected here reads the value just set.
        setSelected(callSelectListener);
        if (selectListener != null) {
            // Reports the stored value when the chip is now selected and null when it was cleared;
            // passing false always sends null.
            selectListener.onSelect(isSelected() ? detail : null);
        }
    }

    public void setOnSelectListener(OnSkuDetailSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
