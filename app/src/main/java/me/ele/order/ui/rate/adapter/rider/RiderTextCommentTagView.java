/*
 * A fixed-size comment tag made of an inflated layout that holds one text view. The tag keeps its
 * own selected flag instead of the View selected state. setCommentTagSelected updates that flag
 * and swaps the background, left icon, icon padding and text color between the normal look and the
 * selected look. A click flips the flag through that method and then reports the new value to the
 * listener. Calling the method from code changes the look but does not notify the listener.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class RiderTextCommentTagView extends FrameLayout {
    private static final Drawable DEFAULT_ICON = ResourceUtils.getDrawable(R.drawable.biz_common_icon_rating_right);
    private static final Drawable CLOSE_ICON = ResourceUtils.getDrawable(R.drawable.biz_common_icon_rating_cancel);
    private TextView mText;
    private OnTagClickListener mOnTagClickListener;
    /**
     * This is separate from View.isSelected(), which this class never changes. Read the selection
     * through this field or the listener callback.
     */
    private boolean mIsSelected = false;

    public RiderTextCommentTagView(Context context) {
        this(context, null);
    }

    public RiderTextCommentTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The size is fixed at 80 by 28 dp. The params are FlowLayout params, so they carry that
        // size into a FlowLayout parent.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(DisplayUtils.dp2px(80.0F), DisplayUtils.dp2px(28.0F));
        setBackgroundResource(R.drawable.commet_biz_item_shape_normal);
        setLayoutParams(params);
        inflate(context, R.layout.biz_rating_comment_text_tag_view, this);
        setClickable(true);
        setFocusable(true);
        // This must run after inflate, because the text view exists only once the layout is
        // attached to this frame.
        mText = (TextView) findViewById(R.id.biz_tv_rating_comment_text);
        // These match the unselected branch of setCommentTagSelected, so a new tag looks
        // unselected.
        mText.setCompoundDrawablesWithIntrinsicBounds(DEFAULT_ICON, null, null, null);
        mText.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The flag is flipped first, so the listener receives the state after the click.
                // For example, an unselected tag reports true.
                setCommentTagSelected(!mIsSelected);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(view, mIsSelected);
                }
            }
        });
    }

    public void setCommentTagSelected(boolean isOnSelected) {
        mIsSelected = isOnSelected;
        if (mText != null) {
            if (!isOnSelected) {
                setBackgroundResource(R.drawable.commet_biz_item_shape_normal);
                mText.setCompoundDrawablesWithIntrinsicBounds(DEFAULT_ICON, null, null, null);
                mText.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
                mText.setTextColor(ResourceUtils.getColor(R.color.color_color_course_1_99));
            } else {
                setBackgroundResource(R.drawable.commet_biz_item_shape_selected);
                mText.setCompoundDrawablesWithIntrinsicBounds(CLOSE_ICON, null, null, null);
                // The close icon sits flush against the text, while the default icon uses a 4 dp
                // gap.
                mText.setCompoundDrawablePadding(0);
                mText.setTextColor(ColorUtils.parseColor("#0097ff"));
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(View v, boolean isOnSelected);
    }
}
