/*
 * Draws a filled circle sized to the view's height with optional centered text on top. init runs
 * in every constructor, so both paints exist before setColor or setText is called. Neither setter
 * calls invalidate, so a change shows on the next draw.
 */
package me.ele.shopping.ui.holderfeedback;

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
     * Starts at 0, which is the colour init gives the background paint until setColor replaces it.
     */
    private int color;
    private String text;
    private Paint textPaint;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48992")) {
            ipChange.ipc$dispatch("48992", new Object[]{this, color});
            return;
        }
        // The field and the paint are updated together, so the next onDraw fills the circle with
        // this colour.
        this.color = color;
        this.bgPaint.setColor(color);
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48994")) {
            ipChange.ipc$dispatch("48994", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48977")) {
            ipChange.ipc$dispatch("48977", new Object[]{this});
            return;
        }
        this.bgPaint = new Paint();
        this.bgPaint.setColor(this.color);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.parseColor("#333333"));
        // 12 sp converted to pixels, so the label follows the user's font scale.
        this.textPaint.setTextSize(ScreenUtil2.spToPx(12.0f));
        // Centre alignment makes the x passed to drawText the middle of the text, which is why
        // onDraw passes half the width.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48981")) {
            ipChange.ipc$dispatch("48981", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        drawCircle(canvas);
        // Text is drawn only when StringUtils2.isNotEmpty accepts it; otherwise only the circle
        // appears.
        if (StringUtils2.isNotEmpty(this.text)) {
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // top is negative and bottom positive, so this centres the glyph box vertically; for
            // height 40, top -14 and bottom 4, the baseline is (40+14-4)/2 = 25.
            float baseline = ((getHeight() - fontMetrics.top) - fontMetrics.bottom) / 2.0f;
            canvas.drawText(this.text, getWidth() / 2, baseline, this.textPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48972")) {
            ipChange.ipc$dispatch("48972", new Object[]{this, canvas});
            return;
        }
        // The circle's centre and radius come from half the measured height, so it fills a square
        // view; a 60x60 view gives centre (30,30) and radius 30, while a wider view keeps the
        // circle at the left edge as the text stays centred on the width.
        int halfW = getMeasuredHeight() / 2;
        canvas.drawCircle(halfW, halfW, halfW, this.bgPaint);
    }
}
