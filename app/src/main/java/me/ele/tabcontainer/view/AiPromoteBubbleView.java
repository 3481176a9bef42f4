/*
 * Draws a rounded "bubble" behind a horizontal row holding an icon and one line of text. The
 * bubble is a horizontal gradient fill clipped to a rounded rect, outlined by a four-colour
 * diagonal gradient stroke, and the text is painted with its own gradient shader. The bubble's
 * drawn width, height and corner radius come from setBubbleDimensions, starting as a circle of
 * DP_CIRCLE_DIAMETER. The rect is centred inside a view whose layout width is pinned to
 * DP_FINAL_WIDTH once it has layout params. onDraw paints the fill and stroke, and dispatchDraw
 * clips the children to the same path; both rebuild that path from the current size on every
 * frame. The content row starts INVISIBLE until setRevealProgress shows it, and
 * syncContentAlignment slides it toward the bubble's left edge.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AiPromoteBubbleView extends FrameLayout {
    /**
     * Checked at the top of every method except the constructors: when
     * AndroidInstantRuntime.support reports the method's key, the call is handed to $ipChange and
     * the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "AiPromoteBubbleView";
    /**
     * Sizes below are in dp and are turned into px as dp * density, then truncated to int in most
     * places.
     */
    private static final float DP_STROKE_WIDTH = 1f;
    private static final float DP_FINAL_WIDTH = 143f;
    private static final float DP_FINAL_HEIGHT = 36f;
    private static final float DP_CORNER_RADIUS = 10f;
    private static final float DP_ICON_SIZE = 22f;
    private static final float DP_ICON_TEXT_GAP = 4f;
    private static final float DP_CIRCLE_DIAMETER = 36f;
    private static final float DP_TEXT_SIZE = 12f;
    private static final String DEFAULT_TEXT = "按住说话：点杯奶茶";
    private static final float DP_CONTENT_LEFT_INSET = 6f;
    private static final int STROKE_COLOR_1 = 0xFFFF7300;
    private static final int STROKE_COLOR_2 = 0xFFFF651E;
    private static final int STROKE_COLOR_3 = 0xFFFF74BC;
    private static final int STROKE_COLOR_4 = 0xFF99BBFF;
    private static final int FILL_COLOR = 0xFFFFFFFF;

    private static final int TEXT_COLOR_1 = 0xFFFF600D;
    private static final int TEXT_COLOR_2 = 0xFFFF386C;
    private static final int TEXT_COLOR_3 = 0xFFFF38D7;

    private static final int BG_COLOR_START = 0xFFFFFAF7;
    private static final int BG_COLOR_END = 0xFFFEF5FD;

    /**
     * Size of the drawn bubble in px, not of the view; the bubble rect is centred in the view at
     * this size.
     */
    private float currentWidth;
    private float currentHeight;
    /**
     * Clamped to zero or more when the path is built, so a negative value gives square corners.
     */
    private float currentCornerRadius;
    private Paint strokePaint;
    private Paint fillPaint;
    private RectF bubbleRect;
    private Path clipPath;
    private LinearGradient gradientShader;
    private LinearGradient bgGradientShader;
    private float revealProgress = 0f;
    private float density;
    private Context context;
    private LinearLayout contentContainer;
    private ImageView iconView;
    private TextView textView;

    public AiPromoteBubbleView(Context context) {
        this(context, null);
    }

    public AiPromoteBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiPromoteBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "61362")) {
            $ipChange.ipc$dispatch("61362", new Object[]{this});
            return;
        }
        // setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default, and
        // without it the fill and stroke would never be painted.
        setClipChildren(false);
        setWillNotDraw(false);

        density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels; at density 2.625, 1dp gives 2.625 and becomes a 2px stroke.
        int strokeWidthPx = (int) (DP_STROKE_WIDTH * density);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidthPx);

        clipPath = new Path();
        bubbleRect = new RectF();

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setGravity(Gravity.CENTER_VERTICAL);
        // DP_ICON_TEXT_GAP serves as the row's left and right padding; no margin is set between
        // the icon and the text.
        int horizontalPadding = (int) (DP_ICON_TEXT_GAP * density);
        contentContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        iconView = new ImageView(context);
        int iconSizePx = (int) (DP_ICON_SIZE * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSizePx, iconSizePx);
        iconView.setLayoutParams(iconParams);
        iconView.setImageResource(R.drawable.ic_ai_bubble_voice);

        textView = new TextView(context);
        int textSizePx = (int) (DP_TEXT_SIZE * density);
        // The size is set in raw px from dp, so it does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        textView.setTextColor(TEXT_COLOR_1);
        textView.setText(DEFAULT_TEXT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(textParams);
        textView.setSingleLine(true);

        contentContainer.addView(iconView);
        contentContainer.addView(textView);

        LayoutParams containerParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        );
        // Centred in the frame; syncContentAlignment later shifts the row from this centred
        // position with a translation.
        containerParams.gravity = Gravity.CENTER;
        contentContainer.setLayoutParams(containerParams);
        addView(contentContainer);

        // Truncated before being stored as a float; at density 3 this gives 108px and a radius of
        // 54, so the bubble starts as a full circle.
        float initialSize = (int) (DP_CIRCLE_DIAMETER * density);
        currentWidth = initialSize;
        currentHeight = initialSize;
        currentCornerRadius = initialSize / 2f;

        // No layout has happened yet, so the stroke shader falls back to the final width and
        // height here.
        updateGradientShader();
        // Layout params are normally still null during construction, so this only invalidates.
        updateViewLayout();
        // The row stays hidden until setRevealProgress makes it visible.
        setContentVisibility(false);

        int widthPx = (int) (DP_FINAL_WIDTH * density);
        // A provisional pivot at half the final width; onSizeChanged replaces it once the real
        // size is known.
        setPivotX(widthPx / 2f);
    }

    /**
     * Takes values in px. The alignment is recomputed before invalidating, so the next frame uses
     * a translation that matches the new width.
     */
    public void setBubbleDimensions(float width, float height, float cornerRadius) {
        if (AndroidInstantRuntime.support($ipChange, "61368")) {
            $ipChange.ipc$dispatch("61368", new Object[]{this, width, height, cornerRadius});
            return;
        }
        currentWidth = width;
        currentHeight = height;
        currentCornerRadius = cornerRadius;

        syncContentAlignment();
        updateViewLayout();
    }

    private void syncContentAlignment() {
        if (AndroidInstantRuntime.support($ipChange, "61376")) {
            $ipChange.ipc$dispatch("61376", new Object[]{this});
            return;
        }
        if (contentContainer == null) {
            return;
        }
        int hostWidth = getWidth();
        // Before layout, the host width is assumed to be the final width.
        if (hostWidth == 0) {
            hostWidth = (int) (DP_FINAL_WIDTH * density);
        }
        int contentMeasured = contentContainer.getMeasuredWidth();
        // Until the row has been measured there is nothing to align, so it is left centred.
        if (contentMeasured <= 0) {
            contentContainer.setTranslationX(0f);
            return;
        }
        // Shift the centered content so it starts just inside the bubble's left edge
        float centeredStart = (hostWidth - contentMeasured) / 2f;
        float leftInset = DP_CONTENT_LEFT_INSET * density;
        // Example at density 3 with host 429, bubble 108 and row 300: centredStart = 64.5,
        // targetStart = 160.5 + 18 = 178.5, so the row is moved right by 114px.
        float targetStart = (hostWidth - currentWidth) / 2f + leftInset;
        float translationX = targetStart - centeredStart;
        // The row is never moved left of centre. With a full-width bubble of 429, targetStart = 18
        // and 18 − 64.5 is negative, so it becomes 0.
        if (translationX < 0f) {
            translationX = 0f;
        }
        contentContainer.setTranslationX(translationX);
    }

    /**
     * Whatever the progress value, the row is made fully opaque and visible and the view is
     * redrawn.
     */
    public void setRevealProgress(float progress) {
        if (AndroidInstantRuntime.support($ipChange, "61375")) {
            $ipChange.ipc$dispatch("61375", new Object[]{this, progress});
            return;
        }
        revealProgress = progress;

        if (contentContainer != null) {
            contentContainer.setAlpha(1f);
            contentContainer.setVisibility(VISIBLE);
        }

        invalidate();
    }

    public void setBubbleText(String text) {
        if (AndroidInstantRuntime.support($ipChange, "61371")) {
            $ipChange.ipc$dispatch("61371", new Object[]{this, text});
            return;
        }
        // Null or empty text is ignored, so the previous or default text stays.
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
        }
    }

    public void setBubbleIconUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "61370")) {
            $ipChange.ipc$dispatch("61370", new Object[]{this, url});
            return;
        }
    }

    public void setBubbleContent(String iconUrl, String text) {
        if (AndroidInstantRuntime.support($ipChange, "61367")) {
            $ipChange.ipc$dispatch("61367", new Object[]{this, iconUrl, text});
            return;
        }
        // Icon first, then text; each setter handles its own argument.
        setBubbleIconUrl(iconUrl);
        setBubbleText(text);
    }

    /**
     * These getters use the same dp * density truncation as init and the layout code, so they
     * return the same px values the view uses internally.
     */
    public int getFinalWidthPx() {
        if (AndroidInstantRuntime.support($ipChange, "61361")) {
            return ((Number) $ipChange.ipc$dispatch("61361", new Object[]{this})).intValue();
        }
        return (int) (DP_FINAL_WIDTH * density);
    }

    public int getFinalHeightPx() {
        if (AndroidInstantRuntime.support($ipChange, "61360")) {
            return ((Number) $ipChange.ipc$dispatch("61360", new Object[]{this})).intValue();
        }
        return (int) (DP_FINAL_HEIGHT * density);
    }

    public int getCircleDiameterPx() {
        if (AndroidInstantRuntime.support($ipChange, "61357")) {
            return ((Number) $ipChange.ipc$dispatch("61357", new Object[]{this})).intValue();
        }
        return (int) (DP_CIRCLE_DIAMETER * density);
    }

    public int getFinalCornerRadiusPx() {
        if (AndroidInstantRuntime.support($ipChange, "61358")) {
            return ((Number) $ipChange.ipc$dispatch("61358", new Object[]{this})).intValue();
        }
        return (int) (DP_CORNER_RADIUS * density);
    }

    public void setPivotToCenter() {
        if (AndroidInstantRuntime.support($ipChange, "61373")) {
            $ipChange.ipc$dispatch("61373", new Object[]{this});
            return;
        }
        // Posted so it runs after pending layout, when getWidth and getHeight reflect the real
        // size.
        post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;
@Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "61497")) {
                    $ipChange.ipc$dispatch("61497", new Object[]{this});
                    return;
                }
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);
            }
        });
    }

    public void ensurePivotCenter(int animatedHeight) {
        if (AndroidInstantRuntime.support($ipChange, "61356")) {
            $ipChange.ipc$dispatch("61356", new Object[]{this, animatedHeight});
            return;
        }
        // Uses the final width rather than the current one. A non-positive animatedHeight falls
        // back to the final height, so the pivot is (214.5, 54) at density 3.
        int width = (int) (DP_FINAL_WIDTH * density);
        int height = animatedHeight > 0 ? animatedHeight : (int) (DP_FINAL_HEIGHT * density);
        setPivotX(width / 2f);
        setPivotY(height / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (AndroidInstantRuntime.support($ipChange, "61364")) {
            $ipChange.ipc$dispatch("61364", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-sized pass is skipped so the pivot is not collapsed to 0.
        if (w > 0 && h > 0) {
            setPivotX(w / 2f);
            setPivotY(h / 2f);
        }

        // The host width may have changed, so the row's translation is recomputed.
        syncContentAlignment();
    }

    private void rebuildBubbleClip() {
        if (AndroidInstantRuntime.support($ipChange, "61366")) {
            $ipChange.ipc$dispatch("61366", new Object[]{this});
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Before layout the path is left unchanged, keeping its previous contents, which are empty
        // at first.
        if (width == 0 || height == 0) {
            return;
        }

        // The rect is centred in the view; with a 429×108 view and a 108-wide bubble it spans x
        // 160.5 to 268.5.
        float left = (width - currentWidth) / 2f;
        float top = (height - currentHeight) / 2f;
        float right = left + currentWidth;
        float bottom = top + currentHeight;
        bubbleRect.set(left, top, right, bottom);
        clipPath.reset();
        float cornerRadius = Math.max(0f, currentCornerRadius);
        clipPath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "61363")) {
            $ipChange.ipc$dispatch("61363", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }

        // gradientShader is otherwise built only in init, so the stroke gradient keeps the size it
        // was first built with.
        if (gradientShader == null) {
            updateGradientShader();
        }

        rebuildBubbleClip();
        canvas.save();
        // The fill is clipped to the rounded path so the rectangle gets rounded corners.
        canvas.clipPath(clipPath);
        updateBgGradientShader();
        fillPaint.setShader(bgGradientShader);
        canvas.drawRect(bubbleRect, fillPaint);
        canvas.restore();

        // The stroke is drawn after restore, unclipped and centred on the path, so half its width
        // lies outside the fill.
        strokePaint.setShader(gradientShader);
        canvas.drawPath(clipPath, strokePaint);
        // Each draw builds a new text shader and invalidates the TextView.
        applyTextGradient();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "61355")) {
            $ipChange.ipc$dispatch("61355", new Object[]{this, canvas});
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // With no view size or no bubble size, the children are drawn without a clip.
        if (width == 0 || height == 0 || currentWidth <= 0f || currentHeight <= 0f) {
            super.dispatchDraw(canvas);
            return;
        }

        // The children share the bubble's rounded clip, so content outside the current bubble size
        // stays hidden while the bubble is smaller than the row.
        rebuildBubbleClip();
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void updateGradientShader() {
        if (AndroidInstantRuntime.support($ipChange, "61378")) {
            $ipChange.ipc$dispatch("61378", new Object[]{this});
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            width = (int) (DP_FINAL_WIDTH * density);
        }
        if (height == 0) {
            height = (int) (DP_FINAL_HEIGHT * density);
        }

        // Runs diagonally from bottom-left to top-right, with the four colours at evenly spaced
        // stops.
        gradientShader = new LinearGradient(
            0, height,
            width, 0,
            new int[]{
                STROKE_COLOR_1,
                STROKE_COLOR_2,
                STROKE_COLOR_3,
                STROKE_COLOR_4
            },
            new float[]{0f, 0.33f, 0.66f, 1f},
            Shader.TileMode.CLAMP
        );
    }

    private void updateBgGradientShader() {
        if (AndroidInstantRuntime.support($ipChange, "61377")) {
            $ipChange.ipc$dispatch("61377", new Object[]{this});
            return;
        }
        int width = getWidth();
        if (width == 0) {
            width = (int) (DP_FINAL_WIDTH * density);
        }
        // Spans the full view width rather than the bubble width, and is rebuilt on every onDraw.
        bgGradientShader = new LinearGradient(
            0, 0,
            width, 0,
            new int[]{BG_COLOR_START, BG_COLOR_END},
            null,
            Shader.TileMode.CLAMP
        );
    }

    private void updateTextGradientShader() {
        if (AndroidInstantRuntime.support($ipChange, "61379")) {
            $ipChange.ipc$dispatch("61379", new Object[]{this});
            return;
        }
        int width = getWidth();
        if (width == 0) {
            width = (int) (DP_FINAL_WIDTH * density);
        }
        // The stops end on TEXT_COLOR_2 again, so the ramp goes colour 1, 2, 3 and back to 2,
        // reaching colour 3 at three quarters of the width.
        LinearGradient gradient = new LinearGradient(
            0, 0,
            width, 0,
            new int[]{
                TEXT_COLOR_1,
                TEXT_COLOR_2,
                TEXT_COLOR_3,
                TEXT_COLOR_2
            },
            new float[]{0f, 0.5f, 0.75f, 1f},
            Shader.TileMode.CLAMP
        );
        if (textView != null && textView.getPaint() != null) {
            textView.getPaint().setShader(gradient);
            textView.invalidate();
        }
    }

    private void applyTextGradient() {
        if (AndroidInstantRuntime.support($ipChange, "61353")) {
            $ipChange.ipc$dispatch("61353", new Object[]{this});
            return;
        }
        updateTextGradientShader();
    }

    private void updateViewLayout() {
        if (AndroidInstantRuntime.support($ipChange, "61381")) {
            $ipChange.ipc$dispatch("61381", new Object[]{this});
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            int widthPx = (int) (DP_FINAL_WIDTH * density);
            // Only the width is forced, and setLayoutParams is only called when it differs, which
            // avoids a new layout pass on every call; the height is left alone.
            if (params.width != widthPx) {
                params.width = widthPx;
                setLayoutParams(params);
            }
        }
        invalidate();
    }

    private void setContentVisibility(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "61372")) {
            $ipChange.ipc$dispatch("61372", new Object[]{this, visible});
            return;
        }
        if (contentContainer != null) {
            // INVISIBLE rather than GONE keeps the row measured, so syncContentAlignment can read
            // its measured width while it is hidden.
            contentContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
