/*
 * A view that paints black fill into its bottom-left and bottom-right corners so whatever sits
 * beneath appears with rounded bottom corners; each corner is redrawn from the current width and
 * height on every draw.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundCornerViewBottom extends View {
    /**
     * Corner radius in canvas pixels; each arc's bounding oval is twice this wide.
     */
    private int cornerSize = 24;
    private Paint paint = new Paint();

    public RoundCornerViewBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the two bottom corners are painted; the top corners stay open.
        drawLeftBottom(canvas);
        drawRightBottom(canvas);
    }

    private void drawLeftTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerSize);
        path.lineTo(0, 0);
        path.lineTo(cornerSize, 0);
        path.arcTo(new RectF(0, 0, cornerSize*2, cornerSize*2), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawLeftBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerSize);
        path.lineTo(0,getHeight());
        path.lineTo(cornerSize, getHeight());
        // Starting at 90° (the oval's bottom point, (cornerSize, height)) and sweeping 90° ends at
        // its left point, so closing the path fills the square corner outside the quarter circle.
        path.arcTo(new RectF(0, getHeight() - cornerSize * 2, cornerSize*2, getHeight()), 90, 90);

        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightBottom(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerSize, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerSize);
        // With width 200 and height 100, the oval is (152,52)-(200,100), and the arc runs from
        // (200,76) to (176,100).
        path.arcTo(new RectF(getWidth() - cornerSize*2, getHeight() - cornerSize*2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightTop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerSize);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerSize, 0);
        path.arcTo(new RectF(getWidth() - cornerSize*2, 0, getWidth(), 0 + cornerSize*2), -90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }
}
