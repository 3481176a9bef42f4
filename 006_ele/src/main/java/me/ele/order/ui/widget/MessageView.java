/*
 * A single-line, centered text badge with a fixed background drawable and 10sp text, set up
 * entirely in code so it needs no layout attributes.
 */
package me.ele.order.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.ResourceUtils;
import me.ele.order.R;

public class MessageView extends AppCompatTextView {
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_icon_im_message_point));
        setTextSize(10);//设置字体大小
        // Dropping font padding keeps the small text vertically centered in the badge background.
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);
        setLines(1);
    }
}
