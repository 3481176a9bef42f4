package me.ele.order.ui.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;

public class MessageView extends AppCompatTextView {
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_im_message_point));
        setTextSize(10);
        setTextColor(ResourceUtils.getColor(R.color.white));
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        setLines(1);

        // Min width equals height, so a single digit still gives a 16dp square badge. Longer text
        // widens it.
        setMinWidth(ScreenUtils.dp2px(16.0F));
        setHeight(ScreenUtils.dp2px(16.0F));
    }

    public void setMessageCount(int count) {
        // Zero or negative counts hide the badge.
        if (count > 0) {
            setVisibility(View.VISIBLE);
            // Counts above 9 show three dots so the badge stays narrow. Counts 1 to 9 show the
            // digit.
            setText((count > 9) ? "\u00b7\u00b7\u00b7" : String.valueOf(count));
        } else {
            setVisibility(View.GONE);
        }
    }
}
