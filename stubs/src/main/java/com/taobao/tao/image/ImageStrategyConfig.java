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

    private ImageStrategyConfig(Builder b) {
        name = b.name;
        finalImageQuality = b.finalImageQuality;
        sharpen = b.sharpen;
        webP = b.webP;
        forceWebPOn = b.forceWebPOn;
    }

    public static Builder newBuilderWithName(String name) {
        return new Builder(name);
    }

    public static class Builder {
        private final String name;
        private TaobaoImageUrlStrategy.ImageQuality finalImageQuality;
        private Boolean sharpen;
        private Boolean webP;
        private boolean forceWebPOn;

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

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
