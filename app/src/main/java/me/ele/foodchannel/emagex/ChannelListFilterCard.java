/*
 * Card that renders the channel list's filter bar as an LmagexFilterBarView. The framework hooks
 * onCreateView, updateView and onStickyChanged forward to protected methods. Those methods build
 * the view, bind the card model, and restyle corners and folding as the card sticks. A model with
 * no fields hides the bar and switches its stickiness off. On destroy, any popup open in the inner
 * filter bar is dismissed.
 */
package me.ele.foodchannel.emagex;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.foodchannel.emagex.filterbar.LmagexFilterBarView;

public class ChannelListFilterCard extends ViewCard {
    private static transient IpChange $ipChange;
    public static final String CARD_NAME = "ChannelListFilterCard";

    public ChannelListFilterCard() {
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        return createFilterBarView(container);
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        // The cast relies on the view having been created by onCreateView.
        updateStickyState((LmagexFilterBarView) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updateFilterBar((LmagexFilterBarView) view, cardModel);
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28822")) {
            LogUtil2.info(CARD_NAME, "onCreate: ");
        } else {
            ipChange.ipc$dispatch("28822", new Object[]{this, pageContext});
        }
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28865")) {
            MagexLogger.logInfo(CARD_NAME, "onUpdateCardModel: ");
        } else {
            ipChange.ipc$dispatch("28865", new Object[]{this, cardModel});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28845")) {
            // Without a dispatched override, no pre-render result is produced.
            return null;
        }
        return ipChange.ipc$dispatch("28845", new Object[]{this});
    }

    protected LmagexFilterBarView createFilterBarView(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28828")) {
            return (LmagexFilterBarView) ipChange.ipc$dispatch("28828", new Object[]{this, container});
        }
        MagexLogger.logInfo(CARD_NAME, "onCreateView card = " + hashCode());
        LmagexFilterBarView lmagexFilterBarView = new LmagexFilterBarView(container.getContext());
        // Uses -2 (WRAP_CONTENT) for both dimensions.
        lmagexFilterBarView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Hands the card's LMagex context to the bar before it is bound to any model.
        lmagexFilterBarView.setLMagexContext(getLMagexContext());
        return lmagexFilterBarView;
    }

    protected boolean updateFilterBar(final LmagexFilterBarView lmagexFilterBarView, final CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28898")) {
            if (lmagexFilterBarView == null) {
                return false;
            }
            // When the model exists but has no fields and is marked to stick, sticking is turned
            // off, so an empty bar that is about to be hidden is not pinned.
            if (!(cardModel == null || !CollectionUtils2.isMapEmpty(cardModel.getFields()) || cardModel.getStickyOptions() == null || !cardModel.getStickyOptions().isNeedSticky())) {
                cardModel.getStickyOptions().setNeedSticky(false);
            }
            if (cardModel == null || CollectionUtils2.isMapEmpty(cardModel.getFields())) {
                // 8 is GONE; an empty model collapses the bar and reports no update.
                lmagexFilterBarView.setVisibility(8);
                return false;
            }
            // 0 is VISIBLE, restoring a bar that an earlier empty model may have hidden.
            lmagexFilterBarView.setVisibility(0);
            // The bar's updateView runs between a trace log and a flush, and its return value is
            // passed back unchanged.
            TraceUtil2.log("lmagexFilterBarView");
            boolean hasInitView = lmagexFilterBarView.updateView(cardModel);
            TraceUtil2.flush();
            return hasInitView;
        }
        return ((Boolean) ipChange.ipc$dispatch("28898", new Object[]{this, lmagexFilterBarView, cardModel})).booleanValue();
    }

    private void applyCornerRadius(LmagexFilterBarView view, CardModel card, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28884")) {
            // The radius is 0 while sticky or when props are missing. Otherwise
            // androidCornerRadius is read in dp, and a missing key reads as 0.
            int radius = (isSticky || card == null || card.getProps() == null) ? 0 : card.getProps().getIntValue("androidCornerRadius");
            float topLeft = 0.0f;
            float topRight = 0.0f;
            if (radius > 0) {
                topLeft = MainThreads.dpToPx(radius);
                topRight = MainThreads.dpToPx(radius);
            }
            // Only the first four entries, the top corners, get the radius; the bottom four stay
            // 0. Example: radius 8 and not sticky gives dpToPx(8) on the top corners, while sticky
            // gives all zeros.
            view.setRadius(new float[]{topLeft, topLeft, topRight, topRight, 0.0f, 0.0f, 0.0f, 0.0f});
            return;
        }
        ipChange.ipc$dispatch("28884", new Object[]{this, view, card, Boolean.valueOf(isSticky)});
    }

    protected void updateStickyState(LmagexFilterBarView view, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28851")) {
            MagexLogger.logInfo(CARD_NAME, "onStickyChanged card = " + hashCode() + ", isSticky = " + isSticky);
            // Skipped when the card has no model or no fields, the same case in which
            // updateFilterBar hides the bar.
            if (getCardModel() != null && !CollectionUtils2.isMapEmpty(getCardModel().getFields())) {
                applyCornerRadius(view, getCardModel(), isSticky);
                ChannelFilterBarView barView = view.getFilterBarView();
                if (barView != null) {
                    // The inner bar's folded style follows the sticky state; a bar not yet created
                    // is left alone.
                    barView.updateFoldedStyle(isSticky);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("28851", new Object[]{this, view, Boolean.valueOf(isSticky)});
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28838")) {
            ipChange.ipc$dispatch("28838", new Object[]{this, cardModel});
        } else if (getCardView() != null && (getCardView() instanceof LmagexFilterBarView)) {
            ChannelFilterBarView channelFilterBarView = ((LmagexFilterBarView) getCardView()).getFilterBarView();
            if(channelFilterBarView != null){
                // Passes false to dismissPopupWindow whenever a filter bar is present.
                channelFilterBarView.dismissPopupWindow(false);
            }
        }
    }
}
