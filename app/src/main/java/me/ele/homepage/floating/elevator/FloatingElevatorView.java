/*
 * A homepage floating card inflates its own layout and starts hidden. It fades out and removes
 * itself from its parent after a click, or when the tab index moves away from 0. While attached it
 * is registered on the event bus, and it posts a FlagHolder on attach, on detach and on every
 * visibility change. Login events show it and logout events hide it. setData should run before the
 * view is attached, because onAttachedToWindow reads the tracking and CDP fields for exposure
 * reporting.
 */
package me.ele.homepage.floating.elevator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.homepage.floating.FloatingAnimatable;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.shopping.holders.FlagHolder;
import me.ele.tabcontainer.tab.TabIndexHolder;

public class FloatingElevatorView extends RelativeLayout implements View.OnClickListener, FloatingAnimatable {

    /**
     * Action set through setBridgeOnclick and run before the fade starts; when null, a click only
     * fades the view and tracks.
     */
    private Runnable mClickRunnable;
    /**
     * Guards disappearAni so the fade and removal start only once; setData clears it.
     */
    private boolean mDisappear;
    /**
     * Tracking config read by track(), using the keys spm_c, spm_d, exposure_name, control_name
     * and bizParams; when null, no tracking is sent.
     */
    private JSONObject mTrack;
    /**
     * The CDP feedback flag, code and id are stored by setData and read only in
     * onAttachedToWindow, to report an ad show.
     */
    private boolean needCDPFeedBack;
    private String backCode;
    private String backId;

    public FloatingElevatorView(Context context) {
        this(context, null);
    }

    public FloatingElevatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingElevatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the layout is inflated exactly once per
        // instance.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_float_elevator, this, true);

        setBackgroundResource(R.drawable.sp_home_float_elevator_bg);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Full width and 52dp tall; the negative 8dp bottom margin lets the following content
        // overlap the lower edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil2.dpToPx(52.0F));
        params.setMargins(ScreenUtil2.dpToPx(14.0F), ScreenUtil2.dpToPx(4.0F), ScreenUtil2.dpToPx(6.0F), -ScreenUtil2.dpToPx(8.0F));
        setLayoutParams(params);

        setOnClickListener(this);
        // Starts GONE and becomes visible through a LoginEvent or a caller's setVisibility.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mClickRunnable != null) {
            mClickRunnable.run();
        }
        // The bridge action runs first, then the fade starts, then the click is tracked with
        // control_name.
        disappear();
        track(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusWrapper.getDefault().register(this);
        // Listeners learn the elevator is present; onDetachedFromWindow posts false before
        // unregistering, so the last signal on removal is false.
        EventBusWrapper.getDefault().post(new FlagHolder(true));
        // Exposure is tracked on each attach, so re-adding the view reports it again.
        track(true);
        if (needCDPFeedBack) {
            CdpManager.sendFeedback(backCode, backId, CdpManager.BEHAVIOR_AD_SHOW);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().post(new FlagHolder(false));
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE posts true; INVISIBLE and GONE both post false, including changes that come
        // from an ancestor.
        EventBusWrapper.getDefault().post(new FlagHolder(visibility == View.VISIBLE));
    }

    /**
     * The onEvent handlers receive events only while attached, because registration happens in
     * onAttachedToWindow and unregistration in onDetachedFromWindow.
     */
    public void onEvent(LoginEvent holder) {
        setVisibility(VISIBLE);
    }

    public void onEvent(LogoutEvent holder) {
        setVisibility(GONE);
    }

    public void onEvent(TabIndexHolder holder) {
        // Switching to any tab other than index 0 dismisses the view and removes it from its
        // parent.
        if (holder.getIndex() != 0) {
            disappear();
        }
    }

    public void disappear() {
        disappearAni();
    }

    public boolean isDisappear() {
        return mDisappear;
    }

    /**
     * Repeated calls do nothing once the flag is set; the 500ms fade to alpha 0 ends by detaching
     * the view.
     */
    private void disappearAni() {
        if (mDisappear) {
            return;
        }
        mDisappear = true;
        animate().alpha(0).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent can already be null if the view was detached while it was fading, so
                // removal is skipped.
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (null != viewGroup) {
                    viewGroup.removeView(FloatingElevatorView.this);
                }
            }
        }).start();
    }

    public void setBridgeOnclick(Runnable clickRunnable) {
        mClickRunnable = clickRunnable;
    }

    /**
     * Resets the disappear flag and stores the tracking and CDP data for later attach and click
     * handling. When content is empty, the title is centered vertically and the content line is
     * hidden; otherwise the centering rule is removed so the title sits above the content. An
     * empty iconUrl collapses the icon to 0x0 so the text takes its place; otherwise the icon is
     * 40dp square.
     */
    public void setData(String iconUrl, String title, String content, JSONObject track, boolean isNeedCDPFeedBack, String cdpFeedBackCode, String cdpFeedBackId) {
        mDisappear = false;
        mTrack = track;
        this.needCDPFeedBack = isNeedCDPFeedBack;
        this.backCode = cdpFeedBackCode;
        this.backId = cdpFeedBackId;
        EleImageView iconIv = (EleImageView) findViewById(R.id.icon);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView contentTv = (TextView) findViewById(R.id.tv_content);

        RelativeLayout.LayoutParams titleLP;
        if (TextUtils.isEmpty(content)) {
            titleLP = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
            titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
            titleTv.setLayoutParams(titleLP);
            titleTv.setText(title);
            contentTv.setVisibility(GONE);
        } else {
            titleLP = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
            titleLP.removeRule(RelativeLayout.CENTER_VERTICAL);
            titleTv.setLayoutParams(titleLP);
            titleTv.setText(title);
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(content);
        }

        ViewGroup.LayoutParams icoLp = iconIv.getLayoutParams();
        if (TextUtils.isEmpty(iconUrl)) {
            icoLp.height = 0;
            icoLp.width = 0;
            iconIv.setLayoutParams(icoLp);
        } else {
            icoLp.height = ScreenUtil2.dpToPx(40.0F);
            icoLp.width = ScreenUtil2.dpToPx(40.0F);
            iconIv.setLayoutParams(icoLp);
            iconIv.setImageUrl(iconUrl);
        }

        // Accessibility reads the title and content as one string, and setFocusable lets the whole
        // card be reached.
        setContentDescription(title + content);
        setFocusable(true);
    }

    /**
     * Passing true sends an exposure event under exposure_name, and false sends a click under
     * control_name. Both use the same bizParams map, and the SPM c and d values are read from
     * mTrack only when the tracker asks for them.
     */
    public void track(boolean exposure) {
        if (mTrack != null) {
            UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return mTrack.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    return mTrack.getString("spm_d");
                }
            };
            if (exposure) {
                UTTrackerUtil.trackExpo(mTrack.getString("exposure_name"), (Map) mTrack.get("bizParams"), spmSource);

            } else {
                UTTrackerUtil.trackClick(mTrack.getString("control_name"), (Map) mTrack.get("bizParams"), spmSource);
            }
        }
    }

    @Override
    public boolean doAnimation() {
        return false;
    }

    @Override
    public float getTransRatio() {
        return 0;
    }
}
