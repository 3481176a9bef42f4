/*
 * Specializes ToastPopupWindow with a fixed prompt, a display time of 3000 and an offset computed
 * from the anchor and content sizes. The base class decides when these hooks are called.
 */
package me.ele.account.ui.feedback;

import android.content.Context;
import android.view.View;

import me.ele.base.utils.DisplayUtils;
import me.ele.component.widget.ToastPopupWindow;

public class FeedbackPopup extends ToastPopupWindow {

    public FeedbackPopup(Context context) {
        super(context);
    }

    @Override
    protected String getMessage() {
        return "点击可再次看到刚才输入的内容";
    }

    @Override
    protected void positionPopup(int[] location, View anchorView, View content) {
        // Example: anchor width 700, content width 300 and 6dp taken as 18px give
        // 700-300-100-18=282.
        location[0] = anchorView.getWidth() - content.getMeasuredWidth() - anchorView.getWidth() / 7 - DisplayUtils.dp2px(6.0F);
        // The negative value lifts the popup above the anchor: with height 120 and content height
        // 60, the result is -180-20=-200.
        location[1] = -(anchorView.getHeight() + content.getMeasuredHeight()) - anchorView.getHeight() / 6;
    }

    @Override
    protected int getDuration() {
        return 3000;
    }
}
