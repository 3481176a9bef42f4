/*
 * A single text view that works as a dismissible banner at the bottom of checkout, driven by a
 * BottomTip. update stores the tip and listener, sends an exposure event, starts loading an
 * optional left icon and sets the text with a down arrow on the right. show and hide slide the
 * view on translationY between 0 and HEIGHT plus 8dp over 300ms. The hasHidden flag is shared by
 * every path: it is only ever set to true, and once set, update and show keep the view GONE. A
 * click reports the current tip to the listener and then hides the banner.
 */
package me.ele.newbooking.checkout.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.BottomTip;
import me.ele.component.widget.NumTextView;
import me.ele.wm.utils.WmLogger;

public class WMBottomTipView extends NumTextView {
    private static transient IpChange $ipChange;
    /**
     * One-way flag: hide and setHasHidden set it to true, and nothing in this class sets it back
     * to false.
     */
    private boolean hasHidden;
    /**
     * Banner height in pixels from a dimension resource. The off-screen offset is this value plus
     * 8dp; for example 120px plus 24px gives 144px at a density of 3.
     */
    private int HEIGHT;
    private BottomTip mBottomTip;
    private BottomTipViewListener mBottomTipViewListener;
    private String TAG;

    public WMBottomTipView(final Context context) {
        this(context, null);
    }

    public WMBottomTipView(final Context context, final AttributeSet set) {
        super(context, set);
        this.TAG = "WMBottomTipView";
        this.HEIGHT = ResourceHelper.getDimension(R.dimen.bk_checkout_bottom_tip_height);
        this.init();
    }

