/*
 * Pops up a tip bubble centred above an anchor view and hides it two seconds after each show. The
 * constructor inflates the bubble, caps its width at half the screen and lets outside touches
 * dismiss it.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class TipPopupWindow extends PopupWindow {

    private TextView tipView;

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    };

    public TipPopupWindow(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.sp_shop_header_tip, null);

        setContentView(view);

        tipView = (TextView) view.findViewById(R.id.tip);
        tipView.setMaxWidth(DisplayUtils.getScreenWidth() / 2);

        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sp_shop_header_tip));

        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showAt(anchor, 0);
    }

    /**
     * Example: an anchor 100 wide and 40 tall with a 60 by 30 bubble and offset 0 gives x = -30 +
     * 50 = 20 and y = -70, so the bubble sits centred right on top of the anchor. A positive
     * offset moves it down.
     */
    public void showAt(View anchor, int offset) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        PopupWindowCompat.showAsDropDown(this, anchor,
                -getContentView().getMeasuredWidth() / 2 + anchor.getWidth() / 2,
                -anchor.getHeight() - getContentView().getMeasuredHeight() + offset, Gravity.NO_GRAVITY);

        // Removing the pending task first restarts the two-second timer when the tip is shown
        // again while it is still visible.
        MainHandler.handler.removeCallbacks(dismissTask);
        MainHandler.handler.postDelayed(dismissTask, 2000);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
