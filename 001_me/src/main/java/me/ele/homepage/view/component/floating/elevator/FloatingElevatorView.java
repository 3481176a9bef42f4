/*
 * A floating home-page banner that shows an optional icon, a title and an optional second line,
 * runs a caller-supplied action when tapped, then fades out and removes itself from its parent. It
 * starts hidden; setData fills the views and stores the tracking JSON and feedback settings, which
 * onAttachedToWindow reads, so setData must run before the view is attached for that attach to
 * report them. While attached it listens on AppEventBus: login shows it, logout hides it, and a
 * tab change to any index other than 0 dismisses it. Every attach, detach and visibility change is
 * posted as a FloatingVisibilityEvent.
 */
package me.ele.homepage.view.component.floating.elevator;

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
import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpRequest;
import me.ele.homepage.view.component.floating.AnimatedChild;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.event.FloatingVisibilityEvent;
import me.ele.tabcontainer.event.TabChangeEvent;

public class FloatingElevatorView extends RelativeLayout implements View.OnClickListener, AnimatedChild {

    /**
     * Set when a fade-out starts, so a second dismiss (a tap followed by a tab change, say) does
     * not start another animation; setData clears it.
     */
    private boolean mDisappear;

    private Runnable mClickRunnable;

    private JSONObject mTrack;

    /**
     * Read only in onAttachedToWindow, so values set after attaching take effect on the next
     * attach.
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
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sp_home_float_elevator, this, true);
        this.setBackgroundResource(R.drawable.sp_home_float_elevator_bg);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // The view is 52dp tall and full width; the negative 8dp bottom margin pulls the next
        // sibling up by 8dp so it overlaps the banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp(52.0F));
        layoutParams.setMargins(DisplayUtils.dp(14.0F), DisplayUtils.dp(4.0F), DisplayUtils.dp(6.0F), -DisplayUtils.dp(8.0F));
        this.setLayoutParams(layoutParams);
        this.setOnClickListener(this);
        // Starts GONE; a LoginEvent or a caller has to make it visible.
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mClickRunnable != null) {
            mClickRunnable.run();
        }
        // The action runs before the dismiss, and the click is tracked last, using the mTrack that
        // setData stored.
        disappear();
        track(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with the unregister in onDetachedFromWindow, so the onEvent
        // handlers fire only while the view is attached.
        AppEventBus.getDefault().register(this);
        AppEventBus.getDefault().post(new FloatingVisibilityEvent(true));
        // An exposure is tracked on every attach, so re-adding the view reports it again.
        track(true);
        if (needCDPFeedBack) {
            CdpRequest.sendFeedback(backCode, backId, CdpRequest.FEEDBACK_TYPE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppEventBus.getDefault().post(new FloatingVisibilityEvent(false));
        AppEventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView can be an ancestor, so hiding a parent also posts false here.
        AppEventBus.getDefault().post(new FloatingVisibilityEvent(visibility == VISIBLE));
    }

    public void onEvent(LoginEvent loginEvent) {
        this.setVisibility(VISIBLE);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        this.setVisibility(GONE);
    }

    /**
     * Dismissal ends in removeView, which detaches the view and unregisters it from the bus.
     */
    public void onEvent(TabChangeEvent tabChangeEvent) {
        if (tabChangeEvent.getIndex() != 0) {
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
     * Fades alpha to 0 over 500 ms, then removes the view in onAnimationEnd; the parent null check
     * covers a view that was already removed.
     */
    private void disappearAni() {
        if (mDisappear) {
            return;
        }
        mDisappear = true;
        this.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup vg = (ViewGroup) FloatingElevatorView.this.getParent();
                if (vg != null) vg.removeView(FloatingElevatorView.this);
            }
        }).start();
    }

    public void setBridgeOnclick(Runnable runnable) {
        mClickRunnable = runnable;
    }

    /**
     * With empty content the title is centred vertically and the content view is hidden; otherwise
     * the centring rule is removed so title and content stack. An empty iconUrl shrinks the icon
     * to 0x0 instead of hiding it, so the layout collapses around it.
     */
    public void setData(String iconUrl, String title, String content, JSONObject jsonObject, boolean needCDPFeedBack, String backCode, String backId) {
        mDisappear = false;
        mTrack = jsonObject;
        this.needCDPFeedBack = needCDPFeedBack;
        this.backCode = backCode;
        this.backId = backId;
        EleImageView icon = (EleImageView) findViewById(R.id.icon);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            params.addRule(CENTER_VERTICAL);
            tvTitle.setLayoutParams(params);
            tvTitle.setText(title);
            tvContent.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            params.removeRule(CENTER_VERTICAL);
            tvTitle.setLayoutParams(params);
            tvTitle.setText(title);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
        if (TextUtils.isEmpty(iconUrl)) {
            iconParams.width = 0;
            iconParams.height = 0;
            icon.setLayoutParams(iconParams);
        } else {
            iconParams.width = DisplayUtils.dp(40.0F);
            iconParams.height = DisplayUtils.dp(40.0F);
            icon.setLayoutParams(iconParams);
            icon.setImageUrl(iconUrl);
        }
        // Java string concatenation turns a null part into "null", so title "Order" with null
        // content gives "Ordernull".
        setContentDescription(title + content);
        setFocusable(true);
    }

    /**
     * Does nothing without tracking data; otherwise spm_c and spm_d are read lazily through the
     * provider, and the name key (exposure_name or control_name) plus bizParams are chosen by
     * isExpo.
     */
    public void track(boolean isExpo) {
        if (mTrack != null) {
            UTTrackerUtil.SpmProvider dp = new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return mTrack.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    return mTrack.getString("spm_d");
                }
            };
            if (isExpo) {
                UTTrackerUtil.trackExpo(mTrack.getString("exposure_name"), (Map<String, String>) mTrack.get("bizParams"), dp);
            } else {
                UTTrackerUtil.trackClick(mTrack.getString("control_name"), (Map<String, String>) mTrack.get("bizParams"), dp);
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
