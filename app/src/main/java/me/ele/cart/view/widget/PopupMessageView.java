/*
 * Shows a message bubble with a down arrow just above an anchor view, then dismisses it after a
 * set time. The constructor inflates the layout once and keeps the arrow and text views.
 * setMessage and setDuration return this for chaining and should be called before show. Each show
 * call builds a new focusable PopupWindow and places it over the anchor. After the first layout it
 * shifts the arrow to the anchor's horizontal centre, and it posts a delayed dismiss on the
 * anchor.
 */
package me.ele.cart.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.base.utils.ResourceUtils;

public class PopupMessageView {
    private static transient IpChange $ipChange;

    private View contentView;
    private PopupWindow popupWindow;
    private ImageView arrowView;
    private TextView messageView;
    /**
     * Milliseconds. It stays 1000 unless setDuration receives a positive value.
     */
    private int duration = DEFAULT_DURATION;

    static final int DEFAULT_DURATION = 1000;

    static {
        ReportUtil.addClassCallTime(-387627448);
    }

    public PopupMessageView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.cart_view_popup_msg_container, null);
        arrowView = (ImageView) contentView.findViewById(R.id.down_arrow);
        messageView = (TextView) contentView.findViewById(R.id.text_popup_msg);
    }

    public PopupMessageView setMessage(CharSequence message) {
        IpChange $ipChange = PopupMessageView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "17842")) {
            return (PopupMessageView) $ipChange.ipc$dispatch("17842", new Object[]{this, message});
        }
        messageView.setText(message);
        return this;
    }

    public PopupMessageView setDuration(int durationInMill) {
        IpChange $ipChange = PopupMessageView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "17834")) {
            return (PopupMessageView) $ipChange.ipc$dispatch("17834", new Object[]{this, durationInMill});
        }
        // Zero and negative values fall back to the default. setDuration(0) gives 1000, while
        // setDuration(2500) keeps 2500.
        this.duration = (durationInMill <= 0) ? DEFAULT_DURATION : durationInMill;

        return this;
    }

    public void show(final View anchor) {
        IpChange $ipChange = PopupMessageView.$ipChange;
        // When the runtime reports support for this method id, the call goes to the dispatcher and
        // the popup is not shown here.
        if (AndroidInstantRuntime.support($ipChange, "17850")) {
            $ipChange.ipc$dispatch("17850", new Object[]{this, anchor});
            return;
        }
        // -2 is WRAP_CONTENT for both sizes, and true makes the window focusable. Each call
        // overwrites the field, so the delayed task dismisses whichever window is current when it
        // runs.
        popupWindow = new PopupWindow(contentView, -2, -2, true);
        popupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(android.R.color.transparent));
        // measure(0, 0) uses UNSPECIFIED specs, which gives the content's natural height before
        // the window lays it out. The offset below needs that height.
        contentView.measure(0, 0);

        // place the popup directly above the anchor
        int offsetInSmallScreen = -(anchor.getHeight() + contentView.getMeasuredHeight());

        popupWindow.showAsDropDown(anchor, 0, offsetInSmallScreen);

        // On-screen positions of the arrow are only valid after the popup has been laid out, so
        // the arrow is aligned in this callback.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1152178389);
                ReportUtil.addClassCallTime(300785761);
            }

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17878")) {
                    change.ipc$dispatch("17878", new Object[]{this});
                    return;
                }

                // The listener removes itself first, so the arrow shift happens once per show.
                CardBackgroundUtils.removeOnGlobalLayoutListener(contentView, this);

                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int anchorCenter = location[0] + anchor.getWidth() / 2;

                int[] arrowLocation = new int[2];
                arrowView.getLocationOnScreen(arrowLocation);

                // offset between the arrow and the anchor center
                int offset = anchorCenter - arrowLocation[0] - arrowView.getWidth() / 2;

                arrowView.setTranslationX(offset);
            }
        });

        // The delay is counted from show, not from layout. It is posted on the anchor view.
        anchor.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1152178390);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17811")) {
                    change.ipc$dispatch("17811", new Object[]{this});
                    return;
                }

                // The task does nothing if the popup was already closed, for example by the user.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, duration);
    }

}
