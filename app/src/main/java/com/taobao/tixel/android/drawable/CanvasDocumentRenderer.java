/*
 * Draws a tree of document nodes onto an Android Canvas by visiting each 2D drawing and issuing
 * Canvas calls. drawNode dispatches track nodes to drawTrack, which skips tracks outside their
 * time range and recurses into child tracks with time made relative to each track's start. For a
 * drawing track it first records rotation, pivot and view box, then draws each child scaled from
 * view-box units to the viewport. Each rectangle, circle, text or group visit wraps its drawing in
 * push and pop. These save the canvas, apply the shape's translation, rotation and optional mask
 * clip, then restore it. The paints, typedFloat, tempRectF and maskPath are reused by every shape,
 * and setCanvas must be called before any drawing.
 */
package com.taobao.tixel.android.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.graphics.KindOfDrawing2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

public class CanvasDocumentRenderer implements DrawingVisitor {

    /**
     * Multiplier for coordinate properties whose unit type is neither 4 nor 5.
     */
    private float positionScale;

    private float sizeScale;

    private float textScale;

    /**
     * Rotation and pivot come from the last drawing track passed to setLayout; the pivot is a
     * fraction of the viewport, so 0.5, 0.5 means the viewport centre.
     */
    private float rotation;

    private float pivotX;

    private float pivotY;

    /**
     * Target size in canvas pixels, also used as the view box when a track's own view box is not
     * positive.
     */
    private float viewportWidth;

    private float viewportHeight;

    /**
     * Divisors for the view-box-to-viewport scale, and multipliers for property values of unit
     * type 4 or 5.
     */
    private float viewBoxWidth;

    private float viewBoxHeight;

    /**
     * One bit per drawing kind, with -1 enabling all of them; only visitText2D tests it, checking
     * the bit of value 4.
     */
    private int kindMask = -1;

    private Canvas canvas;

    /**
     * Reused as the out-parameter of getProperty, so each getScaledValue call overwrites the
     * previous result.
     */
    private final UnitFloat typedFloat = new UnitFloat();

    private final Paint strokePaint;

    private final Paint fillPaint;

    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    private final Rect tempRect = new Rect();

    private final RectF tempRectF = new RectF();

    private final Paint textPaint;

    /**
     * Cleared and refilled in push for each masked drawing, then used as the clip path.
     */
    private final Path maskPath = new Path();

    private TypefaceResolver typefaceResolver;

    /**
     * Reads a typed property and scales it by the unit's reference length: a value of 0.5 with
     * type 4 and viewBoxWidth 720 yields 360.
     */
    private float getScaledValue(Element element, @PropertyId int property) {
        element.getProperty(property, typedFloat);

        float scale;

        // unit type 4 is relative to the view box width, 5 to its height
        switch (typedFloat.type) {
        case 4:
            scale = viewBoxWidth;
            break;
        case 5:
            scale = viewBoxHeight;
            break;
        default:
            scale = positionScale;
            break;
        }

        return typedFloat.value * scale;
    }

    private float getTextSize(float value) {
        return value * textScale;
    }

    private float getSize(float value) {
        return value * sizeScale;
    }

    /**
     * Builds the mask clip path; only rectangles override a visit here, each added as a rectangle
     * centred on its translation.
     */
    private final DrawingVisitor drawMask = new DrawingVisitor() {
        @Override
        public void visitRectangle2D(DefaultRectangle2D rectangle) {
            final float width = getSize(rectangle.getWidth());
            final float height = getSize(rectangle.getHeight());
            final float translateX = getScaledValue(rectangle, 6);
            final float translateY = getScaledValue(rectangle, 7);
            // Width 100 at translation (50, 50) gives the rectangle from 0, 0 to 100, 100.
            final float left = translateX - (width / 2);
            final float top = translateY - (height / 2);
            final float right = translateX + (width / 2);
            final float bottom = translateY + (height / 2);
            maskPath.addRect(left, top, right, bottom, Path.Direction.CW);
        }
    };

