package me.ele.star.homepage.like.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The dots of the like burst: two rings of dots fly out from the centre as the progress goes from
 * 0 to 1, shrink in the second half and fade at the end.
 */
public class DotsView extends View {

    private static final int DOTS_COUNT = 7;
    private static final int OUTER_DOTS_POSITION_ANGLE = 360 / DOTS_COUNT;
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};

    public static final Property<DotsView, Float> DOTS_PROGRESS =
            new Property<DotsView, Float>(Float.class, "dotsProgress") {
                @Override
                public Float get(DotsView object) {
                    return object.getCurrentProgress();
                }

                @Override
                public void set(DotsView object, Float value) {
                    object.setCurrentProgress(value);
                }
            };

    private final Paint[] circlePaints = new Paint[COLORS.length];

    private float currentProgress;
    private int centerX;
    private int centerY;
    private float maxOuterDotsRadius;
    private float maxInnerDotsRadius;
    private float maxDotSize;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < circlePaints.length; i++) {
            circlePaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaints[i].setStyle(Paint.Style.FILL);
            circlePaints[i].setColor(COLORS[i]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        maxDotSize = Math.min(w, h) / 40f + 1f;
        maxOuterDotsRadius = Math.min(w, h) / 2f - maxDotSize * 2;
        maxInnerDotsRadius = 0.8f * maxOuterDotsRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentProgress <= 0f) {
            return;
        }
        float p = Math.min(1f, currentProgress);
        // Outer dots fly out fast in the first 30 %, then drift; they shrink after 70 %.
        float outerRadius = p < 0.3f ? maxOuterDotsRadius * 0.8f * p / 0.3f
                : maxOuterDotsRadius * (0.8f + 0.2f * (p - 0.3f) / 0.7f);
        float outerSize = p < 0.7f ? maxDotSize : maxDotSize * (1f - (p - 0.7f) / 0.3f);
        // Inner dots trail behind and shrink from the middle on.
        float innerRadius = p < 0.5f ? maxInnerDotsRadius * p / 0.5f : maxInnerDotsRadius;
        float innerSize = p < 0.2f ? maxDotSize : p < 0.5f ? maxDotSize * (1f - 0.7f * (p - 0.2f) / 0.3f)
                : maxDotSize * 0.3f * Math.max(0f, 1f - (p - 0.5f) / 0.5f);
        int alpha = p < 0.6f ? 255 : (int) (255 * Math.max(0f, 1f - (p - 0.6f) / 0.4f));
        for (int i = 0; i < DOTS_COUNT; i++) {
            Paint outerPaint = circlePaints[i % circlePaints.length];
            Paint innerPaint = circlePaints[(i + 1) % circlePaints.length];
            outerPaint.setAlpha(alpha);
            innerPaint.setAlpha(alpha);
            double outerAngle = Math.toRadians(i * OUTER_DOTS_POSITION_ANGLE);
            double innerAngle = Math.toRadians(i * OUTER_DOTS_POSITION_ANGLE - 10);
            canvas.drawCircle(centerX + (float) (outerRadius * Math.cos(outerAngle)),
                    centerY + (float) (outerRadius * Math.sin(outerAngle)), outerSize, outerPaint);
            canvas.drawCircle(centerX + (float) (innerRadius * Math.cos(innerAngle)),
                    centerY + (float) (innerRadius * Math.sin(innerAngle)), innerSize, innerPaint);
        }
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        postInvalidate();
    }
}
