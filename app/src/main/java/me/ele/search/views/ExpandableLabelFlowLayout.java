/*
 * A ViewGroup that wraps label views left to right into lines and, when they need more than one
 * line, can collapse to the first line with a tap-toggled indicator drawn at its right. Labels
 * live in mViews rather than as permanent children: every layout pass detaches all children and
 * re-attaches only the views it places. onMeasure runs a first pass that measures every child and
 * records each line's width and height in mLines. If that yields several lines outside single
 * mode, a second pass regroups the already measured children, capped to one line when collapsed,
 * and records where cut-off views start in mSkippedIndex. layoutInner then replays the same
 * wrapping rule to position children, using mLines for line heights and gravity offsets.
 */
package me.ele.search.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.core.text.TextUtilsCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ele.R;

/**
 * 可折叠标签行 ViewGroup, 可支持多行收缩、展开。
 *
 */
public class ExpandableLabelFlowLayout extends ViewGroup implements View.OnClickListener {

    private static final boolean DEBUG = false;

    /**
     * Every label in display order, attached or not; both measureInner and layoutInner iterate
     * this list, not the actual children.
     */
    private final ArrayList<View> mViews = new ArrayList<>();
    /**
     * One Point per line from the latest measureInner: x is the content width (children plus inner
     * spacing), y is the tallest child height including margins.
     */
    private final ArrayList<Point> mLines = new ArrayList<>();

    /**
     * Index 0 is shown while collapsed and index 1 while expanded; setIndicator picks between them
     * from mIsExpand.
     */
    private final Drawable[] mIndicators = new Drawable[2];

    private int mHorizontalSpacing = 0;// 单个标签水平间距
    private int mVerticalSpacing = 0;// 单个标签竖直间距
    /**
     * Integer.MIN_VALUE means no line cap; onMeasure sets 1 in single mode or when collapsed. Zero
     * takes the early empty branch in measureInner.
     */
    private int mMaxLines = Integer.MIN_VALUE;// 最大显示行数
    /**
     * Index in mViews of the first view cut off by the line cap, or -1 when all fit; layoutInner
     * stops placing views there.
     */
    private int mSkippedIndex = -1;// 超长或不显示被裁剪的标签起始索引
    private int mGravity = Gravity.START | Gravity.TOP;
    private final int mLayoutDirection;
    /**
     * Subtracted from the usable line width in both measure and layout and added to a wrap-content
     * width, so labels never run under the indicator.
     */
    private int mHorizontalExtraPadding = 0;// 右侧指示器占用的的额外区域。
    /**
     * When positive, replaces a negative (MATCH_PARENT or WRAP_CONTENT) height in a child's layout
     * params.
     */
    private int mChildHeight = 0;
    private int mIndicatorPadding; // 指示和标签之间的间距
    /**
     * An explicit size from setIndicatorsSize; zero or less falls back to the current drawable's
     * intrinsic size.
     */
    private int mIndicatorsWith = 0;// 指示器绘制宽度。
    private int mIndicatorsHeight = 0;// 指示器绘制高度。
    /**
     * Caps the flow at one line, hides the indicator and makes clicks do nothing.
     */
    private boolean mSingleMode;

    private boolean mIsExpand;// 是否当前展开状态
    private boolean mShowIndicator;// 是否显示收缩指示器

    private Drawable mIndicator;// 实际显示的展开/收缩指示器

    OnPreMeasureListener onPreMeasureListener;
    OnExpandChangeListener onExpandChange;
    OnExpandChangeListener onExpandChangeExtra;

    public interface OnExpandChangeListener {
        void onExpandChanged(boolean isExpand);
    }

    /**
     * Returning false makes onMeasure use the plain ViewGroup measurement and skip the flow logic
     * entirely.
     */
    public interface OnPreMeasureListener {
        boolean onPreMeasure(int horizontalSpace, int verticalSpace);
    }

    public ExpandableLabelFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLabelFlowLayout(Context context) {
        this(context, null);
    }

