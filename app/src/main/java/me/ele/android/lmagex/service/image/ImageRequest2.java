/*
 * Holds the settings for loading one image: where it comes from (a URL or a resource id, tagged
 * with an ImageType), the target size, placeholder, retry count, cache key, blur data and a result
 * callback. Each constructor sets the type to match its argument, and setImageType can change it
 * later. The target view is held weakly, so a pending request does not keep the view alive. Only
 * some setters return the request for chaining; the others return void and end a chain.
 */
package me.ele.android.lmagex.service.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import me.ele.android.lmagex.mist.MistImageResProvider.BlurEffect;

/**
 * 图片加载请求
 */
public class ImageRequest2 {

    /**
     * -1 means no size was given; it stays -1 unless setWidth or setHeight is called.
     */
    private int width = -1;
    private int height = -1;

    private String url;

    private ImageCallback listener;

    private boolean speed = false;
    private boolean nonAnimation; //不用动画
    private int quality;
    private Drawable placeholder;

    /**
     * Weak, so the request does not stop the view from being garbage-collected; getImageView then
     * returns null.
     */
    private WeakReference<ImageView> imageViewRef; // 目标imageView

    /**
     * The constructors only ever choose REMOTE or RESOURCE; ASSERTS and FILE can be set only
     * through setImageType.
     */
    private ImageType imageType;

    private int resId;

    private int maxRetry = 0;

    private String cacheKey = null;

    private BlurEffect mistData = null;

    /**
     * Starts as an empty string rather than null.
     */
    private String bizType = "";

    public enum ImageType {
        ASSERTS,
        RESOURCE,
        REMOTE,
        FILE
    }

    /**
     * resId stays 0 for a URL request.
     */
    public ImageRequest2(String url) {
        imageType = ImageType.REMOTE;
        this.url = url;
    }

    /**
     * url stays null for a resource request.
     */
    public ImageRequest2(int resId) {
        this.resId = resId;
        imageType = ImageType.RESOURCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageCallback getListener() {
        return listener;
    }

    public void setListener(ImageCallback listener) {
        this.listener = listener;
    }

    public ImageRequest2 setSpeed(boolean speed) {
        this.speed = speed;
        return this;
    }

    public boolean isSpeed() {
        return speed;
    }

    public ImageRequest2 setNonAnimation(boolean nonAnimation) {
        this.nonAnimation = nonAnimation;
        return this;
    }

    public boolean isNonAnimation() {
        return nonAnimation;
    }

    public ImageRequest2 setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public int getQuality() {
        return quality;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public ImageView getImageView() {
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    public void setImageView(ImageView imageView) {
        // A null argument is ignored, so a view set earlier stays in place and cannot be cleared
        // here.
        if (imageView != null) {
            imageViewRef = new WeakReference<ImageView>(imageView);
        }
    }

    /**
     * Changes only the tag; url and resId keep whatever values they already have.
     */
    public ImageRequest2 setImageType(ImageType imageType) {
        this.imageType = imageType;
        return this;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public ImageRequest2 setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public BlurEffect getMistData() {
        return mistData;
    }

    public void setMistData(BlurEffect mistData) {
        this.mistData = mistData;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public String toString() {
        // Leaves out listener, maxRetry, cacheKey and mistData; placeholder is printed with the
        // Drawable's own toString.
        return "ImageRequest{" +
                "url='" + url + '\'' +
                ", resId=" + resId +
                ", width=" + width +
                ", height=" + height +
                ", speed=" + speed +
                ", nonAnimation=" + nonAnimation +
                ", quality=" + quality +
                ", placeholder=" + placeholder +
                ", iMageType=" + imageType +
                ", bizType=" + bizType +
                '}';
    }
}
