/*
 * A promotion card that inflates its own layout and fills an image, a tag and a title from a
 * FavourableItem. bind is the entry point: it sizes the view to the item's dimensions, sets the
 * texts, loads a sized image through Fresco, reports exposure, wires the click and colors the tag.
 * A tap opens the item's url through Router2. setCorners can be called on its own to round the
 * image and give it a one-pixel border in the divider color.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;

import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.ut.FavourableTracker;
import me.ele.shopping.vo.FavourableItem;

public class FavourableDiscountView extends FrameLayout {

    /**
     * Protected so the binding class in the same package can assign it; ViewInjector.inject fills
     * these after inflation.
     */
    @BindView(R.id.img)
    protected AppDraweeView vAppDraweeView;
    @BindView(R.id.tag)
    protected TextView vTag;
    @BindView(R.id.title)
    protected TextView vTitle;

    public FavourableDiscountView(Context context) {
        this(context, null);
    }

    public FavourableDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavourableDiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so injection must come after it for the ids to resolve.
        inflate(getContext(), R.layout.layout_favourable_discount, this);
        ViewInjector.inject(this);
    }

    public void bind(final FavourableItem item) {
        // A null item leaves the current content unchanged.
        if (item == null) {
            return;
        }
        // applySize writes into getLayoutParams() without a check, so bind needs the view to
        // already have layout params, e.g. after it is added to a parent.
        applySize(item.width, item.height);

        setTagText(item.tag);
        setTitleText(item.title);
        // The image URL is built for the item's width and height so the requested size matches the
        // card.
        loadImage(item.imageUrl, item.width, item.height);
        bindClick(item);

        // setTagColors casts the tag background to GradientDrawable, so the layout must give the
        // tag a shape background.
        setTagColors(item.tagTextColor, item.tagBackgroundColor);
    }

    private void applySize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
    }

    public void setTagText(String text) {
        vTag.setText(text);
    }

    public void setTitleText(String text) {
        vTitle.setText(text);
    }

    /**
     * Colors the tag's own background drawable instance, then its text.
     */
    public void setTagColors(int textColor, int bgColor) {
        ((GradientDrawable) vTag.getBackground()).setColor(bgColor);
        vTag.setTextColor(textColor);
    }

    public void loadImage(String url, int width, int height) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(url).size(width, height).build())
                .build();
        vAppDraweeView.setController(controller);
    }

    public void bindClick(final FavourableItem item) {
        final FavourableTracker tracker = item.tracker;
        if (tracker != null) {
            // Each bind reports one exposure for the image view, so rebinding the same item
            // reports again.
            tracker.trackExposure(vAppDraweeView);
        }
        // Replaces any earlier listener, so a rebind switches the target url and the tracker to
        // the new item.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackClick(vAppDraweeView);
                }
                // Opens the item's url from the tapped view's context.
                Router2.from(v.getContext(), item.url)
                        .open();
            }
        });
    }

    public void setCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Radii are given in clockwise order from top-left, in pixels.
        RoundingParams rp = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        // The border is 1 px wide.
        rp.setBorder(ResourceUtils.getColor(R.color.default_divider_color), 1);
        vAppDraweeView.getHierarchy().setRoundingParams(rp);
    }


}
