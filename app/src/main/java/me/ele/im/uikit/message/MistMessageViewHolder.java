/*
 * Fills a message bubble's body frame from a mist message: refreshMist clears the frame, then adds
 * either the view the inherited mistLoader parses from template and data, a placeholder sized from
 * the message while its template is loading, or an error tip. Subclasses pick left, right or
 * middle placement through getMessageType, which selects the tip layout. The body field must be
 * set by the subclass before refreshMist runs, and mistMessage keeps the last bound message so the
 * error tip can read its text.
 */
package me.ele.im.uikit.message;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.message.model.MistMessage;

public abstract class MistMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;
    protected FrameLayout body;
    protected MistMessage mistMessage;
    private View itemView;

    public enum MessageType {
        MIDDLE(0),
        LEFT(1),
        RTGHT(2);
        
        public int type;

        private MessageType(int type) {
            this.type = type;
        }
    }

    /**
     * Decides which tip layout getTipLayoutId inflates; any value other than LEFT or RTGHT falls
     * back to the middle tip.
     */
    abstract MessageType getMessageType();

    public MistMessageViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    protected void refreshMist(MistMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18653")) {
            ipChange.ipc$dispatch("18653", new Object[]{this, message});
            return;
        }
        this.mistMessage = message;
        // Clearing first means each bind leaves at most one child in body, whichever path below
        // runs.
        this.body.removeAllViews();
        if (mistLoader == null) {
            addErrorView();
            return;
        }
        JSONObject remoteTemplate = this.mistMessage.getMistTemplate();
        JSONObject mistData = this.mistMessage.getMistData();
        // Missing data is an error even when a template exists; a missing template is tolerated
        // only while the message reports loading and carries a placeholder.
        if (mistData == null) {
            addErrorView();
        } else if (remoteTemplate == null) {
            // Show a sized placeholder while the template is still loading
            if (!this.mistMessage.isLoading() || this.mistMessage.getPlaceHolder() == null) {
                addErrorView();
            } else {
                addHolderView(this.mistMessage.getPlaceHolder());
            }
        } else {
            // A null parse result is shown as the error tip rather than an empty bubble.
            View targetView = mistLoader.parse(this.body, remoteTemplate, mistData);
            if (targetView != null) {
                this.body.addView(targetView);
            } else {
                addErrorView();
            }
        }
    }

    private void addErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18596")) {
            ipChange.ipc$dispatch("18596", new Object[]{this});
            return;
        }
        TextView textView = getTipTextView();
        // Caps the tip width in pixels at the screen width less 130 dp converted to pixels.
        textView.setMaxWidth(DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(130.0f));
        String text = "[当前消息不支持，请升级版本]";
        MistMessage mistMessage = this.mistMessage;
        // The fixed default text is used only when no message is bound; otherwise the message's
        // own error info replaces it.
        if (mistMessage != null) {
            text = mistMessage.getErrorInfo();
        }
        textView.setText(text);
        this.body.addView(textView);
    }

    private TextView getTipTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18646")) {
            return (TextView) ipChange.ipc$dispatch("18646", new Object[]{this});
        }
        int layout = getTipLayoutId();
        View view = LayoutInflater.from(this.context).inflate(layout, null, false);
        // A layout whose root is not a TextView falls back to a plain TextView, so the caller
        // always gets one to fill.
        if (view == null || !(view instanceof TextView)) {
            return new TextView(this.context);
        }
        return (TextView) view;
    }

    private int getTipLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18625")) {
            return ((Integer) ipChange.ipc$dispatch("18625", new Object[]{this})).intValue();
        }
        MessageType type = getMessageType();
        if (type == MessageType.LEFT) {
            return R.layout.im_view_message_mist_left_tip;
        }
        if (type == MessageType.RTGHT) {
            return R.layout.im_view_message_mist_right_tip;
        }
        return R.layout.im_view_message_mist_middle_tip;
    }

    private void addHolderView(MistMessage.PlaceHolder placeHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18603")) {
            ipChange.ipc$dispatch("18603", new Object[]{this, placeHolder});
            return;
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.im_view_message_mist_holder_layout, null, false);
        if (view != null) {
            // Adding to body first is what gives the view layout params: inflated with a null root
            // it has none, and FrameLayout generates defaults on addView, so reading them before
            // this call would skip the sizing.
            this.body.addView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                Point size = getHolderSize(placeHolder);
                // Placeholder sizes are in dp; width "150" becomes dpToPx(150) pixels.
                layoutParams.width = DisplayUtil.dpToPx((float) size.x);
                layoutParams.height = DisplayUtil.dpToPx((float) size.y);
                view.setLayoutParams(layoutParams);
                view.invalidate();
            }
        }
    }

    private Point getHolderSize(MistMessage.PlaceHolder placeHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18614")) {
            return (Point) ipChange.ipc$dispatch("18614", new Object[]{this, placeHolder});
        }
        // Defaults to 200 by 200 dp. Each side is parsed on its own: width "150" with an empty
        // hight gives 150 by 200; if width "abc" fails to parse, the catch returns the values set
        // so far, here 200 by 200, and hight is never read.
        if (placeHolder == null) {
            return new Point(200, 200);
        }
        int width = 200;
        int height = 200;
        try {
            if (!TextUtils.isEmpty(placeHolder.width)) {
                width = Integer.parseInt(placeHolder.width);
            }
            if (!TextUtils.isEmpty(placeHolder.hight)) {
                height = Integer.parseInt(placeHolder.hight);
            }
            return new Point(width, height);
        } catch (Exception e) {
            return new Point(width, height);
        }
    }
}
