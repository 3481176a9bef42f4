/*
 * Builds one row of discount labels: up to five left labels separated by thin dividers, plus an
 * optional main label pinned to the right, all inside a rounded, stroked background. setTagCOList
 * must run first; it sets djTag from the main tag's colors, then adds children in order: label,
 * divider, label, …, right divider, right label. onMeasure reserves width for the right label
 * before the others and hides whatever overflows. onLayout places the right label against the
 * right padding and stacks the rest from the left, vertically centered.
 */
package me.ele.cart.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import com.lorradex.util.ColorParser;
import me.ele.cart.view.tag.DjTagView;
import me.ele.service.shopping.model.TagCO;

//智能满减标签容器，同时完成stroke和textColor。
public class IntelligentDiscountTagContainer extends ViewGroup {
    private static final int LEFTTAGCO_MAX_NUM = 5;

    private static final float LEFT_LINE_HEIGHT = 9.0f;
    private final int PADDING_LEFT_RIGHT = 4;
    private TagCO mainTag;
    private TextView rightTextView;
    private DjTagView.TagData djTag;
    private View rightLineView;

    /**
     * Copy of the left tags actually shown, capped at LEFTTAGCO_MAX_NUM.
     */
    private List<TagCO> lefTagCOList = new ArrayList<>();
    private int leftTagCONum = 0;

    private float FONT_SIZE = 10.0f;

    public IntelligentDiscountTagContainer(Context context) {
        super(context);
    }

    public IntelligentDiscountTagContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0, height = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        // The right label is measured first so that it keeps its place and the left labels give
        // way when space runs short.
        if (rightTextView != null && rightTextView.getVisibility() != GONE) {
            int w = rightTextView.getMeasuredWidth();
            int h = rightTextView.getMeasuredHeight();
            height = h > 0 ? h : 0;
            width += w;
            if (width > widthSize) {
                rightTextView.setVisibility(GONE);
                width -= w;
            }
        }

        // Children are added in display order, so this walk fills the row left to right. After one
        // overflow, a later and narrower child can still fit, because the overflowing width is
        // subtracted back out.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == rightTextView) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }
            height = h > height ? h : height;

            width += w;
            if (width > widthSize) {
                // 放不下时隐藏该标签及其前面的分隔线
                if (i > 0) {
                    // Only dividers carry a tag, so this hides the divider before the dropped
                    // label and leaves a label that happens to sit there visible.
                    View childThrow = getChildAt(i - 1);
                    if (childThrow.getTag() != null) {
                        childThrow.setVisibility(GONE);
                    }
                }
                child.setVisibility(GONE);
                width -= w;
            }
        }
        width += getPaddingLeft();
        width += getPaddingRight();
        height += getPaddingTop();
        height += getPaddingBottom();

        // In EXACTLY mode the given size wins; otherwise the summed width and the tallest child,
        // plus padding, are used.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int lPadding = getPaddingLeft();
        int rPadding = getPaddingRight();

        // Right edge for the main label. With r-l=200 and right padding 10, rLimit is 190, so a
        // 60px label spans 130 to 190.
        int rLimit = (r - l) - rPadding;

        int viewH = b - t;

        int count = getChildCount();

        if (rightTextView != null && rightTextView.getVisibility() != GONE) {
            int l_ = rightTextView.getMeasuredWidth();
            int h_ = rightTextView.getMeasuredHeight();
            // Centers vertically. With viewH=30 and h=14, top is 8.
            int top_ = (viewH - h_) / 2;
            rightTextView.layout(rLimit - l_, top_, rLimit, top_ + h_);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == rightTextView) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }
            int tWithPadding = (viewH - h) / 2;

            int t_ = tWithPadding;

            if (child == rightLineView) {
                //rightLineView 纵向铺满container
                rightLineView.layout(lPadding, 0, lPadding + w, viewH);
            } else {
                child.layout(lPadding, t_, lPadding + w, t_ + h);
            }
            // Advances the x cursor only for visible children, so hidden labels leave no gaps.
            lPadding = lPadding + w;
        }
    }

    public void setTagCOList(TagCO mainTag, List<TagCO> lefTagCOList) {
        this.mainTag = mainTag;

        // Must run before the loop, because djTag (and its textColor) is created here and read
        // below.
        setBackgroundStyle(mainTag);

        // With 7 input tags, 5 labels and 4 dividers are added.
        leftTagCONum = Math.min(lefTagCOList.size(), LEFTTAGCO_MAX_NUM);

        this.lefTagCOList.clear();

        for (int i = 0; i < leftTagCONum; i++) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setText(lefTagCOList.get(i).text);
            //公用color的数据结构
            textView.setTextColor(ColorParser.parseColor(djTag.textColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
            textView.setPadding(dipToPixels(PADDING_LEFT_RIGHT), 0, dipToPixels(PADDING_LEFT_RIGHT), 0);
            if (i > 0) {
                View lineView = new View(getContext());
                lineView.setTag("lineView");
                lineView.setBackgroundColor(ColorParser.parseColor(djTag.textColor));
                // The divider is 1px wide and 9dp tall, and is added only between labels, never
                // before the first.
                addView(lineView, 1, dipToPixels(LEFT_LINE_HEIGHT));
            }
            addView(textView);
            // Only the shown tags are copied; the caller's list is left unchanged.
            this.lefTagCOList.add(lefTagCOList.get(i));
        }

        // The right divider and label are created only when the main text is non-empty, and the
        // divider only when left labels exist to separate.
        if (StringUtils2.isNotEmpty(mainTag.text)) {
            if (leftTagCONum > 0) {
                rightLineView = new View(getContext());
                rightLineView.setBackgroundColor(ColorParser.parseColor(djTag.textColor));
                // Added at 1x1 px; onLayout stretches it to the container's full height.
                addView(rightLineView, 1, 1);
            }
            rightTextView = new TextView(getContext());
            rightTextView.setSingleLine();
            rightTextView.setText(mainTag.text);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
            rightTextView.setTextColor(ColorParser.parseColor(djTag.textColor));
            rightTextView.setPadding(dipToPixels(PADDING_LEFT_RIGHT), 0, dipToPixels(PADDING_LEFT_RIGHT), 0);
            addView(rightTextView);
        }
    }

    private int dipToPixels(float dipValue) {
        // Rounds to the nearest pixel. At density 1.5, 9dp gives 13.5+0.5, which truncates to 14.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getContext().getResources().getDisplayMetrics()) + 0.5);
    }

    private void setBackgroundStyle(TagCO tag) {
        djTag = new DjTagView.TagData();
        djTag.strokeColor = tag.border;
        djTag.strokeWidth = 1;
        djTag.cornerRadius = dipToPixels(4);
        djTag.textColor = tag.color;

        GradientDrawable drawable = null;
        Drawable background = getBackground();
        // mutate() lets the existing background be changed without affecting other users of the
        // same drawable state.
        if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable) background.mutate();
        } else {
            drawable = new GradientDrawable();
        }
        // The stroke is 1 raw pixel and is drawn only when the tag has a border color; corners are
        // rounded either way.
        if (!TextUtils.isEmpty(djTag.strokeColor)) {
            drawable.setStroke(djTag.strokeWidth, ColorParser.parseColor(djTag.strokeColor));
        }
        drawable.setCornerRadius(djTag.cornerRadius);

        setBackground(drawable);
    }
}
