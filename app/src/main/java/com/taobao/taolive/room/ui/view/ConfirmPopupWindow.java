/*
 * Builds a centred confirmation popup on top of BasePopupWindow, with a title, a description and
 * positive and negative buttons. onCreateContentView inflates the layout and caches the four text
 * views, and the setters write into those cached views. Each setter checks for null, so a call
 * made before the views exist does nothing. A setter shows its view when it fills it, so parts
 * never set keep the visibility the layout gives them. Button clicks go to the DialogBtnListener
 * passed with the label.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ConfirmPopupWindow extends BasePopupWindow {
    private static transient IpChange $ipChange;
    private LinearLayout mContentView;
    private TextView mTvDesc;
    private TextView mTvNegative;
    private TextView mTvPositive;
    private TextView mTvTitle;

    static {
        ReportUtil.addClassCallTime(584899531);
    }

    /**
     * A single callback for either button. It receives the clicked view, so one listener can tell
     * the two buttons apart by comparing views.
     */
    public interface DialogBtnListener {
        void onBtnClicked(View view);
    }

    public ConfirmPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89268")) {
            return (View) ipChange.ipc$dispatch("89268", new Object[]{this});
        }
        // Inflated with a null parent, so the root's layout attributes are not applied from a
        // parent here. The window gets its placement from onCreateLayoutParams instead.
        this.mContentView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.taolive_confirm_popup, null);
        this.mTvTitle = (TextView) this.mContentView.findViewById(R.id.tv_title);
        this.mTvDesc = (TextView) this.mContentView.findViewById(R.id.tv_desc);
        this.mTvPositive = (TextView) this.mContentView.findViewById(R.id.tv_btn_positive);
        this.mTvNegative = (TextView) this.mContentView.findViewById(R.id.tv_btn_negative);
        return this.mContentView;
    }

    @Override
    public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics displayMetrics) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89275")) {
            return (WindowManager.LayoutParams) ipChange.ipc$dispatch("89275", new Object[]{this, displayMetrics});
        }
        // Edits and returns the window's existing attributes rather than new ones, so their other
        // settings are kept. displayMetrics is not used, and gravity 17 is Gravity.CENTER, which
        // places the popup in the middle of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = 17;
        return attributes;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89300")) {
            ipChange.ipc$dispatch("89300", new Object[]{this, str});
        } else if (this.mTvTitle != null) {
            // Visibility 0 is View.VISIBLE. The text is set before the view is shown, and nothing
            // hides the title again, so a later call with an empty string leaves the view visible
            // with no text.
            this.mTvTitle.setText(str);
            this.mTvTitle.setVisibility(0);
        }
    }

    public void setDesc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89284")) {
            ipChange.ipc$dispatch("89284", new Object[]{this, str});
        } else if (this.mTvDesc != null) {
            this.mTvDesc.setText(str);
            this.mTvDesc.setVisibility(0);
        }
    }

    public void setPositiveBtn(String str, final DialogBtnListener dialogBtnListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89293")) {
            ipChange.ipc$dispatch("89293", new Object[]{this, str, dialogBtnListener});
        } else if (this.mTvPositive != null) {
            // Each call replaces the button's previous click listener. The listener is captured as
            // final in the anonymous class, and a null one still shows the button but makes clicks
            // do nothing.
            this.mTvPositive.setVisibility(0);
            this.mTvPositive.setText(str);
            this.mTvPositive.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-552265320);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "89362")) {
                        ipChange2.ipc$dispatch("89362", new Object[]{this, view});
                    } else if (dialogBtnListener != null) {
                        dialogBtnListener.onBtnClicked(view);
                    }
                }
            });
        }
    }

    public void setNegativeBtn(String str, final DialogBtnListener dialogBtnListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89289")) {
            ipChange.ipc$dispatch("89289", new Object[]{this, str, dialogBtnListener});
        } else if (this.mTvNegative != null) {
            // Mirrors setPositiveBtn for the negative button. The two click handlers differ only
            // in their dispatch keys.
            this.mTvNegative.setVisibility(0);
            this.mTvNegative.setText(str);
            this.mTvNegative.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-552265319);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "89198")) {
                        ipChange2.ipc$dispatch("89198", new Object[]{this, view});
                    } else if (dialogBtnListener != null) {
                        dialogBtnListener.onBtnClicked(view);
                    }
                }
            });
        }
    }
}
