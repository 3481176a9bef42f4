/*
 * A view that shows a bitmap whole, then breaks it into jittered quadrilateral pieces that fall
 * apart. setBitmap supplies the image and setGrid builds a shared mesh of corner points once the
 * view has a size. startBreakAnimation drives brokenProgress, and each onDraw translates and clips
 * one copy of the bitmap per cell. The last touch-up x position sets where pieces spread from
 * horizontally. Attach and detach events are forwarded to an optional listener.
 */
package com.lorradex.ui2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.core.EditTextListener;
import com.bytedance.component.sdk.annotation.Keep;

import java.security.SecureRandom;
import java.util.Random;

@VersionInfo(versions = {0, 1, 278, 1088})
public class BrokenImage extends View {
    public Bitmap bitmap;
    public final Paint paint = new Paint();
    public Rect fullRect, srcRect;
    public Rect bounds;
    public final Path clipPath = new Path();
    public EditTextListener listener;
    public boolean meshReady = false;

    // 控制碎裂动画进度
    public int brokenProgress = 0;
    public float touchX, touchY;
    public final Random random = new SecureRandom();

    public boolean showFull = true;

    // Grid corners, indexed [row][column] and sized (rows + 1) by (columns + 1), so neighbouring
    // cells share corner points and leave no gaps between pieces.
    public Point[][] meshPoints;
    public int rows, columns;

    public BrokenImage(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;

        this.bitmap = bitmap;
        fullRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    // Needs a laid-out view, because cell sizes come from getWidth and getHeight, and a zero rows
    // or columns value throws on the division. The mesh is not rebuilt in onSizeChanged.
    public void setGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        bounds = new Rect(0, 0, getWidth(), getHeight());
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;

        meshPoints = new Point[rows + 1][columns + 1];

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                int left = x * cellWidth;
                int top = y * cellHeight;
                Rect rect = new Rect(left, top, left + cellWidth, top + cellHeight);

                // Each corner is created exactly once: the top row and left column are set here,
                // and all other corners come from an earlier cell's bottom-right assignment.
                if (y == 0 || x == 0)
                    meshPoints[y][x] = new Point(rect.left, rect.top);
                if (y == 0 || x == columns - 1)
                    meshPoints[y][x + 1] = new Point(rect.right, rect.top);
                if (y == rows - 1 || x == 0)
                    meshPoints[y + 1][x] = new Point(rect.left, rect.bottom);
                // Only interior corners are jittered, by up to half a cell each way; outer corners
                // stay on the grid. For example, with a width of 300 and 3 columns, cellWidth is
                // 100, so an interior corner at x 100 lands in [50, 150).
                if (y != rows - 1 && x != columns - 1) {
                    int rx = (int) (rect.right + (random.nextFloat() - 0.5f) * cellWidth);
                    int ry = (int) (rect.bottom + (random.nextFloat() - 0.5f) * cellHeight);
                    meshPoints[y + 1][x + 1] = new Point(rx, ry);
                } else {
                    meshPoints[y + 1][x + 1] = new Point(rect.right, rect.bottom);
                }
            }
        }

        meshReady = true;
        invalidate();
    }

    @Keep
    public void setBrokenProgress(int progress) {
        this.brokenProgress = progress;
        try {
            invalidate();
        } catch (Exception x) {

        }
    }

    public void startBreakAnimation(int duration) {
        // ObjectAnimator finds setBrokenProgress from the property name. Progress runs from 0 to
        // the view height and speeds up over time, with a default of 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "brokenProgress", 0, getHeight());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration <= 0 ? 600 : duration);
        animator.start();

        // Hiding the full image reveals the pieces drawn underneath it.
        showFull = false;
    }



    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new Rect(0, 0, w, h);
        // Until a touch is recorded, pieces spread symmetrically from the horizontal centre.
        touchX = w / 2F;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception ignored){

        }
        if (bitmap == null || bounds == null || bitmap.isRecycled()) return;

        if (meshReady) {
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    canvas.save();
                    // Pieces first rise by up to 4 pixels and then fall. At progress 3 the offset
                    // is -3; at progress 105 it is 100.
                    int offset = brokenProgress < 5 ? -brokenProgress : brokenProgress - 5;

                    int cellCenterX = (Math.max(meshPoints[y][x + 1].x, meshPoints[y + 1][x + 1].x)
                            + Math.min(meshPoints[y][x].x, meshPoints[y + 1][x].x)) / 2;
                    // Pieces move away from touchX in proportion to their distance and to
                    // progress. A centre 100 pixels right of touchX at progress 400 shifts 100 ×
                    // 0.0005 × 400 = 20 pixels.
                    float shiftX = (cellCenterX - touchX) * 0.01f * brokenProgress * 0.05f; // 动画叠加
                    // Lower rows move further, so at offset 100, row 1 drops 200 pixels.
                    float shiftY = (y + 1) * offset;

                    canvas.translate(shiftX, shiftY);

                    // 裁剪碎片
                    canvas.save();
                    buildClipPath(y, x);
                    canvas.clipPath(clipPath);
                    // The whole bitmap is drawn into bounds but clipped, so each cell shows only
                    // its own part of the image.
                    canvas.drawBitmap(bitmap, srcRect, bounds, paint);
                    canvas.restore();

                    canvas.restore();
                }
            }
        }
 
        // This is drawn last, so while it is shown it covers any pieces.
        if (showFull&&fullRect!=null&&srcRect!=null)//显示完整图
            canvas.drawBitmap(bitmap, srcRect, bounds, paint);
    }

    // 构建裁剪路径（四边形）
    private void buildClipPath(int y, int x) {
        clipPath.reset();
        clipPath.moveTo(meshPoints[y][x].x, meshPoints[y][x].y);
        clipPath.lineTo(meshPoints[y][x + 1].x, meshPoints[y][x + 1].y);
        clipPath.lineTo(meshPoints[y + 1][x + 1].x, meshPoints[y + 1][x + 1].y);
        clipPath.lineTo(meshPoints[y + 1][x].x, meshPoints[y + 1][x].y);
        clipPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift point is kept as the spread origin.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onDetached();
    }
}
