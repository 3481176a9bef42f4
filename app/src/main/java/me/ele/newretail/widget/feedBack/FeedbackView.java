/*
 * Overlay view placed over a shop row that offers a single dislike action. Construction inflates
 * its layout into itself, fetches the account service and wires two click targets: the round
 * button runs dislike and the ripple background runs hide. show makes the view opaque and animates
 * the ripple up and the button in. dislike and hide report to the one VisibilityListener: dislike
 * reports true after the overlay has detached itself, and hide reports false without detaching, so
 * removal on hide is left to the listener's owner.
 */
package me.ele.newretail.widget.feedBack;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;

public class FeedbackView extends FrameLayout {
    private static transient IpChange $ipChange;
    ImageView ripple;
    RoundView roundView;
    AccountFacade userService;
    /**
     * Single listener; setting a new one replaces the old. A null listener means dislike and hide
     * report nothing.
     */
    private VisibilityListener visibilityChangedListener;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean z);
    }

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The layout is inflated before findViews, which needs its ripple and round_button children.
     * findViews must in turn run before init, which uses those views.
     */
    public FeedbackView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        inflate(getContext(), R.layout.nr_item_shop_holder_feedback_layout, this);
        LeakWatcher.watchObject(this);
        // Looked up once per overlay. dislike reads it to decide whether the user must log in
        // first.
        this.userService = (AccountFacade) BaseApplication.getInstance(AccountFacade.class);
        findViews();
        init();
    }

    private void findViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9547")) {
            ipChange.ipc$dispatch("9547", new Object[]{this});
            return;
        }
        this.ripple = (ImageView) findViewById(R.id.ripple);
        this.roundView = (RoundView) findViewById(R.id.round_button);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9559")) {
            ipChange.ipc$dispatch("9559", new Object[]{this});
            return;
        }
        this.roundView.setColor(Color.parseColor("#fdfdfd"));
        this.roundView.setText("不喜欢");
        this.roundView.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener2
            public void onSingleClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "9492")) {
                    ipChange2.ipc$dispatch("9492", new Object[]{this, view});
                } else {
                    FeedbackView.this.dislike();
                }
            }
        });
        this.ripple.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener2
            public void onSingleClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "9503")) {
                    ipChange2.ipc$dispatch("9503", new Object[]{this, view});
                } else {
                    FeedbackView.this.hide();
                }
            }
        });
    }

    public void setVisibilityChangedListener(VisibilityListener visibilityListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9572")) {
            ipChange.ipc$dispatch("9572", new Object[]{this, visibilityListener});
        } else {
            this.visibilityChangedListener = visibilityListener;
        }
    }

    /**
     * Does nothing when the view is not attached to a ViewGroup, so calling it twice is harmless.
     */
    public void removeSelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9566")) {
            ipChange.ipc$dispatch("9566", new Object[]{this});
        } else if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9583")) {
            ipChange.ipc$dispatch("9583", new Object[]{this});
            return;
        }
        // setVisibility(0) is View.VISIBLE. The view becomes fully opaque at once while the ripple
        // and button animate over 350 ms.
        setVisibility(0);
        setAlpha(1.0f);
        showRipple();
        showForegroundView(this.roundView);
    }

    public void trackHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9603")) {
            ipChange.ipc$dispatch("9603", new Object[]{this});
        }
    }

    /**
     * Only reports false to the listener. The view stays attached until something else removes it,
     * for example hideFeedback in the holder.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9553")) {
            ipChange.ipc$dispatch("9553", new Object[]{this});
            return;
        }
        VisibilityListener visibilityListener = this.visibilityChangedListener;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    public void dislike() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9540")) {
            ipChange.ipc$dispatch("9540", new Object[]{this});
        } else if (this.userService.needsLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
        } else {
            // Detaching comes before the true report, so the listener sees the row without the
            // overlay.
            removeSelf();
            VisibilityListener visibilityListener = this.visibilityChangedListener;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        }
    }

    private void showForegroundView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9588")) {
            ipChange.ipc$dispatch("9588", new Object[]{this, view});
        } else {
            // Animates alpha to 1 from the view's current alpha over 350 ms; if alpha is already
            // 1, nothing visible changes.
            view.animate().alpha(1.0f).setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    private void showRipple() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9594")) {
            ipChange.ipc$dispatch("9594", new Object[]{this});
            return;
        }
        // Fallback scale for a ripple that has not been laid out yet. In the flow through showIn
        // this is the usual case, because show runs right after addView, before any layout pass
        // has measured the ripple.
        float f = 40.0f;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(this.ripple.getWidth() == 0 || this.ripple.getHeight() == 0)) {
            // scale the ripple so it covers the larger of the two dimensions
            float width = (layoutParams.width * 1.0f) / this.ripple.getWidth();
            float height = (layoutParams.height * 1.0f) / this.ripple.getHeight();
            // Keeps the larger ratio, then adds 50%. Example: a 600x200 overlay over a 40x40
            // ripple gives ratios 15 and 5, so the scale is 15 * 1.5 = 22.5.
            if (!(width > height)) {
                width = height;
            }
            f = (float) (width * 1.5d);
        }
        // Both axes get the same factor, so the ripple grows evenly while fading to full alpha.
        this.ripple.animate().scaleX(f).scaleY(f).alpha(1.0f).setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
