// Stand-in for the image CDN's per-use settings (com.taobao.tao.image.ImageStrategyConfig).
package com.taobao.tao.image;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

/** How a business wants its images served: quality, sharpening and WebP. */
public class ImageStrategyConfig {
    public final String name;
    public final TaobaoImageUrlStrategy.ImageQuality finalImageQuality;
    public final Boolean sharpen;
    public final Boolean webP;
    public final boolean forceWebPOn;
    /** The business id the CDN counts the images under; 0 when none was given. */
    public final int bizId;
    /** Which side of the view bounds the image size; null leaves it to the decider. */
    public final SizeLimitType sizeLimitType;

    /** Which side of the view limits the size of the image that is asked for. */
    public enum SizeLimitType {
        WIDTH_LIMIT,
        HEIGHT_LIMIT,
        ALL_LIMIT
    }

    private ImageStrategyConfig(Builder b) {
        name = b.name;
        finalImageQuality = b.finalImageQuality;
        sharpen = b.sharpen;
        webP = b.webP;
        forceWebPOn = b.forceWebPOn;
        bizId = b.bizId;
        sizeLimitType = b.sizeLimitType;
    }

    public static Builder newBuilderWithName(String name) {
        return new Builder(name);
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        Builder builder = new Builder(name);
        builder.bizId = bizId;
        return builder;
    }

    public static class Builder {
        private final String name;
        private TaobaoImageUrlStrategy.ImageQuality finalImageQuality;
        private Boolean sharpen;
        private Boolean webP;
        private boolean forceWebPOn;
        private int bizId;
        private SizeLimitType sizeLimitType;

        Builder(String name) {
            this.name = name;
        }

        public Builder enableSharpen(boolean enable) {
            sharpen = enable;
            return this;
        }

        public Builder setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality quality) {
            finalImageQuality = quality;
            return this;
        }

        public Builder enableWebP(boolean enable) {
            webP = enable;
            return this;
        }

        public Builder forceWebPOn(boolean force) {
            forceWebPOn = force;
            return this;
        }

        public Builder setSizeLimitType(SizeLimitType type) {
            sizeLimitType = type;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
