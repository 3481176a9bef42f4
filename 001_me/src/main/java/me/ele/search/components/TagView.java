/*
 * Shows a compact label with a gradient, rounded, stroked background, styled text, optional
 * margins and an optional leading image loaded from a URL. TagBuilder collects the style values,
 * and its obtain and bind methods fetch or create a TagView and then call update or updateV2,
 * which copy those values onto the view and handle the image last. Each image is scaled to the
 * builder's size and kept in a static cache shared by every instance. Until the bitmap arrives, a
 * grey placeholder of the same reported size holds its space. The curImageUrl field records which
 * image key the view currently wants, so the V2 image paths apply an async result only while the
 * view still wants it.
 */
package me.ele.search.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.LruCache;
import androidx.core.view.ViewCompat;

import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.im.base.utils.UI;
import me.ele.search.SearchCacheManager;
import me.ele.search.SearchGlobal;
import me.ele.search.main.SearchTagCacheManagerV2;
import me.ele.search.utils.SearchViewUtils2;

public class TagView extends AppCompatTextView {

    /**
     * This is a 2dp gap between the leading image and the text, set in the constructor. Every
     * update then overwrites it with the builder's compoundDrawablePadding, which also defaults to
     * 2dp.
     */
    public static final int DRAWABLE_PADDING = ScreenUtil2.dpToPx(2.0F);
    /**
     * The cache holds at most 15 entries and is shared by all tag views. Values are weak
     * references, so a drawable that no view still holds can be collected, and a later lookup then
     * misses and the image is scaled again. Keys are imageUrl, width, height and corner radius
     * joined with no separator: "a.png" with 20, 12 and 2 gives "a.png20122".
     */
    private static final LruCache<String, WeakReference<Drawable>> imageCache = new LruCache<>(15);
    /**
     * The V2 paths reuse this one placeholder per view. Each image update resets its reported
     * size, so it serves every rebind.
     */
    private SizedGradientDrawable gradientDrawableExt = new SizedGradientDrawable();
    /**
     * Holds the cache key of the image this view now expects, or null when it wants no image or is
     * on the V1 path. Async callbacks compare against it before touching the view.
     */
    private String curImageUrl;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. This sets single-line, centered text with font
     * padding off, so the builder's padding alone sets the tag's inner spacing.
     */
    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DRAWABLE_PADDING);
        setIncludeFontPadding(false);
        if (SearchGlobal.getInstance(context).isOptimizeFpsCache()) {
            gradientDrawableExt = new SizedGradientDrawable();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Applies every builder value, then loads the image through the V1 path, which scales the
     * bitmap inside the loader callback. A null builder is ignored. Any exception is printed and
     * swallowed, so a failure part-way leaves the view partly updated.
     */
    public void update(TagBuilder tagBuilder) {
        if (tagBuilder == null) {
            return;
        }
        try {
            setText(tagBuilder.text);
            updateBackground(tagBuilder);
            updatePadding(tagBuilder);
            setTextColor(tagBuilder.textColor);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, tagBuilder.textSize);
            setCompoundDrawablePadding(tagBuilder.compoundDrawablePadding);
            // The default of -1 keeps the natural height. Any value of 0 or more forces that exact
            // pixel height.
            if (tagBuilder.fixedHeight >= 0) {
                setHeight(tagBuilder.fixedHeight);
            }
            // A deferredTopMargin of 0 or more wins over topMargin and is applied in a posted
            // runnable, after the current message, by which time the view may have received its
            // parent's layout params. In that case topMargin is not applied at all.
            if (tagBuilder.deferredTopMargin >= 0) {
                post(new TopMarginRunnable(this, tagBuilder));
            } else if (tagBuilder.topMargin != 0) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // A view not yet added to a parent has no params. Margin params are attached here
                // so the margin has somewhere to be stored.
                if(layoutParams == null){
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setLayoutParams(layoutParams);
                }
                // If the parent's params do not support margins, the margin is skipped.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = tagBuilder.topMargin;
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = tagBuilder.topMargin;
                }
            }
            // The typeface is set on every update, so a reused view does not keep bold from an
            // earlier bind.
            setTypeface(tagBuilder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The image comes last, after the compound drawable padding is set for it.
            updateImage(tagBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same work as update except for the image. With forMain true, the image is shown
     * from the cache or loaded async. With forMain false, only a placeholder of the final image
     * size is set, so the tag measures as wide as the displayed one would.
     */
    public void updateV2(TagBuilder tagBuilder, boolean forMain) {
        if (tagBuilder == null) {
            return;
        }
        try {
            setText(tagBuilder.text);
            updateBackground(tagBuilder);
            updatePadding(tagBuilder);
            setTextColor(tagBuilder.textColor);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, tagBuilder.textSize);
            setCompoundDrawablePadding(tagBuilder.compoundDrawablePadding);
            if (tagBuilder.fixedHeight >= 0) {
                setHeight(tagBuilder.fixedHeight);
            }
            if (tagBuilder.deferredTopMargin >= 0) {
                post(new TopMarginRunnable(this, tagBuilder));
            } else if (tagBuilder.topMargin != 0) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if(layoutParams == null){
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setLayoutParams(layoutParams);
                }
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = tagBuilder.topMargin;
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = tagBuilder.topMargin;
                }
            }
            setTypeface(tagBuilder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (forMain) {
                updateImageV2Main(tagBuilder);
            } else {
                updateImageV2ForMeasure(tagBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four sides come from the individual padding fields. setAllPadding fills all four with
     * one value.
     */
    private void updatePadding(TagBuilder tagBuilder) {
        setPadding(tagBuilder.paddingLeft, tagBuilder.paddingTop, tagBuilder.paddingRight, tagBuilder.paddingBottom);
    }

    private void updateImage(@NonNull TagBuilder tagBuilder) {
        // Clearing the key makes any V2 load still pending from an earlier bind on this view fail
        // its key check, so it cannot overwrite this bind.
        curImageUrl = null;
        if (StringUtils2.isNotEmpty(tagBuilder.imageUrl)) {
            updateImageWithFixedSize(tagBuilder);
        } else {
            // With no URL, any leading image left from an earlier bind is removed.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The key is cleared here, and asyncUpdateImageV2Main sets the new key only when a URL is
     * present.
     */
    private void updateImageV2Main(@NonNull TagBuilder tagBuilder) {
        curImageUrl = null;
        if (StringUtils2.isNotEmpty(tagBuilder.imageUrl)) {
            asyncUpdateImageV2Main(tagBuilder);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateImageV2ForMeasure(@NonNull TagBuilder tagBuilder) {
        curImageUrl = null;
        if (StringUtils2.isNotEmpty(tagBuilder.imageUrl)) {
            asyncUpdateImageV2ForMeasure(tagBuilder);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Sets the V1 placeholder and then loads the image. The placeholder reports imageWidth plus
     * imageCornerRadius as its width: a width of 20 and radius of 2 reserve 22 px by imageHeight.
     */
    private void updateImageWithFixedSize(@NonNull final TagBuilder tagBuilder){
        // placeholder reserving the image's final size until the bitmap arrives
        GradientDrawable gradientDrawable = new GradientDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return tagBuilder.imageWidth + tagBuilder.imageCornerRadius;
            }

            @Override
            public int getIntrinsicHeight() {
                return tagBuilder.imageHeight;
            }
        };
        gradientDrawable.setColor(ResourceHelper.getColor(R.color.color_f5));
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(3.0F));
        setCompoundDrawablesWithIntrinsicBounds(gradientDrawable, null, null, null);

        // The request asks the loader to resize. The callback still scales the bitmap to the exact
        // size below before it is cached.
        final EleImageLoader.BaseRequestBuilder builder = EleImageLoader.load(tagBuilder.imageUrl);
        builder.resize(null, tagBuilder.imageWidth, tagBuilder.imageHeight);
        // This key uses the same format as the V2 keys, so both paths share cache entries.
        final String cacheKey = tagBuilder.imageUrl + "" + tagBuilder.imageWidth + "" + tagBuilder.imageHeight + "" + tagBuilder.imageCornerRadius;
        builder.callback(new ImageCallback() {
            @Override
            public void onSuccess(@Nullable BitmapDrawable resource) {
                if (resource != null) {
                    try {
                        Bitmap bitmap = resource.getBitmap();
                        // On a cache hit, the stored drawable is reused and the downloaded bitmap
                        // is not scaled or kept.
                        final WeakReference<Drawable> drawableReference = imageCache.get(cacheKey);
                        Drawable drawable = null;
                        if (drawableReference != null) {
                            drawable = drawableReference.get();
                        }
                        if (drawable == null) {
                            // The bitmap is scaled to exactly imageWidth by imageHeight before any
                            // corner expansion, so the cached drawable matches the size its key
                            // names.
                            bitmap = Bitmap.createScaledBitmap(bitmap, tagBuilder.imageWidth, tagBuilder.imageHeight, true);
                            if (tagBuilder.imageCornerRadius > 0) {
                                // Expansion happens only for a positive radius. A radius of 0
                                // leaves the scaled bitmap as it is.
                                bitmap = SearchViewUtils2.expandBitmap(bitmap, tagBuilder.imageCornerRadius);
                            }
                            drawable = new BitmapDrawable(getResources(), bitmap);
                            // The cache holds only a weak reference. The drawable stays reachable
                            // while a view holds it as its left compound drawable.
                            imageCache.put(cacheKey, new WeakReference<>(drawable));
                        }
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // On failure the placeholder stays in place.
            @Override
            public void onFailure() {

            }
        }).fetch();

    }



    /**
     * A cache hit is applied at once with no placeholder. On a miss, the placeholder is shown and
     * the fetch is handed to TaskCoordinator. On success, asyncScaleImage either returns a cached
     * drawable, applied here if the key still matches, or returns null after scheduling its own
     * scaling and later apply.
     */
    private void asyncUpdateImageV2Main(@NonNull final TagBuilder tagBuilder) {
        final String imageKey = tagBuilder.imageUrl + "" + tagBuilder.imageWidth + "" + tagBuilder.imageHeight + "" + tagBuilder.imageCornerRadius;
        // The key is recorded before any async work, so a later rebind replaces it and makes this
        // load's result stale.
        curImageUrl = imageKey;
        Drawable drawable = getCachedDrawable(imageKey);
        if (drawable != null) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            return;
        }

        // Ensures a placeholder exists before it is resized.
        if (gradientDrawableExt == null) {
            gradientDrawableExt = new SizedGradientDrawable();
        }
        // Reserves the same size as the V1 placeholder: width plus corner radius, by height.
        gradientDrawableExt.setIntrinsicSize(tagBuilder.imageWidth + tagBuilder.imageCornerRadius, tagBuilder.imageHeight);
        setCompoundDrawablesWithIntrinsicBounds(gradientDrawableExt, null, null, null);

        TaskCoordinator.execute(new SafeRunnable() {
            @Override
            public void runSafe() {
                EleImageLoader.BaseRequestBuilder builder = EleImageLoader.load(tagBuilder.imageUrl);
                builder.resize(null, tagBuilder.imageWidth, tagBuilder.imageHeight);
                builder.callback(new ImageCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable resource) {
                        try {
                            // Returns a drawable only on a cache hit. Otherwise it returns null
                            // and scales and applies the image itself later.
                            Drawable drawable = asyncScaleImage(imageKey, resource, tagBuilder);
                            // The result is applied only while the view still wants this key. A
                            // rebind meanwhile has changed curImageUrl.
                            if (StringUtils2.equalsIgnoreNull(imageKey, curImageUrl)) {
                                if (drawable != null) {
                                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                }).fetch();
            }
        });
    }

    /**
     * Shows the placeholder at the final image size and records the key. The success callback of
     * the fetch does nothing, so this view's width comes from the placeholder alone.
     */
    private void asyncUpdateImageV2ForMeasure(@NonNull final TagBuilder tagBuilder) {
        if (gradientDrawableExt == null) {
            gradientDrawableExt = new SizedGradientDrawable();
        }
        gradientDrawableExt.setIntrinsicSize(tagBuilder.imageWidth + tagBuilder.imageCornerRadius, tagBuilder.imageHeight);
        setCompoundDrawablesWithIntrinsicBounds(gradientDrawableExt, null, null, null);

        curImageUrl = tagBuilder.imageUrl + "" + tagBuilder.imageWidth + "" + tagBuilder.imageHeight + "" + tagBuilder.imageCornerRadius;
        TaskCoordinator.execute(new SafeRunnable() {
            @Override
            public void runSafe() {
                EleImageLoader.BaseRequestBuilder builder = EleImageLoader.load(tagBuilder.imageUrl);
                builder.resize(null, tagBuilder.imageWidth, tagBuilder.imageHeight);
                builder.callback(new ImageCallback() {
                    @Override
                    public void onSuccess(@Nullable BitmapDrawable resource) {
                    }

                    @Override
                    public void onFailure() {

                    }
                }).fetch();
            }
        });
    }

    /**
     * Returns the cached drawable for the key, or null. On a miss, it scales the bitmap in a task,
     * then posts back to the UI handler to store the result and apply it if the key still matches.
     * It returns null at once for a null resource, a null builder or an empty key.
     */
    private Drawable asyncScaleImage(final String url, @Nullable final BitmapDrawable resource, final TagBuilder tagBuilder) {
        if (resource != null && tagBuilder != null && !StringUtils2.isEmpty(url)) {
            // The cache is checked again because another view may have stored this key since the
            // load started.
            final Drawable drawable = getCachedDrawable(url);
            if (drawable == null) {
                final Bitmap bitmap = resource.getBitmap();
                // scale off the main thread, then cache and apply on the main thread
                TaskCoordinator.execute(new SafeRunnable() {
                    @Override
                    public void runSafe() {
                        // The same steps as the V1 path: an exact-size scale, then corner
                        // expansion for a positive radius.
                        Bitmap cacheBitmap = Bitmap.createScaledBitmap(bitmap, tagBuilder.imageWidth, tagBuilder.imageHeight, true);
                        if (tagBuilder.imageCornerRadius > 0) {
                            cacheBitmap = SearchViewUtils2.expandBitmap(cacheBitmap, tagBuilder.imageCornerRadius);
                        }
                        final BitmapDrawable cacheDrawable = new BitmapDrawable(getResources(), cacheBitmap);
                        // The cache write and the view change are posted to the UI handler, so the
                        // view is only changed on that thread.
                        UI.getHandler().post(new SafeRunnable() {
                            @Override
                            public void runSafe() {
                                // The cache is filled even if this view has moved on, so other
                                // views bound to the same key can reuse the drawable.
                                imageCache.put(url, new WeakReference<>(cacheDrawable));
                                if (StringUtils2.equalsIgnoreNull(url, curImageUrl)) {
                                    setCompoundDrawablesWithIntrinsicBounds(cacheDrawable, null, null, null);
                                }
                            }
                        });
                    }
                });
            }
            return drawable;
        }
        return null;
    }

    /**
     * Returns null both when the key is absent and when its drawable has been collected.
     */
    private Drawable getCachedDrawable(String key) {
        final WeakReference<Drawable> drawableReference = imageCache.get(key);
        if (drawableReference != null) {
            return drawableReference.get();
        } else {
            return null;
        }
    }

    /**
     * Builds a left-to-right gradient from colors. All eight radii (an x and a y for each corner)
     * equal cornerRadius, in pixels. A stroke of strokeWidth and strokeColor is added.
     */
    public void updateBackground(TagBuilder tagBuilder) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tagBuilder.colors);
        drawable.setCornerRadii(new float[]{
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(tagBuilder.strokeWidth, tagBuilder.strokeColor);
        ViewCompat.setBackground(this, drawable);
    }

    /**
     * The radii run top-left, top-right, bottom-right, bottom-left, each as an x,y pair. With
     * isOld true only the left corners are rounded; with false only the right ones are. A radius
     * of 6 and isOld true give {6,6,0,0,0,0,6,6}.
     */
    public void updateBackground(TagBuilder tagBuilder, boolean isOld) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tagBuilder.colors);
        drawable.setCornerRadii(new float[]{
                isOld ? tagBuilder.cornerRadius : 0,
                isOld ? tagBuilder.cornerRadius : 0,
                isOld ? 0 : tagBuilder.cornerRadius,
                isOld ? 0 : tagBuilder.cornerRadius,
                isOld ? 0 : tagBuilder.cornerRadius,
                isOld ? 0 : tagBuilder.cornerRadius,
                isOld ? tagBuilder.cornerRadius : 0,
                isOld ? tagBuilder.cornerRadius : 0
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(tagBuilder.strokeWidth, tagBuilder.strokeColor);
        ViewCompat.setBackground(this, drawable);
    }

    /**
     * Uses the same drawable as the first overload, but puts it on the given layout rather than
     * this view.
     */
    public void updateLayoutBackground(TagBuilder tagBuilder, LinearLayout layout) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tagBuilder.colors);
        drawable.setCornerRadii(new float[]{
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius,
                tagBuilder.cornerRadius
        });
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(tagBuilder.strokeWidth, tagBuilder.strokeColor);
        ViewCompat.setBackground(layout, drawable);
    }

    /**
     * Removes the background, leaving the text and image untouched.
     */
    public void clearBg() {
        ViewCompat.setBackground(this, null);
    }

    /**
     * Holds the style values that update and updateV2 read. The setters return the builder for
     * chaining, except setMarginStart and setMarginEnd. Sizes are in pixels except textSize, which
     * is applied in dip. The defaults are dark grey text at size 11 and a 1 px stroke in color 0.
     */
    public static class TagBuilder {
        private int[] colors = {};
        private int textColor = 0xff333333;
        private int cornerRadius = 0;
        private float[] cornerRadii = new float[] {
                0, 0, 0, 0, 0, 0, 0, 0
        };
        private int strokeColor = 0;
        private int strokeWidth = 1;
        private String text;
        private int textSize = 11;
        private int paddingLeft = 0;
        private int paddingRight = 0;
        private int paddingTop = 0;
        private int paddingBottom = 0;
        private int padding = 0;
        private String imageUrl;
        private boolean bold = false;
        /**
         * A value of -1 means the height is not forced.
         */
        private int fixedHeight = -1;
        /**
         * A value of -1 means no deferred margin, so topMargin is used instead.
         */
        private int deferredTopMargin = -1;
        public int topMargin = 0;
        private int marginStart = 0;
        private int marginEnd = 0;
        private int imageWidth = 0;
        public int imageHeight = 0;
        private int compoundDrawablePadding = ScreenUtil2.dpToPx(2.0F);
        private int imageCornerRadius = 0;

        /**
         * Takes the start and end colors of the left-to-right gradient.
         */
        public TagBuilder setColors(@Size(value = 2) int[] colors) {
            this.colors = colors;
            return this;
        }

        /**
         * Passing the same color twice gives a solid fill.
         */
        public TagBuilder setColor3(int color) {
            return setColors(new int[]{color, color});
        }

        public TagBuilder setTextColor6(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TagBuilder setCornerRadius3(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public TagBuilder setCornerRadii(float[] cornerRadii){
            this.cornerRadii = cornerRadii;
            return this;
        }

        public TagBuilder setPadding3(int padding) {
            this.padding = padding;
            return this;
        }

        public TagBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public TagBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public TagBuilder setText5(String text) {
            this.text = text;
            return this;
        }

        public TagBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
        }

        public TagBuilder setImageWidth(int width) {
            this.imageWidth = width;
            return this;
        }

        public TagBuilder setImageHeight(int height) {
            this.imageHeight = height;
            return this;
        }

        public TagBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public TagBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public TagBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public TagBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public TagBuilder setTextSize4(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TagBuilder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        /**
         * Sets all four sides to one value through the individual setters.
         */
        public TagBuilder setAllPadding(int padding) {
            setPaddingLeft(padding);
            setPaddingTop(padding);
            setPaddingRight(padding);
            setPaddingBottom(padding);
            return this;
        }

        public TagBuilder setFixedHeight(int fixedHeight) {
            this.fixedHeight = fixedHeight;
            return this;
        }

        public TagBuilder setDeferredTopMargin(int deferredTopMargin) {
            this.deferredTopMargin = deferredTopMargin;
            return this;
        }

        public TagBuilder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public TagBuilder setCompoundDrawablePadding2(int padding) {
            compoundDrawablePadding = padding;
            return this;
        }

        public TagBuilder setImageCornerRadius(int imageCornerRadius){
            this.imageCornerRadius = imageCornerRadius;
            return this;
        }

        /**
         * Takes a view from SearchCacheManager.TagCache and applies the V1 update. If the cache
         * returns null, null is returned and nothing is applied.
         */
        public TagView obtainFromCache(Context context) {
            TagView tagView = SearchCacheManager.TagCache.obtain(context);
            if (tagView != null) {
                tagView.update(this);
            }
            return tagView;
        }

        /**
         * Uses the manager's mainCache when there is a manager, and otherwise creates a fresh view
         * through createTag. The view is then updated with forMain true, so its image is shown.
         */
        @MainThread
        public TagView obtainMainTagView(Context context) {
            TagView tagView;
            SearchTagCacheManagerV2 managerV2 = SearchGlobal.getInstance(context).tagCacheManager;
            if (managerV2 != null) {
                tagView = managerV2.mainCache.obtainTag(context);
            } else {
                tagView = SearchTagCacheManagerV2.TagCache.createTag(context);
            }
            if (tagView != null) {
                tagView.updateV2(this, true);
            }
            return tagView;
        }

        /**
         * The same as obtainMainTagView, but uses safeCache and forMain false. Only the image's
         * size is reserved, which suits views built to measure layout.
         */
        public TagView obtainMeasureTagView(Context context) {
            TagView tagView;
            SearchTagCacheManagerV2 managerV2 = SearchGlobal.getInstance(context).tagCacheManager;
            if (managerV2 != null) {
                tagView = managerV2.safeCache.obtainTag(context);
            } else {
                tagView = SearchTagCacheManagerV2.TagCache.createTag(context);
            }
            if (tagView != null) {
                tagView.updateV2(this, false);
            }
            return tagView;
        }

        /**
         * Reuses the given view, or creates one when it is null, then applies the V1 update.
         */
        public TagView bindTo(Context context, TagView tagView) {
            if (tagView == null) {
                tagView = new TagView(context);
            }
            if (tagView != null) {
                tagView.update(this);
            }
            return tagView;
        }
    }

    /**
     * Holds the view weakly, so a pending post does not keep a discarded view reachable. The
     * margin is copied from the builder when the runnable is created, so later builder changes do
     * not affect it.
     */
    public static class TopMarginRunnable implements Runnable {
        private WeakReference<TagView> viewRef;
        private int topMargin;

        TopMarginRunnable(TagView tagView, TagBuilder tagBuilder) {
            viewRef = new WeakReference<>(tagView);
            topMargin = tagBuilder.deferredTopMargin;
        }

        @Override
        public void run() {
            // If the view has been collected by the time this runs, nothing is done.
            if(viewRef != null && viewRef.get() != null) {
                ViewGroup.LayoutParams lp = viewRef.get().getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
                }
                // The params are set again even when they lack margins. setLayoutParams is what
                // makes the new top margin take effect in layout.
                viewRef.get().setLayoutParams(lp);
            }
        }
    }

    /**
     * A placeholder whose reported size is set directly, starting at 0 by 0. It is grey with 3dp
     * rounded corners.
     */
    public class SizedGradientDrawable extends GradientDrawable{

        private int intrinsicWidth;
        private int intrinsicHeight;

        public SizedGradientDrawable(){
            setColor(ResourceHelper.getColor(R.color.color_f5));
            setCornerRadius(ScreenUtil2.dpToPx(3.0F));
        }

        /**
         * Callers set the size before handing the drawable to
         * setCompoundDrawablesWithIntrinsicBounds, because that call reads the reported size to
         * fix the drawable's bounds.
         */
        public void setIntrinsicSize(int intrinsicWidth, int intrinsicHeight){
            this.intrinsicWidth = intrinsicWidth;
            this.intrinsicHeight = intrinsicHeight;
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return intrinsicWidth;
        }

        @Override
        public int getIntrinsicHeight() {
            return intrinsicHeight;
        }
    }
}
