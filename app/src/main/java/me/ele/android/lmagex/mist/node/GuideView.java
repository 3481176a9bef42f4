/*
 * Draws the view's usual content with rounded-rectangle holes cut out. setHoleList copies the
 * holes and asks for a redraw. draw joins all holes into one path and clips it away before normal
 * drawing, using an offscreen layer below Android P.
 */
package me.ele.android.lmagex.mist.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends View {

    private Path path;
    private Paint paint;
    private List<HoleRect> holeList;
    private RectF rectF;


    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        rectF = new RectF();
    }

    /**
     * Copies into a list the view owns, so later edits to the caller's list do not show; null
     * clears every hole.
     */
    public void setHoleList(List<HoleRect> holeList) {
        if (this.holeList == null) {
            this.holeList = new ArrayList<>();
        }
        this.holeList.clear();
        if (holeList != null) {
            this.holeList.addAll(holeList);
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (holeList == null || holeList.size() == 0) {
            super.draw(canvas);
            return;
        }

        // Layer bounds for draw27, in the view's own coordinates starting at 0,0, which is also
        // where hole coordinates are measured from.
        rectF.set(0, 0, getRight() - getLeft(), getBottom() - getTop());

        // Draws the content with the holes clipped out
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            draw28(canvas);
        } else {
            draw27(canvas);
        }

    }

    private void draw27(Canvas canvas) {
        canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
        canvas.clipPath(genPath(), Region.Op.DIFFERENCE);

        super.draw(canvas);

        canvas.restore();
    }

    private void draw28(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath(), Region.Op.DIFFERENCE);

        super.draw(canvas);

        canvas.restore();
    }


    private Path genPath() {
        // The path is reused, so it is reset first, or holes from earlier frames would pile up.
        path.reset();
        for (HoleRect hole : holeList) {
            path.addRoundRect(hole, hole.corners, Path.Direction.CW);
        }
        return path;
    }

    /**
     * A RectF so it can go straight into Path.addRoundRect; corners holds the eight radii that
     * call expects, an x and y pair per corner.
     */
    public static class HoleRect extends RectF {
        public float[] corners;
    }

}
