/*
 * A vertically centred title bar that inflates its own layout and wires the back and more buttons
 * to itself as click listener. It lets callers show or hide each button and set the title and
 * subtitle text. Every method first passes the call to $ipChange when one is set.
 */
package com.lorrezo.android.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistTitleBar extends LinearLayout implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    private ImageButton mLeftButton;
    private TextView mTitleText;
    private TextView mSubTitleText;
    private ImageButton mRightButton;
    private ProgressBar mProgress;

    static {
        ReportUtil.addClassCallTime(1912240311);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once per
     * instance.
     */
    public MistTitleBar(Context context) {
        this(context, null, 0);
    }

    public MistTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MistTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super so that getContext() is already valid for inflation.
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaching to root makes the inflated views children of this LinearLayout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.mist_title_bar, this, true);
        mLeftButton = (ImageButton) findViewById(R.id.mist_title_bar_action_bar_back);
        mRightButton = (ImageButton) findViewById(R.id.mist_title_bar_action_bar_more);
        mTitleText = findViewById(R.id.mist_title_bar_action_bar_title_top);
        mSubTitleText = findViewById(R.id.mist_title_bar_action_bar_title_bottom);
        mProgress = findViewById(R.id.action_bar_progress);

        // Both buttons report to onClick, but only the back button's id is handled there, so a tap
        // on the more button does nothing in this class.
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // 帮助finish当前Activity
        if (v.getId() == R.id.mist_title_bar_action_bar_back && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void showBackButton(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showBackButton.(Z)V", new Object[]{this, new Boolean(isShow)});
            return;
        }
        // toggle the button's container rather than the button itself
        View leftContainer = (View) mLeftButton.getParent();
        // GONE also removes the container's space from the layout, unlike INVISIBLE.
        leftContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showMoreButton(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showMoreButton.(Z)V", new Object[]{this, new Boolean(isShow)});
            return;
        }
        // toggle the button's container rather than the button itself
        View rightContainer = (View) mRightButton.getParent();
        // As with the back button, GONE frees the container's space in the row.
        rightContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/CharSequence;)V", new Object[]{this, title});
            return;
        }
        // A null title shows as empty text, and the title view itself is never hidden.
        mTitleText.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSubTitle.(Ljava/lang/CharSequence;)V", new Object[]{this, title});
            return;
        }
        // A null or empty subtitle hides the view instead of showing a blank line, and the
        // previous text stays in it while hidden.
        if (TextUtils.isEmpty(title)) {
            mSubTitleText.setVisibility(View.GONE);
        } else {
            mSubTitleText.setVisibility(View.VISIBLE);
            mSubTitleText.setText(title);
        }
    }
}