    public CanvasDocumentRenderer() {
        this.positionScale = 1.0f;
        this.sizeScale = 1.0f;
        this.textScale = 1.0f;
        this.rotation = 0.0f;
        this.pivotX = 0.5f;
        this.pivotY = 0.5f;

        this.strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        this.fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        this.textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver) {
        this.typefaceResolver = typefaceResolver;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Disabling kind 2 computes ~(1 << 2) & -1, which clears the bit of value 4 and makes
     * visitText2D skip all text.
     */
    public void setDrawingKind(@KindOfDrawing2D int kind, boolean enabled) {
        if (enabled) {
            kindMask = (1 << kind) | kindMask;
        } else {
            kindMask = (~(1 << kind)) & kindMask;
        }
    }

    public void setViewport(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setScale(float position, float size, float text) {
        positionScale = position;
        sizeScale = size;
        textScale = text;
    }

    /**
     * Nodes that are neither tracks nor 2D drawings are ignored.
     */
    public void drawNode(Node node, float time) {
        if (node instanceof Track) {
            drawTrack((Track)node, time);
        } else if (node instanceof AbstractDrawing2D) {
            drawDrawingWithViewBox((AbstractDrawing2D)node);
        }
    }

    public void drawTrack(Track track, float time) {
        final float inPoint = track.getInPoint();
        final float outPoint = track.getOutPoint();
        // A track is visible on the half-open interval [in, out): with in 2 and out 5, time 5
        // draws nothing.
        if (time < inPoint || outPoint <= time) {
            return;
        }

        final float startTime = track.getStartTime();
        // Only nested tracks receive the relative time; drawing tracks draw their content without
        // using time.
        final float relativeTime = time - startTime;

        if (track instanceof DefaultDrawingTrack) {
            setLayout((DefaultDrawingTrack)track);
            // Children are drawn in list order, so later ones paint over earlier ones.
            for (Node node : track.getChildNodes()) { // z-order (0,n)
                if (node instanceof AbstractDrawing2D) {
                    drawDrawingDocument((AbstractDrawing2D)node);
                }
            }
        } else {
            for (Node node : track.getChildNodes()) {
                if (node instanceof AbstractTrack) {
                    drawTrack((Track)node, relativeTime);
                }
            }
        }
    }

    private void setLayout(DefaultDrawingTrack track) {
        this.rotation = track.getRotation();
        this.pivotX = track.getPivotX();
        this.pivotY = track.getPivotY();

        final float viewBoxX = track.getViewBoxX();
        final float viewBoxY = track.getViewBoxY();
        final float viewBoxWidth = track.getViewBoxWidth();
        final float viewBoxHeight = track.getViewBoxHeight();
        // Falling back to the viewport size makes the scale in drawDrawingDocument 1:1.
        if (0.0f < viewBoxWidth && 0.0f < viewBoxHeight) {
            this.viewBoxWidth = viewBoxWidth;
            this.viewBoxHeight = viewBoxHeight;
        } else {
            this.viewBoxWidth = viewportWidth;
            this.viewBoxHeight = viewportHeight;
        }
    }

    private void drawDrawingWithViewBox(AbstractDrawing2D drawing) {
        final float translateX = getScaledValue(drawing, 6);
        final float translateY = getScaledValue(drawing, 7);

        canvas.save();

        // For shapes that push, this negative translation cancels their own translation, placing
        // the drawing at the canvas origin.
        canvas.translate(-translateX, -translateY);

        drawDrawing(drawing);

        canvas.restore();
    }

    private void drawDrawingDocument(AbstractDrawing2D drawing) {
        canvas.save();

        // Rotation is applied before the scale, so the pivot is in viewport pixels: a 1080×1920
        // viewport with pivot 0.5 turns about (540, 960).
        canvas.rotate(rotation, pivotX * viewportWidth, pivotY * viewportHeight);
        // A 1080-wide viewport with a 540-wide view box gives an x scale of 2.
        canvas.scale(viewportWidth / viewBoxWidth, viewportHeight / viewBoxHeight);

        drawDrawing(drawing);

        canvas.restore();
    }

    private void drawDrawing(AbstractDrawing2D drawing) {
        visitDrawing2D(drawing);
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D group) {
        push(group);

        traverse(group);

        pop();
    }

    @Override
    public void visitLine2D(DefaultLine2D line) {
        // A line without a solid stroke colour is not drawn; lines do not push, so no rotation or
        // mask is applied to them.
        if (!setStrokePaint(strokePaint, line)) {
            return;
        }

        final float startX = getScaledValue(line, 6);
        final float startY = getScaledValue(line, 7);
        final float endX = getScaledValue(line, 17);
        final float endY = getScaledValue(line, 18);

        canvas.drawLine(startX, startY, endX, endY, strokePaint);
    }

    @Override
    public void visitPathShape2D(DefaultPathShape2D path) {
    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D rectangle) {
        push(rectangle);

        // Fill and stroke are decided independently; with neither set, push and pop still run but
        // nothing is painted.
        final boolean hasFill = setFillColor(fillPaint, rectangle);
        final boolean hasStroke = setStrokePaint(strokePaint, rectangle);
        final float width = rectangle.getWidth() * sizeScale;
        final float height = rectangle.getHeight() * sizeScale;
        // The corner radius is used as stored, without sizeScale, while width and height are
        // scaled.
        final float cornerRadius = rectangle.getCornerRadius();

        // The float-coordinate drawRoundRect overload needs API 21; below it the rectangle is
        // drawn with square corners.
        if (0.0f != cornerRadius && 21 <= Build.VERSION.SDK_INT) {
            final float left = 0.0f;
            final float top = 0.0f;
            // The rectangle spans from the origin set by push, so its translation is the top-left
            // corner here.
            final float right = width;
            final float bottom = height;
            if (hasFill) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, fillPaint);
            }
            if (hasStroke) {
                canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, strokePaint);
            }
        } else {
            final float left = 0.0f;
            final float top = 0.0f;
            final float right = width;
            final float bottom = height;
            if (hasFill) {
                canvas.drawRect(left, top, right, bottom, fillPaint);
            }
            if (hasStroke) {
                canvas.drawRect(left, top, right, bottom, strokePaint);
            }
        }

