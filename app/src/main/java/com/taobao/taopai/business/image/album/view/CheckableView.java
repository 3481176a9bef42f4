/*
 * Draws a round check badge: a filled circle with a border that, when checked, shows a tick or a
 * number depending on the type, and when unchecked shows a translucent fill with an optional tick.
 * Colors, border width, radius, type and text size come from XML attributes with density-scaled
 * fallbacks, and all paints and drawables are built once in the constructor. Setters change the
 * checked flag, number, type or enabled state and call invalidate so onDraw repaints; the animated
 * setters add a short scale bounce. Measuring always yields a square whose side is the larger of
 * the two resolved sizes.
 */
package com.taobao.taopai.business.image.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class CheckableView extends View implements Checkable {
    /**
     * Checked at the start of each method; when support reports true for that method's id, the
     * call goes to ipc$dispatch and the rest of the body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Tick icon side in dp; getTickRect uses the same 16 as a literal.
     */
    private static final int CONTENT_SIZE = 16;
    /**
     * In dp; scaled by density, so 10 becomes 30 px at density 3.
     */
    public static final int DEFAULT_RADIUS = 10;
    private static final float DEFAULT_STROKE_WIDTH = 1.5f;
    public static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * In dp; onMeasure turns it into 90 px at density 3 when the spec does not fix the size.
     */
    private static final int DEFAULT_VIEW_SIZE = 30;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NUMBER = 1;
    /**
     * Built once from the view width on first use and then reused.
     */
    private Rect mCheckRect;
    private boolean mChecked;
    private boolean mEnabled;
    private float mDensity;
    private int mBorderColor;
    private float mBorderWidth;
    private int mRadius;
    private int mType;
    private int mTextSize;
    private int mTextColor;
    private Paint mStrokePaint;
    private Paint mDefaultBgPaint;
    private Paint mCheckBgPaint;
    private Drawable mCheckedBgDrawable;
    private Drawable mCheckDrawable;
    private TextPaint mTextPaint;
    private int mCheckBackgroundColor;
    private int mUnCheckbgColor;
    private boolean mCheckIconEnable;
    /**
     * -1 means no number; setChecked(false) puts it back to -1, and onDraw shows no text while it
     * is -1.
     */
    private int mNumber;

    static {
        ReportUtil.addClassCallTime(1639422394);
        ReportUtil.addClassCallTime(-1190180905);
    }

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEnabled = true;
        mBorderColor = Color.WHITE;
        // Set before reading attributes so they serve as the fallbacks for checkedbgColor and
        // unCheckbgColor.
        mCheckBackgroundColor = Color.parseColor("#ff5000");
        mUnCheckbgColor = Color.parseColor("#66000000");
        mCheckIconEnable = true;
        mNumber = -1;
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckableView);
        mBorderColor = array.getColor(R.styleable.CheckableView_piso_borderColor, Color.WHITE);
        // Fallback is truncated to whole pixels: at density 2.75, 1.5 * 2.75 = 4.125 becomes 4.
        mBorderWidth = array.getDimensionPixelOffset(R.styleable.CheckableView_piso_borderWidth, (int) (DEFAULT_STROKE_WIDTH * mDensity));
        mRadius = array.getDimensionPixelOffset(R.styleable.CheckableView_piso_radius, (int) (DEFAULT_RADIUS * mDensity));
        mType = array.getInt(R.styleable.CheckableView_piso_type, TYPE_NORMAL);
        mTextSize = array.getDimensionPixelSize(R.styleable.CheckableView_textSize, (int) (DEFAULT_TEXT_SIZE * mDensity));
        mTextColor = array.getColor(R.styleable.CheckableView_textColor1, Color.WHITE);
        mCheckBackgroundColor = array.getColor(R.styleable.CheckableView_checkedbgColor, mCheckBackgroundColor);
        mUnCheckbgColor = array.getColor(R.styleable.CheckableView_unCheckbgColor, mUnCheckbgColor);
        array.recycle();
        /** 画笔 */
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);
        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);
        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        final Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.taopai_check, context.getTheme());
        // The tick is tinted with the border color, so border and tick always match.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(mBorderColor));
        mCheckDrawable = drawable;
        mCheckedBgDrawable = getResources().getDrawable(R.drawable.taopai_checked_bg, getContext().getTheme());
    }

    public void setCheckedWithAnimation(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133920")) {
            ipChange.ipc$dispatch("133920", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        // Remembers the old state so the bounce plays only on a change from unchecked to checked.
        boolean old = mChecked;
        setChecked(checked);
        if (old != checked && checked) {
            triggerBubbleAnimation();
        }
    }

    public void setCheckIconEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133907")) {
            ipChange.ipc$dispatch("133907", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        mCheckIconEnable = enable;
        invalidate();
    }

    public void triggerBubbleAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133964")) {
            ipChange.ipc$dispatch("133964", new Object[]{this});
            return;
        }
        // Keyframes grow the view from half size up to 1.3 and settle back to 1.0; ObjectAnimator
        // spaces the 14 values evenly over the duration, about 19 ms apart.
        final float[] scales = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", scales);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", scales);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        // 250 ms in total.
        animatorSet.setDuration(100 * 2 + 50);
        animatorSet.start();
    }

    public void setNumberWithAnimation(int number) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133938")) {
            ipChange.ipc$dispatch("133938", new Object[]{this, Integer.valueOf(number)});
            return;
        }
        // The bounce plays even when the number is unchanged and setNumber did nothing.
        setNumber(number);
        triggerBubbleAnimation();
    }

    public void setNumber(int number) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133932")) {
            ipChange.ipc$dispatch("133932", new Object[]{this, Integer.valueOf(number)});
        } else if (mNumber != number) {
            mChecked = true;
            mNumber = number;
            invalidate();
        }
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133857")) {
            return ((Integer) ipChange.ipc$dispatch("133857", new Object[]{this})).intValue();
        }
        return mType;
    }

    public void setType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133948")) {
            ipChange.ipc$dispatch("133948", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        mType = type;
        invalidate();
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133913")) {
            ipChange.ipc$dispatch("133913", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        // Redraws only on a real change of state.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
        /** !checked 表示选中的索引也要重置 */
        if (!checked) {
            mNumber = -1;
        }
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133925")) {
            ipChange.ipc$dispatch("133925", new Object[]{this, Boolean.valueOf(enabled)});
        } else if (mEnabled != enabled) {
            mEnabled = enabled;
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133876")) {
            ipChange.ipc$dispatch("133876", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        if (mChecked) {
            float x = centerX;
            float y = centerY;
            // Fill first, then the stroke on the same circle, so the border sits on top of the
            // fill.
            canvas.drawCircle(x, y, mRadius, mCheckBgPaint);
            canvas.drawCircle(x, y, mRadius, mStrokePaint);
            // Type 0 draws the tick, type 1 draws the number when one is set; any other type draws
            // only the circle.
            if (mType == 0) {
                mCheckDrawable.setBounds(getTickRect());
                mCheckDrawable.draw(canvas);
            } else if (mType == 1 && mNumber != -1) {
                String checkNumber = String.valueOf(mNumber);
                // Centers text using the canvas size: x = (width - textWidth) / 2 and baseline y =
                // (height - descent - ascent) / 2, with ascent negative; height 90, ascent -28,
                // descent 7 gives (int) 111 / 2 = 55.
                canvas.drawText(checkNumber, (int) (((float) canvas.getWidth()) - mTextPaint.measureText(checkNumber)) / 2, (int) ((((float) canvas.getHeight()) - mTextPaint.descent()) - mTextPaint.ascent()) / 2, mTextPaint);
                canvas.save();
            }
        } else {
            float x = centerX;
            float y = centerY;
            canvas.drawCircle(x, y, mRadius, mDefaultBgPaint);
            canvas.drawCircle(x, y, mRadius, mStrokePaint);
            // Unchecked badges show the tick only while the check icon is enabled.
            if (mCheckIconEnable) {
                mCheckDrawable.setBounds(getTickRect());
                mCheckDrawable.draw(canvas);
            }
        }
        // Disabled views draw at half opacity; the alpha is set during drawing.
        setAlpha(mEnabled ? 1.0f : 0.5f);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133892")) {
            ipChange.ipc$dispatch("133892", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Default side in pixels, used when the spec does not fix the size.
        int expect = (int) (DEFAULT_VIEW_SIZE * mDensity);
        // Taking the larger side keeps the badge square: an EXACTLY width of 100 with an
        // UNSPECIFIED height at density 3 gives max(100, 90) = 100 for both sides.
        int size = Math.max(getDefaultSize(expect, widthMeasureSpec), getDefaultSize(expect, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Unlike View.getDefaultSize, AT_MOST (Integer.MIN_VALUE) and UNSPECIFIED (0) both return the
     * given size, and only EXACTLY (1073741824) uses the spec's size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133838")) {
            return ((Integer) ipChange.ipc$dispatch("133838", new Object[]{Integer.valueOf(size), Integer.valueOf(measureSpec)})).intValue();
        }
        int mode = View.MeasureSpec.getMode(measureSpec);
        int measured = View.MeasureSpec.getSize(measureSpec);
        if (mode != Integer.MIN_VALUE && mode != 0) {
            return mode != 1073741824 ? size : measured;
        }
        return size;
    }

    private Rect getTickRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133851")) {
            return (Rect) ipChange.ipc$dispatch("133851", new Object[]{this});
        }
        // Uses only the width, relying on onMeasure making the view square; the result is cached,
        // so later size changes are not reflected.
        if (mCheckRect == null) {
            int width = getWidth();
            // Inset so the icon is 16 dp wide and centered: width 90 at density 3 gives 45 - 24 =
            // 21, so Rect(21, 21, 69, 69), which is 48 px.
            int lp = (int) ((width / 2) - ((((float) 16) * mDensity) / 2.0f));
            mCheckRect = new Rect(lp, lp, width - lp, width - lp);
        }
        return mCheckRect;
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133867")) {
            return ((Boolean) ipChange.ipc$dispatch("133867", new Object[]{this})).booleanValue();
        }
        return mChecked;
    }

    @Override // android.widget.Checkable
    public void toggle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133960")) {
            ipChange.ipc$dispatch("133960", new Object[]{this});
            return;
        }
        // Animates only when the toggle leaves the view checked.
        setChecked(!mChecked);
        if (mChecked) {
            triggerBubbleAnimation();
        }
    }
}
