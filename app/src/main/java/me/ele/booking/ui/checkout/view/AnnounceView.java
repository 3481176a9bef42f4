/*
 * Shows the cart bottom tip as a text bar that slides in or out, using a translationY animation,
 * as the page scroll crosses a 125dp threshold. update sets the text and chooses between GONE (no
 * tip, and scrolling is ignored) and INVISIBLE (tip ready but hidden). show and hide share
 * objectAnimator and the isHideAnimating flag with AnnounceView_HideListener. The listener makes
 * the view INVISIBLE once a hide animation ends.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.model.CheckoutInfo;

public class AnnounceView extends AppCompatTextView {

    /**
     * The threshold is converted to pixels once, per instance. A scrollY exactly equal to it
     * triggers neither show nor hide.
     */
    public int ANCHOR_HEIGHT = DensityUtils.dip2px(125);

    public boolean isHideAnimating = false;
    public ObjectAnimator objectAnimator;

    public AnnounceView(Context context) {
        super(context);
        InstantFixClassMap.get(16633, 83874);
    }

    public AnnounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(16633, 83875);
    }

    public AnnounceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(16633, 83876);
    }

    public void update(CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16633, 83877);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83877, this, checkoutInfo);
            return;
        }

        if (StringUtils2.isBlank(checkoutInfo.getCartBottomTip())) {
            setVisibility(GONE);
        } else {
            // A tip that is already showing stays VISIBLE when its text changes. Otherwise the
            // view waits as INVISIBLE until scrolling reveals it.
            if (getVisibility() != VISIBLE) {
                setVisibility(INVISIBLE);
            }
            setText(checkoutInfo.getCartBottomTip());
        }
    }

    public void operateView(int scrollY, int oldScrollY) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16633, 83878);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83878, this, scrollY, oldScrollY);
            return;
        }

        if (getVisibility() == GONE) {
            return;
        }

        // Past the anchor, the bar shows unless it is already fully visible. If a hide is still
        // running, show() cancels it and slides the bar back in.
        if (scrollY > ANCHOR_HEIGHT) {
            if (getVisibility() == VISIBLE && !isHideAnimating) {
                return;
            }
            show();
        } else if (scrollY < ANCHOR_HEIGHT) {
            // Above the anchor, the bar hides unless it is already hidden or a hide is already
            // running.
            if (getVisibility() == INVISIBLE || isHideAnimating) {
                return;
            }
            hide();
        }
    }

    public void hide() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16633, 83879);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83879, this);
            return;
        }

        isHideAnimating = true;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        // Slides down by its own height. A height of 0 (not yet laid out) gives no visible motion,
        // but the listener still marks the view INVISIBLE.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnnounceView_HideListener(this));
        objectAnimator.start();
    }

    public void show() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16633, 83880);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83880, this);
            return;
        }

        // Cancelling a running hide also reports its end to the listener. That sets the view
        // INVISIBLE and clears isHideAnimating before setVisibility(VISIBLE) below.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }

        setVisibility(VISIBLE);
        // Slides from one view height below back to its resting position. No listener is attached,
        // since the end of a show needs no state change.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }
}