        pop();
    }

    @Override
    public void visitText2D(DefaultText2D textShape) {
        if (0 == (kindMask & 4)) {
            return;
        }

        final String text = textShape.getTextContent();
        // Returning before push means no canvas save is left unbalanced.
        if (null == text) {
            return;
        }

        push(textShape);

        final float fontSize = getTextSize(textShape.getFontSize());

        // Without a resolver this is null, and setTypeface(null) clears any typeface set earlier.
        final Typeface typeface = getTypeface(textShape.getFontFamily());
        textPaint.setTypeface(typeface);

        // The result is ignored: when the fill colour is 0, textPaint keeps whatever colour it had
        // from the previous text.
        setFillColor(textPaint, textShape);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(textShape.getTextAlign());

        textPaint.getFontMetricsInt(fontMetrics);
        final float maxWidth = textShape.getWidth();
        final float maxHeight = textShape.getHeight();
        int textHeight = 0;
        // The clip band is one line high and vertically centred: with maxHeight 100 and a text
        // height of 40, it runs from 30 to 70.
        if (0 < maxWidth) {
            textHeight = fontMetrics.bottom - fontMetrics.top;
            final float clipTop = (maxHeight - textHeight) / 2;
            canvas.clipRect(0, clipTop, maxWidth, clipTop + textHeight);
        }

        // With top -32 and the example above, the baseline is 32 + 30 = 62; with no clip,
        // textHeight stays 0 and the baseline becomes -top + maxHeight / 2.
        final int baseline = (int)(-fontMetrics.top + ((maxHeight - textHeight) / 2));

        Paint.Align textAlign = textShape.getTextAlign();
        if (null == textAlign) {
            textAlign = Paint.Align.LEFT;
        }
        int x = 0;
        // Paint aligns text around x, so right-aligned text anchors at the right edge and centred
        // text at the midpoint; a maxWidth of 301 centres at round(150.5) = 151.
        switch (textAlign) {
        case RIGHT:
            x = Math.round(maxWidth);
            break;
        case CENTER:
            x = Math.round(maxWidth / 2);
            break;
        default:
            break;
        }

        canvas.drawText(text, x, baseline, textPaint);

        pop();
    }

    @Override
    public void visitCircle2D(DefaultCircle2D circle) {
        push(circle);

        // Circles are filled only; no stroke is drawn, and the fill result is ignored.
        setFillColor(fillPaint, circle);
        final float radius = circle.getRadius() * sizeScale;
        // The float drawOval overload needs API 21; older devices reuse tempRectF to avoid
        // allocating a RectF per circle.
        if (21 <= Build.VERSION.SDK_INT) {
            canvas.drawOval(-radius, -radius, radius, radius, fillPaint);
        } else {
            tempRectF.set(-radius, -radius, radius, radius);
            canvas.drawOval(tempRectF, fillPaint);
        }

        pop();
    }

    private void traverse(DefaultDrawingGroup2D group) {
        for (Node node : group.getChildNodes()) {
            // Every child is cast to AbstractDrawing2D, so any other node type in a group throws
            // ClassCastException.
            AbstractDrawing2D drawing = (AbstractDrawing2D)node;
            visitDrawing2D(drawing);
        }
    }

    /**
     * Translation comes before rotation, so the shape turns about its translated origin, and the
     * mask path is clipped in that rotated space; each call must be matched by pop.
     */
    private void push(AbstractDrawing2D drawing) {
        canvas.save();
        final float translateX = getScaledValue(drawing, 6);
        final float translateY = getScaledValue(drawing, 7);
        canvas.translate(translateX, translateY);
        canvas.rotate(drawing.getRotation());
        Reference maskReference = drawing.getMask();
        if (null != maskReference) {
            AbstractDrawing2D mask = (AbstractDrawing2D)maskReference.get();
            maskPath.reset();
            drawMask.visitDrawing2D(mask);
            canvas.clipPath(maskPath, Region.Op.INTERSECT);
        }
    }

    private void pop() {
        canvas.restore();
    }

    /**
     * A colour of 0, which is also the default passed in, counts as no paint, so transparent black
     * is never drawn.
     */
    private static boolean setFillColor(Paint paint, AbstractShape shape) {
        int color = DocumentSupport.getSolidColor(shape.getFillPaint(), 0);
        if (color == 0) {
            return false;
        }
        paint.setColor(color);
        // Shape alpha replaces the colour's own alpha: 0.5 becomes round(127.5) = 128.
        paint.setAlpha(Math.round(shape.getAlpha() * 255.0f));
        return true;
    }

    private boolean setStrokePaint(Paint paint, AbstractShape shape) {
        final int color = DocumentSupport.getSolidColor(shape.getStrokePaint(), 0);
        if (color == 0) {
            return false;
        }
        paint.setColor(color);
        // Stroke width scales with sizeScale, matching rectangle and circle sizes.
        paint.setStrokeWidth(getSize(shape.getStrokeWidth()));
        paint.setAlpha(Math.round(shape.getAlpha() * 255.0f));
        return true;
    }

    private Typeface getTypeface(String[] names) {
        TypefaceResolver resolver = this.typefaceResolver;
        if (null != resolver) {
            return resolver.getTypeface(names);
        }
        return null;
    }

}
