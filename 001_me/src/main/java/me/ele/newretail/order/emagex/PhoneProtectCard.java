/*
 * Connects a card framework to a RetailPhoneProtectLayout view. The card creates the layout, then
 * passes sticky-state changes, view updates, model updates and pre-render calls to it by casting
 * the card's view. Every method first checks whether the static $ipChange handler is set and
 * supports that method's key. If so, the receiver and arguments go to ipc$dispatch and the
 * method's own body is skipped.
 */
package me.ele.newretail.order.emagex;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;

public class PhoneProtectCard extends AbstractViewCard {
    /**
     * Static, so one handler is shared by all instances; while it is null, every method runs its
     * own body.
     */
    private static transient IpChange $ipChange;

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }


    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        // The cast assumes the view came from onCreateView and is therefore a
        // RetailPhoneProtectLayout.
        dispatchStickyChanged((RetailPhoneProtectLayout) view, isSticky);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return dispatchUpdate((RetailPhoneProtectLayout) view, cardModel);
    }

    protected RetailPhoneProtectLayout createLayout(ViewGroup parent) {
        // Builds the layout from the parent's context plus the framework context returned by
        // getLMagexContext.
        return $ipChange != null && AndroidInstantRuntime.support($ipChange, "8517") ? (RetailPhoneProtectLayout)$ipChange.ipc$dispatch("8517", new Object[]{this, parent}) : new RetailPhoneProtectLayout(parent.getContext(), this.getLMagexContext());
    }

    protected void dispatchStickyChanged(RetailPhoneProtectLayout holderView, boolean isSticky) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "8535")) {
            holderView.onStickyChanged(isSticky);
        } else {
            $ipChange.ipc$dispatch("8535", new Object[]{this, holderView, Boolean.valueOf(isSticky)});
        }
    }

    protected boolean dispatchUpdate(RetailPhoneProtectLayout holderView, CardModel cardModel) {
        // The dispatched result is unboxed from Boolean, so a handler for this key must return a
        // non-null Boolean.
        return $ipChange != null && AndroidInstantRuntime.support($ipChange, "8551") ? ((Boolean)$ipChange.ipc$dispatch("8551", new Object[]{this, holderView, cardModel})).booleanValue() : holderView.onUpdate(cardModel);
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "8542")) {
            try {
                // Skips the update when the model or its template render fields are null; any
                // exception from the cast or onUpdate is printed and not rethrown.
                if (cardModel != null && cardModel.getTemplateRenderFields() != null) {
                    ((RetailPhoneProtectLayout)this.getCardView()).onUpdate(cardModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            $ipChange.ipc$dispatch("8542", new Object[]{this, cardModel});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        // Yields null while no card view exists yet; otherwise it returns whatever the layout's
        // onPreRender returns.
        return $ipChange != null && AndroidInstantRuntime.support($ipChange, "8529") ? $ipChange.ipc$dispatch("8529", new Object[]{this}) : (this.getCardView() != null ? ((RetailPhoneProtectLayout) this.getCardView()).onPreRender() : null);
    }

    @Override
    protected void onCreate(PageContext2 pageHost) {
        // Without a supporting handler, onCreate and onDestroy do nothing.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "8511")) {
            $ipChange.ipc$dispatch("8511", new Object[]{this, pageHost});
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "8523")) {
            $ipChange.ipc$dispatch("8523", new Object[]{this, cardModel});
        }
    }
}
