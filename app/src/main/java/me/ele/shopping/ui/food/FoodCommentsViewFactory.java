/*
 * Inflates the food comments section without attaching it to the parent and fills it from the
 * recommendation count. With no recommendations it shows the empty-state view and makes the count
 * text a plain, unclickable label. Otherwise it builds a heading from a 16-size title and an
 * optional 13-size satisfaction piece, then shows the count text.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.ele.ResourceUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.OrderComment;

public class FoodCommentsViewFactory {
    public static final int LABEL_COUNT = 5;

    public static ViewGroup createCommentsView(Context context, ViewGroup parent, String titleText, @NonNull List<OrderComment> foodComments, int satisfyRate, int recommendRateCount, View.OnClickListener listener) {
        ViewGroup commentsLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sp_layout_food_comments, parent, false);
        TextView commentNumText = (TextView) commentsLayout.findViewById(R.id.food_comment_num);
        commentNumText.setOnClickListener(listener);

        // A count of zero leaves nothing to open, so the compound drawables are cleared and
        // clicking is turned off, even though the listener was set just above.
        if (recommendRateCount == 0) {
            commentsLayout.findViewById(R.id.no_comment_view).setVisibility(View.VISIBLE);
            commentNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            commentNumText.setClickable(false);
        } else {
            SpanTextView labelText = (SpanTextView) commentsLayout.findViewById(R.id.food_comment_label);
            int labelTextColor = ResourceUtils.getColor(R.color.color_333);
            labelText.addPiece(SpanTextView.newPiece(ResourceUtils.getString(R.string.sp_food_comment)).textSize(16).textColor(labelTextColor));
            // A rate of 0 leaves out the bracketed piece; a rate of 95 adds a smaller "(…)" piece
            // formatted with 95 after the title.
            if (satisfyRate != 0) {
                labelText.addPiece(SpanTextView.newPiece("(" + ResourceUtils.getString(R.string.sp_satisfy_rate_type, satisfyRate) + ")").textSize(13).textColor(labelTextColor));
            }
            // The pieces added above only appear on screen once display() is called.
            labelText.display();

            commentNumText = (TextView) commentsLayout.findViewById(R.id.food_comment_num);
            commentNumText.setText(ResourceUtils.getString(R.string.sp_food_comment_num, recommendRateCount));
        }
        return commentsLayout;
    }
}
