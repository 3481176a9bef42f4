/*
 * Draws a horizontal timeline of order progress nodes, centred in whatever size the parent offers.
 * bind takes the node list from the order's state, adds a click listener only when the state
 * allows it, and invalidates so that onDraw repaints. onDraw walks the nodes left to right:
 * drawNode paints the title and marker for each node, with a connector line before every node
 * after the first. init runs from each constructor and fixes the sizes, colours and drawables
 * once; the marker size comes from the active drawable alone. Until bind supplies a non-empty
 * list, nothing is drawn.
 */
package me.ele.order.ui.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import me.ele.R;
import me.ele.Order;
import me.ele.order.biz.model.OrderDetail;
import me.ele.OrderState;
import me.ele.OrderStatus2;
import me.ele.TimelineNode;

public class TimelineView extends View {

    /**
     * Null until bind runs; getCount treats null as zero nodes.
     */
    private List<TimelineNode> items;

    private Paint paint;
    private TextPaint textPaint;

    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    private int nodeWidth;
    private int nodeHeight;

    private int lineWidth;
    private int shortLineLength;
    private int longLineLength;

    private int textSize;

    private int activeColor;
    private int inactiveColor;

    public TimelineView(Context context) {
        super(context);
        init(context);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // Converted to pixels at the current density, so on a 3x screen the 1dp line becomes 3px
        // and 100dp becomes 300px.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        shortLineLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        longLineLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        activeColor = r.getColor(R.color.blue);
        inactiveColor = r.getColor(R.color.color_9);
        activeDrawable = ContextCompat.getDrawable(context, R.drawable.order_time_node_active);
        inactiveDrawable = ContextCompat.getDrawable(context, R.drawable.order_time_node_inactive);
        // The inactive drawable is drawn with these same bounds, so both markers share the active
        // one's intrinsic size.
        nodeWidth = activeDrawable.getIntrinsicWidth();
        nodeHeight = activeDrawable.getIntrinsicHeight();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(r.getColor(R.color.color_ddd));
        paint.setDither(true);

        // Copies antialias, dither and the grey colour from paint; drawNode then overwrites the
        // colour for each node.
        textPaint = new TextPaint(paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so wrap_content fills all available
        // space and an UNSPECIFIED spec may give zero.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int lineLength = getLineLength();

        // Left edge that centres the whole row: with width 1080px, 3 nodes 40px wide and 300px
        // connectors, l = (1080 - 120 - 600) / 2 = 180.
        int l = (w - nodeWidth * count - (count - 1) * lineLength) / 2;
        // Top of the text band; the marker sits textSize pixels below it, and the pair is centred
        // vertically.
        int t = (h - textSize - nodeHeight) / 2;

        drawNode(canvas, 0, l, t);
        for (int i = 1; i < count; i++) {
            l += nodeWidth;
            // The connector runs from one marker's right edge to the next marker's left edge,
            // centred vertically on the marker height.
            canvas.drawRect(l, t + textSize + (nodeHeight - lineWidth) / 2, l + lineLength, t + textSize + (nodeHeight - lineWidth) / 2 + lineWidth, paint);
            l += lineLength;
            drawNode(canvas, i, l, t);
        }
    }

    private void drawNode(Canvas canvas, int index, int l, int t) {
        Drawable drawable;
        if (isOngoing(index)) {
            drawable = activeDrawable;
            textPaint.setColor(activeColor);
        } else {
            drawable = inactiveDrawable;
            textPaint.setColor(inactiveColor);
        }

        String label = getLabel(index);
        // The baseline is at half the text size below t, and CENTER alignment places the label
        // over the middle of the marker.
        canvas.drawText(label, l + nodeWidth / 2, t + textSize / 2, textPaint);
        drawable.setBounds(l, t + textSize, l + nodeWidth, t + textSize + nodeHeight);
        drawable.draw(canvas);
    }

    private int getCount() {
        return items == null ? 0 : items.size();
    }

    private int getLineLength() {
        // Fewer than 4 nodes get the 100dp connector; 4 or more get the 60dp one.
        return getCount() < 4 ? shortLineLength : longLineLength;
    }

    private String getLabel(int index) {
        return items.get(index).getTitle();
    }

    private boolean isOngoing(int index) {
        // Only nodes whose status is ONGOING get the active marker and colour; every other status
        // is drawn as inactive.
        return items.get(index).getStatus() == OrderStatus2.ONGOING;
    }

    public void bind(OrderDetail orderDetail) {
        OrderState state = orderDetail.getOrderState();
        Order order = orderDetail.getOrder();
        String orderId = order.getId();
        String shopName = order.getShopName();

        items = state.getTimelineNodes();
        // When the state is not clickable, bind sets no listener.
        if (state.isTimelineClickable()) {
            setOnClickListener(new TimelineClickListener(this, shopName, orderId));
        }
        invalidate();
    }
}
