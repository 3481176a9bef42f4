/*
 * Shows a single help view in the floating container and feeds it a text value. onCardBound reuses
 * a child already tagged "tag_help"; if there is none, it clears the container and adds a new
 * 144×64dp help view. updateData then hides or fills that view, so it has an effect only after
 * onCardBound has set helpView. Offset changes pass a visibility value to the tagged view.
 */
package me.ele.homepage.emagex.card.floating.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.BaseCard;
import me.ele.homepage.emagex.card.floating.FloatingContainerListener;
import me.ele.homepage.floating.FloatingContainerView;
import me.ele.homepage.floating.elder.FloatingHelpView;

public class FloatingHelpPresenter implements FloatingContainerListener {

    private static transient IpChange $ipChange;
    /**
     * Set by onCardBound. Until then it is null, which makes updateData do nothing.
     */
    private FloatingHelpView helpView = null;

    @Override
    public void onCardBound(@NonNull FloatingContainerView floatingContainerView, BaseCard baseCard) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a registered replacement for this method id, the call is handed
        // to it and the body is skipped. Each method here uses the same guard.
        if (AndroidInstantRuntime.support(ipChange, "44173")) {
            ipChange.ipc$dispatch(
                "44173", new Object[]{this, floatingContainerView, baseCard});
            return;
        }
        // On the reuse path the existing view keeps its current data and layout.
        this.helpView = (FloatingHelpView) floatingContainerView.findViewWithTag("tag_help");
        if (this.helpView != null) {
            return;
        }
        this.helpView = new FloatingHelpView(floatingContainerView.getContext());
        // At a density of 3 this is 432×192px, with 36px of margin above and 288px below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ScreenUtil2.dpToPx(144.0f),
            ScreenUtil2.dpToPx(64.0f));
        layoutParams.topMargin = ScreenUtil2.dpToPx(12.0f);
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(96.0f);
        this.helpView.setTag("tag_help");
        // All other children are removed first, so the help view becomes the container's only
        // child.
        floatingContainerView.removeAllViews();
        floatingContainerView.addView(this.helpView, layoutParams);
    }

    public void updateData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44178")) {
            ipChange.ipc$dispatch("44178", new Object[]{this, data});
        } else if (this.helpView != null) {
            // helperValue must be a non-empty String. Null data, a missing key or a non-String
            // value hides the view with GONE (8).
            if (data == null || !(data.get("helperValue") instanceof String)
                || TextUtils.isEmpty((String) data.get("helperValue"))) {
                this.helpView.setVisibility(8);
                return;
            }
            // The "_userTracks_" object is optional and is passed through as whatever
            // getJSONObject returns.
            this.helpView.setData((String) data.get("helperValue"),
                data.getJSONObject("_userTracks_"));
            // 0 is VISIBLE, which undoes an earlier hide.
            this.helpView.setVisibility(0);
        }
    }

    @Override
    public void onContainerOffsetChanged(FloatingContainerView floatingContainerView,
                                         int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44189")) {
            ipChange.ipc$dispatch(
                "44189", new Object[]{this, floatingContainerView, Integer.valueOf(i)});
        } else if (floatingContainerView != null) {
            View taggedView = floatingContainerView.findViewWithTag("tag_help");
            // A GONE view stays gone; otherwise the given value becomes the view's visibility.
            if (taggedView != null && taggedView.getVisibility() != 8) {
                taggedView.setVisibility(i);
            }
        }
    }

    @Override
    public void onContainerAttached(FloatingContainerView floatingContainerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(
            ipChange, "44167")) {
            ipChange.ipc$dispatch(
                "44167", new Object[]{this, floatingContainerView});
        }
    }
}
