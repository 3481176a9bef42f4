/*
 * Draws a speech-bubble background behind the text view's text. A filled rounded rectangle takes
 * the full width and all but the bottom triangleHeight pixels, and a downward-pointing equilateral
 * triangle is centred below it. The corner radius, triangle height and colour come from XML
 * attributes, and setFillColor can change the colour later.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DisplayUtils2;
import me.ele.booking.R;

public class BubbleTextView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    Path trianglePath = new Path();
    private float rectCornor;
    private float triangleHeight;
    private int fillColor;

    private float triangleLength;
    private Paint paint;
    private RectF roundRect;

    static {
        ReportUtil.addClassCallTime(70902731);
    }

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);

        rectCornor = a.getDimension(R.styleable.BubbleTextView_rectCornor, DisplayUtils2.dp2px(2.0F));
        triangleHeight = a.getDimension(R.styleable.BubbleTextView_triangleHeight, DisplayUtils2.dp2px(2.0F));
        // The default -1 is the colour int 0xFFFFFFFF, which is opaque white.
        fillColor = a.getColor(R.styleable.BubbleTextView_fillColor, -1);

        // This is the side of an equilateral triangle with height h, which is 2h/√3. For example,
        // h = 6 px gives a side of about 6.93 px.
        triangleLength = (float) (2 * triangleHeight / Math.sqrt(3));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        roundRect = new RectF();

        a.recycle();
    }

    public void setFillColor(int fillColor) {
        if (AndroidInstantRuntime.support($ipChange, "-1947288511")) {
            $ipChange.ipc$dispatch("-1947288511", this, fillColor);
            return;
        }
        // Only the paint colour changes here and invalidate is not called, so the new colour
        // appears on the view's next redraw.
        this.fillColor = fillColor;
        paint.setColor(fillColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "759950664")) {
            $ipChange.ipc$dispatch("759950664", this, canvas);
            return;
        }
        // The bottom strip is left out so that the triangle tail can fill it.
        roundRect.set(0, 0, getWidth(), getHeight() - triangleHeight);
        canvas.drawRoundRect(roundRect, rectCornor, rectCornor, paint);

        // For example, a width of 100 and a side of 6.93 give left ≈ 46.5, which centres the tail.
        float left = getWidth() / 2.0f - triangleLength / 2;
        float top = getHeight() - triangleHeight;

        trianglePath.reset();
        trianglePath.moveTo(left, top);
        trianglePath.lineTo(left + triangleLength, top);
        // The apex lands exactly on the view's bottom edge, at getHeight().
        trianglePath.lineTo(left + triangleLength / 2, top + triangleHeight);

        canvas.drawPath(trianglePath, paint);
        // The superclass draws the text last, so the text sits on top of the bubble.
        super.onDraw(canvas);
    }
}
