/*
 * Shows a food picture with a play-icon overlay. The constructor inflates a layout into this
 * FrameLayout and binds its two child views by id. update then loads the food's image with its
 * watermark at the given size and shows the play icon only for foods with video. Each method
 * forwards its call to $ipChange instead when that static field holds an IpChange.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrls;
import me.ele.shopping.biz.model.Food;

public class FoodLogoImageView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    public EleImageView vFoodImage;
    public View vPlayIcon;

    static {
        ReportUtil.addClassCallTime(-1358837017);
    }

    /**
     * Must run after inflate, because it looks up both children by id inside the given view;
     * before inflation, both fields would be left null.
     */
    public void initButterKnife_FoodLogoImageView(View view) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.vPlayIcon = view.findViewById(2131299532);
            this.vFoodImage = (EleImageView) view.findViewById(2131297970);
            return;
        }
        $ipChange.ipc$dispatch("5f6a315e", new Object[]{this, view});
    }

    public FoodLogoImageView(Context context) {
        this(context, null);
    }

    public FoodLogoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance inflates its layout and binds its views
     * before any update call.
     */
    public FoodLogoImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), 2131494456, this);
        initButterKnife_FoodLogoImageView(this);
    }

    /**
     * food must be non-null. The placeholder resource is set first, then the image URL is built
     * from the food's image with its watermark, sized by size. The play icon becomes VISIBLE when
     * hasFoodVideo is true and GONE otherwise.
     */
    public void update(Food food, int size, @DrawableRes int defaultResId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.vFoodImage.setPlaceHoldImageResId(defaultResId);
            this.vFoodImage.setImageUrl(ImageUrls.of(food.getImageUrl()).watermark(ImageUrls.of(food.getWatermark())).size(size));
            this.vPlayIcon.setVisibility(food.hasFoodVideo() ? 0 : 8);
            return;
        }
        $ipChange.ipc$dispatch("98a1ca33", new Object[]{this, food, new Integer(size), new Integer(defaultResId)});
    }

    public EleImageView getImageView() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return this.vFoodImage;
        }
        return (EleImageView) $ipChange.ipc$dispatch("72778fe8", new Object[]{this});
    }

    /**
     * Always throws InstantReloadException, naming the unmatched key and its hash code.
     */
    public static Object ipc$super(FoodLogoImageView view, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shop/classic/view/FoodLogoImageView"));
    }
}
