/*
 * A tappable tag for a rider text-comment option that toggles between a default look with a pencil
 * icon and a selected blue look with a fork icon. Each click flips a selected flag, swaps the
 * background and the text's leading icon, then reports the new state to an optional listener.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.ResourceUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class RiderTextCommentTagView extends FrameLayout {
    private OnTagClickListener tagClickListener;
    /**
     * Starts false to match the default background and pencil icon set in the constructor; only
     * the click handler changes it.
     */
    private boolean selected = false;

    /**
     * These static drawables are shared by every instance, so each tag's text shows the same
     * Drawable objects.
     */
    private static final Drawable pencilIcon = ResourceUtils.getDrawable(R.drawable.od_icon_rate_text_tag_pencil);
    private static final Drawable forkIcon = ResourceUtils.getDrawable(R.drawable.od_icon_rate_text_tag_fork);

    public RiderTextCommentTagView(Context context) {
        this(context, null);
    }

    public RiderTextCommentTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The fixed 80 by 28 dp size is converted to pixels and carried in FlowLayout params.
        final FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(DisplayUtils.dp2px(80F), DisplayUtils.dp2px(28F));

        setBackgroundResource(R.drawable.od_bg_rate_default_tag);
        setLayoutParams(layoutParams);
        // Inflating with this view as root attaches the layout's children, which is why the text
        // lookup below can find them.
        inflate(context, R.layout.od_view_rider_text_comment_tag_view, this);
        setClickable(true);
        setFocusable(true);

        final TextView textView = (TextView) findViewById(R.id.text);

        textView.setCompoundDrawablesWithIntrinsicBounds(pencilIcon, null, null, null);
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (selected) {
                    selected = false;
                    setBackgroundResource(R.drawable.od_bg_rate_default_tag);
                    textView.setCompoundDrawablesWithIntrinsicBounds(pencilIcon, null, null, null);
                } else {
                    selected = true;
                    setBackgroundResource(R.drawable.od_bg_rate_blue_tag);
                    textView.setCompoundDrawablesWithIntrinsicBounds(forkIcon, null, null, null);
                }

                // Receives the state after the flip, so a first click on a fresh tag reports true.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(v, selected);
                }
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(View view, boolean isSelected);
    }
}
