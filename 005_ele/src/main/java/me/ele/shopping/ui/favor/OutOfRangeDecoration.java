/*
 * Draws a header above the first out-of-range shop row: a centered tip text with a thin grey
 * divider on each side. getItemOffsets reserves space above that row, and onDraw paints into that
 * space. Both rely on isOutOfRange, which picks the row whose adapter type is TYPE_SHOP_LAST while
 * the row before it has another type or is absent. Sizes and text metrics are computed once in the
 * constructor from dp values and the measured text, and the bounds rectangle is reused on every
 * draw.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.components.recyclerview.ListAdapter2;
import me.ele.shopping.R;

class OutOfRangeDecoration extends RecyclerView.ItemDecoration {

    private static final String TIP_TEXT = "超出配送范围的商家";

    private final TextPaint textPaint;
    private final Paint dividerPaint;
    private final RectF bounds = new RectF();

    private final int headerMargin;
    private final int sideMargin;
    private final int textGap;
    private final int dividerHeight;

    private final float textWidth;
    private final int textHeight;
    /**
     * textBaseline is the distance from a vertical center down to the baseline, so drawing at
     * centerY + textBaseline centers the glyphs on centerY.
     */
    private final float textBaseline;

    OutOfRangeDecoration(Context context) {
        headerMargin = DisplayUtils.dpToPx(20.0F);
        sideMargin = DisplayUtils.dpToPx(10.0F);
        // The gap between the text and the row equals the side margin.
        textGap = sideMargin;

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#E6E6E6"));
        dividerHeight = DisplayUtils.dpToPx(0.5f);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_9));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPx(11.0F));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        Rect textBounds = new Rect();
        textPaint.getTextBounds(TIP_TEXT, 0, TIP_TEXT.length(), textBounds);

        textWidth = textPaint.measureText(TIP_TEXT);
        textHeight = textBounds.height();
        // For example, ascent -10 and descent 3 give 3.5. The baseline at centerY + 3.5 then puts
        // the text top at centerY - 6.5 and the bottom at centerY + 6.5.
        textBaseline = -(textPaint.ascent() + textPaint.descent()) / 2;
    }

    // draws the tip text with a divider on each side above the first out-of-range shop
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the first matching visible child is decorated, because the loop stops after
        // drawing.
        for (int i = 0, SIZE = parent.getChildCount(); i < SIZE; ++i) {
            View child = parent.getChildAt(i);
            if (!isOutOfRange(parent, child)) {
                continue;
            }

            final int paddingLeft = parent.getPaddingLeft();
            final int paddingRight = parent.getPaddingRight();
            final int width = parent.getWidth() - paddingRight;
            // centerX is halfway between the left padding and the right padding edge, so a width
            // of 1080 with no padding gives 540.
            final int centerX = (width + paddingLeft) / 2;
            // The text center sits textGap plus half the text height above the row's top, inside
            // the space reserved by getItemOffsets.
            final float centerY = child.getTop() - textGap - textHeight / 2;

            c.drawText(TIP_TEXT, centerX, centerY + textBaseline, textPaint);

            bounds.top = centerY - dividerHeight / 2;
            bounds.bottom = centerY + dividerHeight / 2;

            bounds.left = paddingLeft + sideMargin;
            // The left divider ends sideMargin short of the text's left edge, and the right
            // divider starts sideMargin past its right edge.
            bounds.right = centerX - textWidth / 2 - sideMargin;
            c.drawRect(bounds, dividerPaint);

            bounds.left = textWidth / 2 + centerX + sideMargin;
            bounds.right = width - sideMargin;
            c.drawRect(bounds, dividerPaint);

            break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isOutOfRange(parent, view)) {
            // The reserved height is headerMargin plus the text height plus textGap. Because
            // onDraw places the text just above the row, the headerMargin part stays blank above
            // the text.
            outRect.top = headerMargin + textHeight + textGap;
        }
    }

    // true only for the first row of the out-of-range shops
    private boolean isOutOfRange(RecyclerView parent, View child) {
        // A view without an adapter position, such as one being removed, is never treated as the
        // header row.
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        // When the list is wrapped in ListAdapter2, types are read from the wrapped adapter, and
        // positions at or beyond its item count return false.
        if (adapter instanceof ListAdapter2) {
            adapter = ((ListAdapter2) adapter).getWrappedAdapter();
            if (position >= adapter.getItemCount()) {
                return false;
            }
        }

        int type = adapter.getItemViewType(position);
        // For example, with types SHOP, SHOP, LAST, LAST, only position 2 qualifies, which gives
        // one header per block.
        if (type == FavoredShopAdapter.TYPE_SHOP_LAST) {
            if (position == 0) {
                return true;
            }

            type = adapter.getItemViewType(position - 1);
            return type != FavoredShopAdapter.TYPE_SHOP_LAST;
        }

        return false;
    }

}
