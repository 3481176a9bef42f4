/*
 * Wraps an Android Toast around a custom layout holding an icon, a main text and an optional gift
 * text. create is the only way to build one, the setters return the same instance so calls can be
 * chained, and show displays the toast centered on screen.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.StringUtils2;

public class FavorToast {
    private static transient IpChange $ipChange;
    private ImageView iconView;
    private TextView textView;
    private TextView giftTextView;
    private Toast toast;

    static {
        ReportUtil.addClassCallTime(-766399349);
    }

    /**
     * Inflates the layout without a parent, takes the three views by id, centers the toast with no
     * offset and passes duration to Toast.setDuration as given.
     */
    private FavorToast(Context context, CharSequence text, int duration) {
        final View toastView = LayoutInflater.from(context).inflate(R.layout.spd2_toast_layout_favor, null);
        iconView = (ImageView) toastView.findViewById(R.id.collect_icon);
        textView = (TextView) toastView.findViewById(R.id.collect_text);
        giftTextView = (TextView) toastView.findViewById(R.id.collect_gift_text);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastView);
        textView.setText(text);
    }

    public static FavorToast create(Context context, CharSequence text, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2677")) {
            return (FavorToast) ipChange.ipc$dispatch("2677", new Object[]{context, text, Integer.valueOf(duration)});
        } else {
            return new FavorToast(context, text, duration);
        }
    }

    public FavorToast setIcon(@DrawableRes int drawableRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2694")) {
            return (FavorToast) ipChange.ipc$dispatch("2694", new Object[]{this, Integer.valueOf(drawableRes)});
        } else {
            // Each setter checks its view for null, so a layout without that id turns the call
            // into a no-op that still returns this.
            if (iconView != null) {
                iconView.setImageResource(drawableRes);
            }
            return this;
        }
    }

    public FavorToast setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2711")) {
            return (FavorToast) ipChange.ipc$dispatch("2711", new Object[]{this, text});
        } else {
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }
    }

    public FavorToast setGiftText(String text) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2688")) {
            return (FavorToast) ipChange.ipc$dispatch("2688", new Object[]{this, text});
        }
        if (giftTextView != null) {
            // An empty or null gift text hides the view with GONE so it takes no layout space; any
            // other text makes it visible.
            giftTextView.setVisibility(StringUtils2.isEmpty(text) ? View.GONE : View.VISIBLE);
            giftTextView.setText(text);
        }
        return this;
    }

    /**
     * Shows the Toast built in the constructor; repeated calls reuse that same Toast object.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2725")) {
            ipChange.ipc$dispatch("2725", new Object[]{this});
        } else if (toast != null) {
            toast.show();
        }
    }
}
