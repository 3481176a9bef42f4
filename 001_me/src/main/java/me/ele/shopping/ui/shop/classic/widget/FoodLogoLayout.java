/*
 * Shows a food photo that fills the layout, with an optional tag icon drawn over its top-left
 * corner. The constructor turns off clipping and builds both children once through initView, and
 * update then sets the visibility of the layout and the icon from a Food2 item. The photo is added
 * first, so the icon draws on top of it. When the static $ipChange hook is set, initView and
 * update hand the call to it and skip their own bodies.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;

public class FoodLogoLayout extends FrameLayout {

    /**
     * Returns the hook's result when $ipChange is set, and null otherwise.
     */
    @Nullable
    public Drawable getIconDrawable() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (Drawable) ipChange.ipc$dispatch("d7ea3c86", new Object[]{this}) : null;
    }

    /**
     * Static hook read at the start of each method; it is shared by every instance of the class.
     */
    public static transient volatile IpChange $ipChange;
    private ImageView vFoodIcon;
    private FoodLogoImageView vFoodImage;

    static {
        ReportUtil.addClassCallTime(1900385604);
    }

    public FoodLogoLayout(Context context) {
        this(context, null);
    }

    public FoodLogoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodLogoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is off so that the icon, pulled up and left by negative margins, can draw past
        // the layout's edge instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce529ddc", new Object[]{this});
            return;
        }
        this.vFoodImage = new FoodLogoImageView(getContext());
        // -1 is MATCH_PARENT in both directions, so the photo covers the whole layout.
        this.vFoodImage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.vFoodImage.getImageView().setRadius(DensityUtils.dp2px(3.0f));
        addView(this.vFoodImage);
        this.vFoodIcon = new ImageView(getContext());
        // -2 is WRAP_CONTENT; update later replaces only the height.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-2, -2);
        // Shifts the icon 2dp left and 1dp up, outside the layout's top-left corner.
        params.setMargins(-DensityUtils.dp2px(2.0f), -DensityUtils.dp2px(1.0f), 0, 0);
        this.vFoodIcon.setLayoutParams(params);
        // FIT_START keeps the icon's image pinned to the top-left when its bounds are larger than
        // the image.
        this.vFoodIcon.setScaleType(ImageView.ScaleType.FIT_START);
        addView(this.vFoodIcon);
    }

    /**
     * food must not be null, because getImageUrl is called on it directly. Visibility 8 is GONE
     * and 0 is VISIBLE.
     */
    public void update(Food2 food) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b020661e", new Object[]{this, food});
        } else if (StringUtils2.isEmpty(food.getImageUrl())) {
            setVisibility(8);
        } else {
            this.vFoodImage.update(food, ResourceUtils.getDimension(2131165923), 2131233725);
            setVisibility(0);
            // The icon needs a tag, a listTag and a non-empty imageHash; if any is missing, only
            // the icon is hidden and the photo stays shown.
            if (food.tag == null || food.tag.listTag == null || !StringUtils2.isNotEmpty(food.tag.listTag.imageHash)) {
                this.vFoodIcon.setVisibility(8);
                return;
            }
            android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.vFoodIcon.getLayoutParams();
            // listTag.height is taken as dp; for example, 14 on a 3x screen gives 42 px, while the
            // width stays WRAP_CONTENT.
            layoutParams.height = DensityUtils.dp2px((float) food.tag.listTag.height);
            this.vFoodIcon.setLayoutParams(layoutParams);
            this.vFoodIcon.setVisibility(0);
            ImageLoader2.load(food.tag.listTag.imageHash).into(this.vFoodIcon);
        }
    }

    // Instant Run hook; this class has no super calls to dispatch.
    public static Object ipc$super(FoodLogoLayout layout, String name, Object... args) throws InstantReloadException {
        // Every name ends in the exception, so this method never returns.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shop/classic/widget/FoodLogoLayout"));
    }
}
