/*
 * Shows a greeting in the home toolbar: an animated image when the bound data has an image URL,
 * otherwise text, with a fixed default text as fallback. Constructing the view inflates its layout
 * and binds the two child fields. bindData then resets both children, picks image or text, and
 * enables or disables a click that opens the data's link. showText switches straight to text only.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.HelloData;
import me.ele.StringUtils;
import me.ele.ViewVisibilityUtils;
import me.ele.R;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;

public class HelloView extends FrameLayout {
    /**
     * Fallback text, shown for null data, for data whose text is empty, and while an image is
     * still loading.
     */
    private static final String DEFAULT_TEXT = "Just eat it!";

    @BindView(R.id.iv_welcome_text_shade)
    protected AppDraweeView imageView;
    @BindView(R.id.exo_shutter)
    protected TextView textView;

    public HelloView(Context context) {
        this(context, null);
    }

    public HelloView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the child views inside
     * this layout; the shorter constructors end up here.
     */
    public HelloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_home_hello_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Both paths start by showing the default text and clearing the image controller, so nothing
     * from an earlier bind survives a rebind.
     */
    public void bindData(@Nullable final HelloData data) {
        if (data == null) {
            textView.setText(DEFAULT_TEXT);
            ViewVisibilityUtils.show(textView);
            ViewVisibilityUtils.disableClick(this);
            clearImage();
            return;
        }

        textView.setText(DEFAULT_TEXT);
        ViewVisibilityUtils.show(textView);
        clearImage();

        String imageUrl = data.getImageUrl();
        // The image wins over the text: the default text stays visible as a placeholder and is
        // hidden only once Fresco reports the final image, so a failed load leaves it showing.
        if (StringUtils.isNotEmpty(imageUrl)) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.of(imageUrl).animated(true).build())
                    .setControllerListener(new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                            onFinalImageShown(id, (ImageInfo) imageInfo, anim);
                        }

                        public void onFinalImageShown(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            ViewVisibilityUtils.hide(textView);
                        }
                    })
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        } else {
            String text = data.getText();
            textView.setText(StringUtils.isNotEmpty(text) ? text : DEFAULT_TEXT);
            ViewVisibilityUtils.show(textView);
            clearImage();
        }

        // Without a link, clicks are disabled, so a listener from an earlier bind does not stay
        // active.
        if (StringUtils.isNotEmpty(data.getLink())) {
            ViewVisibilityUtils.enableClick(this);
            ViewVisibilityUtils.setOnClick(this, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link, then records event 3156; a ClickTracker failure is caught
                    // and printed, so it cannot undo the click.
                    ActionRouter.from(ContextUtils.from(view), data.getLink()).open();
                    EventTracker.track(HelloView.this, 3156);
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ViewVisibilityUtils.disableClick(this);
        }
    }

    private void clearImage() {
        imageView.setController(null);
    }

    /**
     * The image view goes GONE, so the text takes its space.
     */
    public void showText(String words) {
        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        textView.setText(words);
    }
}
