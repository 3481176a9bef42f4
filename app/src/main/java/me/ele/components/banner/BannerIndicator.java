/*
 * Draws a centred row of dots, one per banner the layout's adapter reports, with the current
 * page's dot white and the rest half-transparent white. setBannerLayout links it to a
 * BannerLayout: a page listener moves the filled dot and redraws, and the current item is read at
 * once so the fill is right before any page change. The count is re-read from the adapter on each
 * draw, so notifyDataSetChanged only needs a new measure and draw.
 */
package me.ele.components.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a banner, one per banner, the current one filled. */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private BannerLayout bannerLayout;
    private int selected;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp; on a density of 2 the radius is 6 px and the gap 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setBannerLayout(BannerLayout layout) {
        bannerLayout = layout;
        layout.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        selected = layout.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int count() {
        BannerAdapter adapter = bannerLayout == null ? null : bannerLayout.getAdapter();
        return adapter == null ? 0 : adapter.getBannerCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot plus vertical padding, and the width follows the parent's spec.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // No dots are drawn for a single banner or for none.
        if (count <= 1) {
            return;
        }
        // Brings selected into 0..count-1, negatives too: with 5 banners, 7 gives 2 and -1 gives
        // 4.
        int current = ((selected % count) + count) % count;
        float width = count * radius * 2 + (count - 1) * gap;
        // The row is centred: with radius 6 and gap 12, three dots span 60 px, and x starts at the
        // first dot's centre.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
