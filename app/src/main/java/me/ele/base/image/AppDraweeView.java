/*
 * A SimpleDraweeView that sends the URI given to each of its image setters through ImageUrlBuilder
 * before Fresco loads it. The one-argument setters lead into setImageURL. When the builder reports
 * an optimizable URL with a size, setImageURL builds its own ImageRequest with resize options and
 * a media id; otherwise it loads the plain rewritten string. The two-argument setters keep the
 * caller context and skip the resize path.
 */
package me.ele.base.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import javax.annotation.Nullable;

public class AppDraweeView extends SimpleDraweeView {

    public AppDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AppDraweeView(Context context) {
        super(context);
    }

    public AppDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Turns the Uri into a string so it takes the same builder path as a string argument; a
        // null uri throws NullPointerException here.
        setImageURI(uri.toString());
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Rewrites the URL through the builder, then parses it back into a Uri for the parent's
        // Uri overload.
        super.setImageURI(Uri.parse(ImageUrlBuilder.from(uri.toString()).toString()), callerContext);
    }

    @Override
    public void setImageURI(@Nullable String uriString, @Nullable Object callerContext) {
        super.setImageURI(ImageUrlBuilder.from(uriString).toString(), callerContext);
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        // Unlike the two-argument overload, this goes through setImageURL and may get a resized
        // request.
        setImageURL(ImageUrlBuilder.from(uriString));
    }

    public void setImageURL(ImageUrlBuilder builder) {
        // Both checks must pass; otherwise the else branch loads the rewritten string with no
        // resize options and no media id.
        if (builder.isOptimizable() && builder.hasSize()) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(builder.toString()))
                    .setMediaVariationsForMediaId(builder.getMediaId())
                    .setResizeOptions(new ResizeOptions(builder.getWidth(), builder.getHeight()))
                    .build();
            // Passing the old controller lets Fresco reuse it, and retain-on-failure keeps the
            // last image shown if the new load fails.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .setRetainImageOnFailure(true)
                    .build();
            setController(draweeController);
        } else {
            // Calls the parent directly, so the call does not go through this class's String
            // override and loop back into setImageURL.
            super.setImageURI(builder.toString());
        }
    }
}
