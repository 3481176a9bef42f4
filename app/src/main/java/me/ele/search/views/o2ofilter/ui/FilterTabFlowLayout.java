/*
 * Wraps its children into rows from left to right and then places those rows by alignment and
 * direction. Every child gets the same four margins, which come from styled attributes or
 * setChildrenMargin and replace any margins of its own. measureChild walks the visible children,
 * starts a new row when the next child plus the right padding would pass the width, and stores
 * each child's row index, row top and left offset in the custom LayoutParams. onMeasure runs that
 * pass and, when a RowLayoutListener is set, reports every child and measures again. onLayout
 * repeats the wrapping against the measured width, then shifts or mirrors whole rows for right,
 * center or reversed placement.
 */
package me.ele.search.views.o2ofilter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class FilterTabFlowLayout extends ViewGroup {
    private static transient IpChange $ipChange;

    /**
     * Values for flow_align, read from the flow_align attribute or passed to setFlowAlign.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;

    /**
     * Pixel margins applied to every child on each measure and layout pass, replacing the child's
     * own margins.
     */
    protected int horizontal_leftmargin = 20;
    protected int horizontal_rightmargin = 20;
    protected int vertical_topmargin = 20;
    protected int vertical_bottommargin = 20;
    private int flow_align = ALIGN_LEFT;
    private boolean reverse = false;

    /**
     * When non-null, onMeasure measures twice and reports each child to it between the two passes.
     */
    private RowLayoutListener mOnRowLayoutListener;

    /**
     * When true, an AT_MOST width spec also makes the view take the full spec width, as EXACTLY
     * does.
     */
    protected boolean isRespectMatchParentForWidth = false;

    static {
        ReportUtil.addClassCallTime(661602533);
    }

    public FilterTabFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2OFlowLayout);
        flow_align = a.getInt(R.styleable.O2OFlowLayout_flow_align, ALIGN_LEFT);
        horizontal_leftmargin = a.getDimensionPixelSize(R.styleable.O2OFlowLayout_horizontal_leftmargin, 20);
        // When an attribute is absent, the right margin falls back to 2 px and the bottom margin
        // to 0, not to the fields' 20.
        horizontal_rightmargin = a.getDimensionPixelSize(R.styleable.O2OFlowLayout_horizontal_rightmargin, 2);
        vertical_topmargin = a.getDimensionPixelSize(R.styleable.O2OFlowLayout_vertical_topmargin, 20);
        vertical_bottommargin = a.getDimensionPixelSize(R.styleable.O2OFlowLayout_vertical_bottommargin, 0);
        a.recycle();
    }

    public void setOnLayoutListener(final RowLayoutListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30033")) {
            ipChange.ipc$dispatch("30033", new Object[]{this, listener});
        } else {
            this.mOnRowLayoutListener = listener;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30018")) {
            ipChange.ipc$dispatch("30018", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            // The first pass fills in each child's rowIndex, which the listener loop below passes
            // on.
            measureChild(widthMeasureSpec, heightMeasureSpec);
            if (mOnRowLayoutListener != null) {
                final int N = getChildCount();
                for (int i = 0; i < N; i++) {
                    final View v = getChildAt(i);
                    // A GONE child is skipped by the measure pass, so it keeps whatever rowIndex
                    // an earlier pass gave it.
                    final LayoutParams lp = (LayoutParams) v.getLayoutParams();
                    if (lp != null) {
                        onNewRow(lp.rowIndex, v, i);
                    }
                }
                // Measures again after the listener has seen every child, so the final size
                // reflects anything the listener changed.
                measureChild(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Measures and wraps the children in one walk, collecting the current row in tmpViews and
     * giving its views their row geometry when the row closes.
     */
    protected void measureChild(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29987")) {
            ipChange.ipc$dispatch("29987", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            final int count = getChildCount();
            List<View> tmpViews = new ArrayList<>();

            int paddBottom = getPaddingBottom();
            int paddLeft = getPaddingLeft();
            int paddRgiht = getPaddingRight();
            int paddTop = getPaddingTop();

            int currentWidth = paddLeft;
            int currentHeight = paddTop;

            int rowHeight = 0;

            //actual width
            int width = 0;

            int rowIndex = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // GONE children take no space and get no row, while INVISIBLE ones still take
                // their place in a row.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                // Calls the three-argument ViewGroup overload, which measures the child against
                // this view's spec minus its padding.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Margins are overwritten on every pass, so the four fields are the only margins
                // that count.
                params.leftMargin = horizontal_leftmargin;
                params.rightMargin = horizontal_rightmargin;
                params.topMargin = vertical_topmargin;
                params.bottomMargin = vertical_bottommargin;

                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

                int lineWidth = currentWidth + childWidth;

                // Example: width 300, padding 10 on each side, margins 20 and 2, children 100
                // wide, so each takes 122. The first child ends at 132 and the second at 254, but
                // the third would reach 376, plus 10 padding, which passes 300, so it wraps.
                if (lineWidth + paddRgiht > sizeWidth) {
                    //assign row geometry to the views of the finished row
                    for (int j = 0; j < tmpViews.size(); j++) {
                        View v = tmpViews.get(j);
                        LayoutParams vLp = (LayoutParams) v.getLayoutParams();
                        vLp.rowHeight = rowHeight;
                        vLp.rowTop = currentHeight;
                        // Example: rowTop 10 and rowHeight 60 give rowCenter 40, so a child 30
                        // tall gets top 25, centered in its row.
                        vLp.rowCenter = vLp.rowTop + vLp.rowHeight / 2;
                        vLp.top = vLp.rowCenter - v.getMeasuredHeight() / 2;
                        // If the very first child is already too wide, this closes an empty row,
                        // so that child gets row index 1 and later rows count on from there.
                        vLp.rowIndex = rowIndex;
                        v.setLayoutParams(vLp);
                    }
                    tmpViews.clear();

                    width = Math.max(currentWidth + paddRgiht, childWidth);

                    currentWidth = paddLeft;
                    currentHeight += rowHeight;

                    rowHeight = childHeight;

                    // The wrapping child starts the new row just inside the left padding, after
                    // its left margin.
                    params.left = paddLeft + params.leftMargin;

                    child.setLayoutParams(params);

                    currentWidth += childWidth;
                    rowIndex++;
                } else {
                    // Works out to the old currentWidth plus the left margin. In the example the
                    // first child gets left 30 and the second 152.
                    params.left = currentWidth + childWidth - child.getMeasuredWidth() - params.rightMargin;
                    child.setLayoutParams(params);
                    currentWidth = lineWidth;
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                tmpViews.add(child);
            }

            // The last row has no later child to close it, so its geometry is set here.
            if (!tmpViews.isEmpty()) {
                //assign row geometry to the views of the last row
                for (int i = 0; i < tmpViews.size(); i++) {
                    View v = tmpViews.get(i);
                    if (v.getVisibility() != View.GONE) {
                        LayoutParams vLp = (LayoutParams) v.getLayoutParams();
                        vLp.rowHeight = rowHeight;
                        vLp.rowTop = currentHeight;
                        vLp.rowCenter = vLp.rowTop + vLp.rowHeight / 2;
                        vLp.top = vLp.rowCenter - v.getMeasuredHeight() / 2;
                        vLp.rowIndex = rowIndex;
                        v.setLayoutParams(vLp);
                    }
                }

                width = Math.max(width, currentWidth);
                // Row heights include the top and bottom margins, so the content height is the sum
                // of the row heights plus top and bottom padding.
                currentHeight += rowHeight + paddBottom;
            }

            if (this.isRespectMatchParentForWidth) {
                if (modeWidth == MeasureSpec.EXACTLY || modeWidth == MeasureSpec.AT_MOST) {
                    width = sizeWidth;
                }
            } else if (modeWidth == MeasureSpec.EXACTLY) {
                width = sizeWidth;
            }

            // Unless the height spec is EXACTLY, the view asks for the full wrapped height, even
            // past an AT_MOST limit.
            int height = currentHeight;
            if (modeHeight == MeasureSpec.EXACTLY) {
                height = sizeHeight;
            }
            setMeasuredDimension(width, height);
        }
    }

    private void onNewRow(int rowIndex, View newLineView, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30023")) {
            ipChange.ipc$dispatch("30023", new Object[]{this, rowIndex, newLineView, index});
        } else {
            if (mOnRowLayoutListener != null) {
                mOnRowLayoutListener.onRowLayout(rowIndex, newLineView, index);
            }
        }
    }

    public interface RowLayoutListener {
        void onRowLayout(int rowIndex, View newLineView, int index);
    }

    /**
     * Kept as a field and cleared on each layout pass. It holds the children of the row that is
     * still waiting to be shifted.
     */
    ArrayList<View> tmpRowViews = new ArrayList<>();

    /**
     * Redoes the row pass against getMeasuredWidth, so rows follow the final width rather than the
     * spec. Children are placed at rowTop, so the top margin only adds row spacing and the
     * computed top is not used here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29999")) {
            ipChange.ipc$dispatch("29999", new Object[]{this, changed, l, t, r, b});
        } else {
            final int count = getChildCount();
            List<View> tmpViews = new ArrayList<>();

            int paddLeft = getPaddingLeft();
            int paddRgiht = getPaddingRight();
            int paddTop = getPaddingTop();

            int currentWidth = paddLeft;
            int currentHeight = paddTop;

            int rowHeight = 0;

            int rowIndex = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.leftMargin = horizontal_leftmargin;
                params.rightMargin = horizontal_rightmargin;
                params.topMargin = vertical_topmargin;
                params.bottomMargin = vertical_bottommargin;

                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

                int lineWidth = currentWidth + childWidth;

                // Uses the same wrap test as measureChild, but against the measured width.
                if (lineWidth + paddRgiht > getMeasuredWidth()) {
                    //assign row geometry to the views of the finished row
                    for (int j = 0; j < tmpViews.size(); j++) {
                        View v = tmpViews.get(j);
                        LayoutParams vLp = (LayoutParams) v.getLayoutParams();
                        vLp.rowHeight = rowHeight;
                        vLp.rowTop = currentHeight;
                        vLp.rowCenter = vLp.rowTop + vLp.rowHeight / 2;
                        vLp.top = vLp.rowCenter - v.getMeasuredHeight() / 2;
                        vLp.rowIndex = rowIndex;
                        v.setLayoutParams(vLp);
                    }
                    tmpViews.clear();

                    currentWidth = paddLeft;
                    currentHeight += rowHeight;

                    rowHeight = childHeight;

                    params.left = paddLeft + params.leftMargin;

                    child.setLayoutParams(params);

                    currentWidth += childWidth;
                    rowIndex++;
                } else {
                    params.left = currentWidth + childWidth - child.getMeasuredWidth() - params.rightMargin;
                    child.setLayoutParams(params);
                    currentWidth = lineWidth;
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                tmpViews.add(child);
            }

            if (!tmpViews.isEmpty()) {
                //assign row geometry to the views of the last row
                for (int i = 0; i < tmpViews.size(); i++) {
                    View v = tmpViews.get(i);
                    if (v.getVisibility() != View.GONE) {
                        LayoutParams vLp = (LayoutParams) v.getLayoutParams();
                        vLp.rowHeight = rowHeight;
                        vLp.rowTop = currentHeight;
                        vLp.rowCenter = vLp.rowTop + vLp.rowHeight / 2;
                        vLp.top = vLp.rowCenter - v.getHeight() / 2;
                        vLp.rowIndex = rowIndex;
                        v.setLayoutParams(vLp);
                    }
                }
            }

            tmpRowViews.clear();

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Reverse with right alignment mirrors each child at once. Example: width 300,
                // left 30 and child width 100 place it from 170 to 270.
                if (reverse && flow_align != ALIGN_LEFT && flow_align != ALIGN_CENTER) {
                    child.layout(getMeasuredWidth() - lp.left - child.getMeasuredWidth(), lp.rowTop,
                            getMeasuredWidth() - lp.left, lp.rowTop + child.getMeasuredHeight());
                } else if (!reverse && flow_align != ALIGN_RIGHT && flow_align != ALIGN_CENTER) {
                    child.layout(lp.left, lp.rowTop,
                            lp.left + child.getMeasuredWidth(), lp.rowTop + child.getMeasuredHeight());
                } else {
                    // buffer the row and shift it once the next row starts
                    LayoutParams rowLp;
                    if (!tmpRowViews.isEmpty()) {
                        View rowV = tmpRowViews.get(tmpRowViews.size() - 1);
                        rowLp = (LayoutParams) rowV.getLayoutParams();
                        if (lp.rowIndex > rowLp.rowIndex) {
                            // realWidth is the right edge of the finished row, including its last
                            // child's right margin.
                            int realWidth = rowLp.left + rowLp.rightMargin + rowV.getMeasuredWidth();
                            // sp is the free space left before the right padding. Example: width
                            // 300, right padding 10 and realWidth 254 give 36.
                            int sp = getMeasuredWidth() - getPaddingRight() - realWidth;

                            if (flow_align != ALIGN_RIGHT) {
                                if (flow_align == ALIGN_CENTER) {
                                    if (reverse) {
                                        // For reverse center, 36 becomes (int)(-17.5) = -17,
                                        // because the cast truncates toward zero. Subtracting it
                                        // below moves the row right by 17.
                                        sp = (int) (-sp / 2.0 + 0.5);
                                    } else {
                                        // For plain center, 36 becomes (int)(18.5) = 18, so the
                                        // row moves right by 18.
                                        sp = (int) (sp / 2.0 + 0.5);
                                    }
                                } else {
                                    // Left alignment and any value other than the three constants
                                    // leave the row unshifted.
                                    sp = 0;
                                }
                            }

                            for (View trv : tmpRowViews) {
                                LayoutParams lpr = (LayoutParams) trv.getLayoutParams();
                                if (reverse) {
                                    // Mirrors the row inside its own extent 0..realWidth, then
                                    // applies the shift. A child at left 30 and 100 wide lands at
                                    // 124..224 before the shift.
                                    trv.layout(realWidth - lpr.left - trv.getMeasuredWidth() - sp, lpr.rowTop,
                                            realWidth - lpr.left - sp, lpr.rowTop + trv.getMeasuredHeight());
                                } else {
                                    trv.layout(lpr.left + sp, lpr.rowTop,
                                            lpr.left + trv.getMeasuredWidth() + sp, lpr.rowTop + trv.getMeasuredHeight());
                                }
                            }
                            tmpRowViews.clear();
                        }
                    }
                    tmpRowViews.add(child);
                }
            }

            // The last buffered row has no following row to flush it, so it is placed here.
            if (!tmpRowViews.isEmpty()) {
                View lastV = tmpRowViews.get(tmpRowViews.size() - 1);
                LayoutParams lp = (LayoutParams) lastV.getLayoutParams();
                int realWidth = lp.left + lp.rightMargin + lastV.getMeasuredWidth();

                if (reverse && flow_align != ALIGN_LEFT && flow_align != ALIGN_CENTER) {
                    for (View trv : tmpRowViews) {
                        LayoutParams lpr = (LayoutParams) trv.getLayoutParams();
                        trv.layout(getMeasuredWidth() - lpr.left - trv.getMeasuredWidth(), lpr.rowTop,
                                getMeasuredWidth() - lpr.left, lpr.rowTop + trv.getMeasuredHeight());
                    }
                } else {
                    // Unlike the buffered rows above, right alignment and any unknown value keep
                    // the full free space here, and reverse center keeps a positive half that is
                    // added below.
                    int sp = getMeasuredWidth() - getPaddingRight() - realWidth;
                    if (flow_align == ALIGN_LEFT) {
                        sp = 0;
                    } else if (flow_align == ALIGN_CENTER) {
                        if (reverse) {
                            sp = (int) (sp / 2.0 + 0.5);
                        } else {
                            sp = (int) (sp / 2.0 + 0.5);
                        }
                    }
                    for (View trv : tmpRowViews) {
                        LayoutParams lpr = (LayoutParams) trv.getLayoutParams();
                        if (reverse) {
                            trv.layout(realWidth - lpr.left - trv.getMeasuredWidth() + sp, lpr.rowTop,
                                    realWidth - lpr.left + sp, lpr.rowTop + trv.getMeasuredHeight());
                        } else {
                            trv.layout(lpr.left + sp, lpr.rowTop,
                                    lpr.left + trv.getMeasuredWidth() + sp, lpr.rowTop + trv.getMeasuredHeight());
                        }
                    }
                }

                tmpRowViews.clear();
            }
        }
    }

    /**
     * Arguments come in left, top, right, bottom order. The values apply from the next measure
     * pass, since this method does not request one.
     */
    public void setChildrenMargin(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30027")) {
            ipChange.ipc$dispatch("30027", new Object[]{this, left, top, right, bottom});
        } else {
            horizontal_leftmargin = left;
            horizontal_rightmargin = right;
            vertical_topmargin = top;
            vertical_bottommargin = bottom;
        }
    }

    /**
     * Stored only. It takes effect at the next layout, which this method does not request.
     */
    public void setFlowAlign(int flow_align) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30031")) {
            ipChange.ipc$dispatch("30031", new Object[]{this, flow_align});
        } else {
            this.flow_align = flow_align;
        }
    }

    /**
     * Reverse mirrors rows horizontally. With left or center alignment the rows are buffered and
     * mirrored inside their own width, and with right alignment they are mirrored against the
     * view's width.
     */
    public void setReverse(boolean reverse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30035")) {
            ipChange.ipc$dispatch("30035", new Object[]{this, reverse});
        } else {
            this.reverse = reverse;
        }
    }

    /**
     * The generate and check overrides give every child this class's LayoutParams, which the
     * measure and layout passes cast to without checking.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29982")) {
            return (LayoutParams) ipChange.ipc$dispatch("29982", new Object[]{this, attrs});
        } else {
            return new LayoutParams(getContext(), attrs);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29977")) {
            return (LayoutParams) ipChange.ipc$dispatch("29977", new Object[]{this});
        } else {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29986")) {
            return (LayoutParams) ipChange.ipc$dispatch("29986", new Object[]{this, p});
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29975")) {
            return (Boolean) ipChange.ipc$dispatch("29975", new Object[]{this, p});
        } else {
            return p instanceof LayoutParams;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {

        static {
            ReportUtil.addClassCallTime(557757135);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Written by the row passes. rowIndex counts rows, rowTop is the row's y, rowHeight
         * includes the vertical margins, and left is the child's x before any alignment shift.
         */
        public int rowCenter;
        public int rowTop;
        public int rowHeight;
        public int rowIndex;
        public int spareD;
        public int top;
        public int spareC;
        public int left;
    }
}
