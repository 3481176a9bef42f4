/*
 * Shows one line of text inside a HorizontalScrollView that the user cannot drag, scrolls it from
 * code so the end of long text is visible, and fades the left edge once the text is scrolled. init
 * builds the view tree and the mask paint during construction. setRecognizeText sets the text and
 * posts a check that picks the scroll target. dispatchDraw reads the scroll offset to choose
 * between a plain draw and an offscreen draw masked by a gradient. Each method first asks
 * AndroidInstantRuntime.support and, when it returns true, passes its arguments to
 * $ipChange.ipc$dispatch and skips its own body.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

/**
 * 左边缘渐变透明的 TextView
 * 文本可滚动，滚动后左边缘渐变透出背景
 */
public class FadeEdgeTextView extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Converted once to pixels in init; the mask goes from transparent to opaque over this width
     * and stays opaque beyond it.
     */
    private static final int FADE_WIDTH_DP = 80;

    private AppCompatTextView textView;
    private HorizontalScrollView scrollView;
    private int fadeWidthPx;
    private Paint fadePaint;

    public FadeEdgeTextView(@NonNull Context context) {
        this(context, null);
    }

    public FadeEdgeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FadeEdgeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults to white, normal-style text when attrs is null or either attribute is absent.
     */
    private void init(Context context, AttributeSet attrs) {
        if (AndroidInstantRuntime.support($ipChange, "61120")) {
            $ipChange.ipc$dispatch("61120", new Object[]{this, context, attrs});
            return;
        }
        // 从属性中读取文字颜色和样式
        int textColor = 0xFFFFFFFF;
        int typefaceStyle = Typeface.NORMAL;
        if (attrs != null) {
            // The indexes 0 and 1 read below follow the order of this int array, not attribute
            // ids.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textColor,
                android.R.attr.textStyle
            });
            textColor = a.getColor(0, 0xFFFFFFFF);
            typefaceStyle = a.getInt(1, Typeface.NORMAL);
            a.recycle();
        }

        // 水平滚动容器（隐藏滚动条，不响应触摸，由代码控制自动滚动）
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Stretches short text to the viewport width, so with center gravity short text sits in
        // the middle instead of at the left.
        scrollView.setFillViewport(true);
        // Returning true swallows every touch, so scrolling happens only through the
        // smoothScrollTo calls in setRecognizeText.
        scrollView.setOnTouchListener(new OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "61531")) { return ((Boolean) $ipChange.ipc$dispatch("61531", new Object[]{this, v, event})).booleanValue(); }
                return true; // 消费所有触摸事件，禁止用户滑动
            }
        });

        LayoutParams scrollParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        addView(scrollView, scrollParams);

        // 内部 TextView
        textView = new AppCompatTextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        textView.setTextColor(textColor);
        if (typefaceStyle != Typeface.NORMAL) {
            textView.setTypeface(null, typefaceStyle);
        }
        textView.setGravity(Gravity.CENTER);

        LayoutParams tvParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER_VERTICAL);
        scrollView.addView(textView, tvParams);

        // 启用软件渲染离屏以支持 PorterDuff 混合
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 渐变画笔
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // fadeWidthPx must be set before the first scrolled draw, because dispatchDraw builds its
        // gradient from it.
        fadeWidthPx = ScreenUtil2.dpToPx((float) FADE_WIDTH_DP);
    }

    /**
     * 设置文字大小（像素）
     */
    public void setTextSizePx(int px) {
        if (AndroidInstantRuntime.support($ipChange, "61122")) {
            $ipChange.ipc$dispatch("61122", new Object[]{this, px});
            return;
        }
        // Using the pixel unit stops the value from being scaled again by density or font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * 设置识别文本并触发滚动动画
     */
    public void setRecognizeText(String content) {
        if (AndroidInstantRuntime.support($ipChange, "61121")) {
            $ipChange.ipc$dispatch("61121", new Object[]{this, content});
            return;
        }
        textView.setText(content);

        // 等待布局完成后检查是否需要滚动
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "61392")) {
                    $ipChange.ipc$dispatch("61392", new Object[]{this});
                    return;
                }
                Paint paint = textView.getPaint();
                float textWidth = paint.measureText(textView.getText().toString());
                // Example: text measuring 500px in a 300px scroll view takes this branch; the
                // wrap-content TextView is then 500px wide, so scrollDistance is 200 and the view
                // scrolls to x=200.
                if (textWidth > scrollView.getWidth()) {
                    // 文本超出宽度，滚动到最右端
                    int scrollDistance = textView.getWidth() - scrollView.getWidth();
                    // Guards against the TextView still having its old, narrower width, which
                    // would give a zero or negative target.
                    if (scrollDistance > 0) {
                        scrollView.smoothScrollTo(scrollDistance, 0);
                    }
                } else {
                    // 文本未超出，滚动回起点
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "61117")) {
            $ipChange.ipc$dispatch("61117", new Object[]{this, canvas});
            return;
        }
        // A scroll offset of 0 means nothing is hidden on the left, so the costly offscreen layer
        // is skipped.
        if (scrollView == null || scrollView.getScrollX() <= 0) {
            // 无滚动，无需渐变
            super.dispatchDraw(canvas);
            return;
        }

        // 使用离屏缓冲绘制
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

        super.dispatchDraw(canvas);

        // 在左侧绘制渐变遮罩（从透明到不透明）
        LinearGradient shader = new LinearGradient(
            0, 0, fadeWidthPx, 0,
            0x00FFFFFF, 0xFFFFFFFF,
            Shader.TileMode.CLAMP);
        fadePaint.setShader(shader);
        // DST_IN keeps the already drawn children scaled by the gradient's alpha, so only the
        // alpha of the gradient colors matters, not their RGB.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawRect(0, 0, getWidth(), getHeight(), fadePaint);

        // Merges the masked layer onto the canvas; it must pair with the saveLayer above, or later
        // drawing stays inside the layer.
        canvas.restore();
    }
}
