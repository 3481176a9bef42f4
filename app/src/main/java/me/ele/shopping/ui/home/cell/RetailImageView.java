/*
 * Shows a retail entry's image with an optional promotion label. The constructors inflate the
 * layout into this frame and inject the two child views; bind then loads the pattern's image
 * through Fresco at a fixed dimension and either shows or hides the label. The label's background
 * is a resource drawable recolored for each pattern. bind relies on construction having set both
 * view fields first.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SearchEntry;

public class RetailImageView extends FrameLayout {
    @BindView(R.id.sms)
    protected AppDraweeView vImage;

    @BindView(R.id.container_order_name)
    protected TextView vPromotion;

    public RetailImageView(@NonNull Context context) {
        this(context, null);
    }

    public RetailImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetailImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before injection, because the views to be bound only exist as
        // children after the layout is added to this frame.
        inflate(getContext(), R.layout.sp_retail_image, this);
        ViewInjector.inject(this);
    }

    public void bind(SearchEntry.Pattern pattern) {
        // The image URL is built from the pattern's image hash, sized to one dimension resource,
        // so every entry requests the same size.
        vImage.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(pattern.getImageHash()).withSize(ResourceUtils.getDimenPx(R.dimen.sp_home_entrance_retail_image_size)).toUrl())
                .build());

        // With no texts the label becomes GONE and takes no space; its earlier text and colors
        // stay as they were until the next pattern with texts.
        if (pattern.hasTexts()) {
            applyPromotionBackground(pattern.getBackgroundColor());
            vPromotion.setText(pattern.getJoinedText());
            vPromotion.setTextColor(pattern.getTextColor(Color.WHITE));
            vPromotion.setVisibility(View.VISIBLE);
        } else {
            vPromotion.setVisibility(View.GONE);
        }
    }

    private void applyPromotionBackground(int color) {
        // The cast requires this resource to load as a GradientDrawable, or a ClassCastException
        // is thrown; setColor then replaces only its fill.
        GradientDrawable drawable = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.sp_background_retail_promotion_text);
        drawable.setColor(color);
        ViewUtils2.setBackground(vPromotion, drawable);
    }
}
