/*
 * A fixed-size chip that flips on each click between an unselected look (default background,
 * pencil icon) and a selected look (blue background, fork icon), then reports the new state to a
 * listener. The two icons are static, so they are loaded once and shared by every instance.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class RiderTextCommentTagView extends FrameLayout {

    private OnTagClickListener tagClickListener;

    /**
     * Starts unselected to match the default background and pencil icon set in the constructor;
     * only clicks change it.
     */
    private boolean selected = false;

    private static final Drawable pencilIcon = ResourceUtils.getDrawable(R.drawable.od_icon_rate_text_tag_pencil);
    private static final Drawable forkIcon = ResourceUtils.getDrawable(R.drawable.od_icon_rate_text_tag_fork);

    public RiderTextCommentTagView(Context context) {
        this(context, null);
    }

    public RiderTextCommentTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The chip carries its own 80dp by 28dp layout params, so a flow layout adding it without
        // params keeps this size.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(DisplayUtils.dp(80), DisplayUtils.dp(28));
        setBackgroundResource(R.drawable.od_bg_rate_default_tag);
        setLayoutParams(params);
        inflate(context, R.layout.od_view_rider_text_comment_tag_view, this);
        setClickable(true);
        setFocusable(true);
        final TextView text = (TextView) findViewById(R.id.text);
        text.setCompoundDrawablesWithIntrinsicBounds(pencilIcon, null, null, null);

        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (selected) {
                    selected = false;
                    setBackgroundResource(R.drawable.od_bg_rate_default_tag);
                    text.setCompoundDrawablesWithIntrinsicBounds(pencilIcon, null, null, null);
                } else {
                    selected = true;
                    setBackgroundResource(R.drawable.od_bg_rate_blue_tag);
                    text.setCompoundDrawablesWithIntrinsicBounds(forkIcon, null, null, null);
                }
                // Runs after the look has changed and receives the state just set; without a
                // listener a click only changes the look.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(v, selected);
                }
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public interface OnTagClickListener {

        void onTagClick(View v, boolean isSelected);
    }
}
