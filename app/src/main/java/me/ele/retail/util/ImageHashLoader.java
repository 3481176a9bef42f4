package me.ele.retail.util;

import android.widget.ImageView;

import me.ele.base.image.ImageLoader2;

/**
 * Loads the image named by an image hash into a view, through the shared image loader.
 */
public class ImageHashLoader {

    public static void load(String imageHash, ImageView imageView) {
        ImageLoader2.load(imageHash).into(imageView);
    }
}
