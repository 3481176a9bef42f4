/*
 * Shows one frame of a bitmap cut into a grid of equal frames, row by column. setBitmap stores the
 * bitmap and grid size and then calls updateFrame. updateFrame turns a frame index into the source
 * rectangle and asks for a redraw, and onDraw stretches that rectangle over the view. updateFrame
 * can be called again by itself to step through frames without setting the bitmap again. Every
 * method skips its own body and hands its arguments to ipc$dispatch when
 * AndroidInstantRuntime.support accepts its id.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

public class PoritionView extends View {
    private static transient IpChange $ipChange;
    /**
     * Grid size, starting at 1 so a bitmap with no grid set is one frame. setBitmap keeps both at
     * least 1, so the divisions in updateFrame never divide by zero.
     */
    private int row = 1;
    private int column = 1;
    /**
     * Source region of showBitmap for the current frame, and the destination area of the view.
     * Each constructor creates both, so onDraw reuses them and allocates nothing per frame.
     */
    private Rect showPicRect;
    private Rect drawPicRect;
    private Bitmap showBitmap = null;

    static {
        AppMethodBeat.i(54781);
        ReportUtil.addClassCallTime(-3569915);
        AppMethodBeat.o(54781);
    }

    public PoritionView(Context context) {
        super(context);
        AppMethodBeat.i(54774);
        showPicRect = new Rect();
        drawPicRect = new Rect();
        AppMethodBeat.o(54774);
    }

    public PoritionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(54775);
        showPicRect = new Rect();
        drawPicRect = new Rect();
        AppMethodBeat.o(54775);
    }

    public PoritionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(54776);
        showPicRect = new Rect();
        drawPicRect = new Rect();
        AppMethodBeat.o(54776);
    }

    public PoritionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(54777);
        showPicRect = new Rect();
        drawPicRect = new Rect();
        AppMethodBeat.o(54777);
    }

    public void setBitmap(Bitmap bitmap, int row, int column, int rundex) {
        AppMethodBeat.i(54778);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42667")) {
            ipChange.ipc$dispatch("42667", new Object[]{this, bitmap, row, column, rundex});
            AppMethodBeat.o(54778);
            return;
        }
        this.row = Math.max(row, 1);
        this.column = Math.max(column, 1);
        showBitmap = bitmap;
        updateFrame(rundex);
        AppMethodBeat.o(54778);
    }

    public void updateFrame(int index) {
        AppMethodBeat.i(54779);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42682")) {
            ipChange.ipc$dispatch("42682", new Object[]{this, index});
            AppMethodBeat.o(54779);
            return;
        }
        if (showBitmap != null) {
            // Integer division drops leftover pixels at the right and bottom edges. Example: a
            // 400x200 bitmap with row 2 and column 4 gives 100x100 frames.
            int pictureWidth = showBitmap.getWidth() / column;
            int pictureHeight = showBitmap.getHeight() / row;
            // column here still refers to the field, because the local column is only declared on
            // the next line. Index 5 with 4 columns gives row 1, and the next line gives column 5
            // % 4 = 1, so the rectangle becomes (100,100,200,200).
            int row = (int) Math.floor(index / column);
            int column = index % this.column;
            showPicRect.set(pictureWidth * column, pictureHeight * row, pictureWidth * (column + 1), pictureHeight * (row + 1));
            // postInvalidate, unlike invalidate, may be called off the UI thread.
            postInvalidate();
        }
        AppMethodBeat.o(54779);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(54780);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42661")) {
            ipChange.ipc$dispatch("42661", new Object[]{this, canvas});
            AppMethodBeat.o(54780);
            return;
        }
        super.onDraw(canvas);
        if (showBitmap != null) {
            // getDrawingRect fills in the visible bounds, including the scroll offset. drawBitmap
            // scales the frame to those bounds with no Paint.
            getDrawingRect(drawPicRect);
            canvas.drawBitmap(showBitmap, showPicRect, drawPicRect, null);
        }
        AppMethodBeat.o(54780);
    }
}
