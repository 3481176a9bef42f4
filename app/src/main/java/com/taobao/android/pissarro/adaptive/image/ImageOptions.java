/*
 * Describes how one image should be loaded: a placeholder resource, thumbnail and network-image
 * flags, and an optional override size. A Builder collects the values and build() copies them into
 * an ImageOptions that has no setters, so later Builder calls do not alter an instance already
 * built.
 */
package com.taobao.android.pissarro.adaptive.image;

import me.ele.R;

public class ImageOptions {

    private int placeholderResId;

    private boolean thumbnail;

    /**
     * Null when the Builder never called override().
     */
    private OverrideSize overrideSize;

    private boolean networkImage;

    public ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        thumbnail = builder.thumbnail;
        overrideSize = builder.overrideSize;
        networkImage = builder.networkImage;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    public OverrideSize getOverrideSize() {
        return overrideSize;
    }

    public boolean isNetworkImage() {
        return networkImage;
    }

    public static class OverrideSize {
        public int height;

        public int width;

        /**
         * Takes height before width, the same order override() uses, so callers must not swap
         * them.
         */
        public OverrideSize(int height, int width) {
            this.height = height;
            this.width = width;
        }
    }

    public static class Builder {
        /**
         * Defaults to the bundled placeholder drawable, so options built without placeholder()
         * still show one; passing 0 to placeholder() makes DefaultImageLoader set no placeholder
         * or error image.
         */
        private int placeholderResId = R.drawable.pissarro_placeholder;

        private boolean thumbnail;

        private OverrideSize overrideSize;

        private boolean networkImage;

        public Builder() {
        }

        public Builder placeholder(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        public Builder asThembnail() {
            this.thumbnail = true;
            return this;
        }

        /**
         * Each call replaces the previous size with a new object rather than changing it.
         */
        public Builder override(int height, int width) {
            this.overrideSize = new OverrideSize(height, width);
            return this;
        }

        public Builder asNetworkImage() {
            this.networkImage = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
