/*
 * Builds the food comment section from its layout and returns it unattached. The comment-count
 * text always receives the click listener. With zero comments the section shows an empty-state
 * view and its count text stops acting as a link. Otherwise it shows a styled title with an
 * optional satisfaction rate, plus a formatted comment count.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.OrderComment;

public class FoodCommentViews {
    static {
        ReportUtil.addClassCallTime(-1072894848);
    }

    private static transient IpChange $ipChange;
    public static final int MAX_VISIBLE_TAGS = 5;

    public static ViewGroup createCommentView(Context context, ViewGroup parentView, String actTag, @NonNull List<OrderComment> commentList, int totalSatisfyPercent, int commentNum, View.OnClickListener commentListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7191")) {
            return (ViewGroup) ipChange.ipc$dispatch("7191", new Object[]{context, parentView, actTag, commentList, Integer.valueOf(totalSatisfyPercent), Integer.valueOf(commentNum), commentListener});
        }
        // The inflated layout uses parentView only for layout parameters and is not attached, so
        // the caller must add the returned root itself.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sp_layout_food_comments, parentView, false);
        TextView tvCommentNum = (TextView) root.findViewById(R.id.food_comment_num);
        tvCommentNum.setOnClickListener(commentListener);
        // When there are no comments, the compound drawables are cleared and clicks are disabled,
        // so the listener set above never fires. The early return leaves the label and the count
        // text unset.
        if (commentNum == 0) {
            root.findViewById(R.id.no_comment_view).setVisibility(View.VISIBLE);
            tvCommentNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvCommentNum.setClickable(false);
            return root;
        }
        SpanTextView tvCommentLabel = (SpanTextView) root.findViewById(R.id.food_comment_label);
        int textColor = ResourceUtil.getColor(R.color.color_333);
        // The title piece is always added at 16sp. Its colour is shared with the optional rate
        // piece.
        tvCommentLabel.addPiece(SpanTextView.newPiece(ResourceUtil.getString(R.string.sp_food_comment)).setTextSize(16).setTextColor(textColor));
        // A rate of 0 is treated as absent. A value such as 95 is formatted through
        // sp_satisfy_rate_type and wrapped in parentheses as a smaller 13sp piece.
        if (totalSatisfyPercent != 0) {
            tvCommentLabel.addPiece(SpanTextView.newPiece("(" + ResourceUtil.getString(R.string.sp_satisfy_rate_type, Integer.valueOf(totalSatisfyPercent)) + ")").setTextSize(13).setTextColor(textColor));
        }
        // Pieces are only collected by addPiece, and display renders them into the view.
        tvCommentLabel.display();
        ((TextView) root.findViewById(R.id.food_comment_num)).setText(ResourceUtil.getString(R.string.sp_food_comment_num, Integer.valueOf(commentNum)));
        return root;
    }
}
