/*
 * A horizontal row holding an animated banner image and a PromotionInfoTextView, both taken from
 * an inflated layout. bindData loads the banner image, passes its loops to the text view for
 * rotation and makes the whole row open the loop on screen when clicked.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopBanner;

public class PromotionInfoView extends LinearLayout {

    @BindView(R.id.textinput_counter)
    protected PromotionInfoTextView textView;

    @BindView(R.id.sms)
    protected AppDraweeView imageView;

    public PromotionInfoView(Context context) {
        this(context, null);
    }

    public PromotionInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before injection so that the bound child views exist when they are
        // looked up.
        inflate(context, R.layout.sp_home_promotion_info, this);
        ViewInjector.inject(this, this);
        setOrientation(HORIZONTAL);
    }

    public void bindData(@NonNull ShopBanner banner) {
        // The requested image is resized to the image view's layout-param width and height, with
        // animation allowed and played automatically.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(banner.getImageHash()).resize(imageView.getLayoutParams().width, imageView.getLayoutParams().height).allowAnimated(true).toUrl())
                .setAutoPlayAnimations(true)
                .build());
        // Each call restarts rotation from the first loop of the new banner.
        textView.setContents(banner.getLoops());
        // The listener goes on the whole row rather than on the text view. Each call replaces it
        // with a new one.
        setOnClickListener(textView.getOnClickListener());
    }
}
