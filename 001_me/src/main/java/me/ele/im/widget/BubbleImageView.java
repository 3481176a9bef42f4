/*
 * Makes every image set on the view a BubbleDrawable 128 dp wide with 16 dp padding. Bitmaps,
 * bitmap drawables, other drawables and resource IDs all pass through setImageBitmap into
 * toBubbleDrawable, which then comes back to setImageDrawable. Other drawables are drawn into a
 * bitmap first. The bubble style attribute picks which edge gets the small 2 dp padding instead of
 * 16 dp.
 */
package me.ele.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import me.ele.AppUtils;
import me.ele.BubbleDrawable;
import me.ele.im.R;

public class BubbleImageView extends AppCompatImageView {

    /**
     * Read from the bubble style attribute with default 0; 0 puts the small padding at the top,
     * and any other value puts it at the bottom.
     */
    private final int bubbleStyle;

    private final int bubbleWidth;
    private final int padding;
    private final int arrowSize;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
        bubbleStyle = ta.getInt(R.styleable.BubbleImageView_biv_bubble_style, 0);
        ta.recycle();

        // dp 转换为像素
        bubbleWidth = AppUtils.dpToPx(context, 128);
        padding = AppUtils.dpToPx(context, 16);
        arrowSize = AppUtils.dpToPx(context, 2);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            super.setImageBitmap(null);
        } else {
            // The converted BubbleDrawable re-enters setImageDrawable, where the BubbleDrawable
            // branch ends the chain.
            setImageDrawable(toBubbleDrawable(bm));
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            super.setImageDrawable(null);
        } else if (drawable instanceof BubbleDrawable) {
            super.setImageDrawable(drawable);
        } else if (drawable instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            // toBitmap returns null for a drawable without a positive intrinsic size, and
            // setImageBitmap then clears the image.
            setImageBitmap(toBitmap(drawable));
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (resId == 0) {
            super.setImageResource(0);
        } else {
            // decodeResource returns null when the resource cannot be decoded as a bitmap, which
            // also ends in a cleared image.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
            setImageBitmap(bm);
        }
    }

    private BubbleDrawable toBubbleDrawable(Bitmap bm) {
        // Style 0 gives top 2 dp and bottom 16 dp; any other style gives top 16 dp and bottom 2
        // dp. Left and right are 16 dp either way.
        int topPadding = bubbleStyle == 0 ? arrowSize : padding;
        int bottomPadding = bubbleStyle == 0 ? padding : arrowSize;
        return new BubbleDrawable(bm, bubbleWidth, topPadding, bottomPadding, padding, padding);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        if (w > 0 && h > 0) {
            // RGB_565 stores no alpha channel, so the result carries no transparency.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
