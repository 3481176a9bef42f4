package me.ele.order.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.base.utils.ResourceUtils;
import me.ele.order.R;

/**
 * Small single-line badge centred over the unread background.
 */
public class MessageView extends AppCompatTextView {
  public MessageView(Context context) {
    this(context, null);
  }

  public MessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.order_bg_unread));
    // The single-float setTextSize uses sp, so this is 10sp.
    setTextSize(10);
    // Without font padding, the text sits centred in a short badge.
    setIncludeFontPadding(false);
    setGravity(Gravity.CENTER);
    setLines(1);
  }
}
