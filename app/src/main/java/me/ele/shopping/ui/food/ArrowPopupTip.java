/*
 * Shows a short text tip in a popup above an anchor view, with an arrow moved sideways to point at
 * the anchor's horizontal centre. The constructor inflates the tip layout once, and the chainable
 * setters fill it in. showAbove then wraps it in a new PopupWindow, aligns the arrow after the
 * popup's first layout, and posts the popup's own dismissal on the anchor after the set duration.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;

public class ArrowPopupTip {

    static final int DEFAULT_DURATION = 1000;

    private View contentView;
    private PopupWindow popupWindow;
    private TextView textView;
    private ImageView arrowView;

    private int duration = DEFAULT_DURATION;

    public ArrowPopupTip(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.sp_view_popup_msg_container, null);
        arrowView = (ImageView) contentView.findViewById(R.id.down_arrow);
        textView = (TextView) contentView.findViewById(R.id.text_popup_msg);
    }

    public ArrowPopupTip setMessage(CharSequence msg) {
        textView.setText(msg);
        return this;
    }

    public ArrowPopupTip setDuration(int duration) {
        // Zero or negative values fall back to 1000 ms instead of being kept.
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
        return this;
    }

    public void showAbove(final View anchor) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(android.R.color.transparent));

        // Measuring with unspecified specs gives the tip's natural height before it is shown. For
        // example, an anchor 40 px tall and a tip 60 px tall give a y offset of -100, moving the
        // popup from below the anchor to just above it.
        contentView.measure(0, 0);
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + contentView.getMeasuredHeight()));

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the alignment run only on the first layout
                // pass.
                ViewUtils2.removeOnGlobalLayoutListener(contentView, this);

                int[] anchorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                int[] arrowLocation = new int[2];
                arrowView.getLocationOnScreen(arrowLocation);

                // This is the gap between the two centres. An anchor at x 200 with width 100
                // (centre 250) and an arrow at x 120 with width 20 (centre 130) give dx 120.
                int dx = anchorLocation[0] + anchor.getWidth() / 2 - arrowLocation[0] - arrowView.getWidth() / 2;
                arrowView.setTranslationX(dx);
            }
        });

        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, duration);
    }
}
