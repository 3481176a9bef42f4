/*
 * A text view that hides itself when its text plus margins cannot fit in the space its parent
 * offers. Construction reads the autoHide flag from XML through init. onMeasure then does a normal
 * measure, re-measures with unbounded dimensions through remeasure, and asks needMoreSpace whether
 * the result overflows the offered size. The shared preventCall flag keeps those nested measure
 * passes out of the hiding logic. Every method other than the constructors first forwards to a
 * runtime patch when one is registered for its id.
 */
package me.ele.cart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

/**
 * Description:
 * As a Value Text View, 2 modes supported:
 * when autoHide is true:
 * - atmost mode:
 * - * not show when : textView width is less than content
 * - * show when : textView width is larger than content
 * - exactly mode:
 * - * hide view when: textView width is less than content
 * <p>
 * when not autoHide, always show view
 */
public class AutoHideTextView extends AppCompatTextView {

    private static transient IpChange $ipChange;

    /**
     * Defaults to true, so views built without XML attributes, or without the autoHide attribute,
     * hide on overflow.
     */
    private boolean mAutoHide = true;

    /**
     * Set only while remeasure runs super.measure, which calls back into onMeasure. The flag makes
     * that inner call stop after the plain measurement instead of recursing again.
     */
    private boolean preventCall = false;

    static {
        ReportUtil.addClassCallTime(375049255);
    }

    public AutoHideTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18248")) {
            change.ipc$dispatch("18248", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        if (attrs != null) {
            // The TypedArray is recycled right after the read because it is a pooled resource.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cart_AutoHideTextView);
            mAutoHide = a.getBoolean(R.styleable.cart_AutoHideTextView_autoHide, true);
            a.recycle();
        }
    }

    public boolean isAutoHide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18258")) {
            return (Boolean) change.ipc$dispatch("18258", new Object[]{this});
        }
        return mAutoHide;
    }

    public AutoHideTextView setAutoHide(boolean autoHide) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18310")) {
            return (AutoHideTextView) change.ipc$dispatch("18310", new Object[]{this, autoHide});
        }
        // Takes effect on the next measure pass, since no layout is requested here.
        mAutoHide = autoHide;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18292")) {
            change.ipc$dispatch("18292", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isAutoHide() || preventCall) {
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With an unspecified mode there is no limit to overflow, so the view keeps its normal
        // measured size.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            return;
        }

        if (widthSize <= 0 || heightSize <= 0) {
            return;
        }

        // First check keeps the offered width but leaves the height unbounded, so wrapped text
        // reports its full height. If that overflows, the view is marked GONE and collapses to
        // 0x0.
        remeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
        if (needMoreSpace(widthSize, heightSize)) {
            // Nothing in this class makes the view visible again, so a hidden view stays GONE
            // until a caller changes its visibility.
            setVisibility(GONE);
            setMeasuredDimension(0, 0);
            return;
        }

        // Second check leaves both axes unbounded, so the text reports the width it wants without
        // wrapping. For example, an offered width of 100 against text of 90 with margins of 8 and
        // 8 gives 106, which hides the view.
        remeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
        if (needMoreSpace(widthSize, heightSize)) {
            setVisibility(GONE);
            setMeasuredDimension(0, 0);
        }
    }

    private void remeasure(int widthMeasureSpec, int measureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18301")) {
            change.ipc$dispatch("18301", new Object[]{this, widthMeasureSpec, measureSpec});
            return;
        }
        preventCall = true;
        super.measure(widthMeasureSpec, measureSpec);
        preventCall = false;
    }

    private boolean needMoreSpace(int widthSize, int heightSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18275")) {
            return (Boolean) change.ipc$dispatch("18275", new Object[]{this, widthSize, heightSize});
        }
        // Adds the margins to the latest measured size only when the params are MarginLayoutParams
        // and compares that against the offered size. Params of other types add nothing, and
        // either axis overflowing returns true.
        ViewGroup.LayoutParams params = getLayoutParams();
        int requiredWidth = getMeasuredWidth();
        int requiredHeight = getMeasuredHeight();

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params;
            requiredWidth += mParams.leftMargin + mParams.rightMargin;
            requiredHeight += mParams.topMargin + mParams.bottomMargin;
        }

        return widthSize < requiredWidth || heightSize < requiredHeight;
    }
}
