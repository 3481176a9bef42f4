/*
 * Page indicator that measures and draws one flat bar per page and highlights the selected one.
 * Page count, selection, paint and both colours come from PagingControlView.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorrezo.android.mist.flex.node.paging.PagingControlView;

public class HomePagingControl extends PagingControlView {

    private static final float HEIGHT = 1f;
    private static final float WIDTH = 23f;
    private static final float SPACE = 10f;

    private RectF rect = new RectF();

    public HomePagingControl(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bars are 23 px wide with 10 px gaps and no gap at either end: 3 pages give 23*3 + 10*2 =
        // 89 px.
        int w = (int) (WIDTH * mPageSize + SPACE * (mPageSize - 1));
        // The view is 4 px tall, while the bars are drawn only 1 px high at its top.
        int h = (int) HEIGHT + 3;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar starts 33 px after the previous one, so page 2 spans 66 to 89.
        float wItem = WIDTH + SPACE;
        for (int i = 0; i < mPageSize; i++) {
            if (mSelected == i) {
                mPaint.setColor(pageControlSelectedColor);
            } else {
                mPaint.setColor(pageControlColor);
            }
            float startX = i * wItem;
            rect.set(startX, 0, startX + WIDTH, HEIGHT);
            // The corner radius is 0.8 px on a 1 px bar.
            canvas.drawRoundRect(rect, 0.8f, 0.8f, mPaint);
        }
    }
}
