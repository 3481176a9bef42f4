/*
 * Header for sub-pages, with a back button, a title, an optional right-side text action and a
 * status-bar spacer. Construction inflates the layout and caches the four child views once, and
 * every later call works on those cached references. Most setters skip their work when the view is
 * missing. setRightText also forces the right text to be visible.
 */
package me.ele.echeckout.placeorder.biz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AlscSubpageHeader extends LinearLayout {

    private static transient IpChange $ipChange;

    protected ImageView toolbarBackView;
    protected TextView titleText;
    protected TextView rightText;
    /**
     * This is a spacer at the top of the header; hideStatusBar switches it between GONE and
     * VISIBLE.
     */
    protected View mStatusBarView;

    public AlscSubpageHeader(Context context) {
        this(context, null);
    }

    public AlscSubpageHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscSubpageHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "42456")){
            $ipChange.ipc$dispatch("42456", new Object[] { this, context });
            return;
        }
        inflate(context, R.layout.ec_subpage_header, this);
        toolbarBackView = findViewById(R.id.toolbar_back_press);
        titleText = findViewById(R.id.title);
        rightText = findViewById(R.id.title_right_content);
        mStatusBarView = findViewById(R.id.check_out_status_bar);
        // The white background and clickable flag keep touches on the header from reaching views
        // behind it.
        setBackgroundResource(R.color.white);
        setClickable(true);
    }

    public void setTitleText(CharSequence text) {
        if(AndroidInstantRuntime.support($ipChange, "42491")){
            $ipChange.ipc$dispatch("42491", new Object[] { this, text });
            return;
        }
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * The string goes through Color.parseColor, so "#FF0000" turns the title red. A string it
     * cannot parse throws IllegalArgumentException, which the catch prints, and the title keeps
     * its old color. A missing titleText lands in the same catch, because NullPointerException is
     * an Exception.
     */
    public void setTitleTextColor(String color) {
        if(AndroidInstantRuntime.support($ipChange, "42504")){
            $ipChange.ipc$dispatch("42504", new Object[] { this, color });
            return;
        }
        try {
            titleText.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        if(AndroidInstantRuntime.support($ipChange, "42462")){
            $ipChange.ipc$dispatch("42462", new Object[] { this, listener });
            return;
        }
        if(toolbarBackView != null){
            toolbarBackView.setOnClickListener(listener);
        }
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        if(AndroidInstantRuntime.support($ipChange, "42487")){
            $ipChange.ipc$dispatch("42487", new Object[] { this, listener });
            return;
        }
        if(rightText != null){
            rightText.setOnClickListener(listener);
        }
    }

    public void setTitleTextSize(float textSize) {
        if(AndroidInstantRuntime.support($ipChange, "42519")){
            $ipChange.ipc$dispatch("42519", new Object[] { this, textSize });
            return;
        }
        if (titleText != null) {
            titleText.setTextSize(textSize);
        }
    }

    /**
     * The view is made VISIBLE even when the text is null or empty.
     */
    public void setRightText(CharSequence text) {
        if(AndroidInstantRuntime.support($ipChange, "42481")){
            $ipChange.ipc$dispatch("42481", new Object[] { this, text });
            return;
        }
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the cached view, which is null if the layout lacks that id; callers can use it for
     * styling that the setters do not cover.
     */
    public TextView getRightText() {
        if(AndroidInstantRuntime.support($ipChange, "42434")){
            return (TextView) $ipChange.ipc$dispatch("42434", new Object[] { this });
        }
        return rightText;
    }

    public void setRightContentTextSize(float textSize) {
        if(AndroidInstantRuntime.support($ipChange, "42471")){
            $ipChange.ipc$dispatch("42471", new Object[] { this, textSize });
            return;
        }
        if (rightText != null) {
            rightText.setTextSize(textSize);
        }
    }

    /**
     * GONE rather than INVISIBLE drops the spacer's height from the layout, so the header gets
     * shorter when it is hidden.
     */
    public void hideStatusBar(boolean hide) {
        if(AndroidInstantRuntime.support($ipChange, "42439")){
            $ipChange.ipc$dispatch("42439", new Object[] { this, hide });
            return;
        }
        if (mStatusBarView != null) {
            mStatusBarView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

}
