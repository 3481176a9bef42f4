/*
 * Renders the entries of a RecommendTextVO as small styled labels in a single-row flow layout.
 * update hides the layout when there are no entries; otherwise it rebuilds one TextView per entry,
 * with quotation-mark icons around it when the entry asks for them.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.base.util.DimensUtils;
import me.ele.base.utils.DpUtils;
import me.ele.base.util.ViewUtils;
import me.ele.component.widget.FlowLayout2;
import me.ele.newretail.R;
import me.ele.newretail.vo.RecommendTextVO;

public class RecommendTextLayout extends FlowLayout2 {

    public RecommendTextLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so the row limit and spacing apply whether the
     * view is created in code or from XML.
     */
    public RecommendTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMaxRows(1);
        setChildSpacing(DpUtils.dpToPxInt(4));
    }

    public void update(RecommendTextVO recommendTextVO) {
        // recommendTextVO must not be null; an empty one hides the layout and leaves its existing
        // children in place.
        if (recommendTextVO.size() == 0) {
            setVisibility(GONE);
        } else {
            setTextVO(recommendTextVO);
            setVisibility(VISIBLE);
        }
    }

    private void setTextVO(RecommendTextVO recommendTextVO) {
        // Old labels are removed first so that repeated updates do not pile up views.
        removeAllViews();
        for (int i = 0; i < recommendTextVO.size(); ++i) {
            final RecommendTextVO.TextVO textVO = recommendTextVO.get(i);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView subView = generateSubRecommend();
            String text = textVO.getText();

            boolean hasQuote = textVO.hasQuote();
            // The left and right quote icons appear only together, driven by hasQuote; passing
            // null leaves that side empty.
            subView.setCompoundDrawablesWithIntrinsicBounds(hasQuote ? DimensUtils.getDrawable(R.drawable.newretail_sp_icon_left_quotation) : null,
                    null, hasQuote ?
                    DimensUtils.getDrawable(R.drawable.newretail_sp_icon_right_quotation) : null, null);
            subView.setText(text);
            subView.setLayoutParams(params);
            subView.setVisibility(View.VISIBLE);
            addView(subView);
        }
    }

    /**
     * Builds one label with 4 dp of side padding and 1 dp of vertical padding, centred 10 sp text
     * in a fixed opaque colour, and a drawable background.
     */
    private TextView generateSubRecommend() {
        TextView subView = new TextView(getContext());
        subView.setPadding(DpUtils.dpToPxInt(4), DpUtils.dpToPxInt(1), DpUtils.dpToPxInt(4), DpUtils
                .dpToPxInt(1));
        subView.setGravity(Gravity.CENTER);
        subView.setTextSize(10);
        subView.setTextColor(0xfffe7100);
        ViewUtils.setBackground(subView, DimensUtils.getDrawable(R.drawable.newretail_sp_background_shop_cell_recommend));
        return subView;
    }

}
