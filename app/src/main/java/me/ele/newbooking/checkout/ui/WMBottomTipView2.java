/*
 * A banner built from an inflated row holding a front text, an optional icon, the main text and an
 * arrow, filled from a BottomTip by update. show and hide slide the row on translationY between 0
 * and HEIGHT plus 8dp over 300ms, with an accelerate-decelerate curve. Whether it can appear
 * depends on three things: a tip is present, the tip is available, and hasHidden is false.
 * hasHidden can be set either way through setHasHidden, so clearing it and calling update or show
 * brings back a dismissed banner. setAnchorCellBelow only records the arrow direction, which
 * update applies. A click reports the current tip to the listener and then hides.
 */
package me.ele.newbooking.checkout.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class WMBottomTipView2 extends LinearLayout {
    private static transient IpChange $ipChange;
    private ImageView mArrow;
    private BottomTip mBottomTip;
    private BottomTipViewListener mBottomTipViewListener;
    private NumTextView mContent;
    private NumTextView mFrontContent;
    private ImageView mIcon;
    private String TAG;
    /**
     * Set by hide or setHasHidden; while it is true, update and show keep the row GONE.
     */
    private boolean hasHidden;
    /**
     * Starts true, giving an unrotated arrow; it is read only inside update.
     */
    private boolean isAnchorCellBelow;
    /**
     * Row height in pixels from a dimension resource; hide and show use this value plus 8dp as the
     * off-screen offset.
     */
    private int HEIGHT;

    public WMBottomTipView2(final Context context) {
        this(context, null);
    }

    public WMBottomTipView2(final Context context, final AttributeSet set) {
        super(context, set);
        this.TAG = "WMBottomTipView2";
        this.isAnchorCellBelow = true;
        this.HEIGHT = ResourceHelper.getDimension(R.dimen.bk_checkout_bottom_tip_height);
        this.init(context);
    }

    private void init(final Context context) {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        // Inverted guard: the body runs only when no replacement is reported for this method id.
        if (!AndroidInstantRuntime.support($ipChange, "29520")) {
            // The layout is inflated into this LinearLayout, so the four children looked up below
            // must exist in it.
            inflate(context, R.layout.bk_checkout_bottom_tip2, this);
            this.mFrontContent = (NumTextView) this.findViewById(R.id.front_content);
            this.mIcon = (ImageView) this.findViewById(R.id.icon);
            this.mContent = (NumTextView) this.findViewById(R.id.content);
            this.mArrow = (ImageView) this.findViewById(R.id.arrow);
            // The listener is notified first, then the row hides, which sets hasHidden until
            // someone clears it.
            this.setOnClickListener(view -> {
                final IpChange $ipChange2 = WMBottomTipView2.$ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "29524")) {
                    $ipChange2.ipc$dispatch("29524", new Object[]{this, view});
                    return;
                }
                if (this.mBottomTipViewListener != null) {
                    this.mBottomTipViewListener.onClickBottomTipView(this.mBottomTip);
                }
                this.hide();
            });
            return;
        }
        $ipChange.ipc$dispatch("29520", new Object[]{this, context});
    }

    public boolean hasHidden() {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "29507") ? ((Boolean) $ipChange.ipc$dispatch("29507", new Object[]{this})).booleanValue() : this.hasHidden;
    }

    public void hide() {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29514")) {
            $ipChange.ipc$dispatch("29514", new Object[]{this});
            return;
        }
        // A second hide while already hidden does nothing, so overlapping clicks do not stack
        // animators.
        if (this.hasHidden) {
            return;
        }
        this.hasHidden = true;
        // A single target value means the slide starts from the current translationY, so it also
        // works mid-show.
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) this, "translationY", new float[]{(float) this.HEIGHT + ScreenUtil2.dpToPx(8.0f)});
        ofFloat.setDuration(300L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(final Animator animator) {
                final IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29457")) {
                    change.ipc$dispatch("29457", new Object[]{this, animator});
                    return;
                }
                super.onAnimationEnd(animator);
                // GONE after the slide so the row no longer takes space or receives clicks.
                WMBottomTipView2.this.setVisibility(8);
            }
        });
        ofFloat.start();
    }

    /**
     * Changes only the flag, with no animation and no visibility change. Passing false lets the
     * next update or show display the row again; passing true makes them keep it GONE.
     */
    public void setHasHidden(final boolean hasHidden) {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29529")) {
            $ipChange.ipc$dispatch("29529", new Object[]{this, hasHidden});
            return;
        }
        this.hasHidden = hasHidden;
    }

    public void show() {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29533")) {
            $ipChange.ipc$dispatch("29533", new Object[]{this});
            return;
        }
        // Needs a tip stored by update; without one, or when the tip is unavailable or hidden, the
        // row is simply made GONE.
        if (this.mBottomTip != null && !this.hasHidden && this.mBottomTip.isAvailable()) {
            final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", new float[]{(float) this.HEIGHT + ScreenUtil2.dpToPx(8.0f), 0.0f});
            ofFloat.setDuration(300L);
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                public void onAnimationEnd(final Animator animator) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29433")) {
                        change.ipc$dispatch("29433", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // Covers a hide that happens while this slide-in is still running: the row
                    // ends GONE.
                    if (WMBottomTipView2.this.hasHidden) {
                        WMBottomTipView2.this.setVisibility(8);
                    }
                }

                public void onAnimationStart(final Animator animator) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29439")) {
                        change.ipc$dispatch("29439", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                    // Made visible when the slide begins so it is drawn from the off-screen offset
                    // upward.
                    WMBottomTipView2.this.setVisibility(0);
                }
            });
            ofFloat.start();
            return;
        }
        this.setVisibility(8);
    }

    /**
     * Has no visible effect until the next update, which is where the arrow rotation is set.
     */
    public void setAnchorCellBelow(final boolean isAnchorCellBelow) {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29526")) {
            $ipChange.ipc$dispatch("29526", new Object[]{this, isAnchorCellBelow});
            return;
        }
        this.isAnchorCellBelow = isAnchorCellBelow;
    }

    /**
     * Stores the listener and tip before the gate, so a later click or show uses them even when
     * this call hides the row.
     */
    public void update(final BottomTip mBottomTip, final BottomTipViewListener mBottomTipViewListener) {
        final IpChange $ipChange = WMBottomTipView2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29537")) {
            $ipChange.ipc$dispatch("29537", new Object[]{this, mBottomTip, mBottomTipViewListener});
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("update bottomTip=");
        sb.append(mBottomTip);
        WmLogger.log(this.TAG, sb.toString());
        this.mBottomTipViewListener = mBottomTipViewListener;
        this.mBottomTip = mBottomTip;
        // Early exit for a missing tip, an unavailable tip or a hidden row; none of the children
        // are touched in that case.
        if (this.mBottomTip == null || this.hasHidden || !this.mBottomTip.isAvailable()) {
            this.setVisibility(8);
            return;
        }
        this.setVisibility(0);
        final HashMap<String, String> hashMap = new HashMap<String, String>(4);
        // Reads the current checkout model from the shared data manager, which must already hold
        // one. biz_type is the business type plus one; for example 0 is sent as "1". The event
        // fires on every update that gets past the gate.
        hashMap.put("restaurant_id", CheckoutDataManager.getInstance().getCheckoutCommentModel().getRestaurantId());
        hashMap.put("biz_type", String.valueOf(CheckoutDataManager.getInstance().getCheckoutCommentModel().getBusinessType() + 1));
        hashMap.put("type", "1");
        UTTrackerUtil.trackExpo("Page_Check_Exposure-tyingguide", hashMap, (UTTrackerUtil.ClickTrackParams) new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                final IpChange change = $ipChange;
                return AndroidInstantRuntime.support(change, "29473") ? ((String) change.ipc$dispatch("29473", new Object[]{this})) : "tyingguide";
            }

            @Override
            public String getSpmd() {
                final IpChange change = $ipChange;
                return AndroidInstantRuntime.support(change, "29478") ? ((String) change.ipc$dispatch("29478", new Object[]{this})) : "1";
            }
        });
        // The icon is loaded asynchronously. On success it is made visible with the loaded bitmap,
        // which can happen after the texts below are set.
        if (StringUtils2.isNotEmpty(this.mBottomTip.getIconHash())) {
            EleImageLoader.load(this.mBottomTip.getIconHash()).listener((ImageLoadListener) new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFailure(final Throwable t) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29487")) {
                        change.ipc$dispatch("29487", new Object[]{this, t});
                    }
                }

                @Override
                public void onSuccess(@NonNull final BitmapDrawable bitmapDrawable) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29493")) {
                        change.ipc$dispatch("29493", new Object[]{this, bitmapDrawable});
                        return;
                    }
                    // The bitmap is copied out of the drawable into the existing icon view instead
                    // of replacing its drawable.
                    WMBottomTipView2.this.mIcon.setVisibility(0);
                    WMBottomTipView2.this.mIcon.setImageBitmap(bitmapDrawable.getBitmap());
                }
            }).start();
        } else {
            // Hidden when there is no hash so an icon from a previous update does not linger.
            this.mIcon.setVisibility(8);
        }
        // The front text and the main text are both built by the tip itself, so formatting changes
        // belong in BottomTip.
        this.mFrontContent.setText((CharSequence) this.mBottomTip.buildFrontText());
        this.mContent.setText((CharSequence) this.mBottomTip.buildText());
        // The arrow image is set again on each update, and both branches below set the rotation
        // explicitly, so a reused row never keeps an old direction.
        this.mArrow.setImageResource(R.drawable.bk_super_vip_arrow_down);
        // arrow points up when the anchored cell is above the tip
        if (!this.isAnchorCellBelow) {
            this.mArrow.setRotation(180.0f);
        } else {
            this.mArrow.setRotation(0.0f);
        }
    }

    public interface BottomTipViewListener {
        void onClickBottomTipView(final BottomTip p0);
    }
}
