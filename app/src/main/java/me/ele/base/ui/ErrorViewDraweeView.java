/*
 * Fresco drawee view that reads an image URI from its XML attribute and, if one is set, loads it
 * through a controller that starts the animation once the final image arrives. Only the
 * attribute-set constructor exists, so the view is built from layouts.
 */
package me.ele.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import me.ele.components.refresh.R;

public class ErrorViewDraweeView extends SimpleDraweeView {
    public ErrorViewDraweeView(Context context, AttributeSet attributes) {
        super(context, attributes);
        loadImage(attributes);
    }

    private void loadImage(AttributeSet attributes) {
        TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.ErrorViewDraweeView);
        String imageUri = a.getString(R.styleable.ErrorViewDraweeView_image);
        // The array is recycled right after the string is read. The local string stays usable
        // afterwards.
        a.recycle();
        // Without the attribute no controller is set and nothing is loaded.
        if (imageUri != null) {
            ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    startAnimation(id, imageInfo, animatable);
                }

                public void startAnimation(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Animatable is null for static images, so only animated images are started.
                    if (animatable != null) {
                        animatable.start();
                    }
                }
            };
            // The controller is built and attached during construction, so loading starts as soon
            // as the view is created.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri).setControllerListener(listener).build();
            setController(controller);
        }
    }
}