    private void init() {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        // The guard is inverted here: the body runs only when no replacement is reported,
        // otherwise the call is forwarded.
        if (!AndroidInstantRuntime.support($ipChange, "29510")) {
            this.setTextColor(ResourceHelper.getColor(R.color.white));
            this.setBackgroundResource(R.drawable.bk_shape_black_trans);
            this.setCompoundDrawablePadding(ScreenUtil2.dpToPx(5.0f));
            // The listener is optional. hide runs after it, so the tip is still reported even
            // though the banner then stays hidden for good.
            this.setOnClickListener(view -> {
                final IpChange $ipChange2 = WMBottomTipView.$ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "29513")) {
                    $ipChange2.ipc$dispatch("29513", new Object[]{this, view});
                    return;
                }
                if (WMBottomTipView.this.mBottomTipViewListener != null) {
                    WMBottomTipView.this.mBottomTipViewListener.onClickBottomTipView(WMBottomTipView.this.mBottomTip);
                }
                WMBottomTipView.this.hide();
            });
            return;
        }
        $ipChange.ipc$dispatch("29510", new Object[]{this});
    }

    public boolean hasHidden() {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "29502") ? ((Boolean) $ipChange.ipc$dispatch("29502", new Object[]{this})).booleanValue() : this.hasHidden;
    }

    public void hide() {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29505")) {
            $ipChange.ipc$dispatch("29505", new Object[]{this});
            return;
        }
        // Makes repeated calls do nothing, so a second click or call does not start another
        // animator.
        if (this.hasHidden) {
            return;
        }
        this.hasHidden = true;
        // With a single value the animator starts from the current translationY, so a hide during
        // a show slides down from wherever the banner is at that moment.
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) this, "translationY", new float[]{(float) this.HEIGHT + ScreenUtil2.dpToPx(8.0f)});
        ofFloat.setDuration(300L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(final Animator animator) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29462")) {
                    change.ipc$dispatch("29462", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                // GONE at the end so that, once the slide is over, the banner stops taking layout
                // space and receiving clicks.
                WMBottomTipView.this.setVisibility(8);
            }
        });
        ofFloat.start();
    }

    /**
     * Marks the banner as hidden without animating or changing visibility; from then on, show and
     * update keep it GONE.
     */
    public void setHasHidden() {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29515")) {
            $ipChange.ipc$dispatch("29515", new Object[]{this});
            return;
        }
        this.hasHidden = true;
    }

    public void show() {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29518")) {
            $ipChange.ipc$dispatch("29518", new Object[]{this});
            return;
        }
        // Same gate as update: the tip must be present and available, and the banner must not have
        // been hidden.
        if (this.mBottomTip != null && !this.hasHidden && this.mBottomTip.isAvailable()) {
            final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", new float[]{(float) this.HEIGHT + ScreenUtil2.dpToPx(8.0f), 0.0f});
            ofFloat.setDuration(300L);
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                public void onAnimationEnd(final Animator animator) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29443")) {
                        change.ipc$dispatch("29443", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // If hide ran while this slide-in was playing, the view is also made GONE when
                    // this animator ends.
                    if (WMBottomTipView.this.hasHidden) {
                        WMBottomTipView.this.setVisibility(8);
                    }
                }

                public void onAnimationStart(final Animator animator) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29447")) {
                        change.ipc$dispatch("29447", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                    // Visible at the start so the view is drawn while it slides up from the
                    // offset.
                    WMBottomTipView.this.setVisibility(0);
                }
            });
            ofFloat.start();
            return;
        }
        this.setVisibility(8);
    }

    /**
     * show relies on the tip stored here, so update must come before show for the banner to
     * appear.
     */
    public void update(final BottomTip mBottomTip, final BottomTipViewListener mBottomTipViewListener) {
        final IpChange $ipChange = WMBottomTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29521")) {
            $ipChange.ipc$dispatch("29521", new Object[]{this, mBottomTip, mBottomTipViewListener});
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("update bottomTip=");
        sb.append(mBottomTip);
        WmLogger.log(this.TAG, sb.toString());
        this.mBottomTipViewListener = mBottomTipViewListener;
        this.mBottomTip = mBottomTip;
        if (this.mBottomTip != null && !this.hasHidden && this.mBottomTip.isAvailable()) {
            this.setVisibility(0);
            // The exposure event is sent on every update that passes the gate, so repeated updates
            // report again. biz_type is the business type plus one; for example 0 becomes "1".
            final HashMap<String, String> hashMap = new HashMap<String, String>(4);
            hashMap.put("restaurant_id", CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
            hashMap.put("biz_type", String.valueOf(CheckoutDataManager.getInstance().getCheckoutCommentModel().getBusinessType() + 1));
            hashMap.put("type", "1");
            UTTrackerUtil.trackExpo("Page_Check_Exposure-tyingguide", hashMap, (UTTrackerUtil.ClickTrackParams) new UTTrackerUtil.ClickTrackParams() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    final IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "29482") ? ((String) change.ipc$dispatch("29482", new Object[]{this})) : "tyingguide";
                }

                @Override
                public String getSpmd() {
                    final IpChange change = $ipChange;
                    return AndroidInstantRuntime.support(change, "29485") ? ((String) change.ipc$dispatch("29485", new Object[]{this})) : "1";
                }
            });
            // The icon arrives in a callback after the text below has been set. Until then, the
            // drawables from any previous update remain. On failure only the right arrow is shown.
            if (StringUtils2.isNotEmpty(this.mBottomTip.getIconHash())) {
                EleImageLoader.load(this.mBottomTip.getIconHash()).listener((ImageLoadListener) new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailure(final Throwable t) {
                        final IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "29400")) {
                            change.ipc$dispatch("29400", new Object[]{this, t});
                            return;
                        }
                        WMBottomTipView.this.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
                    }

                    @Override
                    public void onSuccess(@NonNull final BitmapDrawable bitmapDrawable) {
                        final IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "29403")) {
                            change.ipc$dispatch("29403", new Object[]{this, bitmapDrawable});
                            return;
                        }
                        WMBottomTipView.this.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, ResourceHelper.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
                    }
                }).start();
            } else {
                // No icon hash means only the arrow is placed, on the right.
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
            }
            this.setText(this.mBottomTip.buildText());
            return;
        }
        this.setVisibility(8);
    }

    public interface BottomTipViewListener {
        void onClickBottomTipView(final BottomTip p0);
    }
}
