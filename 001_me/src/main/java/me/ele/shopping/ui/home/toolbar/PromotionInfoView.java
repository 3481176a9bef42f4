/*
 * A horizontal toolbar item that pairs an image with a rotating PromotionInfoTextView. The
 * constructor inflates its layout and binds the views. update loads the image at the image view's
 * layout size, hands the loops to the text view, makes the text view's click listener handle
 * clicks on the whole row, and records exposure tracking. convert applies the theme's foreground
 * color to the text.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ToolbarData;
import me.ele.shopping.biz.model.PromotionData;
import me.ele.shopping.ui.home.ToolbarItem;

/**
 * 促销信息控件
 */
public class PromotionInfoView extends LinearLayout implements ToolbarItem {

    @BindView(R.id.image)
    public EleImageView imageView;

    @BindView(R.id.text)
    public PromotionInfoTextView textView;

    public PromotionInfoView(Context context) {
        this(context, null);
    }

    public PromotionInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_home_promotion_info, this);
        // Injection must follow inflate so that the views with the image and text ids exist to be
        // bound.
        ViewInjector.inject(this, this);
        setOrientation(HORIZONTAL);
    }

    public void update(@NonNull PromotionData data) {
        imageView.setImageUrl(ImageUrlBuilder.fromHash(data.getImageHash()).resize(imageView.getLayoutParams().width, imageView.getLayoutParams().height).optimize(true));
        // Each update restarts rotation from the first loop.
        textView.setContents(data.getLoops());
        // The listener looks up contents when clicked, so it always routes to the loop currently
        // displayed.
        setOnClickListener(textView.getOnClickListener());
        Map<String, String> args = new ArrayMap<>();
        args.put("type", "促销");
        SpmTracker.trackExposure(PromotionInfoView.this, "Exposure-ShowPromotion", args, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "3";
            }
        });
        // Reuses the same args map as the exposure call, with the same id the weather view sends.
        TrackUtils2.track(PromotionInfoView.this, 105443, args);
    }

    @Override
    public void convert(ToolbarData.Item item) {
        // The fallback color is the same red that the text view sets by default.
        textView.setTextColor(ColorUtils.parseColor(item.getTheme().getForegroundColor(), 0xFFA00B0B));
    }
}
