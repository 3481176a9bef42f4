/*
 * Mutable, chainable parameter holder for one rewrite request: each setter stores its value and
 * returns this, and CdnUrlStrategy.optimizeUrl reads every field back through the getters. Unset
 * fields keep Java defaults (null, 0, false), which optimizeUrl reads as no size, default quality,
 * no format, no watermark, GIFs untouched and no sharpening.
 */
package me.ele.base.image.cdn;

import androidx.annotation.Nullable;

import me.ele.base.image.ImageUrlBuilder;

public class CdnUrlBuilder {

    @Nullable
    private String url;
    /**
     * In pixels; 0 means no size for this side, and optimizeUrl takes its decider path only when
     * width or height is non-zero.
     */
    private int width;
    private int height;
    /**
     * 0 means the default 90 in both rewrite paths; outside 1..100 the primary path drops the
     * quality segment.
     */
    private int quality;
    @Nullable
    private String format;
    @Nullable
    private ImageUrlBuilder imageOptions;
    @Nullable
    private String extra;
    /**
     * When false, a URL ending in ".gif" is returned unchanged by both rewrite paths.
     */
    private boolean gifAllowed = false;
    /**
     * Adds ",type_6" to the resize segment, so it has no effect when both dimensions clamp to 0.
     */
    private boolean sharpen = false;

    public CdnUrlBuilder setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    public CdnUrlBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CdnUrlBuilder setGifAllowed(boolean gifAllowed) {
        this.gifAllowed = gifAllowed;
        return this;
    }

    public CdnUrlBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CdnUrlBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public CdnUrlBuilder setFormat(@Nullable String format) {
        this.format = format;
        return this;
    }

    public CdnUrlBuilder setImageOptions(@Nullable ImageUrlBuilder options) {
        this.imageOptions = options;
        return this;
    }

    public CdnUrlBuilder setExtra(@Nullable String extra) {
        this.extra = extra;
        return this;
    }

    public CdnUrlBuilder setSharpen(boolean sharpen) {
        this.sharpen = sharpen;
        return this;
    }

    @Nullable
    public String getExtra() {
        return extra;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    @Nullable
    public ImageUrlBuilder getImageOptions() {
        return imageOptions;
    }

    public boolean isGifAllowed() {
        return gifAllowed;
    }

    public boolean isSharpen() {
        return sharpen;
    }


}
