/*
 * Shows a toolbar greeting as text or as a remote image, based on a SearchBarConfig, and can open
 * a link when tapped. bind first resets to the default text with no image. If the config has a
 * title hash, it loads that as a WebP image through Fresco and hides the text once the image
 * arrives; otherwise it shows the config's greeting or the default text. Tapping is enabled only
 * when the config has a schema. showText puts the given text over the image directly.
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SearchBarConfig;
import me.ele.shopping.utils.ViewActions;

public class HelloView extends FrameLayout {
    private static final String DEFAULT_TEXT = "Just eat it!";
    @BindView(R.id.sms)
    protected AppDraweeView imageView;
    @BindView(R.id.textinput_counter)
    protected TextView textView;

    public HelloView(Context context) {
        this(context, null);
    }

    public HelloView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelloView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.sp_home_hello_view, this);
        ButterKnife.bind(this, this);
    }

    public void bind(@Nullable final SearchBarConfig config) {
        // A null config shows the default text, clears the image and disables the view.
        if (config == null) {
            textView.setText(DEFAULT_TEXT);
            ViewActions.show(textView);
            ViewActions.disable(this);
            clearImage();
            return;
        }
        // Resets text and image before branching, so nothing from a previous bind remains.
        textView.setText(DEFAULT_TEXT);
        ViewActions.show(textView);
        clearImage();
        final String title = config.getTitleHash();
        // A non-empty title hash is turned into the image URL; the greeting text is then ignored.
        if (StringUtils2.isNotEmpty(title)) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            imageView.setController(builder
                .setUri(ImageUrlBuilder.from(title).setWebp(true).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // The text stays visible as a fallback and is hidden only when a final image
                    // is set. If the load never succeeds, the default text remains.
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        onFinalImage(id, imageInfo, animatable);
                    }

                    public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        ViewActions.hide(textView);
                    }
                })
                .setAutoPlayAnimations(true)
                .build());
        } else {
            // An empty or missing greeting falls back to the default text.
            String greetings = StringUtils2.isNotEmpty(config.getGreetings()) ? config.getGreetings() : DEFAULT_TEXT;
            textView.setText(greetings);
            ViewActions.show(textView);
            clearImage();
        }
        if (StringUtils2.isNotEmpty(config.getSchema())) {
            ViewActions.enable(this);
            // A tap routes to the schema from the view's activity, records event 3156, then
            // records the click. Any tracking error is caught and printed.
            ViewActions.setClick(this, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.to(ActivityUtils.getActivity(v), config.getSchema()).open();
                    TrackUtils.trackEvent(HelloView.this, 3156);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no schema the view is disabled, so no tap is handled.
            ViewActions.disable(this);
        }
    }

    private void clearImage() {
        imageView.setController(null);
    }

    /**
     * Shows the text and hides the image view, whatever bind loaded.
     */
    public void showText(String text) {
        textView.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        textView.setText(text);
    }
}
