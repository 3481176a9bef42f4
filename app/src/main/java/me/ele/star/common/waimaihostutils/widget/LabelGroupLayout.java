/*
 * Lays out label TextViews in wrapped rows and animates between a collapsed height of DEFAULT_ROW
 * rows and the full height of all rows. setLabels makes the children match the label list by
 * reusing, removing or inflating views. onMeasure counts rows to cache mSingleRowHeight and
 * mTotalHeight and reports mCurrentHeight as the height. onLayout recounts rows into mTotalRow,
 * which expandingChange and isNeedHide read, so those only act after a layout pass. Toggling runs
 * a ValueAnimator that drives mCurrentHeight and the layout params height, and the listener hears
 * of each toggle and each layout.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;

public class LabelGroupLayout extends LinearLayout {

    public static final String COMMON_TYPE = "common";
    public static final String SPECIAL_TYPE = "special";
    public static final String SPECIAL_WORD = "品牌联盟";

    /**
     * Label type codes as returned by getType(); setLabels compares against the literals "8" and
     * "9" to pick the grey border style, and every other type gets the red one.
     */
    public static final String MIAN_LOGIS = "1";
    public static final String MAN_JIAN = "2";
    public static final String FIRST_ORDER = "3";
    public static final String NEW_USER = "4";
    public static final String DISCOUNT = "5";
    public static final String TE_JIA = "6";
    public static final String COUPON_LING = "7";
    public static final String INVOICE = "8";
    public static final String INSURANCE = "9";

    public static final int EXPANDING_ANIMATION_TIME = 250;
    /**
     * Read once from XML attributes in the constructor, in pixels for the two spaces; defaults are
     * 10, 12 and 1 when an attribute is absent.
     */
    public final int RIGHT_SPACE;
    public final int ROW_SPACE;
    public final int DEFAULT_ROW;

    /**
     * Set only in onLayout, so it stays 0 until the first layout and every toggle before that is
     * ignored.
     */
    public int mTotalRow = 0;

    public TextView mInvoiceTv;

    /**
     * True from animation start until end or cancel; while true, onMeasure keeps the animator's
     * mCurrentHeight instead of recomputing it.
     */
    public boolean isAnimatorStatus = false;
    public ExpandingStatusListener mExpandingStatusListener;
    public int mCurrentHeight = 0;
    public int mTotalHeight;
    public int mSingleRowHeight;

    public ValueAnimator va;
    public boolean isExpandingStatus = false;
    public Context mContext;

    public List<ShopWelfareView.WelfareType> mLabels;

    public LabelGroupLayout(Context context) {
        this(context, null);
    }

    public LabelGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The TypedArray must be recycled after the three reads; with null attrs the defaults are
        // used.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.LabelGroupLayout);
        RIGHT_SPACE = array.getDimensionPixelSize(R.styleable.LabelGroupLayout_rightSpace, 10);
        ROW_SPACE = array.getDimensionPixelSize(R.styleable.LabelGroupLayout_rowSpace, 12);
        DEFAULT_ROW = array.getInt(R.styleable.LabelGroupLayout_defaultNum, 1);
        array.recycle();
    }

    /**
     * Flips between collapsed and expanded, doing nothing when every row already fits in
     * DEFAULT_ROW.
     */
    public void expandingChange() {

        if (mTotalRow <= DEFAULT_ROW) {
            return;
        }
        setAnimatorStatus(!isExpandingStatus);
    }

    /**
     * Null or empty input clears mLabels but returns before touching children, so the old views
     * stay on screen. For 3 existing children and 5 labels, children 0 to 2 are restyled and 2 new
     * views are inflated.
     */
    public void setLabels(List<ShopWelfareView.WelfareType> labels) {
        if (mLabels == null) {
            mLabels = new ArrayList<>();
        }
        mLabels.clear();


        if (labels == null || !Utils.hasContent(labels)) {
            return;
        }
        mLabels.addAll(labels);

        int existCount = getChildCount();
        int targetCount = mLabels.size();


        // reuse the child views that already exist
        for (int i = 0; i < Math.min(existCount, targetCount); i++) {

            View tmpView = getChildAt(i);
            ShopWelfareView.WelfareType welfare = mLabels.get(i);
            String tag = welfare != null ? welfare.getTag() : null;

            // A skipped child keeps its previous text and style, so it can still show an old
            // label.
            if (tmpView == null || !(tmpView instanceof TextView) || TextUtils.isEmpty(tag)) {
                continue;
            }

            tmpView.setTag(COMMON_TYPE);
            ((TextView) tmpView).setText(tag);
            String type = welfare.getType();

            // View.setBackground exists from API 16; older devices use setBackgroundResource with
            // the same drawables.
            if (Build.VERSION.SDK_INT >= 16) {


                if ("8".equals(type) || "9".equals(type)) {
                    tmpView.setBackground(mContext.getResources().getDrawable(R.drawable.starcommon_shoplist_market_campaign_common_textview_border));
                    ((TextView) tmpView).setTextColor(Color.parseColor("#666666"));
                } else {
                    tmpView.setBackground(mContext.getResources().getDrawable(R.drawable.starcommon_shoplist_market_campaign_manjian_textview_border));
                    ((TextView) tmpView).setTextColor(Color.parseColor("#E85953"));
                }

            } else {

                if ("8".equals(type) || "9".equals(type)) {
                    tmpView.setBackgroundResource(R.drawable.starcommon_shoplist_market_campaign_common_textview_border);
                    ((TextView) tmpView).setTextColor(Color.parseColor("#666666"));
                } else {
                    tmpView.setBackgroundResource(R.drawable.starcommon_shoplist_market_campaign_manjian_textview_border);
                    ((TextView) tmpView).setTextColor(Color.parseColor("#E85953"));
                }
            }
        }


        // Removes from the last index down so the indices still to be visited stay valid.
        if (existCount > targetCount) {
            for (int i = existCount - 1; i >= targetCount; i--) {

                View view = getChildAt(i);
                if (view != null) {
                    removeView(view);
                }

            }
        } else if (existCount < targetCount) {

            for (int i = existCount; i < targetCount; i++) {

                ShopWelfareView.WelfareType wt = mLabels.get(i);

                String tag = wt != null ? wt.getTag() : null;
                // Labels with an empty tag get no view, so the child count can end below the label
                // count.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }

                // Inflated with no parent, so the item layout's root layout attributes are dropped
                // and addView gives default LayoutParams.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.starcommon_label_group_item_layout, null);
                tv.setTag(COMMON_TYPE);
                tv.setText(tag);
                String type = wt.getType();
                if (Build.VERSION.SDK_INT >= 16) {

                    if ("8".equals(type) || "9".equals(type)) {
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.starcommon_shoplist_market_campaign_common_textview_border));
                        tv.setTextColor(Color.parseColor("#666666"));
                    } else {
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.starcommon_shoplist_market_campaign_manjian_textview_border));
                        tv.setTextColor(Color.parseColor("#E85953"));
                    }
                } else {
                    if ("8".equals(type) || "9".equals(type)) {
                        tv.setBackgroundResource(R.drawable.starcommon_shoplist_market_campaign_common_textview_border);
                        tv.setTextColor(Color.parseColor("#666666"));
                    } else {
                        tv.setBackgroundResource(R.drawable.starcommon_shoplist_market_campaign_manjian_textview_border);
                        tv.setTextColor(Color.parseColor("#E85953"));
                    }
                }

                addView(tv);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so their measured widths are valid for the row count below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int restWidth = widthSize;
        int rows = 1;


        int count = getChildCount();
        if (count <= 0) {
            mCurrentHeight = 0;
        } else {
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                // A child wider than the whole width is capped to it, so it fills a row alone
                // instead of counting as more than one.
                int w = view.getMeasuredWidth() < widthSize ? view.getMeasuredWidth() : widthSize;

                // Example with width 300, RIGHT_SPACE 10 and three 120px children: rest goes 300,
                // 170, 40; the third does not fit, so rows becomes 2 and rest restarts at 180,
                // then drops to 170.
                if (restWidth > 0 && restWidth >= w) {
                    restWidth -= w;
                } else {
                    rows += 1;
                    restWidth = widthSize - w;
                }
                restWidth -= RIGHT_SPACE;
            }



            // Every row is assumed to be as tall as the first child; with 40px children, ROW_SPACE
            // 12 and 2 rows, mTotalHeight is 92 and mSingleRowHeight for DEFAULT_ROW 1 is 40.
            int singleHeight = getChildAt(0).getMeasuredHeight();

            if (!isAnimatorStatus) {
                mSingleRowHeight = singleHeight * DEFAULT_ROW + (DEFAULT_ROW - 1) * ROW_SPACE;
                mTotalHeight = (singleHeight * rows + (rows - 1) * (ROW_SPACE));
                mCurrentHeight = isExpandingStatus ? mTotalHeight : mSingleRowHeight;
            } else {

                // Mid-animation the animator's height is kept, unless the first child now has no
                // height.
                if (singleHeight == 0) {
                    mCurrentHeight = 0;
                }
            }

        }
        // The width is always the spec size whatever its mode, and the height is always
        // mCurrentHeight, never the spec height.
        setMeasuredDimension(widthSize, mCurrentHeight);
    }

    public void setExpandingStatusListener(ExpandingStatusListener expandingStatusListener) {
        mExpandingStatusListener = expandingStatusListener;
    }

    /**
     * True only when the last layout found more rows than DEFAULT_ROW.
     */
    public boolean isNeedHide() {

        if (mTotalRow <= DEFAULT_ROW) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns to an empty collapsed state so the next setLabels and measure pass start from
     * nothing.
     */
    public void resetStatus() {

        removeAllViews();
        isAnimatorStatus = false;
        isExpandingStatus = false;
        mTotalRow = 0;
        mTotalHeight = 0;
        mSingleRowHeight = 0;
        mCurrentHeight = 0;
        if (mLabels != null) {
            mLabels.clear();
        }
        mInvoiceTv = null;
    }

    /**
     * Sets only the flag, with no animation or listener call; the next measure pass then picks the
     * total or collapsed height.
     */
    public void setExpandingStatus(boolean isExpanding) {
        isExpandingStatus = isExpanding;
    }

    public boolean getExpandingStatus() {
        return isExpandingStatus;
    }

    /**
     * The listener hears the new state before the animation starts. Cancelling the running
     * animator first and starting from mCurrentHeight lets a reversal mid-way continue from the
     * current height.
     */
    private void setAnimatorStatus(boolean isExpandingStatus) {


        this.isExpandingStatus = isExpandingStatus;

        if (mExpandingStatusListener != null) {
            mExpandingStatusListener.expandingStatusChange(isExpandingStatus);
        }

        if (va != null) {
            va.cancel();
        }


        if (isExpandingStatus) {
            va = ValueAnimator.ofInt(mCurrentHeight, mTotalHeight);
        } else {
            va = ValueAnimator.ofInt(mCurrentHeight, mSingleRowHeight);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                mCurrentHeight = height;
                // Needs the view to have layout params; the parent must re-measure, and onMeasure
                // then reports this same mCurrentHeight.
                getLayoutParams().height = height;
                requestLayout();
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimatorStatus = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimatorStatus = false;
                // Clearing va means the next toggle does not cancel an animator that has already
                // finished.
                va = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimatorStatus = false;
                va = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(EXPANDING_ANIMATION_TIME);
        va.start();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r - l;
        int offX = 0;
        int offY = 0;
        // First pass only counts rows and gives each child a zero rect, so any child the second
        // pass does not place stays invisible.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int w = view.getMeasuredWidth() < width ? view.getMeasuredWidth() : width;
            // Unlike onMeasure, this wraps whenever the row would exceed the width, so the two row
            // counts can differ.
            if (offX + w > width) {
                offX = w;
                offY += 1;
            } else {
                offX += w;
            }
            offX += RIGHT_SPACE;
            view.layout(0, 0, 0, 0);
        }
        mTotalRow = offY + 1;

        offX = 0;
        offY = 0;
        // The invoice path runs only when collapsed, with more than one row and an invoice view
        // set.
        if (mTotalRow > 1 && mInvoiceTv != null && !isExpandingStatus) {

            // collapsed: lay out a single row and keep room for the invoice label at its end
            int invoiceWidth = mInvoiceTv.getMeasuredWidth();
            int invoiceHeight = mInvoiceTv.getMeasuredHeight();
            boolean hasSalson = false;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int w = view.getMeasuredWidth() < width ? view.getMeasuredWidth() : width;
                int h = view.getMeasuredHeight();


                // Room for the invoice plus one space is held back until a child tagged
                // SPECIAL_TYPE is placed; after that the full width is allowed.
                int targetWidth = hasSalson ? width : width - RIGHT_SPACE - invoiceWidth;

                if (offX + w <= targetWidth) {

                    view.layout(offX, 0, offX + w, h);
                    offX += w;
                    offX += RIGHT_SPACE;
                    if (SPECIAL_TYPE.equals((String) view.getTag())) {
                        hasSalson = true;
                    }
                } else {

                    // The first child that does not fit ends the single row; it and every later
                    // child keep their zero rect, and its height is used for the invoice.
                    invoiceHeight = h;
                    break;
                }
            }

            // Once a SPECIAL_TYPE child is placed, the invoice view is not laid out in this pass.
            if (!hasSalson) {

                mInvoiceTv.layout(offX, 0, offX + invoiceWidth, invoiceHeight);
            }
        } else {


            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int w = view.getMeasuredWidth() < width ? view.getMeasuredWidth() : width;
                int h = view.getMeasuredHeight();

                // currentY is the bottom of the row, using this child's height for every row: with
                // h 40 and ROW_SPACE 12, row 0 ends at 40 and row 1 at 92, as in mTotalHeight.
                int currentY = offY * (ROW_SPACE + h) + h;
                if (offX + w > width) {
                    offX = w;
                    offY += 1;
                    currentY = offY * (ROW_SPACE + h) + h;
                } else {
                    offX += w;
                }
                // offX has already moved to this child's right edge, so the left edge is offX
                // minus w.
                view.layout(offX - w, currentY - h, offX, currentY);
                offX += RIGHT_SPACE;
            }
        }



        // Runs after every layout, so the listener can read the fresh mTotalRow or isNeedHide.
        if (mExpandingStatusListener != null) {
            mExpandingStatusListener.layoutChange();
        }
    }

    /**
     * Callbacks for toggles from expandingChange and for every finished layout pass.
     */
    public interface ExpandingStatusListener {
        void expandingStatusChange(boolean isExpanding);

        void layoutChange();
    }
}
