/*
 * Once enableShadow(true) is called, this FrameLayout paints two layers behind its children. The
 * first is a faint gradient shadow reaching 8dp above its top edge. The second is a
 * rounded-rectangle background in the common search-result colour. init builds the paints and
 * rectangles lazily, and each draw only refreshes their sizes; with the shadow off, the view draws
 * as a plain FrameLayout.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.utils.SearchViewUtils2;

public class RoundShadowView extends FrameLayout {
    private static transient IpChange $ipChange;

    private boolean enableShadow = false;
    private int shadowColor = ResourceHelper.getColor(R.color.sc_shadow_color);
    private int bgColor = ResourceHelper.getColor(R.color.sc_shadow_color);
    /**
     * Distance in pixels, from 8dp, that the shadow extends above the view's top edge; shadowRect
     * starts at minus this value.
     */
    private int topOffset = ScreenUtil2.dpToPx(8.0F);
    private int roundCornerRadius = SearchViewUtils2.getCornerRadius();
    private Paint shadowPaint;
    private Paint bgPaint;
    private RectF shadowRect, bgRect;


    /**
     * init returns early from every constructor because enableShadow starts false; the paints are
     * built only after enableShadow(true).
     */
    public RoundShadowView(Context context) {
        super(context);
        init();
    }

    public RoundShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turning the shadow on builds the paints the first time; turning it off keeps them, and
     * dispatchDraw then simply skips them.
     */
    public void enableShadow(boolean v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5238")) {
            ipChange.ipc$dispatch("5238", new Object[]{this, Boolean.valueOf(v)});
        } else {
            enableShadow = v;
            init();
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5242")) {
            ipChange.ipc$dispatch("5242", new Object[]{this});
            return;
        }
        if (!enableShadow) {
            return;
        }
        // Guard so that repeated enableShadow(true) calls build the paints only once.
        if (shadowPaint != null) {
            return;
        }

        setWillNotDraw(false);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        // The colour is read once here as an int, so later changes to commonBackgroundColor do not
        // reach this paint.
        bgPaint.setColor(SearchResultBackgrounds.commonBackgroundColor);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAlpha(21);
        // The gradient runs vertically from transparent at -topOffset to shadowColor at y = 0, and
        // CLAMP keeps shadowColor below that. The rectangle ends at 1.1 times the corner radius,
        // where the rounded background covers it except around the top corners. Alpha is 21 of
        // 255.
        shadowPaint.setShader(new LinearGradient(0f, -topOffset, 0f, 0f, 0, shadowColor, Shader.TileMode.CLAMP));
        // Width and height may still be 0 when init runs, which is why dispatchDraw resets these
        // edges on every frame.
        shadowRect = new RectF(0f, -topOffset, getWidth(), roundCornerRadius * 1.1f);
        bgRect = new RectF(0f, 0f, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5227")) {
            ipChange.ipc$dispatch("5227", new Object[]{this, canvas});
        } else if (enableShadow && shadowPaint != null) {
            // Order matters: the shadow is drawn first, then the rounded background over it, then
            // the children on top.
            shadowRect.right = (float) getWidth();
            canvas.drawRect(shadowRect, shadowPaint);

            bgRect.right = (float) getWidth();
            bgRect.bottom = (float) getHeight();
            canvas.drawRoundRect(bgRect, (float) roundCornerRadius, (float) roundCornerRadius, bgPaint);

            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
