/*
 * Shows a row of small tag labels built from a TagList, and hides itself when the list is empty.
 * update chooses the visibility and hands non-empty lists to setTextVO, which replaces all
 * children with one TextView per tag, each styled by generateSubRecommend. Tags whose isEnabled is
 * true get quotation icons on both sides.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.vo.home.TagList;

public class RecommendTextLayout extends FlowLayout {

    public RecommendTextLayout(Context context) {
        this(context, null);
    }

    public RecommendTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors share this setup: a one-line limit and a 4dp gap between tags.
        setMaxLineCount(1);
        setHorizontalSpacing(ScreenUtil2.dpToPxRounded(4));
    }

    public void update(TagList textVOs) {
        // An empty list only hides the view. Children from an earlier update are left in place,
        // just not shown.
        if (textVOs.count() == 0) {
            setVisibility(GONE);
        } else {
            setTextVO(textVOs);
            setVisibility(VISIBLE);
        }
    }

    private void setTextVO(TagList tagList) {
        // Clearing first makes a repeated update rebuild the row instead of appending to it.
        removeAllViews();
        for (int i = 0; i < tagList.count(); i++) {
            TagList.Tag2 tag = tagList.getTag(i);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tv = generateSubRecommend();
            String text = tag.getText();
            boolean isFocused = tag.isEnabled();
            // Only enabled tags get the left and right quotation icons; null leaves that side
            // without a drawable.
            tv.setCompoundDrawablesWithIntrinsicBounds(isFocused ? ResourceHelper.getDrawable(R.drawable.sp_icon_left_quotation) : null, null,
                    isFocused ? ResourceHelper.getDrawable(R.drawable.sp_icon_right_quotation) : null, null);

            tv.setText(text);
            tv.setLayoutParams(layoutParams);
            tv.setVisibility(VISIBLE);

            addView(tv);
        }
    }

    private TextView generateSubRecommend() {
        TextView textView = new TextView(getContext());
        textView.setPadding(ScreenUtil2.dpToPxRounded(4), ScreenUtil2.dpToPxRounded(1), ScreenUtil2.dpToPxRounded(4), ScreenUtil2.dpToPxRounded(1));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(10);
        // The leading 0xff alpha byte makes the color fully opaque.
        textView.setTextColor(0xfffe7100);
        ViewUtils4.setBackground(textView, ResourceHelper.getDrawable(R.drawable.sp_background_shop_cell_recommend));
        return textView;
    }


}
