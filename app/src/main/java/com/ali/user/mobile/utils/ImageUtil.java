package com.ali.user.mobile.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Loads a network image into an ImageView.
 */
public class ImageUtil {

    public static void updateImage(ImageView imageView, String url) {
        updateImage(imageView, url, 0);
    }

    /**
     * @param width decode width limit in pixels; 0 or less leaves the size to the view
     */
    public static void updateImage(final ImageView imageView, String url, int width) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (width > 0) {
            Phenix.instance().load(url).limitSize(imageView, width, width).succListener(listener(imageView)).fetch();
        } else {
            Phenix.instance().load(url).limitSize(imageView).succListener(listener(imageView)).fetch();
        }
    }

    private static IPhenixListener<SuccPhenixEvent> listener(final ImageView imageView) {
        return new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                final Drawable drawable = event.getDrawable();
                if (drawable != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(drawable);
                        }
                    });
                }
                return true;
            }
        };
    }
}
