/*
 * Shows a short text tip in a popup above an anchor view. The text is set with setTip before or
 * after showing, and one shared dismiss task on the main handler closes it after two seconds
 * unless auto-dismiss is off.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.v4.widget.PopupWindowCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.R;

public class TipPopupWindow extends PopupWindow {
    private TextView tipView;

    public TipPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_my_tip_view, null);
        setContentView(view);
        tipView = (TextView) view.findViewById(R.id.v_tip);
        // Capping the width at half the screen makes long tips wrap onto more lines.
        tipView.setMaxWidth(DensityUtils.getScreenWidth() / 2);
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sp_pop_up_when_noticing));
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        show(anchor, 0);
    }

    public void show(View anchor, int offsetY) {
        show(anchor, offsetY, true);
    }

    // Shows the tip centered above the anchor, optionally dismissing it after two seconds.
    public void show(View anchor, int offsetY, boolean isAutoDismiss) {
        // Measuring with unspecified specs gives the content its natural size, which the offsets
        // below depend on.
        getContentView().measure(0, 0);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The drop-down sits below the anchor, so y moves up by anchor height plus popup height. A
        // 200-wide popup over a 100-wide anchor gets x = -100 + 50 = -50, centering it.
        PopupWindowCompat.showAsDropDown(this,
                anchor,
                -getContentView().getMeasuredWidth() / 2 + anchor.getWidth() / 2,
                -anchor.getHeight() - getContentView().getMeasuredHeight() + offsetY,
                0);

        // Cancels a timer left by an earlier show, so a repeated show is not closed early.
        MainHandler.HANDLER.removeCallbacks(dismissTask);
        if (isAutoDismiss) {
            MainHandler.HANDLER.postDelayed(dismissTask, 2000);
        }
    }

    /**
     * One shared instance lets removeCallbacks find and cancel the pending dismiss.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    };

    public void setTip(String text) {
        tipView.setText(text);
    }
}
