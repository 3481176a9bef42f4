package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * One image to load: its URL and size (as {@link ImageUrlBuilder} gives them) and how to show it
 * (placeholder, callback). {@link #into} and {@link #fetch} hand it to {@link ImageLoader2}.
 * Setters return this, so a request can be kept as a template and given a URL with
 * {@link #load(String)}, which copies it.
 */
public class ImageRequest extends ImageUrlBuilder {

    private final String source;
    private ImageUrlBuilder spec = this;
    private int placeholderRes;
    private Drawable placeholderDrawable;
    private ImageCallback callback;

    ImageRequest(String url) {
        super(url);
        source = url;
    }

    public static ImageRequest of(String url) {
        return new ImageRequest(url);
    }

    public static ImageRequest from(String url) {
        return of(url);
    }

    public static ImageRequest create(String url) {
        return of(url);
    }

    public String getUrl() {
        return source;
    }

    /** A copy of this request's size, placeholder and callback for another URL. */
    public ImageRequest load(String url) {
        ImageRequest request = of(url);
        if (hasSize()) {
            request.setSize(getWidth(), getHeight());
        }
        request.placeholderRes = placeholderRes;
        request.placeholderDrawable = placeholderDrawable;
        request.callback = callback;
        return request;
    }

    /** A copy of this request's placeholder and callback for the image that the builder names. */
    public ImageRequest load(ImageUrlBuilder image) {
        ImageRequest request = load((String) null);
        request.spec = image;
        return request;
    }

    public ImageRequest url(String url) {
        return load(url);
    }

    public ImageRequest loadUrl(String url) {
        return load(url);
    }

    /** Square size in pixels. */
    public ImageRequest size(int pixels) {
        setSquare(pixels);
        return this;
    }

    public ImageRequest size(int width, int height) {
        setSize(width, height);
        return this;
    }

    public ImageRequest resize(int pixels) {
        return size(pixels);
    }

    public ImageRequest resize(int width, int height) {
        return size(width, height);
    }

    public ImageRequest withSize(int pixels) {
        return size(pixels);
    }

    public ImageRequest withSize(int width, int height) {
        return size(width, height);
    }

    public ImageRequest sizeDp(int width, int height) {
        setSizeDp(width, height);
        return this;
    }

    public ImageRequest width(int pixels) {
        setWidth(pixels);
        return this;
    }

    public ImageRequest resizeWidth(int pixels) {
        return width(pixels);
    }

    public ImageRequest quality(int quality) {
        setQuality(quality);
        return this;
    }

    public ImageRequest fallback(ImageRequest fallback) {
        setFallback(fallback);
        return this;
    }

    public ImageRequest placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    public ImageRequest placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public ImageRequest withPlaceholder(int resId) {
        return placeholder(resId);
    }

    public ImageRequest callback(ImageCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImageRequest callback(final ImageLoadCallback callback) {
        return callback(new ImageCallback() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                callback.onSuccess(drawable);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public ImageRequest withCallback(ImageLoadCallback callback) {
        return callback(callback);
    }

    /** The listener hears of success (a drawable arrived) or failure, then of the finish. */
    public ImageRequest listener(final ImageLoadListener listener) {
        return callback(new ImageCallback() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                if (drawable != null) {
                    listener.onSuccess(drawable);
                } else {
                    listener.onFailure(failure());
                }
                listener.onFinish();
            }

            @Override
            public void onFailure() {
                listener.onFailure(failure());
                listener.onFinish();
            }
        });
    }

    public ImageRequest listener(ImageCallback callback) {
        return callback(callback);
    }

    public ImageRequest listener(ImageLoadCallback callback) {
        return callback(callback);
    }

    public ImageRequest setListener(ImageLoadListener listener) {
        return listener(listener);
    }

    public ImageRequest setCallback(final ImageLoadCallback2 callback) {
        return callback(new ImageCallback() {
            @Override
            public void onSuccess(BitmapDrawable drawable) {
                if (drawable != null) {
                    callback.onSuccess(drawable);
                } else {
                    callback.onFailure(failure());
                }
                callback.onFinish();
            }

            @Override
            public void onFailure() {
                callback.onFailure(failure());
                callback.onFinish();
            }
        });
    }

    private ImageLoadException failure() {
        ImageLoadException e = new ImageLoadException();
        e.url = source;
        return e;
    }

    private ImageLoader2.BaseImageRequest request() {
        ImageLoader2.BaseImageRequest request = ImageLoader2.load(spec);
        if (placeholderDrawable != null) {
            request.placeholder(placeholderDrawable);
        } else if (placeholderRes != 0) {
            request.placeholder(placeholderRes);
        }
        if (callback != null) {
            request.listener(callback);
        }
        return request;
    }

    public void into(ImageView target) {
        request().into(target);
    }

    public void into(View target) {
        request().into(target);
    }

    public void bindTo(View target) {
        into(target);
    }

    /** Loads for the callback alone, showing nothing. */
    public void into(ImageLoadCallback callback) {
        callback(callback).fetch();
    }

    public void fetch() {
        request().fetch2();
    }

    public void load() {
        fetch();
    }

    public void start() {
        fetch();
    }

    public void into(ImageCallback callback) {
        fetch(callback);
    }

    public void fetch(ImageCallback callback) {
        callback(callback).fetch();
    }

    /** Loads without showing, so that a later load finds the image cached. */
    public void prefetch() {
        ImageLoader2.prefetch(spec);
    }
}
