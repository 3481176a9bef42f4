/*
 * Card that hosts a JustWatchedView and toggles it from the card model's showJustWatched flag.
 * Creation wires the view into the host activity's JustWatchedLifecycle when the context is a
 * WMChannelNativeActivity. Binding hides the card and removes that lifecycle observer from the
 * activity when the flag is false. It records the flag in JustWatchedViewModel in both cases.
 * Sticky changes, model updates and destroy have no local body.
 */
package me.ele.foodchannel.emagex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.foodchannel.justwatch.JustWatchedLifecycle;
import me.ele.foodchannel.justwatch.JustWatchedViewModel;
import me.ele.foodchannel.page.WMChannelNativeActivity;

public class JustWatchedCard extends ViewCard {
    private static transient IpChange $ipChange;
    public static final String CARD_NAME = "JustWatchedCard";
    private boolean justWatchedShown;
    private JustWatchedLifecycle lifecycle;

    public JustWatchedCard() {
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        return createLayout(container);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        applyStickyState((FrameLayout) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return bindJustWatched((FrameLayout) view, cardModel);
    }

    protected FrameLayout createLayout(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28981")) {
            return (FrameLayout) ipChange.ipc$dispatch("28981", new Object[]{this, container});
        }
        FrameLayout ff = new FrameLayout(container.getContext());
        JustWatchedView justWatchedView = new JustWatchedView(container.getContext());
        // Width is MATCH_PARENT, but the height is overridden to the full screen height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.height = ScreenUtil2.getScreenHeight();
        justWatchedView.setLayoutParams(layoutParams);
        ff.addView(justWatchedView);
        // In any other context the view is added but never bound to a lifecycle.
        if (container.getContext() instanceof WMChannelNativeActivity) {
            WMChannelNativeActivity wmChannelActivity = (WMChannelNativeActivity) container.getContext();
            JustWatchedLifecycle justWatchedLifecycle = wmChannelActivity.getJustWatchedLifecycle();
            if (justWatchedLifecycle != null) {
                // Binds with null as the second view argument.
                justWatchedLifecycle.bindViews(wmChannelActivity, null, justWatchedView);
            }
        }
        return ff;
    }

    protected boolean bindJustWatched(FrameLayout layoutMain, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29027")) {
            return ((Boolean) ipChange.ipc$dispatch("29027", new Object[]{this, layoutMain, cardModel})).booleanValue();
        }
        // Acts only when showJustWatched is an actual Boolean; a missing field or a string value
        // leaves visibility and JustWatchedViewModel untouched.
        if (cardModel != null && cardModel.getFields() != null && cardModel.getFields().get("showJustWatched") instanceof Boolean) {
            boolean isShow = cardModel.getFields().getBoolean("showJustWatched");
            if (!isShow) {
                layoutMain.setVisibility(8);
                if (getLMagexContext().getContext() instanceof WMChannelNativeActivity) {
                    WMChannelNativeActivity wmChannelActivity = (WMChannelNativeActivity) getLMagexContext().getContext();
                    JustWatchedLifecycle justWatchedLifecycle = wmChannelActivity.getJustWatchedLifecycle();
                    // Detaches the lifecycle from the activity so it stops receiving lifecycle
                    // events once the card is hidden.
                    wmChannelActivity.getLifecycle().removeObserver(justWatchedLifecycle);
                }
            } else {
                layoutMain.setVisibility(0);
            }
            // Records the flag whether it is true or false.
            JustWatchedViewModel.setMatched(isShow);
        }
        // Always reports false to the framework, on every path.
        return false;
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28972")) {
            LogUtil2.info(CARD_NAME, "onCreate: ");
        } else {
            ipChange.ipc$dispatch("28972", new Object[]{this, pageContext});
        }
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29019")) {
            // Without a dispatched override, model updates do nothing here.
            return;
        }
        ipChange.ipc$dispatch("29019", new Object[]{this, cardModel});
    }

    protected void applyStickyState(FrameLayout view, boolean isSticky) {
        IpChange ipChange = $ipChange;
        // Sticky changes only do anything when dispatched; there is no local body.
        if (AndroidInstantRuntime.support(ipChange, "29007")) {
            ipChange.ipc$dispatch("29007", new Object[]{this, view, Boolean.valueOf(isSticky)});
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        // Destroy likewise has no local body.
        if (AndroidInstantRuntime.support(ipChange, "28989")) {
            ipChange.ipc$dispatch("28989", new Object[]{this, cardModel});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28998")) {
            return null;
        }
        return ipChange.ipc$dispatch("28998", new Object[]{this});
    }
}