    public ExpandableLabelFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLabelFlowLayout);
        mChildHeight = array.getDimensionPixelOffset(R.styleable.ExpandableLabelFlowLayout_childHeight, mChildHeight);
        mHorizontalSpacing = array.getDimensionPixelOffset(R.styleable.ExpandableLabelFlowLayout_android_horizontalSpacing, mHorizontalSpacing);
        mVerticalSpacing = array.getDimensionPixelOffset(R.styleable.ExpandableLabelFlowLayout_android_verticalSpacing, mVerticalSpacing);
        mGravity = array.getInt(R.styleable.ExpandableLabelFlowLayout_android_gravity, mGravity);
        mIsExpand = array.getBoolean(R.styleable.ExpandableLabelFlowLayout_expand, mIsExpand);
        mIndicatorPadding = array.getDimensionPixelOffset(R.styleable.ExpandableLabelFlowLayout_indicatorPadding, mIndicatorPadding);
        Drawable indicatorCollapse = array.getDrawable(R.styleable.ExpandableLabelFlowLayout_indicatorCollapse);
        Drawable indicatorExpand = array.getDrawable(R.styleable.ExpandableLabelFlowLayout_indicatorExpand);
        mIndicators[0] = indicatorCollapse;
        mIndicators[1] = indicatorExpand;
        // Runs after the expand attribute is read, so the indicator matching the inflated state is
        // chosen.
        setIndicator();
        array.recycle();
        // START and END gravity are resolved with the default locale's direction captured here,
        // not the view's resolved layout direction.
        mLayoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // The whole layout is the click target, so a tap anywhere on it toggles expansion.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children move into mViews and are removed, so only layoutInner decides which
        // ones are attached.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            mViews.add(getChildAt(i));
        }
        removeAllViews();
    }

    public void setSingleMode(boolean singleMode) {
        this.mSingleMode = singleMode;
        requestLayout();
    }

    public void setOnPreMeasureListener(OnPreMeasureListener listener) {
        this.onPreMeasureListener = listener;
    }

    public void setOnExpandChange(OnExpandChangeListener onExpandChange) {
        this.onExpandChange = onExpandChange;
    }

    public void setOnExpandChangeExtra(OnExpandChangeListener onExpandChangeExtra) {
        this.onExpandChangeExtra = onExpandChangeExtra;
    }

    @Override
    public void onClick(View v) {
        if (mSingleMode) {
            return;
        }
        // Listeners get the new value before setExpand applies it, so isExpand() called inside a
        // callback still returns the old state.
        if (onExpandChange != null) {
            onExpandChange.onExpandChanged(!mIsExpand);
        }
        if (onExpandChangeExtra != null) {
            onExpandChangeExtra.onExpandChanged(!mIsExpand);
        }
        setExpand(!mIsExpand);
    }

    /**
     * Removes each non-null view from its ViewGroup parent; null lists and null entries are
     * skipped.
     */
    public static void detachAllViews(List<? extends View> views) {
        if (views != null) {
            for (View v : views) {
                if (v != null && v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        }
    }

    /**
     * Views are only appended to mViews; layoutInner attaches them. A null or empty list returns
     * without requesting layout. With needDetach, a current parent is cast to ViewGroup before
     * removal.
     */
    public <T extends View> void addViews(List<T> views, boolean needDetach) {
        if (null != views && !views.isEmpty()) {
            for (T t : views) {
                if (needDetach) {
                    ViewParent parent = t.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(t);
                    }
                }
                mViews.add(t);
            }
            requestLayout();
        }
    }

    public <T extends View> void setViews(List<T> newViews) {
        setViews(newViews, false);
    }

    /**
     * Both the attached children and the backing list are cleared first; isExtra is passed on as
     * the detach flag.
     */
    public final <T extends View> void setViews(List<T> newViews, boolean isExtra) {
        removeAllViews();
        mViews.clear();
        addViews(newViews, isExtra);
    }

    /**
     * Returns the live backing list, so edits to it change the next layout without requesting one.
     */
    public List<View> getViews() {
        return mViews;
    }

    private void setIndicator() {
        Drawable indicator =
                isExpand() ? mIndicators[1] : mIndicators[0];
        if (indicator != null) {
            indicator.setBounds(0, 0, getIndicatorWidth(), getIndicatorHeight());
        }
        this.mIndicator = indicator;
        requestLayout();
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.mHorizontalSpacing != horizontalSpacing) {
            this.mHorizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.mVerticalSpacing != verticalSpacing) {
            this.mVerticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public void setIndicators(Drawable collapseIndicator, Drawable expandIndicator) {
        mIndicators[0] = collapseIndicator;
        mIndicators[1] = expandIndicator;
        setIndicator();
    }

    public void setIndicators(@DrawableRes int collapseIndicator, @DrawableRes int expandIndicator) {
        setIndicators(getResources().getDrawable(collapseIndicator), getResources().getDrawable(expandIndicator));
    }

    /**
     * Only stores the sizes; they reach the drawable bounds at the next setIndicator call and the
     * measurement at the next measure pass.
     */
    public void setIndicatorsSize(int indicatorsWith, int indicatorsHeight) {
        mIndicatorsWith = indicatorsWith;
        mIndicatorsHeight = indicatorsHeight;
    }

    public void setExpand(boolean expand) {
        mIsExpand = expand;
        setIndicator();
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    private int getIndicatorWidth() {
        if (mIndicatorsWith > 0) {
            return mIndicatorsWith;
        }
        return mIndicator != null ? mIndicator.getIntrinsicWidth() : 0;
    }

    private int getIndicatorHeight() {
        if (mIndicatorsHeight > 0) {
            return mIndicatorsHeight;
        }
        return mIndicator != null ? mIndicator.getIntrinsicHeight() : 0;
    }

    private int getIndicatorPadding() {
        return mIndicatorPadding;
    }

    /**
     * Returns 0 for a line not in mLines, for example before the first measure.
     */
    private int getLineHeight(int line) {
        if (!mLines.isEmpty() && line < mLines.size()) {
            return mLines.get(line).y;
        }
        return 0;
    }

    private int getLineWidth(int line) {
        if (!mLines.isEmpty() && line < mLines.size()) {
            return mLines.get(line).x;
        }
        return 0;
    }

    private int getHorizontalExtraPadding() {
        return mHorizontalExtraPadding;
    }

    protected void drawIndicator(Canvas canvas) {
        if (mIndicator != null && mShowIndicator && !mSingleMode) {
            int firstLineHeight = getLineHeight(0);
            // The indicator is centred on the first line: with a 40 px line and a 24 px indicator
            // it sits 8 px below the top padding.
            int indicatorTop = getPaddingTop() + (firstLineHeight - getIndicatorHeight()) / 2;
            // Right-aligned against the right padding, inside the space reserved by
            // mHorizontalExtraPadding.
            int indicatorLeft = getWidth() - getPaddingRight() - getIndicatorWidth();
            canvas.save();
            canvas.translate(indicatorLeft, indicatorTop);
            mIndicator.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it appears above them.
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onPreMeasureListener != null) {
            // Example: width 300, horizontal padding 16 each side, indicator padding 8 and
            // indicator width 24 give 300 - 8 - 24 - 32 = 236.
            int hSpace = MeasureSpec.getSize(widthMeasureSpec) - getIndicatorPadding() - getIndicatorWidth() - getPaddingLeft() - getPaddingRight();
            int vSpace = MeasureSpec.getSize(heightMeasureSpec);
            if (!onPreMeasureListener.onPreMeasure(hSpace, vSpace)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        // Reset on every measure so a cap from an earlier collapsed pass does not leak into the
        // first pass.
        mMaxLines = mSingleMode ? 1 : Integer.MIN_VALUE;
        // The indicator space is reserved in the first pass too, so both passes wrap at the same
        // width even if the indicator ends up hidden.
        mHorizontalExtraPadding = getIndicatorPadding() + getIndicatorWidth();
        // Keeps the first pass from raising the first line to the indicator height.
        mShowIndicator = false;
        // 初次测量必然是不收缩状态
        measureInner(true, widthMeasureSpec, heightMeasureSpec);

        // 若初次测量可创元素只有一行则没必要处理收缩逻辑
        if (mLines.size() > 1 && !mSingleMode) {
            // Second pass: children keep the sizes measured in the first pass. Only line grouping
            // changes, with a one-line cap when collapsed and none when expanded.
            mShowIndicator = true;
            mHorizontalExtraPadding = getIndicatorPadding() + getIndicatorWidth();
            if (!mIsExpand) mMaxLines = 1;
            measureInner(false, widthMeasureSpec, heightMeasureSpec);
        } else {
            // 若还挤到一行则至少不显示收缩指示器
            mIsExpand = false;
        }
    }

    protected void measureInner(boolean isFirstMeasure, int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        mLines.clear();
        mSkippedIndex = -1;

        // With a zero cap nothing is shown: every child is detached, all views count as skipped,
        // and the size is just padding unless the spec is exact.
        if (mMaxLines == 0) {
            mSkippedIndex = 0;
            detachAllViewsFromParent();
            int width = widthMode != MeasureSpec.EXACTLY ? getPaddingLeft() + getPaddingRight() + getHorizontalExtraPadding() : widthSize;
            int height = heightMode != MeasureSpec.EXACTLY ? getPaddingTop() + getPaddingBottom() : heightSize;
            setMeasuredDimension(width, height);
            return;
        }

        int maxLineWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;

        // The usable line width; layoutInner derives the same value from getWidth(), so both
        // passes wrap at identical points.
        int maxwidth = widthSize - getPaddingLeft() - getPaddingRight() - getHorizontalExtraPadding();
        int childCount = mViews.size();
        for (int i = 0; i < childCount; i++) {
            View child = mViews.get(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams layoutParams = checkChildLayoutParams(child);

            if (isFirstMeasure) {
                // Passing the extra padding as used width limits each child so it can fit beside
                // the indicator.
                measureChildWithMargins(child, widthMeasureSpec, getHorizontalExtraPadding(), heightMeasureSpec, 0);
            }

            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // Spacing is added before every child after index 0, then removed again at a wrap so
            // stored line widths exclude trailing spacing.
            if (i != 0) {
                lineWidth += mHorizontalSpacing;
            }
            // Example: usable width 100, spacing 10, widths 40, 40, 30. After 40 and 40 the line
            // is 90; adding 10 makes 100, 100 + 30 > 100, so the line is stored as (90, h) and a
            // new line starts at 30.
            if (lineWidth + childWidth > maxwidth) {
                lineWidth -= mHorizontalSpacing;
                if (mMaxLines != Integer.MIN_VALUE) {
                    // With a cap of 1, the first wrap makes lineCount 1, so this view becomes
                    // mSkippedIndex. The loop ends and only the first line is stored below.
                    lineCount++;
                    if (lineCount >= mMaxLines) {
                        mSkippedIndex = i;
                        break;
                    }
                }

                mLines.add(new Point(lineWidth, lineHeight));
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight + mVerticalSpacing;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);

                // 对于首次测量怎么样都是不收缩则省去边界判断
                if (!mShowIndicator) continue;

                // 对于不收缩展示的内容, 要保证至少指示区域的高度
                if (mLines.isEmpty()) {
                    lineHeight = Math.max(lineHeight, getIndicatorHeight());
                }
            }
        }

        // The current line is always stored, even with no visible children, so after a
        // non-zero-cap measure more than one entry means a wrap happened.
        mLines.add(new Point(lineWidth, lineHeight));

        maxLineWidth = Math.max(lineWidth, maxLineWidth);
        // Vertical spacing was added only for closed lines, so it appears between lines and never
        // after the last one.
        totalHeight += lineHeight;

        // 展开状态下高度加 1
        totalHeight = mIsExpand ? totalHeight + 1 : totalHeight;

        // Wrap-content width is the widest line plus padding and the reserved indicator space.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + getPaddingLeft() + getPaddingRight() + getHorizontalExtraPadding();
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    /**
     * Makes sure the child has MarginLayoutParams. When mChildHeight is set, it also changes a
     * negative height in those params in place before the child is measured.
     */
    private MarginLayoutParams checkChildLayoutParams(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        } else if (!checkLayoutParams(lp)) {
            lp = generateLayoutParams(lp);
            child.setLayoutParams(lp);
        }
        MarginLayoutParams result = (MarginLayoutParams) lp;
        if (result.height < 0 && mChildHeight > 0) {
            result.height = mChildHeight;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutInner(changed, l, t, r, b);
    }

    private int getLeftOffset(int line) {
        // Only the horizontal gravity bits are used, and START or END is resolved with the locale
        // direction. The offset is measured from the left padding, using that line's width from
        // mLines.
        switch (Gravity.getAbsoluteGravity(mGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK, mLayoutDirection)) {
            case Gravity.LEFT:
                return 0;
            case Gravity.CENTER_HORIZONTAL:
                // Example: width 300, no padding, indicator space 32 and line width 200 give (300
                // - 200 - 32) / 2 = 34.
                return (getWidth() - getLineWidth(line) - getPaddingLeft() - getPaddingRight() - getHorizontalExtraPadding()) / 2;
            case Gravity.RIGHT:
                return getWidth() - getLineWidth(line) - getPaddingLeft() - getPaddingRight() - getHorizontalExtraPadding();
        }
        return 0;
    }

    protected void layoutInner(boolean changed, int l, int t, int r, int b) {
        // Starting detached means views past mSkippedIndex are never re-attached and so are
        // neither drawn nor clickable.
        detachAllViewsFromParent();

        final int width = getWidth() - getPaddingLeft() - getPaddingRight() - getHorizontalExtraPadding();
        int currentLine = 0, preWidth = 0;
        int left = getPaddingLeft() + getLeftOffset(0), top = getPaddingTop();

        int count = mViews.size();
        for (int i = 0; i < count; i++) {
            View child = mViews.get(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            // The GONE check comes first, so a hidden view at the skip index is passed over rather
            // than ending the loop.
            if (mSkippedIndex != -1 && i >= mSkippedIndex) {
                break;
            }
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (null == lp) {
                break;
            }
            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            if (i != 0) preWidth += mHorizontalSpacing;
            preWidth += childWidth;

            // Replays the measure pass's wrap test with the same spacing and width, so line breaks
            // fall where mLines recorded them.
            if (preWidth > width) {
                preWidth = childWidth;
                // Reads the finished line's height from mLines before advancing, so top moves by
                // that height plus vertical spacing.
                final int lineHeight = getLineHeight(currentLine);
                currentLine++;
                left = getPaddingLeft() + getLeftOffset(currentLine);
                top += lineHeight + mVerticalSpacing;
            }

            final int cl = left + lp.leftMargin;
            final int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());

            // Spacing is added after each child, ready for the next one on the same line.
            left += childWidth + mHorizontalSpacing;
            // Re-attaches without requesting another layout, which would otherwise loop back into
            // this pass.
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Clears the label list and line state but leaves current children attached until the next
     * layout detaches them; it neither requests layout nor changes indicators.
     */
    public void reset() {
        mViews.clear();
        mLines.clear();
        mSkippedIndex = -1;
        mIsExpand = false;
        mChildHeight = 0;
        mSingleMode = false;
    }

    public boolean isMultiLines() {
        // Reflects the last measure pass: when collapsed, the capped second pass stores one line,
        // so this returns false even if the labels would wrap.
        return mLines != null && mLines.size() > 1;
    }
}
