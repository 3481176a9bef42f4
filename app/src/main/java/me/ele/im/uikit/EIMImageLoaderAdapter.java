/*
 * Contract the host implements to load an image URL into an ImageView at a requested Quality size,
 * with mode telling call sites apart; ImagePreviewActivity uses PREVIEW.
 */
package me.ele.im.uikit;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface EIMImageLoaderAdapter {

    void loadImage(String url, ImageView imageView, Quality quality, int mode);

    @Deprecated
    int AVATAR_LEFT = 10000;
    @Deprecated
    int AVATAR_RIGHT = 10001;
    /**
     * THUMBNAIL and PREVIEW are the two mode values not marked deprecated.
     */
    int THUMBNAIL = 10002;
    int PREVIEW = 10003;

    /**
     * Immutable target size in pixels; toString prints both fields, e.g. Quality{width=1080,
     * height=720}.
     */
    class Quality {
        private static transient IpChange $ipChange;

        public final int width;
        public final int height;

        public Quality(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16730")) {
                return (String) ipChange.ipc$dispatch("16730", new Object[]{this});
            }
            return "Quality{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

}
