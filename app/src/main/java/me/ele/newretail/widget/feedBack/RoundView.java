/*
 * Plain view that paints a filled circle and an optional centred text label. The constructor runs
 * init, which creates both paints once. setColor and setText change what the next draw uses, and
 * onDraw paints the circle first and the text over it.
 */
package me.ele.newretail.widget.feedBack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class RoundView extends View {
    private static transient IpChange $ipChange;
    private Paint bgPaint;
    /**
     * Defaults to 0, a fully transparent colour, so the circle is invisible until setColor is
     * called.
     */
    private int color;
    private String text;
    private Paint textPaint;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public void setColor(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9544")) {
            ipChange.ipc$dispatch("9544", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.color = i;
        // The paint is updated along with the field because onDraw reads only the paint.
        this.bgPaint.setColor(i);
    }

    public void setText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9556")) {
            ipChange.ipc$dispatch("9556", new Object[]{this, str});
        } else {
            this.text = str;
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9521")) {
            ipChange.ipc$dispatch("9521", new Object[]{this});
            return;
        }
        this.bgPaint = new Paint();
        this.bgPaint.setColor(this.color);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.parseColor("#333333"));
        // Text size is given in sp and converted to pixels once, at construction.
        this.textPaint.setTextSize(ScreenUtil2.spToPx(12.0f));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9530")) {
            ipChange.ipc$dispatch("9530", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        drawCircle(canvas);
        // Null or empty text skips the label; the circle is still drawn.
        if (StringUtils2.isNotEmpty(this.text)) {
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // With Align.CENTER, x = width/2 centres the text horizontally. The baseline y =
            // (height - top - bottom) / 2 centres the glyph box, since top is negative and bottom
            // positive. For height 100, top -12 and bottom 3, it is (100 + 12 - 3) / 2 = 54.5.
            canvas.drawText(this.text, getWidth() / 2, ((getHeight() - fontMetrics.top) - fontMetrics.bottom) / 2.0f, this.textPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9518")) {
            ipChange.ipc$dispatch("9518", new Object[]{this, canvas});
            return;
        }
        // The radius is half the measured height, using integer division before the float
        // conversion, so a height of 101 gives 50. The circle is centred at (r, r), touching the
        // top and left edges, so it fills the view only when width equals height.
        float measuredHeight = getMeasuredHeight() / 2;
        canvas.drawCircle(measuredHeight, measuredHeight, measuredHeight, this.bgPaint);
    }
}
