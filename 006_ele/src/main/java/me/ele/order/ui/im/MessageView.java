package me.ele.order.ui.im;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

/**
 * Small count badge with a fixed 16dp height; width starts at 16dp and grows to fit the text on
 * its single line.
 */
public class MessageView extends AppCompatTextView {

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_im_message_point));
        setTextSize(10f);
        setTextColor(ResourceUtils.getColor(R.color.white));
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        setLines(1);
        setMinWidth(DisplayUtils.dp2px(16f));
        setHeight(DisplayUtils.dp2px(16f));
    }

    /**
     * Zero or negative counts hide the badge. Counts above 9 show an ellipsis instead of digits,
     * so 12 shows "···" and 9 shows "9".
     */
    public void setMessageCount(int messageCount) {
        if (messageCount <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setText(messageCount > 9 ? "···" : String.valueOf(messageCount));
        }
    }
}
