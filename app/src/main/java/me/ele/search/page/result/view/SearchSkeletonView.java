/*
 * Image view implementing SkeletonView. show() puts a skeleton drawable in front, starting below a
 * given offset. onDraw scales the drawable to the full view width, and hide() removes the view
 * from layout and drops the drawable.
 */
package me.ele.search.page.result.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import me.ele.R;

public class SearchSkeletonView extends AppCompatImageView implements SkeletonView {

    public SearchSkeletonView(Context context) {
        this(context, null);
    }

    public SearchSkeletonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable, so it consumes touches instead of letting them reach views beneath it.
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            int width = getWidth();
            int height = getHeight();
            // Skips drawing when the image or the view has no size, which also avoids dividing by
            // zero.
            if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
                return;
            }
            // scale the drawable to the view width, keeping its aspect ratio
            int h = (int) (width / (float) imageWidth * imageHeight);
            // Example: a 360x720 image in a 1080-wide view gives h 2160, drawn from paddingTop
            // down, possibly past the bottom of the view.
            drawable.setBounds(0, getPaddingTop(), getWidth(), getPaddingTop() + h);
            drawable.draw(canvas);
        }
    }

    @Override
    public void show(int top, int height, boolean firstTime) {
        // Only top is used, as the top padding where the image starts; height and firstTime are
        // ignored.
        setPadding(0, top, 0, 0);
        setImageResource(R.drawable.sc_skeleton);
        bringToFront();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        setImageDrawable(null);
    }
}
