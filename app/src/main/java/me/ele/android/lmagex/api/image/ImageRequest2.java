/*
 * Mutable description of one image load: the source as a remote url, a resource id or assets, the
 * target size, placeholder, quality, priority and flags, plus an optional callback and target
 * view. Some setters return the request for chaining while others return void, so a chain has to
 * end before calling setUrl, setWidth, setHeight, setCallback, setPlaceholder, setImageView or
 * setPriority.
 */
package me.ele.android.lmagex.api.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageRequest2 {

    public enum ImageType {
        ASSERTS,
        RESOURCE,
        REMOTE
    }

    /**
     * Defaults to REMOTE, which the url constructor keeps; only the resource-id constructor and
     * setImageType change it.
     */
    private ImageType imageType = ImageType.REMOTE;
    /**
     * Width and height stay at -1 until they are set explicitly.
     */
    private int width = -1;
    private ImageCallback callback;
    private int resId;
    private String url;
    private int height = -1;
    private boolean speed = false;
    private int priority = 0;
    private boolean nonAnimation;
    //图片质量
    private int quality;

    public ImageRequest2(String url) {
        this.url = url;
    }

    /**
     * Switches the type to RESOURCE; setResId alone leaves the type unchanged, so pair it with
     * setImageType when reusing a request.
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

    public ImageCallback getCallback() {
        return callback;
    }

    public void setCallback(ImageCallback callback) {
        this.callback = callback;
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

    private Drawable placeholder;

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Held weakly so the request does not keep the view from being collected, in which case
     * getImageView returns null.
     */
    private WeakReference<ImageView> imageView;

    public ImageView getImageView() {
        return imageView != null ? imageView.get() : null;
    }

    public void setImageView(ImageView imageView) {
        // A null argument is ignored, so an earlier view reference stays in place.
        if (imageView != null) {
            this.imageView = new WeakReference<>(imageView);
        }
    }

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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Covers source, size, flags and placeholder but leaves out the callback, priority and
        // target view.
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
                '}';
    }
}
