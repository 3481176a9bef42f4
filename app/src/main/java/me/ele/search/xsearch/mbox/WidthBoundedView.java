/*
 * Shows a remotely loaded picture as the view's background and stretches it to the full view width
 * while keeping its aspect ratio. setBackgroundUrl fetches the image and installs it as the
 * background, and onDraw then sizes that background from the current view width whenever it is a
 * bitmap.
 */
package me.ele.search.xsearch.mbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;

/**
 * 背景图按 view 宽度等比缩放后绘制
 */
public class WidthBoundedView extends EleImageView {
    public WidthBoundedView(Context context) {
        super(context);
    }

    public WidthBoundedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthBoundedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image loads asynchronously; each success callback sets the bitmap as the background,
     * while a failure is ignored and the previous background stays.
     */
    public void setBackgroundUrl(@NonNull String url) {
        EleImageLoader.load(ImageUrlBuilder.of(url)).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                setBackground(resource);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable, DataSource dataSource) {
                super.onSuccess(drawable, dataSource);
                setBackground(drawable);
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable background = getBackground();
        if (background instanceof BitmapDrawable) {
            int width = background.getIntrinsicWidth();
            int height = background.getIntrinsicHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            // This skips drawing before layout or for an empty bitmap, avoiding a division by
            // zero; it also skips super.onDraw.
            if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
                return;
            }

            // A 200x100 bitmap in a 400-wide view gets 400 / 200 * 100 = 200 px of height, placed
            // from the top padding down, with no horizontal padding.
            int fixedHeight = (int) ((float) viewWidth / width * height);
            background.setBounds(0, getPaddingTop(), getWidth(), getPaddingTop() + fixedHeight);
            background.draw(canvas);
        } else {
            // Any background that is not a bitmap falls back to the parent's normal drawing.
            super.onDraw(canvas);
        }
    }
}
