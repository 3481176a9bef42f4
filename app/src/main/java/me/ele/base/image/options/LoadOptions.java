/*
 * Holds the parameters of one image load as a fluent builder: every setter stores its value and
 * returns the same instance, so calls chain. OssUrlBuilder.buildUrl reads the url, size, quality,
 * format, resize mode and watermark from it.
 */
package me.ele.base.image.options;

import androidx.annotation.Nullable;

import me.ele.base.image.ImageUrlBuilder;

public class LoadOptions {

    @Nullable
    private String name;
    @Nullable
    private String url;
    /**
     * 0 means no constraint. In OssUrlBuilder, zero width with zero height adds no resize step,
     * and values above 4096 are clamped.
     */
    private int width;
    private int height;
    /**
     * The default 0 adds no quality step in OssUrlBuilder, and QualityMapper maps 0 to q90.
     */
    private int quality;
    /**
     * A null or empty format adds no format step to the built URL.
     */
    @Nullable
    private String format;
    /**
     * A null watermark adds no watermark step.
     */
    @Nullable
    private ImageUrlBuilder watermark;
    private boolean grayscale = false;
    private boolean progressive = false;
    private String tag;
    private int rotation;

    /**
     * The default FILL is copied into UrlParams by buildUrl unless replaced through setResizeMode.
     */
    private ImageUrlBuilder.ResizeMode resizeMode = ImageUrlBuilder.ResizeMode.FILL;

    /**
     * Values are never reset, so an instance reused for several loads keeps whatever was set
     * earlier.
     */
    public LoadOptions setName(@Nullable String name) {
        this.name = name;
        return this;
    }

    public LoadOptions setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    public LoadOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public LoadOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public LoadOptions setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public LoadOptions setFormat(@Nullable String format) {
        this.format = format;
        return this;
    }

    public LoadOptions setWatermark(@Nullable ImageUrlBuilder watermark) {
        this.watermark = watermark;
        return this;
    }

    public LoadOptions setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }

    public LoadOptions setProgressive(boolean progressive) {
        this.progressive = progressive;
        return this;
    }

    public LoadOptions setResizeMode(ImageUrlBuilder.ResizeMode resizeMode) {
        this.resizeMode = resizeMode;
        return this;
    }

    public LoadOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public LoadOptions setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    @Nullable
    public String getName() {
        return name;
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
    public ImageUrlBuilder getWatermark() {
        return watermark;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public ImageUrlBuilder.ResizeMode getResizeMode() {
        return resizeMode;
    }

    public String getTag() {
        return tag;
    }

    public int getRotation() {
        return rotation;
    }
}
