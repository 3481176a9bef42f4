/*
 * Configures how the adapter framework handles images. Image views it creates are plain
 * ImageViews, and the image loads it requests go through ImageLoader2. The config is built first
 * and then handed to AdapterManager together with the application.
 */
package me.ele.startup;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import me.ele.eleadapter.AdapterManager;
import me.ele.eleadapter.image.ImageViewFactory;
import me.ele.eleadapter.image.ViewTracker;
import me.ele.eleadapter.core.TouchMargins;
import me.ele.eleadapter.widget.AdapterImageView;

public class ImageLoaderInitializer {
    public static void init(Application application) {
        AdapterManager.Config2 config = new AdapterManager.Config2.Builder()
                .setViewTracker(new ViewTracker() {
                    @Override
                    public void loadImage(String url, View view, TouchMargins touchMargins) {
                        // Only ImageView targets get an image; any other view type is passed over
                        // without loading.
                        if (view instanceof ImageView) {
                            me.ele.base.image.ImageLoader2.load(url).into((ImageView) view);
                        }
                    }
                })
                .setImageFactory(new ImageViewFactory() {
                    @Override
                    public View createImageView(Context context, AttributeSet attrs, AdapterImageView.ImageAttributes imageAttributes) {
                        // Builds the view from the context and XML attrs only.
                        return new ImageView(context, attrs);
                    }
                })
                .build();
        AdapterManager.getInstance().init(application, config);
    }
}
