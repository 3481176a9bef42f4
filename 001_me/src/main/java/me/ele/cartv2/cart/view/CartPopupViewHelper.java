/*
 * Wraps a single CartAddOnPopupViewV2 and forwards popup display calls and host lifecycle events
 * to it. Display and state methods reach the view through getInnerView and do nothing, or return
 * false, when that yields null. Lifecycle and hint methods call the wrapped field directly. Every
 * method first offers the call to the static $ipChange hook. When AndroidInstantRuntime.support
 * accepts the method's key, the method returns the hook's result instead of running its own body.
 */
package me.ele.cartv2.cart.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.cart.view.v2.CartAddOnPopupViewV2;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.component.magex.model.HintAgentVO;

public class CartPopupViewHelper {
    /**
     * Shared by all instances. Each method copies it into a local once, so the support check and
     * the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "CartPopupViewHelper ";
    /**
     * The only popup this helper drives. Because it is final, getInnerView yields this same object
     * unless the hook takes over the call.
     */
    final private CartAddOnPopupViewV2 cartAddOnPopupViewV2;

    public CartPopupViewHelper(CartAddOnPopupViewV2 cartAddOnPopupViewV2) {
        this.cartAddOnPopupViewV2 = cartAddOnPopupViewV2;
    }

    /**
     * Returns true in every case unless the hook handles the call.
     */
    public boolean useNewPopUpView(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3611")) {
            return (Boolean) ipChange.ipc$dispatch("3611", new Object[]{this});
        }
        return true;
    }

    public boolean isDragShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3543")) {
            return (Boolean) ipChange.ipc$dispatch("3543", new Object[]{this});
        }
        // With no wrapped view, reports "not dragging" instead of throwing.
        if (getInnerView() == null) return false;
        return getInnerView().isDragShowing();
    }

    public void setParams(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3588")) {
            ipChange.ipc$dispatch("3588", new Object[]{this, params});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().setParams(params);
        }
    }

    /**
     * The smoothScroll flag is passed through unchanged; this helper adds no animation logic of
     * its own.
     */
    public void show(boolean smoothScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3597")) {
            ipChange.ipc$dispatch("3597", new Object[]{this, smoothScroll});
            return;
        }
        // Logs before the null check, so the message appears even when there is no view to show.
        MistHelper.LogD(TAG, "show 凑一凑");
        if (getInnerView() != null) {
            getInnerView().show(smoothScroll);
        }
    }

    public void hide(boolean smoothScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3527")) {
            ipChange.ipc$dispatch("3527", new Object[]{this, smoothScroll});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().hide(smoothScroll);
        }
    }

    /**
     * Reports false when there is no wrapped view, so callers cannot tell "hidden" apart from
     * "absent".
     */
    public boolean isShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3546")) {
            return (Boolean) ipChange.ipc$dispatch("3546", new Object[]{this});
        }
        if (getInnerView() != null) {
            return getInnerView().isShown();
        } else {
            return false;
        }
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3605")) {
            ipChange.ipc$dispatch("3605", new Object[]{this});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().showLoading();
        }
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3538")) {
            ipChange.ipc$dispatch("3538", new Object[]{this});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().hideLoading();
        }
    }

    public void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3602")) {
            ipChange.ipc$dispatch("3602", new Object[]{this});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().showEmptyView();
        }
    }

    public void hideEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3531")) {
            ipChange.ipc$dispatch("3531", new Object[]{this});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().hideEmptyView();
        }
    }

    /**
     * Registers the listener on the wrapped view. With no view, the listener is dropped silently
     * and never called.
     */
    public void addStateListener(SlidingDownPanelLayout.StateListener stateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3515")) {
            ipChange.ipc$dispatch("3515", new Object[]{this, stateListener});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().addStateListener(stateListener);
        }
    }

    public void setTitleBackground(@ColorInt int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3592")) {
            ipChange.ipc$dispatch("3592", new Object[]{this, color});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().setTitleBackground(color);
        }
    }

    public void updateView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3608")) {
            ipChange.ipc$dispatch("3608", new Object[]{this});
            return;
        }
        if (getInnerView() != null) {
            getInnerView().updateView();
        }
    }

    /**
     * Returns the wrapped view typed as CartPopupViewHelperInterface for the forwarding methods
     * above. Those callers each check the result for null before using it.
     */
    public CartPopupViewHelperInterface getInnerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3520")) {
            return (CartPopupViewHelperInterface) ipChange.ipc$dispatch("3520", new Object[]{this});
        }
        return cartAddOnPopupViewV2;
    }

    /**
     * Lifecycle forwarding from here to onDestroy skips getInnerView and its null check. A helper
     * built with a null view therefore throws NullPointerException on these calls, while the
     * display methods above just do nothing.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3553")) {
            ipChange.ipc$dispatch("3553", new Object[]{this, savedInstanceState, activity});
            return;
        }
        cartAddOnPopupViewV2.onCreate(savedInstanceState, activity);
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3578")) {
            ipChange.ipc$dispatch("3578", new Object[]{this});
            return;
        }
        cartAddOnPopupViewV2.onStart();
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3571")) {
            ipChange.ipc$dispatch("3571", new Object[]{this});
            return;
        }
        cartAddOnPopupViewV2.onResume();
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3568")) {
            ipChange.ipc$dispatch("3568", new Object[]{this});
            return;
        }
        cartAddOnPopupViewV2.onPause();
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3581")) {
            ipChange.ipc$dispatch("3581", new Object[]{this});
            return;
        }
        cartAddOnPopupViewV2.onStop();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3575")) {
            ipChange.ipc$dispatch("3575", new Object[]{this, outState});
            return;
        }
        cartAddOnPopupViewV2.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3561")) {
            ipChange.ipc$dispatch("3561", new Object[]{this});
            return;
        }
        cartAddOnPopupViewV2.onDestroy();
    }

    /**
     * Like the lifecycle methods, this sets the hint data on the wrapped field directly, without
     * the null guard used by the display methods.
     */
    public void setHintAgentVO(HintAgentVO hintAgentVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3584")) {
            ipChange.ipc$dispatch("3584", new Object[]{this, hintAgentVO});
            return;
        }
        cartAddOnPopupViewV2.setHintAgentVO(hintAgentVO);
    }
}
