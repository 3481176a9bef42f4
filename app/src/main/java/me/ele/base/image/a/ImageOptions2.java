/*
 * Mutable, chainable holder for one image request: source URL, scene, target width and height,
 * quality, format, an optional ImageUrlBuilder transform, and flags for progressive, grayscale,
 * scale type, suffix and rotation. Each setter stores its value unchecked and returns this, so
 * callers build an instance in one expression and then hand it to UrlBuilder.buildUrl, which reads
 * it through the getters. Unset ints stay 0, both flags start false, and the scale type starts as
 * FILL.
 */
package me.ele.base.image.a;

import androidx.annotation.Nullable;

import me.ele.base.image.ImageUrlBuilder;

public class ImageOptions2 {
    @Nullable
    private String scene;
    @Nullable
    private String url;
    /**
     * 0 asks for no resize in this dimension; UrlBuilder clamps any other value into 0..4096
     * before using it for relative paths.
     */
    private int width;
    private int height;
    /**
     * 0 means the default quality; for relative paths only 1..100 produces a quality op in the
     * URL.
     */
    private int quality;
    @Nullable
    private String format;

    /**
     * For absolute URLs this goes to CdnUrlBuilder.setImageOptions; for relative paths its
     * buildWatermarkUrl output becomes one op of the query.
     */
    @Nullable
    private ImageUrlBuilder transform;

    private boolean progressive = false;
    private boolean grayscale = false;
    /**
     * Only the relative-path branch of UrlBuilder.buildUrl reads this, as the resize mode name.
     */
    private ImageUrlBuilder.ResizeMode scaleType = ImageUrlBuilder.ResizeMode.FILL;
    private String suffix;
    private int rotation;

    public ImageOptions2 setScene(@Nullable String scene) {
        this.scene = scene;
        return this;
    }

    public ImageOptions2 setUrl(@Nullable String url) {
        this.url = url;
        return this;
    }

    public ImageOptions2 setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageOptions2 setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageOptions2 setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageOptions2 setFormat(@Nullable String format) {
        this.format = format;
        return this;
    }

    public ImageOptions2 setTransform(@Nullable ImageUrlBuilder transform) {
        this.transform = transform;
        return this;
    }

    public ImageOptions2 setProgressive(boolean progressive) {
        this.progressive = progressive;
        return this;
    }

    public ImageOptions2 setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
        return this;
    }

    public ImageOptions2 setScaleType(ImageUrlBuilder.ResizeMode scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageOptions2 setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public ImageOptions2 setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    @Nullable
    public String getScene() {
        return scene;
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
    public ImageUrlBuilder getTransform() {
        return transform;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public ImageUrlBuilder.ResizeMode getScaleType() {
        return scaleType;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getRotation() {
        return rotation;
    }
}
