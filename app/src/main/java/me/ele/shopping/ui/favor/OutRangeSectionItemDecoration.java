/*
 * Draws a centered text label, with a thin line on each side, above the item where a list switches
 * to view type 1, and reserves space for it. getItemOffsets and onDraw both use isSectionStart to
 * find that item, so the gap one opens is exactly where the other paints. Text metrics are
 * measured once in the constructor and size both the gap and the drawing.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.DimenUtils;
import me.ele.components.recyclerview.HeaderViewRecyclerAdapter;

public class OutRangeSectionItemDecoration extends RecyclerView.ItemDecoration {
    private static final String outOfRangeText = "超出配送范围的商家";
    private final RectF dividerRect = new RectF();
    private final int headerHeight = DimenUtils.dp2px(20.0F);
    private final int sidePadding = DimenUtils.dp2px(10.0F);
    /**
     * The gap between the label and the item equals the 10dp horizontal inset.
     */
    private final int bottomGap = sidePadding;
    private final Paint dividerPaint;
    private final int dividerThickness;

    private final TextPaint textPaint;
    private final float textWidth;
    private final int textHeight;
    private final float textBaseline;

    OutRangeSectionItemDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#E6E6E6"));
        dividerThickness = DimenUtils.dp2px(0.5f);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_9));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimenUtils.dp2px(11.0F));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        Rect rect = new Rect();
        textPaint.getTextBounds(outOfRangeText, 0, outOfRangeText.length(), rect);
        textWidth = textPaint.measureText(outOfRangeText);
        textHeight = rect.height();

        // Adding this to a vertical center gives the baseline that centers the glyphs on it. For
        // example, ascent -10 and descent 3 give 3.5, so a center at y=100 draws at baseline
        // 103.5.
        textBaseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++ i) {
            View child = parent.getChildAt(i);
            if (isSectionStart(parent, child)) {
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();

                // This is integer division before widening, so left 0 and right 1081 give a center
                // of 540.
                final float centerX = (right + left) / 2;

                // The label spans from bottomGap plus textHeight above the item top down to
                // bottomGap above it. Because the offset is headerHeight+textHeight+bottomGap,
                // headerHeight of empty space stays above the label.
                float centerY = child.getTop() - bottomGap - textHeight / 2;
                canvas.drawText(outOfRangeText, centerX, centerY + textBaseline, textPaint);
                dividerRect.top = centerY - dividerThickness / 2f;
                dividerRect.bottom = centerY + dividerThickness / 2f;

                dividerRect.left = left + sidePadding;
                // The left line runs from the padded left edge to sidePadding short of the label's
                // left end. The right line mirrors it.
                dividerRect.right = centerX - textWidth / 2 - sidePadding;
                canvas.drawRect(dividerRect, dividerPaint);

                dividerRect.left = centerX + textWidth / 2 + sidePadding;
                dividerRect.right = right - sidePadding;
                canvas.drawRect(dividerRect, dividerPaint);
                // Stopping at the first match among visible children means at most one label is
                // drawn per frame.
                return;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isSectionStart(parent, view)) {
            // For example, 20dp + textHeight + 10dp of space is opened only above the section's
            // first item. Other items keep a zero offset.
            outRect.top = headerHeight + textHeight + bottomGap;
        }
    }

    // True for the first item of view type 1 that follows an item of another type
    private boolean isSectionStart(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, never counts as a section
        // start.
        if (position == -1) {
            return false;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderViewRecyclerAdapter) {
            adapter = ((HeaderViewRecyclerAdapter) adapter).getWrappedAdapter();
            // Positions at or past the wrapped adapter's count are rejected before its view types
            // are queried, so both lookups below stay in range.
            if (position >= adapter.getItemCount()) {
                return false;
            }
        }

        // For view types [0, 0, 1, 1], position 2 is true and position 3 is false. A type-1 item
        // at position 0 also counts.
        return adapter.getItemViewType(position) == 1
            && (position == 0 || adapter.getItemViewType(position - 1) != 1);
    }

}
