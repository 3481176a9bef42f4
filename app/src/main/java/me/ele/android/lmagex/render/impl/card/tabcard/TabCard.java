/*
 * Renders a card as an LMagexTabView and keeps the view's sticky state in step with page scroll
 * messages. onCreate subscribes the card to two message types on the page's data loader, and
 * onMessage then switches the view's sticky flag through getCardView. updateTabView refreshes the
 * view from a card model and registers the card as the view's page listener. onDestroy clears the
 * result that onPreRender produced, then unregisters and destroys the view. Most methods first ask
 * the runtime whether it has a replacement for their id; if so, they forward the call and skip
 * their own body.
 */
package me.ele.android.lmagex.render.impl.card.tabcard;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.utils.MagexLogger;

public class TabCard extends ViewCard implements ViewPager.OnPageChangeListener, MessageListener {
    /**
     * Shared by all instances: when the runtime supports a method id on it, that method's call is
     * dispatched through it instead of running the local body.
     */
    private static transient IpChange $ipChange;

    @Override
    protected View onCreateView(ViewGroup group) {
        return createTabView(group);
    }

    @Override
    protected void onStickyChanged(View view, boolean z) {
        // The casts here and in updateView rely on the card view having been built by
        // createTabView.
        applySticky((LMagexTabView) view, z);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        return updateTabView((LMagexTabView) view, cardModel);
    }

    protected LMagexTabView createTabView(ViewGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74667")) {
            return (LMagexTabView) ipChange.ipc$dispatch("74667", new Object[]{this, group});
        }
        LMagexTabView lMagexTabView = new LMagexTabView(group.getContext());
        // -1 is MATCH_PARENT for both width and height, so the tab view fills its container.
        lMagexTabView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Gives the view the same context the card later passes to MistManager.
        lMagexTabView.setLMagexContext(getLMagexContext());
        return lMagexTabView;
    }

    protected boolean updateTabView(LMagexTabView lMagexTabView, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74692")) {
            return ((Boolean) ipChange.ipc$dispatch("74692", new Object[]{this, lMagexTabView, cardModel})).booleanValue();
        }
        // A missing view reports no update instead of failing on the cast or the call.
        if (lMagexTabView == null) {
            return false;
        }
        // The update result is kept aside so that registering the listener below does not affect
        // what is returned.
        boolean updateView = lMagexTabView.updateView(cardModel);
        // This runs on every update, not only the first; removeOnPage in onDestroy undoes the
        // registration.
        lMagexTabView.addOnPage(this);
        return updateView;
    }

    @Override
    protected void onCreate(PageContext2 pageContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74663")) {
            ipChange.ipc$dispatch("74663", new Object[]{this, pageContext});
            return;
        }
        // Both subscriptions use this card as owner and listener, so onMessage receives exactly
        // these two types.
        pageContext.getDataLoader().addSubscriber(this, "on-scroll-to-end", this);
        pageContext.getDataLoader().addSubscriber(this, "on-scrolling-self", this);
    }

    @Override // me.ele.android.lmagex.j.MessageListener
    public void onMessage(PageContext2 pageContext2, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74672")) {
            ipChange.ipc$dispatch("74672", new Object[]{this, pageContext2, message2});
            return;
        }
        String type = message2.getType();
        // c stays 65535 for any type other than the two below, so other messages have no effect;
        // the hash only narrows the match, and equals confirms the string.
        char c = 65535;
        int hashCode = type.hashCode();
        if (hashCode != -281258469) {
            if (hashCode == 101647826 && type.equals("on-scrolling-self")) {
                c = 1;
            }
        } else if (type.equals("on-scroll-to-end")) {
            c = 0;
        }
        // Scrolling to the end makes the tab view sticky, scrolling itself releases it
        if (c == 0) {
            // The isSticky checks make each change fire once: a repeated scroll-to-end on a view
            // that is already sticky does nothing, and likewise for scrolling-self on one that is
            // not sticky.
            if (getCardView() != null && !((LMagexTabView) getCardView()).isSticky()) {
                ((LMagexTabView) getCardView()).onStickyChanged(true);
            }
        } else if (c == 1 && getCardView() != null && ((LMagexTabView) getCardView()).isSticky()) {
            ((LMagexTabView) getCardView()).onStickyChanged(false);
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74684")) {
            return ipChange.ipc$dispatch("74684", new Object[]{this});
        }
        // A warning-level trace is written every time pre-rendering runs.
        MagexLogger.logWarn("PreRenderCheck", "TabCard prerender");
        // The result is tied to this card's context and model; onDestroy releases it with
        // clearRenderResult for the same pair.
        return MistManager.preRenderMistItem(getLMagexContext(), getCardModel());
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74669")) {
            ipChange.ipc$dispatch("74669", new Object[]{this, cardModel});
            return;
        }
        // The render result is released even when no view was ever created, because this comes
        // before the null check.
        MistManager.clearRenderResult(getLMagexContext(), cardModel);
        if (getCardView() == null) {
            return;
        }
        ((LMagexTabView) getCardView()).removeOnPage(this);
        ((LMagexTabView) getCardView()).destroy();
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74690")) {
            ipChange.ipc$dispatch("74690", new Object[]{this, cardModel});
        }
    }

    protected void applySticky(LMagexTabView lMagexTabView, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74686")) {
            ipChange.ipc$dispatch("74686", new Object[]{this, lMagexTabView, Boolean.valueOf(z)});
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74675")) {
            ipChange.ipc$dispatch("74675", new Object[]{this, Integer.valueOf(i)});
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74678")) {
            ipChange.ipc$dispatch("74678", new Object[]{this, Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2)});
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74682")) {
            ipChange.ipc$dispatch("74682", new Object[]{this, Integer.valueOf(i)});
        }
    }
}
