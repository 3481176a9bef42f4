/*
 * Builds a bottom strip for the order-submit page that shows a row of small icons and colored text
 * taken from a JSON array, slides it up into view and hides it once tapped. The hasHidden flag is
 * the shared state: hide() sets it and makes the view gone, setHasHidden() sets it without
 * touching visibility, and show() does nothing once it is set, so nothing in this class shows a
 * hidden strip again. Callers construct it, call setData() to fill the row, then call show(). A
 * tap notifies the listener first and then hides the strip.
 */
package me.ele.newretail.submit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.submit.OrderSubmitParams;

public class RetailBottomPaymentTipView extends FrameLayout {

    /**
     * When the runtime reports support for a method's id, each method in this class except the
     * constructor hands its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Set to true by hide() or setHasHidden() and never cleared in this class; show() checks it,
     * and the animation end listener checks it again.
     */
    private boolean hasHidden;
    private BottomTipViewListener mBottomTipViewListener;
    private Context mContext;
    /**
     * Sets the slide distance in show(): the strip starts HEIGHT plus 8dp below its resting place.
     */
    private int HEIGHT = ResourceHelper.getDimension(R.dimen.common_dp_36);
    private LinearLayout llContainer;
    /**
     * Supplies the common tracking parameters for the exposure event in show(), so it must be
     * non-null by the time show() runs.
     */
    private OrderSubmitParams utParamsManager;

    public RetailBottomPaymentTipView(Context context, OrderSubmitParams orderSubmitParams) {
        super(context);
        this.mContext = context;
        this.utParamsManager = orderSubmitParams;
        init(context);
    }

    /**
     * Inflates the layout into this view and makes the whole strip clickable. The listener, if one
     * is set, is told first and hide() runs after it, so a click hides the strip even when no
     * listener is set.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9731")) {
            ipChange.ipc$dispatch("9731", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.nr_submit_payment_tile_guide, this);
        this.llContainer = (LinearLayout) findViewById(R.id.ll_nr_submit_payment_tile_container);
        setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9818")) {
                    ipChange.ipc$dispatch("9818", new Object[]{this, view});
                    return;
                }
                if (RetailBottomPaymentTipView.this.mBottomTipViewListener != null) {
                    RetailBottomPaymentTipView.this.mBottomTipViewListener.onTipClicked();
                }
                RetailBottomPaymentTipView.this.hide();
            }
        });
    }

    /**
     * Rebuilds the row from the array. For each object, an icon (14dp square, 2dp side margins) is
     * added when it has a non-empty url, then a text view when it has non-empty text, so one
     * object can add both, icon first. A null or empty array, or a missing container, leaves the
     * old row in place instead of clearing it.
     */
    public void setData(JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9747")) {
            ipChange.ipc$dispatch("9747", new Object[]{this, jSONArray});
            return;
        }
        try {
            if (jSONArray!=null && jSONArray.size()>0 && this.llContainer !=null) {
                // Runs only after the input is known to be non-empty, so new content replaces
                // earlier content instead of being appended to it.
                this.llContainer.removeAllViews();
                for (int i = 0; i < jSONArray.size(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    if (jSONObject!=null) {
                        if (jSONObject.containsKey("url") && !TextUtils.isEmpty(jSONObject.getString("url"))) {
                            EleImageView eleImageView = new EleImageView(this.mContext);
                            eleImageView.setImageUrl(jSONObject.getString("url"));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(14.0f), ScreenUtil2.dpToPx(14.0f));
                            layoutParams.leftMargin = ScreenUtil2.dpToPx(2.0f);
                            layoutParams.rightMargin = ScreenUtil2.dpToPx(2.0f);
                            this.llContainer.addView(eleImageView, layoutParams);
                        }
                        if (jSONObject.containsKey("text") && !TextUtils.isEmpty(jSONObject.getString("text"))) {
                            // The text color is read from the start key and falls back to #999999
                            // gray when that key is absent or empty.
                            String string = jSONObject.getString("start");
                            TextView textView = new TextView(this.mContext);
                            textView.setText(jSONObject.getString("text"));
                            // Unit 2 is scaled pixels, so 12sp follows the user's font scale.
                            textView.setTextSize(2, 12.0f);
                            if (TextUtils.isEmpty(string)) {
                                string = "#999999";
                            }
                            // Color.parseColor throws on a malformed string. The catch below
                            // swallows it and stops the loop, so the row keeps only the views
                            // added before the bad entry.
                            textView.setTextColor(Color.parseColor(string));
                            this.llContainer.addView(textView);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9717")) {
            return (Boolean) ipChange.ipc$dispatch("9717", new Object[]{this});
        }
        return this.hasHidden;
    }

    /**
     * Marks the strip as hidden without changing its visibility, so a later show() will not
     * animate it in.
     */
    public void setHasHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9760")) {
            ipChange.ipc$dispatch("9760", new Object[]{this});
            return;
        }
        this.hasHidden = true;
    }

    public void setBottomTipViewListener(BottomTipViewListener bottomTipViewListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9738")) {
            ipChange.ipc$dispatch("9738", new Object[]{this, bottomTipViewListener});
            return;
        }
        this.mBottomTipViewListener = bottomTipViewListener;
    }

    /**
     * The flag guard means only the first call changes visibility; 8 is View.GONE.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9727")) {
            ipChange.ipc$dispatch("9727", new Object[]{this});
            return;
        }
        if (!this.hasHidden) {
            this.hasHidden = true;
            setVisibility(8);
        }
    }

    /**
     * Does nothing once the strip is hidden. Otherwise it animates translationY from HEIGHT + 8dp
     * down to 0 over 300 ms, makes the view visible when the animation starts, and reports an
     * exposure event.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9763")) {
            ipChange.ipc$dispatch("9763", new Object[]{this});
            return;
        }
        if (!this.hasHidden) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", new float[]{this.HEIGHT + ScreenUtil2.dpToPx(8.0f), 0.0f});
            ofFloat.setDuration(300);
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat.addListener(new AnimatorListenerAdapter() {

                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9787")) {
                        ipChange.ipc$dispatch("9787", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationStart(animator);
                    // 0 is View.VISIBLE, so a strip left gone by an earlier state becomes visible
                    // when the slide begins.
                    RetailBottomPaymentTipView.this.setVisibility(0);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9784")) {
                        ipChange.ipc$dispatch("9784", new Object[]{this, animator});
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // Makes the view gone again if hide() or setHasHidden() ran during the slide.
                    // For setHasHidden() this is the only place where the flag turns into a hidden
                    // view.
                    if (RetailBottomPaymentTipView.this.hasHidden) {
                        RetailBottomPaymentTipView.this.setVisibility(8);
                    }
                }
            });
            ofFloat.start();
            // Sent on every show() that passes the flag check, so two calls before hiding report
            // two exposures and restart the slide.
            UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.pay-method-guide-tip--expose", this.utParamsManager.getCommonParams(), new UTTrackerUtil.ClickTrackParams() {

                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9801")) {
                        return (String) ipChange.ipc$dispatch("9801", new Object[]{this});
                    }
                    return "pay-method-guide-tip";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9803")) {
                        return (String) ipChange.ipc$dispatch("9803", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    /**
     * Called from the strip's click handler just before the strip hides itself.
     */
    public interface BottomTipViewListener {
        void onTipClicked();
    }
}
